/*
 * Covers the free video call offered to a newly registered male user with no diamonds. Offers are
 * found among the shown dialogs by their accept button, and the backend's tag reports with basetag
 * 7 record the choice: extendtag "1" after accepting, "2" after refusing. Accepting also marks the
 * user as offered, goes from the ringing screen to the call screen and shows a toast on leaving;
 * refusing closes the dialog and no offer appears when the main screen opens again.
 */
package com.ellarex.facetoface.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.video.MakeFreeVideoActivity;
import com.ellarex.facetoface.ui.video.MakeFreeVideoInviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The free video call offered to a new user when the main screen first opens. */
@RunWith(RobolectricTestRunner.class)
public class FreeCallTest extends CallTestSupport {

    /**
     * Scans every tag report under the backend lock for basetag "7" with the given extendtag.
     */
    private boolean tagged(String extend) {
        synchronized (backend) {
            for (Map<String, String> t : backend.state().tagReports) {
                if ("7".equals(t.get("basetag")) && extend.equals(t.get("extendtag"))) return true;
            }
            return false;
        }
    }

    @Test
    public void aNewUserTakesTheFreeCallAndLeavesIt() throws Exception {
        loggedInMale(0);
        // The offer dialog appears some time after the main screen opens, so the test waits for
        // it.
        waitUntil(() -> offer() != null);
        Dialog offer = offer();
        offer.findViewById(R.id.dialog_make_free_call_rl_accept).performClick();
        waitUntil(() -> started(MakeFreeVideoInviteActivity.class));
        MakeFreeVideoInviteActivity ringing = nextStarted(MakeFreeVideoInviteActivity.class);
        waitUntil(() -> tagged("1"));
        synchronized (backend) {
            assertTrue(backend.state().find(UserPreference.getAccount()).freeCallOffered);
        }

        // Two seconds lets the ringing screen move on; next takes the call screen it started.
        idleFor(2000);
        MakeFreeVideoActivity call = next(ringing, MakeFreeVideoActivity.class);
        idleFor(1100);
        call.findViewById(R.id.make_free_video_activity_iv_exit).performClick();
        assertTrue(call.isFinishing());
        // The leave toast is formatted with an empty string as its argument.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.leave_room_make_free, ""),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusingTheOfferIsReportedAndItIsNotOfferedAgain() throws Exception {
        loggedInMale(0);
        waitUntil(() -> offer() != null);
        Dialog offer = offer();
        offer.findViewById(R.id.dialog_make_free_call_rl_refuse).performClick();
        waitUntil(() -> tagged("2"));
        assertTrue(!offer.isShowing());

        // Clears the recorded dialogs, so offer() only sees those shown by the second main screen.
        ShadowDialog.reset();
        start(MainActivity.class);
        idleFor(1000);
        assertTrue(offer() == null);
    }

    /** The free-call offer among the dialogs shown (the main screen may show others, e.g. today's hot users). */
    private static Dialog offer() {
        // Shown dialogs stay in the list after they close, hence the isShowing check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.dialog_make_free_call_rl_accept) != null) return d;
        }
        return null;
    }
}
