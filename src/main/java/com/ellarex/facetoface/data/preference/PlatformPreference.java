/*
 * Persists the device and platform fields of a PlatformInfo, plus a token and a push token, in the
 * pre_platform preference file. setPlatfromInfo writes a field only when it has a value, so a
 * later call with blank fields keeps the earlier values. getPlatformInfo builds a new PlatformInfo
 * from every key, using null as the default. getPlatformJsonString wraps that object under the key
 * platformInfo and serializes it with Gson. The token pairs write whatever they are given, with no
 * empty check.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.PlatformInfo;
import com.ellarex.library.util.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatformPreference {
    private PlatformPreference() {
    }

    /**
     * These values are the keys in storage. Renaming a value orphans data already saved under it.
     */
    private static final String KEY_PID = "pid";
    private static final String KEY_IMSI = "imsi";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_VERSION = "version";
    private static final String KEY_PHONE_TYPE = "phonetype";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_NET_TYPE = "netType";
    private static final String KEY_MOBILE_IP = "mobileIP";
    private static final String KEY_RELEASE_TIME = "releaseTime";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_SYSTEM_VERSION = "systemVersion";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_FID = "fid";


    public static final String NAME = "pre_platform";
    /**
     * Both tokens live in the same file as the platform fields.
     */
    private static final String KEY_TOKEN = "token", KEY_PUSH_TOKEN = "push_token";

    private static Context mContext = BaseApplication.getAppContext();

    /**
     * TextUtils.isEmpty is true for null and for "", so neither overwrites a stored value. A blank
     * string such as " " is still saved.
     */
    private static void saveIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            SharedPrefsUtils.putString2(mContext, NAME, key, value);
        }
    }

    /**
     * Preference空间只保存 有值的字段
     */
    public static void setPlatfromInfo(PlatformInfo platformInfo) {
        // A null info object writes nothing.
        if (null != platformInfo) {
            saveIfNotEmpty(KEY_PID, platformInfo.getPid());
            saveIfNotEmpty(KEY_IMSI, platformInfo.getImsi());
            saveIfNotEmpty(KEY_WIDTH, platformInfo.getW());
            saveIfNotEmpty(KEY_HEIGHT, platformInfo.getH());
            saveIfNotEmpty(KEY_VERSION, platformInfo.getVersion());
            saveIfNotEmpty(KEY_PHONE_TYPE, platformInfo.getPhonetype());
            saveIfNotEmpty(KEY_PRODUCT_ID, platformInfo.getProduct());
            saveIfNotEmpty(KEY_NET_TYPE, platformInfo.getNetType());
            saveIfNotEmpty(KEY_MOBILE_IP, platformInfo.getMobileIP());
            saveIfNotEmpty(KEY_RELEASE_TIME, platformInfo.getRelease());
            saveIfNotEmpty(KEY_PLATFORM, platformInfo.getPlatform());
            saveIfNotEmpty(KEY_SYSTEM_VERSION, platformInfo.getSystemVersion());
            saveIfNotEmpty(KEY_LANGUAGE, platformInfo.getLanguage());
            saveIfNotEmpty(KEY_COUNTRY, platformInfo.getCountry());
            saveIfNotEmpty(KEY_FID, platformInfo.getFid());
        }
    }

    /**
     * Each call returns a fresh object. A field whose key was never saved comes back null.
     */
    public static PlatformInfo getPlatformInfo() {
        PlatformInfo platformInfo = new PlatformInfo();
        platformInfo.setPid(SharedPrefsUtils.getString2(mContext, NAME, KEY_PID, null));
        platformInfo.setImsi(SharedPrefsUtils.getString2(mContext, NAME, KEY_IMSI, null));
        platformInfo.setW(SharedPrefsUtils.getString2(mContext, NAME, KEY_WIDTH, null));
        platformInfo.setH(SharedPrefsUtils.getString2(mContext, NAME, KEY_HEIGHT, null));
        platformInfo.setVersion(SharedPrefsUtils.getString2(mContext, NAME, KEY_VERSION, null));
        platformInfo.setPhonetype(SharedPrefsUtils.getString2(mContext, NAME, KEY_PHONE_TYPE, null));
        // fid is saved last and read third. The order does not matter because each key is read on
        // its own.
        platformInfo.setFid(SharedPrefsUtils.getString2(mContext, NAME, KEY_FID, null));
        platformInfo.setProduct(SharedPrefsUtils.getString2(mContext, NAME, KEY_PRODUCT_ID, null));
        platformInfo.setNetType(SharedPrefsUtils.getString2(mContext, NAME, KEY_NET_TYPE, null));
        platformInfo.setMobileIP(SharedPrefsUtils.getString2(mContext, NAME, KEY_MOBILE_IP, null));
        platformInfo.setRelease(SharedPrefsUtils.getString2(mContext, NAME, KEY_RELEASE_TIME, null));
        platformInfo.setPlatform(SharedPrefsUtils.getString2(mContext, NAME, KEY_PLATFORM, null));
        platformInfo.setSystemVersion(SharedPrefsUtils.getString2(mContext, NAME, KEY_SYSTEM_VERSION, null));
        platformInfo.setLanguage(SharedPrefsUtils.getString2(mContext, NAME, KEY_LANGUAGE, null));
        platformInfo.setCountry(SharedPrefsUtils.getString2(mContext, NAME, KEY_COUNTRY, null));
        return platformInfo;
    }

    /**
     * The output has the shape {"platformInfo":{...}}. By default Gson skips null fields, so keys
     * that were never saved are absent from the JSON.
     */
    public static String getPlatformJsonString() {
        Map<String, PlatformInfo> infoMap = new HashMap<String, PlatformInfo>();
        infoMap.put("platformInfo", getPlatformInfo());
        return new Gson().toJson(infoMap);
    }

    public static String getToken() {
        return SharedPrefsUtils.getString2(mContext, NAME, KEY_TOKEN, null);
    }

    /**
     * Unlike the platform fields, this is written without an empty check, so an empty string
     * replaces a stored token.
     */
    public static void setToken(String value) {
        SharedPrefsUtils.putString2(mContext, NAME, KEY_TOKEN, value);
    }

    public static String getPushToken() {
        return SharedPrefsUtils.getString2(mContext, NAME, KEY_PUSH_TOKEN, null);
    }

    public static void setPushToken(String value) {
        SharedPrefsUtils.putString2(mContext, NAME, KEY_PUSH_TOKEN, value);
    }

    /**
     * Reads the same fid key that getPlatformInfo uses, without building the whole object.
     */
    public static String getKeyFid() {
        return SharedPrefsUtils.getString2(mContext, NAME, KEY_FID, null);
    }


}
