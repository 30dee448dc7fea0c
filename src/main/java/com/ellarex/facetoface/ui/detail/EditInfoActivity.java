/*
 * Edits the signed-in user's profile. initViews creates a UserInfoPresenter and an AlbumPresenter,
 * each wired to an anonymous view object, and initData asks the first presenter to load the
 * profile and the introduction. Loaded values arrive through infoView's show callbacks and fill
 * the text views. Each row's dialog writes its confirmed choice straight into those same views,
 * and infoView's getters read them back when the presenter saves. The back row and the back key
 * both call save. The saving flag blocks overlapping saves, and the screen finishes when stopVideo
 * reports success.
 */
package com.ellarex.facetoface.ui.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.VideoOrImage;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.event.RecordImageEvent;
import com.ellarex.facetoface.event.UnReadMsgEvent;
import com.ellarex.facetoface.ui.detail.banner.Banner;
import com.ellarex.facetoface.ui.detail.banner.listener.OnPageListener;
import com.ellarex.facetoface.ui.detail.banner.loader.GlideImageLoader;
import com.ellarex.facetoface.ui.detail.contract.ActivityContract;
import com.ellarex.facetoface.ui.detail.contract.VideoContract;
import com.ellarex.facetoface.ui.detail.presenter.AlbumPresenter;
import com.ellarex.facetoface.ui.detail.presenter.UserInfoPresenter;
import com.ellarex.facetoface.ui.dialog.AgeSelectDialog;
import com.ellarex.facetoface.ui.dialog.DialogHelper;
import com.ellarex.facetoface.ui.dialog.EditDoubleButtonListener;
import com.ellarex.facetoface.ui.dialog.OneWheelDialog;
import com.ellarex.facetoface.params.VideoParams;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SnackbarUtils;
import com.ellarex.library.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑资料：顶部轮播显示视频秀、头像和相册，可编辑相册（拖动排序、上传、替换、视频秀），
 * 修改昵称、年龄、身高、体重、情感状态、星座和个性签名；返回时保存。
 * <p>
 * UserInfoPresenter 通过 VideoView2 的各个方法读写资料：getUserId=昵称、getTargetUid=年龄、
 * getVideoUrl2=身高、getAvatarUrl=体重、getNickname=情感状态、getPhotoId=星座、getSource=签名。
 */
public class EditInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * None of these views is assigned in this class. initUnreadInfo (run from initViews) and the
     * click handlers dereference them, so they must be bound by the time initViews runs.
     */
    RelativeLayout mLlRoot;
    RelativeLayout rl_sex;
    RelativeLayout rl_back;
    Banner banner;
    RelativeLayout rl_album;
    RelativeLayout rl_nickname;
    /**
     * et_nickname holds the editable nickname. save checks it and getUserId returns it, while
     * tv_nickname only mirrors it in the header.
     */
    TextView et_nickname;
    RelativeLayout rl_height;
    TextView tv_height;
    RelativeLayout rl_marital_status;
    TextView tv_marital_status;
    RelativeLayout rl_weight;
    TextView tv_weight;
    RelativeLayout rl_sign;
    TextView tv_sign;
    RelativeLayout rl_toobar;
    TextView tv_nickname;
    TextView tv_id;
    TextView tv_age;
    TextView tv_sex;
    /**
     * tv_age keeps the bare number that seeds the age picker. tv_age2 shows the same number with
     * the 岁 suffix and is the one read on save.
     */
    TextView tv_age2;
    TextView tv_height2;
    /**
     * Filled only by showEducation. No dialog on this screen changes it.
     */
    TextView tv_status;
    EditText et_ownwords;
    RelativeLayout rl_age;
    TextView tv_tag1;
    TextView tv_tag2;
    TextView tv_tag3;
    LinearLayout ll_tag;
    TextView tvUnreadInfo;
    ImageView ivUnreadExit;
    LinearLayout llUnreadInfo;

    /**
     * Wheel choices for relationship status. The chosen label is stored as-is in tv_marital_status
     * and read back as that text.
     */
    private static final String[] MARITAL_STATUS = {"单身", "恋爱中", "已婚", "离异", "保密"};
    /**
     * Fallback list of the twelve signs, used by signList only when AppUtils.getChineseSignList
     * yields no values.
     */
    private static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    private UserInfoPresenter presenter;
    private AlbumPresenter albumPresenter;
    private Dialog albumDialog;
    /**
     * Set in initPopupWindow and cleared in stopVideo or playVideo. While it is true, save returns
     * at once, so repeated back presses send only one request.
     */
    private boolean saving;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_info;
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
        // Both presenters are created here because initData and the click handlers call into them.
        // infoView and albumView are field initializers, so they already exist at this point.
        presenter = new UserInfoPresenter(infoView);
        albumPresenter = new AlbumPresenter(albumView);
        initUnreadInfo();
    }

    @Override
    protected void initData() {
        // Starts both loads. The results come back through infoView's show callbacks.
        presenter.loadUserInfo();
        presenter.loadIntroduction();
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
        rl_album.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_age.setOnClickListener(this);
        rl_height.setOnClickListener(this);
        rl_weight.setOnClickListener(this);
        rl_marital_status.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
    }

    private void initUnreadInfo() {
        // Reads the unread total once, during setup. For a count of 3 the banner reads
        // 你有3条未读消息，请查看; a count of 0 or less hides it.
        int unreadCount = AccountDao.getInstance().totalUnread();
        if (unreadCount > 0) {
            llUnreadInfo.setVisibility(View.VISIBLE);
            tvUnreadInfo.setText("你有" + unreadCount + "条未读消息，请查看");
            tvUnreadInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts UnReadMsgEvent and closes the screen directly, skipping save().
                    EventBus.getDefault().post(new UnReadMsgEvent());
                    finish();
                }
            });
            ivUnreadExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only hides the banner. The unread count is not changed.
                    llUnreadInfo.setVisibility(View.GONE);
                }
            });
        } else {
            llUnreadInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Shared by the nickname and age dialogs. The wheel dialogs fetch their own manager in
        // showWheel.
        FragmentManager fm = getSupportFragmentManager();
        switch (v.getId()) {
            case R.id.edit_info_rl_back:
                save();
                break;
            case R.id.edit_info_rl_album:
                showAlbumDialog();
                break;
            case R.id.edit_info_base_rl_nickname:
                DialogHelper.showEditDoubleButtonDialog(fm, "修改昵称", et_nickname.getText().toString(),
                        "确定", "取消", true, new EditDoubleButtonListener() {
                            @Override
                            public void onCancel(View view) {
                            }

                            @Override
                            public void onConfirm(View view, String edit) {
                                // Rejects empty or whitespace-only input: "  " trims to "", so the
                                // toast shows and the old nickname stays. Accepted input is
                                // trimmed before it fills both nickname views.
                                if (TextUtils.isEmpty(edit) || TextUtils.isEmpty(edit.trim())) {
                                    ToastUtils.showToast(EditInfoActivity.this, "请填写你的昵称");
                                    return;
                                }
                                et_nickname.setText(edit.trim());
                                tv_nickname.setText(edit.trim());
                            }
                        });
                break;
            case R.id.edit_info_base_rl_age:
                // Starts the picker at the current bare age, or at 22 when no age has been loaded
                // yet.
                AgeSelectDialog.show2(fm, TextUtils.isEmpty(tv_age.getText()) ? "22" : tv_age.getText().toString(),
                        new AgeSelectDialog.OnAgeSelectedListener() {
                            @Override
                            public void onAgeSelected(String age) {
                                tv_age.setText(age);
                                // 带单位显示，保存时取前面的数字
                                tv_age2.setText(age + "岁");
                            }
                        });
                break;
            case R.id.edit_info_base_rl_height:
                // Height offers 150cm through 200cm (51 items) and also updates the header copy
                // tv_height2. Weight below offers 40kg through 100kg (61 items) and has no mirror
                // view.
                showWheel("身高", range(150, 200, "cm"), tv_height, tv_height2);
                break;
            case R.id.edit_info_rl_weight:
                showWheel("体重", range(40, 100, "kg"), tv_weight, null);
                break;
            case R.id.edit_info_base_rl_marital_status:
                // Status and sign store the chosen label unchanged, with no mirror view.
                showWheel("情感状态", toList(MARITAL_STATUS), tv_marital_status, null);
                break;
            case R.id.edit_info_rl_sign:
                showWheel("星座", signList(), tv_sign, null);
                break;
        }
    }

    /**
     * Opens a single-wheel dialog over items. On confirm it copies the chosen value into target,
     * and into mirror when one is given. An empty value leaves both unchanged, and cancel does
     * nothing.
     */
    private void showWheel(String title, List<String> items, final TextView target, final TextView mirror) {
        DialogHelper.showAgeSelectDialog(getSupportFragmentManager(), false, items, title, "取消", "确定", true,
                new OneWheelDialog.OnWheelButtonListener() {
                    @Override
                    public void onConfirm(View view, String value) {
                        if (!TextUtils.isEmpty(value)) {
                            target.setText(value);
                            if (mirror != null) {
                                mirror.setText(value);
                            }
                        }
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
    }

    /**
     * Inclusive at both ends, with the unit appended to each number. For example, range(40, 42,
     * "kg") gives 40kg, 41kg, 42kg; if from is greater than to, the list is empty.
     */
    private static List<String> range(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        return list;
    }

    /**
     * Copies the array into a new list, so the static array itself is never handed to a dialog.
     */
    private static List<String> toList(String[] values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    private static List<String> signList() {
        List<String> list = new ArrayList<>();
        // Collects every value of every map in the maps' own iteration order. The keys are
        // ignored.
        for (Map<String, String> map : AppUtils.getChineseSignList()) {
            list.addAll(map.values());
        }
        // Falls back to SIGNS when the maps yield nothing, so the sign wheel always has twelve or
        // more entries.
        return list.isEmpty() ? toList(SIGNS) : list;
    }

    /**
     * 相册编辑窗口：视频秀在头部，照片可拖动排序，点击空位上传，点击照片替换。
     */
    private void showAlbumDialog() {
        // The dialog and its three-column grid are built once and reused. Later openings only show
        // the dialog again and reload the album.
        if (albumDialog == null) {
            RecyclerView recyclerView = new RecyclerView(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setBackgroundColor(0xFFFFFFFF);
            // Converts 8dp to pixels using the screen density; for example, density 3.0 gives 24px
            // on each side.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            recyclerView.setPadding(padding, padding, padding, padding);
            // albumPresenter configures the grid's adapter before the grid is placed in the
            // dialog.
            albumPresenter.setupAdapter(recyclerView);
            albumDialog = new Dialog(this);
            albumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            albumDialog.setContentView(recyclerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = albumDialog.getWindow();
            // getWindow may return null, so the bottom gravity and full-width layout are applied
            // only when a window exists.
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            albumDialog.setCanceledOnTouchOutside(true);
        }
        albumDialog.show();
        // A reload is requested on every opening, not just the first.
        albumPresenter.loadAlbum();
    }

    /**
     * Returns early if a save is already running. The empty check uses the displayed nickname
     * as-is; getUserId trims it when the presenter reads it.
     */
    private void save() {
        if (saving) {
            return;
        }
        if (TextUtils.isEmpty(et_nickname.getText())) {
            ToastUtils.showToast(this, "请填写你的昵称");
            return;
        }
        // The outcome arrives through initPopupWindow, stopVideo and playVideo on infoView.
        presenter.saveUserInfo();
    }

    /**
     * Back never closes the screen by itself. The screen closes when stopVideo calls finish, so a
     * failed save or an empty nickname keeps the user here.
     */
    @Override
    public void onBackPressed() {
        save();
    }

    /**
     * Any RecordImageEvent reloads the banner; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecordImageEvent event) {
        presenter.loadBanner();
    }

    /**
     * UserInfoPresenter 的视图。VideoView2.getUserId 返回 String，与 Context 的同名方法冲突，所以单独实现。
     */
    private final VideoContract.VideoView2 infoView = new VideoContract.VideoView2() {

        // Gives the presenter this activity as its Context.
        @Override
        public Context getContext() {
            return EditInfoActivity.this;
        }

        @Override
        public void onReceive(String msg) {
            // Presenter messages appear as a snackbar anchored on the root layout. albumView
            // forwards its messages here too.
            SnackbarUtils.showMessage(mLlRoot, msg);
        }

        @Override
        public void initPopupWindow() {
            // 保存开始
            saving = true;
            // The loading dialog stays up until stopVideo or playVideo hides it.
            LoadingDialog.show(getSupportFragmentManager());
        }

        @Override
        public void stopVideo() {
            // 保存成功
            saving = false;
            LoadingDialog.hide();
            // Finishing here means the screen closes only after a successful save, not when back
            // is pressed.
            finish();
        }

        @Override
        public void playVideo() {
            // 保存失败
            saving = false;
            // Clearing saving and hiding the dialog lets the user press back again to retry.
            LoadingDialog.hide();
        }

        @Override
        public void showNetworkError() {
            SnackbarUtils.showMessage(mLlRoot, getString(R.string.tip_network_error));
        }

        @Override
        public String getUserId() {
            // Trimmed so that surrounding spaces are not saved.
            return et_nickname.getText().toString().trim();
        }

        @Override
        public String getTargetUid() {
            // Returns the text with the year suffix, e.g. 22岁, not the bare value in tv_age.
            return tv_age2.getText().toString();
        }

        @Override
        public String getVideoUrl2() {
            // Includes the unit, e.g. 170cm, as set by showWeight or the height wheel.
            return tv_height.getText().toString();
        }

        @Override
        public String getAvatarUrl() {
            // Includes the unit, e.g. 55kg, as set by showIncome or the weight wheel.
            return tv_weight.getText().toString();
        }

        @Override
        public String getNickname() {
            // The label exactly as shown, e.g. one of MARITAL_STATUS.
            return tv_marital_status.getText().toString();
        }

        @Override
        public String getPhotoId() {
            // The sign label exactly as shown, taken from signList or loaded through showMarriage.
            return tv_sign.getText().toString();
        }

        @Override
        public String getSource() {
            // Trimmed, and may be empty when only the hint is showing.
            return et_ownwords.getText().toString().trim();
        }

        @Override
        public void showImageList(List<VideoOrImage> images) {
            // Images and videos feed the same banner. Whichever call comes last replaces the
            // banner's items and its page listener.
            showBanner(images);
        }

        @Override
        public void showVideoList(List<VideoOrImage> videos) {
            showBanner(videos);
        }

        private void showBanner(final List<VideoOrImage> items) {
            // A null list leaves the banner as it was.
            if (items == null) {
                return;
            }
            banner.setOnBannerListener(new OnPageListener() {
                @Override
                public void onPageChanged(int position) {
                    // A position past the end of the list yields no item, so nothing opens.
                    VideoOrImage item = position < items.size() ? items.get(position) : null;
                    // Only video items with a non-empty URL open ShortPlayActivity. The video URL
                    // and the bitmap URL are passed as the thumbnail.
                    if (item != null && item.isVideo() && !TextUtils.isEmpty(item.getVideoUrl())) {
                        ActivityNavigator.getInstance().startActivityWithParcelable(EditInfoActivity.this,
                                ShortPlayActivity.class, new VideoParams(item.getVideoUrl(), item.getBitmapUrl()));
                    }
                }
            });
            // Rebuilds the banner with auto play off, loading each item through GlideImageLoader.
            banner.setAutoPlay(false)
                    .setImages(items)
                    .setImageLoader(new GlideImageLoader())
                    .start();
        }

        @Override
        public void showTitle(String introduction) {
            // 没有签名时用注册时的自我介绍作提示
            if (!TextUtils.isEmpty(introduction)) {
                // An empty introduction keeps the current hint.
                et_ownwords.setHint(introduction);
            }
        }

        @Override
        public void showUserInfo(String tag1, String tag2, String tag3) {
            // The three tags are shown together, each filling its own view.
            ll_tag.setVisibility(View.VISIBLE);
            tv_tag1.setText(tag1);
            tv_tag2.setText(tag2);
            tv_tag3.setText(tag3);
        }

        @Override
        public void setDefaultStatusBar() {
            // Hides the whole tag row.
            ll_tag.setVisibility(View.GONE);
        }

        @Override
        public void setFollowed(boolean male) {
            // True shows 男 and false shows 女, each with its own background color.
            tv_sex.setText(male ? "男" : "女");
            rl_sex.setBackgroundColor(male ? 0xFF2F80ED : 0xFFFD698B);
        }

        @Override
        public void showCity(String nickname) {
            // Fills both the header and the editable nickname, so save sees the loaded value even
            // if it is never edited.
            tv_nickname.setText(nickname);
            et_nickname.setText(nickname);
        }

        @Override
        public void showAge(String account) {
            // Prefixes the account with ID:, so 10086 shows as ID:10086.
            tv_id.setText("ID:" + account);
        }

        @Override
        public void showHeight(String age) {
            // Keeps the bare value in tv_age for the picker and adds 岁 for tv_age2, so 22 becomes
            // 22岁.
            tv_age.setText(age);
            tv_age2.setText(age + "岁");
        }

        @Override
        public void showWeight(String height) {
            // Appends cm only when it is missing, so both 170 and 170cm show as 170cm. The value
            // must not be null.
            String text = height.endsWith("cm") ? height : height + "cm";
            tv_height.setText(text);
            tv_height2.setText(text);
        }

        @Override
        public void showIncome(String weight) {
            // Same rule with kg: 55 becomes 55kg, and 55kg stays 55kg.
            tv_weight.setText(weight.endsWith("kg") ? weight : weight + "kg");
        }

        @Override
        public void showJob(String relationship) {
            tv_marital_status.setText(relationship);
        }

        @Override
        public void showMarriage(String sign) {
            tv_sign.setText(sign);
        }

        @Override
        public void showEducation(String status) {
            // Only this callback writes tv_status.
            tv_status.setText(status);
        }

        @Override
        public void showSignature(String signature) {
            // Moves the cursor after the last character when a signature is given.
            et_ownwords.setText(signature);
            if (signature != null) {
                et_ownwords.setSelection(et_ownwords.getText().length());
            }
        }
    };

    /**
     * AlbumPresenter 的视图：加载中显示进度，失败提示网络错误。
     * ActivityView.getFragmentManager 返回 support 包的 FragmentManager，与 Activity 自身的同名方法冲突，所以单独实现。
     */
    private final ActivityContract.ActivityView albumView = new ActivityContract.ActivityView() {
        @Override
        public void showDetail() {
            // Shows the shared loading dialog on the support fragment manager.
            LoadingDialog.show(getSupportFragmentManager());
        }

        @Override
        public void showAlbum() {
            // Hides the loading dialog and shows the network error snackbar through infoView.
            LoadingDialog.hide();
            infoView.showNetworkError();
        }

        @Override
        public void showVideo() {
            // Hides the loading dialog without any message.
            LoadingDialog.hide();
        }

        @Override
        public FragmentManager getFragmentManager() {
            // Returns the support manager that the loading dialog and other dialogs use.
            return getSupportFragmentManager();
        }

        @Override
        public Context getContext() {
            return EditInfoActivity.this;
        }

        @Override
        public void onReceive(String msg) {
            // Reuses infoView so that both presenters show messages the same way.
            infoView.onReceive(msg);
        }
    };

    /**
     * This screen does nothing when the network type changes or the connection comes back.
     */
    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {
    }

    @Override
    protected void onNetworkRestored() {
    }
}
