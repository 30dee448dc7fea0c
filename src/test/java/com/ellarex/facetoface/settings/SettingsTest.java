/*
 * Exercises the settings screen reached from the mine tab, each test logging in with its own seed
 * account. One test follows the do-not-disturb switch across the mine tab and the settings screen,
 * checking both the UserPreference status and the backend user's status. One checks that the
 * feedback form needs both fields and what the backend then recorded. The last fills the cache
 * directory, clears it through a confirmation dialog, and then opens the about screen.
 */
package com.ellarex.facetoface.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.SettingsEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;
import com.ellarex.facetoface.ui.setting.AbuoutUsActivity;
import com.ellarex.facetoface.ui.setting.AdviceActivity;
import com.ellarex.facetoface.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Do-not-disturb, feedback, clearing the cache and the version, from SettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SettingsTestSupport {

    /**
     * Kept by openSettings so a test can return to the mine tab after it closes the settings
     * screen.
     */
    private PersonFragment person;

    /**
     * Logs in from the first screen, opens the mine tab and taps its settings row. The first test
     * later reopens settings through the `person` stored here.
     */
    private SettingActivity openSettings(String account) throws Exception {
        person = mineTab(logIn(account));
        person.getView().findViewById(R.id.person_fragment_rl_setting).performClick();
        return next(person.getActivity(), SettingActivity.class);
    }

    @Test
    public void doNotDisturbSwitchesOnTheMineTabAndInSettings() throws Exception {
        // This is a direct reference to the backend record, so the app's status changes appear in
        // it and the test can change the status without the app knowing.
        BackendState.User me = backend.state().find("10009");
        SettingActivity settings = openSettings("10009");
        // the mine tab's switch turns do-not-disturb on
        Switch mine = (Switch) person.getView().findViewById(R.id.setting_switch);
        assertFalse(mine.isChecked());
        mine.performClick();
        // Turning the switch on sends status "3". The test waits for the local preference, then
        // checks that the backend holds the same value.
        waitUntil(() -> "3".equals(UserPreference.getStatus()));
        assertEquals("3", me.status);
        // the settings screen, opened again, shows it on without sending it again (a change made
        // elsewhere stays), and turns it off
        me.status = "2";
        settings.finish();
        person.getView().findViewById(R.id.person_fragment_rl_setting).performClick();
        settings = next(person.getActivity(), SettingActivity.class);
        Switch sw = (Switch) settings.findViewById(R.id.setting_switch);
        assertTrue(sw.isChecked());
        // Gives any request from the reopened screen time to complete before the test checks that
        // nothing was sent.
        idleFor(500);
        assertEquals("2", me.status);
        // Turning the switch off sends status "1", which replaces the "2" set directly on the
        // backend.
        sw.performClick();
        waitUntil(() -> "1".equals(UserPreference.getStatus()));
        assertEquals("1", me.status);
    }

    @Test
    public void feedbackIsSentOnlyWithBothFieldsFilled() throws Exception {
        SettingActivity settings = openSettings("10010");
        settings.findViewById(R.id.setting_rl_advice).performClick();
        AdviceActivity advice = next(settings, AdviceActivity.class);
        ((EditText) advice.findViewById(R.id.advice_activity_et_detial)).setText("视频偶尔卡顿");
        // With only the detail field filled, send is refused with the not-null toast. The final
        // size check of 1 confirms that this attempt recorded nothing.
        advice.findViewById(R.id.advice_activity_btn_send).performClick();
        assertEquals(advice.getString(R.string.not_null_content), ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.advice_activity_et_msg)).setText("13800000000");
        advice.findViewById(R.id.advice_activity_btn_send).performClick();
        waitUntil(advice::isFinishing);
        assertEquals(advice.getString(R.string.advice_send_success), ShadowToast.getTextOfLatestToast());
        // SettingsEndpoints.of(backend) exposes each feedback post as a map of form fields. The
        // user field is the sender's guid as a string.
        Map<String, String> sent = SettingsEndpoints.of(backend).advice().get(0);
        assertEquals("视频偶尔卡顿", sent.get("content"));
        assertEquals("13800000000", sent.get("contact"));
        assertEquals(String.valueOf(backend.state().find("10010").guid), sent.get("user"));
        assertEquals(1, SettingsEndpoints.of(backend).advice().size());
    }

    @Test
    public void clearingTheCacheAsksFirstThenShowsZeroAndAboutUsShowsTheVersion() throws Exception {
        // A 4096-byte file in the cache directory makes sure the size label does not read 0.0B
        // before the cache is cleared.
        File junk = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings("10011");
        TextView size = (TextView) settings.findViewById(R.id.setting_cache_size);
        assertFalse("0.0B".equals(size.getText().toString()));
        settings.findViewById(R.id.setting_clear_cache).performClick();
        idleFor(20);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The file still exists while the confirmation is showing, so nothing is deleted before
        // the positive button is pressed.
        assertTrue(junk.exists());
        ((android.app.AlertDialog) confirm).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing happens asynchronously, so the test waits for the label to read 0.0B before it
        // checks that the file is gone.
        waitUntil(() -> "0.0B".equals(size.getText().toString()));
        assertFalse(junk.exists());

        settings.findViewById(R.id.setting_about_us).performClick();
        AbuoutUsActivity about = next(settings, AbuoutUsActivity.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.about_activity_tv_version)).getText().toString());
    }
}
