/*
 * Receives the result of sending a withdraw notice. On success, it builds a HuanXinUser from the
 * sender id, name and icon in the parsed NettyMessage. The record also holds the chat partner id,
 * the withdraw string and the current time in milliseconds, and is saved through AccountDao.
 */
package com.ellarex.facetoface.ui.chat;

import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.NettyMessage;

class WithdrawCallback implements HyphenateHelper.MessageSendCallback {

    final RevokeOrDeleteListener revokeListener;

    final NettyMessage nettyMessage;
    WithdrawCallback(RevokeOrDeleteListener revokeListener, NettyMessage nettyMessage) {
        this.revokeListener = revokeListener;
        this.nettyMessage = nettyMessage;
    }

    @Override
    public void onSendSuccess(EMMessage message) {
        // Without a parsed NettyMessage there is no sender data, so nothing is saved. A failed
        // send saves nothing either.
        if (nettyMessage != null) {
            HuanXinUser huanXinUser = new HuanXinUser("" + nettyMessage.getSendUserId(), nettyMessage.getSendUserName(), nettyMessage.getSendUserIcon(), revokeListener.listener.delegate.chatUserId, "1", revokeListener.listener.delegate.context.getString(R.string.withdraw_msg), 0, String.valueOf(System.currentTimeMillis()), 1);
            AccountDao.getInstance().saveUser(huanXinUser);
        }
    }

    @Override
    public void onSendFailed() {
    }

}
