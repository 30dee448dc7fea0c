/*
 * Hosts the login screen and acts as the view side of LoginContract: it reads and fills the
 * account and password fields, shows loading and messages, and hands login and password recovery
 * to a LoginPresenter built in initData. Tapping the more icon opens a popup of the accounts
 * AccountDao lists, and picking one fills both fields. The back button and the back key both ask
 * before finishing, and a FinishEvent received over EventBus also finishes the screen.
 * UserPreference.exitFromLoginView is set true on entry and set false just before leaving to log
 * in or register.
 */
package com.ellarex.facetoface.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.data.model.AccountPwdInfo;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishEvent;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.ui.dialog.FindPasswordDialog;
import com.ellarex.facetoface.ui.register.FirstPageActivity;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SnackbarUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener, LoginContract.LoginView {

    @BindView(R.id.login_root)
    RelativeLayout mLlRoot;
    @BindView(R.id.login)
    Button mBtnLogin;
    @BindView(R.id.login_register)
    TextView mTvRegister;
    @BindView(R.id.find_password)
    TextView mTvFindPassword;
    @BindView(R.id.login_activity_et_account)
    EditText et_account;
    @BindView(R.id.login_activity_et_pwd)
    EditText et_pwd;
    @BindView(R.id.login_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * Built in initData; the login and find-password clicks call into it, so they rely on initData
     * having run.
     */
    private LoginPresenter presenter;
    /**
     * Taken from the launch parameters; when it is non-null a toast says the account signed in on
     * another device.
     */
    private CallParams otherDeviceInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turns on EventBus for this screen, which onEvent needs in order to receive FinishEvent.
        return true;
    }

    @Override
    protected void handleParams(Parcelable otherDeviceInfo) {
        this.otherDeviceInfo = (CallParams) otherDeviceInfo;
        if (this.otherDeviceInfo != null) {
            Toast.makeText(this, "您的账号在另一设备上登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initData() {
        // Marks that the user is on the login view; the login and register clicks reset it to
        // false before leaving.
        UserPreference.exitFromLoginView(true);
        presenter = new LoginPresenter(this);
        // The presenter has to exist first, because filling saved credentials calls back into
        // setAccount and setPassword.
        presenter.fillSavedCredentials();
        enableLoginButton();
        // Kept for onTouchEvent to hide the keyboard; it stays null until initData runs.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initListeners() {
        mBtnLogin.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvFindPassword.setOnClickListener(this);
        et_pwd.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                // Stored accounts are read again on each tap, and the popup opens only when at
                // least one exists, so a null or empty list does nothing.
                List<AccountPwdInfo> accounts = AccountDao.getInstance().listPasswords();
                if (accounts != null && accounts.size() != 0) {
                    showAccountPopup(accounts);
                }
                break;
            case R.id.login_activity_rl_back://退出应用
                showExitConfirm();
                break;
            case R.id.login_activity_et_pwd:
                // Tapping the password field only re-enables the login button, which
                // enableLoginButton does every time.
                enableLoginButton();
                break;
            case R.id.login:
                // Cleared before the login request so the flag no longer reports the login view.
                UserPreference.exitFromLoginView(false);
                presenter.login();
                break;
            case R.id.login_register:
                UserPreference.exitFromLoginView(false);
                ActivityNavigator.getInstance().startActivity(context, FirstPageActivity.class);
                break;
            case R.id.find_password:
                presenter.findPassword();
                break;
        }
    }

    /**
     * Shows the accounts as a focusable drop-down below rl_root, shifted 50 px right and 10 px
     * down; choosing a row dismisses it and copies that entry's account and password into the two
     * fields. The row position indexes the same list the adapter draws from, so positions map one
     * to one.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showAccountPopup(final List<AccountPwdInfo> accounts) {
        // 产生一个PopupWindow的布局
        View view = LayoutInflater.from(this).inflate(R.layout.popuplayout, null);
        // 创建一个PopuWidow对象
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        ListView lv = (ListView) view.findViewById(R.id.listview);// 得到视图
        String[] strings = new String[accounts.size()];
        for (int i = 0; i < accounts.size(); i++) {
            strings[i] = accounts.get(i).getAccount();
        }
        // 设置适配器
        AccountAdapter adapter = new AccountAdapter(context, accounts);
        lv.setAdapter(adapter);
        popupWindow.setFocusable(true);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                popupWindow.dismiss();
                setAccount(accounts.get(position).getAccount());
                setPassword(accounts.get(position).getPwd());
            }
        });
        // 在指定的控件下显示弹出框
        popupWindow.showAsDropDown(rl_root, 50, 10, Gravity.CENTER);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    public Context getContext() {
        // Returns the context field from the base class, which LoginPresenter captures once in its
        // constructor.
        return context;
    }

    @Override
    public void onReceive(String errorMessage) {
        // Shows messages from the presenter, such as a refused login's text, as a snackbar on the
        // root layout.
        SnackbarUtils.showMessage(mLlRoot, errorMessage);
    }

    @Override
    public void setAccount(String account) {
        et_account.setText(account);
    }

    @Override
    public void setPassword(String password) {
        et_pwd.setText(password);
    }

    /**
     * Read fresh on each call, so the presenter sees the text as it stands when it asks, including
     * after the reply arrives.
     */
    @Override
    public String getAccount2() {
        return et_account.getText().toString();
    }

    @Override
    public String getPassword() {
        return et_pwd.getText().toString();
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getSupportFragmentManager());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.hide();
    }

    /**
     * Called by the presenter only when login fails with a network error; it shows the base
     * class's network-error state instead of a message.
     */
    @Override
    public void onLoginFinished() {

        super.showNetworkError();
    }

    @Override
    public void showFindPasswordDialog(String infoAccount, String infoPassword) {
        // Joins the formatted account line and password line with a newline; the String cast holds
        // because every part is a plain String, for which concat returns a String.
        String content = (String) TextUtils.concat(getString(R.string.find_pwd_account, infoAccount),
                "\n", getString(R.string.find_pwd_password, infoPassword));

        FindPasswordDialog.show3(content, getSupportFragmentManager());
    }

    private void enableLoginButton() {
        mBtnLogin.setEnabled(true);
    }

    /**
     * Finishes this screen whenever a FinishEvent is posted, including the one LoginPresenter
     * posts just before opening MainActivity.
     */
    @Subscribe
    public void onEvent(FinishEvent event) {
        finish();
    }

    InputMethodManager inputMethodManager;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch-down that reaches the activity, not consumed by a child view, hides the soft
        // keyboard from whichever view has focus; the event still goes on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onKeyDown(int currentKey, KeyEvent event) {
        // The back key opens the exit confirmation; for every key this returns false without
        // calling the superclass.
        if (currentKey == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
        }
        return false;
    }

    /**
     * Only the positive button finishes the activity; the negative button just closes the dialog.
     */
    private void showExitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出应用吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

}
