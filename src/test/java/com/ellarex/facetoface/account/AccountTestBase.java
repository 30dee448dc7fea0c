package com.ellarex.facetoface.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;




/**
 * The account jobs' tests: the app's process-wide singletons (chat and signalling clients, the
 * helper over the chat client, the local account store) start fresh for each test, as in a new
 * process.
 */
public abstract class AccountTestBase extends AppTestSupport {

    /** The dialog fragment shown under the tag, once it is there. */
    static DialogFragment dialog(FragmentActivity activity, String tag) {
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // A fragment under this tag that is not a DialogFragment throws ClassCastException here.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the activity has started another one. */
    static void waitForStart(Activity activity) {
        // peek leaves the intent in place for a later next().
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Logs in on the login screen as a person does, and returns the main screen it opens. */
    static MainActivity logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_activity_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_activity_et_pwd)).setText(password);
        login.findViewById(R.id.login).performClick();
        waitForStart(login);
        // next() fails unless the screen opened is MainActivity.
        return next(login, MainActivity.class);
    }
}
