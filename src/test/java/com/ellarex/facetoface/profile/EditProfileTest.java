/*
 * Drives EditInfoActivity with Robolectric against the test backend, whose record of the logged-in
 * user `me()` reads. Each test registers a user, opens the personal centre, taps into the edit
 * screen, and then checks both the screen and the backend record. One test covers the nickname
 * dialog and the words field, which are saved when back is tapped. The other covers the album
 * dialog's grid, where an empty slot, a drag and the header lead to uploads, a new order and a new
 * video. Pickers get their results through the activity shadow, so no gallery or recorder runs.
 */
package com.ellarex.facetoface.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.detail.EditInfoActivity;
import com.ellarex.facetoface.ui.detail.adapter.NewAlbumAdapter;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.photo.GetVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Editing my profile and album on EditInfoActivity, from the personal centre's "编辑资料". */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends ProfileTestSupport {

    /**
     * Taps the user row of the personal centre and waits until the edit screen's nickname matches
     * the backend record, so callers begin only once the screen has loaded. openPersonTab must
     * have run first, because it sets `person` and `main`.
     */
    private EditInfoActivity openEditInfo() {
        person.getView().findViewById(R.id.person_fragment_ll_person_user).performClick();
        EditInfoActivity edit = next(main, EditInfoActivity.class);
        waitUntil(() -> me().nickName.equals(((TextView) edit.findViewById(R.id.edit_info_base_tv_nickname)).getText().toString()));
        return edit;
    }

    @Test
    public void editedNicknameAndWordsAreSavedOnBack() throws Exception {
        // The overload with two booleans maps anchor false to userType 0, so this is a female user
        // who is not an anchor.
        openPersonTab(false, false);
        EditInfoActivity edit = openEditInfo();
        // a blank nickname is refused by the nickname dialog
        edit.findViewById(R.id.edit_info_base_rl_nickname).performClick();
        // Runs the main looper so that the dialog fragment shown by the click is committed and can
        // be found by its tag.
        idleFor(20);
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("doubleBtnDialog");
        ((EditText) dialog.getView().findViewById(R.id.dialog_two_btn_content)).setText("   ");
        // A nickname of only spaces is refused with a toast and the dialog stays open, so the same
        // dialog's field is reused below.
        dialog.getView().findViewById(R.id.dialog_two_btn_sure).performClick();
        assertEquals("请填写你的昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getView().findViewById(R.id.dialog_two_btn_content)).setText("小雨点");
        dialog.getView().findViewById(R.id.dialog_two_btn_sure).performClick();
        idleFor(20);
        ((EditText) edit.findViewById(R.id.et_ownwords)).setText("喜欢旅行");
        // The words are typed without any save step; tapping back is what sends both fields, so
        // the test waits until the activity is finishing before it reads the backend.
        edit.findViewById(R.id.edit_info_rl_back).performClick();
        waitUntil(edit::isFinishing);
        assertEquals("小雨点", me().nickName);
        assertEquals("喜欢旅行", me().ownWords);
        // the personal centre shows the new name
        waitUntil(() -> text(R.id.person_user_name).equals("小雨点"));
    }

    @Test
    public void albumPhotosAreUploadedReorderedAndVideoShowReplaced() throws Exception {
        // The consumer runs under the backend lock before MainActivity starts, so the album
        // already holds one photo when the screen first loads.
        openPersonTab(true, u -> backend.state().addPhoto(u, "img/gen/old.png"));
        EditInfoActivity edit = openEditInfo();
        edit.findViewById(R.id.edit_info_rl_album).performClick();
        Dialog albumDialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = findGrid(albumDialog);
        NewAlbumAdapter adapter = (NewAlbumAdapter) grid.getAdapter();
        // header + the photo + one empty slot
        waitUntil(() -> adapter.getData().size() == 2 && grid.getChildCount() == 3);

        // tap the empty slot: a photo from the gallery is added
        grid.getChildAt(2).performClick();
        GetPhotoActivity picker = next(edit, GetPhotoActivity.class);
        // pickFromAlbum picks item 1 of the picker's chooser and returns the URI of the 1500-byte
        // cache file as a RESULT_OK result.
        pickFromAlbum(picker, file("new.jpg", 1500));
        waitUntil(() -> me().album.size() == 2);
        assertTrue(me().album.get(1).url.endsWith("new.jpg"));
        // After the upload the data holds 3 items and the grid shows 4 children: the header, two
        // photos and the empty slot.
        waitUntil(() -> adapter.getData().size() == 3 && grid.getChildCount() == 4);

        // drag the first photo onto the second: the order is sent
        long first = me().album.get(0).guid;
        // Adapter position 0 is the header, so positions 1 and 2 are the first and second photos.
        RecyclerView.ViewHolder a = grid.findViewHolderForAdapterPosition(1), b = grid.findViewHolderForAdapterPosition(2);
        // The adapter's drag callbacks are called directly, in start, moving and end order,
        // instead of through a touch gesture. The new order shows up on the backend only after
        // these calls.
        adapter.onItemDragStart(a);
        adapter.onItemDragMoving(a, b);
        adapter.onItemDragEnd(a);
        waitUntil(() -> me().album.get(1).guid == first);

        // the header's video: recorded, handed back as ShortRecordActivity would
        grid.getChildAt(0).findViewById(R.id.iv_record).performClick();
        GetVideoActivity videoPicker = next(edit, GetVideoActivity.class);
        // Item 0 of the video chooser, unlike the item 1 that pickFromAlbum uses, produces the
        // request that the recorder's result is handed back to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent request = shadowOf(videoPicker).getNextStartedActivityForResult().intent;
        File video = file("clip.mp4", 4000), thumb = file("clip.jpg", 500);
        // The result carries the video path, the duration as the string "7", and the thumbnail
        // path.
        shadowOf(videoPicker).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("videoFilePath", video.getAbsolutePath()).putExtra("duration", "7")
                .putExtra("bitmapFilePath", thumb.getAbsolutePath()));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        BackendState.VideoShow show = me().videoShows.get(0);
        assertEquals(7, show.videoSeconds);
        assertEquals("00:07", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_video_time)).getText().toString());
    }

    /**
     * The album dialog's grid has no id of its own. It is taken as the first child of the dialog's
     * content view.
     */
    private static RecyclerView findGrid(Dialog dialog) {
        return (RecyclerView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
