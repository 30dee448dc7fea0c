// Stand-in for the Agora Signaling SDK, written for this project; not the vendor's code.
package io.agora;

/**
 * Signalling API types. Only the callback interface is used by the app.
 */
public interface IAgoraAPI {

    /**
     * Signalling events. Every method has an empty default; AgoraAPIOnlySignal calls them on the
     * main looper.
     */
    interface ICallBack {

        default void onReconnecting(int nretry) {
        }

        default void onReconnected(int fd) {
        }

        default void onLoginSuccess(int uid, int fd) {
        }

        default void onLogout(int ecode) {
        }

        default void onLoginFailed(int ecode) {
        }

        default void onChannelJoined(String channelID) {
        }

        default void onChannelJoinFailed(String channelID, int ecode) {
        }

        default void onChannelLeaved(String channelID, int ecode) {
        }

        default void onChannelUserJoined(String account, int uid) {
        }

        default void onChannelUserLeaved(String account, int uid) {
        }

        default void onChannelUserList(String[] accounts, int[] uids) {
        }

        default void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        }

        default void onChannelAttrUpdated(String channelID, String name, String value, String type) {
        }

        default void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        default void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        default void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        default void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        default void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        default void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        default void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        default void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData,
                                 String extra) {
        }

        default void onMessageSendError(String messageID, int ecode) {
        }

        default void onMessageSendSuccess(String messageID) {
        }

        default void onMessageAppReceived(String msg) {
        }

        default void onMessageInstantReceive(String account, int uid, String msg) {
        }

        default void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }

        default void onLog(String txt) {
        }

        default void onInvokeRet(String callID, int err, String reason, String resp) {
        }

        default void onMsg(String from, String type, String msg) {
        }

        default void onUserAttrResult(String account, String name, String value) {
        }

        default void onUserAttrAllResult(String account, String value) {
        }

        default void onError(String name, int ecode, String desc) {
        }

        default void onQueryUserStatusResult(String name, String status) {
        }

        default void onDbg(String a, String b) {
        }
    }
}
