/*
 * Drives the pay option list. loadBalance reads the user detail, stores the diamond count in
 * PayPreference and shows the key count. loadPayList builds a PayAdapter of the valid pay options
 * and shows one description line. The list request sits between showLoading and hideLoading, and
 * both of its callbacks reach hideLoading. The balance request ignores string results.
 */
package com.ellarex.facetoface.ui.pay.presenter;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.PayDict;
import com.ellarex.facetoface.data.model.PayWay;
import com.ellarex.facetoface.data.model.UserBean;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.UserDetailforOther;
import com.ellarex.facetoface.data.model.UserKey;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.pay.adapter.PayAdapter;
import com.ellarex.facetoface.ui.pay.contract.PayContract;
import com.ellarex.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class PayPresenter {
    private PayContract.View2 view;
    private Context context;

    private PayAdapter adapter;

    public PayPresenter(PayContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    public void loadBalance() {
        // The diamond count is saved but not shown here; only the key count reaches the view. Each
        // needs its own non-null part of the detail.
        ApolloApi.loadUserDetail(UserPreference.getId(), new ResultListener<UserDetailforOther>() {

            @Override
            public void onResult(UserDetailforOther result, boolean isEmpty) {
                if (result != null) {
                    UserDetail userDetail = result.getUserDetail();
                    if (userDetail != null) {
                        UserKey userKey = userDetail.getUserKey();
                        UserBean userBean = userDetail.getUserBean();
                        if (userBean != null) {
                            PayPreference.saveDionmadsNum(userBean.getCounts());
                        }
                        if (userKey != null) {
                            view.showKeyCount(String.valueOf(userKey.getCounts()));
                        }
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isEmpty) {

            }
        });
    }

    public void loadPayList(String sex) {
        // The loading state opens before the request, and both callbacks below close it.
        view.showLoading();
        ApolloApi.loadPayWays(
                sex,
                "3",
                "1",
                new ResultListener<PayWay>() {

                    @Override
                    public void onResult(PayWay result, boolean isEmpty) {
                        if (result != null) {
                            List<PayDict> payDictList = result.getDictPayList();
                            // filterValidDicts returns a list even for a null or empty option
                            // list, so the adapter is set whenever the result is non-null.
                            adapter = new PayAdapter(context, R.layout.item_pay_list, filterValidDicts(payDictList));
                            view.setAdapter(adapter);

                            if (result.getDescList() != null && result.getDescList().size() > 0) {
                                // Only the first description entry is shown; the rest of the list
                                // is not used here.
                                view.showDescription(result.getDescList().get(0));
                            }
                        }

                        view.hideLoading();
                    }

                    @Override
                    public void onStringResult(String result, boolean isEmpty) {
                        // An empty error answer shows the empty state; any other error string only
                        // ends loading.
                        if (isEmpty) {
                            view.showEmpty();
                        }
                        view.hideLoading();
                    }
                });
    }

    /**
     * Keeps, in their original order, the entries whose isvalid equals the string 1. It returns a
     * new list, which is empty for null or empty input.
     */
    private List<PayDict> filterValidDicts(List<PayDict> list) {
        List<PayDict> retList = new ArrayList<>();
        if (!UiUtils.isListEmpty(list)) {
            for (PayDict payDict : list) {
                if ("1".equals(payDict.getIsvalid())) {
                    retList.add(payDict);
                }
            }
        }
        return retList;
    }

}
