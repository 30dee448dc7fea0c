/*
 * Tests the call history reached from the messages tab and a paid call placed from one of its
 * rows. historyWithAnchor seeds one record of the user's call to the anchor in the backend, opens
 * the main screen, its messages tab and the history, and waits until a row's call-back icon
 * exists. The first test checks the row's texts across two pull-to-refresh reloads, then calls
 * back: the outgoing ringing screen opens, the backend holds an open call and a signalling
 * invitation is out; after the anchor accepts, the call screen joins the RTC channel once the
 * camera permission arrives. The second test shows that no diamonds, a busy anchor or a
 * quiet-hours anchor each stop the call before any call is opened.
 */
package com.ellarex.facetoface.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import android.view.View;
import android.view.ViewGroup;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.CallEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.message.VideoHistoryActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import io.agora.rtc.RtcEngine;

/** The call history from the messages tab, and a paid call placed from it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest extends CallTestSupport {

    /**
     * An hour before the test instance is made; used both for the seeded record and for the
     * expected date text of its row.
     */
    private final long callTime = System.currentTimeMillis() - 3600000;

    /** With one call of mine to the anchor: the main screen, its messages tab, 通话记录. */
    private VideoHistoryActivity historyWithAnchor(BackendState.User me) {
        synchronized (backend) {
            // Seeded before the main screen starts, so the history's first load finds this record.
            calls().records.add(new CallEndpoints.Record(me.guid, ANCHOR, callTime, true, false, "talked", 90));
        }
        MainActivity main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
        idleFor(100);
        main.findViewById(R.id.tv_call_history).performClick();
        VideoHistoryActivity host = next(main, VideoHistoryActivity.class);
        // The row's call-back icon only exists once the list has loaded its record.
        waitUntil(() -> host.findViewById(R.id.item_video_history_iv) != null);
        return host;
    }

    @Test
    public void callingBackFromTheHistoryRingsTheAnchorAndOpensTheCallWhenSheAccepts() throws Exception {
        BackendState.User me = loggedInMale(100);
        VideoHistoryActivity history = historyWithAnchor(me);
        // The row must show the anchor's nickname, the call time in the same pattern and the
        // anchor's status text.
        assertTrue(visibleTexts(history.getWindow().getDecorView()).containsAll(Arrays.asList(user(ANCHOR).nickName,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(callTime)), "空闲")));
        // once the first load's spinner is gone, pulling down twice reloads the list; its row stays each time
        AutoSwipeRefreshLayout refresh = history.findViewById(R.id.video_history_refresh);
        waitUntil(() -> !refresh.isRefreshing());
        for (int i = 0; i < 2; i++) {
            // Each pull starts a reload; 500 ms lets it finish before the row is checked.
            pull(refresh);
            idleFor(500);
            assertTrue(visibleTexts(history.getWindow().getDecorView()).contains(user(ANCHOR).nickName));
        }

        history.findViewById(R.id.item_video_history_iv).performClick();
        waitUntil(() -> started(VideoInviteActivity.class));
        VideoInviteActivity ringing = nextStarted(VideoInviteActivity.class);
        // The channel name is built from the caller's id followed by the anchor's id.
        String channel = UserPreference.getId() + ANCHOR;
        waitUntil(() -> signal().hasOpenInviteTo(channel, String.valueOf(ANCHOR)));
        // The outgoing ringing screen shows cancel and hides accept, the reverse of the incoming
        // one.
        assertEquals(View.VISIBLE, ringing.findViewById(R.id.video_cancel).getVisibility());
        assertEquals(View.GONE, ringing.findViewById(R.id.video_accept).getVisibility());
        synchronized (backend) {
            CallEndpoints.Call call = calls().calls.get(0);
            assertEquals(me.guid, call.caller);
            assertEquals(ANCHOR, call.callee);
            // While ringing, the backend call is still open.
            assertTrue(call.open());
        }

        // the camera is not granted yet: the call screen asks for it and joins once it is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The anchor accepts over signalling with an empty extra.
        signal().peerAcceptsInvite(channel, String.valueOf(ANCHOR), "");
        waitUntil(() -> started(VideoActivity.class));
        VideoActivity video = nextStarted(VideoActivity.class);
        assertTrue(ringing.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The test calls the result callback itself with request code 23 and a granted result,
        // after granting the permission in the shadow.
        video.onRequestPermissionsResult(23, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> channel.equals(RtcEngine.current().getChannel()));
    }

    @Test
    public void theBalanceCheckAndTheAnchorsStateStopTheCall() throws Exception {
        // With zero diamonds the first click goes to recharge.
        BackendState.User me = loggedInMale(0);
        VideoHistoryActivity history = historyWithAnchor(me);
        View callBack = history.findViewById(R.id.item_video_history_iv);

        callBack.performClick();
        waitUntil(() -> started(RechargeActivity.class));
        nextStarted(RechargeActivity.class);

        synchronized (backend) {
            // Status "2" yields the on_the_phone toast, and status "3" below yields the
            // quiet_hours_other toast.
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
            // None of the three clicks opened a call in the backend.
            assertTrue("no call was opened", calls().calls.isEmpty());
        }
    }
}
