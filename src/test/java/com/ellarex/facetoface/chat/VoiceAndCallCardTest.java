/*
 * Tests voice notes, the call invitation card and paid questions in the chat. Voice is driven by
 * touch events dispatched to the talk button while hold() advances the clock; recordAsTheMicWould
 * writes the clip to the recorder's output path. The two card tests share inviteCard(), which has
 * the anchor send the card and then logs the man in to face it. reported() checks the backend's
 * tag reports for peer 10001. Calls are checked in the Agora signal object's sent invites and in
 * the backend's CallEndpoints.
 */
package com.ellarex.facetoface.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellarex.backend.CallEndpoints;
import com.ellarex.backend.ChatEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.message.VideoHistoryActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.agora.AgoraAPIOnlySignal;

/** Sending a voice note, a call invitation card and a paid question. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNotificationSound.class)
public class VoiceAndCallCardTest extends ChatTestSupport {

    /**
     * Builds a single-pointer MotionEvent at x 10 and the given y, with down and event times set
     * to now, dispatches it to the view and then recycles it.
     */
    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds on, the clock moving in small steps so the recorder's 250 ms ticks follow each other. */
    private static void hold(long ms) {
        // A 2600 ms hold runs 52 steps of 50 ms, and a 500 ms hold runs 10.
        for (long t = 0; t < ms; t += 50) idleFor(50);
    }

    /** Where the app told the (silent under Robolectric) recorder to write; the test writes the clip there. */
    private static File recordAsTheMicWould() throws Exception {
        // The path comes from the recorder's shadow, so this is called only after ACTION_DOWN has
        // had the app set an output path.
        File clip = new File(shadowOf(recorder()).getOutputPath());
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 1, 2, 3, 4});
        }
        return clip;
    }

    @Test
    public void holdingToTalkSendsAVoiceNote() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "说句话听听", null);
        ChatActivity chat = ChatTest.openChatFromList(main);
        chat.findViewById(R.id.chat_switch).performClick();
        View talk = chat.findViewById(R.id.chat_voice);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // let go within a second: the clip is dropped
        touch(talk, MotionEvent.ACTION_DOWN, 10);
        File tooShort = recordAsTheMicWould();
        // A 500 ms hold is under one second: after release the clip file is deleted and no message
        // is added.
        hold(500);
        touch(talk, MotionEvent.ACTION_UP, 10);
        idleFor(600);
        assertFalse(tooShort.exists());
        assertEquals(1, chat.getAdapter().getItemCount());

        touch(talk, MotionEvent.ACTION_DOWN, 10);
        recordAsTheMicWould();
        // A 2600 ms hold gives a 2-second note: the bubble shows 2' and the server gets
        // audioSeconds 2, whole seconds with the 600 ms dropped.
        hold(2600);
        touch(talk, MotionEvent.ACTION_UP, 10);
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        View bubble = laidOut(chat.findViewById(R.id.chat_list)).getChildAt(1);
        assertEquals("2'", ((TextView) bubble.findViewById(R.id.item_chat_voice_right_duration)).getText().toString());
        waitUntil(() -> !ChatEndpoints.of(backend).messages.isEmpty());
        ChatEndpoints.Msg sent = ChatEndpoints.of(backend).messages.get(0);
        assertEquals("audio", sent.kind);
        assertEquals(2, sent.audioSeconds);
        assertEquals(10001, sent.to);
        // The note also reaches the SDK conversation as a VOICE message.
        waitUntil(() -> EMClient.getInstance().chatManager().getConversation("10001").getLastMessage().getType() == EMMessage.Type.VOICE);
    }

    /**
     * The anchor asks him to call from her call history (he is in it; the server's switches show the
     * button): the man logs in and opens her chat, the card a few seconds old.
     */
    private ChatActivity inviteCard() throws Exception {
        synchronized (backend) {
            // A past call record from 10001 to 10009 is added, so he appears in her call history,
            // where the card is sent from.
            CallEndpoints.of(backend).records.add(new CallEndpoints.Record(10001, 10009,
                    System.currentTimeMillis() - 3600000, false, false, "talked", 90));
        }
        MainActivity hers = loginAs("10001");
        ((ViewGroup) hers.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_PERSON).performClick();
        // The anchor's person tab is opened and the test waits for SwitchPreference.getAlipay() to
        // return 1 before going to the call history.
        waitUntil(() -> SwitchPreference.getAlipay() == 1);
        ((ViewGroup) hers.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
        idleFor(100);
        hers.findViewById(R.id.tv_call_history).performClick();
        VideoHistoryActivity history = next(hers, VideoHistoryActivity.class);
        waitUntil(() -> history.findViewById(R.id.item_video_history_iv) != null);
        // Tapping the history row's icon sends the request, and the backend's callBackRequests
        // gains an entry before the anchor logs out.
        history.findViewById(R.id.item_video_history_iv).performClick();
        waitUntil(() -> !CallEndpoints.of(backend).callBackRequests.isEmpty());
        logOut(hers);
        Thread.sleep(2100); // past the card's first two seconds (wall clock)
        // The man opens his only conversation, hers, where the card is row 0.
        return ChatTest.openChatFromList(loginAs("10009"));
    }

    private List<Map<String, String>> tagReports() {
        synchronized (backend) {
            // Copies the list while holding the backend's lock, so reported() walks a snapshot
            // rather than the live list.
            return new ArrayList<>(backend.state().tagReports);
        }
    }

    private boolean reported(String basetag, String extendtag) {
        for (Map<String, String> t : tagReports()) {
            // A report counts only if basetag, extendtag and remoteId "10001" all match.
            if (basetag.equals(t.get("basetag")) && extendtag.equals(t.get("extendtag")) && "10001".equals(t.get("remoteId"))) return true;
        }
        return false;
    }

    @Test
    public void acceptingACallInvitationCardAnswersAndRingsTheAnchor() throws Exception {
        ChatActivity chat = inviteCard();
        View card = laidOut(chat.findViewById(R.id.chat_list)).getChildAt(0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_chat_send_video_left).getVisibility());
        card.findViewById(R.id.item_chat_send_video_tv_accept_left).performClick();
        waitUntil(() -> !AgoraAPIOnlySignal.getInstance(chat, "").getInvitesSent().isEmpty());
        AgoraAPIOnlySignal.Record invite = AgoraAPIOnlySignal.getInstance(chat, "").getInvitesSent().get(0);
        assertEquals("10001", invite.account);
        // The channel name joins the two ids, caller then callee: "10001" + "10009" =
        // "1000110009".
        assertEquals("1000110009", invite.channel);
        synchronized (backend) {
            // The backend's call has the anchor as caller and the man as callee, and voice is
            // false; a tag report with basetag 11 and extendtag 1 follows.
            CallEndpoints.Call call = CallEndpoints.of(backend).calls.get(0);
            assertEquals(10001, call.caller);
            assertEquals(10009, call.callee);
            assertFalse(call.voice);
        }
        waitUntil(() -> reported("11", "1"));
    }

    @Test
    public void refusingACallInvitationCardReportsTheRefusalAndCallingBackDials() throws Exception {
        ChatActivity chat = inviteCard();
        View card = laidOut(chat.findViewById(R.id.chat_list)).getChildAt(0);
        // Refusing swaps the accept button for call-back, reports basetag 11 with extendtag 2 and
        // creates no call.
        card.findViewById(R.id.item_chat_send_video_tv_refuse_left).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_chat_send_video_tv_callback_left).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.item_chat_send_video_tv_accept_left).getVisibility());
        waitUntil(() -> reported("11", "2"));
        assertTrue(CallEndpoints.of(backend).calls.isEmpty());
        // calling back dials the anchor and rings on the caller's call screen
        card.findViewById(R.id.item_chat_send_video_tv_callback_left).performClick();
        // Call-back starts VideoInviteActivity through the application context, so the
        // application's shadow is polled; the backend's call now has 10009 as caller.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(VideoInviteActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10009, CallEndpoints.of(backend).calls.get(0).caller);
    }

    @Test
    public void answeringAPaidQuestionRepliesInTheChat() throws Exception {
        MainActivity main = loginAs("10009");
        // The question carries two answers in qaContent, ids 71 and 72, each with a full answer
        // text and a short content that the pop-up lists.
        String qa = "{\"questionContent\":\"你喜欢什么样的女生\",\"answers\":[{\"answerId\":\"71\",\"answer\":\"我喜欢温柔的\",\"content\":\"温柔的\"},"
                + "{\"answerId\":\"72\",\"answer\":\"我喜欢活泼的\",\"content\":\"活泼的\"}]}";
        receive("10001", "你喜欢什么样的女生", ext("extendType", 9, "qaContent", qa));
        ChatActivity chat = ChatTest.openChatFromList(main);
        laidOut(chat.findViewById(R.id.chat_list));   // the question's row is bound: its pop-up opens
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView answers = laidOut(popup.getContentView().findViewById(R.id.dialog_qa_receive_recyclerview));
        assertTrue(visibleTexts(popup.getContentView()).contains("活泼的"));
        // Row 1 is answer 72, and picking it closes the pop-up.
        answers.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        waitUntil(() -> ChatEndpoints.of(backend).messages.size() == 2);
        // Two messages reach the server and their order is not fixed, so the one of kind "answer"
        // is picked; it carries answerId 72, the full answer text and peer 10001.
        ChatEndpoints.Msg answer = ChatEndpoints.of(backend).messages.get(0).kind.equals("answer")
                ? ChatEndpoints.of(backend).messages.get(0) : ChatEndpoints.of(backend).messages.get(1);
        assertEquals("72", answer.answerId);
        assertEquals("我喜欢活泼的", answer.content);
        assertEquals(10001, answer.to);
        // The answer also lands in the SDK conversation and the chat list, and a tag report
        // follows with basetag 25 and the answer id as extendtag.
        waitUntil(() -> "我喜欢活泼的".equals(ChatTest.textOf(EMClient.getInstance().chatManager().getConversation("10001").getLastMessage())));
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        waitUntil(() -> reported("25", "72"));
    }
}
