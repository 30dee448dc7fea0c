/*
 * Stand-in for the app's backend, written for this project: the personal centre's endpoints (album
 * order, video show and the full show with its voice intro, real-person verification, anchor prices,
 * and the anchors' requests for gifts).
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.Photo;
import com.ellarex.backend.BackendState.User;
import com.ellarex.backend.BackendState.VideoShow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

public final class ProfileEndpoints {

    /** Lowest price (diamonds a minute) an anchor may ask for a video or voice call; the highest. */
    static final int MIN_PRICE = 10, MAX_PRICE = 200;
    /** The longest own-words text of a video show. */
    static final int MAX_SHOW_WORDS = 20;

    /** One verification request (setting/submitapply.json). */
    public static final class Application {
        public long guid;
        public String videoNumber, videoUrl, iconUrl, time;
    }

    /** The voice intro and words of a user's full show (setting/uploadallshow.json). */
    static final class VoiceIntro {
        String audioUrl, audioSeconds, words;
    }

    /** verification requests, latest last */
    final List<Application> applications = new ArrayList<>();
    /** guid -> voice intro */
    final Map<Long, VoiceIntro> voiceIntros = new LinkedHashMap<>();
    /** gift requests of the anchors: kind (text/audio/photo/video), from, giftId, content, fileUrl, seconds */
    final List<Map<String, String>> giftRequests = new ArrayList<>();

    private ProfileEndpoints() {
    }

    static void register(Backend b) {
        ProfileEndpoints e = new ProfileEndpoints();
        b.profile = e;
        b.on(APP + "photo/reorderimage.json", e::reorder);
        b.on(APP + "setting/uploadvideoshow.json", e::uploadVideoShow);
        b.on(APP + "setting/uploadallshow.json", e::uploadAllShow);
        b.on(APP + "setting/submitapply.json", e::submitApply);
        b.on(APP + "setting/updatehostprice.json", e::updatePrice);
        b.on(APP + "gift/asktext.json", r -> e.askGift(r, "text"));
        b.on(APP + "gift/askaudio.json", r -> e.askGift(r, "audio"));
        b.on(APP + "gift/askphoto.json", r -> e.askGift(r, "photo"));
        b.on(APP + "gift/askvideo.json", r -> e.askGift(r, "video"));
    }

    public List<Application> applications() {
        return applications;
    }

    public List<Map<String, String>> giftRequests() {
        return giftRequests;
    }

    /** The voice intro path, seconds as sent and the words of a user's show; null when none. */
    public String[] voiceIntro(long guid) {
        VoiceIntro v = voiceIntros.get(guid);
        return v == null ? null : new String[]{v.audioUrl, v.audioSeconds, v.words};
    }

    /** Moves photoId to the place of the photo whose sortIndex is targetIndex; the others shift. */
    private Object reorder(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        Photo moved = null, target = null;
        for (Photo p : me.album) {
            if (String.valueOf(p.guid).equals(r.s("photoId"))) moved = p;
            if (String.valueOf(p.sortIndex).equals(r.s("targetIndex"))) target = p;
        }
        if (moved == null || target == null) return reply("0", "msg", "照片不存在");
        int to = me.album.indexOf(target);
        me.album.remove(moved);
        me.album.add(to, moved);
        for (int i = 0; i < me.album.size(); i++) me.album.get(i).sortIndex = i;
        return ok();
    }

    /** A new video show (videoId "0") or one that replaces the show of that id; file fields video and icon. */
    private Object uploadVideoShow(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        Backend.Upload video = r.files.get("video"), icon = r.files.get("icon");
        if (video == null || video.bytes.length == 0 || icon == null || icon.bytes.length == 0) {
            return reply("0", "msg", "没有文件");
        }
        VideoShow show = null;
        for (VideoShow v : me.videoShows) if (String.valueOf(v.id).equals(r.s("videoId"))) show = v;
        if (show == null) {
            show = new VideoShow();
            show.id = r.state().nextId++;
            me.videoShows.add(0, show);
        }
        show.videoUrl = r.state().storeUpload(video);
        show.thumbnailUrl = r.state().storeUpload(icon);
        show.videoSeconds = Math.max(0, r.i("videoSeconds", 0));
        Map<String, Object> m = ok();
        m.putAll(r.state().videoShow(show));
        return m;
    }

    /**
     * The full show: video (videoFile, bitmapFile), voice intro (audioFile, audioSeconds) and up to 20
     * characters of own words (header ownWords, non-ASCII as backslash-u escapes). It goes to review.
     */
    private Object uploadAllShow(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        Backend.Upload video = r.files.get("videoFile"), icon = r.files.get("bitmapFile"), audio = r.files.get("audioFile");
        if (video == null || video.bytes.length == 0 || icon == null || icon.bytes.length == 0
                || audio == null || audio.bytes.length == 0) {
            return reply("0", "msg", "请完善视频秀");
        }
        String words = unescape(r.s("ownWords"));
        if (words.isEmpty() || words.length() > MAX_SHOW_WORDS) return reply("0", "msg", "请输入1-20个字");
        VideoShow show = new VideoShow();
        show.id = r.state().nextId++;
        show.videoUrl = r.state().storeUpload(video);
        show.thumbnailUrl = r.state().storeUpload(icon);
        show.videoSeconds = Math.max(0, r.i("videoSeconds", 0));
        me.videoShows.clear();
        me.videoShows.add(show);
        VoiceIntro v = new VoiceIntro();
        v.audioUrl = r.state().storeUpload(audio);
        v.audioSeconds = r.s("audioSeconds");
        v.words = words;
        voiceIntros.put(me.guid, v);
        me.showStatus = 1;
        return ok();
    }

    /** Real-person verification: a clip (video) reading the code videoNumber, and a photo (icon). */
    private Object submitApply(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        Backend.Upload video = r.files.get("video"), icon = r.files.get("icon");
        String number = r.s("videoNumber").replace(" ", "");
        if (video == null || video.bytes.length == 0 || icon == null || icon.bytes.length == 0) {
            return reply("0", "msg", "请上传认证视频和头像");
        }
        if (!number.matches("\\d{4}")) return reply("0", "msg", "认证码不正确");
        Application a = new Application();
        a.guid = me.guid;
        a.videoNumber = number;
        a.videoUrl = r.state().storeUpload(video);
        a.iconUrl = r.state().storeUpload(icon);
        a.time = AccountEndpoints.now();
        applications.add(a);
        me.auditStatus = 0;
        return ok();
    }

    /** type 1: video price, 2: voice price; anchors only, whole diamonds from MIN_PRICE to MAX_PRICE. */
    private Object updatePrice(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        if (me.userType != 1) return reply("0", "msg", "只有主播可以设置价格");
        int price = r.i("price", -1);
        if (price < MIN_PRICE || price > MAX_PRICE) return reply("0", "msg", "价格须在" + MIN_PRICE + "-" + MAX_PRICE + "之间");
        if ("1".equals(r.s("type"))) me.price = price;
        else if ("2".equals(r.s("type"))) me.audioPrice = price;
        else return reply("0", "msg", "价格类型不正确");
        return ok("msg", "价格修改成功");
    }

    /** An anchor asks users for a gift with a secret text, a voice clip, a private photo or a private video. */
    private Object askGift(Backend.Req r, String kind) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        if (me.userType != 1) return reply("0", "msg", "只有主播可以索要礼物");
        String giftId = r.s("giftId");
        boolean known = false;
        for (Map<String, Object> g : r.state().seed.gifts) known |= giftId.equals(String.valueOf(g.get("giftId")));
        if (!known) return reply("0", "msg", "礼物不存在");
        Map<String, String> ask = new LinkedHashMap<>();
        ask.put("kind", kind);
        ask.put("from", String.valueOf(me.guid));
        ask.put("giftId", giftId);
        ask.put("content", unescape(r.s("content")));
        if (kind.equals("text")) {
            if (ask.get("content").isEmpty()) return reply("0", "msg", "请输入内容");
        } else {
            Backend.Upload file = r.files.get("file");
            if (file == null || file.bytes.length == 0) return reply("0", "msg", "没有文件");
            ask.put("fileUrl", r.state().storeUpload(file));
            if (kind.equals("video")) {
                Backend.Upload thumb = r.files.get("bitmapFile");
                if (thumb == null || thumb.bytes.length == 0) return reply("0", "msg", "没有封面");
                ask.put("thumbnailUrl", r.state().storeUpload(thumb));
                ask.put("seconds", r.s("videoSeconds"));
            }
            if (kind.equals("audio")) {
                int secs = r.i("audioSeconds", 0);
                if (secs < 2 || secs > 60) return reply("0", "msg", "语音时长须在2-60秒");
                ask.put("seconds", String.valueOf(secs));
            }
        }
        ask.put("time", AccountEndpoints.now());
        giftRequests.add(ask);
        // a private message (extendType 3) that opens with the gift; baseType 1 text, 2 voice, 3 photo, 4 video
        r.state().message(me, r.state().audience(me), "", "extendType", 3, "baseType", KINDS.indexOf(kind) + 1,
                "giftId", giftId, "content", ask.get("content"), "url", r.state().url(ask.get("fileUrl")),
                "thumbnail", r.state().url(ask.get("thumbnailUrl")), "audioSeconds", BackendState.parseInt(ask.get("seconds"), 0));
        return ok();
    }

    /** The kinds of gift request, in the order of their private messages' baseType. */
    private static final List<String> KINDS = List.of("text", "audio", "photo", "video");

    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /** Undoes the app's escapeUnicode (non-ASCII characters sent as backslash-u and four hex digits). */
    static String unescape(String s) {
        Matcher m = ESCAPE.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) m.appendReplacement(out, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        m.appendTail(out);
        return out.toString().trim();
    }
}
