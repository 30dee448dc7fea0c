/*
 * Looks up a user by the account text the view supplies, then either passes that user's guid back
 * to the view or shows a not-found message; it also opens a user's detail screen. The presenter
 * keeps the view and the context read from it at construction, so the view must already return a
 * usable context at that point. The search runs asynchronously through ApolloApi.searchByAccount,
 * and each outcome reaches the user only through the view's callbacks.
 */
package com.ellarex.facetoface.ui.follow.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.UserDetailforOther;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.follow.contract.FindUserContract;
import com.ellarex.library.util.ActivityNavigator;

public class FindUserPresenter {

    private FindUserContract.FindUserView view;
    private Context context;

    public FindUserPresenter(FindUserContract.FindUserView view) {
        this.view = view;
        context = this.view.getContext();
    }

    /**
     * Starts the detail activity with the id wrapped in UserDetailParams, then calls
     * AppUtils.sendDetailFlag with the flag "3"; the follow list makes the same call with "4".
     */
    public void openDetail(String userId) {
        ActivityNavigator.getInstance().startActivityWithParcelable(context, UserDetailActivity.class, new UserDetailParams(userId));
        AppUtils.sendDetailFlag(userId, "3");
    }

    /**
     * 根据字符串查询用户ID
     */
    public void findUser() {
        String userId = view.getInputUserId();
        // Empty or null input never reaches the server; the view is told through onReceive to
        // enter an id instead.
        if (!TextUtils.isEmpty(userId)) {
            ApolloApi.searchByAccount(userId, new ResultListener<UserDetailforOther>() {
                @Override
                public void onResult(UserDetailforOther model, boolean fromFail) {
                    // A null model ends the callback with no view call at all, neither searchUser
                    // nor showSearchError.
                    if (model != null) {
                        // Only the exact string "1" counts as success; any other value shows the
                        // not-found message.
                        if (model.getIsSucced().equals("1")) {
                            UserDetail userDetail = model.getUserDetail();
                            if (userDetail != null) {
                                UserBase userBase = userDetail.getUserBase();
                                if (userBase != null) {
                                    userBase.getGender();
                                    // The numeric guid is turned into a string for the view; if
                                    // userDetail or userBase is null, nothing reaches the view.
                                    view.searchUser(String.valueOf(userBase.getGuid()));
                                }
                            }
                        } else {
                            view.showSearchError(context.getString(R.string.find_account_miss));
                        }
                    }
                }

                @Override
                public void onStringResult(String s, boolean fromFail) {
                    // A raw string reply is treated as a failed lookup whatever fromFail says.
                    view.showSearchError(context.getString(R.string.find_account_miss));
                }
            });
        } else {
            view.onReceive(context.getString(R.string.find_edit_id));
        }
    }
}
