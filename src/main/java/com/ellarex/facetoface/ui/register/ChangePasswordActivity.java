/*
 * Shows account details loaded through AccountPresenter and hands the password change to that
 * presenter when the confirm button is tapped. The presenter is built with this activity as its
 * RegisterContract.RegisterView. Through that view's callbacks it can read the text of the two
 * password fields and fill the phone and code views. It can also show messages in a snackbar, or
 * close the screen through submit.
 */
package com.ellarex.facetoface.ui.register;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.ui.register.contract.RegisterContract;
import com.ellarex.facetoface.ui.register.presenter.AccountPresenter;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.net.NetUtil;

public class ChangePasswordActivity extends BaseFragmentActivity implements View.OnClickListener,RegisterContract.RegisterView {

    @BindView(R.id.change_password_activity_ll_root)
    LinearLayout ll_root;

    @BindView(R.id.change_password_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.change_password_activity_tv_id)
    TextView tv_id;
    @BindView(R.id.change_password_activity_et_new_password)
    EditText et_new_password;
    @BindView(R.id.change_password_activity_et_sure_password)
    EditText et_sure_password;
    @BindView(R.id.change_password_activity_btn_sure)
    Button btn_sure;
    @BindView(R.id.change_password_activity_tv_original_password)
    TextView tv_original_password;

    /**
     * Created in initViews; onClick uses it without a null check.
     */
    private AccountPresenter presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleParams(Parcelable savedInstanceState) {

    }

    @Override
    protected View getStateTargetView() {
        return ll_root;
    }

    @Override
    protected void initViews() {

        // Built with this activity as its view before loadAccount is invoked, so the presenter's
        // callbacks reach the bound views.
        presenter = new AccountPresenter(this);
        presenter.loadAccount();
    }

    @Override
    protected void initListeners() {
        btn_sure.setOnClickListener(this);
        rl_back.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public Context getContext() {
        // context is inherited rather than declared in this class.
        return context;
    }

    @Override
    public void onReceive(String result) {
        // Messages appear as a snackbar anchored to ll_root, the same view returned as the state
        // target.
        SnackbarUtils.showMessage(ll_root,result);
    }

    @Override
    public String setDefaultStatusBar() {
        // Returns et_new_password's text with surrounding whitespace trimmed.
        return et_new_password.getText().toString().trim();
    }

    @Override
    public String initPopupWindow() {
        // Returns et_sure_password's text exactly as typed, without trimming.
        return et_sure_password.getText().toString();
    }

    @Override
    public void submit() {
        // Closes the screen without setting a result.
        finish();
    }

    @Override
    public void setPhone(String phone) {
        tv_id.setText(phone);
    }

    @Override
    public void setCode(String invitationCodes) {
        // The value passed as invitationCodes is written into tv_original_password.
        tv_original_password.setText(invitationCodes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.change_password_activity_rl_back:
                finish();
                break;
            case R.id.change_password_activity_btn_sure:
                // Nothing is checked here; the button only delegates to presenter.changePassword.
                presenter.changePassword();
                break;
        }
    }
}
