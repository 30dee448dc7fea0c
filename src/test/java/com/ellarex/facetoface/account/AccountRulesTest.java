package com.ellarex.facetoface.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.register.CompleteInfoActivity;
import com.ellarex.facetoface.ui.register.FirstPageActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.agora.AgoraAPIOnlySignal;

/** Rules and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void aDoubleTapOnRegisterMakesOneAccount() throws Exception {
        int before = backend.state().userCount();
        FirstPageActivity first = (FirstPageActivity) start(launcherActivity());
        first.findViewById(R.id.register).performClick();
        // The second tap comes before the looper runs, as a fast double tap would.
        first.findViewById(R.id.register).performClick();
        waitForStart(first);
        next(first, CompleteInfoActivity.class);
        // A real pause and then a looper turn give a second registration request, had one been
        // sent, time to reach the backend and be counted.
        Thread.sleep(300);
        idleFor(100);
        assertEquals(before + 1, backend.state().userCount());
    }

    @Test
    public void loginWithTheBackendUnreachableSaysSo() {
        LoginActivity login = start(LoginActivity.class);
        // Stopped only after the screen is up, so the login request is the only call that fails.
        backend.stop();
        ((EditText) login.findViewById(R.id.login_activity_et_account)).setText("10010");
        ((EditText) login.findViewById(R.id.login_activity_et_pwd)).setText("pw10010");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> visibleTexts(login.getWindow().getDecorView()).contains("登录失败，请稍后重试"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginElsewhereSendsThisDeviceBackToTheLoginScreen() {
        MainActivity main = logIn(start(LoginActivity.class), "10012", "pw10012");
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
        // Both sessions must be up first, or the kick-off would find no logged-in session to end.
        waitUntil(() -> signal.isOnline() == 1 && EMClient.getInstance().getCurrentUser() != null);
        signal.kickOff();
        waitUntil(main::isFinishing);
        // The login screen is started from the application context, so its intent is read from the
        // application's shadow and not the main screen's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Starting it with that same intent gives the screen whatever the intent carries, which
        // the toast and the filled-in account below depend on.
        LoginActivity login = start(LoginActivity.class, intent);
        assertEquals("您的账号在另一设备上登录", ShadowToast.getTextOfLatestToast());
        assertEquals("10012", ((EditText) login.findViewById(R.id.login_activity_et_account)).getText().toString());
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
