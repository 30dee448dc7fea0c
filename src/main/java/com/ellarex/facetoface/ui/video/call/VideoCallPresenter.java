package com.ellarex.facetoface.ui.video.call;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.VideoStop;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.AgoraEvent;
import com.ellarex.facetoface.params.CallParams2;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.contract.VideoInviteView;
import com.ellarex.library.util.ActivityNavigator;

import java.io.IOException;

/**
 * Drives the ringing screen of a one-to-one call: sends, cancels, accepts or refuses the Agora
 * signalling invite, shows the caller's own camera while it rings, reports the call to the server
 * and moves to VideoActivity once both sides have agreed.
 */
public class VideoCallPresenter {

    private static final String TAG = "VideoCallPresenter";

    private VideoInviteView.Callback view;
    private Context context;
    private long remoteUserId;
    private String account;
    private String nickname;
    private String price;
    private int type;
    private String avatarUrl;
    private String channelName;
    private Camera camera;
    /**
     * Set once the call is accepted, refused or cancelled, so later signalling events for the
     * same invite change nothing.
     */
    private boolean callSettled = false;

    public VideoCallPresenter(VideoInviteView.Callback view, long remoteUserId, String account, String nickname, String price, int type, String avatarUrl) {
        this.view = view;
        this.context = view.getContext();
        this.remoteUserId = remoteUserId;
        this.account = account;
        this.nickname = nickname;
        this.price = price;
        this.type = type;
        this.avatarUrl = avatarUrl;
    }

    /**
     * Caller side: rings the remote account on the channel; extra is the AgoraParams json the
     * callee reads in onInviteReceived.
     */
    public void sendInvite(String channelName, String account, String extra) {
        this.channelName = channelName;
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(account)) {
            view.showToast(context.getString(R.string.video_invite_failed));
            view.finishActivity(2);
            return;
        }
        AgoraCallManager.getInstance().startInvite(channelName, account, extra);
    }

    /**
     * Caller side: withdraws the invite before anyone answered.
     */
    public void cancelCall(String channelName, String account, String remoteUid) {
        callSettled = true;
        stopPreview();
        AgoraCallManager.getInstance().stopInvite(channelName, account);
        AgoraCallManager.getInstance().leaveChannel(channelName);
    }

    /**
     * Callee side: refuses the invite and tells the server the call was turned down.
     */
    public void rejectCall(String channelName, String account, String remoteUid) {
        callSettled = true;
        AgoraCallManager.refuseInvite(channelName, account);
        ApolloApi.barCall(UserPreference.getId(), remoteUid, new ResultListener<VideoStop>() {
            @Override
            public void onResult(VideoStop result, boolean isNetError) {
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
            }
        });
    }

    /**
     * Callee side: answers through the server's pay checks (PurchaseHelper.purchaseCall); when they
     * pass, the video screen opens and the invite is accepted there.
     */
    public void acceptCall(String channelName, String account) {
        callSettled = true;
        this.channelName = channelName;
        AppUtils.stopMusic();
        CallParams2 callParams = new CallParams2(remoteUserId, account, avatarUrl, nickname, channelName, price, type, false);
        PurchaseHelper.purchaseCall(callParams, channelName, context, "1");
    }

    /**
     * Reports the call to the server (chat/callpush.json): status "1" placed, "2" cancelled;
     * callType "1" video, "2" voice.
     */
    public void sendCallRecord(String remoteUid, String status, String callType) {
        ApolloApi.pushCall(remoteUid, status, callType, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
            }
        });
    }

    /**
     * Shows the front camera on the caller's surface while the invite rings.
     */
    public void startPreview() {
        SurfaceHolder holder = view.getSurfaceHolder();
        if (holder == null || camera != null) {
            return;
        }
        try {
            int cameraId = findFrontCamera();
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Portrait screen: the front camera's image is mirrored, so its orientation is
            // counted the other way round.
            int orientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - info.orientation % 360) % 360 : info.orientation % 360;
            camera.setDisplayOrientation(orientation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview failed", e);
            releaseCamera();
            view.hideSurface();
        }
    }

    public void stopPreview() {
        releaseCamera();
    }

    public void handleAgoraEvent(AgoraEvent event) {
        if (event == null) {
            return;
        }
        // Events for another channel (an older invite) are ignored once the channel is known.
        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(event.channelName)
                && !channelName.equals(event.channelName) && event.type != 12) {
            return;
        }
        switch (event.type) {
            case 0: // the invite could not be sent
                callSettled = true;
                stopPreview();
                view.showToast(context.getString(R.string.video_invite_failed));
                view.finishActivity(2);
                break;
            case 1: // the callee's phone is ringing
                view.setTipText(type == 1 ? context.getString(R.string.video_invite2) : context.getString(R.string.video_invite));
                break;
            case 2: // own invite ended (cancelled here)
                stopPreview();
                view.finishActivity(1);
                break;
            case 3: // the callee accepted: the caller joins the call
                if (!callSettled) {
                    callSettled = true;
                    stopPreview();
                    view.hideSurface();
                    String channel = TextUtils.isEmpty(event.channelName) ? channelName : event.channelName;
                    ActivityNavigator.getInstance().startActivityWithParcelableAndFinish(context, VideoActivity.class,
                            new CallParams2(remoteUserId, account, avatarUrl, nickname, channel, price, type, true));
                }
                break;
            case 4: // the callee refused
                if (!callSettled) {
                    callSettled = true;
                    stopPreview();
                    AppUtils.stopMusic();
                    view.showToast("对方拒绝了你的邀请");
                    view.finishActivity(2);
                }
                break;
            case 5: // the caller cancelled before this side answered
                if (!callSettled) {
                    callSettled = true;
                    AppUtils.stopMusic();
                    view.showToast(context.getString(R.string.message_cancel_invite));
                    view.finishActivity(1);
                }
                break;
            case 12: // the callee is already in another call
                if (!callSettled) {
                    callSettled = true;
                    stopPreview();
                    if (!TextUtils.isEmpty(channelName)) {
                        AgoraCallManager.getInstance().stopInvite(channelName, account);
                    }
                    view.showToast(context.getString(R.string.on_the_phone));
                    view.finishActivity(2);
                }
                break;
        }
    }

    private int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }
}
