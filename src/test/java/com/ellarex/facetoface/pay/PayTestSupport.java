package com.ellarex.facetoface.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

/** Helpers of the pay and wallet tests: a seed user logged in on the login screen, the "me" tab. */
public abstract class PayTestSupport extends AppTestSupport {

    /** Logs in with a seed account (password "pw" + account) and returns the main screen it opens. */
    protected MainActivity loginAs(String account) {
        // Each call starts a fresh LoginActivity, so one test logs in only once.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_activity_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_activity_et_pwd)).setText("pw" + account);
        login.findViewById(R.id.login).performClick();
        // next() needs the started intent, so the wait for it comes first.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        // the price lists and gifts the main screen caches
        waitUntil(() -> !android.text.TextUtils.isEmpty(com.ellarex.facetoface.data.preference.PayPreference.getGiftData()));
        return main;
    }

    /** Opens the "me" tab (index 4) and returns its fragment once shown. */
    protected PersonFragment personTab(MainActivity main) {
        android.view.ViewGroup tabs = main.findViewById(R.id.main_tab);
        // Tab index 4 is the "me" tab; the idle lets the fragment be added before the search.
        tabs.getChildAt(4).performClick();
        idleFor(50);
        // Found by type, so the fragment's tag does not matter; no match fails the test.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) return (PersonFragment) f;
        }
        throw new AssertionError("no PersonFragment");
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        // next() takes the intent the activity started, so it runs only after one exists.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** The dialog fragment shown last on a screen (library dialogs are DialogFragments), or null. */
    protected static android.support.v4.app.DialogFragment shownDialogFragment(android.support.v4.app.FragmentActivity a) {
        // Of several showing dialog fragments, the last in the manager's order wins; null when
        // none shows.
        android.support.v4.app.DialogFragment found = null;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null
                    && ((android.support.v4.app.DialogFragment) f).getDialog().isShowing()) {
                found = (android.support.v4.app.DialogFragment) f;
            }
        }
        return found;
    }

    /** Clicks the visible view under root whose text is the given one. */
    protected static void clickText(android.view.View root, String text) {
        android.view.View v = findText(root, text);
        // The failure lists the visible texts, to show what was there instead.
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + visibleTexts(root));
        v.performClick();
        idleFor(20);
    }

    private static android.view.View findText(android.view.View v, String text) {
        // INVISIBLE and GONE views are skipped with their whole subtree; the search is depth-first
        // and the first match in child order wins.
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The screen is paused and resumed, as when the user comes back to it from a screen above. */
    protected static void resumeAgain(Activity a) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pause before resume, as the platform orders them, so the screen's resume-time reload
        // runs again.
        in.callActivityOnPause(a);
        in.callActivityOnResume(a);
        idleFor(20);
    }
}
