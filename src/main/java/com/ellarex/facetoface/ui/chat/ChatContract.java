/*
 * Defines the callbacks the chat screen exposes for the rest of its package. These cover list
 * scrolling and the adapter, the more-menu, loading and toasts, the report bar, progress, and
 * message hand-off.
 */
package com.ellarex.facetoface.ui.chat;

import android.os.Message;

import com.ellarex.facetoface.base2.ContextCallback;

public interface ChatContract {

    interface ChatView extends ContextCallback {

        void setUnreadCount(int unreadCount);
        void updateProgress(long duration, int time);
        void showResult(boolean result, String msg);
        void setReportVisibility(int visibility);
        void setDefaultStatusBar();
        void handleMessage2(Message msg);
        String initPopupWindow();
        void showMoreMenu();
        void hideMoreMenu();
        void scrollToBottom();
        void showToast(String message);
        void setLoading(boolean b);
        /**
         * Gives callers the adapter behind the chat list, so they can reach its items.
         */
        ChatAdapter getAdapter();
    }
}
