/*
 * Tests the video square, MainActivity's video tab, whose ViewPager shows one VideoRoomFragment
 * page per uploaded video. Each test arranges backend records, starts MainActivity, opens the
 * square with openSquare and reads the visible page through page(). The tests check what changes
 * with the viewer: a non-VIP man can only follow and greet once, a VIP man can chat, call and send
 * gifts as far as his diamonds allow, and a woman is asked to upload a video. One test checks that
 * users who blocked the viewer are left out. Taps on the square's buttons are spaced by
 * afterTapGuard.
 */
package com.ellarex.facetoface.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.VideoSquare;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.charmandrankinglist.VideoRoomFragment;
import com.ellarex.facetoface.ui.charmandrankinglist.adapter.VideoListAdapter;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.ellarex.playerlibrary.gsyvideoplayer.VideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video square (MainActivity's tab 2), page by page, and what a viewer does from a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoSquareTest extends AppTestSupport {

    /**
     * Runs before each test. The URL is built from the backend's base URL, so it must match what
     * the square receives. Each video is given a 15000 ms duration so the player can prepare and
     * start.
     */
    @Before
    public void videosPlayable() {
        // Robolectric's MediaPlayer plays only sources it was told about: every seed user's show video
        for (long guid = 10001; guid <= 10012; guid++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.baseUrl() + "media/gen/show-" + guid + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(15000, 0));
        }
    }

    @Test
    public void nonVipWatchesPageByPageFollowsAndGreetsOnce() throws Exception {
        // A newly registered male user without VIP.
        registerNewUser(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        MainActivity main = start(MainActivity.class);
        ViewPager pager = openSquare(main);

        // the first page plays its video, with the uploader's name; 5 a page, the last one loads the next
        VideoRoomFragment room = page(main, 0);
        View v = room.getView();
        assertEquals("樱桃小丸子", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
        // Playback is checked through the player library's singleton, which holds the media player
        // once the first page starts playing.
        waitUntil(() -> VideoManager.instance().getMediaPlayer() != null && VideoManager.instance().getMediaPlayer().isPlaying());
        // Pages come 5 at a time. Moving to index 4, the last page, loads the next batch, which
        // brings the count to 7, and the backend then holds a tag report with basetag "18".
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        waitUntil(() -> pager.getAdapter().getCount() == 7);
        assertTrue(backend.state().tagReports.stream().anyMatch(t -> "18".equals(t.get("basetag"))));
        // The test returns to page 0 so that the visible page is again the one whose view `v` was
        // taken.
        pager.setCurrentItem(0);
        idleFor(100);

        // non-VIP: no call, no gift; chat is a one-time greeting
        assertEquals(View.GONE, v.findViewById(R.id.rl_video).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.iv_send_gift).getVisibility());
        TextView chat = v.findViewById(R.id.tv_chat);
        assertEquals("打招呼", chat.getText().toString());
        // The toast and the label change as soon as the greeting is tapped, but the backend
        // records it later, so only the backend check waits.
        v.findViewById(R.id.ll_chat).performClick();
        assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已打招呼", chat.getText().toString());
        assertFalse(v.findViewById(R.id.ll_chat).isClickable());
        waitUntil(() -> me.greeted.contains(10006L));

        // the avatar follows an unfollowed uploader, then opens the followed one's detail
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_follow).getVisibility());
        // The first tap follows the uploader and hides the follow badge. A second tap on the same
        // avatar opens the detail screen instead.
        v.findViewById(R.id.rl_avatar).performClick();
        waitUntil(() -> v.findViewById(R.id.iv_follow).getVisibility() == View.GONE);
        assertTrue(me.follows.contains(10006L));
        v.findViewById(R.id.rl_avatar).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void vipChatsAndCallsAndGivesWithinHisDiamonds() throws Exception {
        registerNewUser(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        // These records are set under the backend lock before MainActivity starts, so the first
        // load already sees a VIP user and an anchor at a price of 10.
        synchronized (backend) {
            me.vipDays = 30; // bought earlier: the server's record
            backend.state().find("10006").userType = 1; // an anchor, 10 diamonds a minute
            backend.state().find("10006").price = 10;
        }
        MainActivity main = start(MainActivity.class);
        // VIP status comes from the backend, so the test waits until the preference shows it
        // before opening the square.
        waitUntil(UserPreference::isVip);
        openSquare(main);
        View v = page(main, 0).getView();
        assertEquals("聊天", ((TextView) v.findViewById(R.id.tv_chat)).getText().toString());

        v.findViewById(R.id.ll_chat).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());

        // a call with no diamonds: the server sends him to recharge
        afterTapGuard();
        v.findViewById(R.id.rl_video).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a gift: refused without diamonds (the offer to buy some)
        afterTapGuard();
        v.findViewById(R.id.iv_send_gift).performClick();
        android.app.Dialog gifts = ShadowDialog.getLatestDialog();
        gifts.findViewById(R.id.dialog_give_gift_iv_give).performClick();
        // Without diamonds, giving a gift replaces the gift dialog with another dialog, and the
        // anchor's received count stays 0.
        waitUntil(() -> ShadowDialog.getLatestDialog() != gifts);
        assertEquals(0, backend.state().find("10006").receiveGiftCount);

        // with diamonds: the call rings her, and a gift is paid
        synchronized (backend) {
            // 10 diamonds is exactly this anchor's price for one minute. The balance of 9 after
            // the gift shows that this gift cost 1.
            me.diamonds = 10;
        }
        afterTapGuard();
        v.findViewById(R.id.rl_video).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(VideoInviteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        afterTapGuard();
        v.findViewById(R.id.iv_send_gift).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_give_gift_iv_give).performClick();
        waitUntil(() -> backend.state().find("10006").receiveGiftCount == 1);
        assertEquals(9, me.diamonds);
    }

    @Test
    public void womanSeesTheMenAndIsAskedToUploadAVideoInstead() throws Exception {
        registerNewUser(false);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        MainActivity main = start(MainActivity.class);
        ViewPager pager = openSquare(main);
        // A woman's square holds only 2 pages, the men's videos.
        assertEquals(2, pager.getAdapter().getCount());
        View v = page(main, 0).getView();
        assertEquals("孤独的行者", ((TextView) v.findViewById(R.id.tv_name)).getText().toString());
        for (int id : new int[]{R.id.rl_avatar, R.id.ll_chat}) {
            // The toast is reset before each tap, so each assertion sees the toast produced by
            // that tap.
            ShadowToast.reset();
            v.findViewById(id).performClick();
            assertEquals("快去上传视频，提高曝光", ShadowToast.getTextOfLatestToast());
        }
        idleFor(200);
        assertTrue(me.follows.isEmpty() && me.greeted.isEmpty());
        // The prompt is the only result: the user follows no one, greets no one and starts no
        // activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void squareLeavesOutBlockedUsersAndKnowsAnEarlierGreeting() throws Exception {
        registerNewUser(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        // The earlier greeting and the block by 10005 are set before MainActivity starts, so the
        // first load already reflects them.
        synchronized (backend) {
            me.greeted.add(10006L);
            backend.state().find("10005").blocks.add(me.guid);
        }
        MainActivity main = start(MainActivity.class);
        ViewPager pager = openSquare(main);
        // No loaded video comes from 10005, the user who blocked the viewer.
        for (VideoSquare video : ((VideoListAdapter) pager.getAdapter()).getVideos()) {
            assertTrue(video.getUserBase().getGuid() != 10005);
        }
        View v = page(main, 0).getView();
        assertEquals("已打招呼", ((TextView) v.findViewById(R.id.tv_chat)).getText().toString());
        assertFalse(v.findViewById(R.id.ll_chat).isClickable());
    }

    /**
     * Taps the video tab, waits until the pager exists and has at least one page, then idles 100
     * ms so the first page's fragment is laid out.
     */
    private static ViewPager openSquare(MainActivity main) {
        ViewGroup tabs = main.findViewById(R.id.main_tab);
        tabs.getChildAt(MainActivity.TAB_VIDEO).performClick();
        waitUntil(() -> main.findViewById(R.id.vvp_video_list) != null
                && ((ViewPager) main.findViewById(R.id.vvp_video_list)).getAdapter().getCount() > 0);
        ViewPager pager = main.findViewById(R.id.vvp_video_list);
        idleFor(100);
        return pager;
    }

    /**
     * Searches the square fragment's child fragments and chooses one by its user-visible hint.
     * Index 0 returns the visible page, and any other index returns the first page found that is
     * not visible.
     */
    private static VideoRoomFragment page(MainActivity main, int index) {
        Fragment square = main.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_VIDEO);
        for (Fragment f : square.getChildFragmentManager().getFragments()) {
            if (f instanceof VideoRoomFragment && f.getUserVisibleHint() == (index == 0)) return (VideoRoomFragment) f;
        }
        throw new AssertionError("no page " + index);
    }

    /** The square's buttons ignore a tap within a second of the last. */
    private static void afterTapGuard() throws InterruptedException {
        // Advances the Robolectric looper clock 1100 ms and also sleeps 1100 ms of real time, so
        // the one-second guard has passed whichever clock it reads.
        idleFor(1100);
        Thread.sleep(1100);
    }
}
