/*
 * Shows the call history screen by putting one VideoHistoryFragment into the layout's container
 * once the views are set up. It reads no launch params, uses no event bus or status bar and
 * ignores network changes, so the fragment does all of the loading and display.
 */
package com.ellarex.facetoface.ui.message;

import android.os.Parcelable;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.library.net.NetUtil;

/**
 * Hosts the call history (VideoHistoryFragment) in its one container; opened from the message tab.
 */
public class VideoHistoryActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_history;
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
    protected void handleParams(Parcelable params) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // This uses replace rather than add, so the container holds only this fragment even if
        // something was already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_history_container, new VideoHistoryFragment()).commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }
}
