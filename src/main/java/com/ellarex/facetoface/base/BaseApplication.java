/*
 * Sets up process-wide state when the process starts. It stores the application Context for static
 * access and saves this device's platform info in PlatformPreference. It then starts crash
 * handling, MobclickAgent analytics, the HyphenateHelper client and the AgoraCallManager
 * singleton, in that order. getProxy hands out one lazily created VideoProxy whose buildProxyUrl
 * returns the URL unchanged.
 */
package com.ellarex.facetoface.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.umeng.analytics.MobclickAgent;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.CrashHandler;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.PlatformInfo;
import com.ellarex.facetoface.data.preference.PlatformPreference;
import com.ellarex.library.net.NetUtil;

/**
 * 应用入口：保存全局Context，写入平台信息，并初始化环信、崩溃日志、声网信令和友盟统计。
 */
public class BaseApplication extends Application {

    // 渠道号与产品号，随平台信息一起发给服务器
    private static final String CHANNEL_ID = "3010001";
    private static final String PRODUCT_ID = "301";
    private static final String PLATFORM_ANDROID = "2";

    /**
     * Null until onCreate runs, so static callers of getAppContext must run after the Application
     * has been created.
     */
    private static Context appContext;
    private static VideoProxy videoProxy;

    @Override
    public void onCreate() {
        super.onCreate();
        // 必须最先设置：ApolloApi、各Preference等类的静态字段在类加载时就读取它
        appContext = getApplicationContext();

        // Platform info is saved before any SDK below is initialised.
        PlatformPreference.setPlatfromInfo(buildPlatformInfo());

        CrashHandler.getInstance().init(this);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // MobclickAgent is told not to capture uncaught exceptions itself; CrashHandler is set up
        // above.
        MobclickAgent.setCatchUncaughtExceptions(false);

        HyphenateHelper.getInstance().init2(this);
        // 创建信令和RTC引擎
        AgoraCallManager.getInstance();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 视频地址代理。没有本地缓存服务，地址原样返回。
     */
    public static VideoProxy getProxy(Context context) {
        // Created on the first call and the same instance is returned afterwards.
        if (videoProxy == null) {
            videoProxy = new VideoProxy();
        }
        return videoProxy;
    }

    /**
     * 本机的平台信息：设备号、屏幕尺寸、版本、机型、网络、系统版本、语言、国家、渠道。
     */
    private PlatformInfo buildPlatformInfo() {
        PlatformInfo info = new PlatformInfo();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID, pid falls back to Build.SERIAL and imsi is left empty; otherwise
        // both carry the ANDROID_ID.
        info.setPid(TextUtils.isEmpty(androidId) ? Build.SERIAL : androidId);
        info.setImsi(TextUtils.isEmpty(androidId) ? "" : androidId);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        info.setW(String.valueOf(metrics.widthPixels));
        info.setH(String.valueOf(metrics.heightPixels));
        info.setVersion(AppUtils.getVersionName(this));
        info.setPhonetype(Build.MODEL);
        info.setProduct(PRODUCT_ID);
        NetUtil.NetType netType = NetUtil.getNetworkType(this);
        // A null network type is stored as an empty string; otherwise the enum constant's name is
        // used.
        info.setNetType(netType == null ? "" : netType.name());
        info.setRelease(Build.VERSION.RELEASE);
        info.setPlatform(PLATFORM_ANDROID);
        // The API level is stored as a string, for example "28", next to the user-visible release
        // name set above.
        info.setSystemVersion(String.valueOf(Build.VERSION.SDK_INT));
        info.setLanguage(AppUtils.getDefaultLanguage());
        info.setCountry(AppUtils.getDefaultCountry());
        info.setFid(CHANNEL_ID);
        return info;
    }

    /**
     * 视频地址代理，buildProxyUrl 返回可直接播放的地址。
     */
    public static class VideoProxy {

        public String buildProxyUrl(String url) {
            return url;
        }
    }
}
