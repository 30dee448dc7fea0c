/*
 * Robolectric tests of flows reached from the personal centre: a video show with a voice intro, a
 * verification clip, prices, gift requests and sharing. Camera, recorder and picker activities
 * cannot run here. Each test therefore takes the intent an activity started for a result and
 * answers it with files made by file(), or writes the clip file itself. Touch helpers hold buttons
 * by sending a down event and letting the looper run in 10 ms steps. Results are awaited with
 * waitUntil and read from backend and me().
 */
package com.ellarex.facetoface.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ellarex.backend.ProfileEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.ui.personalcenter.AskGiftsActivity;
import com.ellarex.facetoface.ui.personalcenter.AuthenticationActivity;
import com.ellarex.facetoface.ui.personalcenter.PlayActivity;
import com.ellarex.facetoface.ui.personalcenter.RecordActivity;
import com.ellarex.facetoface.ui.personalcenter.SetPriceActivity;
import com.ellarex.facetoface.ui.personalcenter.ShareActivity;
import com.ellarex.facetoface.ui.personalcenter.ShareRuleActivity;
import com.ellarex.facetoface.ui.personalcenter.VideoShowActivity;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.photo.GetVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/** Video show, verification, prices, asking for gifts, sharing: from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class ShowVerifyPriceTest extends ProfileTestSupport {

    /** On GetVideoActivity: "录制视频", and the clip handed back as ShortRecordActivity would. */
    private static void recordVideo(Activity picker, String name, String seconds) throws Exception {
        // Item 0 of the latest alert dialog is the record choice. Its for-result intent is
        // answered with RESULT_OK and the extras videoFilePath, duration (seconds as a string) and
        // bitmapFilePath. idleFor(20) then lets the picker pass the clip on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("videoFilePath", file(name + ".mp4", 5000).getAbsolutePath()).putExtra("duration", seconds)
                .putExtra("bitmapFilePath", file(name + ".jpg", 600).getAbsolutePath()));
        idleFor(20);
    }

    private static void touch(android.view.View v, int action) {
        // Sends one MotionEvent at (0, 0) with equal down and event times; only the action differs
        // between calls, so a hold is timed by the idling done between a down and its up or
        // cancel.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    @Test
    public void incompleteVerificationUploadsAVideoShowWithVoiceAndWords() throws Exception {
        openPersonTab(false, false); // new users: auditStatus 0, showStatus -1
        waitUntil(() -> text(R.id.person_fragment_tv_renzheng).equals("认证不完整..."));
        person.getView().findViewById(R.id.person_fragment_ll_authentication).performClick();
        VideoShowActivity show = next(main, VideoShowActivity.class);
        // Committing before any video, voice or words is refused with a toast, and the activity
        // stays open.
        show.findViewById(R.id.rl_video_show_commit).performClick();
        assertEquals("请先完善资料再上传", ShadowToast.getTextOfLatestToast());

        show.findViewById(R.id.iv_record).performClick();
        // The duration "8" becomes the 8 seconds asserted on the stored video show at the end.
        recordVideo(next(show, GetVideoActivity.class), "show", "8");
        show.findViewById(R.id.rl_playview).performClick();
        assertTrue(next(show, PlayActivity.class) != null);

        // hold the voice button for 3 s
        show.findViewById(R.id.rl_voice).performClick();
        Dialog voice = ShadowDialog.getLatestDialog();
        // a hold the system cancels after 1 s is too short: refused, and the microphone let go
        touch(voice.findViewById(R.id.iv_voice), MotionEvent.ACTION_DOWN);
        // 100 turns of idleFor(10) make the 1 s hold; recorder() returning null afterwards shows
        // the recorder was released.
        for (int i = 0; i < 100; i++) idleFor(10);
        touch(voice.findViewById(R.id.iv_voice), MotionEvent.ACTION_CANCEL);
        assertEquals(show.getString(R.string.voice_limit), ShadowToast.getTextOfLatestToast());
        assertNull(recorder());
        touch(voice.findViewById(R.id.iv_voice), MotionEvent.ACTION_DOWN);
        // 300 turns of idleFor(10) make a 3 s hold, which the activity shows as "3秒" once the
        // finger is lifted.
        for (int i = 0; i < 300; i++) idleFor(10);
        touch(voice.findViewById(R.id.iv_voice), MotionEvent.ACTION_UP);
        assertEquals("3秒", ((TextView) show.findViewById(R.id.tv_reply_sound)).getText().toString());
        // MediaRecorder writes nothing under Robolectric: the clip is put where the recorder wrote it
        java.lang.reflect.Field soundPath = VideoShowActivity.class.getDeclaredField("soundPath");
        // soundPath is private, so reflection reads the path the recorder was given; writing 800
        // bytes there gives the upload a non-empty clip.
        soundPath.setAccessible(true);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream((String) soundPath.get(show))) {
            out.write(new byte[800]);
        }
        ((EditText) show.findViewById(R.id.et_ownwords)).setText("一起看星星");
        show.findViewById(R.id.rl_video_show_commit).performClick();
        // The commit is done once the activity finishes: showStatus becomes 1, and the words land
        // at index 2 of voiceIntro for this user's guid.
        waitUntil(show::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, me().showStatus);
        assertEquals(8, me().videoShows.get(0).videoSeconds);
        assertEquals("一起看星星", backend.profile().voiceIntro(me().guid)[2]);
    }

    @Test
    public void verificationSendsPhotoAndTheRecordedCodeClip() throws Exception {
        // With auditStatus -1 the row reads "我的认证" and opens AuthenticationActivity instead of the
        // video show.
        openPersonTab(false, u -> u.auditStatus = -1);
        waitUntil(() -> text(R.id.person_fragment_tv_renzheng).equals("我的认证"));
        person.getView().findViewById(R.id.person_fragment_ll_authentication).performClick();
        AuthenticationActivity auth = next(main, AuthenticationActivity.class);
        auth.findViewById(R.id.activity_authentication_iv_avatar).performClick();
        pickFromAlbum(next(auth, GetPhotoActivity.class), file("face.jpg", 900));
        auth.findViewById(R.id.activity_authentication_iv_record).performClick();
        // RecordActivity's camera can't run here: its output file and result are handed back as it would
        Intent record = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        // The clip is written to the path RecordActivity was given in its URL extra, with missing
        // folders created first, so the file exists when the result comes back.
        File clip = new File(record.getStringExtra("URL"));
        clip.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(clip)) {
            out.write(new byte[3000]);
        }
        // Result code 2001 carries the same URL and a videoNumber of "3 3 7 0". The stored
        // application holds "3370", so the spaces are dropped on the way.
        shadowOf(auth).receiveResult(record, 2001, new Intent().putExtra("URL", clip.getAbsolutePath()).putExtra("videoNumber", "3 3 7 0"));
        auth.findViewById(R.id.activity_authentication_tv_commit).performClick();
        waitUntil(auth::isFinishing);
        assertEquals("提交成功，审核中......", ShadowToast.getTextOfLatestToast());
        ProfileEndpoints.Application a = backend.profile().applications().get(0);
        assertEquals("3370", a.videoNumber);
        assertEquals(0, me().auditStatus);
    }

    @Test
    public void anchorSetsPricesAndAsksForGifts() throws Exception {
        openPersonTab(false, true);
        waitUntil(() -> AccountDao.getInstance().findPic("13") != null);
        person.getView().findViewById(R.id.person_price_layout).performClick();
        SetPriceActivity price = next(main, SetPriceActivity.class);
        ((SeekBar) price.findViewById(R.id.setting_range_seekBar)).setProgress(15);
        ((SeekBar) price.findViewById(R.id.setting_range_seekBar_voice)).setProgress(5);
        price.findViewById(R.id.set_price_tv_sure).performClick();
        // The bars are set to 15 and 5, and the backend prices 25 and 15 are expected, so each bar
        // sits 10 below the price it sets. Both prices are polled until the backend holds them.
        waitUntil(() -> me().price == 25 && me().audioPrice == 15);
        waitUntil(() -> "价格修改成功".equals(ShadowToast.getTextOfLatestToast()));

        price.findViewById(R.id.activity_set_price_ll_gifts_zhuanqian).performClick();
        AskGiftsActivity ask = next(price, AskGiftsActivity.class);
        // secret message: empty text is refused, then sent with the first gift of the list
        ask.findViewById(R.id.ask_gifts_ll_secret_message).performClick();
        Dialog secret = ShadowDialog.getLatestDialog();
        // With no gift chosen and nothing entered, the sure button is refused with a toast and the
        // dialog stays open.
        secret.findViewById(R.id.ask_for_gifts_btn_sure).performClick();
        assertEquals("请先选择礼物并录制语音", ShadowToast.getTextOfLatestToast());
        // by voice, a hold the system cancels after 1 s is too short; then back to text
        secret.findViewById(R.id.ask_for_gifts_chat_switch).performClick();
        touch(secret.findViewById(R.id.ask_for_gifts_chat_voice), MotionEvent.ACTION_DOWN);
        for (int i = 0; i < 100; i++) idleFor(10);
        touch(secret.findViewById(R.id.ask_for_gifts_chat_voice), MotionEvent.ACTION_CANCEL);
        assertEquals(ask.getString(R.string.voice_limit), ShadowToast.getTextOfLatestToast());
        secret.findViewById(R.id.ask_for_gifts_chat_switch).performClick();
        ((EditText) secret.findViewById(R.id.ask_for_gifts_text_input)).setText("想听你唱歌");
        secret.findViewById(R.id.ask_for_gifts_btn_sure).performClick();
        // The backend records each sent request as a map with kind, giftId and content. The text
        // request carries giftId "1", the first gift.
        waitUntil(() -> backend.profile().giftRequests().size() == 1);
        Map<String, String> text = backend.profile().giftRequests().get(0);
        assertEquals("text", text.get("kind"));
        assertEquals("1", text.get("giftId"));
        assertEquals("想听你唱歌", text.get("content"));
        waitUntil(() -> !secret.isShowing());
        // private video: without a video it is refused; the third gift tile is chosen
        ask.findViewById(R.id.ask_gifts_ll_private_video).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        video.findViewById(R.id.send_video_btn_sure).performClick();
        assertEquals("请上传你自己的视频", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.send_video_iv_add_photo).performClick();
        // The 6 second clip comes back through GetVideoActivity the same way as the video show's,
        // this time started from the gift screen.
        recordVideo(next(ask, GetVideoActivity.class), "gift", "6");
        video.findViewById(R.id.send_video_ll_bixin).performClick();
        video.findViewById(R.id.send_video_btn_sure).performClick();
        waitUntil(() -> backend.profile().giftRequests().size() == 2);
        assertEquals("video", backend.profile().giftRequests().get(1).get("kind"));
        // The chosen bixin tile is stored with giftId "11".
        assertEquals("11", backend.profile().giftRequests().get(1).get("giftId"));
        waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareInvitesWithTheAccountAndOpensItsRules() throws Exception {
        openPersonTab(true, false);
        person.getView().findViewById(R.id.person_fragment_rl_share).performClick();
        ShareActivity share = next(main, ShareActivity.class);
        share.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser. The ACTION_SEND intent it wraps sits in EXTRA_INTENT,
        // and its text must include the user's account.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(me().account));
        idleFor(20); // back from the share sheet: ButterKnife takes taps again after the looper's turn
        share.findViewById(R.id.tv_rule_share).performClick();
        ShareRuleActivity rules = next(share, ShareRuleActivity.class);
        // The rules screen shows the first award count with "6元" in its text.
        assertTrue(((TextView) rules.findViewById(R.id.tv_award_1_count)).getText().toString().contains("6元"));
    }
}
