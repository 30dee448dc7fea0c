package com.ellarex.facetoface.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.UiUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration from sys/init.json and a few values screens hand each other: call
 * clocks, the chat screen's state, the last "yejiao" push and the last video call's peer.
 *
 * The init data is kept as the server sent it and read on demand:
 * {"personMap": {"1": {key: name, ...}, "4": {...}, "5": {...}}, "abTest": "1"|"2",
 * "systemIcon": url, "facebookAccount": text}. personMap holds the profile dictionaries by type:
 * 1 relationship/job, 4 the men's tags, 5 the women's tags (the type numbers the profile screens
 * look names up with); each in the order it is shown.
 */
public class DataPreference {
    private DataPreference() {
    }

    public static final String NAME = "pre_data";

    private static final String DATA_JSON = "data_json";
    private static final String TIME = "time";
    private static final String CURRENT_TIME = "current_time";
    private static final String NO_SEE_VIDEO = "no_see_video";
    private static final String CHAT_ACTIVITY_ACCOUNT = "chat_activity_account";
    private static final String CHAT_ACTIVITY_STATUS = "chat_activity_status";
    private static final String VIDEO_CALL_ACCOUNT = "video_call_account";
    private static final String VIDEO_CALL_ID = "video_call_id";
    private static final String VIDEO_CALL_IMAGE_URL = "video_call_image_url";
    private static final String VIDEO_CALL_NAME = "video_call_name";
    private static final String YEJIAO_JSON_DATA = "yejiao_json_data";
    private static final String YEJIAO_TIME = "yejiao_time";
    private static final String YEJIAO_STRING = "yejiao_string";

    private static final String FIELD_PERSON_MAP = "personMap";
    private static final String FIELD_AB_TEST = "abTest";
    private static final String FIELD_SYSTEM_ICON = "systemIcon";
    private static final String FIELD_FACEBOOK_ACCOUNT = "facebookAccount";

    private static final int TYPE_MAN_TAG = 4;
    private static final int TYPE_WOMAN_TAG = 5;

    /**
     * Read once, when the class first loads. The application context must therefore exist before
     * any method here runs.
     */
    private static Context mContext = BaseApplication.getAppContext();

    // The last parsed init data, kept with the text it came from.
    private static String parsedJson;
    private static JsonObject parsedData;

    // ---- init data (sys/init.json) ----

    /**
     * Keeps the whole init answer; a later save replaces it.
     */
    public static void saveDataJson(String json) {
        SharedPrefsUtils.putString2(mContext, NAME, DATA_JSON, json);
    }

    /**
     * Synchronized because parsedJson and parsedData are written as a pair. The text is reparsed
     * only when it differs from the last parsed text, so a new saveDataJson takes effect on the
     * next read. The returned object is the shared cache: changing it changes every later read.
     */
    private static synchronized JsonObject getData() {
        String json = SharedPrefsUtils.getString2(mContext, NAME, DATA_JSON, null);
        // No stored text gives a fresh empty object and leaves the cache as it was.
        if (TextUtils.isEmpty(json)) {
            return new JsonObject();
        }
        if (!json.equals(parsedJson)) {
            JsonObject data;
            try {
                JsonElement element = JsonParser.parseString(json);
                // A JSON array or a bare value also counts as no data.
                data = element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                // An answer that is not JSON (an error page) counts as no data.
                data = new JsonObject();
            }
            // The empty fallback is cached too, so a bad answer is not parsed again on every read.
            parsedJson = json;
            parsedData = data;
        }
        return parsedData;
    }

    private static String getDataString(String field) {
        JsonElement value = getData().get(field);
        // Numbers and booleans come back as text: abTest 1 and abTest "1" both give "1". An object
        // or array value makes getAsString throw.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /**
     * One personMap dictionary ({key: name}), or an empty one.
     */
    private static JsonObject getPersonMap(int type) {
        JsonElement map = getData().get(FIELD_PERSON_MAP);
        if (map == null || !map.isJsonObject()) {
            return new JsonObject();
        }
        // JSON keys are strings, so type 4 is looked up as "4".
        JsonElement dictionary = map.getAsJsonObject().get(String.valueOf(type));
        return dictionary != null && dictionary.isJsonObject() ? dictionary.getAsJsonObject() : new JsonObject();
    }

    /**
     * The name of a dictionary key, e.g. the job of a relationship id; "" when unknown.
     */
    public static String getValueByKey(String key, int type) {
        // An empty or null key never reaches the dictionary.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        JsonElement value = getPersonMap(type).get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * The key of a shown name in a dictionary (what the server stores); "" when unknown.
     */
    public static String getPersonMapKey(String value, int type) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Linear scan in the server's order, since Gson keeps insertion order. If two keys share a
        // name, the first one wins.
        for (Map.Entry<String, JsonElement> entry : getPersonMap(type).entrySet()) {
            // Null names are skipped, so a null value never matches.
            if (!entry.getValue().isJsonNull() && value.equals(entry.getValue().getAsString())) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * The list keeps the dictionary's order, which is the order the tags are shown. Null names are
     * left out.
     */
    private static List<String> getPersonMapValues(int type) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : getPersonMap(type).entrySet()) {
            if (!entry.getValue().isJsonNull()) {
                values.add(entry.getValue().getAsString());
            }
        }
        return values;
    }

    /**
     * The tags a man picks from, in order; empty without init data.
     */
    public static List<String> getManUserTagValue() {
        return getPersonMapValues(TYPE_MAN_TAG);
    }

    /**
     * The tags a woman picks from, in order; empty without init data.
     */
    public static List<String> getWomanUserTagValue() {
        return getPersonMapValues(TYPE_WOMAN_TAG);
    }

    /**
     * The VIP page's test group, "1" or "2"; null without init data.
     */
    public static String getABTest() {
        return getDataString(FIELD_AB_TEST);
    }

    /**
     * The avatar of the system/support account; null without init data.
     */
    public static String getSystemIcon() {
        return getDataString(FIELD_SYSTEM_ICON);
    }

    /**
     * The contact account shown on the video show screen; null without init data.
     */
    public static String getfacebookaccount() {
        return getDataString(FIELD_FACEBOOK_ACCOUNT);
    }

    // ---- call clocks ----

    /**
     * When the current mass-call wait started, in ms; 0 when none runs.
     */
    public static void saveTime(long time) {
        SharedPrefsUtils.putLong2(mContext, NAME, TIME, time);
    }

    /**
     * 0 when never saved, the same as when no wait runs.
     */
    public static long getTime() {
        return SharedPrefsUtils.getLong2(mContext, NAME, TIME, 0L);
    }

    /**
     * When the last mass call was sent, in ms; 0 when the send window is free.
     */
    public static void saveCurrentTime(long time) {
        SharedPrefsUtils.putLong2(mContext, NAME, CURRENT_TIME, time);
    }

    /**
     * 0 when never saved, the same as when the window is free.
     */
    public static long getCurrentTime() {
        return SharedPrefsUtils.getLong2(mContext, NAME, CURRENT_TIME, 0L);
    }

    /**
     * Whether the incoming-call screens are out of sight (paused) rather than showing a call.
     */
    public static void saveNoSeeVideo(boolean noSeeVideo) {
        SharedPrefsUtils.putBoolean2(mContext, NAME, NO_SEE_VIDEO, noSeeVideo);
    }

    // ---- chat screen ----

    /**
     * The account of the chat that is open.
     */
    public static void saveChatActivityAccount(String account) {
        SharedPrefsUtils.putString2(mContext, NAME, CHAT_ACTIVITY_ACCOUNT, account);
    }

    /**
     * 0 while a chat screen is open, 1 once it is closed.
     */
    public static void saveChatActivityStatus(int status) {
        SharedPrefsUtils.putInt2(mContext, NAME, CHAT_ACTIVITY_STATUS, status);
    }

    // ---- the last video call's peer ----

    /**
     * The peer's chat account, "0" when none is stored.
     */
    public static String getVideoCallAccount() {
        // Never null: "0" here must be read as "no peer".
        return SharedPrefsUtils.getString2(mContext, NAME, VIDEO_CALL_ACCOUNT, "0");
    }

    /**
     * The peer's user id as text, "0" when none is stored.
     */
    public static String getVideoCallId() {
        return SharedPrefsUtils.getString2(mContext, NAME, VIDEO_CALL_ID, "0");
    }

    public static String getVideoCallImageUrl() {
        // Unlike the account and the id, this falls back to "" rather than "0".
        return SharedPrefsUtils.getString2(mContext, NAME, VIDEO_CALL_IMAGE_URL, "");
    }

    public static String getVideoCallName() {
        return SharedPrefsUtils.getString2(mContext, NAME, VIDEO_CALL_NAME, "");
    }

    // ---- the last "yejiao" push (cmd message, extendType 7) ----

    /**
     * Keeps the push's JSON (a NettyMessage); a new push makes its text pending for the call tip,
     * null clears both (logout).
     */
    public static void saveYeJiaoJsonData(String json) {
        // The text is stored before the flag is set. Null or "" sets the flag to 0, so
        // getYejiaoString returns null.
        SharedPrefsUtils.putString2(mContext, NAME, YEJIAO_JSON_DATA, json);
        saveYejiaoString(TextUtils.isEmpty(json) ? 0 : 1);
    }

    /**
     * When the last push arrived, in ms; DateTimeUtils.isYejiaoActive counts 50 s from it.
     */
    public static void saveYeJiaoTime(long time) {
        SharedPrefsUtils.putLong2(mContext, NAME, YEJIAO_TIME, time);
    }

    public static long getYejiaoTime() {
        return SharedPrefsUtils.getLong2(mContext, NAME, YEJIAO_TIME, 0L);
    }

    /**
     * 0 marks the push's text as shown (no tip any more); any other value makes it pending.
     */
    public static void saveYejiaoString(int state) {
        SharedPrefsUtils.putInt2(mContext, NAME, YEJIAO_STRING, state);
    }

    /**
     * The pending push's text, or null when there is none or it was already shown.
     */
    public static String getYejiaoString() {
        // The flag is checked first, so a shown or cleared push is never parsed.
        if (SharedPrefsUtils.getInt2(mContext, NAME, YEJIAO_STRING, 0) == 0) {
            return null;
        }
        String json = SharedPrefsUtils.getString2(mContext, NAME, YEJIAO_JSON_DATA, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // JSON that does not parse, or a message without content, gives null instead of
            // throwing.
            NettyMessage message = new Gson().fromJson(json, NettyMessage.class);
            return message == null ? null : message.getContent();
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- device ----

    /**
     * The screen height in pixels.
     */
    public static int getScreenHeight() {
        // Measured through the application context captured when the class loaded.
        return UiUtils.getScreenHeight(mContext);
    }
}
