/*
 * Shows one user's looping video as a page inside MainActivity's video tab, with a cached cover
 * frame, name, words, avatar, a follow marker and buttons to call, chat or say hello, follow and
 * send a gift. The caller supplies the data through setVideoSquare. initViews loads the cover and
 * sets initialized, then loadUserInfo fills the texts and starts playVideo only while the page is
 * the visible one. Playback runs through the shared VideoManager, so visibility hints, lifecycle
 * callbacks and EventBus events pause and resume it, most of them only when this page is visible
 * on the video tab.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.params.VideoShowParams;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.DialogHelper;
import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.CheckStatus;
import com.ellarex.facetoface.data.model.VideoSquare;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.GiftSendEvent;
import com.ellarex.facetoface.event.IsFollow;
import com.ellarex.facetoface.event.PauseEvent;
import com.ellarex.facetoface.event.StartEvent;
import com.ellarex.facetoface.event.StartVideoEvent;
import com.ellarex.facetoface.event.UpdataFollowUser;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.personalcenter.AuthenticationActivity;
import com.ellarex.facetoface.ui.personalcenter.VideoShowActivity;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.LogUtils;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.dialog.AlertDialog;
import com.ellarex.library.dialog.OnDoubleDialogClickListener;
import com.ellarex.playerlibrary.EmptyControlVideo;
import com.ellarex.playerlibrary.gsyvideoplayer.VideoManager;
import com.ellarex.playerlibrary.gsyvideoplayer.listener.VideoAllCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener; initData attaches it to the chat, avatar, video and gift views.
 */
public class VideoRoomFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by initViews and cleared in onDestroyView; loadUserInfo does nothing while it is false,
     * so views are never filled before they are bound and configured.
     */
    protected boolean initialized = false;
    /**
     * Set once loadUserInfo has filled the page and started playback, and reset along with
     * initialized when the view is destroyed.
     */
    protected boolean dataLoaded = false;

    /**
     * Data for the shown user, given through setVideoSquare before the views are set up; its
     * follow flag is toggled here when follow events arrive.
     */
    private VideoSquare videoSquare;
    /**
     * Set in onCreateView and used in onDestroyView to drop the view bindings.
     */
    Unbinder unbinder;

    /**
     * ButterKnife injects these views in onCreateView and clears them on unbind, which is why
     * delayed callbacks check them for null.
     */
    @BindView(R.id.iv_cover_photo)
    ImageView iv_cover_photo;
    @BindView(R.id.iv_follow)
    ImageView iv_follow;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.iv_send_gift)
    ImageView ivSendGift;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.tv_chat)
    TextView tvChat;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.player_empty_room)
    EmptyControlVideo player_empty_room;
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.iv_bg_show)
    ImageView ivBgShow;
    @BindView(R.id.progress_empty)
    ProgressBar progressEmpty;
    /**
     * Path of a local image file used as the cover frame, read in initViews; a non-empty value
     * also lets setUserVisibleHint show the cover again when the page is hidden.
     */
    private String cachedVideoPath;
    /**
     * Bitmap decoded from cachedVideoPath and shown in iv_cover_photo until playback hides the
     * cover layer.
     */
    private Bitmap coverBitmap;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible tries to fill the page and start playback; loadUserInfo itself returns
        // early if initViews has not run yet.
        if (isVisibleToUser) {
            Log.v("播放视频==", "setUserVisibleHint-1=" + isVisibleToUser);
            loadUserInfo();
        } else if (iv_cover_photo != null && player_empty_room != null && !TextUtils.isEmpty(cachedVideoPath)) {
            Log.v("播放视频==", "setUserVisibleHint-1=执行隐藏功能");
            flEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void playVideo() {
        LogUtils.verbose("cacheImg", "准备播放视频==" + cachedVideoPath);
        // The video loops, and playback starts right away; the callback registered below handles
        // pausing when this page is not actually on screen.
        player_empty_room.setLooping(true);
        player_empty_room.setUp(videoSquare.gettUserVideoShow().getVideoUrl(), true, "123");
        player_empty_room.startPlayLogic();

        player_empty_room.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Preparing finishes asynchronously, so the user may have swiped away or switched
                // tabs by then; in that case the shared VideoManager is paused instead of letting
                // an off-screen page play.
                if (!getUserVisibleHint() || getCurrentTab() != MainActivity.TAB_VIDEO) {
                    if (player_empty_room != null) {
                        VideoManager.instance().onPause();
                    }
                }

                // The cover layer is hidden 200 ms after preparation rather than at once; flEmpty
                // is null-checked because the view may be unbound during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (flEmpty != null) {
                            flEmpty.setVisibility(View.GONE);
                        }
                        LogUtils.verbose("cacheImg", "开始播放视频==" + cachedVideoPath);
                        Log.v("播放视频==", "加载成功progressEmpty=");
                    }
                }, 200);


            }
        });
    }

    /**
     * Assumes the fragment is attached to a MainActivity; any other host would fail the cast, and
     * a detached fragment has no activity.
     */
    private int getCurrentTab() {
        return ((MainActivity) getActivity()).getCurrentTabIndex();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resume only counts when this page is visible and the video tab is selected, because
        // neighbouring pages receive onResume too.
        if (!getUserVisibleHint() || getCurrentTab() != MainActivity.TAB_VIDEO) {
            return;
        }
        Log.v("播放视频==", "onResume-=");
        // After a real pause, the whole page is rebuilt through initViews, which reloads the cover
        // and restarts playback; otherwise playback simply starts again from the current data.
        if (resumePending) {
            resumePending = false;
            initViews();
        } else if (videoSquare != null && videoSquare.gettUserVideoShow() != null) {
            playVideo();

        }
    }

    /**
     * Set by the delayed pause in onPause and consumed by onResume to choose a full reinit over a
     * plain replay.
     */
    private boolean resumePending = false;

    @Override
    public void onPause() {
        // The visibility and tab checks run at pause time, but the pause itself is posted 200 ms
        // later; resumePending is only set once that runnable runs.
        if (getUserVisibleHint() && getCurrentTab() == MainActivity.TAB_VIDEO) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Log.v("播放视频==", "onPause-=");
                    VideoManager.instance().onPause();
                    VideoManager.instance().setPaused(true);
                    if (player_empty_room != null) {
                        player_empty_room.onVideoPause();
                    }
                    resumePending = true;
                }
            }, 200);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are cleared so loadUserInfo stays a no-op until initViews runs on a new view.
        dataLoaded = false;
        initialized = false;
        unbinder.unbind();
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected void initViews() {
        Log.v("播放视频==", "initViews-=");
        // Non-VIP users get no gift button; initData applies its own VIP rules to the chat and
        // video buttons.
        if (!UserPreference.isVip()) {
            ivSendGift.setVisibility(View.GONE);
        }
        // Must be set before loadUserInfo at the end of this method, or its guard would return
        // early.
        initialized = true;
        if (videoSquare != null && videoSquare.gettUserVideoShow() != null) {
            String thumbnailurl = videoSquare.gettUserVideoShow().getThumbnailUrl();
            String videoUrl = videoSquare.gettUserVideoShow().getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                // Looks up a saved cover frame keyed by the video URL, with the literal "url" as
                // the not-found default; for example, a miss returns "url" and the thumbnail cache
                // below is tried instead.
                cachedVideoPath = SharedPrefsUtils.getString2(context, "cacheImg", videoUrl, "url");
                LogUtils.verbose("cacheImg", "获取视频第一帧==" + cachedVideoPath);
                if (!cachedVideoPath.equals("url")) {
                    coverBitmap = BitmapFactory.decodeFile(cachedVideoPath);
                    iv_cover_photo.setImageBitmap(coverBitmap);
                    // The progress bar and still cover stay visible until playVideo's prepared
                    // callback hides the cover layer.
                    progressEmpty.setVisibility(View.VISIBLE);
                    iv_cover_photo.setVisibility(View.VISIBLE);
                } else {
                    // Fallback: a cached file for the thumbnail URL; an empty result leaves the
                    // cover unset and cachedVideoPath empty.
                    cachedVideoPath = UserPreference.getCacheIg(thumbnailurl);
                    if (!TextUtils.isEmpty(cachedVideoPath)) {
                        coverBitmap = BitmapFactory.decodeFile(cachedVideoPath);
                        iv_cover_photo.setImageBitmap(coverBitmap);
                        progressEmpty.setVisibility(View.VISIBLE);
                        iv_cover_photo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        loadUserInfo();
    }

    protected void loadUserInfo() {
        // Runs only after initViews, while visible, and with user data present; setUserVisibleHint
        // and initViews both call it, and whichever comes second does the work.
        if (!initialized || !getUserVisibleHint() || videoSquare == null || videoSquare.getUserBase() == null) {
            return;
        }
        tvName.setText(videoSquare.getUserBase().getNickName());
        tvAccount.setText(videoSquare.getUserBase().getOwnWords());
        //播放视频
        if (videoSquare != null && videoSquare.gettUserVideoShow() != null) {

            // A follow flag of 1 hides the follow icon; any other value shows it so a tap on the
            // avatar can follow.
            if (videoSquare.getIsFollow() == 1) {
                iv_follow.setVisibility(View.GONE);
            } else {
                iv_follow.setVisibility(View.VISIBLE);
            }
            // 显示用户头像
            String url = UserPreference.getCacheIg(videoSquare.getUserBase().getIconUrlMininum());
            // A cached avatar file is decoded and cropped locally; otherwise, or when it can't be
            // decoded, ImageLoader fetches it and crops it with CropCircleTransformation.
            Bitmap circleBitmap = TextUtils.isEmpty(url) ? null : toCircleBitmap(BitmapFactory.decodeFile(url));
            if (circleBitmap != null) {
                ivAvatar.setImageBitmap(circleBitmap);
            } else {
                ImageLoader.getInstance().load(VideoRoomFragment.this, new ImageOptions.Builder()
                        .setUrl(videoSquare.getUserBase().getIconUrlMininum())
                        .setTransformation(new CropCircleTransformation(context))
                        .setPlaceholder(AppUtils.randomCircleIcon())
                        .setError(AppUtils.randomCircleIcon())
                        .setImageView(ivAvatar)
                        .build());
            }
            // Playback starts only when the user has a video show; without one the texts are
            // filled but dataLoaded stays false.
            playVideo();
            dataLoaded = true;
        }
    }

    /**
     * Crops to a circle whose diameter is the bitmap width. Example: width 200 gives a 200x200
     * output, circle centre (100,100), radius 100; SRC_IN then keeps source pixels only inside
     * that circle. A taller image keeps only its top square, and odd widths lose a pixel to
     * integer division (201 gives centre and radius 100). A null input returns null, which sends
     * the caller to ImageLoader.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(width / 2, width / 2, width / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return output;
        }
        return null;
    }

    /**
     * True when both the video data and its user are present; several click paths check this
     * before reading the user's guid.
     */
    private boolean hasUserBase() {
        return videoSquare != null && videoSquare.getUserBase() != null;
    }

    @Override
    protected void initData() {
        // Non-VIP users with user data hide the video button, and the chat button becomes a
        // one-time say-hello. onClick later reads rlVideo's visibility to tell the two modes
        // apart.
        if (!UserPreference.isVip() && hasUserBase()) {
            rlVideo.setVisibility(View.GONE);
            // The local say-hello flag is keyed by the target user's guid and stores the current
            // user's id; the server flag getIsSayHello equal to 1 counts as well.
            boolean hasSentHello = SharedPrefsUtils.getBoolean2(context, String.valueOf(videoSquare.getUserBase().getGuid()), UserPreference.getId(), false);
            if (videoSquare.getIsSayHello() != 1 && !hasSentHello) {
                tvChat.setText("打招呼");
                llChat.setClickable(true);
                llChat.setOnClickListener(this);
            } else {
                tvChat.setText("已打招呼");
                llChat.setClickable(false);
            }
        } else {
            llChat.setOnClickListener(this);
            llChat.setClickable(true);
            tvChat.setText("聊天");
        }
        rlAvatar.setOnClickListener(this);
        rlVideo.setOnClickListener(this);
        ivSendGift.setOnClickListener(this);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_show;
    }

    @Override
    protected void setParams(Parcelable args) {

    }

    @Override
    protected boolean usesEventBus() {
        // Tells BaseFragment to register this fragment on EventBus, which delivers the @Subscribe
        // handlers below.
        return true;
    }

    /**
     * Only stores the data; it takes effect when initViews and loadUserInfo next run.
     */
    public void setVideoSquare(VideoSquare videoSquare) {
        this.videoSquare = videoSquare;
    }

    /**
     * Shared by the video, chat and gift buttons, so one accepted tap blocks all three. With a tap
     * at 5000 ms, a tap at 5800 is ignored (800 is not above 1000) and one at 6100 passes; the
     * time is stored before the anchor check, so even a refused tap starts the window.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_video:
                // Every button first requires a male account; other accounts only get the
                // upload-video toast.
                if (!UserPreference.isMale()) {
                    ToastUtils.showToast(context, "快去上传视频，提高曝光");
                    return;
                }
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    if (UserPreference.isAnchor()) {
                        ToastUtils.showToast(context, context.getString(R.string.raising_profile));
                        return;
                    }
                    // The action is reported even when startCall returns early; vipType is "1" for
                    // VIP and "2" otherwise.
                    startCall();
                    if (!hasUserBase()) {
                        break;
                    }
                    if (UserPreference.isVip()) {
                        reportAction(String.valueOf(videoSquare.getUserBase().getGuid()), "1", "12");
                    } else {
                        reportAction(String.valueOf(videoSquare.getUserBase().getGuid()), "2", "12");
                    }
                }
                break;
            case R.id.rl_avatar:
                if (!UserPreference.isMale()) {
                    ToastUtils.showToast(context, "快去上传视频，提高曝光");
                    return;
                }
                if (videoSquare != null) {
                    if (UserPreference.isAnchor()) {
                        ToastUtils.showToast(context, context.getString(R.string.raising_profile));
                        return;
                    }
                    // An already followed user opens the detail screen; otherwise the tap sends a
                    // follow request and the icon updates through the IsFollow event.
                    if (videoSquare.getIsFollow() == 1 && hasUserBase()) {
                        ActivityNavigator.getInstance().startActivityWithParcelable(context, UserDetailActivity.class,
                                new UserDetailParams(String.valueOf(videoSquare.getUserBase().getGuid())));
                        AppUtils.sendDetailFlag(String.valueOf(videoSquare.getUserBase().getGuid()), "8");

                    } else {
                        followUser();
                    }
                }
                break;
            case R.id.ll_chat:
                if (!UserPreference.isMale() || videoSquare.getUserBase() == null) {
                    ToastUtils.showToast(context, "快去上传视频，提高曝光");
                    return;
                }
                // A hidden video button means the non-VIP say-hello mode set in initData.
                if (rlVideo.getVisibility() == View.GONE) {
                    // The text, local flag and clickability change before the request is sent, and
                    // the server result is ignored, so a failed request still shows as greeted.
                    tvChat.setText("已打招呼");
                    SharedPrefsUtils.putBoolean2(context, String.valueOf(videoSquare.getUserBase().getGuid()), UserPreference.getId(), true);
                    ToastUtils.showToast(context, "打招呼成功");
                    llChat.setClickable(false);
                    ApolloApi.sayHelloFromSource(String.valueOf(videoSquare.getUserBase().getGuid()), "1", new com.ellarex.facetoface.data.api.ResultListener<BaseModel>() {
                        @Override
                        public void onResult(BaseModel result, boolean ok) {
                        }

                        @Override
                        public void onStringResult(String result, boolean ok) {

                        }
                    });

                } else {
                    // In chat mode the tap is throttled, opens the chat and reports the action
                    // with the VIP-dependent type.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        lastClickTime = System.currentTimeMillis();
                        if (UserPreference.isAnchor()) {
                            ToastUtils.showToast(context, context.getString(R.string.raising_profile));
                            return;
                        }
                        openChat(true);
                        if (UserPreference.isVip()) {
                            reportAction(String.valueOf(videoSquare.getUserBase().getGuid()), "1", "12");
                        } else {
                            reportAction(String.valueOf(videoSquare.getUserBase().getGuid()), "2", "14");
                        }
                    }
                }
                break;

            case R.id.iv_send_gift:
                if (!UserPreference.isMale()) {
                    ToastUtils.showToast(context, "快去上传视频，提高曝光");
                    return;
                }
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    if (UserPreference.isAnchor()) {
                        ToastUtils.showToast(context, context.getString(R.string.raising_profile));
                        return;
                    }
                    if (videoSquare.getUserBase() != null) {
                        // Opens the gift dialog for the shown user, then reports the action; no
                        // throttled path runs when the user data is missing.
                        DialogHelper.showGiveGiftDialog(context, videoSquare.getUserBase().getGuid() + "",
                                videoSquare.getUserBase().getAccount(), videoSquare.getUserBase().getIconUrlMininum(),
                                videoSquare.getUserBase().getNickName(), 1, false, 2);
                        if (UserPreference.isVip()) {
                            reportAction(String.valueOf(videoSquare.getUserBase().getGuid()), "1", "14");
                        } else {
                            reportAction(String.valueOf(videoSquare.getUserBase().getGuid()), "2", "14");
                        }
                    }
                }
                break;
        }
    }

    private void followUser() {
        if (videoSquare.getUserBase() != null) {
            // Only the success callback posts IsFollow, keyed by account, which reaches
            // onEvent(IsFollow) here and in other subscribers; onStringResult shows the failure
            // toast.
            ApolloApi.followUser(videoSquare.getUserBase().getGuid() + "", new com.ellarex.facetoface.data.api.ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel result, boolean ok) {
                    EventBus.getDefault().post(new IsFollow(videoSquare.getUserBase().getAccount()));
                }

                @Override
                public void onStringResult(String result, boolean ok) {
                    ToastUtils.showToast(context, context.getString(R.string.follow_fail));
                }
            });
        }
    }

    private void startCall() {
        // Accounts that are neither male nor anchor are sent to verification; status "3" blocks
        // calls with the quiet-hours toast. Otherwise PurchaseHelper handles the invite for the
        // shown user.
        if (!UserPreference.isMale() && !UserPreference.isAnchor()) {
            showAuthDialog();
            return;
        }
        if (UserPreference.getStatus().equals("3")) {
            Toast.makeText(context, context.getString(R.string.quiet_hours_me), Toast.LENGTH_SHORT).show();
            return;
        }
        if (videoSquare.getUserBase() != null) {
            PurchaseHelper.purchaseInvite(new InviteParams(false, videoSquare.getUserBase().getGuid(), videoSquare.getUserBase().getAccount(), videoSquare.getUserBase().getNickName(),
                    videoSquare.getUserBase().getIconUrlMininum(), 0, 0), context, "1");
        }
    }

    private void showAuthDialog() {
        // Branches on the server check status: audit status 0 with show status 1 gives the
        // in-review toast, show status -1 offers a dialog leading to VideoShowActivity, and other
        // show status values do nothing. A non-zero audit status offers a dialog leading to
        // AuthenticationActivity, and a null result does nothing.
        ApolloApi.loadApplyStatus(new ResultListener<CheckStatus>() {
            @Override
            public void onResult(CheckStatus result, boolean isNetError) {
                if (result != null) {
                    if (result.getAuditStatus() == 0) {
                        if (result.getShowStatus() == 1) {
                            Toast.makeText(context, "认证审核中.....", Toast.LENGTH_SHORT).show();
                        } else if (result.getShowStatus() == -1) {
                            AlertDialog.showDoubleButton(getFragmentManager(), "", "视频聊天需要通过真人认证哦", "去认证", "取消", new OnDoubleDialogClickListener() {
                                @Override
                                public void onNegativeClick(View v) {

                                }

                                @Override
                                public void onPositiveClick(View v) {
                                    ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoShowActivity.class,
                                            new VideoShowParams("", "", ""));
                                }
                            });
                        }
                    } else {
                        AlertDialog.showDoubleButton(getFragmentManager(), "", "视频聊天需要通过真人认证哦", "去认证", "取消", new OnDoubleDialogClickListener() {
                            @Override
                            public void onNegativeClick(View v) {

                            }

                            @Override
                            public void onPositiveClick(View v) {
                                ActivityNavigator.getInstance().startActivity(context,
                                        AuthenticationActivity.class);
                            }
                        });
                    }
                }
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {


            }
        });
    }

    /**
     * With isOpen true, anchors and male accounts open ChatActivity for the shown user, and other
     * accounts get the verification flow. With false, no chat opens; only accounts that are
     * neither anchor nor male get the verification flow.
     */
    private void openChat(boolean isOpen) {
        if (isOpen) {
            if (videoSquare.getUserBase() != null) {
                if (UserPreference.isAnchor()) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class,
                            new ChatParams(videoSquare.getUserBase().getGuid(), videoSquare.getUserBase().getAccount(),
                                    videoSquare.getUserBase().getNickName(), videoSquare.getUserBase().getIconUrlMininum(), 0));
                } else if (!UserPreference.isMale() && !UserPreference.isAnchor()) {
                    showAuthDialog();
                } else {
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class,
                            new ChatParams(videoSquare.getUserBase().getGuid(), videoSquare.getUserBase().getAccount(),
                                    videoSquare.getUserBase().getNickName(), videoSquare.getUserBase().getIconUrlMininum(), 0));
                }
            }

        } else {
            if (videoSquare.getUserBase() != null && !UserPreference.isAnchor() && !UserPreference.isMale() && !UserPreference.isAnchor()) {
                showAuthDialog();
            }
        }
    }


    @Subscribe
    public void onEvent(IsFollow follow) {
        // Matches by account and flips the follow flag instead of reading it from the event, so
        // each matching event toggles the icon once.
        if (videoSquare.getUserBase() != null && follow.getUserId().equals(videoSquare.getUserBase().getAccount())) {
            videoSquare.setIsFollow(videoSquare.getIsFollow() == 1 ? 0 : 1);
            if (videoSquare.getIsFollow() == 1) {
                iv_follow.setVisibility(View.GONE);
            } else {
                iv_follow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEvent(UpdataFollowUser user) {
        // Same toggle as the IsFollow handler, but this event carries a guid, which is compared
        // with the user's guid as a string.
        if (videoSquare.getUserBase() != null && user.getUserId().equals(String.valueOf(videoSquare.getUserBase().getGuid()))) {
            videoSquare.setIsFollow(videoSquare.getIsFollow() == 1 ? 0 : 1);
            if (videoSquare.getIsFollow() == 1) {
                iv_follow.setVisibility(View.GONE);
            } else {
                iv_follow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe
    public void onEvent(GiftSendEvent event) {
        // Only the visible page reacts, and only while its player is playing, by calling
        // openChat(false).
        if (getUserVisibleHint()) {
            if (player_empty_room.isInPlayingState()) {
                openChat(false);
            }
        }
    }

    @Subscribe
    public void onEvent(StartEvent event) {
        if (getUserVisibleHint()) {
            VideoManager.instance().onResume();
        }
    }

    @Subscribe
    public void onEvent(StartVideoEvent event) {
        // Rebuilds the visible video page: the player is reset, initViews reloads the cover and
        // calls loadUserInfo, which calls playVideo, and the shared manager is then resumed.
        if (getUserVisibleHint() && getCurrentTab() == MainActivity.TAB_VIDEO) {
            if (player_empty_room != null) {
                player_empty_room.resetPlayer();
            }
            initViews();
            VideoManager.instance().onResume();
        }
    }

    @Subscribe
    public void onEvent(PauseEvent event) {
        // Pauses the shared VideoManager on any page whose view exists, whether or not that page
        // is visible.
        if (player_empty_room != null) {
            VideoManager.instance().onPause();
        }
    }

    private void reportAction(String targetUserId, String vipType, String appInfo) {
        // Fire-and-forget report with both callbacks empty; updateUserTags receives appInfo before
        // vipType, the reverse of this method's parameter order.
        ApolloApi.updateUserTags(UserPreference.getId(), targetUserId, appInfo, vipType, new com.ellarex.facetoface.data.api.ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean ok) {
            }

            @Override
            public void onStringResult(String result, boolean ok) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view, then ButterKnife binds the fields to it; unbinder is
        // kept for onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
