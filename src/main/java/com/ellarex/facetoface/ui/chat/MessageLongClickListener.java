/*
 * Shows the message menu dialog when a sent text bubble is long-pressed. The dialog's choices go
 * to a RevokeOrDeleteListener, which reads this object's delegate, view, message and holder.
 * isRevocable checks the withdraw time window against network time.
 */
package com.ellarex.facetoface.ui.chat;

import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.ui.dialog.MessageMenuDialog;
import com.ellarex.library.adapter.RecyclerViewHolder;

class MessageLongClickListener implements View.OnLongClickListener {
    final SentTextItemDelegate delegate;
    final TextView view;
    final EMMessage message;
    final RecyclerViewHolder holder;

    MessageLongClickListener(SentTextItemDelegate delegate, TextView view,
                             EMMessage message, RecyclerViewHolder holder) {
        this.delegate = delegate;
        this.view = view;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        MessageMenuDialog dialog = (MessageMenuDialog) new MessageMenuDialog(delegate.context)
                .setViews(view);
        dialog.setListener(new RevokeOrDeleteListener(this, dialog));
        dialog.show();
        return false;
    }

    // A message can only be withdrawn within two minutes of sending
    final boolean isRevocable() {
        // Both times are in milliseconds, and the window is 2 * 60 * 1000 = 120000. A message sent
        // 119 s ago passes the check, and one sent 120 s ago fails it.
        return (AppUtils.fetchNetworkTime() - message.getMsgTime()) < 2 * 60 * 1000;
    }
}
