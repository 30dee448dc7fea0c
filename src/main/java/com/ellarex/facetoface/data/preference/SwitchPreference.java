/*
 * Stores six payment-related switch values from a Switch bean as ints in the preference file named
 * switch, with one getter per value. saveSwitch is the only write path, because the per-key savers
 * are private. Every getter returns -1 when its key has never been saved, so a caller can tell a
 * missing value from a saved one, as long as -1 itself is never stored. All access uses one
 * application Context taken when the class is initialized.
 */
package com.ellarex.facetoface.data.preference;

import android.content.Context;

import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.model.Switch;
import com.ellarex.library.util.SharedPrefsUtils;

public class SwitchPreference {

    private SwitchPreference() {
    }

    public static final String NAME = "switch";
    /**
     * The stored key is each constant's string value, so the constant name can change freely but
     * the value cannot without losing saved data.
     */
    private static final String
            ALLAPYSWITCH = "allpaySwitch", ALIPAYSWITCH = "alipaySwitch",
            WEIXINPAYSWITCH = "weixinpaySwitch", BEANPAYSWITCH = "beanpaySwitch",
            VIPPAYSWITCH = "vippaySwitch", WALLETSWITCH = "walletSwitch";

    private static Context mContext = BaseApplication.getAppContext();

    public static void saveSwitch(Switch bean) {
        // A null bean leaves all six stored switches as they were.
        if (bean != null) {
            saveAllPay(bean.getAllpaySwitch());
            saveAlipay(bean.getAlipaySwitch());
            saveWeixinPay(bean.getWeixinpaySwitch());
            saveBeanPay(bean.getBeanpaySwitch());
            saveVipPay(bean.getVippaySwitch());
            saveWalletPay(bean.getWalletSwitch());
        }
    }

    /**
     * Each saver overwrites its key unconditionally, so saveSwitch replaces all six values
     * together.
     */
    private static void saveAllPay(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, ALLAPYSWITCH, value);
    }

    private static void saveAlipay(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, ALIPAYSWITCH, value);
    }

    private static void saveWeixinPay(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, WEIXINPAYSWITCH, value);
    }

    private static void saveBeanPay(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, BEANPAYSWITCH, value);
    }

    private static void saveVipPay(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, VIPPAYSWITCH, value);
    }

    private static void saveWalletPay(int value) {
        SharedPrefsUtils.putInt2(mContext, NAME, WALLETSWITCH, value);
    }

    /**
     * -1 marks a switch that was never saved, and every getter below uses the same default.
     */
    public static int getAllPay() {
        return SharedPrefsUtils.getInt2(mContext, NAME, ALLAPYSWITCH, -1);
    }

    public static int getAlipay() {
        return SharedPrefsUtils.getInt2(mContext, NAME, ALIPAYSWITCH, -1);
    }

    public static int getWeixinPay() {
        return SharedPrefsUtils.getInt2(mContext, NAME, WEIXINPAYSWITCH, -1);
    }

    public static int getBeanPay() {
        return SharedPrefsUtils.getInt2(mContext, NAME, BEANPAYSWITCH, -1);
    }

    public static int getVipPay() {
        return SharedPrefsUtils.getInt2(mContext, NAME, VIPPAYSWITCH, -1);
    }

    public static int getWalletPay() {
        return SharedPrefsUtils.getInt2(mContext, NAME, WALLETSWITCH, -1);
    }

}
