/*
 * Hosts the two home lists as child fragments in one container and switches between them by
 * showing one and hiding the other. initViews reuses both fragments when they are found under
 * their tags after recreation, and otherwise creates and adds them; the fragments list and
 * currentIndex then track which one is visible. onClick handles the two tabs, search, the ranking
 * screen and the guide overlay. A FollowEvent from the event bus switches a male user to the
 * second list. Anchors and users who are not male get a search label instead of the tab bar.
 */
package com.ellarex.facetoface.ui.homepage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarFragment;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FollowEvent;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.ui.charmandrankinglist.CharmandAndDrankingListActivity;
import com.ellarex.facetoface.ui.homepage.contract.HomepageContract;
import com.ellarex.facetoface.ui.homepage.presenter.HomepagePresenter;
import com.ellarex.library.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HomepageFragment extends BaseTopBarFragment implements View.OnClickListener, HomepageContract.ChatView {
    FrameLayout linear_container;
    RelativeLayout rl_search;
    ImageView iv_remen;
    ImageView iv_tuijian;
    TextView tv_remmen;
    TextView tv_tuijian;


    RelativeLayout rl_toobar_selected;
    TextView tv_search;
    RelativeLayout rl_chanking;

    RelativeLayout rl_guide;
    LinearLayout ll_guide_right;
    LinearLayout ll_gudie_left;

    /**
     * Index 0 is listFragment and index 1 is listFragment2, in the order initViews adds them;
     * showFragment indexes this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomepagePresenter presenter;
    /**
     * Index into fragments of the child now shown; it starts at 0 because initViews shows the
     * first list.
     */
    private int currentIndex = 0;
    /**
     * Time in milliseconds of the last accepted search tap, used to drop repeat taps within one
     * second.
     */
    private long lastClickTime = 0;
    ListFragment listFragment;
    ListFragment2 listFragment2;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_homepage);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        // For anchors and for users who are not male, the tab toolbar and both tab labels are
        // hidden and the plain search label is shown.
        if (UserPreference.isAnchor() || !UserPreference.isMale()) {
            tv_search.setVisibility(View.VISIBLE);
            rl_toobar_selected.setVisibility(View.GONE);
            tv_remmen.setVisibility(View.GONE);
            tv_tuijian.setVisibility(View.GONE);
        }
        presenter = new HomepagePresenter(this);

        FragmentManager childManager = getChildFragmentManager();
        // After recreation the child manager may already hold both lists under these tags; reusing
        // them avoids adding a second pair on top.
        Fragment restoredList = childManager.findFragmentByTag("homepage_list_0");
        Fragment restoredList2 = childManager.findFragmentByTag("homepage_list_1");
        // Both fragments must be found with the right types; if only one is found, new instances
        // of both are created and added.
        boolean restored = restoredList instanceof ListFragment && restoredList2 instanceof ListFragment2;
        if (restored) {
            listFragment = (ListFragment) restoredList;
            listFragment2 = (ListFragment2) restoredList2;
        } else {
            // The first list's CallParams type follows the same anchor and gender check as the
            // toolbar.
            if (UserPreference.isAnchor() || !UserPreference.isMale()) {
                listFragment = ListFragment.newInstance(new CallParams(6));//初始化主播列表
            } else {
                listFragment = ListFragment.newInstance(new CallParams(7));//初始化主播列表
            }
            listFragment2 = ListFragment2.newInstance(new CallParams(1));
        }
        fragments.add(listFragment);
        fragments.add(listFragment2);

        FragmentTransaction transaction = childManager.beginTransaction();
        if (!restored) {
            transaction.add(R.id.homepage_framelayout_container, listFragment, "homepage_list_0");
            transaction.add(R.id.homepage_framelayout_container, listFragment2, "homepage_list_1");
        }
        // The first list is shown and the second hidden on every start, restored or new, which
        // matches currentIndex being 0.
        transaction.show(listFragment).hide(listFragment2).commit();
    }

    @Override
    protected void initListeners() {
        tv_remmen.setOnClickListener(this);
        tv_tuijian.setOnClickListener(this);
        rl_chanking.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        ll_guide_right.setOnClickListener(this);
        ll_gudie_left.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }


    /**
     * Hides the current child and shows the requested one in a single transaction, adding it to
     * the container first if it is not attached. Every caller here invokes it only when the index
     * differs from currentIndex.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment willshow = fragments.get(index);
        Fragment willhide = fragments.get(currentIndex);
        if (willshow.isAdded()) {
            transaction.show(willshow).hide(willhide).commit();
        } else {
            transaction.add(R.id.homepage_framelayout_container, willshow).hide(willhide).commit();
        }
        currentIndex = index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onReceive(String msg) {

    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage_rl_search:
                // A search tap within 1000 ms of the last accepted one is ignored. lastClickTime
                // starts at 0, so the first tap always passes.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    presenter.openSearch();
                }
                break;
            case R.id.homepage_tv_remen:
                if (currentIndex != 0) {
                    iv_tuijian.setVisibility(View.GONE);
                    iv_remen.setVisibility(View.VISIBLE);
                    showFragment(0);
                    rl_search.setVisibility(View.VISIBLE);
                }
                // The guide overlay is hidden each time the first tab is tapped, even when that
                // tab is already selected.
                rl_guide.setVisibility(View.GONE);
                break;
            case R.id.homepage_tv_tuijian:
                if (currentIndex != 1) {
                    iv_remen.setVisibility(View.GONE);
                    iv_tuijian.setVisibility(View.VISIBLE);
                    showFragment(1);
                    rl_search.setVisibility(View.GONE);
                }
                // The guide is shown only when UserPreference.isGuided() is true and the user is
                // male; guidedModification is called as soon as the guide is shown.
                if (UserPreference.isGuided() && UserPreference.isMale()) {
                    rl_guide.setVisibility(View.VISIBLE);
                    UserPreference.guidedModification();
                }

                break;
            case R.id.homepage_rl_chanking:
                ActivityNavigator.getInstance().startActivity(context, CharmandAndDrankingListActivity.class);
                break;
            case R.id.homepage_ll_guide_right:
                rl_guide.setVisibility(View.GONE);
                break;
            case R.id.homepage_ll_guide_left:
                // Tapping the left guide panel swaps it for the right one; tapping the right panel
                // closes the overlay.
                ll_guide_right.setVisibility(View.VISIBLE);
                ll_gudie_left.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe
    public void onEvent(FollowEvent event) {

        // Does the same as a tap on the second tab for male users, without the guide handling, and
        // does nothing if that tab is already showing.
        if (UserPreference.isMale() && currentIndex != 1) {
            iv_remen.setVisibility(View.GONE);
            iv_tuijian.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
            showFragment(1);
        }
    }
}
