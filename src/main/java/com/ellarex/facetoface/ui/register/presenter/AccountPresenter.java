/*
 * Fetches the signed-in user's account data into the register view and submits password changes
 * read from that view. Both methods call ApolloApi with anonymous ResultListener callbacks.
 * loadAccount passes the nested UserBase to the view and to UserPreference. changePassword checks
 * two view-supplied strings before sending them along with the stored current password. Validation
 * messages and server replies reach the user only through view.onReceive.
 */
package com.ellarex.facetoface.ui.register.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.ChangePassword;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.register.contract.RegisterContract;

public class AccountPresenter {
    private Context context;
    private RegisterContract.RegisterView view;

    public AccountPresenter(RegisterContract.RegisterView view) {
        this.view = view;
        context = view.getContext();
    }

    public void loadAccount() {
        ApolloApi.loadMyInfo(new ResultListener<MyInfo>() {
            @Override
            public void onStringResult(String data, boolean isNetError) {

            }

            @Override
            public void onResult(MyInfo data, boolean isNetError) {
                // Any of MyInfo, UserDetail or UserBase can be null. A missing level makes the
                // callback do nothing, so the view keeps whatever it showed before.
                if (data != null) {
                    UserDetail userDetail = data.getUserDetail();
                    if (userDetail != null) {
                        UserBase userBase = userDetail.getUserBase();
                        if (userBase != null) {
                            view.setPhone(userBase.getAccount());
                            view.setCode(userBase.getPassword());
                            UserPreference.saveUserInfo(userBase);
                        }
                    }
                }
            }
        });
    }

    public void changePassword() {
        // The new password comes from view.setDefaultStatusBar() and the confirmation from
        // view.initPopupWindow(). The confirmation is read only after the new value is found
        // non-empty, so an empty new password is reported first.
        String newPassword = view.setDefaultStatusBar();
        if (!TextUtils.isEmpty(newPassword)) {
            String configPassword = view.initPopupWindow();
            if (!TextUtils.isEmpty(configPassword)) {
                // The current password is read from UserPreference, not from the view. The
                // presenter does not compare the new and confirmation values itself; both are sent
                // exactly as returned by the view.
                ApolloApi.changePassword(UserPreference.getPassword(), newPassword, configPassword, new ResultListener<ChangePassword>() {
                    @Override
                    public void onStringResult(String data, boolean isNetError) {
                        // Any raw string reply is shown to the user unchanged.
                        view.onReceive(data);
                    }

                    @Override
                    public void onResult(ChangePassword data, boolean isNetError) {
                        // view.submit() runs only when a parsed ChangePassword arrives, and only
                        // after its message has been shown. A null result leaves the view
                        // untouched.
                        if (data != null) {
                            view.onReceive(data.getMsg());
                            view.submit();
                        }

                    }
                });
            } else {
                view.onReceive("确认密码不能为空");
            }
        } else {
            view.onReceive("新密码不能为空");
        }
    }
}
