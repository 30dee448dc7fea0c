/*
 * Response model for payment choices: service entries, description lines, VIP offers and an
 * integer vipSaleCutdown. All are read-only and stay null or zero when absent.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class PayWay extends BaseModel {
    private List<PayDict> dictPayList;
    private List<String> descList;
    private List<UserVip> vipList;
    private int vipSaleCutdown;

    public List<PayDict> getDictPayList() {
        return dictPayList;
    }

    public List<String> getDescList() {
        return descList;
    }

    public List<UserVip> getVipList() {
        return vipList;
    }

    public int getVipSaleCutdown() {
        return vipSaleCutdown;
    }

}
