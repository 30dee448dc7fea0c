package com.ellarex.facetoface.ui.message.contract;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.facetoface.ui.message.adapter.NewRecyclerAdapter;

/**
 * Contract between the conversation lists (MessageFragment, ChatHistoryFragment) and
 * ConversationListPresenter.
 */
public interface NewMessageContract {

    /**
     * Both list screens implement this, so every call has to suit either one.
     */
    interface NewMessageView extends ContextCallback {

        /**
         * Shows (true) or hides the empty view with this tip; tapping it reloads.
         */
        void showLoadResult(boolean hasError, String msg);

        void setAdapter(NewRecyclerAdapter adapter);
    }
}
