/*
 * Fills the diamond screen from two independent requests. loadBalance shows the user's diamond
 * count and stores it in PayPreference. loadDiamondList builds a MyDiamondAdapter from the valid
 * pay options. The popup window is set up only after the list request answers, whether it
 * succeeded or failed, so it is not ready before then. The balance request ignores string results.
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
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.pay.adapter.MyDiamondAdapter;
import com.ellarex.facetoface.ui.pay.contract.MyDiamondContract;
import com.ellarex.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDiamondPresenter {
    private MyDiamondContract.View2 view;
    private Context context;

    private MyDiamondAdapter adapter;

    public MyDiamondPresenter(MyDiamondContract.View2 view) {
        this.view = view;
        context = view.getContext();
    }

    public void loadBalance() {
        // Uses the stored user id. The count is shown and saved only when the result, its detail
        // and its user bean are all present.
        ApolloApi.loadUserDetail(UserPreference.getId(), new ResultListener<UserDetailforOther>() {

            @Override
            public void onResult(UserDetailforOther result, boolean isEmpty) {
                if (result != null) {
                    UserDetail userDetail = result.getUserDetail();
                    if (userDetail != null) {
                        UserBean userBean = userDetail.getUserBean();
                        if (userBean != null) {
                            view.showBalance(String.valueOf(userBean.getCounts()));
                            PayPreference.saveDionmadsNum(userBean.getCounts());
                        }
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isEmpty) {

            }
        });
    }

    public void loadDiamondList(String type) {
        // The status bar is set before the request, so it does not wait on the network.
        view.setDefaultStatusBar();
        // The type comes from the caller; the other two arguments are fixed strings passed as they
        // stand.
        ApolloApi.loadPayWays(
                type,
                "1",
                "1",
                new ResultListener<PayWay>() {

                    @Override
                    public void onResult(PayWay result, boolean isEmpty) {
                        if (result != null) {
                            List<PayDict> payDictList = result.getDictPayList();
                            // A result with a null or empty option list still gets an adapter,
                            // holding an empty list.
                            adapter = new MyDiamondAdapter(context, R.layout.mydiamond_list_item, filterValidDicts(payDictList));
                            view.setAdapter(adapter);
                        }

                        // Runs even when result is null, so a result answer always leads to popup
                        // setup.
                        view.initPopupWindow();
                    }

                    @Override
                    public void onStringResult(String result, boolean isEmpty) {
                        // Only an empty error answer counts as a network error; any other string
                        // result just sets up the popup.
                        if (isEmpty) {
                            view.showNetworkError();
                        }
                        view.initPopupWindow();
                    }
                });
    }

    /**
     * Keeps, in their original order, the entries whose isvalid is the string 1, so values 1, 0, 1
     * give a two-entry list. A null or empty input returns a new empty list, never null.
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
