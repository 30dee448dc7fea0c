/*
 * Robolectric tests of the anchor's auto-reply screen, opened from the mine tab. Entries are added
 * through a dialog, and its two pager tabs list replies of replyType "1" (AutoReplyFragment) and
 * "2" (AutonomousHelloFragment). Each test takes the user's list from SettingsEndpoints and reads
 * it as the backend's live store. Added entries, the preferred flag and deletions therefore show
 * up in that list without reloading.
 */
package com.ellarex.facetoface.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ellarex.backend.BackendState;
import com.ellarex.backend.SettingsEndpoints;
import com.ellarex.backend.SettingsEndpoints.AutoReply;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.auto.AutoReplyActivity;
import com.ellarex.facetoface.ui.auto.fragment.AutoReplyFragment;
import com.ellarex.facetoface.ui.auto.fragment.AutonomousHelloFragment;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

/** An anchor's auto replies and greetings on AutoReplyActivity, reached from the "mine" tab. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest extends SettingsTestSupport {

    private AutoReplyActivity openAutoReplies(String account) throws Exception {
        // Logs in with the given account, opens the mine tab and checks the auto-reply row is
        // visible, a visibility the assertion message ties to anchors. idleFor(1500) gives the new
        // activity time to settle before the test uses it.
        PersonFragment person = mineTab(logIn(account));
        View row = person.getView().findViewById(R.id.person_fragment_rl_myreceive);
        assertEquals("anchors see the auto-reply row", View.VISIBLE, row.getVisibility());
        row.performClick();
        AutoReplyActivity auto = next(person.getActivity(), AutoReplyActivity.class);
        idleFor(1500);
        return auto;
    }

    private static <T extends Fragment> T page(AutoReplyActivity auto, Class<T> type) {
        // Returns the first attached fragment of the given type, so the pager must already have
        // created that page; otherwise the AssertionError names the missing type.
        for (Fragment f : auto.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        // Both pages use the same recycler id, so the page passed in decides which list comes
        // back.
        return (RecyclerView) page.getView().findViewById(R.id.ranking_list_recyclerview);
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView creates row views only when laid out, so the list is measured and laid
        // out at 1080 by 1920 first; without this, findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static Dialog openAddDialog(AutoReplyActivity auto) {
        // The add dialog is the latest one shown after the click; on the second tab the same
        // button adds greetings.
        auto.findViewById(R.id.auto_reply_activity_rl_add).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void touch(View v, int action) {
        touch(v, action, 10);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Builds a one-pointer event at x 10 and the given y, with down and event time both now; a
        // negative y such as -200 puts the finger above the button.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    private static void addText(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.record_msg_text_input)).setText(text);
        dialog.findViewById(R.id.record_msg_btn_sure).performClick();
        // Typing and pressing sure sends the text; the dialog closing is taken as the sign that
        // the add went through.
        waitUntil(() -> !dialog.isShowing());
    }

    /** The microphone's part: a clip in the file the recorder was given. */
    private static void microphoneWrites() throws Exception {
        // The path comes from the shadow of the recorder currently held, so this must run after a
        // down that started recording and before that recording ends.
        String path = shadowOf(recorder()).getOutputPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
    }

    @Test
    public void anchorAddsTextReplyAndVoiceGreetingThenPrefersAndDeletes() throws Exception {
        AutoReplyActivity auto = openAutoReplies("10001");
        BackendState.User me = backend.state().find("10001");
        List<AutoReply> held = SettingsEndpoints.of(backend).all(me);

        // an empty text is refused in the dialog
        Dialog dialog = openAddDialog(auto);
        dialog.findViewById(R.id.record_msg_btn_sure).performClick();
        assertEquals(auto.getString(R.string.dialog_hint_ask_gift), ShadowToast.getTextOfLatestToast());
        // two text auto replies on the first tab
        addText(dialog, "你好呀");
        addText(openAddDialog(auto), "稍等，马上回来");
        assertEquals(2, held.size());
        assertEquals("1", held.get(0).replyType);
        RecyclerView replies = list(page(auto, AutoReplyFragment.class));
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 2);

        // a voice greeting on the second tab: hold the talk button about 3 s, the microphone writes the clip
        ((ViewPager) auto.findViewById(R.id.auto_reply_activity_viewpager)).setCurrentItem(1);
        Dialog voice = openAddDialog(auto);
        voice.findViewById(R.id.record_msg_chat_switch).performClick();
        View talk = voice.findViewById(R.id.record_msg_chat_voice);
        // slid up and let go, a press is dropped; then a hold the system cancels after 1.5 s is too short
        touch(talk, MotionEvent.ACTION_DOWN);
        // The down, the move to y -200 and the up drop the first press, so the next down starts a
        // fresh hold.
        touch(talk, MotionEvent.ACTION_MOVE, -200);
        touch(talk, MotionEvent.ACTION_UP);
        touch(talk, MotionEvent.ACTION_DOWN);
        // 150 turns of idleFor(10) make the 1.5 s hold.
        for (int i = 0; i < 150; i++) idleFor(10);
        touch(talk, MotionEvent.ACTION_CANCEL);
        assertEquals(auto.getString(R.string.voice_limit), ShadowToast.getTextOfLatestToast());
        assertNull("the microphone is let go", recorder());
        touch(talk, MotionEvent.ACTION_DOWN);
        // The clip is written while recording is in progress, after the down and before the up,
        // because recorder() must still return the live recorder.
        microphoneWrites();
        for (int i = 0; i < 300; i++) idleFor(10);
        touch(talk, MotionEvent.ACTION_UP);
        voice.findViewById(R.id.record_msg_btn_sure).performClick();
        waitUntil(() -> !voice.isShowing());
        AutoReply greeting = held.get(2);
        assertEquals("2", greeting.replyType);
        assertEquals("2", greeting.contentType);
        // The voice greeting is stored with contentType "2" and audioSecond "3" from the 300 × 10
        // ms hold, and its row shows the length as "3''".
        assertEquals("3", greeting.audioSecond);
        RecyclerView greetings = list(page(auto, AutonomousHelloFragment.class));
        waitUntil(() -> greetings.getAdapter() != null && greetings.getAdapter().getItemCount() == 1);
        assertEquals("3''", ((android.widget.TextView) row(greetings, 0).findViewById(R.id.tv_reply_sound)).getText().toString());

        // prefer the second auto reply, then delete the first
        row(replies, 1).findViewById(R.id.rl_content).performClick();
        // Tapping the second reply sets its useStatus to "1", and the first one's becomes "0".
        waitUntil(() -> "1".equals(held.get(1).useStatus));
        assertEquals("0", held.get(0).useStatus);
        row(replies, 0).findViewById(R.id.item_del_text).performClick();
        String deleted = auto.getString(R.string.pic_delete_success);
        waitUntil(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));
        // After the delete the store still has two entries: the remaining text reply, now first,
        // and the voice greeting.
        assertEquals(2, held.size());
        assertEquals("稍等，马上回来", held.get(0).content);
        assertEquals(1, replies.getAdapter().getItemCount());
    }

    @Test
    public void addButtonHidesAtFiveRepliesOnThatTabAndReturnsAfterADelete() throws Exception {
        BackendState.User me = backend.state().find("10002");
        List<AutoReply> held = SettingsEndpoints.of(backend).all(me);
        // Four text replies go straight into the backend list before the screen opens, so one more
        // added through the dialog makes five.
        for (int i = 0; i < 4; i++) {
            AutoReply a = new AutoReply();
            a.guid = "9" + i;
            a.replyType = "1";
            a.contentType = "1";
            a.content = "回复" + i;
            held.add(a);
        }
        AutoReplyActivity auto = openAutoReplies("10002");
        View add = auto.findViewById(R.id.auto_reply_activity_rl_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        addText(openAddDialog(auto), "第五条");
        // At five replies on the current tab the add button turns GONE; the check is polled
        // because the change happens asynchronously.
        waitUntil(() -> add.getVisibility() == View.GONE);
        assertEquals(5, held.size());

        // the greetings tab holds none, so it may add; back on the first tab it may not
        ViewPager pager = (ViewPager) auto.findViewById(R.id.auto_reply_activity_viewpager);
        pager.setCurrentItem(1);
        // The button follows the current tab's count: VISIBLE on the empty greetings tab, GONE
        // again on the full replies tab.
        assertEquals(View.VISIBLE, add.getVisibility());
        pager.setCurrentItem(0);
        assertEquals(View.GONE, add.getVisibility());

        // deleting one (AutoReplyEvent) brings the button back
        RecyclerView replies = list(page(auto, AutoReplyFragment.class));
        waitUntil(() -> replies.getAdapter() != null && replies.getAdapter().getItemCount() == 5);
        // Deleting the fifth row (position 4) brings the count back to four, and the button shows
        // again.
        row(replies, 4).findViewById(R.id.item_del_text).performClick();
        waitUntil(() -> add.getVisibility() == View.VISIBLE);
        assertEquals(4, held.size());
    }
}
