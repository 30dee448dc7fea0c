/*
 * Requests VIP purchase data on each call and pushes it to the view: the current VIP holders, up
 * to three option slots and a description adapter. The answer arrives through a ResultListener.
 * Only onResult does work; a string result is ignored. Which price lands in the discount slot
 * depends on how many dictionary entries arrive and on the sale countdown. The adapter field is
 * replaced on each load that carries a non-empty description list.
 */
package com.ellarex.facetoface.ui.pay.presenter;

import android.content.Context;
import android.util.Log;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.PayDict;
import com.ellarex.facetoface.data.model.PayWay;
import com.ellarex.facetoface.data.model.UserVip;
import com.ellarex.facetoface.ui.pay.adapter.DredgeVipAdapter;
import com.ellarex.facetoface.ui.pay.contract.DredgeVipContract;

import java.util.ArrayList;
import java.util.List;

public class DredgeVipPresenter {
    private DredgeVipContract.View2 view;
    private Context context;

    private DredgeVipAdapter adapter;

    public DredgeVipPresenter(DredgeVipContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    /**
     * The first two string arguments are fixed and passed to loadPayWays as they stand, and sex
     * comes from the caller. Nothing reaches the view until the request answers.
     */
    public void loadVipInfo(String sex) {
        ApolloApi.loadPayWays(
                "1",
                "2",
                sex,
                new ResultListener<PayWay>() {

                    @Override
                    public void onResult(PayWay result, boolean isEmpty) {
                        // A null result leaves every slot and list as it was, including content
                        // from an earlier load.
                        if (result == null) {
                            return;
                        }

                        List<UserVip> userVipList = result.getVipList();
                        if (userVipList != null && userVipList.size() > 0) {
                            List<String> userVipInfoList = new ArrayList<>();
                            List<String> userVipTitleList = new ArrayList<>();
                            for (UserVip userVip : userVipList) {
                                userVipTitleList.add(userVip.getNickName());
                                // Titles and info lines are added in step, so index i in both
                                // lists refers to the same holder. Each info line joins the start
                                // time, a start-time string resource, the service name, a day
                                // string resource and the literal VIP.
                                userVipInfoList.add(userVip.getStartTime()
                                        + context.getString(R.string.start_time)
                                        + userVip.getServiceName()
                                        + context.getString(R.string.day)
                                        + "VIP");
                            }
                            view.showVipList(userVipTitleList, userVipInfoList);
                        }
                        // Indexes 0, 1 and 2 of the dictionary list fill the option slots; a
                        // missing entry leaves its slot untouched.
                        List<PayDict> dictPayList = result.getDictPayList();
                        PayDict payDict = getAt(dictPayList, 0);
                        Log.v("获取数据===", "payDict的大小==" + (dictPayList == null ? 0 : dictPayList.size()));
                        if (payDict != null) {
                            view.showPrimaryOption(payDict.getServiceName(), payDict.getPrice(), payDict.getServiceId(), payDict.getServiceDesc());
                        }

                        PayDict secondPayDict = getAt(dictPayList, 1);
                        // This guard tests the second entry.
                        if (secondPayDict != null) {
                            view.showSecondaryOption(secondPayDict.getServiceName(), secondPayDict.getPrice(), secondPayDict.getServiceId(), secondPayDict.getServiceDesc());
                        }

                        PayDict defaultDiscountPayDict = getAt(dictPayList, 2);
                        // With more than three entries, index 3 is the timed-sale option and index
                        // 2 the fallback; with exactly three, index 2 goes straight to the
                        // discount slot. Example: four entries with cutdown 3600 show entry 3 and
                        // start a 3600 countdown, while four entries with cutdown 0 show entry 2
                        // in full-price form.
                        if (dictPayList != null && dictPayList.size() > 3) {
                            PayDict discountPayDict = dictPayList.get(3);
                            if (payDict != null) {
                                int cutdown = result.getVipSaleCutdown();
                                if (cutdown > 0) {
                                    view.showDiscountOption(discountPayDict.getServiceName(), discountPayDict.getPrice(), discountPayDict.getServiceId(), discountPayDict.getServiceDesc());
                                    //倒计时
                                    view.showCountdown(cutdown);
                                } else {
                                    // The fallback description is the currency sign, the price, a
                                    // bar, then the service description, so price 30 with
                                    // description X becomes ￥30|X.
                                    view.showDiscountOption(defaultDiscountPayDict.getServiceName(), defaultDiscountPayDict.getPrice(), defaultDiscountPayDict.getServiceId(), "￥" + defaultDiscountPayDict.getPrice() + "|" + defaultDiscountPayDict.getServiceDesc());
                                    //满金额
                                    view.showFullPrice();
                                }
                            }
                        } else if (defaultDiscountPayDict != null) {
                            // Reached with exactly three entries. With fewer than three, no
                            // discount slot is shown and showFullPrice is not called.
                            view.showDiscountOption(defaultDiscountPayDict.getServiceName(), defaultDiscountPayDict.getPrice(), defaultDiscountPayDict.getServiceId(), "￥" + defaultDiscountPayDict.getPrice() + "|" + defaultDiscountPayDict.getServiceDesc());
                            //满金额
                            view.showFullPrice();
                        }

                        // The adapter is built only for a non-empty description list; otherwise
                        // the view keeps whatever adapter it had.
                        if (result.getDescList() != null && result.getDescList().size() > 0) {
                            adapter = new DredgeVipAdapter(context, result.getDescList());
                            view.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onStringResult(String result, boolean isEmpty) {
                    }
                });
    }

    /**
     * Returns null instead of throwing for a null list or an index past the end. Callers here pass
     * only 0, 1 and 2, so no negative index reaches list.get.
     */
    private static <T> T getAt(List<T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

}
