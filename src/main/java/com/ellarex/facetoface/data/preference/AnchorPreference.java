/*
 * Caches an anchor's figures from a HostInfo in the preference file named pre_anchor and reads
 * them back one at a time. saveHostInfo is the bulk write path: it hands price, total income,
 * available balance, monthly income, audio price and the three sent-item totals to one setter
 * each, and each setter is tied to one key constant. Price, income and the two balances are stored
 * as strings, and their getters return "0" when nothing is saved. Audio price and the totals are
 * stored as ints and default to 0. All reads and writes share one application Context.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.HostInfo;
import com.ellarex.library.util.SharedPrefsUtils;

/**
 * 主播基本信息的封装
 */
public class AnchorPreference {
    /**
     * Every member is static, so the class is never instantiated.
     */
    private AnchorPreference() {
    }

    public static final String NAME = "pre_anchor";

    /**
     * The string values are the keys already written to storage. Changing a value leaves data
     * saved under the old key unreadable, while renaming a constant is harmless.
     */
    public static final String
            ANCHOR_STATUS = "auditStatus", ANCHOR_SHOW_STATUS = "showStatus",
            ANCHOR_PRICE = "anchor_price", ANCHOR_AUDIO_PRICE = "anchor_audio_price",
            ANCHOR_INCOME = "anchor_income", ANCHOR_BALANCE = "anchor_IncomeBalance",
            ANCHOR_MONTH_BALANCE = "anchor_month_banlance",
            TOTAL_SEND_TEXT = "total_send_text",//总共发送文字
            TOTAL_SEND_PHOTO = "total_send_photo",//总共发送图片
            TOTAL_SEND_VIDEO = "total_send_video"//总共发送视频
            ;
    /**
     * Taken from BaseApplication once, when the class is initialized, and used by every read and
     * write below.
     */
    private static Context mContext = BaseApplication.getAppContext();

    public static void saveHostInfo(HostInfo bean) {
        // A null bean writes nothing, so all previously saved values stay in place.
        if (bean != null) {
            // If getPrice returns a floating value, the cast drops the fraction, so 12.9 is stored
            // as "12". Total income is treated the same way.
            setPrice((int) bean.getPrice());
            setIncome((int) bean.getTotalIncome());
            // The balance keeps its float text form, so 5 is stored as "5.0". This differs from
            // price and income, which are stored as whole numbers.
            setCurrentBalance(bean.getIncomeBalance());
            setMonthBalance(bean.getMonthlyIncome());
            setAudioPrice(bean.getAudioPrice());

            setTotalSendText(bean.getTotalSendText());
            setTotalSendPhoto(bean.getTotalSendPhoto());
            setTotalSendVideo(bean.getTotalSendVideo());
        }
    }

    /**
     * The three total setters are private, so saveHostInfo is the only way these counts change.
     */
    private static void setTotalSendVideo(int totalSendVideo) {
        SharedPrefsUtils.putInt2(mContext, NAME, TOTAL_SEND_VIDEO, totalSendVideo);
    }

    public static int getTotalSendVideo() {
        return SharedPrefsUtils.getInt2(mContext, NAME, TOTAL_SEND_VIDEO, 0);
    }

    private static void setTotalSendPhoto(int totalSendPhoto) {
        SharedPrefsUtils.putInt2(mContext, NAME, TOTAL_SEND_PHOTO, totalSendPhoto);
    }

    public static int getTotalSendPhoto() {
        return SharedPrefsUtils.getInt2(mContext, NAME, TOTAL_SEND_PHOTO, 0);
    }

    private static void setTotalSendText(int totalSendText) {
        SharedPrefsUtils.putInt2(mContext, NAME, TOTAL_SEND_TEXT, totalSendText);
    }

    public static int getTotalSendText() {
        return SharedPrefsUtils.getInt2(mContext, NAME, TOTAL_SEND_TEXT, 0);
    }

    //语音价格
    public static void setAudioPrice(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, ANCHOR_AUDIO_PRICE, value);
    }

    public static int getAudioPrice() {
        return SharedPrefsUtils.getInt2(mContext, NAME, ANCHOR_AUDIO_PRICE, 0);
    }

    //主播价格
    public static void setPrice(int value) {
        // The int is stored as text. getPrice therefore returns a String, and callers must parse
        // it to do arithmetic.
        SharedPrefsUtils.putString2(mContext, NAME, ANCHOR_PRICE, String.valueOf(value));
    }

    public static String getPrice() {
        return SharedPrefsUtils.getString2(mContext, NAME, ANCHOR_PRICE, "0");
    }

    //总收入
    public static void setIncome(int value) {
        SharedPrefsUtils.putString2(mContext, NAME, ANCHOR_INCOME, String.valueOf(value));
    }

    public static String getIncome() {
        return SharedPrefsUtils.getString2(mContext, NAME, ANCHOR_INCOME, "0");
    }

    //可用余额
    public static void setCurrentBalance(float value) {
        SharedPrefsUtils.putString2(mContext, NAME, ANCHOR_BALANCE, String.valueOf(value));
    }

    public static String getCurrentBalance() {
        return SharedPrefsUtils.getString2(mContext, NAME, ANCHOR_BALANCE, "0");
    }

    //本月收益
    public static void setMonthBalance(long value) {
        // The long is stored as text, so monthly income has no fraction, unlike the float balance.
        SharedPrefsUtils.putString2(mContext, NAME, ANCHOR_MONTH_BALANCE, String.valueOf(value));
    }

    public static String getAnchorMonthBalance() {
        return SharedPrefsUtils.getString2(mContext, NAME, ANCHOR_MONTH_BALANCE, "0");
    }
}
