/*
 * Stand-in for the app's backend, written for this project: the paid video/voice call endpoints
 * (dial, answer, refuse, cancel, billing heartbeat, hang-up, call history, call-back requests, an
 * anchor's mass call and its cooldown). The free video call (chat/callvideo) and the channel key
 * (sys/getchannelkey) are in AccountEndpoints.
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

public final class CallEndpoints {

    /** How long an anchor waits between two mass calls of one kind. */
    public static final long MASS_CALL_COOLDOWN_MS = 30 * 60 * 1000L;
    private static final long MINUTE_MS = 60 * 1000L;

    /** One call between two users, from the dial to its end. */
    public static final class Call {
        public final long caller, callee;
        public final boolean voice;
        public final long dialedAt = System.currentTimeMillis();
        public long startedAt;          // 0 until both sides talk
        public int chargedMinutes;
        public int charged;             // diamonds paid so far
        public String outcome;          // null while open; "talked", "refused", "cancelled"

        Call(long caller, long callee, boolean voice) {
            this.caller = caller;
            this.callee = callee;
            this.voice = voice;
        }

        boolean between(long a, long b) {
            return (caller == a && callee == b) || (caller == b && callee == a);
        }

        public boolean open() {
            return outcome == null;
        }
    }

    /** One line of a user's call history. */
    public static final class Record {
        public final long owner, peer, time;
        public final boolean outgoing, voice;
        public final String outcome;
        public final int seconds;

        public Record(long owner, long peer, long time, boolean outgoing, boolean voice, String outcome, int seconds) {
            this.owner = owner;
            this.peer = peer;
            this.time = time;
            this.outgoing = outgoing;
            this.voice = voice;
            this.outcome = outcome;
            this.seconds = seconds;
        }
    }

    public final List<Call> calls = new ArrayList<>();
    public final List<Record> records = new ArrayList<>();
    /** Call-back requests sent by anchors from their history: {from, to, time}. */
    public final List<long[]> callBackRequests = new ArrayList<>();
    /** Every refusal reported (chat/callbarring), also of an invitation no dial opened: {from, to}. */
    public final List<long[]> refusals = new ArrayList<>();
    /** Last mass call per anchor and kind ("guid:callType" -> time). */
    public final Map<String, Long> massCalls = new LinkedHashMap<>();

    private CallEndpoints() {
    }

    /** The call endpoints' state of a Backend (for tests). */
    public static CallEndpoints of(Backend b) {
        return INSTANCES.get(b);
    }

    private static final Map<Backend, CallEndpoints> INSTANCES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    static void register(Backend b) {
        CallEndpoints c = new CallEndpoints();
        INSTANCES.put(b, c);
        b.on(APP + "chat/calldial.json", c::dial);
        b.on(APP + "chat/callanswer.json", c::answer);
        b.on(APP + "chat/callbarring.json", c::refuse);
        b.on(APP + "chat/callpush.json", c::push);
        b.on(APP + "chat/callheartbeat.json", c::heartbeat);
        b.on(APP + "chat/callclose.json", c::close);
        b.on(APP + "chat/getcallrecords.json", c::history);
        b.on(APP + "chat/sendcallmsg.json", c::callBack);
        b.on(APP + "chat/sendmasscallmsg.json", c::massCall);
        b.on(APP + "chat/getmassmsg.json", c::massCallCountDown);
    }

    // ---- rules ----

    /** The one who pays: the side that is not an anchor; the caller when both or neither are. */
    static User payer(BackendState st, Call call) {
        User a = st.user(call.caller), b = st.user(call.callee);
        if (a.userType == 1 && b.userType != 1) return b;
        return a;
    }

    /** The one who earns: the other side, when it is an anchor. */
    static User earner(BackendState st, Call call) {
        User p = payer(st, call);
        User other = st.user(p.guid == call.caller ? call.callee : call.caller);
        return other.userType == 1 ? other : null;
    }

    /** Diamonds a minute: the anchor's video or voice price; free between two non-anchors. */
    static int price(BackendState st, Call call) {
        User e = earner(st, call);
        if (e == null) return 0;
        return call.voice ? e.audioPrice : (int) Math.ceil(e.price);
    }

    /** payIntercept for the payer: 2 nothing left (recharge), 1 less than a minute (quick buy), 0 enough. */
    static int payIntercept(User payer, int price) {
        if (price <= 0) return 0;
        if (payer.diamonds <= 0) return 2;
        return payer.diamonds < price ? 1 : 0;
    }

    Call talking(User u) {
        for (Call c : calls) if (c.open() && c.startedAt > 0 && (c.caller == u.guid || c.callee == u.guid)) return c;
        return null;
    }

    Call openCall(long a, long b) {
        for (int i = calls.size() - 1; i >= 0; i--) if (calls.get(i).open() && calls.get(i).between(a, b)) return calls.get(i);
        return null;
    }

    /** Charges every minute begun since the call started (while the payer can pay); the anchor earns it. */
    void charge(BackendState st, Call c) {
        if (c.startedAt == 0) return;
        int price = price(st, c);
        int due = (int) ((System.currentTimeMillis() - c.startedAt) / MINUTE_MS) + 1;
        User payer = payer(st, c), earner = earner(st, c);
        while (c.chargedMinutes < due && price > 0 && payer.diamonds >= price) {
            payer.diamonds -= price;
            c.chargedMinutes++;
            c.charged += price;
            if (earner != null) {
                earner.totalIncome += price;
                earner.incomeBalance += price;
                earner.monthlyIncome += price;
            }
        }
        if (price <= 0) c.chargedMinutes = Math.max(c.chargedMinutes, due);
    }

    void end(BackendState st, Call c, String outcome) {
        if (!c.open()) return;
        if ("talked".equals(outcome)) charge(st, c);
        c.outcome = outcome;
        long now = System.currentTimeMillis();
        int seconds = c.startedAt == 0 ? 0 : (int) ((now - c.startedAt) / 1000);
        records.add(new Record(c.caller, c.callee, now, true, c.voice, outcome, seconds));
        records.add(new Record(c.callee, c.caller, now, false, c.voice, outcome, seconds));
        if ("talked".equals(outcome)) {
            st.user(c.caller).connectVideo++;
            st.user(c.callee).receiveVideo++;
        }
    }

    private Map<String, Object> payCheck(User me, BackendState st, Call c, int remoteStatus) {
        int price = price(st, c);
        User payer = payer(st, c);
        int intercept = payer.guid == me.guid ? payIntercept(payer, price) : 0;
        int beanStatus = price > 0 && payer.diamonds < price ? -1 : 1;
        return ok("remoteStatus", remoteStatus, "payIntercept", intercept, "beanStatus", beanStatus, "price", price);
    }

    // ---- endpoints ----

    /** callType "2" voice, else video. remoteStatus: 1 free, 2 busy (or talking), 3 do-not-disturb, 0 no such user. */
    private Object dial(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = st.find(r.s("remoteUid"));
        if (peer == null || peer.guid == me.guid || st.blocked(me, peer)) {
            return ok("remoteStatus", 0, "payIntercept", 0, "beanStatus", 1);
        }
        Call c = new Call(me.guid, peer.guid, "2".equals(r.s("callType")));
        int remoteStatus = talking(peer) != null ? 2 : BackendState.parseInt(peer.status, 1);
        Map<String, Object> m = payCheck(me, st, c, remoteStatus);
        if (remoteStatus == 1 && (Integer) m.get("payIntercept") == 0) {
            Call old = openCall(me.guid, peer.guid);
            if (old != null && old.startedAt == 0) end(st, old, "cancelled");
            calls.add(c);
        }
        return m;
    }

    /** The answerer's checks: the caller (remoteUid) must still be free for this call; the payer must afford a minute. */
    private Object answer(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = st.find(r.s("remoteUid"));
        if (peer == null || peer.guid == me.guid) return reply("0", "msg", "用户不存在");
        Call c = openCall(me.guid, peer.guid);
        if (c == null) c = new Call(peer.guid, me.guid, "2".equals(r.s("callType")));
        Call busy = talking(peer);
        int remoteStatus = busy != null && busy != c ? 2 : 1;
        Map<String, Object> m = payCheck(me, st, c, remoteStatus);
        if (remoteStatus == 1 && (Integer) m.get("payIntercept") == 0 && (Integer) m.get("beanStatus") == 1) {
            if (!calls.contains(c)) calls.add(c);
            if (c.startedAt == 0) c.startedAt = System.currentTimeMillis();
        }
        return m;
    }

    /** The callee refuses a ringing call. */
    private Object refuse(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = st.find(r.s("remoteUid"));
        Call c = peer == null ? null : openCall(me.guid, peer.guid);
        if (peer != null) refusals.add(new long[]{me.guid, peer.guid});
        if (c != null && c.startedAt == 0) end(st, c, "refused");
        return ok("totalIncome", me.totalIncome, "beanCount", me.diamonds);
    }

    /** The caller reports the dial: status "1" placed, "2" cancelled before an answer. */
    private Object push(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = st.find(r.s("remoteId"));
        if (peer == null) return reply("0", "msg", "用户不存在");
        Call c = openCall(me.guid, peer.guid);
        if ("2".equals(r.s("status")) && c != null && c.startedAt == 0) end(st, c, "cancelled");
        return ok();
    }

    /** Every 20 s while talking: charges the minutes begun; connectStatus "0" once the call is over. */
    private Object heartbeat(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = st.find(r.s("remoteUid"));
        Call c = peer == null ? null : openCall(me.guid, peer.guid);
        if (c == null) return ok("connectStatus", "0", "beanStatus", "1", "avalibleSeconds", 0);
        // Both sides are in the channel: the call runs from the first heartbeat if no answer said so.
        if (c.startedAt == 0) c.startedAt = System.currentTimeMillis();
        charge(st, c);
        int price = price(st, c);
        User payer = payer(st, c);
        int seconds = price <= 0 ? Integer.MAX_VALUE : payer.diamonds * 60 / price;
        String beanStatus = price > 0 && payer.diamonds < price ? "-1" : "1";
        return ok("connectStatus", "1", "beanStatus", beanStatus, "avalibleSeconds", seconds);
    }

    /** Hang-up (either side): the call is charged and recorded; the answer holds this user's balances. */
    private Object close(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        // the app sends the peer as remoteUid and itself as localUid
        User peer = st.find(r.s("remoteUid"));
        if (peer != null && peer.guid == me.guid) peer = st.find(r.s("localUid"));
        Call c = peer == null ? null : openCall(me.guid, peer.guid);
        if (c != null) end(st, c, c.startedAt > 0 ? "talked" : "cancelled");
        return ok("totalIncome", me.totalIncome, "beanCount", me.diamonds);
    }

    /** This user's calls, newest first; pageNum from 1, pageSize (default 20); "-8" for an empty page. */
    private Object history(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        int page = Math.max(1, r.i("pageNum", 1));
        int size = r.i("pageSize", 20);
        if (size <= 0) size = 20;
        List<Object> list = new ArrayList<>();
        List<Record> mine = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) if (records.get(i).owner == me.guid) mine.add(records.get(i));
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Record rec = mine.get(i);
            User peer = st.user(rec.peer);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userBase", st.userBase(peer, false));
            m.put("recordTime", rec.time);
            m.put("callType", rec.voice ? 2 : 1);
            m.put("outgoing", rec.outgoing ? 1 : 0);
            m.put("status", rec.outcome);
            m.put("seconds", rec.seconds);
            list.add(m);
        }
        return list.isEmpty() ? reply("-8", "listRecord", list) : ok("listRecord", list);
    }

    /** An anchor asks a user from the history to call back. */
    private Object callBack(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User peer = st.find(r.s("remoteUid"));
        if (peer == null) return reply("0", "msg", "用户不存在");
        if (me.userType != 1) return reply("0", "msg", "仅主播可以发送");
        callBackRequests.add(new long[]{me.guid, peer.guid, System.currentTimeMillis()});
        // the call card in his chat: accepting it goes through the purchase check (hostCallTag 0)
        st.message(me, List.of(peer), "邀请你视频聊天", "extendType", 2, "hostCallTag", 0,
                "ext", Map.of("hostPrice", String.valueOf((int) Math.ceil(me.price))));
        return ok();
    }

    /** An anchor's mass call ("1" video, "2" voice), once per cooldown and kind. */
    private Object massCall(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        if (me.userType != 1) return reply("0", "msg", "仅主播可以发起");
        String type = "2".equals(r.s("callType")) ? "2" : "1";
        long left = countDown(me, type);
        if (left > 0) return reply("0", "msg", "请在" + (left / MINUTE_MS) + "分钟后拨打");
        massCalls.put(me.guid + ":" + type, System.currentTimeMillis());
        // a command that rings on the screens of those logged in: extendType 10 video, 11 voice
        r.state().message(me, r.state().audience(me), null, "baseType", 1, "extendType", type.equals("1") ? 10 : 11);
        return ok();
    }

    /** Milliseconds until the anchor may mass-call this kind again (0: now). */
    private Object massCallCountDown(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        return ok("countDown", countDown(me, "2".equals(r.s("callType")) ? "2" : "1"));
    }

    long countDown(User me, String type) {
        Long at = massCalls.get(me.guid + ":" + type);
        return at == null ? 0 : Math.max(0, at + MASS_CALL_COOLDOWN_MS - System.currentTimeMillis());
    }
}
