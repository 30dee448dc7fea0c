package com.ellarex.facetoface.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers of the personal-centre tests: a logged-in user on the "me" tab, files as pickers hand them back. */
abstract class ProfileTestSupport extends AppTestSupport {

    MainActivity main;
    PersonFragment person;

    /** A newly registered user (male or female, anchor or not) on MainActivity's tab 4, once its info is shown. */
    PersonFragment openPersonTab(boolean male, boolean anchor) throws Exception {
        // An anchor is stored as userType 1 and any other user as 0.
        return openPersonTab(male, u -> u.userType = anchor ? 1 : 0);
    }

    /** As above, with the user's backend record arranged first (e.g. an anchor, a VIP, a review state). */
    PersonFragment openPersonTab(boolean male, java.util.function.Consumer<BackendState.User> arrange) throws Exception {
        registerNewUser(male);
        // The record is changed while holding the backend's monitor, as these tests do wherever
        // they alter backend state.
        synchronized (backend) {
            arrange.accept(me());
        }
        main = start(MainActivity.class);
        ViewGroup tabs = main.findViewById(R.id.main_tab);
        // Child 4 is the fifth tab, and its fragment is added under the tag "main_tab_4".
        tabs.getChildAt(4).performClick();
        idleFor(20);
        person = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        // A view alone is not enough: the shown user id must contain the account, which means the
        // user's info has arrived.
        waitUntil(() -> person.getView() != null && text(R.id.person_user_id).contains(me().account));
        return person;
    }

    /** The backend's record of the user logged in on this device. */
    BackendState.User me() {
        return backend.state().find(UserPreference.getAccount());
    }

    String text(int id) {
        return ((android.widget.TextView) person.getView().findViewById(id)).getText().toString();
    }

    /** A file of the given size in the app's cache, as a picker or recorder leaves it. */
    static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            byte[] bytes = new byte[size];
            // The bytes depend on the name's hash, so files of the same size but different names
            // differ; the cast wraps each value into a byte.
            for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31 + name.hashCode());
            out.write(bytes);
        }
        return f;
    }

    /**
     * On GetPhotoActivity / GetVideoActivity: chooses "从相册选择" in its chooser and hands back the file as
     * the system gallery would.
     */
    static void pickFromAlbum(Activity picker, File picked) {
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is "从相册选择", the album entry.
        shadowOf(chooser).clickOnItem(1);
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The result carries a file Uri in its data, as a gallery pick does.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleFor(20);
    }
}
