/*
 * Stand-in for the app's backend, written for this project: browsing other users (search lists, find
 * by account, user detail), greetings, follows, blocks and reports, and the verification status.
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

final class BrowseEndpoints {
    private BrowseEndpoints() {
    }

    /** The code the app reads as "nothing (more) to show" on list pages. */
    static final String EMPTY = "-8";
    /** The text of a greeting (the app's own default greeting, how_are_you). */
    static final String GREETING = "你好，很高兴认识你";

    static void register(Backend b) {
        // recommended cards (men): women not greeted yet
        b.on(APP + "search/byrecommend.json", r -> search(r, (me, u) -> me == null || !me.greeted.contains(u.guid)));
        // hot list shown to anchors and women: the users of the other gender
        b.on(APP + "search/byhotuser.json", r -> search(r, (me, u) -> u.userType == 0));
        // hot anchors shown to men
        b.on(APP + "search/byhotanchor.json", r -> search(r, (me, u) -> u.userType == 1));
        b.on(APP + "search/byaccount.json", BrowseEndpoints::byAccount);
        b.on(APP + "space/userinfo.json", r -> {
            User me = r.me();
            User u = r.state().find(r.s("remoteUid"));
            if (u == null) return reply("0", "isSucced", "0", "msg", "用户不存在");
            return ok("isSucced", "1", "userDetail", r.state().userDetail(u, me));
        });
        b.on(APP + "follow/dofollow.json", r -> withPeer(r, (me, u) -> {
            me.follows.add(u.guid);
            return ok("isFollow", "1");
        }));
        b.on(APP + "follow/unfollow.json", r -> withPeer(r, (me, u) -> {
            me.follows.remove(u.guid);
            return ok("isFollow", "0");
        }));
        b.on(APP + "follow/getfollowpage.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            List<Object> page = new ArrayList<>();
            List<Long> ids = new ArrayList<>(me.follows);
            java.util.Collections.reverse(ids); // latest first
            int size = Math.max(1, r.i("pageSize", 15)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
            for (int i = from; i < ids.size() && page.size() < size; i++) {
                User u = r.state().user(ids.get(i));
                if (u != null) page.add(r.state().userBase(u, false));
            }
            return page.isEmpty() ? reply(EMPTY, "userBaseList", page) : ok("userBaseList", page);
        });
        b.on(APP + "msg/sayhello.json", r -> withPeer(r, (me, u) -> {
            if (r.state().blocked(me, u)) return reply("0", "msg", "对方已将你拉黑");
            me.greeted.add(u.guid);
            r.state().message(me, List.of(u), GREETING, "extendType", 8);
            return ok();
        }));
        b.on(APP + "msg/batchsayhello.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            List<User> greeted = new ArrayList<>();
            for (String id : r.s("remoteUids").split(",")) {
                User u = r.state().find(id);
                if (u != null && u.guid != me.guid && !r.state().blocked(me, u)) {
                    me.greeted.add(u.guid);
                    greeted.add(u);
                }
            }
            r.state().message(me, greeted, GREETING, "extendType", 8);
            return greeted.isEmpty() ? reply("0", "msg", "没有可打招呼的用户") : ok("count", greeted.size());
        });
        b.on(APP + "space/isblock.json", r -> withPeer(r, (me, u) -> ok("isBlock", me.blocks.contains(u.guid) ? 1 : 0)));
        b.on(APP + "space/block.json", r -> withPeer(r, (me, u) -> {
            me.blocks.add(u.guid);
            me.follows.remove(u.guid);
            return ok();
        }));
        b.on(APP + "space/unblock.json", r -> withPeer(r, (me, u) -> {
            me.blocks.remove(u.guid);
            return ok();
        }));
        b.on(APP + "space/report.json", r -> withPeer(r, (me, u) -> {
            Map<String, String> rep = new LinkedHashMap<>();
            rep.put("from", String.valueOf(me.guid));
            rep.put("remoteUid", String.valueOf(u.guid));
            rep.put("reasonCode", r.s("reasonCode"));
            rep.put("content", r.s("content"));
            rep.put("time", AccountEndpoints.now());
            r.state().reports.add(rep);
            return ok();
        }));
        b.on(APP + "setting/applyinfo.json", r -> {
            User me = r.me();
            return me == null ? notLoggedIn() : ok("auditStatus", me.auditStatus, "showStatus", me.showStatus);
        });
    }

    interface PeerAction {
        Object apply(User me, User peer);
    }

    /** Runs an action between the logged-in user and remoteUid (not oneself). */
    static Object withPeer(Backend.Req r, PeerAction action) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        User u = r.state().find(r.s("remoteUid"));
        if (u == null || u.guid == me.guid) return reply("0", "msg", "用户不存在");
        return action.apply(me, u);
    }

    interface Filter {
        boolean keep(User me, User u);
    }

    /** A page of users of the other gender (all when nobody is logged in), filtered by kind and the criteria JSON. */
    private static Object search(Backend.Req r, Filter kind) {
        BackendState st = r.state();
        User me = r.me();
        JsonObject c = Backend.json(r.p("criteria"));
        String country = Backend.str(c, "country");
        List<String> langs = new ArrayList<>();
        if (c.has("spokenLanguage") && c.get("spokenLanguage").isJsonArray()) {
            for (JsonElement e : c.getAsJsonArray("spokenLanguage")) langs.add(e.getAsString());
        }
        Predicate<User> keep = u -> (me == null || (u.guid != me.guid && u.gender != me.gender && !st.blocked(me, u)))
                && kind.keep(me, u)
                && (country == null || country.isEmpty() || country.equalsIgnoreCase(u.country))
                && (langs.isEmpty() || langs.contains(u.spokenLanguage));
        List<User> list = new ArrayList<>();
        for (User u : st.users.values()) if (keep.test(u)) list.add(u);
        // online first, then free before busy before do-not-disturb, then the most called
        list.sort(Comparator.<User>comparingInt(u -> u.onlineStatus)
                .thenComparingInt(u -> BackendState.parseInt(u.status, 1))
                .thenComparingInt(u -> -u.receiveVideo)
                .thenComparingLong(u -> u.guid));
        int size = Math.max(1, r.i("pageSize", 20)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < list.size() && page.size() < size; i++) page.add(st.searchUser(list.get(i), me));
        return page.isEmpty() ? reply(EMPTY, "searchUserList", page) : ok("searchUserList", page);
    }

    /** Finds a user by account or id (answer: UserDetailforOther, isSucced "1"/"0"); with "content" it is the contact search. */
    private static Object byAccount(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (r.p("contact") != null) return SettingsEndpoints.advice(r); // feedback (searchByContact)
        if (r.p("account") == null && r.p("content") != null) {
            // contact search: the users whose account is one of the listed numbers
            List<Object> found = new ArrayList<>();
            for (String n : r.s("content").split("[,;\\s]+")) {
                User u = st.find(n);
                if (u != null && (me == null || u.guid != me.guid)) found.add(st.searchUser(u, me));
            }
            return found.isEmpty() ? reply("0") : ok("searchUserList", found);
        }
        User u = st.find(r.s("account"));
        if (u == null || (me != null && u.guid == me.guid)) return reply("0", "isSucced", "0", "msg", "用户不存在");
        return ok("isSucced", "1", "userDetail", st.userDetail(u, me));
    }
}
