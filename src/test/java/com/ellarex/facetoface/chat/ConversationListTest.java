/*
 * Covers the messages tab of MainActivity. Messages arrive through receive(), openMessagesTab
 * opens and lays out the tab's conversation list, and rows, badges and edit-mode buttons are read
 * and clicked. Results are checked against the row views, the tab badge and the chat SDK's
 * conversation list. The greeters test needs two logins in a row: the man logs out once the
 * backend has recorded his greeting, and then the anchor logs in.
 */
package com.ellarex.facetoface.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.message.HelloPeopleActivity;
import com.ellarex.facetoface.ui.message.MessageFragment;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

/** Conversation list, deleting and marking read, the unread bar, the greeters of an anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNotificationSound.class)
public class ConversationListTest extends ChatTestSupport {

    /**
     * Takes the same route to the messages tab as ChatTest.openChatFromList but returns the
     * laid-out conversation list; the tab's fragment is found by the tag "main_tab_1".
     */
    private static RecyclerView openMessagesTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(MainActivity.TAB_MESSAGE).performClick();
        idleFor(100);
        MessageFragment fragment = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        return laidOut((RecyclerView) fragment.getView().findViewById(R.id.chat_history_list));
    }

    @Test
    public void receivedMessagesListPrivateOnesApartWithUnreadCountsAndARowOpensTheChat() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "你好呀", null);
        receive("10001", "在吗", null);
        receive("10002", "悄悄话", ext("extendType", 3));
        TextView tabBadge = main.findViewById(R.id.main_activity_tv_tab);
        // Three messages from two senders set the tab badge to their total: 2 from 10001 plus 1
        // from 10002 gives 3.
        assertEquals("3", tabBadge.getText().toString());

        RecyclerView list = openMessagesTab(main);
        // For this account the order is the private section title, 10002's private row, the "消息"
        // section title, then 10001's row, so row 3 belongs to 10001 and shows its 2 unread.
        List<String> texts = visibleTexts(list);
        // a non-anchor sees private messages (extendType 3) under their own title, above the others
        assertEquals("私密消息", texts.get(0));
        assertTrue(texts.toString(), texts.indexOf("晚风轻轻") < texts.indexOf("消息"));
        assertTrue(texts.toString(), texts.indexOf("消息") < texts.indexOf("甜甜的小鹿"));
        assertEquals("2", ((TextView) list.getChildAt(3).findViewById(R.id.item_chat_history_unread)).getText().toString());

        // Tapping that row opens the chat with the same peer, whose nickname the chat header
        // shows.
        list.getChildAt(3).performClick();
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("甜甜的小鹿", ((TextView) chat.findViewById(R.id.chat_activity_tv_nickname)).getText().toString());
    }

    @Test
    public void aNoticeArrivingWhileTheAppIsInTheBackgroundShowsTheUnreadNotification() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "你好呀", null);
        // The shadow ActivityManager reports this process as IMPORTANCE_CACHED, so the app sees
        // itself in the background when the next message arrives.
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo();
        away.pid = android.os.Process.myPid();
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(away));
        // That message carries notice=1 in its extension, and exactly one notification is posted.
        receive("10001", "在吗", ext("notice", 1));
        assertEquals(1, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void markAllReadClearsTheCountsAndDeleteRemovesTheSelectedConversations() throws Exception {
        MainActivity main = loginAs("10009");
        receive("10001", "你好呀", null);
        receive("10002", "晚上好", null);
        RecyclerView list = openMessagesTab(main);
        View root = (View) list.getParent();
        // tv_edit turns on edit mode, and tv_read then marks every conversation read without
        // removing any; both rows stay, and their unread badges and the tab badge hide.
        main.findViewById(R.id.tv_edit).performClick();
        main.findViewById(R.id.tv_read).performClick();
        idleFor(100);
        laidOut(list);
        assertEquals(2, list.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.item_chat_history_unread).getVisibility());
        }
        assertEquals(View.GONE, main.findViewById(R.id.main_activity_tv_tab).getVisibility());

        // select the first row by hand, delete it
        list.getChildAt(0).performClick();
        // In edit mode the row click selects the row instead of opening the chat, so tv_delete
        // removes only that conversation, from the list and from the SDK.
        main.findViewById(R.id.tv_delete).performClick();
        idleFor(100);
        laidOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
    }

    @Test
    public void theUnreadBarOnAnotherTabLeadsBackToTheMessages() throws Exception {
        MainActivity main = loginAs("10009");
        View bar = main.findViewById(R.id.ll_unread_info);
        // The bar starts hidden and appears when a message arrives while another tab is current,
        // with the unread count in its text.
        assertEquals(View.GONE, bar.getVisibility());
        receive("10003", "有空吗", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("你有1条未读消息，请查看", ((TextView) main.findViewById(R.id.tv_unread_info)).getText().toString());
        // Clicking the bar switches to the messages tab, shows its fragment and hides the bar
        // again.
        bar.performClick();
        idleFor(100);
        assertEquals(MainActivity.TAB_MESSAGE, main.getCurrentTabIndex());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("main_tab_1").isHidden());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void aManGreetsAnAnchorFromHerProfileAndSheFindsHimInTheGreetersRow() throws Exception {
        MainActivity his = loginAs("10009");
        // The man greets 10001 from her profile and waits for the backend to record it before
        // logging out, so the greeting is there when she logs in.
        findAndOpen(his, "10001").findViewById(R.id.user_detail_ll_say_hello).performClick();
        waitUntil(() -> backend.state().find("10009").greeted.contains(10001L));
        logOut(his);

        MainActivity main = loginAs("10001");
        RecyclerView list = openMessagesTab(main);
        // The greeters row is first in her list and its nickname carries the count, (1) for one
        // greeter; each poll lays the list out again because it fills only after loading.
        waitUntil(() -> laidOut(list).getChildCount() > 0 && "打招呼的人(1)".equals(
                ((TextView) list.getChildAt(0).findViewById(R.id.item_chat_history_nickname)).getText().toString()));
        list.getChildAt(0).performClick();
        HelloPeopleActivity hello = next(main, HelloPeopleActivity.class);
        // HelloPeopleActivity lists the single greeter, and tapping him opens a chat whose header
        // shows his nickname.
        RecyclerView people = laidOut(hello.findViewById(R.id.chat_history_list));
        assertEquals(1, people.getAdapter().getItemCount());
        assertTrue(visibleTexts(people).contains("追风少年"));
        people.getChildAt(0).performClick();
        ChatActivity chat = next(hello, ChatActivity.class);
        assertEquals("追风少年", ((TextView) chat.findViewById(R.id.chat_activity_tv_nickname)).getText().toString());
    }
}
