/*
 * Handles a choice in a sent message's long-press menu by comparing the label text with withdraw
 * (撤回), delete (删除), cancel (取消) and copy (复制). It reaches the row's delegate, text view, message
 * and holder through the MessageLongClickListener that created it. It hides the row's content and
 * records the choice in UserPreference, so later binds show the same notice.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.ClipboardManager;
import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.dialog.MessageMenuDialog;
import com.ellarex.library.util.ToastUtils;

class RevokeOrDeleteListener implements MessageMenuDialog.OnMenuItemClickListener {
    final MessageLongClickListener listener;
    final MessageMenuDialog dialog;

    RevokeOrDeleteListener(MessageLongClickListener listener, MessageMenuDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
    @Override
    public void onMenuItemClick(String text) {
        if (text.equals("撤回")) {
            // Withdraw is allowed only inside the two-minute window. The notice's send time comes
            // from the message's "msg" JSON attribute. If that attribute is empty,
            // parseNettyMessage returns null and the bubble's text is used instead.
            if(listener.isRevocable()) {
                NettyMessage nettyMessage = listener.delegate.parseNettyMessage(listener.message.getStringAttribute("msg", ""));
                if (nettyMessage != null) {
                    listener.delegate.sendTime = nettyMessage.getSendTime();
                } else {
                    listener.delegate.sendTime = listener.view.getText() + "";
                }
                listener.holder.setVisible(R.id.item_chat_text_revocation, true);
                listener.holder.setText2(R.id.item_chat_text_revocation, listener.delegate.context.getString(R.string.withdraw_msg));
                listener.holder.setVisible(R.id.item_chat_text_avatar_right, false);
                listener.holder.setVisible(R.id.item_chat_tv_right, false);
                listener.holder.setVisible(R.id.item_chat_ll_right_send_gifts, false);
                // Recording the withdraw by message id makes SentTextItemDelegate show the
                // withdraw string when it rebinds this row.
                UserPreference.nativeWithdraw(listener.message.getMsgId());
                dialog.dismiss();

                WithdrawCallback callback = new WithdrawCallback(this, nettyMessage);
                // The partner receives a text made of sendTime followed by a phrase saying the
                // other side withdrew a message. WithdrawCallback saves a record only if this send
                // succeeds.
                HyphenateHelper.getInstance().sendTextMessage(listener.delegate.chatUserId, listener.delegate.sendTime + "对方撤回了一条消息", true, callback);

            }else{
                dialog.dismiss();
                ToastUtils.showToast(listener.delegate.context, "消息已经超过两分钟，不能撤回");
            }
        } else if (text.equals("删除")) {
            listener.holder.setVisible(R.id.item_chat_text_revocation, true);
            listener.holder.setText2(R.id.item_chat_text_revocation, "你删除了一条消息");
            listener.holder.setVisible(R.id.item_chat_text_avatar_right, false);
            listener.holder.setVisible(R.id.item_chat_tv_right, false);
            listener.holder.setVisible(R.id.item_chat_ll_right_send_gifts, false);
            // Delete only changes this device: the row is hidden and the id is recorded, and
            // nothing is sent.
            UserPreference.setDeleteMsg(listener.message.getMsgId());
            dialog.dismiss();
        } else if (text.equals("取消")) {
            dialog.dismiss();
        } else if(text.equals("复制")){
            ClipboardManager cmb = (ClipboardManager) listener.delegate.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the bubble's displayed text to the system clipboard and shows a success
            // toast.
            cmb.setText(listener.view.getText());
            ToastUtils.showToast(listener.delegate.context ,"复制成功");
        }
    }
}
