/*
 * Runs a one-to-one chat screen with the peer described by ChatParams, with ChatPresenter doing
 * the messaging work. The presenter calls back through the ChatContract.ChatView methods here to
 * drive the adapter, the record popup, the input box and the pull-to-refresh spinner. initViews
 * builds the adapter and presenter from chatParams, clears unread state and posts an entry status,
 * and initData then loads history through that presenter. EventBus subscribers react to payment,
 * QA, typing and message-arrival events, and several of them hand work to main-thread Handlers.
 * The per-peer "isQAMsg" preference, mirrored in qaChecked and qaReplied, decides whether the
 * receive button or the input bar is shown.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meizu.cloud.pushsdk.PushManager;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.params.ReportExtra;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.common.DialogHelper;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.CustomCmd;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.PlatformPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishChatActivityEvent;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.event.PaySuccessEvent;
import com.ellarex.facetoface.event.QAEvent;
import com.ellarex.facetoface.event.SeeDetailEvent;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.event.UnreadMsgChangedEvent;
import com.ellarex.facetoface.event.UpdateChatDataEvent;
import com.ellarex.facetoface.ui.detail.ReportActivity;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.NotificationHelper;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.util.UiUtils;
import com.ellarex.library.widget.AutoSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so every bound control shares the one onClick switch, and
 * implements ChatContract.ChatView so ChatPresenter can update this screen.
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener, ChatContract.ChatView {

    /**
     * Created in initViews only when chatParams is non-null; every listener, lifecycle method and
     * subscriber below that uses it without a check depends on that having happened.
     */
    private ChatPresenter chatPresenter;

    @BindView(R.id.chat_more)
    ImageView mIvMore;
    @BindView(R.id.chat_send)
    Button mBtnSend;
    @BindView(R.id.chat_text_input)
    EditText mEtInput;
    @BindView(R.id.chat_refresh)
    AutoSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.chat_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.chat_more_container)
    LinearLayout mLlMore;
    @BindView(R.id.chat_album)
    TextView mTvAlbum;
    @BindView(R.id.chat_root)
    RelativeLayout mRlRoot;
    @BindView(R.id.chat_camera)
    TextView mTvCamera;

    @BindView(R.id.chat_switch)
    ImageView mIvSwitch;
    @BindView(R.id.chat_voice)
    Button mBtnVoiceSend;
    @BindView(R.id.chat_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.chat_activity_rl_set)
    RelativeLayout rl_set;
    @BindView(R.id.chat_activity_btn_receive)
    Button btn_receive;
    @BindView(R.id.chat_activity_tv_nickname)
    TextView tv_name;
    @BindView(R.id.chat_activity_tv_writting)
    TextView tv_writting;
    @BindView(R.id.tv_report)
    TextView tvReport;
    @BindView(R.id.chat_activity_btn_wite_report)
    Button btn_wite_report;
    @BindView(R.id.rl_caht_report)
    RelativeLayout rlCahtReport;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ic_caht_report_exit)
    ImageView ivCahtReportExit;

    @BindView(R.id.chat_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.chat_activity_iv_send_gifts)
    ImageView iv_send_gifts;
    @BindView(R.id.chat_activity_bottom_view)
    TextView view;

    /**
     * Stays null until setReportVisibility first builds the record popup and calls
     * initVoiceAnimation, which is why the voice-button touch handler checks it for null before
     * starting or stopping it.
     */
    AnimationDrawable voiceAnimation;
    /**
     * Counts whole seconds while the voice button is held: ACTION_DOWN resets it to 0, and each
     * what=666 tick on voiceTimerHandler adds one.
     */
    private int recordSeconds = 0;
    private boolean pendingGift = false;
    /**
     * Starts at 0, so the first gift tap always passes the 1000 ms gap check in onClick.
     */
    private long lastGiftClickTime = 0;
    private PopupWindow recordPopup;
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    private boolean initialized2;
    private ChatParams chatParams;
    /**
     * Minimum gap of 5000 ms between "writting" command messages sent from the text watcher.
     * lastWritingSentTime starts at object creation, so a keystroke 3 s after creation sends
     * nothing (3000 > 5000 is false), a keystroke at 6 s sends, and the next one can send only
     * after 11 s.
     */
    public int writingInterval = 1000 * 5;
    public long lastWritingSentTime = System.currentTimeMillis();
    /**
     * Main-thread Handler, created with the activity, shared by two users: what=666 drives the
     * recording timer, and any other what value is forwarded to the presenter. updateProgress and
     * handleMessage2 feed it messages.
     */
    private Handler voiceTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 666) {
                // 录音计时，每秒加一
                recordSeconds++;
                // Re-arms itself each second until ACTION_UP or ACTION_CANCEL calls
                // removeMessages(666). Holding the button for 3.5 s therefore leaves recordSeconds
                // at 3.
                voiceTimerHandler.sendEmptyMessageDelayed(666, 1000);
            } else {
                if (chatPresenter != null)
                    chatPresenter.handleMessage(msg);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat;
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
        // The cast throws ClassCastException for any other Parcelable type. initViews, the click
        // handlers and the subscribers all read the stored chatParams.
        this.chatParams = (ChatParams) params;
    }

    @Override
    protected View getStateTargetView() {
        return mSwipeRefreshLayout;
    }

    @Override
    protected void initViews() {
        PushManager.clearNotification(BaseApplication.getAppContext());
        // Starts an IM login with the stored credentials when not already logged in; autoLogin
        // retries on failure.
        if (!HyphenateHelper.getInstance().isLoggedIn()) {
            autoLogin();
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // Vertical and not reversed, so the last adapter position is the bottom of the list;
        // scrollToBottom relies on this.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        if (chatParams != null) {
            Log.e("AAAAAA", "isFirstIntoChat=" + !UserPreference.isFirstIntoChat("" + chatParams.userId) + PlatformPreference.getKeyFid().equals("3010001") + (chatParams.userId != 10000));
            // Shows the report banner and tvReport, and hides ivMore, only when isFirstIntoChat is
            // false for this peer, the platform fid equals "3010001", and the peer id is not
            // 10000. It then calls setFirstIntoChatActivity for the peer. A visible tvReport also
            // changes what the settings button opens in onClick.
            if (!UserPreference.isFirstIntoChat("" + chatParams.userId) && (PlatformPreference.getKeyFid().equals("3010001")) && (chatParams.userId != 10000)) {
                UserPreference.setFirstIntoChatActivity("" + chatParams.userId);
                ivMore.setVisibility(View.GONE);
                tvReport.setVisibility(View.VISIBLE);
                rlCahtReport.setVisibility(View.VISIBLE);
            }
            // The adapter gets the peer's avatar, account, nickname and id (as a string) plus the
            // fragment manager.
            chatAdapter = new ChatAdapter(this, chatParams.avatarUrl, chatParams.account, chatParams.nickname, chatParams.userId + "", getSupportFragmentManager());
            mRecyclerView.setAdapter(chatAdapter);
            chatPresenter = new ChatPresenter(this, chatParams.account, chatParams.userId, chatParams.nickname, chatParams.avatarUrl, 1);
            chatPresenter.initAudioDir();
            tv_name.setText(chatParams.nickname);

            // The gift icon is hidden when gifts are turned off in preferences or the peer is
            // 10000. Otherwise it keeps its layout visibility only for VIP or anchor users.
            if (UserPreference.isHideGift() || chatParams.userId == 10000) {
                iv_send_gifts.setVisibility(View.GONE);
            } else {
                if (!UserPreference.isVip() && !UserPreference.isAnchor()) {
                    iv_send_gifts.setVisibility(View.GONE);
                }
            }
            // The notification id is the peer's user id cast to int, which keeps only the low 32
            // bits of the long.
            NotificationHelper.getInstance(this).cancel((int) chatParams.userId);

            // Marks all IM conversations read only when the local account store reports zero total
            // unread.
            if (AccountDao.getInstance().totalUnread() == 0) {
                HyphenateHelper.getInstance().markAllConversationsRead();
            }
            EventBus.getDefault().post(new UnreadMsgChangedEvent(HyphenateHelper.getInstance().getUnreadMessageCount2()));

            // For each stored user whose account matches the peer (null entries are skipped),
            // sends a read report if that user had unread messages, then clears its unread count
            // and marks it read.
            List<HuanXinUser> userList = AccountDao.getInstance().listUsers();
            if (userList != null && userList.size() > 0) {
                for (HuanXinUser item : userList) {
                    if (item == null)
                        continue;
                    if (item.getAccount().equals(chatParams.account)) {
                        int uMsgNum = AccountDao.getInstance().findUser(item.getHxId()).getMsgNum();
                        if (uMsgNum > 0) {
                            chatPresenter.sendReport(String.valueOf(chatParams.userId));
                        }
                        AccountDao.getInstance().clearUnread(item);
                        AccountDao.getInstance().markRead(item, true);
                    }
                }
            }
            if (chatParams.userId == 10000) {
                rl_set.setVisibility(View.GONE);
            }
        }
        initialized2 = true;
        // Message 1 makes uiHandler call showPopup(true) and message 2 makes it call hidePopup.
        // Posting defers both until after initViews returns.
        if (DateTimeUtils.isYejiaoActive()) {
            uiHandler.sendEmptyMessage(1);
        } else {
            if (!DateTimeUtils.isYejiaoActive()) {
                uiHandler.sendEmptyMessage(2);
            }
        }
        chatPresenter.checkBlocked();

        // Stores the peer account and status 0; onDestroy later writes status 1, so the stored
        // status tells whether this screen is still alive.
        saveChatState();
        // Reports status "24" for this peer on entry; the receive button reports "26".
        sendPopupReply("" + chatParams.userId, "24");
    }

    private void saveChatState() {
        DataPreference.saveChatActivityAccount(chatParams.account);
        DataPreference.saveChatActivityStatus(0);
    }

    @Override
    protected void initListeners() {
        mIvSwitch.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mTvAlbum.setOnClickListener(this);
        mTvCamera.setOnClickListener(this);
        mRlRoot.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_set.setOnClickListener(this);
        btn_receive.setOnClickListener(this);
        iv_send_gifts.setOnClickListener(this);
        ivCahtReportExit.setOnClickListener(this);
        // Argument is in pixels: the pull needs 250 px of travel before onRefresh fires.
        mSwipeRefreshLayout.setDistanceToTriggerSync(250);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner started by the pull is stopped when the presenter calls
                // hideMoreMenu.
                chatPresenter.refreshHistory();
            }
        });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Swaps the send button and the more icon: with text, send is shown, enabled and
                // in the main colour; with empty text, the more icon comes back and send is
                // disabled and grey.
                if (mEtInput.getText().length() > 0) {
                    mBtnSend.setVisibility(View.VISIBLE);
                    mIvMore.setVisibility(View.GONE);
                    mBtnSend.setEnabled(true);
                    mBtnSend.setTextColor(getResources().getColor(R.color.main_color));
                    mBtnSend.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_rectangle_gray_border2));
                } else {
                    mBtnSend.setVisibility(View.GONE);
                    mIvMore.setVisibility(View.VISIBLE);
                    mBtnSend.setEnabled(false);
                    mBtnSend.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_rectangle_gray_border));
                    mBtnSend.setTextColor(getResources().getColor(R.color.drak_gray));
                }

                // Sends a throttled "writting" command to the peer so their side can show a typing
                // label; see writingInterval for the timing.
                if (System.currentTimeMillis() - lastWritingSentTime > writingInterval) {
                    // 发送指令消息
                    HyphenateHelper.getInstance().sendCmdMessage(chatParams.account, "writting", 1);
                    lastWritingSentTime = System.currentTimeMillis();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mBtnVoiceSend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action consumes the whole gesture, so the button's own
                // click handling never runs. UP and CANCEL are handled the same way, so an
                // interrupted gesture still ends the recording.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 开始录音或更新状态，并开启动画
                        mBtnVoiceSend.setText(getString(R.string.chat_loose_to_end));
                        // The presenter starts or updates recording, and it can show the record
                        // popup through setReportVisibility, which creates voiceAnimation on first
                        // use.
                        chatPresenter.onVoicePressed();
                        recordSeconds = 0;
                        if (voiceAnimation != null) {
                            voiceAnimation.start();
                        }
                        // The first tick comes 1 s after the press, so a press released in under a
                        // second leaves recordSeconds at 0.
                        voiceTimerHandler.sendEmptyMessageDelayed(666, 1000);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 取消或发送，并停用计时器和动画
                        mBtnVoiceSend.setText(getString(R.string.chat_press_to_speak));
                        chatPresenter.onVoiceReleased();
                        if (voiceAnimation != null && voiceAnimation.isRunning()) {
                            voiceAnimation.stop();
                        }
                        // Stops the timer; recordSeconds keeps its last value until the next
                        // press.
                        voiceTimerHandler.removeMessages(666);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 显示取消视图，先停用动画，再动态播放按键对应的视图变化
                        if (voiceAnimation != null && voiceAnimation.isRunning()) {
                            voiceAnimation.stop();
                        }
                        // The presenter gets the raw event, so it can switch the popup to its
                        // cancel view (setReportVisibility(2)) based on where the finger is.
                        chatPresenter.onVoiceMove(event);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 取消或发送，并停用计时器和动画
                        mBtnVoiceSend.setText(getString(R.string.chat_press_to_speak));
                        chatPresenter.onVoiceReleased();
                        if (voiceAnimation != null && voiceAnimation.isRunning()) {
                            voiceAnimation.stop();
                        }
                        voiceTimerHandler.removeMessages(666);
                        break;
                }
                return true;
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard. MOVE blocks the refresh layout from
                // taking over the gesture and UP releases the block, and returning false lets the
                // RecyclerView still scroll.
                AppUtils.hideKeyboard(ChatActivity.this, mEtInput);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefreshLayout.requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        mSwipeRefreshLayout.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        mEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch event on the input, whether down, move or up, posts what=100 after
                // 250 ms. Because 100 is not 666, voiceTimerHandler forwards it to the presenter.
                // Returning false keeps normal focus and cursor handling.
                updateProgress(250, 100);
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh stays enabled only while the first attached child's top edge is
                // at or below the list top, or while the list has no children (top stays 0), so
                // the pull does not fire in the middle of the history.
                int top = 0;
                if (null != mRecyclerView && mRecyclerView.getChildCount() != 0) {
                    top = mRecyclerView.getChildAt(0).getTop();
                }
                mSwipeRefreshLayout.setEnabled(top >= 0);
            }
        });
    }

    @Override
    public void setUnreadCount(int count) {
        if (!UserPreference.isVip() && !UserPreference.isAnchor() && chatParams.userId != 10000) {
            if (count > 2) {
                btn_receive.setVisibility(View.VISIBLE);
                btn_wite_report.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
            } else {
                qaChecked = SharedPrefsUtils.getBoolean2(this, "isQAMsg", "" + chatParams.userId, false);
                if (qaChecked) {
                    qaReplied = true;
                    btn_receive.setVisibility(View.GONE);
                    btn_wite_report.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_root:
                mEtInput.clearFocus();
                break;
            case R.id.chat_activity_rl_back:
                if (chatParams != null) {
                    // Persists the QA state under this peer's "isQAMsg" key, which setUnreadCount
                    // reads back on the next visit.
                    if (qaReplied) {
                        SharedPrefsUtils.putBoolean2(this, "isQAMsg", "" + chatParams.userId, true);
                    } else {
                        if (qaChecked) {
                            SharedPrefsUtils.putBoolean2(this, "isQAMsg", "" + chatParams.userId, false);
                        }
                    }
                }
                // Returns to MainActivity when MainActivity.initPopupWindow() is true, otherwise
                // just closes; onBackPressed makes the same choice.
                if (MainActivity.initPopupWindow()) {
                    ActivityNavigator.getInstance().startActivityAndFinish(this, MainActivity.class);
                } else {
                    finish();
                }
                break;
            case R.id.chat_activity_rl_set:
                if (chatParams != null) {
                    // While tvReport is visible (the first-visit case set up in initViews),
                    // settings opens the report screen directly; otherwise it shows the
                    // report/block dialog.
                    if (tvReport.getVisibility() == View.VISIBLE) {
                        ActivityNavigator.getInstance().startActivityWithParcelable(ChatActivity.this, ReportActivity.class, new ReportExtra(String.valueOf(chatParams.userId)));
                    } else {
                        DialogHelper2.showReportBlockDialog(ChatActivity.this, String.valueOf(chatParams.userId));
                    }
                }
                break;
            case R.id.ic_caht_report_exit:
                rlCahtReport.setVisibility(View.GONE);
                break;
            case R.id.chat_switch:
                // Voice input is refused for peer 10000 with a toast; for everyone else the
                // selected state of mIvSwitch marks voice mode.
                if (chatParams.userId != 10000) {
                    mLlMore.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(this, mEtInput);
                    mIvSwitch.setSelected(!mIvSwitch.isSelected());
                    if (mIvSwitch.isSelected()) {
                        mBtnVoiceSend.setText(getString(R.string.chat_press_to_speak));
                        mBtnVoiceSend.setVisibility(View.VISIBLE);
                        mEtInput.setVisibility(View.GONE);
                        mBtnSend.setEnabled(false);
                        mBtnSend.setTextColor(getResources().getColor(R.color.drak_gray));
                    } else { // 切换输入文字视图
                        mBtnVoiceSend.setVisibility(View.GONE);
                        mEtInput.setVisibility(View.VISIBLE);
                        // When leaving voice mode, the send button state is restored to match the
                        // text already typed, as the text watcher would set it.
                        if (mEtInput.getText().length() > 0) {
                            mBtnSend.setEnabled(true);
                            mBtnSend.setTextColor(getResources().getColor(R.color.main_color));
                        } else {
                            mBtnSend.setEnabled(false);
                            mBtnSend.setTextColor(getResources().getColor(R.color.drak_gray));
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.not_chat_kefu_voice), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.chat_more:
                // 切换更多面板
                AppUtils.hideKeyboard(this, mEtInput);
                // Toggles the more panel. When opening it, the keyboard is hidden first and the
                // panel appears 300 ms later.
                if (mLlMore.isShown()) {
                    mLlMore.setVisibility(View.GONE);
                    mEtInput.requestFocus();
                } else {
                    mEtInput.clearFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLlMore.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
                break;
            case R.id.chat_send:
                // 发送文字信息
                chatPresenter.sendText();
                break;
            case R.id.chat_album:
                // 发送图片（从相册）信息
                mLlMore.setVisibility(View.GONE);
                chatPresenter.pickPhoto(false);
                break;
            case R.id.chat_camera:
                // 发送图片（拍照）信息
                mLlMore.setVisibility(View.GONE);
                chatPresenter.pickPhoto(true);
                break;
            case R.id.chat_activity_btn_receive:
                // Reports status "26", then opens recharge. A later PaySuccessEvent hides this
                // button through receiveHandler.
                sendPopupReply("" + chatParams.userId, "26");

                ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1", 0, 6));

                break;
            case R.id.chat_activity_iv_send_gifts:
                if (chatParams != null) {
                    // Throttles the gift dialog to one opening per 1000 ms. Taps at 0 ms and 600
                    // ms open it once; a tap at 1200 ms opens it again.
                    if (System.currentTimeMillis() - lastGiftClickTime > 1000) {
                        lastGiftClickTime = System.currentTimeMillis();
                        DialogHelper.showGiveGiftDialog(this, String.valueOf(chatParams.userId), chatParams.account, chatParams.avatarUrl, chatParams.nickname, 0, false, 3);
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        chatPresenter.loadHistory();
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataPreference.saveChatActivityStatus(1);
        chatPresenter.stopAudio();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String message) {
        SnackbarUtils.showMessage(mRlRoot, message);
    }

    @Override
    public void setReportVisibility(int visibility) {
        if (recordPopup == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_chat_record, null);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 弹出显示view的popupWindow
            recordPopup = new PopupWindow(view, width, height, true);
            // ColorDrawable(0) gives the popup a fully transparent background.
            recordPopup.setBackgroundDrawable(new ColorDrawable(0));
            if (recordPopup != null) {
                initVoiceAnimation((ImageView) recordPopup.getContentView().findViewById(R.id.popup_record_iv_duration));
            }
        }
        View recordPopupView = recordPopup.getContentView();
        if (recordPopupView != null) {
            LinearLayout llRecord = (LinearLayout) recordPopupView.findViewById(R.id.popup_recording_container);
            LinearLayout llRecordCancel = (LinearLayout) recordPopupView.findViewById(R.id.popup_recording_container_cancle);
            switch (visibility) {
                case 0:
                    llRecord.setVisibility(View.GONE);
                    llRecordCancel.setVisibility(View.GONE);
                    break;
                case 1:
                    llRecord.setVisibility(View.VISIBLE);
                    llRecordCancel.setVisibility(View.GONE);
                    break;
                case 2:
                    llRecord.setVisibility(View.GONE);
                    llRecordCancel.setVisibility(View.VISIBLE);
                    break;
            }
        }
        recordPopup.showAtLocation(mRlRoot, Gravity.CENTER, 0, 0);
    }

    @Override
    public void setDefaultStatusBar() {
        if (recordPopup != null && recordPopup.isShowing())
            recordPopup.dismiss();
    }

    @Override
    public String initPopupWindow() {
        return mEtInput.getText().toString();
    }

    @Override
    public void showMoreMenu() {
        mEtInput.setText("");
    }

    @Override
    public void hideMoreMenu() {
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showResult(boolean error, String message) {
        // Shows the base empty or error state on the refresh layout, with a retry click that asks
        // the presenter to schedule loading the latest messages.
        super.showEmpty(error, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatPresenter.scheduleLoadLatest();
            }
        });
    }

    @Override
    public void scrollToBottom() {
        // Closes the more panel and jumps to the newest item, the last adapter position.
        mLlMore.setVisibility(View.GONE);
        layoutManager.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    public ChatAdapter getAdapter() {
        return chatAdapter;
    }

    @Override
    public void updateProgress(long when, int what) {
        voiceTimerHandler.sendEmptyMessageDelayed(what, when);
    }

    @Override
    public void handleMessage2(Message message) {
        voiceTimerHandler.sendMessage(message);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(context, message);
    }

    //更新聊天adapter数据
    @Subscribe
    public void onEvent(UpdateChatDataEvent event) {
        // Sends the event's chat id as raw text, and only when the id is non-empty and chatParams
        // exists.
        if (event != null && !TextUtils.isEmpty(event.getChatId()) && chatParams != null) {
            chatPresenter.sendRawText(event.getChatId());
        }
    }

    //finish聊天页面
    @Subscribe
    public void onEvent(FinishChatActivityEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(SeeDetailEvent event) {
        // Peer 10000 has no detail page; for others, opens the detail screen and sends detail flag
        // "1".
        if (chatParams != null && chatParams.userId != 10000) {
            ActivityNavigator.getInstance().startActivityWithParcelable(context, UserDetailActivity.class, new UserDetailParams(String.valueOf(chatParams.userId)));
            AppUtils.sendDetailFlag("" + chatParams.userId, "1");
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            receiveVisible = loading;
            if (qaReplied) {
                btn_receive.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
            } else {
                ll_bottom.setVisibility(View.GONE);
                btn_receive.setVisibility(View.VISIBLE);
            }
        }
    }

    //环信信息通知
    @Subscribe
    public void onEvent(MessageArrive arrive) {
        // The event payload is compared with the peer id as a string, so messages from other chats
        // are ignored. A match reloads history, reports the read, clears unread, and puts the
        // nickname back in place of the typing label.
        if (arrive.getMessage().equals(String.valueOf(chatParams.userId))) {
            chatPresenter.loadHistory();
            chatPresenter.sendReport(String.valueOf(chatParams.userId));

            AccountDao.getInstance().clearUnread(AccountDao.getInstance().findUser(arrive.getMessage()));

            tv_name.setVisibility(View.VISIBLE);
            tv_writting.setVisibility(View.GONE);
            Log.e("BBBBB", "tv_writting隐藏");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HyphenateHelper.getInstance().disableNotify();
        if (chatParams != null) {
            chatPresenter.updateSendPermission(chatParams.userId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HyphenateHelper.getInstance().enableNotify();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (MainActivity.initPopupWindow()) {
            ActivityNavigator.getInstance().startActivityAndFinish(this, MainActivity.class);
        } else {
            finish();
        }
    }

    /**
     * Becomes true once the QA is answered or the stored isQAMsg flag is true; setLoading and
     * onClick read it to choose between the input bar and the receive button.
     */
    private boolean qaReplied = false;
    /**
     * Last value read from the stored isQAMsg flag in setUnreadCount.
     */
    private boolean qaChecked = false;
    /**
     * Main-thread Handler for the popup: what=1 calls showPopup(true) and what=2 calls hidePopup.
     * NettyMessage events also post what=1, so each one shows the popup, and their obj is not
     * read.
     */
    private Handler uiHandler = new Handler() {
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

    @Subscribe
    public void onEvent(QAEvent event) {
        if (!this.isFinishing()) {
            btn_receive.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            qaReplied = true;
            SharedPrefsUtils.putBoolean2(this, "isQAMsg", "" + chatParams.userId, true);
            DialogHelper.showQaReceiveDialog(this, event.getQaMessage(), event.getUserAccount(), event.getGuid(), event.getQaMsg(), view);
        }
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }

    @Subscribe
    public void onEvent(NettyMessage netMessage) {
        // Message.obtain takes a Message from the pool; sending it through uiHandler moves the
        // work to the main thread whatever thread posted the event.
        Message message = Message.obtain();
        message.obj = netMessage;
        message.what = 1;
        uiHandler.sendMessage(message);
    }

    @Override
    protected void hidePopup() {
        super.hidePopup();
    }

    @Override
    protected void showPopup(boolean send) {
        super.showPopup(send);
    }

    private boolean receiveVisible = true;

    @Subscribe
    public void onEvent(CustomCmd msg) {
        if (msg != null) {
            Message message = new Message();
            message.obj = msg;
            writingHandler.sendMessage(message);
        }
    }

    /**
     * Shows the typing label in place of the nickname for 5 s, only for commands from this peer.
     * Each command schedules its own reset and none is cancelled, so commands at 0 s and 3 s show
     * the label until 5 s; the reset at 8 s then changes nothing.
     */
    private Handler writingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CustomCmd cmd = (CustomCmd) msg.obj;
            if (cmd.getSendUserAccount().equals(chatParams.account)) {
                tv_writting.setVisibility(View.VISIBLE);
                tv_name.setVisibility(View.GONE);
                Log.e("BBBBB", "tv_writting显示");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_name.setVisibility(View.VISIBLE);
                        tv_writting.setVisibility(View.GONE);
                        Log.e("BBBBB", "tv_writting隐藏");
                    }
                }, 1000 * 5);
            }
        }
    };

    @Subscribe
    public void onEvent(PaySuccessEvent event) {
        receiveHandler.sendEmptyMessage(1);
    }

    /**
     * Counts failed IM logins and is never reset. Failures 1 to 3 each retry, and the fourth
     * stops, so there are at most four attempts.
     */
    private int loginRetryCount = 0;

    /**
     * On any message, hides the receive button and shows the input bar.
     */
    private Handler receiveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            receiveVisible = false;
            btn_receive.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chatParams != null) {
                if (qaReplied) {
                    SharedPrefsUtils.putBoolean2(this, "isQAMsg", "" + chatParams.userId, true);
                } else {
                    if (qaChecked) {
                        SharedPrefsUtils.putBoolean2(this, "isQAMsg", "" + chatParams.userId, false);
                    }
                }
            }
            finish();
        }
        return false;
    }

    /**
     * Reports the given status for the peer through updateUserTags, with the current user's id and
     * "1"; both result callbacks ignore what they get.
     */
    private static void sendPopupReply(String personDetailUserAccount, String status) {
        ApolloApi.updateUserTags(UserPreference.getId(), personDetailUserAccount, status, "1", new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean hasMore) {}

            @Override
            public void onStringResult(String json, boolean hasMore) {}
        });
    }

    /**
     * Logs in with the stored account and password; onLoginFailed calls this method again until
     * loginRetryCount reaches 4.
     */
    private void autoLogin() {
        HyphenateHelper.getInstance().login2(UserPreference.getAccount(), UserPreference.getPassword(), new HyphenateHelper.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.e("AAAAAAA", "onSussess: 登录成功---------======登录次数" + loginRetryCount);
            }

            @Override
            public void onLoginFailed() {
                Log.e("AAAAAAA", "onFailed: 登录失败---------======" + loginRetryCount);
                loginRetryCount++;
                if (loginRetryCount < 4) {
                    autoLogin();
                }
            }
        });
    }

    /**
     * Builds voiceAnimation from the four recording frames through UiUtils and shows it in the
     * popup's duration image; the touch handler then starts and stops it.
     */
    private void initVoiceAnimation(ImageView iv_sound) {
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_1));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_2));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_3));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.msg_record_voice_4));
        voiceAnimation = UiUtils.createAnimationDrawable(drawables, true, 150);
        iv_sound.setImageDrawable(voiceAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
