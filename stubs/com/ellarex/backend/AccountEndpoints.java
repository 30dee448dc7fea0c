/*
 * Stand-in for the app's backend, written for this project: the start-up and account endpoints
 * (activation, register, login, recover password, logout, push token, switches, my info, profile and
 * avatar upload, location, tags, change password, signalling/channel keys) and the home data that
 * MainActivity loads (daily hot users, price lists, gifts, the free video call).
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.Photo;
import com.ellarex.backend.BackendState.User;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(Backend b) {
        b.on(APP + "sys/clientactivation.json", r -> {
            // "1" first activation of this device, "2" already active (the app takes both)
            return r.state().activatedDevices.add(r.device()) ? ok() : reply("2");
        });
        b.on(APP + "sys/nickname.json", r -> ok("nickName", r.state().randomNickName()));
        b.on(APP + "sys/init.json", r -> init(r));
        b.on(APP + "user/register.json", AccountEndpoints::registerUser);
        b.on(APP + "user/login.json", AccountEndpoints::login);
        b.on(APP + "user/getpwd.json", r -> {
            BackendState st = r.state();
            Long id = st.deviceAccounts.get(r.device());
            User u = id == null ? null : st.user(id);
            return u == null ? reply("0") : ok("account", u.account, "password", u.password);
        });
        b.on(APP + "user/switch.json", r -> {
            User me = r.me();
            if (me == null) return reply("0");
            me.onlineStatus = 3;
            r.state().sessions.remove(r.device());
            return ok();
        });
        b.on(APP + "user/receivepushtoken.json", r -> {
            String token = r.s("pushToken");
            r.state().devicePushTokens.put(r.device(), token);
            User me = r.me();
            if (me != null) me.pushToken = token;
            return ok();
        });
        b.on(APP + "sys/getswitchinfo.json", r -> {
            Map<String, Object> m = ok();
            m.putAll(r.state().switches);
            return m;
        });
        b.on(APP + "setting/myinfo.json", r -> {
            User me = r.me();
            return me == null ? notLoggedIn() : ok("userDetail", r.state().userDetail(me, me));
        });
        b.on(APP + "setting/updatemyinfo.json", AccountEndpoints::updateMyInfo);
        b.on(APP + "photo/uploadimg.json", AccountEndpoints::uploadImage);
        b.on(APP + "sys/uploadlocation.json", AccountEndpoints::uploadLocation);
        b.on(APP + "sys/useractivetag.json", r -> {
            Map<String, String> t = new LinkedHashMap<>();
            User me = r.me();
            t.put("userId", r.p("userId") != null ? r.s("userId") : me == null ? "" : String.valueOf(me.guid));
            t.put("remoteId", r.s("remoteId"));
            t.put("basetag", r.s("basetag"));
            t.put("extendtag", r.s("extendtag"));
            t.put("content", r.s("content"));
            r.state().tagReports.add(t);
            return ok();
        });
        b.on(APP + "setting/uploadusertag.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            List<String> tags = new ArrayList<>();
            for (String k : r.s("usertags").split(",")) if (!k.trim().isEmpty()) tags.add(k.trim());
            if (tags.isEmpty()) return reply("0", "msg", "标签不能为空");
            me.tags = tags;
            return ok();
        });
        b.on(APP + "setting/modifypwd.json", AccountEndpoints::modifyPassword);
        b.on(APP + "sys/getsignalingkey.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            long expires = System.currentTimeMillis() / 1000 + 24 * 3600;
            String token = "1:" + me.account + ":" + expires + ":" + sha1(me.account + ":" + me.password + ":" + expires);
            r.state().signalingTokens.put(token, me.guid);
            return ok("token", token);
        });
        b.on(APP + "sys/getchannelkey.json", r -> {
            User me = r.me();
            if (me == null) return notLoggedIn();
            String channel = r.s("channel");
            if (channel.isEmpty()) return reply("0", "msg", "频道不能为空");
            String key = "ck" + sha1(channel + ":" + me.guid + ":" + System.nanoTime()).substring(0, 32);
            r.state().channelKeys.put(key, channel);
            return ok("key", key);
        });
        b.on(APP + "search/bydayhot.json", AccountEndpoints::dailyHot);
        b.on(APP + "pay/payway.json", AccountEndpoints::payWays);
        b.on(APP + "gift/getgifts.json", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : r.state().seed.gifts) {
                Map<String, Object> m = new LinkedHashMap<>(g);
                m.put("giftUrl", r.state().url((String) g.get("giftUrl")));
                if (m.get("price") instanceof Number) m.put("price", ((Number) m.get("price")).intValue());
                list.add(m);
            }
            Map<String, Object> m = ok("giftList", list);
            m.putAll(r.state().seed.askGifts);
            return m;
        });
        b.on(APP + "chat/callvideo.json", AccountEndpoints::callVideo);
    }

    /**
     * The dictionaries the app keeps (DataPreference reads "personMap" by type: 1 relationship/job,
     * 4 the men's tags, 5 the women's tags), as the seed's "dict" has them.
     */
    private static Object init(Backend.Req r) {
        BackendState st = r.state();
        Map<String, Object> m = ok();
        m.put("personMap", st.seed.dict);
        m.put("abTest", st.seed.abTest);
        m.put("systemIcon", st.url(st.seed.systemIcon));
        return m;
    }

    private static Object registerUser(Backend.Req r) {
        BackendState st = r.state();
        String nick = r.s("nickName");
        String gender = r.s("gender");
        if (nick.isEmpty() || !(gender.equals("0") || gender.equals("1"))) return reply("0", "msg", "注册信息不完整");
        int age = BackendState.parseInt(r.s("age"), 18);
        if (age < 18 || age > 99) age = 18;
        User u = st.newUser(nick, Integer.parseInt(gender), age);
        if (!r.s("pushToken").isEmpty()) st.devicePushTokens.put(r.device(), r.s("pushToken"));
        st.login(r.device(), u);
        st.deviceAccounts.put(r.device(), u.guid);
        return ok("userBase", st.userBase(u, true));
    }

    private static Object login(Backend.Req r) {
        BackendState st = r.state();
        String account = r.s("account");
        String password = r.s("password");
        if (account.isEmpty()) return reply("-3", "msg", "请输入账号");
        User u = st.find(account);
        if (u == null) return reply("-3", "msg", "账号不存在");
        if (!u.password.equals(password)) return reply("-3", "msg", "密码错误");
        if (!r.s("pushToken").isEmpty()) st.devicePushTokens.put(r.device(), r.s("pushToken"));
        st.login(r.device(), u);
        st.deviceAccounts.putIfAbsent(r.device(), u.guid);
        return ok("userDetail", st.userDetail(u, u), "msg", "登录成功");
    }

    private static Object updateMyInfo(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        JsonObject o = Backend.json(r.p("uploadInfoParams"));
        if (o.has("uploadInfoParams") && o.get("uploadInfoParams").isJsonObject()) o = o.getAsJsonObject("uploadInfoParams");
        Map<String, String> p = BackendState.strings(o);
        if (has(p, "nickName")) me.nickName = p.get("nickName").trim();
        if (has(p, "age")) {
            int age = BackendState.parseInt(p.get("age"), -1);
            if (age < 18 || age > 99) return reply("0", "msg", "年龄不正确");
            me.age = age;
        }
        if (has(p, "height")) me.height = p.get("height");
        if (has(p, "weight")) me.weight = p.get("weight");
        if (has(p, "relationshipId")) me.relationshipId = p.get("relationshipId");
        if (has(p, "sign")) me.sign = BackendState.parseInt(p.get("sign"), me.sign);
        if (has(p, "ownWords")) me.ownWords = p.get("ownWords");
        return ok("userBase", r.state().userBase(me, true));
    }

    private static boolean has(Map<String, String> p, String k) {
        return p.get(k) != null && !p.get(k).trim().isEmpty();
    }

    /** photoType 2: the avatar; 1: an album photo (photoId: the album photo it replaces). File field "file". */
    private static Object uploadImage(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        Backend.Upload up = r.files.get("file");
        if (up == null && !r.files.isEmpty()) up = r.files.values().iterator().next();
        if (up == null || up.bytes.length == 0) return reply("0", "msg", "没有文件");
        BackendState st = r.state();
        String path = st.storeUpload(up);
        Photo photo;
        if ("2".equals(r.s("photoType"))) {
            me.avatar = path;
            me.iconStatus = 1;
            photo = new Photo();
            photo.guid = st.nextId++;
            photo.url = path;
        } else {
            String photoId = r.s("photoId");
            photo = null;
            for (Photo p : me.album) if (String.valueOf(p.guid).equals(photoId)) photo = p;
            if (photo != null) {
                photo.url = path;
                photo.status = "1";
            } else {
                if (me.album.size() >= 8) return reply("0", "msg", "相册已满");
                photo = st.addPhoto(me, path);
            }
        }
        return ok("userPhoto", st.userPhoto(photo));
    }

    private static Object uploadLocation(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        JsonObject o = Backend.json(r.p("locationInfo"));
        if (o.has("locationInfo") && o.get("locationInfo").isJsonObject()) o = o.getAsJsonObject("locationInfo");
        Map<String, String> p = BackendState.strings(o);
        if (!has(p, "city") && !has(p, "latitude")) return reply("0", "msg", "位置信息为空");
        if (has(p, "city")) me.city = p.get("city");
        if (has(p, "province")) me.state = p.get("province");
        if (has(p, "country")) me.country = p.get("country");
        try {
            if (has(p, "latitude")) me.latitude = Double.parseDouble(p.get("latitude"));
            if (has(p, "longitude")) me.longitude = Double.parseDouble(p.get("longitude"));
        } catch (NumberFormatException e) {
            return reply("0", "msg", "坐标不正确");
        }
        return ok();
    }

    private static Object modifyPassword(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        String old = r.s("password"), np = r.s("newPassword"), confirm = r.s("confirmPassword");
        if (!me.password.equals(old)) return reply("-3", "msg", "原密码错误");
        if (np.isEmpty()) return reply("0", "msg", "新密码不能为空");
        if (!np.equals(confirm)) return reply("0", "msg", "两次输入的密码不一致");
        if (np.length() < 6 || np.length() > 16) return reply("0", "msg", "密码长度须为6-16位");
        me.password = np;
        return ok("msg", "密码修改成功");
    }

    /** Today's hot users for this viewer: the other gender, not greeted yet (anchors first), by received calls, rotating daily. */
    private static Object dailyHot(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        long day = System.currentTimeMillis() / 86400000L;
        List<User> list = new ArrayList<>();
        for (User u : st.users.values()) {
            if (me != null && (u.guid == me.guid || u.gender == me.gender || st.blocked(me, u) || me.greeted.contains(u.guid))) continue;
            if (u.onlineStatus == 3 && !u.seed) continue;
            list.add(u);
        }
        list.sort(Comparator.<User>comparingInt(u -> -u.userType)
                .thenComparingInt(u -> -u.receiveVideo)
                .thenComparingLong(u -> Long.hashCode(u.guid * 31 + day)));
        List<Object> out = new ArrayList<>();
        for (User u : list.subList(0, Math.min(9, list.size()))) out.add(st.searchUser(u, me));
        return ok("searchUserList", out);
    }

    /** Price lists: serviceType 1 diamonds, 2 VIP, 3 keys. VIP: recent purchases and a first-day sale countdown. */
    private static Object payWays(Backend.Req r) {
        BackendState st = r.state();
        String type = r.s("serviceType");
        if (type.isEmpty()) type = "1";
        List<Map<String, Object>> dicts = st.seed.payways.get(type);
        if (dicts == null) return reply("0", "msg", "没有该服务");
        Map<String, Object> m = ok("dictPayList", dicts);
        if ("2".equals(type)) {
            m.put("descList", st.seed.vipDesc);
            List<Object> vips = new ArrayList<>();
            for (int i = st.vipPurchases.size() - 1; i >= 0 && vips.size() < 10; i--) vips.add(st.vipPurchases.get(i));
            m.put("vipList", vips);
            User me = r.me();
            long left = me == null ? 0 : (me.createdAt + 86400000L - System.currentTimeMillis()) / 1000;
            m.put("vipSaleCutdown", me != null && me.vipDays == 0 && left > 0 ? (int) left : 0);
        }
        return m;
    }

    /** The free video call offered once to a new male user: an anchor with a video show and that video. */
    private static Object callVideo(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        if (me.freeCallOffered || me.gender != 0 || me.userType == 1) return reply("0");
        for (User u : st.users.values()) {
            if (u.userType == 1 && u.gender != me.gender && !u.videoShows.isEmpty() && !st.blocked(me, u)) {
                me.freeCallOffered = true;
                return ok("callVidelUser", st.userBase(u, false), "callVidelUrl", st.url(u.videoShows.get(0).videoUrl));
            }
        }
        return reply("0");
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
