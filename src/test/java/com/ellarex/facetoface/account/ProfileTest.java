/*
 * Walks a new user through completing the profile after registration, reading the backend's record
 * of that user to check what was saved. The man's path needs an age and a city and lands on the
 * main screen. The woman's path also needs a nickname and an avatar, and it goes through the tag
 * screen first. Each missing field is checked by tapping finish and reading the latest toast, so
 * the toast order in each test follows the order in which the screen checks its fields. pickAge,
 * pickCity and pickAvatar replay the user's taps on each picker.
 */
package com.ellarex.facetoface.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.register.CompleteInfoActivity;
import com.ellarex.facetoface.ui.register.CompleteSelfhoodInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Completing the profile after registration; a woman's tags. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

    @Test
    public void manPicksAgeAndCityThenReachesMain() throws Exception {
        // me is fetched once, and its fields are read after the requests, so the test expects the
        // backend to update this same record object.
        CompleteInfoActivity info = registerNewUser(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        // With nothing filled in, the age is the first thing asked for.
        assertEquals("请选择你的年龄", ShadowToast.getTextOfLatestToast());

        pickAge(info);
        // no location fix here: the screen asks for a city by hand
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        // The first finish tap without a city gives one toast and the second gives another, so the
        // screen's state changes between the taps. The test pins both messages in that order.
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // The city shown on screen becomes the value expected in the backend record.
        String city = pickCity(info);

        info.findViewById(R.id.complete_info_btn_finish).performClick();
        waitForStart(info);
        MainActivity main = next(info, MainActivity.class);
        assertTrue(info.isFinishing());
        // The value 22 is the age picker's preselected entry, which pickAge confirms without
        // scrolling.
        assertEquals(22, me.age);
        assertEquals(city, me.city);
        assertEquals(me.nickName, UserPreference.getNickname());
        // The preference keeps the age as a string, so the same 22 is compared as "22".
        assertEquals("22", UserPreference.getAge());
        // the main screen starts up: home data, and the free video call offered to a new man
        waitUntil(() -> me.freeCallOffered && ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && d.findViewById(R.id.dialog_make_free_call_rl_accept) != null));
        // The main screen stays open after the free-call dialog appears.
        assertTrue(!main.isFinishing());
    }

    @Test
    public void womanAddsNicknameAvatarCityAndTags() throws Exception {
        CompleteInfoActivity info = registerNewUser(false);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        pickAge(info);
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        // For a woman, the nickname is checked after the age.
        assertEquals("请填写你的昵称", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.complete_info_et_nickname)).setText("小满");
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        assertEquals("请上传你的头像", ShadowToast.getTextOfLatestToast());

        pickAvatar(info);
        // The upload runs in the background, so the test waits for the backend to record an avatar
        // before it taps finish.
        waitUntil(() -> me.avatar != null);
        // As in the man's path, a finish tap without a city comes before the city is picked, and
        // pickCity first asserts that the city row is visible.
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        String city = pickCity(info);
        info.findViewById(R.id.complete_info_btn_finish).performClick();
        waitForStart(info);
        CompleteSelfhoodInfoActivity tags = next(info, CompleteSelfhoodInfoActivity.class);
        assertEquals("小满", me.nickName);
        assertEquals(city, me.city);
        // The stored image reference ends with the avatar name the backend saved.
        assertTrue(UserPreference.getMiddleImage().endsWith(me.avatar));

        // the women's tags fill the three groups, in the order the dictionary gives them
        RadioButton first = tags.findViewById(R.id.complete_info_first_rb1);
        RadioButton second = tags.findViewById(R.id.complete_info_second_rb0);
        // One button is taken from each of the three groups (rb1, rb0, rb2), and only the first
        // button's label is checked.
        RadioButton third = tags.findViewById(R.id.complete_info_third_rb2);
        assertEquals("可爱", first.getText().toString());
        first.performClick();
        second.performClick();
        tags.findViewById(R.id.complete_selfhood_info_btn_finish).performClick();
        // Two picked tags are refused, because the screen requires three.
        assertEquals("请选择3个标签", ShadowToast.getTextOfLatestToast());
        third.performClick();
        tags.findViewById(R.id.complete_selfhood_info_btn_finish).performClick();
        next(tags, MainActivity.class);
        waitUntil(() -> me.tags.size() == 3);
        // The backend stores the codes of the three tags in group order.
        assertEquals(Arrays.asList("402", "409", "415"), me.tags);
    }

    private static void pickAge(CompleteInfoActivity info) {
        info.findViewById(R.id.complete_info_ll_age).performClick();
        // Confirming without scrolling keeps the preselected age. idleFor(20) lets the dialog
        // close and the age text update before it is read.
        dialog(info, "age_select").getView().findViewById(R.id.dialog_age_sure).performClick();
        idleFor(20);
        assertEquals("22", ((TextView) info.findViewById(R.id.complete_info_tv_age)).getText().toString());
    }

    /** Picks the city the picker offers first; returns the city shown. */
    private static String pickCity(CompleteInfoActivity info) {
        // A hidden city row would fail here rather than silently ignore the tap.
        assertEquals(View.VISIBLE, info.findViewById(R.id.complete_info_ll_location).getVisibility());
        info.findViewById(R.id.complete_info_ll_location).performClick();
        // Confirming without moving the wheels picks the first city offered.
        dialog(info, "twoLocationSelectDialog").getView().findViewById(R.id.dialog_three_wheel_sure).performClick();
        idleFor(20);
        String city = ((TextView) info.findViewById(R.id.complete_info_tv_location)).getText().toString();
        assertTrue(!city.isEmpty());
        return city;
    }

    /** Taps the avatar and picks a photo from the album, as the system picker hands it back. */
    private static void pickAvatar(CompleteInfoActivity info) throws Exception {
        info.findViewById(R.id.complete_info_iv_avatar).performClick();
        GetPhotoActivity picker = next(info, GetPhotoActivity.class);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the second entry of the chooser, the album choice in this flow.
        shadowOf(chooser).clickOnItem(1);
        // The request the picker started is needed so the fake result can be routed back to it.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("avatar", ".png");
        // A small temporary file with a few bytes is enough to give the picker a real file Uri to
        // return.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker closes itself once it has handled the result.
        assertTrue(picker.isFinishing());
    }
}
