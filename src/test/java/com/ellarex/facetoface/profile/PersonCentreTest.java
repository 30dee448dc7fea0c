/*
 * Robolectric tests of the personal-centre fragment held in `person`. Each test opens the tab
 * through openPersonTab, sometimes with a lambda that sets the user's fields first. It then reads
 * views by id, clicks rows and checks which activity the host `main` starts next. Robolectric's
 * getNextStartedActivity removes the intent it returns, so each check consumes one start.
 */
package com.ellarex.facetoface.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.pay.activity.MyDiamondActivity;
import com.ellarex.facetoface.ui.photo.BigPhotoActivity;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.personalcenter.AuthenticationActivity;
import com.ellarex.facetoface.ui.pay.activity.MyWalletActivity;
import com.ellarex.facetoface.ui.personalcenter.SetPriceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My personal centre on MainActivity's tab 4; changing my avatar. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest extends ProfileTestSupport {

    /**
     * Returns the visibility of a view inside the personal-centre fragment; an id missing from
     * that layout makes findViewById return null and the call throw.
     */
    private int visibility(int id) {
        return person.getView().findViewById(id).getVisibility();
    }

    @Test
    public void ordinaryUserSeesNameIdBalanceAndRechargeRows() throws Exception {
        openPersonTab(true, false);
        assertEquals(me().nickName, text(R.id.person_user_name));
        // The id row shows the account after the prefix "ID：", which uses a full-width colon, so
        // an ASCII colon would not match.
        assertEquals("ID：" + me().account, text(R.id.person_user_id));
        // An ordinary user gets the recharge and diamond rows while withdraw and price stay GONE;
        // the anchor test below checks the reverse.
        assertEquals(View.VISIBLE, visibility(R.id.person_recharge));
        assertEquals(View.GONE, visibility(R.id.person_withdraw));
        assertEquals(View.GONE, visibility(R.id.person_price_layout));
        assertEquals(View.VISIBLE, visibility(R.id.person_fragment_rl_mydiamond));
        person.getView().findViewById(R.id.person_recharge).performClick();
        // Reading the next started activity here takes the MyDiamondActivity intent off the queue,
        // so the later next(main, …) call sees only the verification start.
        assertEquals(MyDiamondActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // never applied for verification: the row opens AuthenticationActivity
        synchronized (backend) {
            // auditStatus is written while holding the lock on backend; onResume then makes the
            // fragment show the row again, and waitUntil polls until it reads "我的认证".
            me().auditStatus = -1;
        }
        person.onResume();
        waitUntil(() -> text(R.id.person_fragment_tv_renzheng).equals("我的认证"));
        person.getView().findViewById(R.id.person_fragment_ll_authentication).performClick();
        next(main, AuthenticationActivity.class);
    }

    @Test
    public void anchorSeesPriceRowLifetimeVipAndAlbum() throws Exception {
        // The lambda makes the user an anchor (userType 1) with vipDays -1, a video price of 30, a
        // voice price of 20 and two album photos.
        openPersonTab(false, u -> {
            u.userType = 1;
            u.vipDays = -1;
            u.price = 30;
            u.audioPrice = 20;
            backend.state().addPhoto(u, "img/gen/album-1.png");
            backend.state().addPhoto(u, "img/gen/album-2.png");
        });
        // vipDays -1 is shown as "永久免费" rather than a number of days.
        assertEquals("永久免费", text(R.id.person_fragment_tv_kaitong));
        assertEquals(View.VISIBLE, visibility(R.id.person_price_layout));
        assertEquals(View.VISIBLE, visibility(R.id.person_withdraw));
        assertEquals(View.GONE, visibility(R.id.person_recharge));
        person.getView().findViewById(R.id.person_withdraw).performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the album: tapping the second photo opens it large
        RecyclerView album = person.getView().findViewById(R.id.person_fragment_recyclerview);
        // Both the adapter count and the laid-out child count must reach 2, because getChildAt(1)
        // needs the second row to exist as a view, not only as data.
        waitUntil(() -> album.getAdapter().getItemCount() == 2 && album.getChildCount() == 2);
        album.getChildAt(1).performClick();
        BigPhotoActivity big = next(main, BigPhotoActivity.class);
        // The index label counts from 1, so the second of two photos reads "2/2".
        assertEquals("2/2", ((TextView) big.findViewById(R.id.big_photo_tv_index)).getText().toString());
        // the price row hands the prices shown to the price screen
        person.getView().findViewById(R.id.person_price_layout).performClick();
        SetPriceActivity price = next(main, SetPriceActivity.class);
        assertEquals("30", ((TextView) price.findViewById(R.id.activity_set_price_tv_video_price)).getText().toString());
        assertEquals("20", ((TextView) price.findViewById(R.id.activity_set_price_tv_voice_price)).getText().toString());
    }

    @Test
    public void underReviewTheVerificationRowOnlySaysSo() throws Exception {
        openPersonTab(true, u -> {
            u.auditStatus = 0;
            u.showStatus = 1;
        });
        waitUntil(() -> text(R.id.person_fragment_tv_renzheng).equals("审核中"));
        // Earlier starts are cleared so the assertNull below proves that this click starts
        // nothing.
        shadowOf(main).clearNextStartedActivities();
        person.getView().findViewById(R.id.person_fragment_ll_authentication).performClick();
        assertEquals("审核中......", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void changingMyAvatarUploadsThePickedPhoto() throws Exception {
        openPersonTab(false, false);
        java.io.File photo = file("me.jpg", 2048);
        person.getView().findViewById(R.id.person_user_avatar).performClick();
        GetPhotoActivity picker = next(main, GetPhotoActivity.class);
        pickFromAlbum(picker, photo);
        // The upload is awaited by polling until the backend sets avatar, and the stored value
        // ends with the picked file's name.
        waitUntil(() -> me().avatar != null);
        assertTrue(me().avatar.endsWith("me.jpg"));
        assertTrue(picker.isFinishing());
        // the new avatar is the one the app keeps for itself
        waitUntil(() -> backend.state().url(me().avatar).equals(UserPreference.getSmallImage()));
        assertNotNull(UserPreference.getSmallImage());
        assertEquals(main.getString(R.string.person_picture_check), ShadowToast.getTextOfLatestToast());
    }
}
