/*
 * Runs the login and password-recovery flows for a LoginView, calling ApolloApi and reacting
 * through ResultListener callbacks. The view's context is captured once in the constructor, so the
 * view must already have one then. A successful login stores the returned bean, host and user
 * data, first clearing cached pictures and users and marking conversations read when a different
 * account signs in, then posts a FinishEvent and opens MainActivity. Each request shows loading
 * first, and every result path hides it again.
 */
package com.ellarex.facetoface.ui.login;

import android.content.Context;
import android.text.TextUtils;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.FindPassword;
import com.ellarex.facetoface.data.model.HostInfo;
import com.ellarex.facetoface.data.model.Login;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserBean;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.preference.AnchorPreference;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishEvent;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {

    private LoginContract.LoginView view;
    private Context context;

    public LoginPresenter(LoginContract.LoginView view) {
        this.view = view;
        context = view.getContext();
    }

    /**
     * Fills the fields only when both the saved account and the saved password are non-empty;
     * otherwise both fields stay as they are.
     */
    public void fillSavedCredentials() {
        String account = UserPreference.getAccount();
        String password = UserPreference.getPassword();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            view.setAccount(account);
            view.setPassword(password);
        }
    }

    public void login() {
        view.showLoading();

        // Account and password are read from the view at call time and sent without any local
        // check.
        ApolloApi.login(view.getAccount2(), view.getPassword(), new ResultListener<Login>() {
            @Override
            public void onResult(Login login, boolean isNetError) {

                // A reply without UserDetail counts as a refused login, so its message is shown
                // and nothing is saved.
                UserDetail userDetail = login.getUserDetail();
                if (userDetail == null) {
                    view.hideLoading();
                    view.onReceive(login.getMsg());
                    return;
                }
                //保存登录状态
                UserPreference.setRegisterSign(true);

                //如果切换账号：
                if (!view.getAccount2().equals(UserPreference.getAccount())) {
                    HyphenateHelper.getInstance().markAllConversationsRead();
                    AccountDao.getInstance().deletePics();
                    AccountDao.getInstance().deleteUsers();
                }

                UserBean userBean = userDetail.getUserBean();
                if (userBean != null) {
                    BeanPreference.saveUserBean(userBean);
                }

                HostInfo hostInfo = userDetail.getHostInfo();
                //主播信息可能为空
                if (hostInfo != null) {
                    AnchorPreference.saveHostInfo(hostInfo);
                }

                // Both branches toast the reply message and open MainActivity; the user base is
                // stored only when present.
                UserBase userBase = userDetail.getUserBase();
                if(userBase != null) {
                    UserPreference.saveUserInfo(userBase);
                    ToastUtils.showToast(context,login.getMsg());
                    navigateToMain();
                }else{
                    ToastUtils.showToast(context,login.getMsg());
                    navigateToMain();
                }
            }

            @Override
            public void onStringResult(String errorMessage, boolean isNetError) {
                view.hideLoading();
                // A network error switches the view to its network-error state; any other failure
                // shows the message text.
                if (isNetError) {
                    view.onLoginFinished();
                } else {
                    view.onReceive(errorMessage);
                }
            }
        });
    }

    public void findPassword() {
        view.showLoading();

        ApolloApi.findPassword(new ResultListener<FindPassword>() {
            @Override
            public void onResult(FindPassword findPassword, boolean isNetError) {
                view.hideLoading();
                // An empty account in the reply shows the dialog with the "nothing" string in
                // place of both account and password.
                if (!TextUtils.isEmpty(findPassword.getAccount())) {
                    view.showFindPasswordDialog(findPassword.getAccount(),findPassword.getPassword());
                } else {
                    view.showFindPasswordDialog(context.getString(R.string.nothing),context.getString(R.string.nothing));
                }
            }

            @Override
            public void onStringResult(String errorMessage, boolean isNetError) {
                view.hideLoading();
            }
        });
    }

    /**
     * Hides loading, posts FinishEvent so subscribers such as LoginActivity finish, then starts
     * MainActivity through the navigator.
     */
    private void navigateToMain() {
        view.hideLoading();
        EventBus.getDefault().post(new FinishEvent());
        ActivityNavigator.getInstance().startActivityAndFinish(context, MainActivity.class);
    }
}
