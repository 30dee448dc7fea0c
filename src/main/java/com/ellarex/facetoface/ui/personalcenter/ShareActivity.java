/*
 * Invite screen: the back icon closes it, the rule text opens ShareRuleActivity, and the share
 * button sends a plain-text invite built from the user's account through the system chooser.
 * Clicks reach onViewClicked through the generated binding; the event bus and status bar are
 * turned off and the lifecycle hooks do nothing.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;

public class ShareActivity extends BaseFragmentActivity {

    @BindView(R.id.iv_back_share)
    ImageView mIvBackShare;
    @BindView(R.id.tv_rule_share)
    TextView mTvRuleShare;
    @BindView(R.id.tv_award_1)
    TextView mTvAward1;
    @BindView(R.id.tv_award_2)
    TextView mTvAward2;
    @BindView(R.id.tv_award_3)
    TextView mTvAward3;
    @BindView(R.id.btn_share)
    Button mBtnShare;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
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
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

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

    /**
     * The binding routes all three ids here; any other id falls through the switch without effect.
     */
    @OnClick({R.id.iv_back_share, R.id.tv_rule_share, R.id.btn_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_share:
                finish();
                break;
            case R.id.tv_rule_share:
                ActivityNavigator.getInstance().startActivity(context, ShareRuleActivity.class);
                break;
            case R.id.btn_share:
                shareContent();
                break;
        }
    }

    /**
     * 点击分享按钮
     */
    private void shareContent() {
        // ACTION_SEND with text/plain lets any app that accepts shared text handle the invite.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_invite is a format string whose placeholder takes the stored account.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_invite, UserPreference.getAccount()));
        // createChooser always shows the picker, titled with the button's label, even if the user
        // has a default app.
        startActivity(Intent.createChooser(intent, mBtnShare.getText()));
    }


}
