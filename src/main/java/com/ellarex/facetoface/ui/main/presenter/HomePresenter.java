/*
 * Fires the home screen's startup requests and routes each result either to the SearchView or into
 * preferences. loadHomeData starts five independent ApolloApi calls with no ordering between them.
 * Daily hot users go to the view. The diamond, VIP and gift payloads are stored raw in
 * PayPreference, and the user's own info updates VIP state and the stored profile. loadCallVideo
 * shows a dialog for a returned call video, then calls UserPreference.registerModification.
 */
package com.ellarex.facetoface.ui.main.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.common.DialogHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.CallVideo;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.model.SearchUserList;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.view.SearchContract;

import java.util.List;

public class HomePresenter {

    private Context context;

    private SearchContract.SearchView view;

    public HomePresenter(SearchContract.SearchView view) {
        this.view = view;
        // The context is taken once from the view and reused later for the dialog in
        // loadCallVideo.
        this.context = view.getContext();
    }

    public void loadHomeData() {
        ApolloApi.loadDailyHot(new ResultListener<SearchUserList>() {
            @Override
            public void onResult(SearchUserList res, boolean isNetError) {
                // A null result leaves the view's current list in place; isNetError is not
                // consulted.
                if (res != null) {
                    List<SearchUser> searchUserList = res.getSearchUserList();
                    view.showSearchUsers(searchUserList);
                }
            }

            @Override
            public void onStringResult(String res, boolean isNetError) {

            }
        });

        ApolloApi.loadPayWayRaw("", new ResultListener<String>() {
            @Override
            public void onResult(String s, boolean isSuccess) {
                // The payload is stored without parsing. isSuccess is passed to saveDiamond, which
                // does not read it.
                saveDiamond(s, isSuccess);
            }

            public void saveDiamond(String s, boolean isSuccess) {
                PayPreference.saveDiamondInfo(s);
            }

            @Override
            public void onStringResult(String res, boolean isSuccess) {

            }
        });

        // Follows the same pattern as the diamond call, storing this payload through
        // PayPreference.saveVipInfo.
        ApolloApi.loadPayWayRawV2("", new ResultListener<String>() {
            @Override
            public void onResult(String s, boolean isSuccess) {
                saveVip(s, isSuccess);
            }

            public void saveVip(String s, boolean isSuccess) {
                PayPreference.saveVipInfo(s);
            }

            @Override
            public void onStringResult(String res, boolean isSuccess) {

            }
        });

        // gift
        ApolloApi.loadGifts(new ResultListener<String>() {
            @Override
            public void onResult(String s, boolean isSuccess) {
                saveGifts(s, isSuccess);
            }

            public void saveGifts(String s, boolean isSuccess) {
                PayPreference.saveSendGifts(s);
            }

            @Override
            public void onStringResult(String res, boolean isSuccess) {

            }
        });
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {
            @Override
            public void onResult(MyInfo myInfo, boolean isNetError) {

                // Each level of the reply is null-checked, so a partial reply updates only what it
                // contains.
                if (myInfo != null) {
                    UserDetail userDetail = myInfo.getUserDetail();
                    if (userDetail != null) {
                        String vipDays = userDetail.getVipDays();
                        // For "30", the view shows VIP state and 30 is saved; for "0", nothing is
                        // shown but 0 is still saved. A non-numeric value makes parseInt throw
                        // NumberFormatException inside this callback.
                        if (!TextUtils.isEmpty(vipDays) && vipDays.length() > 0) {
                            int vipDaysValue = Integer.parseInt(vipDays);
                            if (vipDaysValue > 0) {
                                view.showVipState();
                            }
                            UserPreference.setIsVip(vipDaysValue);
                        }
                        // The user base is saved even when vipDays was empty.
                        UserBase userBase = userDetail.getUserBase();
                        if (userBase != null) {
                            UserPreference.saveUserInfo(userBase);
                        }
                    }

                }
            }

            @Override
            public void onStringResult(String res, boolean isNetError) {

            }
        });
    }

    public void loadCallVideo() {
        ApolloApi.loadCallVideo(new ResultListener<CallVideo>() {
            @Override
            public void onResult(CallVideo res, boolean isNetError) {
                if (res != null) {
                    DialogHelper.showCallVideoDialog(context, res);
                    UserPreference.registerModification();
                }
            }

            @Override
            public void onStringResult(String res, boolean isNetError) {

            }
        });

    }
}
