package com.ellarex.facetoface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellarex.backend.Backend;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.http.HttpClientHolder;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.preference.AnchorPreference;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.PlatformPreference;
import com.ellarex.facetoface.data.preference.SearchPreference;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.data.preference.VideoInvitePreference;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.follow.FindUserActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.hyphenate.chat.EMClient;
import io.agora.AgoraAPIOnlySignal;
import org.greenrobot.eventbus.EventBus;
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

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: the backend stand-in runs for each test, and helpers start screens and wait for
 * the answers that come back on the main looper.
 */
public abstract class AppTestSupport {

    protected Backend backend;

    /**
     * Each test is a new process of the app: Robolectric builds a new Application for it, but classes keep
     * what their statics took on first use (the app context, singletons, the event bus), and the SDK
     * stand-ins keep their sessions. Those are set back here as a new process would have them, and the
     * Application's start-up runs on them.
     */
    @Before
    public void freshProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (Class<?> type : new Class<?>[] {ApolloApi.class, DateTimeUtils.class, AnchorPreference.class,
                BeanPreference.class, DataPreference.class, PayPreference.class, PlatformPreference.class,
                SearchPreference.class, SwitchPreference.class, UserPreference.class, VideoInvitePreference.class}) {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == Context.class) {
                    f.setAccessible(true);
                    f.set(null, app);
                }
            }
        }
        EMClient.getInstance().resetForTest();
        AgoraAPIOnlySignal.getInstance(app, "").resetForTest();
        setStatic(HyphenateHelper.class, "instance", null);
        setStatic(AccountDao.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // the Snackbar queue, which a Snackbar still up at the end of an earlier test would hold
        setStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager", null);
        // ButterKnife's tap guard, which the last tap of an earlier test may have left shut
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // the app's start-up again, now on this test's Application
        RuntimeEnvironment.getApplication().onCreate();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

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

    /**
     * Runs the main looper for the given time, including the delayed posts due in it. Requests on their way to
     * the backend stand-in are let finish first (in real time), so their answers come within that time.
     */
    public static void idleFor(long millis) {
        settleRequests();
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        settleRequests();
    }

    private static void settleRequests() {
        okhttp3.Dispatcher requests = HttpClientHolder.getInstance().getOkHttpClient().dispatcher();
        try {
            for (int i = 0; i < 1000 && requests.runningCallsCount() > 0; i++) Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recorder AudioPlayer holds (silent under Robolectric), or null when none runs. */
    public static MediaRecorder recorder() throws Exception {
        Field f = AudioPlayer.class.getDeclaredField("mediaRecorder");
        f.setAccessible(true);
        return (MediaRecorder) f.get(AudioPlayer.getInstance());
    }

    /**
     * A finger pulling the layout down from its top: down, moves 300 dp down, up. The spinner then
     * moves into place; Robolectric runs that animation but draws no frames, so the animation's end,
     * which drawing tells the spinner's view (the layout then calls its listener), is told here.
     */
    public static void pull(ViewGroup layout) throws Exception {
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

    /** Home tab search box -> FindUserActivity -> the user's profile. */
    public static UserDetailActivity findAndOpen(MainActivity main, String account) {
        main.findViewById(R.id.homepage_rl_search).performClick();
        FindUserActivity find = next(main, FindUserActivity.class);
        ((EditText) find.findViewById(R.id.find_user_activity_et_id)).setText(account);
        find.findViewById(R.id.find_user_activity_btn_find).performClick();
        waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        UserDetailActivity detail = next(find, UserDetailActivity.class);
        waitUntil(() -> visibleTexts(detail.findViewById(R.id.user_detail_root_layout)).contains("ID: " + account));
        return detail;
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
