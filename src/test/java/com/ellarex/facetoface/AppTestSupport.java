package com.ellarex.facetoface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellarex.backend.Backend;
import com.ellarex.facetoface.ui.register.CompleteInfoActivity;
import com.ellarex.facetoface.ui.register.FirstPageActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the backend stand-in runs for each test, and helpers start screens and wait for
 * the answers that come back on the main looper.
 */
public abstract class AppTestSupport {

    protected Backend backend;

    @Before
    public void startBackend() {
        // Frames only when the clock moves, so the screens' endless animations let the looper go idle.
        ShadowChoreographer.setPaused(true);
        if (System.getProperty("app.log") != null) ShadowLog.stream = System.out;
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /**
     * Runs the main looper, moving its clock on 10 ms a turn so that frames are drawn, until the condition
     * holds (10 s at most): for answers from the stand-ins.
     */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                idleFor(10);
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Runs the main looper for the given time, including the delayed posts due in it. */
    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The activity the manifest declares as the launcher. */
    public static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        return Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
    }

    /** Starts an activity as the system would, and returns it once it is resumed and idle. */
    public static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idleFor(20);
        return controller.get();
    }

    /** The activity that the given one started last, started as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started");
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(expected, intent);
    }

    /**
     * A new user as a person makes one: one-tap registration on the first screen (male or female),
     * up to the CompleteInfoActivity that it opens. Returns that screen.
     */
    public static CompleteInfoActivity registerNewUser(boolean male) throws Exception {
        FirstPageActivity first = (FirstPageActivity) start(launcherActivity());
        first.findViewById(male ? R.id.rl_male : R.id.rl_female).performClick();
        first.findViewById(R.id.register).performClick();
        waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        return next(first, CompleteInfoActivity.class);
    }

    /** The texts of the visible TextViews (buttons too) under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
