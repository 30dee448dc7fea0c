/*
 * Screen with two tabbed pages of auto replies: TabsPresenter builds the pager and tabs, and
 * reports per-tab counts that decide whether the add button shows. The presenter is created in
 * initViews, then asked for counts in initData and again whenever an AutoReplyEvent or ReplyEvent
 * arrives. Each report lands in updateAddButton, which caches both counts so that page switches
 * can re-apply the same rule. The add button opens a RecordReplyDialog whose reply type follows
 * the current page, and a SingleLoginFinishEvent closes the screen.
 */
package com.ellarex.facetoface.ui.auto;

import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.common.RecordReplyDialog;
import com.ellarex.facetoface.event.AutoReplyEvent;
import com.ellarex.facetoface.event.ReplyEvent;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.ui.auto.contract.AutoReplyContract;
import com.ellarex.facetoface.ui.auto.presenter.TabsPresenter;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.Subscribe;

public class AutoReplyActivity extends BaseFragmentActivity implements View.OnClickListener, AutoReplyContract.AutoReplyView {

    @BindView(R.id.auto_reply_activity_tablyout)
    TabLayout mTabLayout;
    @BindView(R.id.auto_reply_activity_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.auto_reply_activity_rl_add)
    RelativeLayout rl_add;
    @BindView(R.id.auto_reply_activity_rl_back)
    RelativeLayout rl_back;

    /**
     * Created in initViews; initData and both count-reloading event handlers dereference it, so it
     * must exist before any of them run.
     */
    private TabsPresenter tabsPresenter;
    /**
     * Last counts passed to updateAddButton, read again by onPageSelected; both start at 0, which
     * the visibility rule treats as below the limit.
     */
    private int firstTabCount = 0;
    private int secondTabCount = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auto_reply;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean needsStatusBar() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable savedInstanceState) {

    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {
        // A limit of 1 keeps one page on each side of the current page alive instead of recreating
        // it on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        tabsPresenter = new TabsPresenter(this);
        tabsPresenter.setupTabs();
    }

    @Override
    protected void initListeners() {
        rl_back.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 checks the first tab's count and any other page checks the second; a
                // count of exactly 5 hides the add button, so with counts 5 and 3 it is hidden on
                // page 0 and shown after swiping to page 1.
                if (position==0){
                    if (firstTabCount==5){
                        rl_add.setVisibility(View.GONE);
                    }else {
                        rl_add.setVisibility(View.VISIBLE);
                    }

                }else {
                    if (secondTabCount==5){
                        rl_add.setVisibility(View.GONE);
                    }else {
                        rl_add.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        tabsPresenter.loadCounts();
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType netType) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auto_reply_activity_rl_back:
                finish();
                break;
            case R.id.auto_reply_activity_rl_add:
                // Page 0 records reply type 1 and every other page records type 2.
                int currentItem = mViewPager.getCurrentItem();
                RecordReplyDialog dialog = new RecordReplyDialog();
                dialog.setupRecorder(context);
                dialog.setReplyType(currentItem == 0 ? 1 : 2);
                dialog.showRecordDialog();
                break;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onReceive(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        // The adapter is set before setupWithViewPager so the TabLayout builds its tabs from that
        // adapter's pages.
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public FragmentManager fragmentManager() {

        return getSupportFragmentManager();
    }

    /**
     * EventBus start
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(AutoReplyEvent event) {
        // Reloading the counts after a change lets updateAddButton re-evaluate the add button for
        // the tab now shown.
        tabsPresenter.loadCounts();
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(ReplyEvent event) {
        tabsPresenter.loadCounts();
    }
    /**
     * 同一账号登陆事件*/
    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(SingleLoginFinishEvent event) {
        this.finish();
    }

    @Override
    public void updateAddButton(int firstTabCount, int secondTabCount) {
        // Cached so onPageSelected can apply the same rule when the user later switches pages.
        this.firstTabCount = firstTabCount;
        this.secondTabCount = secondTabCount;
        // Reads the TabLayout's selected tab rather than the pager item; the two agree once
        // setupWithViewPager has linked them.
        if (mTabLayout.getSelectedTabPosition()==0){
            if (firstTabCount==5){
                rl_add.setVisibility(View.GONE);
            }else {
                rl_add.setVisibility(View.VISIBLE);
            }
        }else {
            if (secondTabCount==5){
                rl_add.setVisibility(View.GONE);
            }else {
                rl_add.setVisibility(View.VISIBLE);
            }
        }
    }
}
