/*
 * Stand-in for the app's backend, written for this project: the charm and rich rankings and the video
 * square (what a viewer does from a video there, a call or a gift, goes through CallEndpoints and PayEndpoints).
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;
import com.ellarex.backend.BackendState.VideoShow;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

final class SquareEndpoints {
    /** How many users a ranking lists. */
    static final int RANK_SIZE = 50;
    /** Diamonds a minute of a call costs when the callee has set no price of her own. */

    /** The seed's "squareVideoShows" (guid -> video show) and "rankGiftCounts" (guid -> gift counts). */
    private final JsonObject seedVideos, seedGiftCounts;
    /** The state the seed's extras were last put into (a reset makes a new one). */
    private BackendState seeded;

    private SquareEndpoints(JsonObject seed) {
        seedVideos = seed.has("squareVideoShows") ? seed.getAsJsonObject("squareVideoShows") : new JsonObject();
        seedGiftCounts = seed.has("rankGiftCounts") ? seed.getAsJsonObject("rankGiftCounts") : new JsonObject();
    }

    static void register(Backend b) {
        SquareEndpoints s = new SquareEndpoints(readSeed());
        // charm: the women, by gifts received; rich: the men, by gifts sent
        b.on(APP + "search/bycharm.json", r -> s.ranking(r, 1, u -> u.receiveGiftCount));
        b.on(APP + "search/byrich.json", r -> s.ranking(r, 0, u -> u.sendGiftCount));
        b.on(APP + "search/videosquare.json", s::videoSquare);
    }

    private static JsonObject readSeed() {
        File f = new File(System.getProperty("backend.seed", "stubs/backend-seed.json"));
        try {
            return Backend.json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** Puts the seed's square videos and gift counts into the seed users of a fresh state. */
    private BackendState state(Backend.Req r) {
        BackendState st = r.state();
        if (st != seeded) {
            seeded = st;
            for (String id : seedVideos.keySet()) {
                User u = st.find(id);
                JsonObject v = seedVideos.getAsJsonObject(id);
                if (u == null || !u.videoShows.isEmpty()) continue;
                VideoShow show = new VideoShow();
                show.id = st.nextId++;
                show.videoUrl = Backend.str(v, "videoUrl");
                show.thumbnailUrl = Backend.str(v, "thumbnailUrl");
                show.videoSeconds = v.has("videoSeconds") ? v.get("videoSeconds").getAsInt() : 0;
                u.videoShows.add(show);
            }
            for (String id : seedGiftCounts.keySet()) {
                User u = st.find(id);
                JsonObject c = seedGiftCounts.getAsJsonObject(id);
                if (u == null) continue;
                if (c.has("receiveGiftCount")) u.receiveGiftCount = c.get("receiveGiftCount").getAsInt();
                if (c.has("sendGiftCount")) u.sendGiftCount = c.get("sendGiftCount").getAsInt();
            }
        }
        return st;
    }

    /** A ranking (CharmandAndDranking): the users of one gender, highest count first, as userBase + userMend. */
    private Object ranking(Backend.Req r, int gender, ToIntFunction<User> count) {
        BackendState st = state(r);
        List<User> list = new ArrayList<>();
        for (User u : st.users.values()) if (u.gender == gender) list.add(u);
        list.sort(Comparator.comparingInt(count).reversed().thenComparingLong(u -> u.guid));
        List<Object> rank = new ArrayList<>();
        for (User u : list.subList(0, Math.min(RANK_SIZE, list.size()))) {
            Map<String, Object> detail = st.userDetail(u, null);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userBase", detail.get("userBase"));
            m.put("userMend", detail.get("userMend"));
            rank.add(m);
        }
        return rank.isEmpty() ? reply(BrowseEndpoints.EMPTY, "rankList", rank) : ok("rankList", rank);
    }

    /**
     * A page of the video square (VideoSquareList): the latest video show of each user of the other gender
     * (everyone's when nobody is logged in), not blocked either way, with the viewer's follow and greeting.
     */
    private Object videoSquare(Backend.Req r) {
        BackendState st = state(r);
        User me = r.me();
        List<User> list = new ArrayList<>();
        for (User u : st.users.values()) {
            if (u.videoShows.isEmpty()) continue;
            if (me != null && (u.guid == me.guid || u.gender == me.gender || st.blocked(me, u))) continue;
            list.add(u);
        }
        // online first, then by the newest video
        list.sort(Comparator.<User>comparingInt(u -> u.onlineStatus == 3 ? 1 : 0)
                .thenComparingLong(u -> -u.videoShows.get(u.videoShows.size() - 1).id));
        int size = Math.max(1, r.i("pageSize", 5)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < list.size() && page.size() < size; i++) {
            User u = list.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userBase", st.userBase(u, false));
            m.put("tUserVideoShow", st.videoShow(u.videoShows.get(u.videoShows.size() - 1)));
            m.put("isFollow", me != null && me.follows.contains(u.guid) ? 1 : 0);
            m.put("isSayHello", me != null && me.greeted.contains(u.guid) ? 1 : 0);
            page.add(m);
        }
        return page.isEmpty() ? reply(BrowseEndpoints.EMPTY, "videoSquareList", page) : ok("videoSquareList", page);
    }

}
