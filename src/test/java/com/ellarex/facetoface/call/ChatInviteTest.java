/*
 * Drives an anchor's chat invitation end to end against the test backend, the chat SDK and the
 * signalling peer. Each test first resets the chat client and the HyphenateHelper singleton, then
 * logs in a new male user with loggedIn, which must run before anchorInvites because that reads me
 * and fills channel. anchorInvites builds the invitation JSON and delivers it as an incoming
 * command, and rings waits for VideoInviteActivity2 and makes the system report it on top. The
 * tests then check the accept path (signalling invite back, call screen, RTC channel, backend call
 * record), the 50 s timeout, and the stale, no-diamonds and refused cases.
 */
package com.ellarex.facetoface.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.AgoraParams;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity2;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.agora.rtc.RtcEngine;

/** An anchor's call invitation by chat: it arrives as a chat command (extendType 10/11) and rings on VideoInviteActivity2. */
@RunWith(RobolectricTestRunner.class)
public class ChatInviteTest extends CallTestSupport {

    /**
     * Set by loggedIn; anchorInvites reads me.guid, so it is null until a test has logged in.
     */
    private BackendState.User me;
    private String channel;

    /** The chat SDK and its helper are process-wide: each test logs in on fresh ones. */
    @Before
    public void freshChat() throws Exception {
        EMClient.getInstance().resetForTest();
        // Nulling the private static field "instance" drops the helper left by an earlier test in
        // the same process.
        Field f = HyphenateHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private void loggedIn(int diamonds) throws Exception {
        me = loggedInMale(diamonds);
        Field listener = HyphenateHelper.class.getDeclaredField("messageListener");
        listener.setAccessible(true);
        // Waits for both the chat login under this account and the helper's message listener, so
        // the command delivered later has a listener in place.
        waitUntil(() -> UserPreference.getAccount().equals(EMClient.getInstance().getCurrentUser())
                && listener.get(HyphenateHelper.getInstance()) != null);
        // String concatenation, not a sum, because of the "": with a guid of 20005 the channel is
        // "1000120005", anchor id first.
        channel = ANCHOR + "" + me.guid;
    }

    /** The anchor's invitation as the chat server hands it over: a command with the "msg" extension. */
    private void anchorInvites(int extendType, long sentAt) {
        BackendState.User anchor = user(ANCHOR);
        // A LinkedHashMap keeps insertion order, so the JSON fields come out in the order they are
        // put.
        Map<String, Object> netty = new LinkedHashMap<>();
        // The message id is derived from sentAt, so two invitations built in the same millisecond
        // share one id.
        netty.put("msgId", "cmd" + sentAt);
        netty.put("sendUserId", anchor.guid);
        netty.put("sendUserName", anchor.nickName);
        netty.put("sendUserAccount", anchor.account);
        netty.put("recvUserId", me.guid);
        // sendTime is the send time in milliseconds as a string; taking sentAt as a parameter lets
        // a test backdate the invitation.
        netty.put("sendTime", String.valueOf(sentAt));
        netty.put("baseType", 1);
        netty.put("extendType", extendType);
        String json = new Gson().toJson(netty);
        EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        m.addBody(new EMCmdMessageBody(json));
        m.setFrom(anchor.account);
        // The same JSON goes both into the command body and into the "msg" attribute.
        m.setAttribute("msg", json);
        EMClient.getInstance().chatManager().deliverIncomingMessage(m);
        // Lets the main looper handle the delivery before callers check what was started.
        idleFor(100);
    }

    private VideoInviteActivity2 rings(int extendType) {
        anchorInvites(extendType, System.currentTimeMillis());
        waitUntil(() -> started(VideoInviteActivity2.class));
        // nextStarted takes the start intent off the queue and creates the activity from it.
        VideoInviteActivity2 ringing = nextStarted(VideoInviteActivity2.class);
        // the system reports the ringing screen on top (else the ring's loop reopens it every second)
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = ringing.getComponentName();
        // setTasks replaces the task list with this single entry whose top activity is the ringing
        // screen.
        shadowOf((ActivityManager) ringing.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        return ringing;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void acceptingAChatVideoInviteAnswersTheAnchorAndOpensTheCall() throws Exception {
        loggedIn(100);
        VideoInviteActivity2 ringing = rings(10);
        assertEquals(user(ANCHOR).nickName, text(ringing.findViewById(R.id.video_invite_nickname)));
        assertEquals(ringing.getString(R.string.video_invited), text(ringing.findViewById(R.id.video_invite_tip)));
        // On an incoming invitation the cancel button is hidden.
        assertEquals(View.GONE, ringing.findViewById(R.id.video_cancel).getVisibility());

        ringing.findViewById(R.id.video_accept).performClick();
        // answered (chat/callanswer), the app invites the anchor back over signalling as a mass-call answer
        waitUntil(() -> signal().hasOpenInviteTo(channel, String.valueOf(ANCHOR)));
        // Only one invitation is expected; its extra is the AgoraParams JSON the app sends back to
        // the anchor.
        AgoraParams extra = new Gson().fromJson(signal().getInvitesSent().get(0).extra, AgoraParams.class);
        assertEquals(1, extra.getInviteType());
        assertEquals(me.guid, extra.getuId());

        // The anchor accepts with an empty extra, which the app must answer by opening the call
        // screen.
        signal().peerAcceptsInvite(channel, String.valueOf(ANCHOR), "");
        waitUntil(() -> started(VideoActivity.class));
        nextStarted(VideoActivity.class);
        assertTrue(ringing.isFinishing());
        waitUntil(() -> channel.equals(RtcEngine.current().getChannel()));
        synchronized (backend) {
            assertEquals(ANCHOR, calls().calls.get(0).caller);
            assertEquals(me.guid, calls().calls.get(0).callee);
        }
    }

    @Test
    public void anUnansweredInviteClosesAfterFiftySeconds() throws Exception {
        loggedIn(100);
        VideoInviteActivity2 ringing = rings(10);
        // 49000 then 1100 ms, 50100 ms in all, brackets the 50 s timeout: still open at 49 s,
        // closing by 50.1 s.
        idleFor(49000);
        assertFalse(ringing.isFinishing());
        idleFor(1100);
        assertTrue(ringing.isFinishing());
        // The timeout sends nothing to the anchor.
        assertTrue(signal().getInvitesSent().isEmpty());
    }

    @Test
    public void aStaleInviteDoesNotRingAndARefusedVoiceInviteIsReported() throws Exception {
        loggedIn(0);
        // sent more than 110 s ago: nothing rings
        anchorInvites(10, System.currentTimeMillis() - 120000);
        // Checked right after the 100 ms idle in anchorInvites; a backdated invitation starts no
        // ringing screen.
        assertFalse(started(VideoInviteActivity2.class));

        // extendType 11 is the voice invitation, shown with the video_invited2 tip.
        VideoInviteActivity2 ringing = rings(11);
        assertEquals(ringing.getString(R.string.video_invited2), text(ringing.findViewById(R.id.video_invite_tip)));
        // without diamonds, accepting sends to recharge and nothing is sent to the anchor
        ringing.findViewById(R.id.video_accept).performClick();
        waitUntil(() -> started(RechargeActivity.class));
        assertTrue(signal().getInvitesSent().isEmpty());

        Thread.sleep(1100); // the screen takes one tap a second (wall clock)
        ringing.findViewById(R.id.video_reject).performClick();
        waitUntil(() -> {
            synchronized (backend) {
                // The refusal and the tag report (basetag 27, extendtag 2) may land separately, so
                // the wait needs both.
                return !calls().refusals.isEmpty() && backend.state().tagReports.stream().anyMatch(
                        t -> "27".equals(t.get("basetag")) && "2".equals(t.get("extendtag")));
            }
        });
        synchronized (backend) {
            // Each refusal entry holds the refusing user first and the anchor second.
            assertEquals(me.guid, calls().refusals.get(0)[0]);
            assertEquals(ANCHOR, calls().refusals.get(0)[1]);
        }
        idleFor(1100);
        assertTrue(ringing.isFinishing());
    }
}
