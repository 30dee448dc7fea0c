/*
 * Logs in through the real screens, then drives the settings screen. Logging out is guarded by a
 * dialog that asks for a pass-phrase: the first test tries a wrong phrase, then the accepted one,
 * and checks the backend session, the online status and both clients. The second test changes the
 * password on its screen, logs out, and checks that the old password is refused and the new one
 * logs in. openSettings and logOut serve both tests, and logOut idles after the confirm tap so
 * callers can check the result right away.
 */
package com.ellarex.facetoface.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.register.ChangePasswordActivity;
import com.ellarex.facetoface.ui.setting.SettingActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.agora.AgoraAPIOnlySignal;

/** Logging out from the settings; changing the password, then logging in with it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTestBase {

    @Test
    public void logoutNeedsThePassPhraseAndEndsEverySession() {
        MainActivity main = logIn(start(LoginActivity.class), "10010", "pw10010");
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
        // Both clients must be signed in first, so the later offline checks measure the logout and
        // not an unfinished login.
        waitUntil(() -> signal.isOnline() == 1 && EMClient.getInstance().getCurrentUser() != null);
        SettingActivity settings = openSettings(main);

        // A phrase that differs from the accepted one in case and separator leaves everything as
        // it was: no screen is started and the session stays.
        logOut(settings, "change me");
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(1, backend.state().sessions.size());

        logOut(settings, "CHANGE_ME");
        // Only the exact phrase logs out and reopens the login screen.
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing());
        // The main screen finishes too, so no screen of the old session is left open.
        assertTrue(main.isFinishing());
        BackendState.User me = backend.state().find("10010");
        waitUntil(() -> backend.state().sessions.isEmpty());
        // Once the session is gone, the test expects the user's recorded status to read 3.
        assertEquals(3, me.onlineStatus);
        // The signalling client goes offline as well, with isOnline returning 0.
        waitUntil(() -> signal.isOnline() == 0);
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        MainActivity main = logIn(start(LoginActivity.class), "10011", "pw10011");
        SettingActivity settings = openSettings(main);
        settings.findViewById(R.id.setting_rl_change_password).performClick();
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        // The current password is loaded in the background, so the screen is polled until it
        // shows.
        waitUntil(() -> "pw10011".equals(text(change, R.id.change_password_activity_tv_original_password)));
        assertEquals("10011", text(change, R.id.change_password_activity_tv_id));

        change.findViewById(R.id.change_password_activity_btn_sure).performClick();
        // An empty new password is caught before the confirmation is checked, so the two messages
        // come in this order.
        waitUntil(() -> visibleTexts(change.getWindow().getDecorView()).contains("新密码不能为空"));
        ((EditText) change.findViewById(R.id.change_password_activity_et_new_password)).setText("secret77");
        change.findViewById(R.id.change_password_activity_btn_sure).performClick();
        waitUntil(() -> visibleTexts(change.getWindow().getDecorView()).contains("确认密码不能为空"));
        ((EditText) change.findViewById(R.id.change_password_activity_et_sure_password)).setText("secret77");
        change.findViewById(R.id.change_password_activity_btn_sure).performClick();
        // The screen closing is the sign that the change went through.
        waitUntil(change::isFinishing);
        assertEquals("secret77", backend.state().find("10011").password);

        // The settings screen is still open under the closed change screen, so logging out starts
        // from it.
        logOut(settings, "CHANGE_ME");
        LoginActivity login = next(settings, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_activity_et_pwd)).setText("pw10011");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> visibleTexts(login.getWindow().getDecorView()).contains("密码错误"));
        logIn(login, "10011", "secret77");
        // Logging in again makes a single session, since the logout removed the earlier one.
        assertEquals(10011L, (long) backend.state().sessions.values().iterator().next());
    }

    /** The "me" tab's settings entry. */
    private static SettingActivity openSettings(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_PERSON).performClick();
        // The idle lets the person tab's fragment attach, so that its view exists before the
        // lookup.
        idleFor(20);
        // Tab fragments are tagged "main_tab_" plus their index.
        main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_PERSON).getView()
                .findViewById(R.id.person_fragment_rl_setting).performClick();
        return next(main, SettingActivity.class);
    }

    /** Taps "log out" and confirms the pass-phrase dialog with the given text. */
    private static void logOut(SettingActivity settings, String phrase) {
        settings.findViewById(R.id.setting_logout).performClick();
        // The confirm dialog is found by its tag once it has been added.
        DialogFragment dialog = dialog(settings, "doubleBtnDialog");
        ((EditText) dialog.getView().findViewById(R.id.dialog_two_btn_content)).setText(phrase);
        dialog.getView().findViewById(R.id.dialog_two_btn_sure).performClick();
        idleFor(20);
    }

    private static String text(ChangePasswordActivity activity, int id) {
        // Reads a label of the change screen as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
