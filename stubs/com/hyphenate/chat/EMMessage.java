// Stand-in for the Hyphenate (Easemob) chat SDK, written for this project; not the vendor's code.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message: type, direction, sender, recipient, time, one body and string attributes.
 * Messages made by the create*SendMessage factories are outgoing (SEND) from the logged-in user;
 * a test builds incoming ones with createReceiveMessage, setFrom, setTo, addBody and hands them to
 * EMChatManager.deliverIncomingMessage.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VOICE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat
    }

    private static final AtomicLong LAST_ID = new AtomicLong();

    private final Type type;
    private Direct direct;
    private String msgId;
    private long msgTime;
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, String> attributes = new HashMap<>();
    private EMCallBack statusCallback;
    private boolean unread;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = nextMsgId();
        this.msgTime = System.currentTimeMillis();
        if (direct == Direct.SEND) {
            this.from = EMClient.getInstance().getCurrentUser();
        }
    }

    /** Ids grow with time and stay unique inside the process. */
    static String nextMsgId() {
        long now = System.currentTimeMillis() * 1000;
        while (true) {
            long last = LAST_ID.get();
            long next = Math.max(now, last + 1);
            if (LAST_ID.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    /** An incoming message, to be filled in by a test and passed to EMChatManager.deliverIncomingMessage. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.unread = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(filePath, timeLength));
        message.setTo(to);
        return message;
    }

    /**
     * sendOriginalImage is ignored here, while the SDK sends the image uncompressed only when it
     * is true.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(filePath));
        message.setTo(to);
        return message;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    /** A message carries one body; adding another replaces it. */
    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public Direct direct() {
        return direct;
    }

    /**
     * The chat type is dropped here, while the SDK stores it on the message.
     */
    public void setChatType(ChatType chatType) {
    }

    /** Told of the outcome of EMChatManager.sendMessage (and of downloadAttachment). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            String value = attributes.get(key);
            return value != null ? value : defaultValue;
        }
    }

    public String getStringAttribute(String key) throws HyphenateException {
        synchronized (attributes) {
            String value = attributes.get(key);
            if (value == null) {
                throw new HyphenateException(EMClient.ERROR_ATTRIBUTE_NOT_FOUND, "attribute " + key + " not found");
            }
            return value;
        }
    }

    EMCallBack getStatusCallback() {
        return statusCallback;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Conversation id on the owner's side: the peer. */
    String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    /** The recipient's copy of a sent message; a message to oneself gets a fresh id. */
    EMMessage copyForRecipient(boolean sameUser) {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = sameUser ? nextMsgId() : msgId;
        copy.msgTime = msgTime;
        copy.from = from;
        copy.to = to;
        copy.body = body == null ? null : body.copy();
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        copy.unread = true;
        return copy;
    }

    /** Checks the attachment of an outgoing message and gives it its remote URL; null when fine. */
    String prepareAttachment() {
        if (body instanceof EMFileMessageBody) {
            EMFileMessageBody fileBody = (EMFileMessageBody) body;
            String local = fileBody.getLocalUrl();
            if (local == null || local.isEmpty() || !new File(local).isFile()) {
                return "attachment file not found: " + local;
            }
            fileBody.setRemoteUrl(EMFileMessageBody.toFileUri(local));
        }
        return null;
    }

    @Override
    public String toString() {
        return "EMMessage{id=" + msgId + ", type=" + type + ", direct=" + direct + ", from=" + from
                + ", to=" + to + ", time=" + msgTime + ", body=" + body + "}";
    }
}
