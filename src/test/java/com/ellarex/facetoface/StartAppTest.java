package com.ellarex.facetoface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.ui.register.FirstPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the Application and the launcher activity that the manifest declares,
 * against the backend stand-in, and prints what the first screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends AppTestSupport {

    @Test
    public void launcherShowsTheFirstScreen() throws Exception {
        // Robolectric builds the Application class that the manifest names, so this checks that
        // the manifest declares it.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        Activity first = start(launcherActivity());
        assertEquals(FirstPageActivity.class, first.getClass());
        // Printed for a reader of the test output; nothing here is asserted.
        System.out.println("First screen " + first.getClass().getSimpleName() + ": "
                + visibleTexts(first.getWindow().getDecorView()));

        Button register = first.findViewById(R.id.register);
        TextView login = first.findViewById(R.id.register_login);
        // isShown needs the view and all of its ancestors to be visible.
        assertTrue(register.isShown());
        assertTrue(login.isShown());
        assertTrue(first.findViewById(R.id.rl_male).isShown());
        assertTrue(first.findViewById(R.id.rl_female).isShown());
    }
}
