/*
 * Hosts the ranking screen: initViews places a CharmandAndDrankingListFragment into the
 * activity_charmand_dranking_ll container, and a tap on the bound back layout rl_back closes the
 * activity. The EventBus, status bar, state view, parameter and network hooks of
 * BaseFragmentActivity are switched off or left empty here.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.os.Parcelable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.library.net.NetUtil;

public class CharmandAndDrankingListActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_charmand_ranking_layout;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected void handleParams(Parcelable savedInstanceState) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // replace rather than add drops any fragment already in the container, so running this
        // again leaves one tab host instead of two stacked ones.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_charmand_dranking_ll,new CharmandAndDrankingListFragment()).commit();
    }

    @Override
    protected void initListeners() {
        // rl_back is assigned by CharmandAndDrankingListActivity_ViewBinding, so that binding must
        // already have run or this line throws NullPointerException.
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

    @BindView(R.id.activity_charmand_dranking_rl_back)
    RelativeLayout rl_back;
    @Override
    public void onClick(View v) {
        // Only rl_back is registered with this listener, so any other id falls through and nothing
        // happens.
        switch (v.getId()){
            case R.id.activity_charmand_dranking_rl_back:
                finish();
                break;
        }
    }
}
