/*
 * Stand-in for the app's backend, written for this project: the in-memory state of the stand-in server
 * (users, accounts, sessions per device, photos, follows, blocks, greetings, uploads, price lists...),
 * seeded from stubs/backend-seed.json, the JSON shapes of the app's models built from it, and the chat
 * messages it sends one user on another's behalf.
 */
package com.ellarex.backend;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendState {

    /** One account. Field names match the user entries of backend-seed.json. */
    public static class User {
        public long guid;
        public String account, password, nickName;
        public int gender;              // 0 male, 1 female
        public int age = 18;
        public int sign;                // marriage / sign code
        public String ownWords = "";
        public int userType;            // 1 anchor, 0 ordinary user
        public String status = "1";     // 1 free, 2 busy, 3 do-not-disturb
        public int onlineStatus = 3;    // 1 online, 2 in a chat, 3 offline
        public String avatar;           // path below the server (or a full URL); null until uploaded
        public int iconStatus = 1;
        public String country = "China", state = "", city = "", spokenLanguage = "zh";
        public double latitude, longitude;
        public String height = "", weight = "", relationshipId = "";
        public float price;             // video price per minute (anchors)
        public int audioPrice;
        public int diamonds, keys;
        public int vipDays;             // 0 none, -1 lifetime
        public int connectVideo, receiveVideo, receiveGiftCount, sendGiftCount;
        public float totalIncome, incomeBalance;
        public long monthlyIncome;
        public int balanceCash;
        public int auditStatus = 0, showStatus = -1;
        public List<String> tags = new ArrayList<>();          // tag keys of the dictionary
        public List<String> photos = new ArrayList<>();        // seed only: album image paths
        public Map<String, Object> videoShow;                  // seed only: {videoUrl, thumbnailUrl, videoSeconds}
        // runtime
        public transient List<Photo> album = new ArrayList<>();
        public transient List<VideoShow> videoShows = new ArrayList<>();
        public transient Set<Long> follows = new LinkedHashSet<>();
        public transient Set<Long> blocks = new LinkedHashSet<>();
        public transient Set<Long> greeted = new LinkedHashSet<>();
        public transient String pushToken;
        public transient long createdAt = System.currentTimeMillis();
        public transient boolean freeCallOffered;
        public transient boolean seed;
        /** pay/getincomerecords and pay/getwithdrawrecords entries, oldest first (PayEndpoints). */
        public transient List<Map<String, Object>> incomeRecords = new ArrayList<>();
        public transient List<Map<String, Object>> withdrawRecords = new ArrayList<>();
    }

    public static class Photo {
        public long guid;
        public String url;
        public int sortIndex;
        public String status = "1";
    }

    public static class VideoShow {
        public long id;
        public String videoUrl, thumbnailUrl;
        public int videoSeconds;
    }

    /** Everything of backend-seed.json besides the users. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Map<String, Object>> gifts = new ArrayList<>();
        Map<String, List<Map<String, Object>>> payways = new LinkedHashMap<>();
        List<String> vipDesc = new ArrayList<>();
        List<Map<String, Object>> vipPurchases = new ArrayList<>();
        Map<String, Map<String, String>> dict = new LinkedHashMap<>();
        Map<String, Integer> switches = new LinkedHashMap<>();
        List<String> nickAdjectives = new ArrayList<>();
        List<String> nickNouns = new ArrayList<>();
        String abTest = "2";
        /** The gift ids an anchor may ask for, per kind (secretMessage, askGiftPhoto, askGiftVideo): "id,id,id". */
        Map<String, String> askGifts = new LinkedHashMap<>();
        String systemIcon;
    }

    final Backend backend;
    final Seed seed;
    public final Map<Long, User> users = new LinkedHashMap<>();
    /** device -> guid of the user logged in there */
    public final Map<String, Long> sessions = new HashMap<>();
    /** device -> guid of the last account registered (else logged in) there, for user/getpwd */
    public final Map<String, Long> deviceAccounts = new HashMap<>();
    public final Set<String> activatedDevices = new LinkedHashSet<>();
    public final Map<String, String> devicePushTokens = new HashMap<>();
    public final Map<String, Integer> switches = new LinkedHashMap<>();
    /** Every sys/useractivetag report: userId, remoteId, basetag, extendtag, content. */
    public final List<Map<String, String>> tagReports = new ArrayList<>();
    /** space/report entries: from, remoteUid, reasonCode. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** VIP purchases shown on the VIP page (seed + those made here): nickName, startTime, serviceName. */
    public final List<Map<String, Object>> vipPurchases = new ArrayList<>();
    /** Issued signalling tokens and channel keys (token -> guid / key -> channel). */
    public final Map<String, Long> signalingTokens = new HashMap<>();
    public final Map<String, String> channelKeys = new HashMap<>();
    final Map<String, Backend.Raw> files = new HashMap<>();
    final Random random = new Random(20240601L);
    long nextGuid = 20001, nextId = 1;

    BackendState(Backend backend) {
        this.backend = backend;
        this.seed = Backend.GSON.fromJson(readSeed(), Seed.class);
        for (User u : seed.users) {
            u.seed = true;
            if (u.account == null) u.account = String.valueOf(u.guid);
            if (u.tags == null) u.tags = new ArrayList<>();
            if (u.album == null) u.album = new ArrayList<>();
            if (u.videoShows == null) u.videoShows = new ArrayList<>();
            u.follows = new LinkedHashSet<>();
            u.blocks = new LinkedHashSet<>();
            u.greeted = new LinkedHashSet<>();
            u.createdAt = System.currentTimeMillis();
            if (u.photos != null) for (String p : u.photos) addPhoto(u, p);
            if (u.videoShow != null) {
                VideoShow v = new VideoShow();
                v.id = nextId++;
                v.videoUrl = (String) u.videoShow.get("videoUrl");
                v.thumbnailUrl = (String) u.videoShow.get("thumbnailUrl");
                Object secs = u.videoShow.get("videoSeconds");
                v.videoSeconds = secs instanceof Number ? ((Number) secs).intValue() : 0;
                u.videoShows.add(v);
            }
            users.put(u.guid, u);
            nextGuid = Math.max(nextGuid, u.guid + 1);
        }
        switches.putAll(seed.switches);
        vipPurchases.addAll(seed.vipPurchases);
    }

    /** Reads backend-seed.json: -Dbackend.seed, else stubs/backend-seed.json under the working directory. */
    private static String readSeed() {
        File f = new File(System.getProperty("backend.seed", "stubs/backend-seed.json"));
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + f.getAbsolutePath() + " (set -Dbackend.seed=<path>)", e);
        }
    }

    public int userCount() {
        return users.size();
    }

    public User user(long guid) {
        return users.get(guid);
    }

    /** A user by guid text or by account; null if none. */
    public User find(String idOrAccount) {
        if (idOrAccount == null || idOrAccount.trim().isEmpty()) return null;
        String s = idOrAccount.trim();
        for (User u : users.values()) if (s.equals(u.account)) return u;
        try {
            return users.get(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public User sessionUser(String device) {
        Long id = sessions.get(device);
        return id == null ? null : users.get(id);
    }

    public void login(String device, User u) {
        sessions.put(device, u.guid);
        u.onlineStatus = 1;
        String token = devicePushTokens.get(device);
        if (token != null && !token.isEmpty()) u.pushToken = token;
    }

    public User newUser(String nickName, int gender, int age) {
        User u = new User();
        u.guid = nextGuid++;
        u.account = String.valueOf(u.guid);
        u.password = String.format("%06d", random.nextInt(1000000));
        u.nickName = nickName;
        u.gender = gender;
        u.age = age;
        users.put(u.guid, u);
        return u;
    }

    /** A nickname from the seed's word lists that no user has yet. */
    public String randomNickName() {
        for (int i = 0; i < 200; i++) {
            String n = seed.nickAdjectives.get(random.nextInt(seed.nickAdjectives.size()))
                    + seed.nickNouns.get(random.nextInt(seed.nickNouns.size()));
            if (i > 100) n += random.nextInt(100);
            boolean taken = false;
            for (User u : users.values()) taken |= n.equals(u.nickName);
            if (!taken) return n;
        }
        return "用户" + nextGuid;
    }

    public Photo addPhoto(User u, String url) {
        Photo p = new Photo();
        p.guid = nextId++;
        p.url = url;
        p.sortIndex = u.album.size();
        u.album.add(p);
        return p;
    }

    /** Keeps an uploaded file; returns its path below the server (files/...). */
    public String storeUpload(Backend.Upload up) {
        String name = (nextId++) + "-" + (up.fileName == null ? "file" : up.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        String type = up.contentType != null ? up.contentType : guessType(name);
        files.put(name, new Backend.Raw(200, type, up.bytes));
        return "files/" + name;
    }

    Backend.Raw serveFile(String name) {
        Backend.Raw r = files.get(name);
        return r != null ? r : new Backend.Raw(404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
    }

    private static String guessType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        return "application/octet-stream";
    }

    /** A full URL for a path below the server; full URLs and empty values stay as they are. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) return path;
        return backend.baseUrl() + path;
    }

    /** The value of a dictionary key (type 1 relationship/job, 4 men's tags, 5 women's tags). */
    public String dictValue(String key) {
        for (Map<String, String> m : seed.dict.values()) if (m.containsKey(key)) return m.get(key);
        return null;
    }

    /** Distance in km between two users with known positions, one decimal; "" when unknown. */
    public static String distance(User a, User b) {
        if (a == null || b == null || (a.latitude == 0 && a.longitude == 0) || (b.latitude == 0 && b.longitude == 0)) return "";
        double r = 6371.0, la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dla = la2 - la1, dlo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return String.format(java.util.Locale.ROOT, "%.1f", 2 * r * Math.asin(Math.sqrt(h)));
    }

    /** Whether either user blocks the other. */
    public boolean blocked(User a, User b) {
        return a != null && b != null && (a.blocks.contains(b.guid) || b.blocks.contains(a.guid));
    }

    /** The users an anchor's mass call or gift request goes to: those of the other gender, no block between them. */
    List<User> audience(User me) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) if (u.gender != me.gender && !blocked(me, u)) out.add(u);
        return out;
    }

    /**
     * Sends what the backend sends through the chat service when one user's action messages others (a
     * greeting, a call card, a mass call, a gift request): a text with this body, or a command when the
     * body is null, from the sender's chat account (his account, the name the app logs in to chat with)
     * to each recipient's, with the "msg" extension the app reads: sender, recipient, time and the given
     * pairs. The chat service keeps a text for a recipient who is not logged in; a command reaches only
     * one who is.
     */
    void message(User from, List<User> to, String body, Object... ext) {
        for (User u : to) {
            Map<String, Object> msg = new LinkedHashMap<>();
            msg.put("msgId", String.valueOf(nextId++));
            msg.put("sendUserId", from.guid);
            msg.put("sendUserName", from.nickName);
            msg.put("sendUserIcon", url(from.avatar));
            msg.put("sendUserAccount", from.account);
            msg.put("recvUserId", u.guid);
            msg.put("sendTime", String.valueOf(System.currentTimeMillis()));
            for (int i = 0; i + 1 < ext.length; i += 2) msg.put((String) ext[i], ext[i + 1]);
            String json = Backend.GSON.toJson(msg);
            EMMessage m = EMMessage.createReceiveMessage(body == null ? EMMessage.Type.CMD : EMMessage.Type.TXT);
            m.addBody(body == null ? new EMCmdMessageBody(json) : new EMTextMessageBody(body));
            m.setFrom(from.account);
            m.setTo(u.account);
            m.setAttribute("msg", json);
            EMClient.getInstance().chatManager().deliverIncomingMessage(m);
        }
    }

    // ---- JSON shapes of the app's models (data/model) ----

    /** UserBase; the password only for the user's own view. */
    public Map<String, Object> userBase(User u, boolean self) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guid", u.guid);
        m.put("account", u.account);
        if (self) m.put("password", u.password);
        m.put("nickName", u.nickName);
        m.put("gender", u.gender);
        m.put("age", u.age);
        m.put("sign", u.sign);
        m.put("ownWords", u.ownWords);
        m.put("userType", u.userType);
        m.put("status", u.status);
        String icon = url(u.avatar);
        m.put("icon", icon);
        m.put("iconUrl", icon);
        m.put("iconUrlMiddle", icon);
        m.put("iconUrlMininum", icon);
        m.put("iconStatus", u.iconStatus);
        m.put("country", u.country);
        m.put("state", u.state);
        m.put("city", u.city);
        m.put("spokenLanguage", u.spokenLanguage);
        return m;
    }

    public Map<String, Object> userPhoto(Photo p) {
        String url = url(p.url);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("guid", p.guid);
        m.put("fileUrl", url);
        m.put("fileUrlMiddle", url);
        m.put("fileUrlMinimum", url);
        m.put("sortIndex", String.valueOf(p.sortIndex));
        m.put("status", p.status);
        return m;
    }

    public Map<String, Object> videoShow(VideoShow v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(v.id));
        m.put("videoUrl", url(v.videoUrl));
        m.put("thumbnailUrl", url(v.thumbnailUrl));
        m.put("videoSeconds", v.videoSeconds);
        return m;
    }

    public Map<String, Object> hostInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("price", u.price);
        m.put("audioPrice", u.audioPrice);
        m.put("connectVideo", u.connectVideo);
        m.put("receiveVideo", u.receiveVideo);
        m.put("balance", u.diamonds);
        m.put("totalIncome", u.totalIncome);
        m.put("incomeBalance", u.incomeBalance);
        m.put("monthlyIncome", u.monthlyIncome);
        m.put("balanceCash", u.balanceCash);
        m.put("totalSendText", 0);
        m.put("totalSendPhoto", 0);
        m.put("totalSendVideo", 0);
        return m;
    }

    /** UserDetail of u as seen by viewer (viewer == u: the user's own detail, with password). */
    public Map<String, Object> userDetail(User u, User viewer) {
        boolean self = viewer != null && viewer.guid == u.guid;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userBase", userBase(u, self));
        Map<String, Object> mend = new LinkedHashMap<>();
        mend.put("height", u.height);
        mend.put("weight", u.weight);
        mend.put("relationshipId", u.relationshipId);
        mend.put("isLogin", u.onlineStatus == 3 ? "0" : "1");
        mend.put("receiveGiftCount", u.receiveGiftCount);
        mend.put("sendGiftCount", u.sendGiftCount);
        m.put("userMend", mend);
        if (u.userType == 1) m.put("hostInfo", hostInfo(u));
        m.put("userBean", Map.of("counts", u.diamonds));
        m.put("userKey", Map.of("counts", u.keys));
        List<Object> photos = new ArrayList<>();
        for (Photo p : u.album) if (self || "1".equals(p.status)) photos.add(userPhoto(p));
        m.put("userPhotos", photos);
        List<Object> shows = new ArrayList<>();
        for (VideoShow v : u.videoShows) shows.add(videoShow(v));
        m.put("userVideoShows", shows);
        List<Object> tags = new ArrayList<>();
        for (String k : u.tags) {
            String v = dictValue(k);
            tags.add(Map.of("tagName", v != null ? v : k));
        }
        m.put("userTags", tags);
        m.put("isFollow", viewer != null && viewer.follows.contains(u.guid) ? "1" : "0");
        m.put("isSayHello", viewer != null && viewer.greeted.contains(u.guid) ? 1 : 0);
        m.put("vipDays", String.valueOf(u.vipDays));
        m.put("distance", distance(u, viewer));
        return m;
    }

    /** SearchUser of u as seen by viewer. */
    public Map<String, Object> searchUser(User u, User viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uesrId", u.guid);
        m.put("account", u.account);
        m.put("nickName", u.nickName);
        m.put("age", u.age);
        m.put("city", u.city);
        m.put("distance", distance(u, viewer));
        m.put("status", parseInt(u.status, 1));
        m.put("onlineStatus", u.onlineStatus);
        String icon = url(u.avatar);
        m.put("iconUrlMiddle", icon);
        m.put("iconUrlMininum", icon);
        m.put("isSayHello", viewer != null && viewer.greeted.contains(u.guid) ? 1 : 0);
        return m;
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** Map view of a JSON object's string fields (for request JSON such as uploadInfoParams). */
    static Map<String, String> strings(JsonObject o) {
        Map<String, String> m = Backend.GSON.fromJson(o, new TypeToken<Map<String, String>>() {}.getType());
        return m == null ? new HashMap<>() : m;
    }
}
