package com.ellarex.facetoface.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.CallEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.AgoraParams;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.agora.rtc.RtcEngine;

/** An anchor's call rings on VideoInviteActivity; accepted, the user talks on VideoActivity. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveCallTest extends CallTestSupport {

    private String channel;

    /** The anchor invites this user over signalling, as her app does. */
    private VideoInviteActivity anchorCalls() {
        // The anchor is calling, so her id comes first, then mine.
        channel = ANCHOR + UserPreference.getId();
        // The fifth argument, 0, is the inviteType of a direct call; a mass-call answer uses 1.
        String extra = new Gson().toJson(new AgoraParams(ANCHOR, user(ANCHOR).nickName, "", 0, 0, System.currentTimeMillis()));
        signal().peerInvites(channel, String.valueOf(ANCHOR), 0, extra);
        waitUntil(() -> started(VideoInviteActivity.class));
        return nextStarted(VideoInviteActivity.class);
    }

    private VideoActivity accept(VideoInviteActivity ringing) {
        ringing.findViewById(R.id.video_accept).performClick();
        waitUntil(() -> started(VideoActivity.class));
        return nextStarted(VideoActivity.class);
    }

    @Test
    public void acceptingTheAnchorsCallOpensTheCall() throws Exception {
        BackendState.User me = loggedInMale(100);
        VideoInviteActivity ringing = anchorCalls();
        assertTrue(visibleTexts(ringing.getWindow().getDecorView()).contains(user(ANCHOR).nickName));
        // The callee's screen hides cancel.
        assertEquals(View.GONE, ringing.findViewById(R.id.video_cancel).getVisibility());

        accept(ringing);
        // Accepting answers the anchor's invite on the same channel.
        assertEquals(channel, signal().getInvitesAccepted().get(0).channel);
        synchronized (backend) {
            CallEndpoints.Call call = calls().calls.get(0);
            assertEquals(me.guid, call.callee);
            assertTrue(call.startedAt > 0);
        }
    }

    @Test
    public void refusingTheCallTellsTheAnchorAndWithoutDiamondsAcceptingSendsToRecharge() throws Exception {
        loggedInMale(0);
        VideoInviteActivity ringing = anchorCalls();
        ringing.findViewById(R.id.video_accept).performClick();
        waitUntil(() -> started(RechargeActivity.class));
        // Without diamonds, nothing is accepted on signalling.
        assertTrue(signal().getInvitesAccepted().isEmpty());

        Thread.sleep(1100); // the screen takes one tap a second (wall clock)
        ringing.findViewById(R.id.video_reject).performClick();
        waitUntil(() -> !signal().getInvitesRefused().isEmpty());
        // The refusal goes back on the invite's channel.
        assertEquals(channel, signal().getInvitesRefused().get(0).channel);
        waitUntil(() -> {
            synchronized (backend) {
                for (Map<String, String> t : backend.state().tagReports) {
                    if ("27".equals(t.get("basetag")) && "2".equals(t.get("extendtag"))) return true;
                }
                return false;
            }
        });
        // The screen closes within about 2 s of the refusal.
        idleFor(2100);
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void talkingIsBilledByTheHeartbeatAndHangingUpRecordsTheCall() throws Exception {
        BackendState.User me = loggedInMale(100);
        VideoActivity call = accept(anchorCalls());
        waitUntil(() -> channel.equals(RtcEngine.current().getChannel()));
        // the engine's join report, which starts the call timer, runs once the screen has drawn
        waitUntil(() -> ((TextView) call.findViewById(R.id.video_time)).getText().toString().endsWith("00:01"));
        float incomeBefore = user(ANCHOR).totalIncome;

        // first heartbeat 20 s after joining: the first minute is paid
        idleFor(20000);
        // The first heartbeat pays the first minute: 100 diamonds less 30 leaves 70, and the
        // anchor's income rises by 30.
        waitUntil(() -> user(ANCHOR).totalIncome == incomeBefore + 30);
        assertEquals(70, me.diamonds);

        // The voice button toggles the local mute on the engine.
        call.findViewById(R.id.video_chat_iv_vioce).performClick();
        assertTrue(RtcEngine.current().isLocalAudioMuted());
        call.findViewById(R.id.video_chat_iv_vioce).performClick();
        assertFalse(RtcEngine.current().isLocalAudioMuted());

        call.findViewById(R.id.video_chat_iv_msg).performClick();
        ((EditText) call.findViewById(R.id.video_input)).setText("你好呀");
        call.findViewById(R.id.video_send).performClick();
        signal().peerSendsMessage(String.valueOf(ANCHOR), 0, "晚上好");
        // Two lines: mine and the anchor's.
        waitUntil(() -> visibleTexts(call.findViewById(R.id.video_chat_list)).size() >= 2);
        // The sent text travels as the message's extra.
        assertEquals("你好呀", signal().getMessagesSent().get(0).extra);
        // a line with braces that is no gift shows as text
        signal().peerSendsMessage(String.valueOf(ANCHOR), 0, "{晚安}");
        waitUntil(() -> visibleTexts(call.findViewById(R.id.video_chat_list)).stream().anyMatch(t -> t.contains("{晚安}")));

        call.findViewById(R.id.video_exit).performClick();
        idleFor(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(call::isFinishing);
        // The stored balance stays at 70, so hanging up inside the paid minute charges nothing
        // more.
        assertEquals(70, BeanPreference.getBeanCount());
        synchronized (backend) {
            // The second record is this user's own, marked "talked".
            CallEndpoints.Record mine = calls().records.get(1);
            assertEquals(me.guid, mine.owner);
            assertEquals("talked", mine.outcome);
        }
    }
}
