package com.ellarex.facetoface.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.CallEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.data.model.AgoraParams;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;
import com.ellarex.facetoface.ui.personalcenter.SetPriceActivity;
import com.ellarex.facetoface.ui.video.MassVideoOrVoiceActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.agora.rtc.RtcEngine;

/** An anchor's mass call from the price page; a user answers it and the call starts; the cooldown holds. */
@RunWith(RobolectricTestRunner.class)
public class MassCallTest extends CallTestSupport {

    /** A seed user (male, not an anchor, 200 diamonds) who answers the mass call. */
    static final long FAN = 10009;

    private MainActivity main;
    private BackendState.User me;

    /** DateTimeUtils keeps the application of the test that loaded it: give it this test's one. */
    /** A new anchor (video 30, voice 15) on "me" tab, logged in to signalling; opens the price page. */
    private SetPriceActivity pricePage(boolean register) throws Exception {
        // With register false, me and main must remain from an earlier call with true. The page
        // then reopens from the same main screen.
        if (register) {
            registerNewUser(false);
            synchronized (backend) {
                me = backend.state().find(UserPreference.getAccount());
                me.userType = 1;
                me.price = 30;
                me.audioPrice = 15;
            }
            main = start(MainActivity.class);
            // Waits for signalling to be online before the anchor starts any call.
            waitUntil(() -> signal().isOnline() == 1);
            ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(4).performClick();
            idleFor(20);
        }
        PersonFragment person = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        // Waits until the profile shows this account, so the price page opens for the new anchor.
        waitUntil(() -> person.getView() != null
                && text(person.getView().findViewById(R.id.person_user_id)).contains(me.account));
        person.getView().findViewById(R.id.person_price_layout).performClick();
        SetPriceActivity page = next(main, SetPriceActivity.class);
        idleFor(200);
        return page;
    }

    private MassVideoOrVoiceActivity massVideoCall(SetPriceActivity page) {
        // The video mass call is registered on the server under "<guid>:1", e.g. "10020:1" for
        // guid 10020.
        page.findViewById(R.id.activity_set_price_ll_video_zhuanqian).performClick();
        MassVideoOrVoiceActivity mass = next(page, MassVideoOrVoiceActivity.class);
        waitUntil(() -> {
            synchronized (backend) {
                return calls().massCalls.containsKey(me.guid + ":1");
            }
        });
        return mass;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void aUserAnswersTheAnchorsMassVideoCallAndTheCallStarts() throws Exception {
        MassVideoOrVoiceActivity mass = massVideoCall(pricePage(true));
        String unit = RuntimeEnvironment.getApplication().getString(R.string.invite_video_unit);
        // The price shows the anchor's video price, 30, followed by the unit string.
        assertEquals("30" + unit, text(mass.findViewById(R.id.mass_activity_tv_price)));
        // nobody has answered yet: the stop button only says so
        mass.findViewById(R.id.mass_activity_iv_miss).performClick();
        assertEquals(mass.getString(R.string.message_cancel_invite), ShadowToast.getTextOfLatestToast());
        assertFalse(mass.isFinishing());

        // the user's app answers a mass call by inviting the anchor with inviteType 1
        String channel = me.guid + "" + FAN;
        // The fifth argument, 1, is the inviteType that marks an answer to a mass call.
        String extra = new Gson().toJson(new AgoraParams(FAN, user(FAN).nickName, "", 0, 1, System.currentTimeMillis()));
        signal().peerInvites(channel, String.valueOf(FAN), 0, extra);
        waitUntil(() -> started(VideoActivity.class));
        nextStarted(VideoActivity.class);
        // The anchor's app accepted the fan's invite on that channel.
        assertEquals(channel, signal().getInvitesAccepted().get(0).channel);
        waitUntil(() -> channel.equals(RtcEngine.current().getChannel()));
        // joined, the call screen closes the mass call screen
        waitUntil(mass::isFinishing);
        synchronized (backend) {
            CallEndpoints.Call call = calls().calls.get(0);
            assertEquals(FAN, call.caller);
            assertEquals(me.guid, call.callee);
            assertTrue(call.startedAt > 0);
        }

        // a second user answering the same mass call is turned away
        signal().peerInvites("" + me.guid + 10010, "10010", 0,
                new Gson().toJson(new AgoraParams(10010, user(10010).nickName, "", 0, 1, System.currentTimeMillis())));
        waitUntil(() -> !signal().getInvitesRefused().isEmpty());
        assertEquals("10010", signal().getInvitesRefused().get(0).account);
    }

    @Test
    public void aSecondMassCallWithinTheCooldownIsRefused() throws Exception {
        SetPriceActivity page = pricePage(true);
        MassVideoOrVoiceActivity mass = massVideoCall(page);
        long sentAt;
        synchronized (backend) {
            // Kept to show that the refused attempt below leaves the first entry untouched.
            sentAt = calls().massCalls.get(me.guid + ":1");
        }
        // a voice mass call right after the video one: the app's two-minute rule
        page.findViewById(R.id.activity_set_price_ll_voice_zhuanqian).performClick();
        assertEquals(page.getString(R.string.sending_voice), ShadowToast.getTextOfLatestToast());

        // the anchor leaves and comes back to the price page: the video cooldown is in force
        mass.finish();
        page.finish();
        SetPriceActivity again = pricePage(false);
        again.findViewById(R.id.activity_set_price_ll_video_zhuanqian).performClick();
        // The toast counts the whole minutes left of the video cooldown; just after the first call
        // it reads 29.
        assertEquals("请在29分钟后拨打", ShadowToast.getTextOfLatestToast());
        assertFalse(started(MassVideoOrVoiceActivity.class));
        synchronized (backend) {
            // Only the first video mass call was registered, and its send time is unchanged.
            assertEquals(1, calls().massCalls.size());
            assertEquals(sentAt, (long) calls().massCalls.get(me.guid + ":1"));
        }
    }
}
