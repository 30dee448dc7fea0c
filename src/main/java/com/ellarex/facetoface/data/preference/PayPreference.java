package com.ellarex.facetoface.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.DictPayGift;
import com.ellarex.facetoface.data.model.GiftsDictiorary;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.db.AccountDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ellarex.library.util.SharedPrefsUtils;

/**
 * Local copies of pay data: the diamond balance (only a cache: the server decides) and the raw
 * JSON answers of the diamond pay ways, the VIP pay ways and the gift list, which the pay and
 * gift dialogs parse.
 */
public class PayPreference {
    private PayPreference() {
    }

    public static final String NAME = "pre_pay";
    private static final String DIAMONDS_NUM = "diamonds_num";
    private static final String DIAMOND_INFO = "diamond_info";
    private static final String VIP_INFO = "vip_info";
    private static final String GIFT_DATA = "gift_data";

    /**
     * Read once when the class loads, so the application context must already exist.
     */
    private static Context mContext = BaseApplication.getAppContext();

    public static void saveDionmadsNum(int count) {
        SharedPrefsUtils.putInt2(mContext, NAME, DIAMONDS_NUM, count);
    }

    /**
     * 0 both when unset and when the balance really is zero.
     */
    public static int getDionmadsNum() {
        return SharedPrefsUtils.getInt2(mContext, NAME, DIAMONDS_NUM, 0);
    }

    /**
     * The diamond pay ways (a PayWay JSON), saved as received, null included.
     */
    public static void saveDiamondInfo(String json) {
        SharedPrefsUtils.putString2(mContext, NAME, DIAMOND_INFO, json);
    }

    public static String getDiamondInfo() {
        return SharedPrefsUtils.getString2(mContext, NAME, DIAMOND_INFO, null);
    }

    /**
     * The VIP pay ways (a PayWay JSON), saved as received.
     */
    public static void saveVipInfo(String json) {
        SharedPrefsUtils.putString2(mContext, NAME, VIP_INFO, json);
    }

    /**
     * The gift list (a GiftsDictiorary JSON), read back with getGiftData. Each gift also goes to the
     * local gift table (AccountDao.findPic, read by the chat items and the ask-gift dialogs), and the
     * ask-gift id lists that come with it ("id,id,id" under secretMessage, askGiftPhoto and
     * askGiftVideo) to the preferences of the same names, which those dialogs read.
     */
    public static void saveSendGifts(String json) {
        // Stored before the empty check, so null or "" still replaces the saved list. The gift
        // table and the id lists keep their old entries.
        SharedPrefsUtils.putString2(mContext, NAME, GIFT_DATA, json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Malformed JSON throws here, after the raw text has already been stored.
        GiftsDictiorary gifts = new Gson().fromJson(json, GiftsDictiorary.class);
        if (gifts != null && gifts.getGiftList() != null) {
            for (DictPayGift gift : gifts.getGiftList()) {
                // One row per gift, keyed by gift id. The price is stored as text, e.g. 30 becomes
                // "30".
                AccountDao.getInstance().savePic(new PicInfo(gift.getGiftId(), gift.getGiftName(),
                        String.valueOf(gift.getPrice()), "1", gift.getGiftUrl()));
            }
        }
        // The same text is parsed again as a tree for the id lists. getAsJsonObject throws when
        // the answer is not an object.
        JsonObject answer = new JsonParser().parse(json).getAsJsonObject();
        for (String kind : new String[]{"secretMessage", "askGiftPhoto", "askGiftVideo"}) {
            if (answer.has(kind) && !answer.get(kind).isJsonNull()) {
                // The file name and the key are both the field name, e.g. file "askGiftPhoto", key
                // "askGiftPhoto". A missing or null field leaves the old list in place.
                SharedPrefsUtils.putString2(BaseApplication.getAppContext(), kind, kind, answer.get(kind).getAsString());
            }
        }
    }

    public static String getGiftData() {
        return SharedPrefsUtils.getString2(mContext, NAME, GIFT_DATA, null);
    }
}
