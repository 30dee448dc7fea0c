/*
 * Drives the login screen against the in-process backend and checks what a login leaves behind:
 * the stored preferences, one backend session, signed-in chat and signalling clients, and the
 * saved-accounts popup on the next visit. The wrong-password test checks that none of that is
 * created. The find-password test reads the recovery dialog twice, before and after a
 * registration, through findPasswordMessage, which closes the dialog each time before the next
 * step.
 */
package com.ellarex.facetoface.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.register.FirstPageActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.agora.AgoraAPIOnlySignal;

/** Logging in with account and password; recovering this device's account. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void loginOpensMainAndSignsInToChatAndCalls() {
        LoginActivity login = start(LoginActivity.class);
        // logIn waits until the login screen has started another activity before handing back the
        // main screen, so the checks below run after that start.
        MainActivity main = logIn(login, "10009", "pw10009");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals("10009", UserPreference.getAccount());
        assertEquals("追风少年", UserPreference.getNickname());
        // Only one login has happened in this test, so the session map has a single entry, and its
        // value is this user's id, 10009. An empty map would throw here instead of failing the
        // assertion.
        assertEquals(10009L, (long) backend.state().sessions.values().iterator().next());
        // the chat client logs in with the account, the signalling client with a key the backend issued
        waitUntil(() -> "10009".equals(EMClient.getInstance().getCurrentUser()));
        // Fetches the process-wide signalling client, so its state can be polled alongside the
        // chat client's.
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
        // isOnline returns an int, and 1 is the value this test treats as online. It is polled
        // because the sign-in goes on after the main screen has opened.
        waitUntil(() -> signal.isOnline() == 1);
        assertEquals("10009", signal.getAccount());
        // Some token the backend issued must map to user 10009, tying the signalling login to this
        // account.
        assertTrue(backend.state().signalingTokens.containsValue(10009L));

        // back on the login screen, the account is filled in and listed among the saved ones
        LoginActivity again = start(LoginActivity.class);
        // A second login screen reads the saved account and password back into both fields.
        assertEquals("10009", ((EditText) again.findViewById(R.id.login_activity_et_account)).getText().toString());
        assertEquals("pw10009", ((EditText) again.findViewById(R.id.login_activity_et_pwd)).getText().toString());
        // The popup of saved accounts is taken from the application shadow as its latest popup
        // window.
        again.findViewById(R.id.iv_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.listview);
        // One login means one saved account. The row is built with a null convertView, so the
        // adapter inflates a fresh view to read.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(visibleTexts(list.getAdapter().getView(0, null, list)).contains("10009"));
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_activity_et_account)).setText("10010");
        ((EditText) login.findViewById(R.id.login_activity_et_pwd)).setText("nope");
        login.findViewById(R.id.login).performClick();
        // The message appears as text inside the window rather than as a toast, so the test scans
        // the decor view's texts and polls until the reply arrives.
        waitUntil(() -> visibleTexts(login.getWindow().getDecorView()).contains("密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(backend.state().sessions.isEmpty());
        // A refused login must not sign the chat client in.
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void findPasswordShowsThisDevicesAccount() throws Exception {
        // a device that never registered has nothing to recover
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.find_password).performClick();
        // The expected text has two lines, the account line and then the password line, joined by
        // a newline.
        assertEquals("账号：无\n密码：无", findPasswordMessage(login));

        registerNewUser(true);
        String account = UserPreference.getAccount();
        // The password is taken from the backend's record, so the dialog has to show the same
        // value that the server holds.
        String password = backend.state().find(account).password;
        // The login screen is reached through the first screen's login link, the path a registered
        // device takes.
        FirstPageActivity first = (FirstPageActivity) start(launcherActivity());
        first.findViewById(R.id.register_login).performClick();
        LoginActivity fromFirst = next(first, LoginActivity.class);
        fromFirst.findViewById(R.id.find_password).performClick();
        assertEquals("账号：" + account + "\n密码：" + password, findPasswordMessage(fromFirst));
    }

    private static String findPasswordMessage(LoginActivity login) {
        // The message is read before the close tap. idleFor(20) lets the dismissal run, because
        // otherwise a later lookup by the same tag could return the closed dialog.
        DialogFragment dialog = dialog(login, "find_password");
        String text = ((TextView) dialog.getView().findViewById(R.id.dialog_find_pwd_message)).getText().toString();
        dialog.getView().findViewById(R.id.dialog_find_pwd_close).performClick();
        idleFor(20);
        return text;
    }
}
