package com.ellarex.facetoface.browse;

import android.support.v4.app.Fragment;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.ui.main.MainActivity;

/** Helpers of the browse tests: a logged-in user on the main screen, fragments by class. */
abstract class BrowseSupport extends AppTestSupport {

    /** A new user, registered on the first screen, on the main screen (home tab). */
    MainActivity loggedIn(boolean male) throws Exception {
        // Registration happens through the first screen. Main is then started directly, not
        // through a started intent.
        registerNewUser(male);
        return start(MainActivity.class);
    }

    /** The added fragment of that class under the activity's fragments (depth first). */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The manager's list can hold null entries. find skips them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (f == null) return null;
        if (type.isInstance(f)) return type.cast(f);
        // On some versions the child manager returns null rather than an empty list.
        if (f.getChildFragmentManager().getFragments() != null) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                T found = find(c, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A seed-like user added on the server. */
    BackendState.User addUser(String nick, int gender, int userType) {
        // All changes to the server state in these tests are made under this lock.
        synchronized (backend) {
            BackendState.User u = backend.state().newUser(nick, gender, 22);
            u.userType = userType;
            // Added users are marked online at once.
            u.onlineStatus = 1;
            return u;
        }
    }

    /** Taps a tab of the main screen's bottom bar. */
    static void tapTab(MainActivity main, int index) {
        android.view.ViewGroup tabs = main.findViewById(com.ellarex.facetoface.R.id.main_tab);
        tabs.getChildAt(index).performClick();
        idleFor(50);
    }

    /** Lets a 1 s tap guard pass: the code reads the wall clock, so both clocks move on. */
    static void afterTapGuard() throws InterruptedException {
        // idleFor moves only the looper clock. The guard reads the wall clock, so a real sleep is
        // needed too. Both are 1.1 s, just over the 1 s guard.
        idleFor(1100);
        Thread.sleep(1100);
    }
}
