/*
 * Stand-in for the app's backend, written for this project: the settings endpoints (an anchor's auto
 * replies and greetings: list, add text or voice, prefer, delete; the busy / do-not-disturb status;
 * feedback).
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

public final class SettingsEndpoints {
    /** At most this many replies of one type (auto reply "1", greeting "2") a user. */
    public static final int MAX_PER_TYPE = 5;

    /** One auto reply or greeting; fields as THostAutoReply reads them. */
    public static final class AutoReply {
        public String guid;
        public String replyType;    // "1" auto reply, "2" greeting
        public String contentType;  // "1" text, "2" voice
        public String content;      // the text, or the voice file's URL
        public String audioSecond;
        public String auditStatus = "1";
        public String useStatus = "0";
    }

    private static final Map<Backend, SettingsEndpoints> BY_BACKEND = Collections.synchronizedMap(new WeakHashMap<>());

    /** The state of one BackendState (Backend.reset() starts a new one, and so drops these). */
    private BackendState owner;
    private long nextId = 1;
    private final Map<Long, List<AutoReply>> replies = new HashMap<>();
    /** Feedback received: user (guid, "" when none), content, contact. */
    private final List<Map<String, String>> advice = new ArrayList<>();

    private SettingsEndpoints() {
    }

    /** The settings state of a running backend, for tests. */
    public static SettingsEndpoints of(Backend b) {
        return BY_BACKEND.get(b);
    }

    static void register(Backend b) {
        SettingsEndpoints s = new SettingsEndpoints();
        s.owner = b.state();
        BY_BACKEND.put(b, s);
        b.on(APP + "setting/getHostAutoReply.json", r -> withMe(s, r, me -> ok(
                "type1Reply", s.repliesOf(me, "1"), "type2Reply", s.repliesOf(me, "2"))));
        // text: refusals of the limit are "-11" (RecordReplyDialog's text branch), voice ones "-1.1"
        b.on(APP + "setting/uploadTextAutoReply.json", r -> withMe(s, r, me -> {
            String text = r.s("content");
            if (text.isEmpty()) return reply("0", "msg", "内容不能为空");
            return s.add(me, r.s("replyType"), "1", text, null, "-11");
        }));
        b.on(APP + "setting/uploadAudioAutoReply.json", r -> withMe(s, r, me -> {
            Backend.Upload file = r.files.get("file");
            if (file == null || file.bytes.length == 0) return reply("-1.1", "msg", "语音文件为空");
            int seconds = r.i("audioSecond", 0);
            if (seconds < 1 || seconds > 60) return reply("-1.1", "msg", "语音时长须在1到60秒之间");
            String url = r.state().url(r.state().storeUpload(file));
            return s.add(me, r.s("replyType"), "2", url, String.valueOf(seconds), "-1.1");
        }));
        b.on(APP + "setting/updateAutoReplyStatus.json", r -> withMe(s, r, me -> {
            List<AutoReply> all = s.all(me);
            AutoReply target = null;
            for (AutoReply a : all) if (a.guid.equals(r.s("replyId"))) target = a;
            if (target == null) return reply("0", "msg", "回复不存在");
            switch (r.s("useStatus")) {
                case "1": // prefer: the only one of its type in use
                    for (AutoReply a : all) if (a.replyType.equals(target.replyType)) a.useStatus = a == target ? "1" : "0";
                    return ok();
                case "-1": // delete; when it was in use, the first one left of its type takes over
                    all.remove(target);
                    if ("1".equals(target.useStatus)) {
                        for (AutoReply a : all) {
                            if (a.replyType.equals(target.replyType)) {
                                a.useStatus = "1";
                                break;
                            }
                        }
                    }
                    return ok();
                default:
                    return reply("0", "msg", "状态错误");
            }
        }));
        b.on(APP + "setting/modifyuserstatus.json", r -> withMe(s, r, me -> {
            String status = r.s("status");
            if (!status.equals("1") && !status.equals("2") && !status.equals("3")) return reply("0", "msg", "状态错误");
            me.status = status;
            return ok("status", status);
        }));
    }

    /** Feedback (ApolloApi.searchByContact, on search/byaccount.json with content and contact). */
    static Object advice(Backend.Req r) {
        SettingsEndpoints s = of(r.backend);
        s.sync(r.state());
        String content = r.s("content"), contact = r.s("contact");
        if (content.isEmpty() || contact.isEmpty()) return reply("0", "msg", "内容不能为空");
        User me = r.me();
        Map<String, String> m = new LinkedHashMap<>();
        m.put("user", me == null ? "" : String.valueOf(me.guid));
        m.put("content", content);
        m.put("contact", contact);
        s.advice.add(m);
        return ok();
    }

    /** The replies of a user, both types, oldest first (live list). */
    public synchronized List<AutoReply> all(User u) {
        return replies.computeIfAbsent(u.guid, k -> new ArrayList<>());
    }

    /** The feedback received so far. */
    public synchronized List<Map<String, String>> advice() {
        return advice;
    }

    private List<AutoReply> repliesOf(User u, String type) {
        List<AutoReply> out = new ArrayList<>();
        for (AutoReply a : all(u)) if (a.replyType.equals(type)) out.add(a);
        return out;
    }

    private Object add(User me, String replyType, String contentType, String content, String seconds, String limitCode) {
        if (!replyType.equals("1") && !replyType.equals("2")) return reply("0", "msg", "回复类型错误");
        List<AutoReply> same = repliesOf(me, replyType);
        if (same.size() >= MAX_PER_TYPE) return reply(limitCode, "msg", "最多只能添加" + MAX_PER_TYPE + "条");
        AutoReply a = new AutoReply();
        a.guid = String.valueOf(nextId++);
        a.replyType = replyType;
        a.contentType = contentType;
        a.content = content;
        a.audioSecond = seconds;
        // the first of its type is the one in use
        a.useStatus = same.isEmpty() ? "1" : "0";
        all(me).add(a);
        return ok("type1Reply", repliesOf(me, "1"), "type2Reply", repliesOf(me, "2"));
    }

    private synchronized void sync(BackendState state) {
        if (owner != state) {
            owner = state;
            replies.clear();
            advice.clear();
        }
    }

    private interface MeHandler {
        Object handle(User me) throws Exception;
    }

    private static Object withMe(SettingsEndpoints s, Backend.Req r, MeHandler h) throws Exception {
        s.sync(r.state());
        User me = r.me();
        return me == null ? notLoggedIn() : h.handle(me);
    }
}
