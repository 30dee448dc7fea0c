/*
 * Runs a withdrawal screen where the user picks WeChat or Alipay as the payout channel, types a
 * diamond amount, and submits it through ApolloApi.withdraw after a confirmation dialog.
 * handleParams receives a ParcelableInt holding the balance and prefills the amount field with it,
 * and onResume re-reads the stored payee names from UserPreference. The channel choice lives in
 * three fields (weixinSelected, withdrawType, withdrawTypeCode) that the two channel click cases
 * always set together. The start button validates the amount against a 2000 minimum, the
 * BeanPreference balance and a multiple-of-100 rule before it opens the dialog. If the chosen
 * channel has no stored name or account, it sends the user to WithdrawToAlipayActivity instead.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.customload.Withdrawal_PromptDialog;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.WithdrawBean;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.personalcenter.contract.EmptyContract;
import com.ellarex.facetoface.ui.personalcenter.presenter.SettingsPresenter;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithdrawActivity extends BaseTopBarActivity implements View.OnClickListener, EmptyContract.EmptyContractView {

    @BindView(R.id.withdraw_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.withdraw_activity_rl_weixin_tixian)
    RelativeLayout rl_weixin_tixian;
    @BindView(R.id.withdraw_activity_rl_alipay_tixian)
    RelativeLayout rl_alipay_tixian;
    @BindView(R.id.rl_alipay_info)
    RelativeLayout rl_alipay_info;
    @BindView(R.id.rl_wechat_info)
    RelativeLayout rl_wechat_info;

    @BindView(R.id.withdraw_activity_iv_weixin)
    ImageView iv_weixin_selected;
    @BindView(R.id.withdraw_activity_iv_alipay)
    ImageView iv_alipay_selected;

    @BindView(R.id.withdraw_activity_tv_weixin_detail)
    TextView tv_weixin_detail;
    @BindView(R.id.withdraw_activity_tv_alipay_detail)
    TextView tv_alipay_detail;

    @BindView(R.id.withdraw_activity_tv_tixian_start)
    TextView tv_start_tixian;

    @BindView(R.id.withdraw_activity_et_tixian_money)
    EditText et_tixianmoney;
    @BindView(R.id.withdraw_activity_tv_tixian_detail)
    TextView tv_tixian_detail;

    /**
     * Drives which selection icon is lit. It starts true, so WeChat is the initial channel,
     * matching the defaults withdrawType 1 and withdrawTypeCode "3".
     */
    private boolean weixinSelected = true;

    InputMethodManager inputMethodManager;
    private SettingsPresenter presenter;
    private String payeeName;
    private String payeeAccount;
    private int withdrawType = 1; // 1为微信，2为支付宝
    /**
     * Type code passed to ApolloApi.withdraw: "3" for WeChat and "2" for Alipay, kept in step with
     * withdrawType by the channel click cases.
     */
    private String withdrawTypeCode = "3";

    @Override
    protected int getLayoutResId() {
        return  R.layout.activity_withdraw;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // onEvent(Message) below is an @Subscribe method, so registration is on.
        return true;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.person_withdraw);
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void handleParams(Parcelable parcelable) {
        // A Parcelable of another type throws ClassCastException here, and a null one fails at the
        // .value reads below.
        withdrawInfo = (ParcelableInt) parcelable;
        // Only the WeChat icon is set because weixinSelected starts true; the Alipay icon is not
        // touched until updatePaymentSelection runs.
        if(weixinSelected){
            iv_weixin_selected.setBackgroundResource(R.drawable.icon_selected);

        }
        tv_tixian_detail.setText(getString(R.string.balance)+withdrawInfo.value+getString(R.string.withdraw_diamonds_nuit));

        // Prefills the whole balance and puts the cursor at the end; for a value of 5000 the text
        // is "5000" and the selection index is 4.
        et_tixianmoney.setText(String.valueOf(withdrawInfo.value));
        et_tixianmoney.setSelection(String.valueOf(withdrawInfo.value).length());
    }

    @Override
    protected void initViews() {
        // Cached for onTouchEvent, which uses it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        presenter = new SettingsPresenter(this);
    }

    /**
     * Set by handleParams; its value is the balance shown in tv_tixian_detail and prefilled into
     * the amount field.
     */
    private ParcelableInt withdrawInfo;

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the names on every resume, including after returning from
        // WithdrawToAlipayActivity; an empty stored name leaves the current text as it is.
        if (!TextUtils.isEmpty(UserPreference.getAlipayName()))
            tv_alipay_detail.setText(UserPreference.getAlipayName());

        if (!TextUtils.isEmpty(UserPreference.getWechatName()))
            tv_weixin_detail.setText(UserPreference.getWechatName());
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
        rl_weixin_tixian.setOnClickListener(this);
        rl_alipay_tixian.setOnClickListener(this);
        tv_start_tixian.setOnClickListener(this);
        rl_alipay_info.setOnClickListener(this);
        rl_wechat_info.setOnClickListener(this);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message){
        // Runs on the main thread for messages whose what is 1111; obj is cast to String, so any
        // other type throws ClassCastException and non-numeric text makes parseDouble throw.
        if (message.what == 1111){
            double m = 20 * Double.parseDouble((String) message.obj);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_activity_rl_back:
                finish();
                break;
            case R.id.withdraw_activity_rl_weixin_tixian:
                // updatePaymentSelection reads only weixinSelected, so withdrawType and
                // withdrawTypeCode must be set here as well for the submit path to use the right
                // channel.
                weixinSelected = true;
                updatePaymentSelection();
                withdrawType = 1;
                withdrawTypeCode = "3";
                break;
            case R.id.rl_wechat_info:
                Intent intent1 = new Intent(this, WithdrawToAlipayActivity.class);
                // The extra uses the same numbering as withdrawType: 1 opens the WeChat details
                // and 2 opens the Alipay details.
                intent1.putExtra("isWeiXinOrAlipay",1);
                startActivity(intent1);
                break;
            case R.id.withdraw_activity_rl_alipay_tixian:
                weixinSelected = false;
                updatePaymentSelection();
                withdrawType = 2;
                withdrawTypeCode = "2";
                break;
            case R.id.rl_alipay_info:
                Intent intent = new Intent(this, WithdrawToAlipayActivity.class);
                intent.putExtra("isWeiXinOrAlipay",2);
                startActivity(intent);
                break;
            case R.id.withdraw_activity_tv_tixian_start:
                // 提现逻辑

                if (withdrawType == 1) {
                    // Name and account must both be stored. Otherwise a toast is shown and the
                    // details screen opens for the current channel.
                    if (!TextUtils.isEmpty(UserPreference.getWechatName()) &&
                            !TextUtils.isEmpty(UserPreference.getWechatAccount())) {
                        String moneyToWithdraw = et_tixianmoney.getText().toString();
                        payeeName = UserPreference.getWechatName();
                        payeeAccount = UserPreference.getWechatAccount();
                        if (!TextUtils.isEmpty(moneyToWithdraw)) {
                            if (moneyToWithdraw.length() > 0){
                                // Text that is not a number makes parseDouble throw
                                // NumberFormatException.
                                double moneyWithdraw = Double.parseDouble(moneyToWithdraw);
                                // The checks run in order: below 2000, then above the stored bean
                                // count, then not a multiple of 100. With a balance of 3000, 1500
                                // fails the first check, 3500 fails the second, 2550 leaves 50 and
                                // gets a toast, and 2600 opens the dialog.
                                if (moneyWithdraw < 2000){
                                    tv_tixian_detail.setTextColor(Color.parseColor("#ff0000"));
                                    tv_tixian_detail.setText(getString(R.string.diamonds_number_2000));
                                } else if (moneyWithdraw > BeanPreference.getBeanCount()){
                                    tv_tixian_detail.setTextColor(Color.parseColor("#ff0000"));
                                    tv_tixian_detail.setText(getString(R.string.withdraw_number_out));
                                } else {
                                    if (TextUtils.isEmpty(payeeAccount) || TextUtils.isEmpty(payeeName) || TextUtils.isEmpty(et_tixianmoney.getText().toString())) {
                                        Toast.makeText(this, getString(R.string.not_null_name), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if ((moneyWithdraw % 100 == 0)){
                                            // The raw field text is passed rather than the parsed
                                            // double, so text such as "2600.0" passes the % 100
                                            // check and is sent exactly as typed.
                                            showConfirmDialog(payeeName,et_tixianmoney.getText().toString(),withdrawTypeCode,payeeAccount);
                                        } else {
                                            Toast.makeText(this,"提现的钻石数量必须是100的整数倍",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        Toast.makeText(this, getString(R.string.not_null_name), Toast.LENGTH_SHORT).show();
                        Intent intent2 = new Intent(this, WithdrawToAlipayActivity.class);
                        intent2.putExtra("isWeiXinOrAlipay",withdrawType);
                        startActivity(intent2);
                    }
                } else {
                    // Alipay branch; it uses the same thresholds and flow as the WeChat branch
                    // above, with the Alipay name and account.
                    if (!TextUtils.isEmpty(UserPreference.getAlipayName()) &&
                            !TextUtils.isEmpty(UserPreference.getAlipayAccount())) {
                        String moneyToWithdraw = et_tixianmoney.getText().toString();
                        payeeName = UserPreference.getAlipayName();
                        payeeAccount = UserPreference.getAlipayAccount();
                        if (!TextUtils.isEmpty(moneyToWithdraw)) {
                            if (moneyToWithdraw.length() > 0){
                                double moneyWithdraw = Double.parseDouble(moneyToWithdraw);
                                if (moneyWithdraw < 2000){
                                    tv_tixian_detail.setTextColor(Color.parseColor("#ff0000"));
                                    tv_tixian_detail.setText(getString(R.string.diamonds_number_2000));
                                } else if (moneyWithdraw > BeanPreference.getBeanCount()){
                                    tv_tixian_detail.setTextColor(Color.parseColor("#ff0000"));
                                    tv_tixian_detail.setText(getString(R.string.withdraw_number_out));
                                }else {
                                    if (TextUtils.isEmpty(payeeAccount) || TextUtils.isEmpty(payeeName) || TextUtils.isEmpty(et_tixianmoney.getText().toString())) {
                                        Toast.makeText(this, getString(R.string.not_null_name), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if ((moneyWithdraw % 100 == 0)){
                                            showConfirmDialog(payeeName,et_tixianmoney.getText().toString(),withdrawTypeCode,payeeAccount);
                                        } else {
                                            Toast.makeText(this,"提现的钻石数量必须是100的整数倍",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        Toast.makeText(this, getString(R.string.not_null_name), Toast.LENGTH_SHORT).show();
                        Intent intent2 = new Intent(this, WithdrawToAlipayActivity.class);
                        intent2.putExtra("isWeiXinOrAlipay",withdrawType);
                        startActivity(intent2);
                    }
                }
                break;
        }
    }


    /**
     * Lights one icon and clears the other. Because the flag is a boolean, the else-if branch is
     * always taken when the first is not.
     */
    public void updatePaymentSelection() {

        if (weixinSelected) {
            iv_weixin_selected.setBackgroundResource(R.drawable.icon_selected);
            iv_alipay_selected.setBackgroundResource(R.drawable.icon_un_selected);

        } else if (!weixinSelected) {
            iv_weixin_selected.setBackgroundResource(R.drawable.icon_un_selected);
            iv_alipay_selected.setBackgroundResource(R.drawable.icon_selected);
        }
    }



    @Override
    public Context getContext() {
        // Returns the context field held by the base activity, which the contract view interface
        // requires.
        return context;
    }

    @Override
    public void onReceive(String text) {

    }

    public FragmentManager getDialogFragmentManager() {
        // Gives Withdrawal_PromptDialog the support fragment manager it is shown through.
        return getSupportFragmentManager();
    }

    /**
     * A touch-down outside any view that consumes it hides the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            /* Hide the soft keyboard of the currently focused view */
            View v = getCurrentFocus();
            if (v != null && v.getWindowToken() != null)
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Still delegates, so the activity's default touch handling runs after the keyboard is
        // hidden.
        return super.onTouchEvent(event);
    }
    /**
     * Shows the payee name, amount and account for confirmation. The request is sent from
     * onNegativeClick, and onPositiveClick does nothing, so only the negative button submits.
     */
    public void showConfirmDialog(final String payeeName,final String amount,final String typeCode, final String payeeAccount) {

        Withdrawal_PromptDialog.show(getDialogFragmentManager(), "", payeeName, amount, payeeAccount, new DialogClickListener() {

            @Override
            public void onNegativeClick(View view) {
                submitWithdraw(payeeName,payeeAccount,typeCode,amount);
            }

            @Override
            public void onPositiveClick(View view) {

            }
        });
    }
    private void submitWithdraw(String payeeName, String payeeAccount, String typeCode, String amount) {
        // ApolloApi.withdraw takes amount, account, name and type code, a different order from
        // this method's parameters.
        ApolloApi.withdraw(amount, payeeAccount, payeeName, typeCode, new ResultListener<WithdrawBean>() {
            @Override
            public void onResult(WithdrawBean withdrawBean, boolean isNetError) {
                // On a result the screen shows the success text and closes; onResult does not look
                // at withdrawBean or isNetError.
                Toast.makeText(context, context.getString(R.string.withdraw_success), Toast.LENGTH_SHORT).show();//提现成功
                finish();
            }
            @Override
            public void onStringResult(String error, boolean isNetError) {
                // On an error the server message is shown, or withdraw_fail when it is empty, and
                // the screen stays open so the user can retry.
                Toast.makeText(context, TextUtils.isEmpty(error) ? context.getString(R.string.withdraw_fail): error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
