package com.ellarex.facetoface.settings;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;
import com.ellarex.facetoface.ui.register.FirstPageActivity;

/** Shared steps of the settings tests: log in from the first screen and open the "mine" tab. */
abstract class SettingsTestSupport extends AppTestSupport {

    /** Logs in with a seed account on LoginActivity (reached from the first screen); returns MainActivity. */
    MainActivity logIn(String account) throws Exception {
        BackendState.User u = backend.state().find(account);
        // The cast assumes the launcher activity is FirstPageActivity; any other launcher fails
        // here.
        FirstPageActivity first = (FirstPageActivity) start(launcherActivity());
        first.findViewById(R.id.register_login).performClick();
        LoginActivity login = next(first, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_activity_et_account)).setText(u.account);
        ((EditText) login.findViewById(R.id.login_activity_et_pwd)).setText(u.password);
        login.findViewById(R.id.login).performClick();
        // Login answers asynchronously, so next() is only called once an activity has been
        // started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** Taps the "mine" tab (the fifth) and waits for my info to arrive. */
    PersonFragment mineTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(4).performClick();
        idleFor(20);
        PersonFragment person = null;
        // The fragment is found by type; if several match, the last one wins.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) person = (PersonFragment) f;
        }
        // This copy exists because the lambda needs an effectively final variable.
        PersonFragment p = person;
        // A non-empty user id means my info has arrived.
        waitUntil(() -> ((android.widget.TextView) p.getView().findViewById(R.id.person_user_id)).getText().length() > 0);
        return p;
    }
}
