/*
 * Shows a membership purchase screen with three plans and places the user in an A/B group, based
 * on a stored test result and the account. A presenter fills in purchase ids, the marquee pages
 * and a countdown through the View2 callbacks. initViews chooses the group and asks the presenter
 * to load data for it. initListeners then writes that group's prices and swaps two product ids. A
 * plan click reads the purchase id the presenter wrote into a hidden text view and opens
 * PayActivity with it. A Handler drives the countdown one second at a time, and the marquee flips
 * only while the fragment is started and visible.
 */
package com.ellarex.facetoface.ui.pay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;
import com.ellarex.facetoface.common.DateTimeUtils;
import com.ellarex.facetoface.common.MarqueeView;
import com.ellarex.facetoface.customload.TextViewSplash;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.params.PayParams;
import com.ellarex.facetoface.ui.pay.activity.PayActivity;
import com.ellarex.facetoface.ui.pay.adapter.DredgeVipAdapter;
import com.ellarex.facetoface.ui.pay.contract.DredgeVipContract;
import com.ellarex.facetoface.ui.pay.presenter.DredgeVipPresenter;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.SnackbarUtils;

import java.util.ArrayList;
import java.util.List;

public class DredgeVipFragment extends BaseFragment implements View.OnClickListener, DredgeVipContract.View2{
    @BindView(R.id.fragment_dregevip_ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.fragment_dregevip_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_dregevip_tv_gundong)
    MarqueeView tv_gundong;
    /**
     * Second reference to the same view as tv_gundong, found by hand in onCreateView; showVipList
     * uses it only when tv_gundong is null.
     */
    private MarqueeView marquee;
    @BindView(R.id.fragment_dredge_vip_tv_service_name3)
    TextView tv_service_name3;
    @BindView(R.id.fragment_dredge_vip_tv_service_name2)
    TextView tv_service_name2;
    @BindView(R.id.fragment_dredge_vip_tv_service_name1)
    TextView tv_service_name1;
    @BindView(R.id.fragment_dredge_vip_btn_price3)
    Button btn_price3;
    @BindView(R.id.fragment_dredge_vip_btn_price2)
    Button btn_price2;
    @BindView(R.id.fragment_dredge_vip_btn_price1)
    Button btn_price1;
    @BindView(R.id.fragment_dredge_vip_tv_des3)
    TextView tv_des3;
    @BindView(R.id.fragment_dredge_vip_tv_des2)
    TextView tv_des2;
    @BindView(R.id.fragment_dredge_vip_tv_des1)
    TextView tv_des1;
    @BindView(R.id.fragment_dredge_vip_tv_service_id3)
    TextView tv_service_id3;
    @BindView(R.id.fragment_dredge_vip_tv_service_id2)
    TextView tv_service_id2;
    @BindView(R.id.fragment_dredge_vip_tv_service_id1)
    TextView tv_service_id1;
    @BindView(R.id.fragment_dredge_vip_forver)
    RelativeLayout rl_forver;
    @BindView(R.id.fragment_dredge_vip2)
    RelativeLayout rl_vip2;
    @BindView(R.id.fragment_dredge_vip1)
    RelativeLayout rl_vip1;
    @BindView(R.id.fragment_dredge_vip_tv_time)
    TextViewSplash tv_time;
    @BindView(R.id.fragment_dredge_vip_tv_cutdown)
    TextView tv_cutdown;
    @BindView(R.id.fragment_dredge_vip_iv_changxiao)
    ImageView iv_changxiao;
    @BindView(R.id.tv_price_whole)
    TextView tvPriceWhole;
    @BindView(R.id.tv_price_three_month)
    TextView tvPriceThreeMonth;
    @BindView(R.id.tv_average_three_mouth)
    TextView tvAverageThreeMouth;
    @BindView(R.id.tv_price_one_month)
    TextView tvPriceOneMonth;
    @BindView(R.id.tv_average_one_mouth)
    TextView tvAverageOneMouth;
    @BindView(R.id.tv_vip_chat_private)
    TextView tvVipChatPrivate;
    private DredgeVipPresenter presenter;
    private LinearLayoutManager layoutManager;
    /**
     * Pages built by fillMarquee and handed to the marquee; cleared and rebuilt on every
     * showVipList call.
     */
    List<View> views = new ArrayList<>();
    private int offset = 0;
    Unbinder unbinder;
    /**
     * Copied into every PayParams when a plan is clicked, so setPayType must run before the click;
     * defaults to 6.
     */
    private int payType = 6;
    /**
     * Group sent to the presenter and read by initListeners; stays "2" unless initViews picks "1".
     */
    private String abTestGroup = "2";
    /**
     * Prefixes from which randomPhoneNumber picks one at random.
     */
    private static String[] prefixs = "134,135,136,137,138,139,150,151,152,157,158,159,130,131,132,155,156,133,153".split(",");
    /**
     * Seconds left on the countdown, set by showCountdown and lowered by one on each handler
     * message.
     */
    private int countdownSeconds;
    /**
     * Built with no Looper argument, so it runs on the looper of the thread that creates the
     * fragment; every message is one countdown tick.
     */
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The value drops before it is shown, so showCountdown(3) shows 2 at once, then 1 a
            // second later, and the next tick hides the timer and shows iv_changxiao.
            countdownSeconds--;
            // After onDestroyView the unbinder sets tv_cutdown to null, so a pending tick does
            // nothing and no further message is queued, which ends the chain.
            if(tv_cutdown != null){
                if(countdownSeconds > 0){
                    tv_cutdown.setText(DateTimeUtils.formatDuration(countdownSeconds, 1));
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                }else {
                    tv_cutdown.setVisibility(View.GONE);
                    iv_changxiao.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Ids sent with each plan. For group "1", initListeners replaces the three-month and whole
     * ids, so in both groups each id equals the price shown for it (69/128/129 or 69/100/99).
     */
    private String oneMonthProductId = "69";
    private String threeMonthProductId = "128";
    private String wholeProductId = "129";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dregevip_layout;
    }

    @Override
    protected boolean usesEventBus() {
        return false;
    }

    @Override
    protected View getRootView() {
        return null;
    }

    @Override
    protected void setParams(Parcelable params) {}

    @Override
    protected void initViews() {
        // An empty result means group "2" and "3" means "1". A result of "1" means "1" only for
        // the accounts that pass the check below. Any other value keeps the default "2".
        String abResult = DataPreference.getABTest();
        if(!TextUtils.isEmpty(abResult)){
            if(abResult.equals("1")){
                // group "1" only for accounts whose last digit is even
                String meAccount = UserPreference.getAccount();
                // Needs a non-empty account that ends in a digit; charAt throws on an empty string
                // and parseInt throws on a non-digit. Example: an account ending in 4 gives 4 % 2
                // == 0 and group "1"; one ending in 7 stays "2".
                boolean isEven = Integer.parseInt("" + meAccount.charAt(meAccount.length() - 1)) % 2 == 0;
                if(isEven){
                    abTestGroup = "1";
                }
            }else if(abResult.equals("3")){
                abTestGroup = "1";
            }
        }else {
            abTestGroup = "2";
        }
        tvVipChatPrivate.setText(Html.fromHtml("1、还在等TA回复吗？其实TA已经和其他会员聊上了。(<font color='#ff0000'>成为会员立刻私聊</font>)"));
        presenter = new DredgeVipPresenter(this);
        // The load is keyed by the group chosen above, so the group has to be settled before this
        // call.
        presenter.loadVipInfo(abTestGroup);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initData() {
        rl_forver.setOnClickListener(this);
        rl_vip1.setOnClickListener(this);
        rl_vip2.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // Reads abTestGroup, so it relies on initViews having chosen the group already; the else
        // branch serves group "1".
        if(abTestGroup.equals("2")){
            tv_cutdown.setText("送100话费");
            tv_des3.setText("只加一元升级终身");
            tv_time.setText("最划算");
            tv_des1.setText("无任何优惠");
            tvPriceWhole.setText("¥129");
            tvPriceThreeMonth.setText("¥128");
            tvPriceOneMonth.setText("¥69");
            tvAverageThreeMouth.setText("¥43/月");
            tvAverageOneMouth.setText("¥69/月");
        }else {
            tv_des3.setText("限时特惠|赠送100元话费");
            tv_des1.setText("无限畅聊");
            tv_time.setText("限时24小时");
            tvPriceWhole.setText("¥99");
            tvPriceThreeMonth.setText("¥100");
            tvPriceOneMonth.setText("¥69");
            tvAverageThreeMouth.setText("¥33/月");
            tvAverageOneMouth.setText("¥69/月");
            // Only these two ids change; oneMonthProductId stays "69" in both groups.
            threeMonthProductId = "100";
            wholeProductId = "99";
        }
    }

    @Override
    public void onClick(View v) {
        // Each plan needs the purchase id the presenter wrote into its hidden id view. Until that
        // arrives the text is empty and a tap does nothing.
        switch (v.getId()){
            case R.id.fragment_dredge_vip_forver://终身会员
                String productId3 = tv_service_id3.getText().toString();
                if(!TextUtils.isEmpty(productId3)){
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, PayActivity.class, new PayParams(productId3, "终身", 2, wholeProductId, payType));
                }
                break;
            case R.id.fragment_dredge_vip2://三个月会员
                String productId2 = tv_service_id2.getText().toString();
                if(!TextUtils.isEmpty(productId2)){
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, PayActivity.class, new PayParams(productId2, "三个月", 2, threeMonthProductId, payType));
                }
                break;
            case R.id.fragment_dredge_vip1://一个月会员
                String productId1 = tv_service_id1.getText().toString();
                if(!TextUtils.isEmpty(productId1)){
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, PayActivity.class, new PayParams(productId1, "一个月", 2, oneMonthProductId, payType));
                }
                break;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String msg) {
        SnackbarUtils.showMessage(mLlRoot, msg);
    }

    @Override
    public void showPrimaryOption(String productId1, String price, String purchaseId, String unit) {
        // Only purchaseId is kept; productId1, price and unit are ignored. An empty id leaves the
        // earlier value, and the null check skips updates that arrive after unbind.
        if(!TextUtils.isEmpty(purchaseId) && tv_service_id1 != null){
            tv_service_id1.setText(purchaseId);
        }
    }

    @Override
    public void showSecondaryOption(String productId2, String price, String purchaseId, String unit) {
        // Same rule as showPrimaryOption, for the three-month plan's hidden id.
        if(!TextUtils.isEmpty(purchaseId) && tv_service_id2 != null){
            tv_service_id2.setText(purchaseId);
        }
    }

    @Override
    public void showDiscountOption(String productId3, String price, String purchaseId, String unit) {
        // Same rule as showPrimaryOption, for the lifetime plan's hidden id that rl_forver reads.
        if(!TextUtils.isEmpty(purchaseId) && tv_service_id3 != null){
            tv_service_id3.setText(purchaseId);
        }
    }

    @Override
    public void setAdapter(DredgeVipAdapter testAdapter) {}

    @Override
    public void showVipList(List<String> titleList, List<String> contentList) {
        fillMarquee(titleList, contentList);
        // When contentList is empty no pages are built, and the marquee keeps whatever views it
        // had before.
        if(views != null && views.size() > 0){
            if(tv_gundong != null){
                tv_gundong.setViews(views);
            }else if(marquee != null){
                marquee.setViews(views);
            }
        }
    }

    @Override
    public void showFullPrice() {}

    @Override
    public void showCountdown(int countdownSeconds) {
        // Each call sends one immediate message, and each message queues the next tick one second
        // later.
        this.countdownSeconds = countdownSeconds;
        countdownHandler.sendEmptyMessage(1);
        tv_cutdown.setVisibility(View.VISIBLE);
        iv_changxiao.setVisibility(View.GONE);
    }

    /**
     * Builds one page per step of two in contentList, each page showing three titled rows. Example
     * with 5 entries: i=0 uses titles 0,1,2; i=2 uses titles 2,3,4; i=4 has no i+2, so it uses
     * titles 4, 0 and 1. The result is 3 pages. titleList needs at least as many entries as the
     * indexes reached.
     */
    private void fillMarquee(List<String> titleList, List<String> contentList) {
        views.clear();
        for (int i = 0; i < contentList.size(); i += 2) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
            TextView tv1 = (TextView) view.findViewById(R.id.tv1);
            TextView tv2 = (TextView) view.findViewById(R.id.tv2);
            TextView tv3 = (TextView) view.findViewById(R.id.tv3);
            TextView title_tv1 = (TextView) view.findViewById(R.id.title_tv1);
            TextView title_tv2 = (TextView) view.findViewById(R.id.title_tv2);
            TextView title_tv3 = (TextView) view.findViewById(R.id.title_tv3);
            // Only the size of contentList drives the loop; its strings are never shown.
            tv1.setText(randomPhoneNumber() + context.getString(R.string.get_charge));
            title_tv1.setText( "[" + titleList.get(i) + "]");
            // The strict check means titles i+1 and i+2 exist as long as titleList matches
            // contentList in length. Otherwise the row falls back to the first titles.
            if (contentList.size() > i + 2) {
                tv2.setText(randomPhoneNumber() + context.getString(R.string.get_charge));
                tv3.setText(randomPhoneNumber() + context.getString(R.string.get_charge));
                title_tv2.setText("[" + titleList.get(i + 1) + "]");
                title_tv3.setText("[" + titleList.get(i + 2) + "]");
            } else {
                tv2.setText(randomPhoneNumber() + context.getString(R.string.get_charge));
                tv3.setText(randomPhoneNumber() + context.getString(R.string.get_charge));
                title_tv2.setText("[" + titleList.get(0) + "]");
                // The modulo keeps the index valid when titleList holds a single title.
                title_tv3.setText("[" + titleList.get(1 % titleList.size()) + "]");
            }
            views.add(view);
        }
    }

    private String randomPhoneNumber() {
        // The index runs from 0 to prefixs.length - 1 inclusive, because randomInt includes both
        // ends.
        int index = randomInt(0, prefixs.length - 1);
        String prefix = prefixs[index];

        // The range 1..9100 plus 10000 gives 10001..19100; dropping the leading 1 always leaves
        // four digits. Example: 42 becomes 10042 and then "0042", so the result reads prefix +
        // "****0042".
        String last = String.valueOf(randomInt(1, 9100) + 10000).substring(1);
        return prefix + "****" + last;
    }

    public static int randomInt(int from, int to) {
        // Math.random() is below 1, so the truncated value runs from "from" to "to" inclusive.
        // Example: (0, 18) can return 0 through 18.
        return (int) (from + Math.random() * (to - from + 1));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){//isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
            // The hint can arrive before onCreateView has bound the views, which is why the field
            // is checked for null.
            if(tv_gundong != null){
                tv_gundong.startFlipping();
            }
        } else {
            if(tv_gundong != null){
                tv_gundong.stopFlipping();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts flipping each time the fragment becomes visible again, paired with the stop in
        // onStop.
        if(tv_gundong != null){
            tv_gundong.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(tv_gundong != null){
            tv_gundong.stopFlipping();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field to the view returned by the base class; the handle is kept
        // so onDestroyView can clear the fields.
        unbinder = ButterKnife.bind(this, view);
        // Same view id as tv_gundong, stored in a field that unbind does not clear.
        marquee = (MarqueeView) view.findViewById(R.id.fragment_dregevip_tv_gundong);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound fields to null; a second call throws IllegalStateException, as unbind
        // shows.
        unbinder.unbind();
    }

    public void setPayType(int  payType){
        this.payType = payType;
    }
}
