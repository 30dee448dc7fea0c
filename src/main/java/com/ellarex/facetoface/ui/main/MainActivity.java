/*
 * Hosts the five bottom tabs and keeps at most one of their fragments visible. Fragments are
 * created on first use and added under the tag "main_tab_" plus the index, so after recreation
 * restoreFragments finds them again instead of adding duplicates. Startup runs in a fixed order:
 * initViews creates the presenter and shows the first tab, then initData uses that presenter to
 * load data and log in to messaging. EventBus events drive tab switches, the unread badge and
 * banner, finishing, and reopening a chat after a call. A ringtone event stores an incoming
 * invite, and onResume opens the matching invite screen.
 */
package com.ellarex.facetoface.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.event.CloseRingtoneEvent;
import com.ellarex.facetoface.event.FinishEvent;
import com.ellarex.facetoface.event.FinishVideoToChatActivityEvent;
import com.ellarex.facetoface.event.FollowEvent;
import com.ellarex.facetoface.event.PauseEvent;
import com.ellarex.facetoface.event.RefreshEvent;
import com.ellarex.facetoface.event.RingtoneEvent;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.event.StartVideoEvent;
import com.ellarex.facetoface.event.UnReadMsgEvent;
import com.ellarex.facetoface.event.UnreadMsgChangedEvent;
import com.ellarex.facetoface.event.UserTagVideoEvent;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.ui.charmandrankinglist.VideoListFragment;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.follow.FollowFragment;
import com.ellarex.facetoface.ui.homepage.HomepageFragment;
import com.ellarex.facetoface.ui.main.presenter.HomePresenter;
import com.ellarex.facetoface.ui.main.view.SearchContract;
import com.ellarex.facetoface.ui.message.MessageFragment;
import com.ellarex.facetoface.ui.personalcenter.PersonFragment;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity2;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.widget.tab.OnTabSelectedListener;
import com.ellarex.library.widget.tab.TabItem;
import com.ellarex.library.widget.tab.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 主页面：底部五个标签 0 首页、1 消息、2 视频广场、3 关注、4 我的，切换时隐藏/显示对应的 Fragment。
 * 启动时加载首页数据（每日热门、价格表、礼物、我的资料），新注册用户弹出免费视频邀请，
 * 登录环信和声网信令；显示未读消息数和未读消息提示条；处理来电铃声和通话后回到聊天。
 */
public class MainActivity extends BaseFragmentActivity implements SearchContract.SearchView {

    /**
     * The indices follow the addTab order and also index the fragments array and the
     * createFragment switch.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_MESSAGE = 1;
    public static final int TAB_VIDEO = 2;
    public static final int TAB_FOLLOW = 3;
    public static final int TAB_PERSON = 4;

    /**
     * When this extra is true, the message tab is selected, both at launch and for a new intent to
     * an existing instance.
     */
    private static final String EXTRA_NOTIFICATION = "intent_key_common_parcelable";

    // 当前是否有 MainActivity 在运行，供其他页面决定返回方式
    private static boolean running;

    TabLayout mTabLayout;
    TextView tv_tab;
    RelativeLayout rl_all;
    RelativeLayout rl_root;
    FrameLayout fl_main;
    TextView tvUnreadInfo;
    ImageView ivUnreadExit;
    LinearLayout llUnreadInfo;

    /**
     * One slot per tab, in tab order; a slot stays null until restored from the fragment manager
     * or first shown.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no tab has been shown yet. showTab uses this to select the tab bar itself on its
     * first call and to skip the video start events.
     */
    private int currentTab = -1;
    private HomePresenter presenter;
    // 锁屏时收到的来电，回到前台时打开来电页面
    private InviteParams pendingInvite;
    /**
     * Picks which invite screen onResume opens for the pending invite.
     */
    private boolean pendingInviteFromAgora;

    /**
     * 离开其他页面时是否需要重新打开主页面：主页面没有在运行时返回 true。
     */
    public static boolean initPopupWindow() {
        // The flag is static, so any running instance counts. It is raised in initViews and
        // cleared in onDestroy.
        return !running;
    }

    /**
     * 当前标签的位置。
     */
    public int getCurrentTabIndex() {
        return currentTab;
    }

    /**
     * 与 getCurrentTabIndex 相同，供“我的”页面判断是否可见。
     */
    public int setDefaultStatusBar() {
        return currentTab;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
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
        // Raised before anything else, so other screens see the main screen as running from its
        // first setup.
        running = true;
        presenter = new HomePresenter(this);
        // Must run before showTab; otherwise showing a tab would add a second fragment beside the
        // one the system restored.
        restoreFragments();
        mTabLayout.addTab(new TabItem(getString(R.string.title_homepage), android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_compass))
                .addTab(new TabItem(getString(R.string.tab_message), android.R.drawable.ic_dialog_email, android.R.drawable.ic_dialog_email))
                .addTab(new TabItem("视频", android.R.drawable.ic_media_play, android.R.drawable.ic_media_play))
                .addTab(new TabItem("关注", android.R.drawable.star_off, android.R.drawable.star_on))
                .addTab(new TabItem(getString(R.string.title_person), android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_myplaces));
        // An opening triggered by the notification extra lands on the message tab, and any other
        // opening lands on home.
        int startTab = getIntent().getBooleanExtra(EXTRA_NOTIFICATION, false) ? TAB_MESSAGE : TAB_HOME;
        // This first call also marks the tab in the bar, because currentTab is still -1.
        showTab(startTab);
        llUnreadInfo.setVisibility(View.GONE);
        updateUnreadCount(HyphenateHelper.getInstance().getUnreadMessageCount2());
    }

    @Override
    protected void initData() {
        // Relies on the presenter created in initViews.
        presenter.loadHomeData();
        // 刚注册的用户：弹出免费视频邀请
        if (UserPreference.isRegister()) {
            presenter.loadCallVideo();
        }
        loginServices();
    }

    @Override
    protected void initListeners() {
        // Calls showTab, not selectTab, because a tap has already moved the bar's own selection.
        mTabLayout.setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(int pos) {
                showTab(pos);
            }
        });
    }

    /**
     * 登录环信和声网信令（已经登录过的环信账号不再登录）。
     */
    private void loginServices() {
        // Without a saved account and password, neither service is logged in.
        String account = UserPreference.getAccount();
        String password = UserPreference.getPassword();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        // An existing login only gets its listeners registered again instead of logging in a
        // second time.
        if (!HyphenateHelper.getInstance().isLoggedIn()) {
            HyphenateHelper.getInstance().login2(account, password, null);
        } else {
            HyphenateHelper.getInstance().registerListeners();
        }
        // The signalling login runs whenever credentials exist, whatever the messaging login
        // state.
        AgoraCallManager.loginWithToken();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls read this intent's extras.
        setIntent(intent);
        if (intent.getBooleanExtra(EXTRA_NOTIFICATION, false)) {
            selectTab(TAB_MESSAGE);
        }
    }

    /* ---------- 标签 ---------- */

    private void restoreFragments() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(tagOf(i));
        }
    }

    private static String tagOf(int index) {
        return "main_tab_" + index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_HOME:
                return new HomepageFragment();
            case TAB_MESSAGE:
                return new MessageFragment();
            case TAB_VIDEO:
                return new VideoListFragment();
            case TAB_FOLLOW:
                return new FollowFragment();
            // Index 4 and any other value fall through to PersonFragment; showTab's range check
            // keeps out-of-range indices from reaching here.
            default:
                return new PersonFragment();
        }
    }

    /**
     * 通过标签栏切换，同时刷新标签的选中样式。
     */
    private void selectTab(int index) {
        // Selecting the current tab does nothing. Any other tab updates the bar's selection and
        // rebuilds it before switching fragments.
        if (index == currentTab) {
            return;
        }
        mTabLayout.setSelectedPos(index);
        mTabLayout.buildTabs();
        showTab(index);
    }

    private void showTab(int index) {
        // Out-of-range indices are ignored, so the array access below stays in bounds.
        if (index < 0 || index >= fragments.length) {
            return;
        }
        if (currentTab == -1) {
            mTabLayout.setSelectedPos(index);
            mTabLayout.buildTabs();
        }
        int previous = currentTab;
        // 先更新位置，视频页 Fragment 在显示回调中读取它
        currentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hides every other added fragment in the same transaction, so only the chosen tab stays
        // visible.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }
        // A fragment that is already added is only shown. Otherwise it is added with its tag so
        // that restoreFragments can find it after recreation.
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_main, fragments[index], tagOf(index));
        }
        // Allows committing after the state is saved, for example when an event arrives in the
        // background, instead of throwing; such a change may not survive restoration.
        ft.commitAllowingStateLoss();

        // Leaving the video tab pauses playback. Entering it from another tab, for example 0 to 2,
        // posts the start and tag events, but a launch that opens straight on tab 2 (previous -1)
        // posts neither.
        if (previous == TAB_VIDEO && index != TAB_VIDEO) {
            EventBus.getDefault().post(new PauseEvent());
        }
        if (index == TAB_VIDEO && previous != -1 && previous != TAB_VIDEO) {
            EventBus.getDefault().post(new StartVideoEvent());
            EventBus.getDefault().post(new UserTagVideoEvent());
        }
        // The banner is meant for tabs other than messages, so opening messages hides it.
        if (index == TAB_MESSAGE) {
            llUnreadInfo.setVisibility(View.GONE);
        }
    }

    /* ---------- 未读消息 ---------- */

    private void updateUnreadCount(int count) {
        // Counts above 99 show "99+", so 150 reads "99+". Zero or less hides the badge.
        if (count > 0) {
            tv_tab.setVisibility(View.VISIBLE);
            tv_tab.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            tv_tab.setVisibility(View.GONE);
        }
    }

    /**
     * 不在消息页时，用顶部提示条提醒未读消息。
     */
    private void showUnreadInfo() {
        // Reads the total from the account database, not from the event's count.
        int unreadCount = AccountDao.getInstance().totalUnread();
        if (unreadCount > 0 && currentTab != TAB_MESSAGE) {
            llUnreadInfo.setVisibility(View.VISIBLE);
            tvUnreadInfo.setText("你有" + unreadCount + "条未读消息，请查看");
        } else {
            llUnreadInfo.setVisibility(View.GONE);
        }
    }

    /**
     * On a tap of the banner or its text, hides the banner and posts UnReadMsgEvent; this activity
     * receives that event too and switches to the message tab. The close icon only hides the
     * banner.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_unread_info:
            case R.id.ll_unread_info:
                llUnreadInfo.setVisibility(View.GONE);
                EventBus.getDefault().post(new UnReadMsgEvent());
                break;
            case R.id.iv_unread_exit:
                llUnreadInfo.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnreadMsgChangedEvent event) {
        // The badge uses the count carried by the event, while the banner re-reads the total from
        // the database.
        updateUnreadCount(event.count);
        showUnreadInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnReadMsgEvent event) {
        // 其他页面点击未读提示后回到这里的消息页
        selectTab(TAB_MESSAGE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        // 关注列表为空时去首页找人
        selectTab(TAB_HOME);
    }

    /* ---------- 来电铃声 ---------- */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RingtoneEvent event) {
        InviteParams invite = event.getRingtone();
        // An event without an invite leaves the state and the ringtone unchanged.
        if (invite == null) {
            return;
        }
        pendingInvite = invite;
        // true 表示声网来电（VideoInviteActivity），false 表示环信命令消息来电（VideoInviteActivity2）
        pendingInviteFromAgora = event.isPlaying();
        // Saves the caller's id as the lock video id, then starts the ringtone.
        UserPreference.setLockVideoId(String.valueOf(invite.remoteUserId));
        AppUtils.playStartMusic(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseRingtoneEvent event) {
        // Clearing the stored invite here keeps onResume from opening an invite screen for a call
        // that was already cancelled.
        pendingInvite = null;
        AppUtils.stopMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUnreadInfo();
        if (pendingInvite != null) {
            // 解锁回到前台后打开来电页面，铃声由来电页面接管
            InviteParams invite = pendingInvite;
            // Cleared before navigating, so a later resume does not open the same invite again.
            pendingInvite = null;
            ActivityNavigator.getInstance().startActivityWithParcelable(this,
                    pendingInviteFromAgora ? VideoInviteActivity.class : VideoInviteActivity2.class, invite);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses video only when the activity leaves the foreground while the video tab is
        // current.
        if (currentTab == TAB_VIDEO) {
            EventBus.getDefault().post(new PauseEvent());
        }
    }

    /* ---------- 通话结束、退出 ---------- */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishVideoToChatActivityEvent event) {
        // 通话结束后回到与对方的聊天
        if (event.getUserId() <= 0 || TextUtils.isEmpty(event.getAccount())) {
            // Without a positive user id and an account, no chat is opened.
            return;
        }
        ActivityNavigator.getInstance().startActivityWithParcelable(this, ChatActivity.class,
                new ChatParams(event.getUserId(), event.getAccount(), event.getNickname(), event.getAvatarUrl(), event.getType()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /* ---------- SearchContract.SearchView ---------- */

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onReceive(String msg) {
        ToastUtils.showToast(this, msg);
    }

    /**
     * 每日热门用户：列表中有用户时弹出批量打招呼。
     */
    @Override
    public void showSearchUsers(List<SearchUser> searchUserList) {
        // Shows no dialog for an empty list or while the activity is finishing.
        if (searchUserList == null || searchUserList.isEmpty() || isFinishing()) {
            return;
        }
        DialogHelper2.showSayHelloDialog(this, searchUserList);
    }

    /**
     * 会员状态已写入偏好，通知“我的”页面刷新。
     */
    @Override
    public void showVipState() {
        // The presenter has already written the VIP state to preferences; this only posts
        // RefreshEvent.
        EventBus.getDefault().post(new RefreshEvent());
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetworkRestored() {
    }
}
