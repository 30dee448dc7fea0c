// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations and messages, in memory, one store per user (what the SDK keeps in its local
 * database). Calls work on the store of the logged-in user; without one, getConversation gives
 * null and sendMessage fails. A sent message is saved in the sender's conversation with the
 * recipient, and an incoming copy is saved, unread, in the recipient's store; when the recipient is
 * the logged-in user itself it is also handed to the message listeners. Command (CMD) messages are
 * never saved, only handed to onCmdMessageReceived. Callbacks run on the main looper.
 *
 * <p>Test entry: {@link #deliverIncomingMessage(EMMessage)} plays the server delivering a message.
 */
public class EMChatManager {

    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    /** Messages of conversations deleted with deleteMessages == false, by user and peer. */
    private final Map<String, Map<String, List<EMMessage>>> detached = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** All conversations are in memory already; nothing to load. */
    public void loadAllConversations() {
    }

    /** The conversation with a peer, or null when there is none (or nobody is logged in). */
    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return null;
        }
        return conversationOf(user, id, type, createIfNotExists);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends a message from the logged-in user to message.getTo() and reports to its status
     * callback. Fails when nobody is logged in, the recipient is empty, or an image or voice file
     * does not exist.
     */
    public void sendMessage(final EMMessage message) {
        if (message == null) {
            return;
        }
        String self = client.getCurrentUser();
        if (self == null) {
            reportError(message, EMClient.ERROR_NOT_LOGGED_IN, "user is not logged in");
            return;
        }
        String to = message.getTo();
        if (to == null || to.isEmpty()) {
            reportError(message, EMClient.ERROR_INVALID_RECIPIENT, "message has no recipient");
            return;
        }
        String attachmentError = message.prepareAttachment();
        if (attachmentError != null) {
            reportError(message, EMClient.ERROR_FILE_NOT_FOUND, attachmentError);
            return;
        }
        message.setFrom(self);
        message.setUnread(false);
        boolean toSelf = to.equals(self);
        EMMessage incoming = message.copyForRecipient(toSelf);
        synchronized (this) {
            if (message.getType() != EMMessage.Type.CMD) {
                conversationOf(self, to, EMConversation.EMConversationType.Chat, true).insert(message);
            }
            if (!toSelf) {
                store(incoming, to);
            }
        }
        final EMCallBack callback = message.getStatusCallback();
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
        if (toSelf) {
            deliverIncomingMessage(incoming);
        }
    }

    /**
     * Fetches the attachment of an incoming image or voice message and reports to its status
     * callback. There is no file server: a remote URL that names a local file ({@code file://...}
     * or a path) becomes the local path; any other URL fails.
     */
    public void downloadAttachment(final EMMessage message) {
        if (message == null || !(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        File file = EMFileMessageBody.localFileOf(body.getRemoteUrl());
        if (file == null) {
            reportError(message, EMClient.ERROR_FILE_DOWNLOAD_FAILED, "cannot download " + body.getRemoteUrl());
            return;
        }
        body.setLocalUrl(file.getAbsolutePath());
        final EMCallBack callback = message.getStatusCallback();
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(100, "");
                    callback.onSuccess();
                }
            });
        }
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : currentStore().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** A snapshot of the logged-in user's conversations by peer id (empty when logged out). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(currentStore());
    }

    public synchronized void markAllConversationsAsRead() {
        for (EMConversation conversation : currentStore().values()) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Removes the conversation with a peer. With deleteMessages false its messages are kept aside
     * and come back when the conversation is created again.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        if (user == null || id == null) {
            return false;
        }
        Map<String, EMConversation> store = stores.get(user);
        EMConversation removed = store == null ? null : store.remove(id);
        if (removed == null) {
            return false;
        }
        List<EMMessage> messages = removed.removeAll();
        if (!deleteMessages && !messages.isEmpty()) {
            Map<String, List<EMMessage>> kept = detached.get(user);
            if (kept == null) {
                kept = new HashMap<>();
                detached.put(user, kept);
            }
            kept.put(id, messages);
        }
        return true;
    }

    /**
     * Test entry of the stand-in: the server delivers a message. Its recipient is getTo() (the
     * logged-in user when unset) and its sender getFrom(). A non-CMD message is saved unread in the
     * recipient's conversation with the sender before the listeners hear of it, as the SDK does. If
     * the recipient is logged in, onMessageReceived (or onCmdMessageReceived for CMD) runs on the
     * main looper.
     */
    public void deliverIncomingMessage(EMMessage message) {
        deliverIncomingMessages(Collections.singletonList(message));
    }

    /** Test entry: {@link #deliverIncomingMessage(EMMessage)} for several messages at once. */
    public void deliverIncomingMessages(List<EMMessage> messages) {
        final List<EMMessage> received = new ArrayList<>();
        final List<EMMessage> commands = new ArrayList<>();
        String self = client.getCurrentUser();
        synchronized (this) {
            for (EMMessage message : messages) {
                if (message.getTo() == null) {
                    message.setTo(self);
                }
                if (message.getTo() == null || message.getFrom() == null) {
                    throw new IllegalArgumentException("an incoming message needs a sender and a recipient: " + message);
                }
                store(message, message.getTo());
                if (message.getTo().equals(self)) {
                    (message.getType() == EMMessage.Type.CMD ? commands : received).add(message);
                }
            }
        }
        if (received.isEmpty() && commands.isEmpty()) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    if (!received.isEmpty()) {
                        listener.onMessageReceived(new ArrayList<>(received));
                    }
                    if (!commands.isEmpty()) {
                        listener.onCmdMessageReceived(new ArrayList<>(commands));
                    }
                }
            }
        });
    }

    /** Forgets every store and listener (called by EMClient.resetForTest). */
    synchronized void reset() {
        stores.clear();
        detached.clear();
        listeners.clear();
    }

    private void store(EMMessage incoming, String owner) {
        if (incoming.getType() == EMMessage.Type.CMD) {
            return;
        }
        incoming.setUnread(true);
        conversationOf(owner, incoming.getFrom(), EMConversation.EMConversationType.Chat, true).insert(incoming);
    }

    private EMConversation conversationOf(String user, String peer, EMConversation.EMConversationType type,
                                          boolean create) {
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            if (!create) {
                return null;
            }
            store = new LinkedHashMap<>();
            stores.put(user, store);
        }
        EMConversation conversation = store.get(peer);
        if (conversation == null && create) {
            conversation = new EMConversation(peer, type);
            Map<String, List<EMMessage>> kept = detached.get(user);
            if (kept != null && kept.containsKey(peer)) {
                conversation.insertAll(kept.remove(peer));
            }
            store.put(peer, conversation);
        }
        return conversation;
    }

    private Map<String, EMConversation> currentStore() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> store = user == null ? null : stores.get(user);
        return store != null ? store : Collections.<String, EMConversation>emptyMap();
    }

    private void reportError(EMMessage message, final int code, final String error) {
        final EMCallBack callback = message.getStatusCallback();
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(code, error);
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
