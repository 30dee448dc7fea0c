/*
 * Shows the app's version on a screen built through BaseFragmentActivity's hooks, and closes when
 * the back area is tapped. The overridden methods choose the layout, a status bar and no event
 * bus. The parameter, network and data hooks are left empty.
 */
package com.ellarex.facetoface.ui.setting;

import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.library.net.NetUtil;
import com.ellarex.facetoface.common.AppUtils;

public class AbuoutUsActivity extends BaseFragmentActivity {
    @BindView(R.id.about_activity_tv_version)
    TextView tv_version;
    @BindView(R.id.about_activity_rl_back)
    RelativeLayout rl_back;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_abuout_us;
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
    protected void handleParams(Parcelable instanceState) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // The label is the version_code string resource followed directly by
        // AppUtils.getVersionName, with no separator added.
        tv_version.setText(getString(R.string.version_code) + AppUtils.getVersionName(this));
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
}
