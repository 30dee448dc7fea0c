/*
 * Lets the user enter a payout name and account, then stores them in UserPreference under either
 * the Alipay keys or the WeChat keys. handleParams reads the "isWeiXinOrAlipay" extra, sets the
 * description text and prefills both fields from the matching saved pair. initViews enables save
 * if both fields already hold text, then attaches one watcher per field. The watchers keep
 * nameFilled and accountFilled in step, and save is enabled only while both are true. Pressing
 * save writes the trimmed text and closes the screen, and the back icon closes it without saving.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.net.NetUtil;

   public class WithdrawToAlipayActivity extends BaseTopBarActivity implements View.OnClickListener {

    @BindView(R.id.tixian_detail_activity_iv_back) ImageView iv_back;
    @BindView(R.id.tixian_detail_activity_tv_desc) TextView tv_desc;
    @BindView(R.id.tixian_detail_activity_et_name) EditText et_name;
    @BindView(R.id.tixian_detail_activity_et_account) EditText et_account;
    @BindView(R.id.tixian_detail_activity_btn_save) Button btn_save;

    // 2 = Alipay, any other value = WeChat
    private int withdrawType;
    /**
     * Each flag is true while its field is non-empty. Both are seeded in initViews and updated by
     * AccountTextWatcher, and save is re-enabled only when both are true.
     */
    private boolean accountFilled;
    private boolean nameFilled;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdraw_to_alipay;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }


    @Override
    protected void handleParams(Parcelable savedInstanceState) {
        // The default of 1 applies when the extra is absent, so a missing extra takes the WeChat
        // branch. Only exactly 2 selects Alipay.
        this.withdrawType = getIntent().getIntExtra("isWeiXinOrAlipay",1);

        if(this.withdrawType ==2){
            tv_desc.setText(getString(R.string.alipay_info));

            // Fields are prefilled only when both the saved name and the saved account are
            // non-empty. A lone saved name or account leaves both fields as they are.
            if(!TextUtils.isEmpty(UserPreference.getAlipayName()) &&
                    !TextUtils.isEmpty(UserPreference.getAlipayAccount())){
                et_name.setText(UserPreference.getAlipayName());
                et_account.setText(UserPreference.getAlipayAccount());
            }
        }
        else{

            tv_desc.setText(getString(R.string.withdraw_wechat_info));
            if(!TextUtils.isEmpty(UserPreference.getWechatName()) &&
                    !TextUtils.isEmpty(UserPreference.getWechatAccount())){
                et_name.setText(UserPreference.getWechatName());
                et_account.setText(UserPreference.getWechatAccount());
            }
        }
    }

    @Override
    protected void initViews() {
        // Seeding both flags here matters because each watcher updates only its own field's flag.
        // Without this, editing a prefilled name would leave accountFilled false and keep save
        // disabled even though the account is filled. The check uses the raw text without
        // trimming.
        if ((!TextUtils.isEmpty(et_account.getText().toString())) &&
                (!TextUtils.isEmpty(et_name.getText().toString()))) {
            btn_save.setEnabled(true);
            accountFilled=true;
            nameFilled=true;
        }

        et_name.addTextChangedListener(new AccountTextWatcher(et_name));
        et_account.addTextChangedListener(new AccountTextWatcher(et_account));
    }

    @Override
    protected void initListeners() {
        iv_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tixian_detail_activity_iv_back:
                finish();
                break;
            case R.id.tixian_detail_activity_et_name:
                btn_save.setEnabled(true);

                break;
            case R.id.tixian_detail_activity_et_account:
                btn_save.setEnabled(true);
                break;
            // Both values are trimmed before storing, so " abc " is saved as "abc". The screen
            // then finishes whichever branch ran.
            case R.id.tixian_detail_activity_btn_save:

                // Only a type of exactly 2 writes the Alipay keys; every other value writes the
                // WeChat keys.
                if (withdrawType != 2) {
                    UserPreference.setWechatName(et_name.getText().toString().trim());
                    UserPreference.setWechatAccount(et_account.getText().toString().trim());

                }else{
                    UserPreference.setAlipayName(et_name.getText().toString().trim());
                    UserPreference.setAlipayAccount(et_account.getText().toString().trim());
                }
                finish();
                break;
            default:
                break;
        }
    }

    int retryCount = 0;

    /**
     * One instance is made per field. The stored editText tells afterTextChanged which flag to
     * update, and both instances share the activity's flags and save button.
     */
    public class AccountTextWatcher implements TextWatcher {
        private EditText editText = null;

        public AccountTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fields are matched by reference. Emptying either field disables save immediately and
            // clears that field's flag.
            if (editText == et_name) {

                if (TextUtils.isEmpty(et_name.getText())) {
                    btn_save.setEnabled(false);
                    nameFilled=false;
                }
                else{
                    nameFilled=true;
                }
            }
            if (editText == et_account) {

                if (TextUtils.isEmpty(et_account.getText())) {
                    accountFilled=false;
                    btn_save.setEnabled(false);
                }
                else{
                    accountFilled=true;
                }

            }

            // Save is enabled only when both fields are filled. For example, typing a name while
            // the account is empty sets nameFilled true but leaves save disabled.
            if (accountFilled==true && nameFilled==true){
                btn_save.setEnabled(true);
            }

        }
    }

}
