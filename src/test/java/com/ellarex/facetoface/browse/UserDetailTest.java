/*
 * Opens other users' profiles from the find screen and checks what a profile offers depending on
 * who is looking: a man without VIP, a VIP man, or a woman who is not yet verified. The backend
 * state is set directly, under the backend lock, before the screen that reads it is opened.
 * Several values load in the background, so the tests poll for them: blockDialogAction waits for
 * the block label, and showStatus reads the presenter's private field through reflection.
 * afterTapGuard is called before a control that has a one-second tap guard is tapped again.
 */
package com.ellarex.facetoface.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.detail.ReportActivity;
import com.ellarex.facetoface.ui.detail.ReportSuccessActivity;
import com.ellarex.facetoface.ui.detail.ShortPlayActivity;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.detail.presenter.UserDetailPresenter;
import com.ellarex.facetoface.ui.follow.FindUserActivity;
import com.ellarex.facetoface.ui.follow.FollowFragment;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.VideoShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Find by account, the profile it opens, follow, greeting, writing, report and block. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest extends BrowseSupport {

    @Test
    public void findUserChecksEmptyInputAndUnknownAccount() throws Exception {
        MainActivity main = loggedIn(true);
        main.findViewById(R.id.homepage_rl_search).performClick();
        FindUserActivity find = next(main, FindUserActivity.class);
        // With the field empty, the screen shows its prompt inside the window instead of
        // searching.
        find.findViewById(R.id.find_user_activity_btn_find).performClick();
        waitUntil(() -> visibleTexts(find.getWindow().getDecorView()).contains(find.getString(R.string.find_edit_id)));
        ((EditText) find.findViewById(R.id.find_user_activity_et_id)).setText("99999");
        // Without this wait, the second tap would fall inside the one-second guard and be ignored.
        afterTapGuard();
        find.findViewById(R.id.find_user_activity_btn_find).performClick();
        waitUntil(() -> visibleTexts(find.getWindow().getDecorView()).contains(find.getString(R.string.find_account_miss)));
        // peek leaves the queue unchanged, and an unknown account must open no screen.
        assertFalse(shadowOf(find).peekNextStartedActivity() != null);
    }

    @Test
    public void manFindsAnAnchorSeesHerProfileFollowsAndGreets() throws Exception {
        MainActivity main = loggedIn(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        // The follow tab is opened first, so its fragment already exists and must update later
        // without being reopened.
        tapTab(main, MainActivity.TAB_FOLLOW); // nobody followed yet
        FollowFragment follows = fragment(main, FollowFragment.class);
        tapTab(main, MainActivity.TAB_HOME);
        UserDetailActivity detail = findAndOpen(main, "10001");
        View root = detail.findViewById(R.id.user_detail_root_layout);
        // video show + avatar + 3 photos; age, height, weight, words, her tags, online state
        waitUntil(() -> visibleTexts(root).contains("1/5"));
        List<String> texts = visibleTexts(root);
        // dictValue turns the tag code into the label the backend's dictionary gives it, and the
        // assertion message lists every text found, for debugging.
        for (String t : new String[]{"甜甜的小鹿", "22岁", "165cm", "46kg", "空闲", "喜欢唱歌，也喜欢听你说话~", backend.state().dictValue("403")}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        // the video page plays her video show
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is the pager, and its first page holds the video.
        pager.getChildAt(0).performClick();
        next(detail, ShortPlayActivity.class);
        // No message button for a man without VIP, nor her price
        assertEquals(View.GONE, detail.findViewById(R.id.user_detail_ll_send_msg).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.user_detail_detail_rl_author_talk).getVisibility());

        // Follow, then unfollow
        detail.findViewById(R.id.user_detail_rl_is_follow).performClick();
        waitUntil(() -> detail.getString(R.string.user_detail_follow_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(me.follows.contains(10001L));
        // the follow tab already opened shows her (IsFollow)
        tapTab(main, MainActivity.TAB_FOLLOW);
        // The follow tab opened earlier picks up the new follow without being reopened.
        waitUntil(() -> visibleTexts(follows.getView()).contains("甜甜的小鹿"));
        detail.findViewById(R.id.user_detail_rl_is_follow).performClick();
        waitUntil(() -> detail.getString(R.string.user_detail_follow_cancle).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(me.follows.contains(10001L));
        waitUntil(() -> !visibleTexts(follows.getView()).contains("甜甜的小鹿"));

        // Greeting
        detail.findViewById(R.id.user_detail_ll_say_hello).performClick();
        // The toast is checked right after the tap, while the backend's record of the greeting is
        // polled.
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> me.greeted.contains(10001L));
        // The greeting label changes once the greeting has been sent.
        assertEquals(detail.getString(R.string.helloed), ((TextView) detail.findViewById(R.id.user_detail_tv_say_hello)).getText().toString());
    }

    @Test
    public void vipManWritesFromAProfile() throws Exception {
        registerNewUser(true);
        synchronized (backend) {
            // The VIP days are set before the main screen starts, so that the app reads them on
            // startup.
            backend.state().find(UserPreference.getAccount()).vipDays = 30; // bought earlier: the server's record
        }
        MainActivity main = start(MainActivity.class);
        waitUntil(UserPreference::isVip);
        // the "me" tab loads the server's switches (the price shows only with alipaySwitch 1)
        tapTab(main, MainActivity.TAB_PERSON);
        // The price appears only when this switch is 1, and the switches load when the person tab
        // opens.
        waitUntil(() -> SwitchPreference.getAlipay() == 1);
        tapTab(main, MainActivity.TAB_HOME);
        UserDetailActivity detail = findAndOpen(main, "10001");
        // The price is the value 30 followed by the unit string.
        assertTrue(visibleTexts(detail.findViewById(R.id.user_detail_root_layout)).contains("30" + detail.getString(R.string.invite_video_unit)));
        View write = detail.findViewById(R.id.user_detail_ll_send_msg);
        assertEquals(View.VISIBLE, write.getVisibility());
        write.performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // Only the class of the started screen is checked, not its extras.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void unverifiedWomanIsAskedForVerificationBeforeWriting() throws Exception {
        MainActivity main = loggedIn(false);
        // A woman looks at a man's profile here.
        UserDetailActivity detail = findAndOpen(main, "10009");
        // a woman sees his city, not a distance
        assertTrue(visibleTexts(detail.findViewById(R.id.user_detail_root_layout)).contains("武汉"));
        // The status -1 arrives from the backend in the background, and the dialog depends on it.
        waitUntil(() -> showStatus(detail) == -1); // her verification status (setting/applyinfo) has come
        detail.findViewById(R.id.user_detail_ll_send_msg).performClick();
        idleFor(50);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).contains("聊天交友要通过真人认证哦"));
        // The positive button sends her to the video-show screen, where she can get verified.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(50);
        next(detail, VideoShowActivity.class);

        // once her video show is under review (the server's record): a toast, no dialog, no screen
        synchronized (backend) {
            // The status is changed on the server before the profile is reopened, so the new
            // screen loads the value 1.
            backend.state().find(UserPreference.getAccount()).showStatus = 1;
        }
        // The guard is waited out so that the reopen tap counts.
        afterTapGuard();
        UserDetailActivity again = findAndOpen(main, "10009");
        waitUntil(() -> showStatus(again) == 1);
        again.findViewById(R.id.user_detail_ll_send_msg).performClick();
        idleFor(50);
        assertEquals("认证审核中.....", ShadowToast.getTextOfLatestToast());
        // Under review, the tap only shows a toast and starts no screen.
        assertTrue(shadowOf(again).getNextStartedActivity() == null);
    }

    @Test
    public void manBlocksUnblocksAndReportsFromAProfile() throws Exception {
        MainActivity main = loggedIn(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        UserDetailActivity detail = findAndOpen(main, "10003");
        // The first action on this profile blocks the user, and the second one unblocks.
        blockDialogAction(detail, R.string.block);
        assertEquals(detail.getString(R.string.block_success), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> me.blocks.contains(10003L));
        blockDialogAction(detail, R.string.block_cancel);
        assertEquals(detail.getString(R.string.block_cancel_success), ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !me.blocks.contains(10003L));

        detail.findViewById(R.id.user_detail_rl_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rl_report).performClick();
        ReportActivity report = next(detail, ReportActivity.class);
        View submit = report.findViewById(R.id.report_activity_btn_submit);
        // Submitting stays disabled until a reason is chosen.
        assertFalse(submit.isEnabled()); // no reason chosen yet
        report.findViewById(R.id.report_activity_ll_weifabaoli).performClick();
        submit.performClick();
        waitUntil(() -> shadowOf(report).peekNextStartedActivity() != null);
        next(report, ReportSuccessActivity.class);
        assertTrue(report.isFinishing());
        assertEquals(1, backend.state().reports.size());
        assertEquals("10003", backend.state().reports.get(0).get("remoteUid"));
        // The backend records the profile's account and the code sent for the reason row that was
        // chosen.
        assertEquals("2", backend.state().reports.get(0).get("reasonCode"));
    }

    /** Opens the "..." dialog, waits for the block label it loads, and taps it. */
    private static void blockDialogAction(UserDetailActivity detail, int label) {
        // The label in the dialog loads in the background, and waiting for the expected label
        // makes sure the tap performs that action.
        detail.findViewById(R.id.user_detail_rl_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView block = dialog.findViewById(R.id.tv_block);
        waitUntil(() -> detail.getString(label).equals(block.getText().toString()));
        dialog.findViewById(R.id.dialog_rl_lahei).performClick();
        // The dialog closes on the tap.
        assertFalse(dialog.isShowing());
    }

    /** The verification state the profile screen has from the backend (its presenter's showStatus). */
    private static int showStatus(UserDetailActivity detail) throws Exception {
        // Reflection reads the activity's presenter field, and then its int field showStatus.
        // Renaming either field makes getDeclaredField throw NoSuchFieldException.
        java.lang.reflect.Field p = UserDetailActivity.class.getDeclaredField("presenter");
        p.setAccessible(true);
        java.lang.reflect.Field f = UserDetailPresenter.class.getDeclaredField("showStatus");
        f.setAccessible(true);
        return f.getInt(p.get(detail));
    }
}
