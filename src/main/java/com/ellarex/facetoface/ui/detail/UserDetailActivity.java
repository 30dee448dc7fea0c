/*
 * Shows another user's profile screen and turns taps on it into presenter calls. The presenter
 * created in initViews reports back through the UserDetailView callbacks below, which fill text
 * views, toggle visibility and store userId, sourceFrom and nickname for later clicks. Follow
 * state lives in isFollowing and greeting state in canSayHello; each flips locally and decides
 * which presenter call a tap makes. EventBus events and handler3 messages drive the popup and
 * closing, while user preferences hide the gift, message, voice and video actions for some
 * accounts. initViews must run before initData, because initData uses the presenter that initViews
 * creates.
 */
package com.ellarex.facetoface.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.params.VideoParams;
import com.ellarex.facetoface.common.DialogHelper;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.model.UserDetail;
import com.ellarex.facetoface.data.model.VideoOrImage;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.IsFollow;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.event.UnReadMsgEvent;
import com.ellarex.facetoface.ui.detail.contract.UserDetailContract;
import com.ellarex.facetoface.ui.detail.banner.Banner;
import com.ellarex.facetoface.ui.detail.banner.listener.OnPageListener;
import com.ellarex.facetoface.ui.detail.banner.loader.GlideImageLoader;
import com.ellarex.facetoface.ui.detail.presenter.UserDetailPresenter;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDetailActivity extends BaseFragmentActivity implements View.OnClickListener, UserDetailContract.UserDetailView {

    @BindView(R.id.user_detail_root_layout)
    RelativeLayout mLlRoot;
    @BindView(R.id.user_detail_rl_age_sex)
    RelativeLayout rl_sex;
    @BindView(R.id.user_detail_tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.user_detail_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.user_detail_tv_id)
    TextView tv_id;
    @BindView(R.id.user_detail_tv_age)
    TextView tv_age;
    @BindView(R.id.user_detail_tv_height)
    TextView tv_height;
    @BindView(R.id.user_detail_tv_distance)
    TextView tv_distance;
    @BindView(R.id.user_detail_tv_state)
    TextView tv_state;
    @BindView(R.id.user_detail_rl_follow)
    RelativeLayout rl_follow;
    @BindView(R.id.user_detail_tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.user_detail_base_tv_nickname)
    TextView tv_base_nickname;
    @BindView(R.id.user_detail_base_tv_sex)
    TextView tv_base_sex;
    @BindView(R.id.user_detail_base_tv_marital_status)
    TextView tv_base_marital_status;
    @BindView(R.id.user_detail_detail_tv_weight)
    TextView tv_detail_weight;
    @BindView(R.id.user_detail_detail_tv_sign)
    TextView tv_detail_sign;
    @BindView(R.id.user_detail_ll_send_video)
    LinearLayout ll_send_video;
    @BindView(R.id.user_detail_ll_say_hello)
    LinearLayout ll_sayHello;
    @BindView(R.id.user_detail_rl_is_follow)
    RelativeLayout rl_isfollow;
    @BindView(R.id.user_detail_ll_send_msg)
    LinearLayout ll_send_msg;
    @BindView(R.id.user_detail_detail_rl_talk_bg)
    RelativeLayout rl_talk_bg;
    @BindView(R.id.user_detail_detail_rl_author_talk)
    RelativeLayout rl_talk;
    @BindView(R.id.user_detail_detail_tv_how_money_dionamds)
    TextView tv_dionmads;
    @BindView(R.id.user_detail_tv_send_video)
    TextView tv_send_video;
    @BindView(R.id.user_detail_rl_set)
    RelativeLayout rl_set;
    @BindView(R.id.user_detail_iv_say_hello)
    ImageView iv_say_hello;
    @BindView(R.id.user_detail_iv_send_gifts)
    ImageView iv_send_gifts;
    @BindView(R.id.user_detail_tv_say_hello)
    TextView tv_say_hello;
    @BindView(R.id.user_detail_ll_send_voice)
    LinearLayout ll_send_voice;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_ownwords)
    TextView tv_ownwords;
    @BindView(R.id.user_detail_tv_tag1)
    TextView tv_tag1;
    @BindView(R.id.user_detail_tv_tag2)
    TextView tv_tag2;
    @BindView(R.id.user_detail_tv_tag3)
    TextView tv_tag3;
    @BindView(R.id.user_detail_ll_tag)
    LinearLayout ll_tag;
    @BindView(R.id.user_detail_iv_vip)
    ImageView iv_vip;

    @BindView(R.id.tv_unread_info)
    TextView tvUnreadInfo;

    @BindView(R.id.iv_unread_exit)
    ImageView ivUnreadExit;

    @BindView(R.id.ll_unread_info)
    LinearLayout llUnreadInfo;

    /**
     * Set by the cast in handleParams; onClick reads userParam.userId with no null check, so taps
     * assume params were delivered.
     */
    private UserDetailParams userParam;
    private UserDetailPresenter presenter;

    /**
     * Set only by showHobby, and distinct from userParam.userId; it keys the isSendMsg preference
     * and goes into the IsFollow event and the gift dialog.
     */
    private String userId;
    /**
     * Set by showEducation and only passed on to the gift dialog.
     */
    private String sourceFrom;
    /**
     * Set by showBio and passed to the gift dialog; null until that callback runs.
     */
    private String nickname;
    /**
     * Cleared by showStatus when status is 1; while false, the say-hello button either opens chat
     * or does nothing.
     */
    private boolean canSayHello = true;
    /**
     * True means the next tap on rl_isfollow calls blockUser; setFollowedState and
     * setUnfollowedState flip it, and showVideoList picks its toast from it.
     */
    private boolean isFollowing = true;
    /**
     * Shared by the message, say-hello, voice and video buttons, so an accepted tap on any one of
     * them also blocks the others for a second.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_detail;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable params) {
        // Throws ClassCastException if any other Parcelable type arrives.
        userParam = (UserDetailParams) params;
    }

    @Override
    protected View getStateTargetView() {
        return mLlRoot;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call fills them through
        // UserDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // The gift icon stays visible only when gifts are not hidden and the user is VIP; failing
        // either condition hides it.
        if (UserPreference.isHideGift()) {
            iv_send_gifts.setVisibility(View.GONE);
        } else if (!UserPreference.isVip()) {
            iv_send_gifts.setVisibility(View.GONE);
        }

        initUnreadInfo();

        iv_say_hello.setBackgroundResource(R.drawable.userdetail_say_hello);
        // initData and onClick both call this presenter, so it has to exist before either runs.
        presenter = new UserDetailPresenter(this);
        presenter.release();
        // Sends what 1 (show popup) through handler3 when the check is true and what 2 (hide
        // popup) otherwise, so the change runs as a queued message rather than inline.
        if (DateTimeUtils.isYejiaoActive()) {
            handler3.sendEmptyMessage(1);
        } else if (!DateTimeUtils.isYejiaoActive()) {
            handler3.sendEmptyMessage(2);
        }
        if (!UserPreference.isAnchor()) {
            presenter.loadCheckStatus();
        }
        // Hides the tag row for non-male users; scrollToTop and showEmpty can change it later, and
        // the last call wins.
        if (!UserPreference.isMale()) {
            ll_tag.setVisibility(View.GONE);
        }


    }

    private void initUnreadInfo() {
        // A count above zero shows the banner with the count in its text; zero or less hides it,
        // and then no listeners are attached.
        int unreadCount = AccountDao.getInstance().totalUnread();
        if (unreadCount > 0) {
            llUnreadInfo.setVisibility(View.VISIBLE);
            tvUnreadInfo.setText("你有" + unreadCount + "条未读消息，请查看");
            tvUnreadInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // UnReadMsgEvent is posted before finish so subscribers receive the request as
                    // this screen closes.
                    EventBus.getDefault().post(new UnReadMsgEvent());
                    finish();
                }
            });
            ivUnreadExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the banner; the unread count is left as it is.
                    llUnreadInfo.setVisibility(View.GONE);
                }
            });
        }else {
            llUnreadInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
        rl_follow.setOnClickListener(this);
        ll_send_video.setOnClickListener(this);
        ll_sayHello.setOnClickListener(this);
        rl_isfollow.setOnClickListener(this);
        ll_send_msg.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        iv_send_gifts.setOnClickListener(this);
        ll_send_voice.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter.loadUserDetail();
    }


    @Override
    protected void onNetworkChanged(NetUtil.NetType networkType) {
    }

    @Override
    protected void onNetworkRestored() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_detail_rl_is_follow:
                // The icon and isFollowing change at once, without waiting for any result from
                // blockUser or unblockUser, and showVideoList later reads the flipped value.
                if (isFollowing) {
                    presenter.blockUser(userParam.userId);
                    setFollowedState();
                } else if (!isFollowing) {
                    presenter.unblockUser(userParam.userId);
                    setUnfollowedState();
                }
                break;
            case R.id.user_detail_ll_send_msg:
                // A tap passes only if more than 1000 ms have gone by since the last accepted
                // debounced tap; e.g. accepted at 5000, a tap at 5800 gives 800 and is dropped,
                // one at 6001 gives 1001 and passes, and exactly 1000 is dropped.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    presenter.goWriteMessagePage();
                }
                break;
            case R.id.user_detail_ll_say_hello:
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    // With canSayHello true the greeting is sent; otherwise chat opens only when
                    // the isSendMsg flag for userId is set, and with it unset the tap does nothing
                    // although lastClickTime was already updated.
                    boolean isSendMsg = SharedPrefsUtils.getBoolean2(this, "isSendMsg", userId, false);
                    if (!canSayHello) {
                        if (isSendMsg) {
                            presenter.openChatPage();
                        } else {
                            return;
                        }
                    } else {
                        presenter.sayHello();
                    }
                }
                break;
            case R.id.user_detail_ll_send_voice://音频邀请
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    presenter.sendVoiceInvite(userParam.userId);
                }
                break;
            case R.id.user_detail_ll_send_video://视频邀请
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    presenter.sendVideoInvite(userParam.userId);
                }
                break;
            case R.id.user_detail_iv_send_gifts:
                // Not debounced; passes both userParam.userId and userId along with sourceFrom and
                // nickname, all three of which stay null until their callbacks run.
                DialogHelper.showGiveGiftDialog(UserDetailActivity.this, userParam.userId, userId, sourceFrom, nickname, 1, false, 1);
                break;
            case R.id.user_detail_rl_back:
                finish();
                break;
            case R.id.user_detail_rl_set:
                DialogHelper2.showReportBlockDialog(this, userParam.userId);
                break;
        }
    }

    /**
     * Shows the followed icon and sets isFollowing to false, so the next toggle tap calls
     * unblockUser.
     */
    private void setFollowedState() {
        isFollowing = false;
        rl_isfollow.setBackgroundResource(R.drawable.icon_followed);
    }

    /**
     * Shows the unfollowed icon and sets isFollowing to true, so the next toggle tap calls
     * blockUser.
     */
    private void setUnfollowedState() {
        isFollowing = true;
        rl_isfollow.setBackgroundResource(R.drawable.icon_unfollow);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String text) {
        SnackbarUtils.showMessage(mLlRoot, text);
    }

    @Override
    public String setDefaultStatusBar() {
        // Returns null when params are missing or the id is empty, e.g. an id of "" yields null
        // rather than "".
        String userId = userParam != null ? userParam.userId : null;
        return TextUtils.isEmpty(userId) ? null : userId;
    }

    @Override
    public void initPopupWindow() {
        LoadingDialog.hide();
    }

    @Override
    public void showNetworkError() {
        super.showNetworkError();
    }

    @Override
    public void showVideoList() {
        // Reads isFollowing after the local flip: false (just followed) gives the success text and
        // true the cancel text; the event then carries userId from showHobby.
        if (!isFollowing) {
            Toast.makeText(this, getString(R.string.user_detail_follow_success), Toast.LENGTH_SHORT).show();
        } else if (isFollowing) {
            Toast.makeText(this, getString(R.string.user_detail_follow_cancle), Toast.LENGTH_SHORT).show();
        }
        EventBus.getDefault().post(new IsFollow(userId));
    }

    @Override
    public void showUserDetail(UserDetail userDetail) {
        if (null != userDetail) {
            // "1" selects the followed state and "0" the unfollowed one; any other value keeps the
            // current state, and a null userDetail is ignored.
            if (userDetail.getIsFollow().equals("1")) {
                setFollowedState();
            } else if (userDetail.getIsFollow().equals("0")) {
                setUnfollowedState();
            }
        }
    }

    @Override
    public void showNickname(String nickName) {
        tv_state.setText(nickName);
    }

    @Override
    public FragmentManager getDialogFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void reloadData() {
        // The talk row shows only when the alipay switch equals 1, the user is VIP and gifts are
        // not hidden; its background row is shown in every case.
        if (SwitchPreference.getAlipay() == 1 && UserPreference.isVip() && ! UserPreference.isHideGift()) {
            rl_talk.setVisibility(View.VISIBLE);

        } else {
            rl_talk.setVisibility(View.GONE);
        }
        rl_talk_bg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSex(int sex) {
        // Appends the unit string to the number, e.g. 20 becomes "20" followed by the unit text.
        tv_dionmads.setText(sex + context.getString(R.string.invite_video_unit));
    }

    @Override
    public void showBio(String bio) {
        // Kept for the gift dialog and shown in both nickname views.
        this.nickname = bio;
        tv_base_nickname.setText(bio);
        tv_nickname.setText(bio);
    }

    @Override
    public void showCity(String city) {
        // city must be non-null because equals is called on it; only the exact literal compared
        // here picks the male icon, and any other value, empty included, picks the other icon.
        tv_base_sex.setText(city);
        rl_sex.setVisibility(View.VISIBLE);
        if (city.equals("男")) {
            rl_sex.setBackgroundResource(R.drawable.icon_male);
        } else {
            rl_sex.setBackgroundResource(R.drawable.icon_famle);
        }
    }

    @Override
    public void showAge(String age) {
        tv_age.setText(age);
    }

    @Override
    public void showHeight(String height) {
        // The height value goes into tv_distance, while showWeight writes into tv_height and also
        // makes it visible.
        tv_distance.setText(height);
    }

    @Override
    public void showWeight(String weight) {
        tv_height.setVisibility(View.VISIBLE);
        tv_height.setText(weight);
    }

    @Override
    public void showJob(String job) {
        // showJob, showIncome and showMarriage each write only into the view bound here and store
        // nothing.
        tv_base_marital_status.setText(job);
    }

    @Override
    public void showIncome(String income) {
        tv_detail_weight.setText(income);
    }

    @Override
    public void showMarriage(String marriage) {
        tv_detail_sign.setText(marriage);
    }

    @Override
    public void showEducation(String education) {
        // Stored and not displayed; its only reader is the gift dialog call in onClick.
        sourceFrom = education;
    }

    @Override
    public void showHobby(String hobby) {
        // Must run before showStatus and any say-hello tap, since both read the isSendMsg
        // preference keyed by userId.
        userId = hobby;
        tv_id.setText("ID: " + hobby);
    }

    @Override
    public void setFollowed(boolean userFollowed) {
        // The video and voice buttons are hidden only when not followed and the current user is
        // male; nothing here shows them again.
        if (!userFollowed && UserPreference.isMale()) {
            ll_send_video.setVisibility(View.GONE);
            ll_send_voice.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String toastTitleOwn) {
        // Null or empty text hides the row; any other text shows it.
        if (!TextUtils.isEmpty(toastTitleOwn)) {
            tv_ownwords.setVisibility(View.VISIBLE);
            tv_ownwords.setText(toastTitleOwn);
        } else {
            tv_ownwords.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBasicInfo(String mBasicTag1, String mBasicTag2, String mBasicTag3) {
        tv_tag1.setText(mBasicTag1);
        tv_tag2.setText(mBasicTag2);
        tv_tag3.setText(mBasicTag3);
    }

    @Override
    public void scrollToTop() {
        ll_tag.setVisibility(View.GONE);
    }

    @Override
    public void showEditView() {
        iv_vip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        ll_tag.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPhotos(final List<VideoOrImage> photos) {
        // photos is captured by the listener, so positions index the same list handed to the
        // banner; a position opens ShortPlayActivity only for a non-null video item with a
        // non-empty video URL, passing its video and image URLs.
        banner.setOnBannerListener(new OnPageListener() {
                      @Override
                      public void onPageChanged(int position) {
                          if (photos.get(position) != null && photos.get(position).isVideo() && !TextUtils.isEmpty(photos.get(position).getVideoUrl()))
                              ActivityNavigator.getInstance().startActivityWithParcelable(context, ShortPlayActivity.class, new VideoParams(photos.get(position).getVideoUrl(), photos.get(position).getBitmapUrl()));
                      }
                  });
        banner.setAutoPlay(false)
                .setImages(photos)
                .setImageLoader(new GlideImageLoader())
                .start();
    }

    @Override
    public void setOnline(boolean online) {
        tv_send_video.setText(context.getString(R.string.video_video));
    }

    @Override
    public void showStatus(int status) {
        // Status 1 disables greeting, and the label shows the sent state unless isSendMsg for
        // userId is set, in which case the hello icon returns with a private-message label; any
        // other status re-enables greeting and restores the default icon and label.
        if (status == 1) {
            canSayHello = false;
            boolean isSendMsg = SharedPrefsUtils.getBoolean2(this, "isSendMsg", userId, false);
            if (!isSendMsg) {
                iv_say_hello.setBackgroundResource(R.drawable.userdetail_say_helloed);
                tv_say_hello.setText(context.getString(R.string.helloed));
            } else {
                iv_say_hello.setBackgroundResource(R.drawable.userdetail_say_hello);
                tv_say_hello.setText("私信");
            }
        } else {
            canSayHello = true;
            iv_say_hello.setBackgroundResource(R.drawable.userdetail_say_hello);
            tv_say_hello.setText("打招呼");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent closeEvent) {
        finish();
    }

    @Subscribe
    public void onEvent(NettyMessage event) {
        // Each NettyMessage sends what 1; routing it through handler3 runs showPopup on the
        // handler's thread rather than the thread that posted the event.
        handler3.sendEmptyMessage(1);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity; what 1
     * shows the popup, 2 hides it, and any other value is ignored.
     */
    private Handler handler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPopup(true);
                    break;
                case 2:
                    hidePopup();
                    break;
            }
        }
    };

    @Override
    protected void hidePopup() {
        super.hidePopup();
    }

    @Override
    protected void showPopup(boolean visible) {
        super.showPopup(visible);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a non-VIP male user loses the message, voice and video buttons
        // each time; nothing in this class makes them visible again.
        if (!UserPreference.isVip() && UserPreference.isMale()) {
            ll_send_msg.setVisibility(View.GONE);
            ll_send_voice.setVisibility(View.GONE);
            ll_send_video.setVisibility(View.GONE);
        }
    }
}
