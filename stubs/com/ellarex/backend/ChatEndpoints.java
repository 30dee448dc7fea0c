/*
 * Stand-in for the app's backend, written for this project: the chat endpoints (the text check that
 * comes before a chat text goes out, image and voice message uploads, read and received reports,
 * answers to paid questions, and unlocking a locked private photo or video with a gift).
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

public final class ChatEndpoints {

    /** One chat message the server saw: from, to, kind (text/image/audio/answer), content (or file path), seconds. */
    public static final class Msg {
        public String msgId, kind, content, answerId;
        public long from, to;
        public int audioSeconds;
        public boolean read, received;
    }

    /** Every message that went through the server, oldest first. */
    public final List<Msg> messages = new ArrayList<>();
    /** Read reports (msg/messageread.json): "reader:peer". */
    public final List<String> readReports = new ArrayList<>();
    /** Unlocked private messages: "guid:msgId". */
    public final Set<String> unlocked = new LinkedHashSet<>();

    private ChatEndpoints() {
    }

    private static final Map<Backend, ChatEndpoints> BY_BACKEND = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The chat state of a backend (made fresh with each backend). */
    public static ChatEndpoints of(Backend b) {
        return BY_BACKEND.get(b);
    }

    static void register(Backend b) {
        ChatEndpoints c = new ChatEndpoints();
        BY_BACKEND.put(b, c);
        b.on(APP + "msg/sendtextmessage.json", r -> c.send(r, "text", r.s("content"), 0));
        b.on(APP + "msg/sendimagemessage.json", r -> c.sendFile(r, "image", 0));
        b.on(APP + "msg/sendaudiomessage.json", r -> c.sendFile(r, "audio", r.i("audioSeconds", 0)));
        b.on(APP + "msg/messageread.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            long peer = Long.parseLong(r.s("remoteUid").isEmpty() ? "0" : r.s("remoteUid"));
            for (Msg m : c.messages) if (m.to == me.guid && m.from == peer) m.read = true;
            c.readReports.add(me.guid + ":" + peer);
            return ok();
        });
        b.on(APP + "msg/messagereceived.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            for (Msg m : c.messages) if (m.to == me.guid && m.msgId.equals(r.s("msgId"))) m.received = true;
            return ok();
        });
        b.on(APP + "msg/sendanswermessage.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            User peer = r.state().find(r.s("remoteUid"));
            if (peer == null || r.s("answerId").isEmpty() || r.s("content").isEmpty()) return reply("0", "msg", "参数错误");
            Msg m = c.record(r, me, peer, "answer", r.s("content"), 0);
            m.answerId = r.s("answerId");
            return ok();
        });
        b.on(APP + "gift/unlockmessage.json", c::unlock);
    }

    private Msg record(Backend.Req r, User me, User peer, String kind, String content, int seconds) {
        Msg m = new Msg();
        m.msgId = "m" + (r.state().nextId++);
        m.from = me.guid;
        m.to = peer.guid;
        m.kind = kind;
        m.content = content;
        m.audioSeconds = seconds;
        messages.add(m);
        return m;
    }

    /** The peer of a chat; customer service (10000, account 100010000) is there from its first use. */
    static User peer(BackendState st, String id) {
        if (SERVICE_ID.equals(id) && st.user(10000L) == null) {
            User u = new User();
            u.guid = 10000L;
            u.account = "100010000";
            u.nickName = "客服";
            u.userType = 0;
            st.users.put(u.guid, u);
        }
        return st.find(id);
    }

    static final String SERVICE_ID = "10000";

    /** "-31" when I block the peer, "-32" when the peer blocks me (the app's text check reads them so). */
    private static String blockCode(User me, User peer) {
        if (me.blocks.contains(peer.guid)) return "-31";
        if (peer.blocks.contains(me.guid)) return "-32";
        return null;
    }

    private Object send(Backend.Req r, String kind, String content, int seconds) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = peer(r.state(), r.s("remoteUid"));
        if (peer == null) return reply("0", "msg", "用户不存在");
        if (content.isEmpty()) return reply("0", "msg", "内容为空");
        String blocked = blockCode(me, peer);
        if (blocked != null) return reply(blocked);
        String checked = kind.equals("text") ? filter(content) : content;
        Msg m = record(r, me, peer, kind, checked, seconds);
        return ok("resultMessage", resultMessage(r.state(), m, me, peer));
    }

    private Object sendFile(Backend.Req r, String kind, int seconds) {
        Backend.Upload up = r.files.get("file");
        if (up == null || up.bytes.length == 0) return reply("0", "msg", "文件为空");
        if (r.me() == null) return notLoggedIn();
        User peer = peer(r.state(), r.s("remoteUid"));
        if (peer != null && blockCode(r.me(), peer) != null) return reply(blockCode(r.me(), peer));
        return send(r, kind, r.state().storeUpload(up), seconds);
    }

    /** Hides what looks like contact details (runs of 6 or more digits) behind asterisks. */
    static String filter(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{6,}").matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, "*".repeat(m.group().length()));
        m.appendTail(out);
        return out.toString();
    }

    private static Map<String, Object> resultMessage(BackendState st, Msg m, User me, User peer) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("msgId", m.msgId);
        o.put("sendUserId", String.valueOf(me.guid));
        o.put("sendUserName", me.nickName);
        o.put("sendUserIcon", st.url(me.avatar));
        o.put("sendUserAccount", me.account);
        o.put("recvUserId", String.valueOf(peer.guid));
        o.put("recvUserName", peer.nickName);
        o.put("recvUserAccount", peer.account);
        o.put("content", m.kind.equals("text") ? m.content : "");
        o.put("url", m.kind.equals("text") ? "" : st.url(m.content));
        o.put("audioSeconds", String.valueOf(m.audioSeconds));
        return o;
    }

    /**
     * Unlocks a private message of the peer with a gift: the gift's price in diamonds goes from me to
     * the peer's income. Unlocking the same message again costs nothing.
     */
    private Object unlock(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = r.state().find(r.s("remoteUid"));
        String msgId = r.s("msgId");
        if (peer == null || msgId.isEmpty()) return reply("0", "msg", "参数错误");
        String key = me.guid + ":" + msgId;
        if (unlocked.contains(key)) return ok();
        Integer price = null;
        for (Map<String, Object> g : r.state().seed.gifts) {
            if (r.s("giftId").equals(String.valueOf(g.get("giftId")))) price = ((Number) g.get("price")).intValue();
        }
        if (price == null) return reply("0", "msg", "礼物不存在");
        if (me.diamonds < price) return reply("-1", "msg", "钻石不足");
        me.diamonds -= price;
        me.sendGiftCount++;
        peer.receiveGiftCount++;
        peer.totalIncome += price;
        peer.incomeBalance += price;
        unlocked.add(key);
        return ok();
    }
}
