/*
 * Plays one video in a loop. handleParams stores the incoming VideoParams, and initData takes its
 * url and, if that is non-empty, sets up, loops and starts the bound player. Pause and resume are
 * forwarded to VideoManager, and the player is released when the activity is destroyed.
 */
package com.ellarex.facetoface.ui.detail;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.VideoParams;
import com.ellarex.library.net.NetUtil;
import com.ellarex.playerlibrary.EmptyControlVideo;
import com.ellarex.playerlibrary.gsyvideoplayer.VideoManager;

public class ShortPlayActivity extends BaseFragmentActivity {

    private VideoParams params;
    private String videoUrl;

    @BindView(R.id.player_empty)
    EmptyControlVideo player_empty;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_short_play;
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
        // The cast throws ClassCastException for any other Parcelable type; a null value is stored
        // as is.
        this.params = (VideoParams)params;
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
        // params must already have been set by handleParams. A null or empty url skips setUp and
        // start entirely, so nothing plays.
        videoUrl = params.url;
        if (!TextUtils.isEmpty(videoUrl)) {
            player_empty.setUp(videoUrl, true, "123");
            player_empty.setLooping(true);
            player_empty.startPlay();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Player state follows the activity lifecycle through VideoManager's static onResume here
        // and onPause in the activity's onPause.
        VideoManager.instance();
        VideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player_empty.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoManager.instance();
        VideoManager.onPause();
    }
}
