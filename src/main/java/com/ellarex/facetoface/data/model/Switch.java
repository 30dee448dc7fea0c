/*
 * Response model that adds seven read-only integer flags to BaseModel, named for payment kinds,
 * the wallet and gifts. They are ints rather than booleans, so callers compare them against
 * specific values, and a missing flag reads as 0.
 */
package com.ellarex.facetoface.data.model;

public class Switch extends BaseModel {
    private int allpaySwitch;
    private int alipaySwitch;
    private int weixinpaySwitch;
    private int beanpaySwitch;
    private int vippaySwitch;
    private int walletSwitch;
    private int giftSwitch;

    public int getAllpaySwitch() {
        return allpaySwitch;
    }

    public int getAlipaySwitch() {
        return alipaySwitch;
    }

    public int getWeixinpaySwitch() {
        return weixinpaySwitch;
    }

    public int getBeanpaySwitch() {
        return beanpaySwitch;
    }

    public int getVippaySwitch() {
        return vippaySwitch;
    }

    public int getWalletSwitch() {
        return walletSwitch;
    }

    public int getGiftSwitch() {
        return giftSwitch;
    }

}
