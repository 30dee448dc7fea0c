package com.ellarex.facetoface.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.ellarex.library.util.ActivityNavigator;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.robolectric.Shadows.shadowOf;

/** A VIP man sends a gift in a chat with an anchor; when his diamonds run short, the quick-buy dialog. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest extends PayTestSupport {

    /**
     * Kept so the quick-buy test can find the WeChat screen, which is started from the chat
     * itself.
     */
    private ChatActivity chat;

    /** 10009 (VIP, 200 diamonds) opens the gift dialog in his chat with anchor 10001, opened as a profile opens it. */
    private Dialog openGiftDialog() {
        MainActivity main = loginAs("10009");
        // The VIP flag must be stored before the chat opens; the gift flow here is for a VIP man.
        waitUntil(UserPreference::isVip);
        ActivityNavigator.getInstance().startActivityWithParcelable(main, ChatActivity.class,
                new ChatParams(10001L, "10001", "甜甜的小鹿", null, 0));
        chat = started(main, ChatActivity.class);
        View gifts = chat.findViewById(R.id.chat_activity_iv_send_gifts);
        waitUntil(gifts::isShown);
        gifts.performClick();
        // Lets the gift dialog show before latestDialog() picks it up.
        idleFor(50);
        return latestDialog();
    }

    /**
     * The lookup runs under the backend's lock, as every backend read in these tests does.
     */
    private BackendState.User user(String account) {
        synchronized (backend) {
            return backend.state().find(account);
        }
    }

    @Test
    public void giftSentInAChatMovesDiamondsToTheAnchor() {
        Dialog gifts = openGiftDialog();
        // the first gift (玫瑰, 1 diamond) is chosen; ten of them
        gifts.findViewById(R.id.dialog_give_gift_ll_add_num).performClick();
        // The quantity popup; its ll6 row gives ten, as the "10" to pay below confirms (10 × 1
        // diamond).
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.send_gifts_popuwindow_ll6).performClick();
        assertEquals("10", ((android.widget.TextView) gifts.findViewById(R.id.dialog_give_gift_tv_need_pay_dionmads)).getText().toString());
        gifts.findViewById(R.id.dialog_give_gift_iv_give).performClick();
        // The anchor's credit is awaited; then the sender has 200 − 10 = 190 left.
        waitUntil(() -> user("10001").diamonds == 10);
        assertEquals(190, user("10009").diamonds);
        assertEquals(10, user("10001").diamonds);
        assertEquals(1, user("10001").incomeRecords.size());
        // The local balance follows the backend's answer, so it can lag the backend.
        waitUntil(() -> PayPreference.getDionmadsNum() == 190); // the balance the backend answered
        // the anchor gets the gift as a chat message
        com.hyphenate.chat.EMConversation talk = com.hyphenate.chat.EMClient.getInstance().chatManager().getConversation("10001");
        // The conversation is fetched once; only its message list is polled.
        waitUntil(() -> talk != null && !talk.getAllMessages().isEmpty());
        String sent = ((com.hyphenate.chat.EMTextMessageBody) talk.getAllMessages().get(0).getBody()).getMessage();
        // The gift name and the quoted count "10" travel in the text body; the failure message
        // shows what was sent.
        assertTrue(sent, sent.contains("玫瑰") && sent.contains("\"10\""));
    }

    @Test
    public void giftBeyondTheBalanceOffersQuickBuyAndPaysWithWeChat() {
        Dialog gifts = openGiftDialog();
        // 1314 roses cost more than the 200 diamonds he has
        gifts.findViewById(R.id.dialog_give_gift_ll_add_num).performClick();
        // The ll1 row gives 1314 roses, 1314 diamonds, more than the 200 he holds.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.send_gifts_popuwindow_ll1).performClick();
        gifts.findViewById(R.id.dialog_give_gift_iv_give).performClick();
        // The quick-buy dialog is a new dialog, so the wait must skip the still-latest gift
        // dialog.
        waitUntil(() -> latestDialog() != gifts && latestDialog().isShowing());
        Dialog quick = latestDialog();
        // A refused gift moves no diamonds either way.
        assertEquals(200, user("10009").diamonds);
        assertEquals(0, user("10001").diamonds);
        RecyclerView packages = quick.findViewById(R.id.purchase_diamonds_recyclerview);
        waitUntil(() -> packages.getAdapter().getItemCount() == 6 && packages.getChildCount() > 1);
        packages.getChildAt(1).performClick(); // 300 diamonds
        quick.findViewById(R.id.purchase_diamonds_btn_sure).performClick();
        // No pay screen comes between; WeChat is started straight from the chat.
        WXPayEntryActivity wx = started(chat, WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        idleFor(20);
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("300"));
        // 200 held + 300 bought = 500.
        waitUntil(() -> user("10009").diamonds == 500);
    }
}
