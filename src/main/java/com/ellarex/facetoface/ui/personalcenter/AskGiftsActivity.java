/*
 * Lists three ways to ask for a gift plus a back button, and wires all four rows to the activity's
 * own onClick. Each tap on a gift row builds a new dialog object and shows it right away, so no
 * dialog is kept between taps. The params, status-bar-independent state, event bus and network
 * hooks are unused.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.os.Parcelable;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AskForGiftsDialog;
import com.ellarex.facetoface.common.SendPrivatePhotoGiftDialog;
import com.ellarex.facetoface.common.SendVideoGiftDialog;
import com.ellarex.library.net.NetUtil;

/**
 * 索要礼物: asks for gifts with a secret message, a private photo or a private video.
 */
public class AskGiftsActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ask_gifts;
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

    }

    @Override
    protected void initListeners() {
        // These ids must match the cases in onClick.
        findViewById(R.id.ask_gifts_rl_back).setOnClickListener(this);
        findViewById(R.id.ask_gifts_ll_secret_message).setOnClickListener(this);
        findViewById(R.id.ask_gifts_ll_private_photo).setOnClickListener(this);
        findViewById(R.id.ask_gifts_ll_private_video).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // There is no default case, so a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.ask_gifts_rl_back:
                finish();
                break;
            case R.id.ask_gifts_ll_secret_message:
                // The dialog gets the activity through prepare before it is shown.
                AskForGiftsDialog askForGiftsDialog = new AskForGiftsDialog();
                askForGiftsDialog.prepare(this);
                askForGiftsDialog.showAskForGiftsDialog();
                break;
            case R.id.ask_gifts_ll_private_photo:
                SendPrivatePhotoGiftDialog photoGiftDialog = new SendPrivatePhotoGiftDialog();
                // loadGiftConfig receives the activity before show; the video dialog below follows
                // the same order.
                photoGiftDialog.loadGiftConfig(this);
                photoGiftDialog.show();
                break;
            case R.id.ask_gifts_ll_private_video:
                SendVideoGiftDialog videoGiftDialog = new SendVideoGiftDialog();
                videoGiftDialog.loadGiftConfig(this);
                videoGiftDialog.show();
                break;
        }
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }
}
