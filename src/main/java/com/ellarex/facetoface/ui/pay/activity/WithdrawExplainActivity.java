/*
 * Shows the activity_withdrawexplain layout and closes the activity when its back image is tapped.
 * It fills in BaseFragmentActivity's hooks: it asks for a status bar, turns EventBus off, and
 * leaves the parameter, view, listener and network hooks empty.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.library.net.NetUtil;

public class WithdrawExplainActivity extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.withdrawexplain_activity_iv_back)
    ImageView iv_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_withdrawexplain;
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
    protected void handleParams(Parcelable params) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The click listener goes on here, not in initListeners, so iv_back must already be bound
        // when initData runs. The activity handles the click itself in onClick.
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        // Only the back image's id is matched. A click from any other view falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.withdrawexplain_activity_iv_back:
                finish();
                break;

            default:
                break;
        }
    }
}
