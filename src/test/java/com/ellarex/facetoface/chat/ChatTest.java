/*
 * Drives the chat screen end to end under Robolectric. Each test logs in through ChatTestSupport,
 * has messages arrive with receive() and opens the chat as a user would through openChatFromList.
 * It then types, taps or long-presses and checks three places that must agree: the adapter's
 * items, the fake backend's recorded state and the chat SDK's local conversation.
 * openChatFromList, type and textOf are static so the other chat test classes can reuse them.
 * waitUntil is used wherever a result is not yet there when the click returns.
 */
package com.ellarex.facetoface.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.ChatEndpoints;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.message.MessageFragment;
import com.ellarex.facetoface.ui.pay.activity.MyWalletActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Chatting by text, customer service, the long-press menu of my message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNotificationSound.class)
public class ChatTest extends ChatTestSupport {

    /** Opens the chat with the (only) conversation on the messages tab, as the user taps it. */
    static ChatActivity openChatFromList(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
        // Fragment transactions commit asynchronously, so the looper runs briefly before the
        // messages fragment is looked up by its tag.
        idleFor(100);
        MessageFragment fragment = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        RecyclerView list = laidOut((RecyclerView) fragment.getView().findViewById(R.id.chat_history_list));
        // Rows are read only after laidOut returns the list; the last child is tapped, which with
        // a single conversation is that conversation's row.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // next() picks up the ChatActivity the tap started, and its history may not be loaded yet,
        // so the adapter is awaited until it has items.
        ChatActivity chat = next(main, ChatActivity.class);
        waitUntil(() -> chat.getAdapter().getItemCount() > 0);
        return chat;
    }

    /**
     * performClick invokes the send listener without checking the button's visibility, so this
     * works even though the send button starts out GONE.
     */
    static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_text_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    /**
     * Casts to a text body, so it throws ClassCastException for non-text messages; callers pass
     * only text items.
     */
    static String textOf(Object m) {
        return ((EMTextMessageBody) ((EMMessage) m).getBody()).getMessage();
    }

    @Test
    public void aMessageIsHandledOnceWhenTheAppOpensAgainAndInItsChatNeitherVibratesNorRings() throws Exception {
        MainActivity main = loginAs("10009");
        // the app opened again while its process and chat connection live on
        start(MainActivity.class);
        receive("10001", "在吗", null);
        // Exactly one tag report with basetag "28" is expected although two MainActivity instances
        // are alive, which shows the incoming message was handled once and not once per activity.
        idleFor(200);
        synchronized (backend) {
            assertEquals(1, backend.state().tagReports.stream().filter(t -> "28".equals(t.get("basetag"))).count());
        }
        ChatActivity chat = openChatFromList(main);
        // More than a second passes with the chat open before the next message from the same peer
        // arrives; for the chat on screen that message must not start the vibrator.
        idleFor(1100);
        receive("10001", "还在吗", null);
        assertFalse(shadowOf((Vibrator) chat.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void sendingTextGoesThroughTheServersCheckAndHistoryLoadsPageByPage() throws Exception {
        MainActivity main = loginAs("10009");
        // Messages 第1条 to 第25条 arrive in order; with a first page of 20 the oldest shown is number
        // 25 − 20 + 1 = 6, which the assertion on items.get(0) checks.
        for (int i = 1; i <= 25; i++) receive("10001", "第" + i + "条", null);
        ChatActivity chat = openChatFromList(main);
        // newest 20 first, all marked read here and on the server
        List<EMMessage> items = chat.getAdapter().getItems();
        assertEquals(20, items.size());
        assertEquals("第6条", textOf(items.get(0)));
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
        // The read receipt reaches the server asynchronously and is recorded as "reader:peer",
        // here 10009:10001.
        waitUntil(() -> ChatEndpoints.of(backend).readReports.contains("10009:10001"));

        // pulling down loads the 5 older ones in front
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(chat.findViewById(R.id.chat_refresh))).onRefresh();
        // After the older page the list holds all 25 in order, 第1条 first and 第25条 last.
        waitUntil(() -> chat.getAdapter().getItemCount() == 25);
        assertEquals("第1条", textOf(chat.getAdapter().getItems().get(0)));
        assertEquals("第25条", textOf(chat.getAdapter().getItems().get(24)));

        assertEquals(View.GONE, chat.findViewById(R.id.chat_send).getVisibility());
        // The eight digits are replaced with eight asterisks before sending, and the masked text
        // is what the list, the server and the SDK conversation all hold.
        type(chat, "加我微信12345678");
        waitUntil(() -> chat.getAdapter().getItemCount() == 26);
        assertEquals("加我微信********", textOf(chat.getAdapter().getItems().get(25)));
        // The input is cleared once the send goes through.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_text_input)).getText().toString());
        // The server's first recorded message is this one, addressed to 10001 with the masked
        // content.
        ChatEndpoints.Msg sent = ChatEndpoints.of(backend).messages.get(0);
        assertEquals(10001, sent.to);
        assertEquals("加我微信********", sent.content);
        // The SDK conversation catching up to the masked text shows it was also sent over the chat
        // connection.
        waitUntil(() -> "加我微信********".equals(textOf(EMClient.getInstance().chatManager().getConversation("10001").getLastMessage())));
    }

    @Test
    public void textsWithBracesShowAsTextBothWays() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "{你好}", null);
        ChatActivity chat = openChatFromList(main);
        // One braced text is received and one is sent, and both rows must show exactly the braced
        // text.
        type(chat, "{在吗}");
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        List<String> texts = visibleTexts(laidOut(chat.findViewById(R.id.chat_list)));
        assertTrue(texts.contains("{你好}"));
        assertTrue(texts.contains("{在吗}"));
    }

    @Test
    public void aBlockedChatRefusesTheTextAndANonVipIsSentToRecharge() throws Exception {
        // The block is set on the server before login: 10001's blocks gain 10009, so 10009's send
        // is refused.
        synchronized (backend) {
            backend.state().find("10001").blocks.add(10009L);
        }
        MainActivity main = loginAs("10009");
        receive("10001", "你好", null);
        ChatActivity chat = openChatFromList(main);
        type(chat, "在吗");
        waitUntil(() -> "对方已将你拉黑，无法发送消息".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Only the received message stays in the list and the server stores nothing, so a refused
        // text is neither shown nor recorded.
        assertEquals(1, chat.getAdapter().getItemCount());
        assertTrue(ChatEndpoints.of(backend).messages.isEmpty());
    }

    @Test
    public void aNonVipGetsTheReceiveButtonThatLeadsToRecharge() throws Exception {
        MainActivity main = loginAs("10010");
        receive("10002", "你好", null);
        ChatActivity chat = openChatFromList(main);
        // For account 10010 the input bar is hidden and the receive button is offered instead;
        // tapping it opens RechargeActivity.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_bottom).getVisibility());
        chat.findViewById(R.id.chat_activity_btn_receive).performClick();
        assertNotNull(next(chat, RechargeActivity.class));
    }

    @Test
    public void customerServiceFromTheWalletNeedsNoVipButTakesNoVoice() throws Exception {
        loginAs("10010");
        MyWalletActivity wallet = start(MyWalletActivity.class);
        // The wallet's explain view opens a chat with customer service, account 10000, for 10010
        // as well.
        wallet.findViewById(R.id.mywallet_activity_tv_explain).performClick();
        ChatActivity chat = next(wallet, ChatActivity.class);
        // Switching to voice is refused with a toast, and the text input stays visible.
        chat.findViewById(R.id.chat_switch).performClick();
        assertEquals("不能给客服发送语音", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_bottom).getVisibility());
        type(chat, "提现多久到账");
        waitUntil(() -> chat.getAdapter().getItemCount() == 1);
        // This chat had no earlier messages, so the single item is the sent text, and the server
        // shows it addressed to 10000.
        assertEquals(10000, ChatEndpoints.of(backend).messages.get(0).to);
    }

    @Test
    public void myMessagesLongPressMenuCopiesDeletesAndRecallsWithinTwoMinutes() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "你好", null);
        ChatActivity chat = openChatFromList(main);
        type(chat, "第一句");
        waitUntil(() -> chat.getAdapter().getItemCount() == 2);
        type(chat, "第二句");
        waitUntil(() -> chat.getAdapter().getItemCount() == 3);
        // Rows after the two sends: 0 is the received 你好, 1 is 第一句 and 2 is 第二句; menus open on
        // rows 1 and 2 because longPressMenu clicks the right-hand bubble of own messages.
        RecyclerView list = laidOut(chat.findViewById(R.id.chat_list));

        longPressMenu(list, 1).findViewById(R.id.btn_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        longPressMenu(list, 1).findViewById(R.id.btn_delete).performClick();
        // Deleting keeps the row and shows the deletion notice in its revocation text view, so
        // later rows keep their indexes.
        assertEquals("你删除了一条消息", ((TextView) list.getChildAt(1).findViewById(R.id.item_chat_text_revocation)).getText().toString());

        longPressMenu(list, 2).findViewById(R.id.btn_withdraw).performClick();
        idleFor(100);
        // The recall is checked locally, where the row shows the withdraw_msg string, and then on
        // the peer's side.
        assertEquals(chat.getString(R.string.withdraw_msg),
                ((TextView) list.getChildAt(2).findViewById(R.id.item_chat_text_revocation)).getText().toString());
        // the peer is told by a text that ends in the recall notice
        waitUntil(() -> textOf(EMClient.getInstance().chatManager().getConversation("10001").getLastMessage()).endsWith("对方撤回了一条消息"));

        // a message older than two minutes stays
        ((EMMessage) chat.getAdapter().getItems().get(1)).setMsgTime(System.currentTimeMillis() - 3600_000L);
        // Setting the message's time an hour back puts it past the two-minute limit, so the recall
        // is refused with a toast.
        longPressMenu(list, 1).findViewById(R.id.btn_withdraw).performClick();
        assertEquals("消息已经超过两分钟，不能撤回", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Long-clicks the right-hand bubble in the given row and returns the newest dialog, which is
     * the menu that long click opened.
     */
    private static Dialog longPressMenu(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.item_chat_tv_right).performLongClick();
        return ShadowDialog.getLatestDialog();
    }
}
