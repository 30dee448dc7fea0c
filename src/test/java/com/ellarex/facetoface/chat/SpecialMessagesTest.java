/*
 * Tests chat messages that carry more than plain text: a private photo that an anchor sends behind
 * a gift, a link and an album photo. Photos go through GetPhotoActivity, and the test answers its
 * pick request with a shadow result carrying the URI of a file written to the cache directory. The
 * locked-photo test spans two logins: the anchor sends and logs out, then the man unlocks. The
 * backend holds the message and his diamonds between the two logins.
 */
package com.ellarex.facetoface.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ellarex.backend.ChatEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.CommonWebActivity;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.AskGiftsActivity;
import com.ellarex.facetoface.ui.personalcenter.SetPriceActivity;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.library.util.SharedPrefsUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Sending a photo, acting on special messages (a locked photo, a link). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNotificationSound.class)
public class SpecialMessagesTest extends ChatTestSupport {

    @Test
    public void aLockedPhotoIsUnlockedWithItsGiftAndShownInTheClear() throws Exception {
        // the anchor sends a private photo from her price page's gift requests
        MainActivity hers = loginAs("10001");
        ((ViewGroup) hers.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_PERSON).performClick();
        idleFor(20);
        android.support.v4.app.Fragment person = hers.getSupportFragmentManager().findFragmentByTag("main_tab_" + MainActivity.TAB_PERSON);
        // Waits both for the person fragment's view and for AccountDao to hold a pic with id "4"
        // before following the price row.
        waitUntil(() -> person.getView() != null && AccountDao.getInstance().findPic("4") != null);
        person.getView().findViewById(R.id.person_price_layout).performClick();
        SetPriceActivity price = next(hers, SetPriceActivity.class);
        price.findViewById(R.id.activity_set_price_ll_gifts_zhuanqian).performClick();
        AskGiftsActivity ask = next(price, AskGiftsActivity.class);
        // fewer than three gift ids stored: the row opens nothing, and nothing breaks
        String ids = SharedPrefsUtils.getString2(ask, "askGiftPhoto", "askGiftPhoto", null);
        SharedPrefsUtils.putString2(ask, "askGiftPhoto", "askGiftPhoto", "4");
        Dialog before = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.ask_gifts_ll_private_photo).performClick();
        // The latest dialog being the same object shows the row opened no new dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        SharedPrefsUtils.putString2(ask, "askGiftPhoto", "askGiftPhoto", ids);
        // With the ids restored, the row opens the private-photo dialog, whose add-photo button
        // starts the picker.
        ask.findViewById(R.id.ask_gifts_ll_private_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.send_private_photo_iv_add_photo).performClick();
        GetPhotoActivity picker = next(ask, GetPhotoActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // from the album
        // A small file is written to the cache directory, and its file URI is returned as
        // RESULT_OK for the request the picker started, as an album would return it.
        File photo = new File(ask.getCacheDir(), "private.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) dialog.findViewById(R.id.send_private_photo_text_input)).setText("只给你看");
        dialog.findViewById(R.id.send_private_photo_btn_sure).performClick();
        // The success toast is awaited before logging out, so the message is on the server when
        // the man logs in.
        waitUntil(() -> "发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        logOut(hers);

        MainActivity main = loginAs("10009");
        ChatActivity chat = ChatTest.openChatFromList(main);
        RecyclerView list = laidOut(chat.findViewById(R.id.chat_list));
        // Row 0 of his chat is her locked photo; tapping it asks for confirmation, and the prompt
        // must mention 私密照片.
        list.getChildAt(0).findViewById(R.id.item_chat_private_image_left).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("私密照片"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "解锁成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        synchronized (backend) {
            assertEquals(190, backend.state().find("10009").diamonds);   // her first photo gift, 4, costs 10
            // After unlocking, the server recorded an unlock entry keyed with his id first,
            // "10009:" followed by the rest of the key.
            assertTrue(ChatEndpoints.of(backend).unlocked.iterator().next().startsWith("10009:"));
        }
        // the chat reloads and the photo opens in the viewer now
        idleFor(200);
        // The same row, bound again after the reload, now starts VideoPlayerActivity instead of
        // the unlock prompt.
        laidOut(list).getChildAt(0).findViewById(R.id.item_chat_private_image_left).performClick();
        assertEquals("com.ellarex.facetoface.ui.chat.VideoPlayerActivity",
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkMessageOpensTheWebPage() throws Exception {
        MainActivity main = loginAs("10009");
        // The extension isUrl=1 marks the text as a link, and tapping the left-hand text bubble
        // opens CommonWebActivity.
        receive("10001", "http://server.example/help.html", ext("isUrl", 1));
        ChatActivity chat = ChatTest.openChatFromList(main);
        laidOut(chat.findViewById(R.id.chat_list)).getChildAt(0).findViewById(R.id.item_chat_text_left).performClick();
        assertEquals(CommonWebActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoFromTheAlbumIsUploadedAndSent() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "发张照片看看", null);
        ChatActivity chat = ChatTest.openChatFromList(main);
        // The album button opens GetPhotoActivity; answering its request with a file URI makes the
        // chat upload and send the image.
        chat.findViewById(R.id.chat_album).performClick();
        GetPhotoActivity picker = next(chat, GetPhotoActivity.class);
        File photo = new File(chat.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4});
        }
        Intent asked = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(asked, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The image becomes item 1 after the received text, the server records a message of kind
        // "image", and the SDK conversation ends with an IMAGE message.
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals(EMMessage.Type.IMAGE, ((EMMessage) chat.getAdapter().getItems().get(1)).getType());
        waitUntil(() -> !ChatEndpoints.of(backend).messages.isEmpty());
        assertEquals("image", ChatEndpoints.of(backend).messages.get(0).kind);
        waitUntil(() -> EMClient.getInstance().chatManager().getConversation("10001").getLastMessage().getType() == EMMessage.Type.IMAGE);
    }
}
