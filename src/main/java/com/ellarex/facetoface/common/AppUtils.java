/*
 * Static helpers cover photo URL lists, Gson wrapping and parsing, duration text, asset reading,
 * Unicode escaping, the soft keyboard, device manufacturer checks and a circular bitmap crop. Two
 * groups share static state. The first is userIdMap, a set of user ids with read flags that is
 * stored as comma-separated text through loadUserIdMap, addUserId and flushUserIds. The second is
 * the incoming-call ring: playStartMusic starts a looping sound, sets mp3Playing and begins a
 * once-per-second main-looper check that reopens the invite screen until stopMusic clears the flag
 * or a matching activity comes to the top. loadUserIdMap reads the preference only while the map
 * is empty, so it has to run before addUserId for stored ids to be brought in.
 */
package com.ellarex.facetoface.common;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.Country;
import com.ellarex.facetoface.data.model.LocationInfo;
import com.ellarex.facetoface.data.model.UploadInfoParams;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.data.preference.PlatformPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.data.preference.VideoInvitePreference;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity2;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.UiUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AppUtils {
    /**
     * The one player shared by playStartMusic and stopMusic; playStartMusic releases the old
     * instance before it creates a new one.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Captured once, when the class is initialised; fetchNetworkTime returns it whenever the
     * network date can't be read in time.
     */
    private static long startTime = System.currentTimeMillis();
    /**
     * How long fetchNetworkTime waits for its background request, in milliseconds.
     */
    private static long timeoutMillis = 3000L;
    /**
     * Set by playStartMusic and cleared by stopMusic; uiHandler reschedules itself and reopens the
     * invite screen only while this is true.
     */
    private static boolean mp3Playing = false;
    /**
     * Maps a user id to whether it has been read: true for ids restored from the preference or
     * already flushed, false for ids added since the last flush.
     */
    static Map<String, Boolean> userIdMap = new HashMap<String, Boolean>();


    /**
     * Null entries are skipped; the result is a new list, which is empty when isListEmpty reports
     * the input as empty.
     */
    public static List<String> getPhotoUrls(List<UserPhoto> userPhotos) {
        List<String> photoUrlList = new ArrayList<String>();
        if (!UiUtils.isListEmpty(userPhotos)) {
            for (UserPhoto photo : userPhotos) {
                if (photo != null) {
                    photoUrlList.add(photo.getFileUrl());
                }
            }
        }
        return photoUrlList;
    }

    /**
     * Wraps the params under the single key "uploadInfoParams", so Gson writes
     * {"uploadInfoParams":{...}}.
     */
    public static String toUploadParamsJson(UploadInfoParams uploadInfoParams) {
        Map<String, UploadInfoParams> params = new HashMap<String, UploadInfoParams>();
        params.put("uploadInfoParams", uploadInfoParams);
        return new Gson().toJson(params);
    }

    /**
     * nextInt(5) picks an index from 0 to 4, each with equal chance.
     */
    public static int randomPhotoIcon() {
        int[] r = new int[]{R.drawable.my_photo_icon, R.drawable.my_photo_icon, R.drawable.my_photo_icon, R.drawable.my_photo_icon,
                R.drawable.my_photo_icon};
        return r[new Random().nextInt(r.length)];
    }

    public static int randomCircleIcon() {
        int[] r = new int[]{R.drawable.my_circle_icon, R.drawable.my_circle_icon, R.drawable.my_circle_icon,
                R.drawable.my_circle_icon, R.drawable.my_circle_icon};
        return r[new Random().nextInt(r.length)];
    }

    /**
     * Gives mm:ss below an hour and HH:mm:ss below a day: 59 gives "00:59", 125 gives "02:05" and
     * 3725 gives "01:02:05". At 86400 or more no branch matches and the result is an empty string.
     */
    public static String formatSeconds(int durationSeconds) {
        StringBuilder timeBuilder = new StringBuilder();
        if (durationSeconds < 60) {
            timeBuilder.append("00:").append(padZero(durationSeconds));
        } else if (durationSeconds >= 60 && durationSeconds < 60 * 60) {
            timeBuilder.append(padZero(durationSeconds / 60)).append(":").append(padZero(durationSeconds % 60));
        } else if (durationSeconds >= 60 * 60 && durationSeconds < 60 * 60 * 24) {
            timeBuilder.append(padZero(durationSeconds / (60 * 60))).append(":")
                    .append(padZero(durationSeconds % (60 * 60) / 60)).append(":")
                    .append(padZero(durationSeconds % 60));
        }
        return timeBuilder.toString();
    }
    
    /**
     * Integer division truncates before the unit suffix is added: 59 min 59 s shows as 59 minutes,
     * and 90 minutes shows as 1 hour.
     */
    public static String formatMinutesOrHours(long durationMillis) {
    	if(durationMillis < 60 * 60 * 1000){
    		return (durationMillis / (60 * 1000)) + "分钟";
    	}else{
    		return (durationMillis / (60 * 60 * 1000)) + "小时";
    	}
    }

    /**
     * Adds one leading zero only below 10: 5 gives "05", while 12 and 123 stay as they are.
     */
    public static String padZero(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    /**
     * Returns null for an empty name, or when opening or reading the asset throws; the exception
     * is only printed.
     */
    public static String readAssetFile(Context context, String fileName) {
        String result = null;
        if (!TextUtils.isEmpty(fileName)) {
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
                StringBuilder buffer = new StringBuilder();
                while (true) {
                    String line = in.readLine();
                    // Reading stops at end of file. Line breaks are not kept.
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                }
                result = buffer.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The reader is closed on both the success and the failure path; an error on close
                // is printed and does not change the result.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the named asset through the application context and parses it as a JSON array of
     * Country, so the asset must hold a top-level array.
     */
    public static List<Country> loadCountries(String fileName) {
        Context context = getAppContext();
        String countriesJson = readAssetFile(context, fileName);
        List<Country> countries = parseJsonList(countriesJson, Country.class);
        return countries == null ? null : countries;
    }

    /**
     * Same wrapping as toUploadParamsJson, under the key "locationInfo".
     */
    public static String toLocationJson(LocationInfo locationInfo) {
        Map<String, LocationInfo> params = new HashMap<String, LocationInfo>();
        params.put("locationInfo", locationInfo);
        return new Gson().toJson(params);
    }

    /**
     * Fills the list only when the stored platform country is exactly "China". Each element is a
     * one-entry map from a Country's guid to its name, read from SignChinese.json; any other
     * country gives an empty list.
     */
    public static List<Map<String, String>> getChineseSignList() {
        List<Map<String, String>> mAppHxList = new ArrayList<Map<String, String>>();
        // 从facetoface的preference中取出平台信息，国家属性
        String country = PlatformPreference.getPlatformInfo().getCountry();
        if (!TextUtils.isEmpty(country) && "China".equals(country)) {
            List<Country> countries = loadCountries("SignChinese.json");
            for (Country c : countries) {
                Map<String, String> cMap = new HashMap<String, String>();
                cMap.put(c.getGuid(), c.getName());
                mAppHxList.add(cMap);
            }
        }
        return mAppHxList;
    }

    public static Context getAppContext() {
        return BaseApplication.getAppContext();
    }

    /**
     * The versionName of this app's package, or "" when the package info can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True for null as well as for a list with no elements.
     */
    public static boolean isEmptyList(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Each element of the top-level array is converted on its own; Gson throws when the parsed
     * JSON is not an array, so callers must pass array text.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();
        JsonElement el = new JsonParser().parse(json);
        for (JsonElement e : el.getAsJsonArray()) {
            list.add(gson.fromJson(e, clazz));
        }
        return list;
    }

    public static String getDefaultCountry() {
        return "China";
    }

    public static String getDefaultLanguage() {
        return "Simplified";
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Encodes the id with StringCipher, appends "-" and the device id, then encrypts the joined
     * text. If encryption throws InvalidAlgorithmParameterException, the error is printed and null
     * is returned.
     */
    public static String encryptUserId(String userId) {
        StringBuffer sb = new StringBuffer();
        String u = sb.append(StringCipher.encode(userId)).append("-").append(DeviceIdHelper.getDeviceId()).toString();
        String encryptRawUserId = null;
        try {
            encryptRawUserId = StringCipher.encrypt(u);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return encryptRawUserId;
    }

    public static String escapeUnicode(String raw) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0, len = raw.length(); i < len; i++) {
            char ch = raw.charAt(i);
            if ((ch <= 31) || (ch >= 127)) {
                buf.append(String.format("\\u%04x", (int) ch));
            } else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * Reverses escapeUnicode and also accepts \U; a backslash not followed by u or U and four hex
     * digits is copied as it is.
     */
    public static String unescapeUnicode(String original) {
        if (original == null) {
            return null;
        }
        int i, pos, len;
        StringBuffer buffer;
        char ch;
        buffer = new StringBuffer();
        i = 0;
        len = original.length();

        for (; i < len; i++) {
            ch = original.charAt(i);

            if (ch == '\\') {
                if (i < len - 5 && ((original.charAt(i + 1) == 'u') || (original.charAt(i + 1) == 'U'))) {
                    try {
                        ch = (char) Integer.parseInt(original.substring(i + 2, i + 6), 16);
                        buffer.append(ch);
                        // Skips the u and the four digits; the loop's own i++ then moves past the
                        // last digit.
                        i += 5;
                    } catch (NumberFormatException e) {
                        // On bad hex only the backslash is written here; the u and the following
                        // chars are copied as ordinary chars by later iterations.
                        buffer.append(original.charAt(i));
                    }
                } else {
                    buffer.append(original.charAt(i));
                }
            } else {
                buffer.append(ch);
            }
        }

        return buffer.toString();
    }

    /**
     * Reads the Date header of an HTTP response on an AsyncTask and waits for it on the calling
     * thread for at most timeoutMillis.
     */
    public static long fetchNetworkTime() {
        long serverTime;
        try {
            serverTime = new AsyncTask<Void, Void, Long>() {

                @Override
                protected Long doInBackground(Void... params) {
                    try {
                        URL url = new URL("http://www.baidu.com");
                        URLConnection uc = url.openConnection();
                        uc.connect();
                        // URLConnection.getDate gives the header in milliseconds since the epoch,
                        // or 0 when the response has no Date header.
                        return uc.getDate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A connection error falls back to the class-load time instead of failing the
                    // task.
                    return startTime;
                }
            }.execute().get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            e.printStackTrace();
            serverTime = startTime;
        } catch (InterruptedException e) {
            e.printStackTrace();
            serverTime = startTime;
        } catch (ExecutionException e) {
            e.printStackTrace();
            serverTime = startTime;
        }
        return serverTime;
    }

    //判断最上层是不是Class
    public static boolean isTopActivity(String className) {
        ActivityManager activityManager = (ActivityManager) BaseApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. Its topActivity is matched by substring on the
        // ComponentName string, so "Video" matches any top activity whose package or class name
        // contains that text.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()) {
            ComponentName cn = runningTaskInfos.get(0).topActivity;
            Log.e("Main===", cn.toString());
            if (cn.toString().contains(className)) {
                return true;
            }
        }
        return false;
    }

    public static Map<String, Boolean> loadUserIdMap() {

        // The preference is read on every call, but it is used only when the in-memory map is
        // empty; a non-empty map is returned as it is, with nothing merged in.
        String roomId = SharedPrefsUtils.getString2(BaseApplication.getAppContext(), "UserIdMap", "UserNum", null);

        if (userIdMap == null || userIdMap.size() == 0) {
            if (!TextUtils.isEmpty(roomId)) {
                StringBuilder sb = new StringBuilder();
                String str = new String(sb.append(roomId));
                // The stored text ends with a comma (see flushUserIds); String.split drops the
                // trailing empty piece, so "a,b," gives a and b, each marked read.
                String[] a = str.split(",");
                for (int i = 0; i < a.length; i++) {
                    userIdMap.put(a[i], true);
                }
            }
        }

        return userIdMap;
    }

    /**
     * An id already present keeps its current flag; only a new id is added, as unread (false).
     */
    public static void addUserId(String userId) {
        boolean isReaded = false;
        if (userIdMap != null && userIdMap.size() > 0) {
            for (Map.Entry<String, Boolean> entry : userIdMap.entrySet()) {
                if (entry.getKey().equals(userId)) {
                    isReaded = true;
                }
            }
            if (!isReaded) {
                userIdMap.put(userId, false);
            }
        } else {
            userIdMap.put(userId, false);
        }
    }

    /**
     * Writes every known id to the preference and returns only the unread ones, marking them read
     * in the map; both strings end with a comma. With {a=true, b=false} it stores "a,b," (in
     * HashMap order) and returns "b,", and a second call returns "".
     */
    public static String flushUserIds() {

        String unReadUserIds = "";
        String appendSourceRoomId = "";
        if (userIdMap != null && userIdMap.size() > 0) {
            for (Iterator it = userIdMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                appendSourceRoomId = appendSourceRoomId + entry.getKey() + ",";
                if (!(Boolean) entry.getValue()) {
                    unReadUserIds = unReadUserIds + entry.getKey() + ",";
                    entry.setValue(true);
                }
            }
        }
        // Runs even when the map is empty, which stores an empty string.
        SharedPrefsUtils.putString2(BaseApplication.getAppContext(), "UserIdMap", "UserNum", appendSourceRoomId);
        return unReadUserIds;
    }

    //播放视频呼入声音
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void playStartMusic(Context context) {
        Log.i("Main==", "获取MP3声音");
        // Any previous player, playing or stopped, is released before it is replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // Sets the music stream to half its maximum, rounded down by integer division (a maximum
        // of 15 gives 7), before the looping sound starts.
        AudioManager audioManager = (AudioManager) BaseApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_PLAY_SOUND);
        // MediaPlayer.create returns an already prepared player, so start can follow without a
        // separate prepare call.
        mediaPlayer = MediaPlayer.create(BaseApplication.getAppContext(), R.raw.start);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                Log.i("Main==", "start.mp3=i=" + i + "i1=" + i1);
                // Returning false means the error is not handled here, so MediaPlayer goes on to
                // call its completion listener.
                return false;
            }
        });
        mediaPlayer.start();
        mp3Playing = true;
        // Starts the once-per-second check run by uiHandler; that loop lasts only while mp3Playing
        // stays true.
        scheduleMessage();
    }

    //停止声音
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void stopMusic() {
        Log.e("Main===", "进入VideoInviteActivity==stopMp3");
        // The flag is cleared before stop, so the uiHandler loop ends at its next message even if
        // stop throws.
        mp3Playing = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * initialises AppUtils.
     */
    private static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When either excluded activity is on top, or playback has stopped, no new message is
            // queued and the loop ends for good until playStartMusic schedules again.
            if (mp3Playing && !AppUtils.isTopActivity("Video") && !AppUtils.isTopActivity("RechargeActivity")) {
                Log.e("Main===", "进入VideoInviteActivity==Util");
                scheduleMessage();
                // The invite is rebuilt from the values saved in VideoInvitePreference, with true
                // as the first constructor argument.
                InviteParams inviteParams = new InviteParams(true, VideoInvitePreference.getUid(),
                        VideoInvitePreference.getAccount(),
                        VideoInvitePreference.getNickname(),
                        VideoInvitePreference.getImgUrl(), VideoInvitePreference.getType(),
                        VideoInvitePreference.getInvitetype());
                // isinvite2 picks VideoInviteActivity2; otherwise VideoInviteActivity opens, with
                // the same parcelable params.
                if (VideoInvitePreference.isinvite2()) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(), VideoInviteActivity2.class, inviteParams);
                } else {
                    ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(), VideoInviteActivity.class, inviteParams);
                }
            }
        }
    };

    /**
     * The new thread only posts to the main looper; the main looper then queues message 0 on
     * uiHandler with a one-second delay.
     */
    private static void scheduleMessage() {
        new Thread() {
            @Override
            public void run() {
                Handler uiHandler = new Handler(Looper.getMainLooper());
                Runnable uiRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The next check is queued one second later without blocking the UI thread.
                        AppUtils.uiHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                };
                uiHandler.post(uiRunnable);
            }
        }.start();
    }

    //变圆形
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The output is a w by w square even when the source is not square. A 200x300 source gives
        // a 200x200 image cut to a circle of radius 100 centred at (100,100); a source shorter
        // than w leaves the uncovered area transparent.
        int w = bitmap.getWidth();
        float roundPx = 0;
        roundPx = (float) (w / 2);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap roundCornerBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        canvas.drawCircle(w / 2, w / 2, roundPx, paint);
        // SRC_IN keeps the source bitmap only where the circle was already drawn, so the circle
        // has to be drawn before this mode is set; pixels outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return roundCornerBitmap;
    }

    public static void sendDetailFlag(String userId, String a) {
        // Runs only the first time for a given user id. The flag is set before the request and
        // both callbacks ignore the outcome, so a failed update is not sent again.
        if (!UserPreference.isIntoDetailFlag(userId)) {
            UserPreference.setDetailFlag(userId, true);
            // Sends tag code "22" with the current user's id, the other user's id and the caller's
            // value.
            ApolloApi.updateUserTags(UserPreference.getId(), userId, "22", a, new ResultListener<BaseModel>() {

                @Override
                public void onResult(BaseModel result, boolean format) {

                }

                @Override
                public void onStringResult(String s, boolean isNetError) {

                }
            });
        }
    }

    /**
     * Read from Build once, at class load; each check below refills it only when it is null and
     * compares it with a case-sensitive equals.
     */
    static String manufacturer = android.os.Build.MANUFACTURER;

    //是否是魅族手机
    public static boolean isMeizu() {
        if (manufacturer == null) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        return manufacturer.equals("Meizu");
    }

    //是否是华为手机
    public static boolean isHuawei() {
        if (manufacturer == null) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        return manufacturer.equals("HUAWEI");
    }

    public static boolean isOppoOrMeizu() {
        if (manufacturer == null) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        // Besides the exact manufacturer match, the MzSystemUtils brand check on the application
        // context can also make this true.
        return manufacturer.equals("OPPO") || MzSystemUtils.isBrandMeizu(BaseApplication.getAppContext());
    }

    public static boolean isVivo() {
        if (manufacturer == null) {
            manufacturer = android.os.Build.MANUFACTURER;
        }
        return manufacturer.equals("vivo");
    }
}
