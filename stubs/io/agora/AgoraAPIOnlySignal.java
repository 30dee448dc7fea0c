// Stand-in for the Agora Signaling SDK, written for this project; not the vendor's code.
package io.agora;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The signalling client (login, call invitations, instant messages, channels), run in-process with
 * no server. Every call answers through the IAgoraAPI.ICallBack set with callbackSet, on the main
 * looper. Peers are online; what they do is played by the test entries (peerInvites,
 * peerAcceptsInvite, peerSendsMessage, kickOff), and what the app did is read back with the
 * getters. Error codes are the stand-in's own, except LOGOUT_KICKED (103), which is the code the app reads as "logged in elsewhere".
 */
public class AgoraAPIOnlySignal implements IAgoraAPI {

    public static final int LOGOUT_BY_USER = 101;
    public static final int LOGOUT_KICKED = 103;
    public static final int ERROR_INVALID_ARGUMENT = 1;
    public static final int ERROR_NOT_LOGGED_IN = 2;

    private static AgoraAPIOnlySignal instance;
    private static final AtomicInteger NEXT_UID = new AtomicInteger(20000);

    /** One invitation or instant message as the app sent or answered it. */
    public static class Record {
        public final String channel;
        public final String account;
        public final int uid;
        public final String extra;

        Record(String channel, String account, int uid, String extra) {
            this.channel = channel;
            this.account = account;
            this.uid = uid;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "Record{channel=" + channel + ", account=" + account + ", uid=" + uid + ", extra=" + extra + "}";
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private volatile ICallBack callback;
    private boolean online;
    private String account;
    private int uid;
    private final Set<String> outgoingInvites = new LinkedHashSet<>();
    private final Set<String> channels = new LinkedHashSet<>();
    private final List<Record> invitesSent = new ArrayList<>();
    private final List<Record> invitesAccepted = new ArrayList<>();
    private final List<Record> invitesRefused = new ArrayList<>();
    private final List<Record> messagesSent = new ArrayList<>();

    private AgoraAPIOnlySignal() {
    }

    public static synchronized AgoraAPIOnlySignal getInstance(Context context, String appId) {
        if (instance == null) {
            instance = new AgoraAPIOnlySignal();
        }
        instance.context = context;
        instance.appId = appId;
        return instance;
    }

    public void callbackSet(ICallBack callback) {
        this.callback = callback;
    }

    /** Logs in (uid 0 gets one assigned); an empty account or token fails with onLoginFailed. */
    public void login(String appId, String account, String token, int uid, String deviceId) {
        if (account == null || account.isEmpty() || token == null || token.isEmpty()) {
            fire(cb -> cb.onLoginFailed(ERROR_INVALID_ARGUMENT));
            return;
        }
        final int loggedUid;
        synchronized (this) {
            this.online = true;
            this.account = account;
            this.uid = uid != 0 ? uid : NEXT_UID.getAndIncrement();
            loggedUid = this.uid;
        }
        fire(cb -> cb.onLoginSuccess(loggedUid, 0));
    }

    /** 1 while logged in, else 0. */
    public synchronized int isOnline() {
        return online ? 1 : 0;
    }

    public void logout() {
        logout(LOGOUT_BY_USER);
    }

    /** Invites a peer: onInviteReceivedByPeer, or onInviteFailed when logged out. */
    public void channelInviteUser2(final String channelID, final String account, final String extra) {
        final int error;
        synchronized (this) {
            invitesSent.add(new Record(channelID, account, 0, extra));
            if (!online) {
                error = ERROR_NOT_LOGGED_IN;
            } else {
                error = 0;
                outgoingInvites.add(key(channelID, account));
            }
        }
        if (error != 0) {
            fire(cb -> cb.onInviteFailed(channelID, account, 0, error, extra));
        } else {
            fire(cb -> cb.onInviteReceivedByPeer(channelID, account, 0));
        }
    }

    /** Cancels an invitation this side sent; onInviteEndByMyself when it was still open. */
    public void channelInviteEnd(final String channelID, final String account, final int uid) {
        boolean open;
        synchronized (this) {
            open = outgoingInvites.remove(key(channelID, account));
        }
        if (open) {
            fire(cb -> cb.onInviteEndByMyself(channelID, account, uid));
        }
    }

    /** Accepts an invitation received from a peer (recorded; the peer side has no callback here). */
    public synchronized void channelInviteAccept(String channelID, String account, int uid) {
        invitesAccepted.add(new Record(channelID, account, uid, null));
    }

    /** Refuses an invitation received from a peer (recorded). */
    public synchronized void channelInviteRefuse(String channelID, String account, int uid, String extra) {
        invitesRefused.add(new Record(channelID, account, uid, extra));
    }

    /** Sends a peer message: onMessageSendSuccess, or onMessageSendError when logged out. */
    public void messageInstantSend(String account, int uid, String msg, final String msgID) {
        final int error;
        synchronized (this) {
            messagesSent.add(new Record(null, account, uid, msg));
            error = !online ? ERROR_NOT_LOGGED_IN : 0;
        }
        if (error != 0) {
            fire(cb -> cb.onMessageSendError(msgID, error));
        } else {
            fire(cb -> cb.onMessageSendSuccess(msgID));
        }
    }

    /** Answers onQueryUserStatusResult(account, "1") while logged in (peers are online), "0" otherwise. */
    public void queryUserStatus(final String account) {
        final String status;
        synchronized (this) {
            status = online ? "1" : "0";
        }
        fire(cb -> cb.onQueryUserStatusResult(account, status));
    }

    public void channelJoin(final String channelID) {
        final int error;
        synchronized (this) {
            error = !online ? ERROR_NOT_LOGGED_IN
                    : channelID == null || channelID.isEmpty() ? ERROR_INVALID_ARGUMENT : 0;
            if (error == 0) {
                channels.add(channelID);
            }
        }
        if (error == 0) {
            fire(cb -> cb.onChannelJoined(channelID));
        } else {
            fire(cb -> cb.onChannelJoinFailed(channelID, error));
        }
    }

    public void channelLeave(final String channelID) {
        boolean left;
        synchronized (this) {
            left = channels.remove(channelID);
        }
        if (left) {
            fire(cb -> cb.onChannelLeaved(channelID, 0));
        }
    }

    /** Test entry: a peer invites this user into a channel; onInviteReceived follows. */
    public void peerInvites(final String channelID, final String account, final int uid, final String extra) {
        fire(cb -> cb.onInviteReceived(channelID, account, uid, extra));
    }

    /** Test entry: the peer accepts an invitation this side sent; onInviteAcceptedByPeer follows. */
    public void peerAcceptsInvite(final String channelID, final String account, final String extra) {
        synchronized (this) {
            outgoingInvites.remove(key(channelID, account));
        }
        fire(cb -> cb.onInviteAcceptedByPeer(channelID, account, 0, extra));
    }

    /** Test entry: a peer sends an instant message; onMessageInstantReceive follows. */
    public void peerSendsMessage(final String account, final int uid, final String msg) {
        fire(cb -> cb.onMessageInstantReceive(account, uid, msg));
    }

    /** Test entry: the same account logs in elsewhere; onLogout(LOGOUT_KICKED) follows. */
    public void kickOff() {
        logout(LOGOUT_KICKED);
    }

    public synchronized String getAccount() {
        return online ? account : null;
    }

    public synchronized boolean hasOpenInviteTo(String channelID, String account) {
        return outgoingInvites.contains(key(channelID, account));
    }

    public synchronized List<Record> getInvitesSent() {
        return new ArrayList<>(invitesSent);
    }

    public synchronized List<Record> getInvitesAccepted() {
        return new ArrayList<>(invitesAccepted);
    }

    public synchronized List<Record> getInvitesRefused() {
        return new ArrayList<>(invitesRefused);
    }

    /** Instant messages sent; each Record has the message text in extra. */
    public synchronized List<Record> getMessagesSent() {
        return new ArrayList<>(messagesSent);
    }

    /** Test entry: back to a fresh, logged-out client with no records (the callback stays). */
    public synchronized void resetForTest() {
        online = false;
        account = null;
        uid = 0;
        outgoingInvites.clear();
        channels.clear();
        invitesSent.clear();
        invitesAccepted.clear();
        invitesRefused.clear();
        messagesSent.clear();
    }

    private void logout(final int reason) {
        synchronized (this) {
            if (!online) {
                return;
            }
            online = false;
            channels.clear();
            outgoingInvites.clear();
        }
        fire(cb -> cb.onLogout(reason));
    }

    private static String key(String channelID, String account) {
        return channelID + "\n" + account;
    }

    private interface Event {
        void send(ICallBack callback);
    }

    private void fire(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ICallBack cb = callback;
                if (cb != null) {
                    event.send(cb);
                }
            }
        });
    }
}
