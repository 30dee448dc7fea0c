/*
 * Drives the personal center tab: it shows the user's avatar, name, ID, balance, VIP days, rates
 * and verification state, and routes taps on its rows to other screens. initData builds a
 * ProfilePresenter, which loads album, data, switches, profile and check status and reports back
 * through the view-contract methods here; those callbacks fill text, swap icons and toggle row
 * visibility. Later reloads come from onResume and from the UserInfoChangedEvent and RefreshEvent
 * subscriptions. State crosses calls in three places: setRange writes authStatus that onClick
 * reads, showItem stores the price passed on to the price screen, and setEditable and setLoading
 * set flags that setVisible consults.
 */
package com.ellarex.facetoface.ui.personalcenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarFragment;
import com.ellarex.facetoface.params.PriceParams;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.params.VideoShowParams;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.event.PaySuccessEvent;
import com.ellarex.facetoface.event.RefreshEvent;
import com.ellarex.facetoface.event.UserInfoChangedEvent;
import com.ellarex.facetoface.ui.auto.AutoReplyActivity;
import com.ellarex.facetoface.ui.detail.EditInfoActivity;
import com.ellarex.facetoface.ui.detail.adapter.AlbumPhotoAdapter;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.MyDiamondActivity;
import com.ellarex.facetoface.ui.pay.activity.MyWalletActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.personalcenter.contract.EditProfileContract;
import com.ellarex.facetoface.ui.personalcenter.presenter.ProfilePresenter;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.facetoface.ui.setting.SettingActivity;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.ToastUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 个人中心Fragment
 */
public class PersonFragment extends BaseTopBarFragment implements View.OnClickListener, EditProfileContract.EditProfileContractView {

    @BindView(R.id.person_user_layout)
    RelativeLayout mRlUser;
    @BindView(R.id.person_user_avatar)
    ImageView mIvUserAvatar;
    @BindView(R.id.user_avater_status)
    ImageView user_avater_status;
    @BindView(R.id.person_user_name)
    TextView mTvUserName;
    @BindView(R.id.person_user_id)
    TextView mTvUserId;
    @BindView(R.id.person_user_percent)
    TextView mTvUserPercent;
    @BindView(R.id.person_account_balance)
    TextView mTvBalance;
    @BindView(R.id.person_recharge)
    TextView mTvRecharge;
    @BindView(R.id.person_withdraw)
    TextView mTvWithdraw;
    @BindView(R.id.person_price_layout)
    RelativeLayout mRlPrice;
    @BindView(R.id.person_setting_layout)
    RelativeLayout mRlSetting;

    @BindView(R.id.person_fragment_ll_vip)
    LinearLayout ll_buy_vip;
    @BindView(R.id.person_fragment_ll_authentication)
    LinearLayout ll_authentication;
    @BindView(R.id.person_fragment_ll_authentication2)
    LinearLayout ll_authentication2;
    @BindView(R.id.person_fragment_ll_person_user)
    LinearLayout ll_person_user;
    @BindView(R.id.person_fragment_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.person_fragment_rl_mywallet)
    RelativeLayout rl_mywallet;
    @BindView(R.id.person_fragment_rl_mydiamond)
    RelativeLayout rl_mydiamond;
    @BindView(R.id.person_fragment_rl_setting)
    RelativeLayout rl_setting;
    @BindView(R.id.person_fragment_rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.person_fragment_center_rl_author)
    RelativeLayout rl_author;
    @BindView(R.id.person_fragment_center_rl_author1)
    RelativeLayout rl_author1;
    @BindView(R.id.person_fragment_rl_myreceive)
    RelativeLayout rl_autoreceive;
    @BindView(R.id.person_fragment_view1)
    View view1;
    @BindView(R.id.person_fragment_view2)
    View view2;
    @BindView(R.id.person_fragment_view3)
    View view3;
    @BindView(R.id.person_fragment_view4)
    View view4;
    @BindView(R.id.person_fragment_iv_vip)
    ImageView iv_vip;
    @BindView(R.id.person_fragment_tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.person_fragment_tv_renzheng2)
    TextView tv_renzheng2;
    @BindView(R.id.person_fragment_tv_kaitong)
    TextView tv_kaitong;
    @BindView(R.id.person_fragment_iv_right2)
    ImageView iv_right2;
    @BindView(R.id.rl_myreceive_baground)
    RelativeLayout rlMyreceiveBaground;
    /**
     * Whenever this switch changes state, by a tap or through setChecked, the listener from
     * initViews forwards the new value to presenter.toggleStatus.
     */
    @BindView(R.id.setting_switch)
    Switch mSwitch;
    // 1: verified or not submitted, 0: under review, -1: incomplete
    private int authStatus = 1;


    /**
     * Created in initData, or in onStart if the fragment was not yet added when initData ran.
     * Every other method that calls it assumes it already exists.
     */
    private ProfilePresenter presenter;
    /**
     * Price text and level last reported through showItem, handed to the price screen on tap.
     * priceText stays null until a non-empty price arrives.
     */
    private String priceText;
    private int priceLevel;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected String getTitleText() {
        // Relies on the inherited context field being set before the title is requested.
        return context.getString(R.string.title_person);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_person;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Opts this fragment in to event delivery; the three @Subscribe handlers further down are
        // the receivers.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding runs on the view the base class returns, so the bound fields are usable from
        // here until onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // From here on every bound field is null, so presenter callbacks must stop before this
        // point unless the view method null-checks its field.
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Set when initData runs before the fragment is attached, so that onStart can finish the setup
     * once isAdded becomes true.
     */
    private boolean pendingInit = false;

    @Override
    protected void initData() {
        // Setup runs only while attached; otherwise it is deferred to onStart through pendingInit.
        if (isAdded()) {
            presenter = new ProfilePresenter(this);
            // Horizontal, so the album photos scroll sideways in a single row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            presenter.initAlbum();
            presenter.loadDataJson();
            presenter.loadSwitches();
            presenter.loadMyInfo();
            presenter.loadCheckStatus();
        } else {
            pendingInit = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The deferred path repeats only the presenter, layout manager, album and data loads. The
        // profile is then fetched by onResume, which follows onStart; switches and check status
        // are fetched there only if the person tab is current.
        if (pendingInit && isAdded()) {
            pendingInit = false;
            presenter = new ProfilePresenter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            presenter.initAlbum();
            presenter.loadDataJson();
        }
    }

    /**
     * All click targets share onClick, which dispatches on the view id.
     */
    @Override
    protected void initViews() {
        mIvUserAvatar.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);
        mTvWithdraw.setOnClickListener(this);
        mRlPrice.setOnClickListener(this);
        mRlSetting.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        ll_authentication.setOnClickListener(this);
        ll_buy_vip.setOnClickListener(this);
        ll_person_user.setOnClickListener(this);
        rl_mydiamond.setOnClickListener(this);
        rl_mywallet.setOnClickListener(this);
        rl_author.setOnClickListener(this);
        ll_authentication2.setOnClickListener(this);
        rl_autoreceive.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        // Needs presenter to be non-null by the time the first change arrives, including a change
        // made through setChecked.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                presenter.toggleStatus(b);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_user_avatar:
                // 编辑头像
                GetPhotoActivity.launchWithFileCallback(context, new GetPhotoActivity.FileCallback() {
                    @Override
                    public void onFileSelected(File file) {
                        // Nothing here changes the avatar view. showNameValue is where an avatar
                        // image is loaded.
                        presenter.uploadPhoto(file, true);
                    }
                });
                break;
            // Passes the last values from showItem; before any non-empty price the text is null
            // and the level is 0.
            case R.id.person_price_layout:
                // 设置价格
                ActivityNavigator.getInstance().startActivityWithParcelable(context, SetPriceActivity.class, new PriceParams(priceText, priceLevel));
                break;
            // Uses the same RechargeParams values as the diamond entry below.
            case R.id.person_fragment_ll_vip:
                // 开通会员
                ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1", 0, 6));
                break;
            // Three outcomes keyed on authStatus as last set by setRange. A value of 0 shows an
            // under-review toast and goes nowhere, -1 opens the video screen with empty
            // parameters, and any other value opens AuthenticationActivity. For example,
            // setRange(0, -1) leaves authStatus at -1, so a tap opens VideoShowActivity.
            case R.id.person_fragment_ll_authentication:
                // 我的认证
                if (authStatus == 0) {
                    Toast.makeText(context, "审核中......", Toast.LENGTH_SHORT).show();
                } else if (authStatus == -1) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoShowActivity.class, new VideoShowParams("", "", ""));
                } else {
                    ActivityNavigator.getInstance().startActivity(context, AuthenticationActivity.class);
                }
                break;
            // Second entry point with identical branching. Its visibility is managed by
            // setVisible, setLoading and dismissDialog.
            case R.id.person_fragment_ll_authentication2:
                if (authStatus == 0) {
                    Toast.makeText(context, "审核中......", Toast.LENGTH_SHORT).show();
                } else if (authStatus == -1) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoShowActivity.class, new VideoShowParams("", "", ""));
                } else {
                    ActivityNavigator.getInstance().startActivity(context, AuthenticationActivity.class);
                }
                break;
            case R.id.person_fragment_ll_person_user:
                // 编辑资料
                ActivityNavigator.getInstance().startActivity(context, EditInfoActivity.class);
                break;
            case R.id.person_fragment_rl_share:
                // 分享
                ActivityNavigator.getInstance().startActivity(context, ShareActivity.class);
                break;
            case R.id.person_fragment_rl_myreceive:
                // 自动回复
                ActivityNavigator.getInstance().startActivity(context, AutoReplyActivity.class);
                break;
            // The withdraw button and the wallet row open the same screen.
            case R.id.person_withdraw:
            case R.id.person_fragment_rl_mywallet:
                // 我的钱包
                ActivityNavigator.getInstance().startActivity(context, MyWalletActivity.class);
                break;
            // The recharge button and the diamond row share one destination and the same
            // parameters.
            case R.id.person_recharge:
            case R.id.person_fragment_rl_mydiamond:
                // 我的钻石
                ActivityNavigator.getInstance().startActivityWithParcelable(context, MyDiamondActivity.class, new RechargeParams("1", 0, 6));
                break;
            case R.id.person_fragment_rl_setting:
                // 设置
                ActivityNavigator.getInstance().startActivity(context, SettingActivity.class);
                break;
        }
    }


    @Override
    protected void initListeners() {
        // Requires presenter, so it depends on initData having created it before this runs.
        presenter.refreshStatusView();
    }

    @Override
    public void showNameValue(String title, String url) {
        // The url argument only toggles the badge: "1" hides it, any other non-empty value shows
        // it, and an empty value leaves it as it was. The avatar image is loaded from title.
        if (!TextUtils.isEmpty(url) && user_avater_status != null) {
            if (url.equals("1")) {
                user_avater_status.setVisibility(View.GONE);
            } else {
                user_avater_status.setVisibility(View.VISIBLE);
            }
        }
        // The image is cropped to a circle, and the random-icon helper supplies both the loading
        // image and the error image.
        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setUrl(title)
                .setTransformation(new CropCircleTransformation(context))
                .setPlaceholder(AppUtils.randomCircleIcon())
                .setError(AppUtils.randomCircleIcon())
                .setImageView(mIvUserAvatar)
                .build());
    }

    @Override
    public void showMessage(String message) {
        // An empty name leaves the previous text in place; showTitle treats an empty ID the same
        // way.
        if (!TextUtils.isEmpty(message)) {
            mTvUserName.setText(message);
        }
    }

    @Override
    public void showTitle(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The ID is wrapped by the person_id format string.
            mTvUserId.setText(context.getString(R.string.person_id, message));
        }
    }

    @Override
    public void showDialog(String receive, String complain) {
        // When both values are present the text has two lines, the receive rate and then the
        // complaint rate, each followed by "%". When only the complaint rate is present it shows
        // that line without a trailing "%". A receive rate alone, or neither value, leaves the
        // text unchanged. For receive "95" and complain "3" the text is the receive format with
        // 95, "% ", a newline, the complain format with 3, and "%".
        if (!TextUtils.isEmpty(receive) && !TextUtils.isEmpty(complain)) {
            if (mTvUserPercent != null) {
                mTvUserPercent.setText(TextUtils.concat(
                        context.getString(R.string.person_receive_precent, receive), "% \n",
                        context.getString(R.string.person_complain_precent, complain), "%"));
            }
        } else if (!TextUtils.isEmpty(complain)) {
            if (mTvUserPercent != null) {
                mTvUserPercent.setText(context.getString(R.string.person_complain_precent, complain));
            }
        }
    }

    /**
     * This method and showWarning are contract methods with no effect on this screen.
     */
    @Override
    public void showHint(String hint) {
    }

    @Override
    public void showWarning(String warning) {
    }

    @Override
    public void showItem(String price, int priceLevel) {
        // An empty price keeps both the stored text and the stored level, even if priceLevel
        // differs.
        if (!TextUtils.isEmpty(price)) {
            priceText = price;
            this.priceLevel = priceLevel;
        }
    }


    @Override
    public void setRange(int days, int identity) {
        // Only days 0, -1 and -2 are acted on, and both labels are always updated together. Days 0
        // with identity 1 shows under review and sets authStatus 0. Days 0 with identity -1 shows
        // an incomplete label and sets -1. Days -1 or -2 restore the default label and set 1. Any
        // other combination, such as days 0 with identity 2 or days 3, changes neither the labels
        // nor the status.
        if (days == 0) {
            if (identity == 1) {
                tv_renzheng.setText(context.getString(R.string.under_review));
                tv_renzheng2.setText(context.getString(R.string.under_review));
                authStatus = 0;
            } else if (identity == -1) {
                authStatus = -1;
                tv_renzheng.setText("认证不完整...");
                tv_renzheng2.setText("认证不完整...");
            }
        } else if (days == -2 || days == -1) {
            authStatus = 1;
            tv_renzheng.setText("我的认证");
            tv_renzheng2.setText("我的认证");
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // If this changes the state, the switch listener fires and forwards the value to
        // presenter.toggleStatus.
        mSwitch.setChecked(checked);
    }

    @Override
    public Context getContext() {
        // Returns the inherited context field, the same one used for strings and navigation
        // throughout.
        return context;
    }

    @Override
    public void onReceive(String received) {
        ToastUtils.showToast(context, received);
    }


    @Override
    public void setRatio(float balanceValue) {
        // The float is formatted by string concatenation, so 10f shows "10.0" and 12.5f shows
        // "12.5".
        mTvBalance.setText("" + balanceValue);
    }

    @Override
    public void setVisible(boolean visable) {
        // Passing true shows the receive background, the withdraw button, the price row, view1,
        // the auto-reply row and the wallet, and hides recharge, diamond, both author rows and the
        // second verification entry. Passing false reverses this, with three exceptions: the
        // diamond row stays hidden while diamondHidden is set, rl_author stays hidden while
        // authorHidden is set, and the second verification entry shows only when authorHidden is
        // set.
        rlMyreceiveBaground.setVisibility(visable ? View.VISIBLE : View.GONE);
        mTvWithdraw.setVisibility(visable ? View.VISIBLE : View.GONE);
        mTvRecharge.setVisibility(visable ? View.GONE : View.VISIBLE);
        mRlPrice.setVisibility(visable ? View.VISIBLE : View.GONE);
        rl_mydiamond.setVisibility(visable ? View.GONE : diamondHidden ? View.GONE : View.VISIBLE);
        rl_author.setVisibility(visable ? View.GONE : authorHidden ? View.GONE : View.VISIBLE);
        ll_authentication2.setVisibility(visable ? View.GONE : authorHidden ? View.VISIBLE : View.GONE);
        rl_author1.setVisibility(visable ? View.GONE : View.VISIBLE);
        view1.setVisibility(visable ? View.VISIBLE : View.GONE);
        rl_autoreceive.setVisibility(visable ? View.VISIBLE : View.GONE);
        rl_mywallet.setVisibility(visable ? View.VISIBLE : View.GONE);

        // Each call with true also posts MessageArrive("0") on the default event bus.
        if (visable) {
            ll_authentication2.setVisibility(View.GONE);
            EventBus.getDefault().post(new MessageArrive("0"));
        }
    }


    @Subscribe
    public void onEvent(UserInfoChangedEvent event) {
        presenter.loadSwitches();
        presenter.loadMyInfo();
        presenter.loadCheckStatus();
    }

    @Subscribe
    public void onEvent(PaySuccessEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Check status and switches reload only while the person tab is current; the profile
        // reloads on every resume.
        if (getCurrentTab() == MainActivity.TAB_PERSON) {
            presenter.loadCheckStatus();
            presenter.loadSwitches();
        }
        presenter.loadMyInfo();
    }

    /**
     * The host activity must be MainActivity, otherwise this cast throws ClassCastException.
     */
    private int getCurrentTab() {
        return ((MainActivity) getActivity()).setDefaultStatusBar();
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        presenter.loadSwitches();
        presenter.loadMyInfo();
    }


    /**
     * These flags remember hides requested by setEditable and setLoading, so that a later
     * setVisible(false) does not show those rows again. Clearing a flag does not reshow a row
     * until setVisible runs again.
     */
    private boolean diamondHidden = false, authorHidden = false;

    @Override
    public void setEditable(boolean isEditable) {
        // Passing true hides the diamond row now and keeps it hidden on later setVisible(false)
        // calls; false only clears the flag.
        if (isEditable) {
            diamondHidden = true;
            rl_mydiamond.setVisibility(View.GONE);
        } else {
            diamondHidden = false;
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Passing true hides rl_author and shows the second verification entry, and
        // setVisible(false) keeps that arrangement; false only clears the flag.
        if (loading) {
            authorHidden = true;
            rl_author.setVisibility(View.GONE);
            ll_authentication2.setVisibility(View.VISIBLE);
        } else {
            authorHidden = false;
        }

    }

    @Override
    public void showCount(int count) {


        // A positive count shows the remaining days: for example, 30 gives the remain string, "30"
        // and the day string run together. A negative count shows a fixed label. Zero clears the
        // VIP flag in UserPreference and switches to the plain icon, but leaves the text and
        // colour of tv_kaitong as they were.
        if (count > 0) {
            if (iv_vip != null) {
                iv_vip.setBackgroundResource(R.drawable.f1_user_vip_nored);
            }
            tv_kaitong.setTextColor(Color.parseColor("#c0c0c0"));
            tv_kaitong.setText(context.getString(R.string.remain) + count + context.getString(R.string.day));
        } else if (count < 0) {
            if (iv_vip != null) {
                iv_vip.setBackgroundResource(R.drawable.f1_user_vip_nored);
            }
            tv_kaitong.setTextColor(Color.parseColor("#c0c0c0"));
            tv_kaitong.setText("永久免费");
        } else {
            UserPreference.setIsVip(false);
            if (iv_vip != null) {
                iv_vip.setBackgroundResource(R.drawable.f1_user_vip_nor);
            }
        }
    }


    @Override
    public void setPhotoAdapter(AlbumPhotoAdapter adapter) {
        // The horizontal layout manager is installed before presenter.initAlbum in both setup
        // paths.
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void refreshView() {
        recyclerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void dismissDialog() {
        // Hides the author, price, wallet and diamond rows unconditionally, and shows iv_right2
        // before the anchor check.
        rl_author.setVisibility(View.GONE);


        mRlPrice.setVisibility(View.GONE);
        rl_mywallet.setVisibility(View.GONE);
        rl_mydiamond.setVisibility(View.GONE);

        iv_right2.setVisibility(View.VISIBLE);
        // For an anchor per UserPreference, the second verification entry, iv_right2 and
        // rl_author1 are hidden. Otherwise only the second verification entry is shown.
        if (UserPreference.isAnchor()) {
            ll_authentication2.setVisibility(View.GONE);
            iv_right2.setVisibility(View.GONE);
            rl_author1.setVisibility(View.GONE);
        } else {
            ll_authentication2.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void showEmpty() {
        // Only the wallet row is affected.
        rl_mywallet.setVisibility(View.GONE);
    }


    @Override
    public void resetForm() {
        // Calls the inherited showLoading with true and a null argument; finishPage is the
        // matching call with false.
        showLoading(true, null);

    }

    @Override
    public void finishPage() {
        showLoading(false, null);
    }
}
