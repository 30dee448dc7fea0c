package com.ellarex.facetoface.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.CallEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.message.VideoHistoryFragment;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.agora.rtc.RtcEngine;

/** J30 and J32: the call history, and a paid call placed from it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest extends CallTestSupport {

    /** VideoHistoryFragment has no host in the tree: the tests give it one. */
    public static class HistoryHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new VideoHistoryFragment()).commitNow();
        }
    }

    private HistoryHost historyWithAnchor(BackendState.User me) {
        synchronized (backend) {
            calls().records.add(new CallEndpoints.Record(me.guid, ANCHOR, System.currentTimeMillis() - 3600000,
                    true, false, "talked", 90));
        }
        HistoryHost host = start(HistoryHost.class);
        waitUntil(() -> host.findViewById(R.id.item_video_history_iv) != null);
        return host;
    }

    @Test
    public void callingBackFromTheHistoryRingsTheAnchorAndOpensTheCallWhenSheAccepts() throws Exception {
        BackendState.User me = loggedInMale(100);
        HistoryHost history = historyWithAnchor(me);
        assertTrue(visibleTexts(history.getWindow().getDecorView()).contains(user(ANCHOR).nickName));

        history.findViewById(R.id.item_video_history_iv).performClick();
        waitUntil(() -> started(VideoInviteActivity.class));
        VideoInviteActivity ringing = nextStarted(VideoInviteActivity.class);
        String channel = UserPreference.getId() + ANCHOR;
        waitUntil(() -> signal().hasOpenInviteTo(channel, String.valueOf(ANCHOR)));
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.video_cancel).getVisibility());
        assertEquals(View.GONE, ringing.findViewById(R.id.video_accept).getVisibility());
        synchronized (backend) {
            CallEndpoints.Call call = calls().calls.get(0);
            assertEquals(me.guid, call.caller);
            assertEquals(ANCHOR, call.callee);
            assertTrue(call.open());
        }

        signal().peerAcceptsInvite(channel, String.valueOf(ANCHOR), "");
        waitUntil(() -> started(VideoActivity.class));
        nextStarted(VideoActivity.class);
        assertTrue(ringing.isFinishing());
        waitUntil(() -> channel.equals(RtcEngine.current().getChannel()));
    }

    @Test
    public void theBalanceCheckAndTheAnchorsStateStopTheCall() throws Exception {
        BackendState.User me = loggedInMale(0);
        HistoryHost history = historyWithAnchor(me);
        View callBack = history.findViewById(R.id.item_video_history_iv);

        callBack.performClick();
        waitUntil(() -> started(RechargeActivity.class));
        nextStarted(RechargeActivity.class);

        synchronized (backend) {
            me.diamonds = 100;
            user(ANCHOR).status = "2";
        }
        callBack.performClick();
        String busy = RuntimeEnvironment.getApplication().getString(R.string.on_the_phone);
        waitUntil(() -> busy.equals(ShadowToast.getTextOfLatestToast()));

        synchronized (backend) {
            user(ANCHOR).status = "3";
        }
        callBack.performClick();
        String dnd = RuntimeEnvironment.getApplication().getString(R.string.quiet_hours_other);
        waitUntil(() -> dnd.equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend) {
            assertTrue("no call was opened", calls().calls.isEmpty());
        }
    }
}
