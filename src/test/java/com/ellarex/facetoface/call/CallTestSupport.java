package com.ellarex.facetoface.call;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.CallEndpoints;
import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;


import io.agora.AgoraAPIOnlySignal;
import io.agora.rtc.RtcEngine;

/** Helpers of the call tests: a logged-in user, the signalling peer, the call state of the backend. */
public abstract class CallTestSupport extends AppTestSupport {

    /** The seed anchor the tests call (video 30, voice 15 diamonds a minute). */
    static final long ANCHOR = 10001;

    @Before
    public void freshCallStandIns() {
        // The engine's current instance outlives a test. Leaving its channel stops an earlier
        // test's call from carrying over.
        if (RtcEngine.current() != null) RtcEngine.current().leaveChannel();
        // Granted up front, so the call screens go on without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // the ring tone (res/raw) plays as a 3 s clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    static AgoraAPIOnlySignal signal() {
        // The app reaches signalling through this same getInstance call.
        return AgoraAPIOnlySignal.getInstance(RuntimeEnvironment.getApplication(), "");
    }

    CallEndpoints calls() {
        return CallEndpoints.of(backend);
    }

    /** A new male user (one-tap registration) on the main screen, which logs him in to signalling, holding the given diamonds. */
    BackendState.User loggedInMale(int diamonds) throws Exception {
        registerNewUser(true);
        start(MainActivity.class);
        // Signalling login is part of starting main, and the call tests rely on it being online.
        waitUntil(() -> signal().isOnline() == 1);
        synchronized (backend) {
            BackendState.User me = backend.state().find(UserPreference.getAccount());
            // Set after registration, which may set its own balance. Set under the lock, because
            // the backend state is shared.
            me.diamonds = diamonds;
            return me;
        }
    }

    BackendState.User user(long guid) {
        synchronized (backend) {
            return backend.state().user(guid);
        }
    }

    /** The activity started last by anyone (activity or application context), started as the system would. */
    static <T extends Activity> T nextStarted(Class<T> expected) {
        // The application's shadow records starts from activities and from the application context
        // alike. getNextStartedActivity takes the intent off the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity was started");
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        // Starts the activity with the very intent that was sent, so it gets the same extras.
        return start(expected, intent);
    }

    static boolean started(Class<?> type) {
        // Peeking leaves the intent queued, so a later nextStarted still finds it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && type.getName().equals(intent.getComponent().getClassName());
    }
}
