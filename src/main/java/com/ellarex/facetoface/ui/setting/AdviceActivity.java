/*
 * Collects feedback from two EditText fields and hands both texts to SettingPresenter.sendAdvice.
 * The activity closes itself when an AdviceEvent arrives on the event bus. It implements
 * SettingContract.SettingView so the presenter can be built with it. Most view callbacks are left
 * empty, including onReceive, so presenter messages are not shown on this screen.
 */
package com.ellarex.facetoface.ui.setting;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.event.AdviceEvent;
import com.ellarex.library.dialog.DialogClickListener;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.Subscribe;

public class AdviceActivity extends BaseFragmentActivity implements View.OnClickListener, SettingContract.SettingView {
    @BindView(R.id.advice_activity_et_detial)
    EditText et_detail;
    @BindView(R.id.advice_activity_et_msg)
    EditText et_msg;
    @BindView(R.id.advice_activity_btn_send)
    Button btn_send;
    @BindView(R.id.advice_activity_rl_back)
    RelativeLayout rl_back;
    private SettingPresenter presenter;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_advice;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable instanceState) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // The presenter is created here, so it must exist before the send click handler set in
        // initListeners can be used.
        presenter = new SettingPresenter(this);
    }

    @Override
    protected void initListeners() {
        btn_send.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.advice_activity_rl_back:
                finish();
                break;
            case R.id.advice_activity_btn_send:
                // Both texts are passed as raw strings, with no trimming or empty check at this
                // point.
                presenter.sendAdvice(et_detail.getText().toString(), et_msg.getText().toString());
                break;
        }
    }

    @Override
    public Context getContext() {
        // Returns the context field inherited from BaseFragmentActivity.
        return context;
    }

    @Override
    public void onReceive(String msg) {

    }

    @Override
    public void showConfirmDialog(String message, DialogClickListener clickListener) {

    }

    @Override
    public void setSwitchChecked(boolean isChecked) {

    }

    @Override
    public void showCacheSize(String formatShortFileSize) {

    }

    @Override
    public void openWebPage(String url) {

    }

    @Subscribe
    public void onEvent(AdviceEvent event) {
        finish();
    }
}
