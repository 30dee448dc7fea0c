/*
 * Shows the layout activity_report_success and lets the user leave it through a single back
 * control. Apart from the layout id, the BaseFragmentActivity hooks are answered with fixed values
 * or empty bodies. The screen therefore reads no params, loads no data and ignores network
 * changes. Its only behaviour is the back click wired in initListeners.
 */
package com.ellarex.facetoface.ui.detail;

import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.library.net.NetUtil;

public class ReportSuccessActivity extends BaseFragmentActivity {

    /**************************************************
     * 控件相关(View related controls)
     * view controls
     **************************************************
     */
    @BindView(R.id.report_success_activity_rl_back)
    RelativeLayout rl_back;


    /**************************************************
     * 子类实现(Subclass implementation)
     * Sub-class implementation
     **************************************************
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_report_success;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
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

    }

    @Override
    protected void initListeners() {
        // rl_back is read here, so the view binding must already have filled it; a null field
        // would throw on setOnClickListener.
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish ends this activity without setting any result for the caller.
                finish();
            }
        });
    }

    /**************************************************
     *重写父类方法(Rewrite the parent class method)
     * Override parent class's method
     **************************************************
     */
    @Override
    protected void onNetworkRestored() {
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
    }
}
