package com.ellarex.facetoface.browse;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.ui.main.MainActivity;

import java.lang.reflect.Method;

/** Helpers of the browse tests: a logged-in user on the main screen, fragments by class, a pull. */
abstract class BrowseSupport extends AppTestSupport {

    /** A new user, registered on the first screen, on the main screen (home tab). */
    MainActivity loggedIn(boolean male) throws Exception {
        registerNewUser(male);
        return start(MainActivity.class);
    }

    /** The added fragment of that class under the activity's fragments (depth first). */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (f == null) return null;
        if (type.isInstance(f)) return type.cast(f);
        if (f.getChildFragmentManager().getFragments() != null) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                T found = find(c, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * A finger pulling the layout down from its top: down, moves 300 dp down, up. The spinner then
     * moves into place; Robolectric runs that animation but draws no frames, so the animation's end,
     * which drawing tells the spinner's view (the layout then calls its listener), is told here.
     */
    static void pull(ViewGroup layout) throws Exception {
        float x = layout.getWidth() / 2f, step = layout.getResources().getDisplayMetrics().density * 20;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 15; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 10 + i * step, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, x, 10 + 15 * step, 0));
        idleFor(300);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageView) end.invoke(layout.getChildAt(i)); // the spinner
        }
    }

    /** A seed-like user added on the server. */
    BackendState.User addUser(String nick, int gender, int userType) {
        synchronized (backend) {
            BackendState.User u = backend.state().newUser(nick, gender, 22);
            u.userType = userType;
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
        idleFor(1100);
        Thread.sleep(1100);
    }
}
