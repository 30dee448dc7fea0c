package com.ellarex.facetoface.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.customload.SwipeFlingAdapterView;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.homepage.ListFragment;
import com.ellarex.facetoface.ui.homepage.ListFragment2;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Swiping the recommended cards, a card's message button, greeting from a grid cell, greeting today's hot users. */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest extends BrowseSupport {

    @Test
    public void manSwipesCardsRightToGreetLeftToDismissAndTapsOneOpen() throws Exception {
        // a full page of 10 cards, so that two swipes leave more than the 6 that make the stack reload
        for (int i = 0; i < 4; i++) addUser("推荐" + i, 1, 0);
        MainActivity main = loggedIn(true);
        // The backend's own record of the logged-in user; its greeted set is what the waits below
        // check.
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        main.findViewById(R.id.homepage_tv_tuijian).performClick();
        idleFor(50);
        SwipeFlingAdapterView frame = fragment(main, ListFragment2.class).getView().findViewById(R.id.list_frament_frame);
        // Waits until the stack has loaded and shows a top card.
        waitUntil(() -> frame.getSelectedView() != null);

        assertEquals(10, frame.getAdapter().getCount());
        SearchUser first = (SearchUser) frame.getAdapter().getItem(0);
        SearchUser second = (SearchUser) frame.getAdapter().getItem(1);
        // The shown card is the adapter's first item.
        assertEquals(first.getNickName(), text(frame.getSelectedView(), R.id.list_fragment_item_tv_nickname));
        drag(frame, frame.getWidth()); // right: a greeting
        // Waits both for the greeting to reach the backend and for the swiped card to leave the
        // adapter, so second is now item 0.
        waitUntil(() -> me.greeted.contains(first.getUesrId()) && frame.getAdapter().getItem(0) == second);

        // Read after the first card is gone, so index 1 is the card behind second.
        SearchUser third = (SearchUser) frame.getAdapter().getItem(1);
        // The drag must hit the new top card, so this waits until the selected view shows second.
        waitUntil(() -> frame.getSelectedView() != null && second.getNickName().equals(text(frame.getSelectedView(), R.id.list_fragment_item_tv_nickname)));
        drag(frame, -frame.getWidth()); // left: dismissed, no greeting
        waitUntil(() -> frame.getAdapter().getItem(0) == third);
        // Checked once third is on top, so the left swipe has been fully handled.
        assertFalse(me.greeted.contains(second.getUesrId()));

        // a tap opens the profile of the top card
        waitUntil(() -> frame.getSelectedView() != null && third.getNickName().equals(text(frame.getSelectedView(), R.id.list_fragment_item_tv_nickname)));
        // A drag of 0 sends down and up at one point, which the stack takes as a tap.
        drag(frame, 0);
        // The profile is started from main's context, so next reads it from main.
        UserDetailActivity detail = next(main, UserDetailActivity.class);
        waitUntil(() -> visibleTexts(detail.findViewById(R.id.user_detail_root_layout)).contains(third.getNickName()));

        // The card's message button sends a man without VIP to recharge
        frame.getSelectedView().findViewById(R.id.list_fragment_item_iv_sendmessage).performClick();
        next(main, RechargeActivity.class);

        // the big hello button greets the top card once, as its right swipe does
        fragment(main, ListFragment2.class).getView().findViewById(R.id.list_fragment_iv_big_sayhello).performClick();
        // Waits for the greeting to reach the backend and for the greeted card to leave the top.
        waitUntil(() -> me.greeted.contains(third.getUesrId()) && frame.getAdapter().getItem(0) != third);
        idleFor(200);
        Map<String, Map<String, EMConversation>> stores = ReflectionHelpers.getField(EMClient.getInstance().chatManager(), "stores");
        assertEquals(1, stores.get(backend.state().user(third.getUesrId()).account).get(me.account).getAllMsgCount());
    }

    @Test
    public void anchorGreetsAManFromTheGrid() throws Exception {
        // Logs in through the login screen with an account and password typed in, rather than with
        // loggedIn.
        LoginActivity login = start(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_activity_et_account)).setText("10001");
        ((TextView) login.findViewById(R.id.login_activity_et_pwd)).setText("pw10001");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        RecyclerView list = fragment(main, ListFragment.class).getView().findViewById(R.id.list_recyclerview);
        // Waits until the grid has loaded that user's cell.
        waitUntil(() -> visibleTexts(list).contains("追风少年"));
        View cell = cell(list, "追风少年");
        View hello = cell.findViewById(R.id.item_homepage_big_iv_sayhello);
        assertEquals(View.VISIBLE, hello.getVisibility());
        hello.performClick();
        // Read right after the click without idling, so the toast is shown by the click itself.
        assertEquals(main.getString(R.string.hello_success), ShadowToast.getTextOfLatestToast());
        BackendState.User me = backend.state().find("10001");
        // Waits for the backend to record the greeting.
        waitUntil(() -> me.greeted.contains(10009L));
    }

    @Test
    public void manGreetsTodaysHotUsersAndIsNotAskedAgainForThem() throws Exception {
        MainActivity main = loggedIn(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        // The dialog opens by itself after login; the test only waits for it.
        waitUntil(() -> sayHelloDialog() != null);
        Dialog dialog = sayHelloDialog();
        // the eight women of the server, all of them greeted at once
        RecyclerView faces = dialog.findViewById(R.id.say_hello_recyclerview);
        assertEquals(8, faces.getAdapter().getItemCount());
        dialog.findViewById(R.id.say_hello_btn_sure).performClick();
        assertEquals(main.getString(R.string.hello_success), ShadowToast.getTextOfLatestToast());
        // All eight greetings reach the backend.
        waitUntil(() -> me.greeted.size() == 8);
        assertFalse(dialog.isShowing());

        // the next start: the hot list leaves out those he greeted, and no dialog shows
        ShadowDialog.reset();
        start(MainActivity.class);
        // A full second of looper time gives the new screen the chance to fetch the list and show
        // a dialog before the check.
        idleFor(1000);
        assertNull(sayHelloDialog());
    }

    /** The shown dialog with the say-hello faces, if any. */
    private static Dialog sayHelloDialog() {
        // Needs both a showing dialog and the faces list, so other dialogs are ignored.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.say_hello_recyclerview) != null) return d;
        return null;
    }

    /** A drag of the top card by dx (0: a tap), as a finger does it. */
    private static void drag(SwipeFlingAdapterView frame, float dx) {
        View card = frame.getSelectedView();
        long t = SystemClock.uptimeMillis();
        // Touches at mid-width and a quarter of the card's height, with the events 50 ms apart.
        float x = card.getWidth() / 2f, y = card.getHeight() / 4f;
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // No move is sent for a tap.
        if (dx != 0) card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
        // 300 ms of looper time lets the card's animation finish and pending requests settle.
        idleFor(300);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static View cell(RecyclerView list, String text) {
        // Only cells attached to the RecyclerView are searched, so the wanted cell must be laid
        // out; otherwise the test fails.
        for (int i = 0; i < list.getChildCount(); i++) if (visibleTexts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no cell " + text);
    }
}
