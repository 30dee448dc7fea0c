/*
 * Persists the signed-in user's profile, login credentials and a set of app-state flags through
 * SharedPrefsUtils, keyed mostly in the preference file named by NAME, with some flags kept in
 * their own files whose names come from constants such as COUNTRY_ID, IS_REGISTER, IS_LOGIN and
 * IS_QUN_FA. saveUserInfo writes every profile field from a UserBase and then records the account
 * and password in AccountDao, while clearUserInfo overwrites the same fields. Every method is
 * static and shares the one application Context, so callers need no instance and may call the
 * methods in any order; getters fall back to fixed defaults when a key was never written.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.library.util.SharedPrefsUtils;

public class UserPreference {
    public static final String NAME = "pre_user";

    // 引导界面
    public static final String REGISTER_GUIDE = "register_guide";
    public static final String SAVE_SEND_GIFT_MSG = "save_send_gift_msg";
    public static final String IS_FIRST_REGISTER = "is_first_register";

    public static final String CHECK_AUTHOR = "check_author";
    private static final String IS_REGISTER = "is_register";
    private static final String IS_LOGIN = "is_login";
    public static final String NAME_LIST = "user_list";
    public static final String NAME_CHECK = "name_check";
    private static final String ACTIVATION = "activation";
    private static final String My_ACTIVATION = "my_activation";
    private static final String IS_QUN_FA = "is_qun_fa_video";
    // 是否隐藏充值
    private static final String IS_SHOW_CHARGE = "is_show_charge";
    private static final String REGIND = "regid";
    /**
     * Captured once in the static initializer when the class is first loaded; every read and write
     * in the class passes this Context to SharedPrefsUtils.
     */
    private static Context mContext = null;
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String SEVICE_ID_1 = "serviceId1";
    private static final String SEVICE_ID_2 = "serviceId2";
    private static final String SEVICE_ID_3 = "serviceId3";
    private static final String IS_ANCHOR = "is_anchor";
    private static final String IS_VIP = "is_vip";
    private static final String USER_ID = "user_id";
    private static final String STATUS = "status";
    private static final String IMG_ORIGINAL = "img_original";
    private static final String IMG_MIDDLE = "img_middle";
    private static final String IMG_SMALL = "img_small";
    private static final String NICKNAME = "nickname";
    private static final String AGE = "age";
    private static final String GENDER = "gender";
    private static final String INTRODUCATION = "introducation";
    private static final String COUNTRY = "country";
    private static final String STATE = "state";
    private static final String CITY = "city";
    private static final String COUNTRY_ID = "country_id";// 保存国家的id
    private static final String SPOKEN_LANGUAGE = "spoken_language";

    static {
        mContext = BaseApplication.getAppContext();
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private UserPreference() {

    }

    // 引导界面
    public static void guided() {
        SharedPrefsUtils.putBoolean2(mContext, NAME, REGISTER_GUIDE, true);
    }

    public static void guidedModification() {
        SharedPrefsUtils.putBoolean2(mContext, NAME, REGISTER_GUIDE, false);
    }

    public static boolean isGuided() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, REGISTER_GUIDE,
                false);
    }

    public static void saveGiftsContent(String giftsContent) {
        SharedPrefsUtils.putString2(mContext, NAME, SAVE_SEND_GIFT_MSG,
                giftsContent);
    }

    public static String getGiftsContent() {
        // Falls back to "0", not null, when no gift content has been saved.
        return SharedPrefsUtils.getString2(mContext, NAME,
                SAVE_SEND_GIFT_MSG, "0");
    }

    public static void registered() {
        SharedPrefsUtils.putBoolean2(mContext, NAME, IS_FIRST_REGISTER, true);
    }

    public static void registerModification() {
        SharedPrefsUtils.putBoolean2(mContext, NAME, IS_FIRST_REGISTER, false);
    }

    public static boolean isRegister() {
        // Reads IS_FIRST_REGISTER, the key written by registered() and registerModification(), not
        // the separate register flag in the IS_REGISTER file.
        return SharedPrefsUtils.getBoolean2(mContext, NAME, IS_FIRST_REGISTER,
                false);
    }

    public static void activation() {
        SharedPrefsUtils.putBoolean2(mContext, NAME, ACTIVATION, true);
    }

    public static boolean isActived() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, ACTIVATION, false);
    }

    public static void mActivation() {
        SharedPrefsUtils.putBoolean2(mContext, NAME, My_ACTIVATION, true);
    }

    public static boolean isMactived() {
        return SharedPrefsUtils
                .getBoolean2(mContext, NAME, My_ACTIVATION, false);
    }

    public static void hideCharge() {
        // No method in this class writes true to IS_SHOW_CHARGE; the true state comes only from
        // the default in isShowCharge.
        SharedPrefsUtils.putBoolean2(mContext, NAME, IS_SHOW_CHARGE, false);
    }

    public static boolean isShowCharge() {
        // Defaults to true, so charging shows until hideCharge has been called once.
        return SharedPrefsUtils
                .getBoolean2(mContext, NAME, IS_SHOW_CHARGE, true);
    }

    /**
     * Shared by most String setters in this class; writes the value it is given under key in the
     * NAME file.
     */
    private static void saveIfNotEmpty(String key, String value) {
        SharedPrefsUtils.putString2(mContext, NAME, key, value);
    }

    private static String getValue(String key) {
        // Default is null, so every getter built on this returns null for a key that was never
        // written.
        return SharedPrefsUtils.getString2(mContext, NAME, key, null);
    }

    /**
     * A null argument returns before anything is written. Each profile field is written in turn,
     * and the account is stored in AccountDao last. Numeric fields are turned into text with
     * String.valueOf, so an age of 25 is saved as "25" and a gender of 1 as "1".
     */
    public static void saveUserInfo(UserBase userBase) {
        if (userBase == null) {
            return;
        }
        setAccount(userBase.getAccount());
        setPassword(userBase.getPassword());
        setIsAnchor(userBase.getUserType());
        setId(String.valueOf(userBase.getGuid()));
        setStatus(userBase.getStatus());
        setOriginalImage(userBase.getIconUrl());
        setMiddleImage(userBase.getIconUrlMiddle());
        setSmallImage(userBase.getIconUrlMininum());
        setNickname(userBase.getNickName());
        setAge(String.valueOf(userBase.getAge()));
        setGender(String.valueOf(userBase.getGender()));
        setIntroducation(userBase.getOwnWords());
        setCountry(userBase.getCountry());
        setState(userBase.getState());
        setCity(userBase.getCity());
        setSpokenLanguage(userBase.getSpokenLanguage());

        //存储用户账号
        setUserList(userBase.getAccount(), userBase.getPassword());
    }

    private static void setUserList(String userName, String password) {
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            AccountDao.getInstance().savePassword(userName, password);
        }
    }

    /**
     * Overwrites the fields saveUserInfo writes, except that AccountDao is not touched, so a saved
     * account and password stay there.
     */
    public static void clearUserInfo() {
        setAccount(null);
        setPassword(null);
        // -1 is not 1, so setIsAnchor stores false here.
        setIsAnchor(-1);
        setId(null);
        setStatus(null);
        setOriginalImage(null);
        setMiddleImage(null);
        setSmallImage(null);
        setNickname(null);
        setAge(null);
        setGender(null);
        setIntroducation(null);
        setCountry(null);
        setState(null);
        setCity(null);
        setSpokenLanguage(null);
    }


    public static void setAlipayName(String alipayname) {
        saveIfNotEmpty("alipayname", alipayname);
    }

    public static String getAlipayName() {
        return getValue("alipayname");
    }

    public static void setAlipayAccount(String accountNum) {
        saveIfNotEmpty("alipayAccount", accountNum);
    }

    public static String getAlipayAccount() {
        return getValue("alipayAccount");
    }

    public static void setWechatName(String wechatName) {
        saveIfNotEmpty("wechatname", wechatName);
    }

    public static String getWechatName() {
        return getValue("wechatname");
    }

    public static void setWechatAccount(String accountNum) {
        saveIfNotEmpty("wechataccount", accountNum);
    }

    public static String getWechatAccount() {
        return getValue("wechataccount");
    }

    public static void setAccount(String account) {
        saveIfNotEmpty(ACCOUNT, account);
    }

    public static String getAccount() {
        return getValue(ACCOUNT);
    }

    public static void setPassword(String password) {
        saveIfNotEmpty(PASSWORD, password);
    }

    public static String getPassword() {
        return getValue(PASSWORD);
    }

    public static void setIsAnchor(int isAnchor) {
        // Only the value 1 counts as an anchor: 1 stores true, while 0 or 2 store false.
        SharedPrefsUtils.putBoolean2(mContext, NAME, IS_ANCHOR, isAnchor == 1);
    }

    public static boolean isAnchor() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, IS_ANCHOR, false);
    }


    public static void setIsVip(int isVip) {
        // Unlike setIsAnchor, any non-zero value counts: 1 or 2 store true and only 0 stores
        // false.
        SharedPrefsUtils.putBoolean2(mContext, NAME, IS_VIP, isVip != 0);
    }

    public static void setIsVip(boolean isVip) {
        SharedPrefsUtils.putBoolean2(mContext, NAME, IS_VIP, isVip);
    }

    public static boolean isVip() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, IS_VIP, false);
    }

    public static void setId(String id) {
        saveIfNotEmpty(USER_ID, id);
    }

    public static String getId() {
        return getValue(USER_ID);
    }

    public static void setStatus(String status) {
        saveIfNotEmpty(STATUS, status);
    }

    public static String getStatus() {
        return getValue(STATUS);
    }

    public static void setOriginalImage(String imageUrl) {
        saveIfNotEmpty(IMG_ORIGINAL, imageUrl);
    }

    public static String getOriginalImage() {
        return getValue(IMG_ORIGINAL);
    }

    public static void setMiddleImage(String imageUrl) {
        saveIfNotEmpty(IMG_MIDDLE, imageUrl);
    }

    public static String getMiddleImage() {
        return getValue(IMG_MIDDLE);
    }

    public static void setSmallImage(String imageUrl) {
        saveIfNotEmpty(IMG_SMALL, imageUrl);
    }

    public static String getSmallImage() {
        return getValue(IMG_SMALL);
    }

    public static void setNickname(String nickname) {
        saveIfNotEmpty(NICKNAME, nickname);
    }

    public static String getNickname() {
        return getValue(NICKNAME);
    }

    public static void setAge(String age) {
        saveIfNotEmpty(AGE, age);
    }

    public static String getAge() {
        return getValue(AGE);
    }

    public static void setGender(String gender) {
        saveIfNotEmpty(GENDER, gender);
    }

    public static boolean isMale() {
        // The gender is stored as text from saveUserInfo, so a stored "0" or a missing value
        // (default "0") gives true, while "1" gives false.
        return "0".equals(SharedPrefsUtils.getString2(mContext, NAME, GENDER, "0"));
    }

    public static void setIntroducation(String introducation) {
        saveIfNotEmpty(INTRODUCATION, introducation);
    }

    public static String getIntroducation() {
        return getValue(INTRODUCATION);
    }

    public static void setCountry(String country) {
        saveIfNotEmpty(COUNTRY, country);
    }

    public static String getCountry() {
        return getValue(COUNTRY);
    }

    public static void setState(String state) {
        saveIfNotEmpty(STATE, state);
    }

    public static String getState() {
        return getValue(STATE);
    }

    public static void setCity(String city) {
        saveIfNotEmpty(CITY, city);
    }

    public static String getCity() {
        return getValue(CITY);
    }

    public static void setSpokenLanguage(String spokenLanguage) {
        saveIfNotEmpty(SPOKEN_LANGUAGE, spokenLanguage);
    }

    public static String getSpokenLanguage() {
        return getValue(SPOKEN_LANGUAGE);
    }

    // 设置国家的id
    public static void setCountryId(String id) {
        // Stored in its own preference file named by COUNTRY_ID under the key "contry_key", not in
        // NAME, so clearUserInfo leaves it in place.
        SharedPrefsUtils.putString2(mContext, COUNTRY_ID, "contry_key", id);
    }

    public static String getCountryId() {
        return SharedPrefsUtils.getString2(mContext, COUNTRY_ID, "contry_key",
                null);
    }

    // 是否注册过
    public static void setRegisterSign(boolean isRegister) {
        // Uses the IS_REGISTER constant as a file name with "is_register_key" inside it, separate
        // from the IS_FIRST_REGISTER flag.
        SharedPrefsUtils.putBoolean2(mContext, IS_REGISTER, "is_register_key",
                isRegister);
    }

    public static boolean isRegisterSign() {
        return SharedPrefsUtils.getBoolean2(mContext, IS_REGISTER,
                "is_register_key", false);
    }

    // 记录是否退出Login界面
    public static void exitFromLoginView(boolean isLogin) {
        // Kept in the file named by IS_LOGIN, which setReception also uses under a different key.
        SharedPrefsUtils.putBoolean2(mContext, IS_LOGIN, "is_login_key",
                isLogin);

    }

    public static boolean isExitFromLoginView() {
        return SharedPrefsUtils.getBoolean2(mContext, IS_LOGIN,
                "is_login_key", false);
    }

    // 区分是否为群发视频
    public static void setQuanFa(int isQunFa) {
        // Both group-send values live in the file named by IS_QUN_FA and default to 0 when unset.
        SharedPrefsUtils.putInt2(mContext, IS_QUN_FA, "is_qun_fa", isQunFa);
    }

    public static int isQunFa() {
        return SharedPrefsUtils.getInt2(mContext, IS_QUN_FA, "is_qun_fa",
                0);
    }

    public static void setIsQunFaNum(int isQunFaNum) {
        SharedPrefsUtils.putInt2(mContext, IS_QUN_FA, "is_qun_fa_num",
                isQunFaNum);
    }

    public static int isQunFaNum() {
        return SharedPrefsUtils.getInt2(mContext, IS_QUN_FA,
                "is_qun_fa_num", 0);
    }

    public static void setServiceId1(String id) {
        saveIfNotEmpty(SEVICE_ID_1, id);
    }

    public static String getServiceId1() {
        return getValue(SEVICE_ID_1);
    }

    public static void setServiceId2(String id) {
        saveIfNotEmpty(SEVICE_ID_2, id);
    }

    public static String getServiceId2() {
        return getValue(SEVICE_ID_2);
    }

    public static void setServiceId3(String id) {
        saveIfNotEmpty(SEVICE_ID_3, id);
    }

    public static String getServiceId3() {
        return getValue(SEVICE_ID_3);
    }

    // 暂时缓存一些信息
    public static void setCacheIg(String key, String data) {
        // Writes to a separate "cacheImg" file, so the caller's key cannot clash with keys in
        // NAME.
        SharedPrefsUtils.putString2(mContext, "cacheImg", key, data);
    }

    public static String getCacheIg(String key) {
        return SharedPrefsUtils.getString2(mContext, "cacheImg", key, null);
    }

    // 存储推送注册id
    public static void setRegId(String id) {
        saveIfNotEmpty(REGIND, id);
    }

    public static String getRegid() {
        // Reads the same key setRegId writes but defaults to "" instead of the null that getValue
        // would give.
        return SharedPrefsUtils
                .getString2(mContext, NAME, REGIND, "");
    }

    public static void setReception(boolean isReception) {
        SharedPrefsUtils.putBoolean2(mContext, IS_LOGIN, "is_reception",
                isReception);
    }

    public static boolean isReception() {
        return SharedPrefsUtils
                .getBoolean2(mContext, IS_LOGIN, "is_reception", false);
    }

    // 设置是否是解锁界面
    public static void setLockScreen(boolean isLockScreen) {
        SharedPrefsUtils
                .putBoolean2(mContext, NAME, "is_Lock_Screen", isLockScreen);
    }

    public static boolean isLockScreen() {
        return SharedPrefsUtils
                .getBoolean2(mContext, NAME, "is_Lock_Screen", false);
    }

    // 是否第一次进入聊天
    public static boolean isFirstInfoChat(String key) {
        // Defaults to true and setFirstIntoChat only ever writes false, so each key reads true
        // until it is marked once.
        return SharedPrefsUtils.getBoolean2(mContext, "is_first_into_caht",
                key, true);
    }

    public static void setFirstIntoChat(String key) {
        SharedPrefsUtils.putBoolean2(mContext, "is_first_into_caht", key,
                false);
    }

    // 设置是否撤回消息
    public static void setWithdrawMsg(String frags, String key) {
        // The caller chooses the preference file as well as the key, so the same key under
        // different file names gives independent flags.
        SharedPrefsUtils.putBoolean2(mContext, frags, key, true);
    }

    public static boolean isWithdrawMsg(String frags, String key) {
        return SharedPrefsUtils.getBoolean2(mContext, frags, key, false);
    }

    // 设置是否删除消息
    public static void setDeleteMsg(String key) {
        SharedPrefsUtils.putBoolean2(mContext, "delete_msg", key, true);

    }

    public static boolean isDeleteMsg(String key) {
        return SharedPrefsUtils.getBoolean2(mContext, "delete_msg", key,
                false);
    }

    // record withdraw msg
    public static void nativeWithdraw(String key) {
        SharedPrefsUtils.putBoolean2(mContext, "withdraw_msg", key, true);

    }

    public static boolean isNativeWithdraw(String key) {
        return SharedPrefsUtils.getBoolean2(mContext, "withdraw_msg", key,
                false);
    }

    // 记录开启解锁界面的视频id
    public static void setLockVideoId(String videoId) {
        saveIfNotEmpty("lock_video_id", videoId);
    }

    public static String getLockVideoId() {
        return getValue("lock_video_id");
    }

    // 记录是否点击了通知栏
    public static void setClickNotification(boolean isClick) {
        SharedPrefsUtils.putBoolean2(mContext, NAME, "ClickNotification", isClick);
    }

    public static boolean isClickNotification() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, "ClickNotification", false);
    }

    // 记录是否进入视频界面
    public static void setIntoVideo(boolean videoState) {
        SharedPrefsUtils.putBoolean2(mContext, NAME, "isInto_video", videoState);
    }

    public static boolean isIntoVideo() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, "isInto_video", false);
    }

    public static void setCancelInvite(String isSwitch, boolean isInvite) {
        // Always writes false under the given key; the isInvite argument is not used.
        SharedPrefsUtils.putBoolean2(mContext, NAME, isSwitch, false);
    }

    public static boolean isCancelInvite(String isSwitch) {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, isSwitch, false);
    }

    // for video detail tag record
    public static void setDetailFlag(String key, boolean flag) {
        // The key is supplied by the caller and lands in NAME, so it must not match a fixed key of
        // this class or it overwrites that value.
        SharedPrefsUtils.putBoolean2(mContext, NAME, key, flag);
    }

    public static boolean isIntoDetailFlag(String key) {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, key, false);
    }


    // 记录第一次进入聊天界面
    public static void setFirstIntoChatActivity(String firstIntochat) {
        // Opposite in sense to isFirstInfoChat: this writes true and isFirstIntoChat defaults to
        // false, in a separate "FirstIntoChatActivity" file.
        SharedPrefsUtils.putBoolean2(mContext, "FirstIntoChatActivity", firstIntochat, true);
    }

    public static boolean isFirstIntoChat(String firstIntoChatActivity) {
        return SharedPrefsUtils.getBoolean2(mContext, "FirstIntoChatActivity", firstIntoChatActivity, false);
    }

    // 是否隐藏礼物
    public static void setGiftSwitch(boolean isSwitch) {
        SharedPrefsUtils.putBoolean2(mContext, NAME, "isHideGift", isSwitch);
    }

    public static boolean isHideGift() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, "isHideGift", false);
    }

    // 邀请码
    public static void setInviteCode(Boolean flag) {
        // The flag is unboxed, so a null Boolean throws NullPointerException before anything is
        // written.
        SharedPrefsUtils.putBoolean2(mContext, NAME, "is_invite_code", flag.booleanValue());
    }

    public static boolean isInviteCode() {
        return SharedPrefsUtils.getBoolean2(mContext, NAME, "is_invite_code", false);
    }

    // 缓存用户录制的视频
    public static void setUserVideo(String vidoPath) {
        SharedPrefsUtils.putString2(mContext, NAME, "user_video_url", vidoPath);
    }

    public static String getUserVideo() {
        // Returns "" rather than null when no video path has been saved.
        return SharedPrefsUtils.getString2(mContext, NAME, "user_video_url", "");
    }


}
