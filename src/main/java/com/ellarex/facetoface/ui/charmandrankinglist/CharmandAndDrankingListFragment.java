/*
 * Switches between two child tabs that share one FrameLayout: initViews builds the
 * CharmandFragment at index 0 and the RrankingListFragment at index 1 and adds index 0 to the
 * container, and the two text tabs call switchTab to show one and hide the other. currentIndex is
 * the shared state: it starts at 0, names the visible fragment, and onClick checks it so a tap on
 * the tab already selected does nothing.
 */
package com.ellarex.facetoface.ui.charmandrankinglist;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CharmandAndDrankingListFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charmand_and_rankinglist;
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
    protected void setParams(Parcelable savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // The list position is the tab index used by switchTab and onClick, so charmFragment must
        // go in first (index 0) and rankFragment second (index 1). Only index 0 is put in the
        // container now, and the cast assumes the host is CharmandAndDrankingListActivity.
        CharmandFragment charmFragment = new CharmandFragment();
        RrankingListFragment rankFragment = new RrankingListFragment();
        fragments.add(charmFragment);
        fragments.add(rankFragment);

        ((CharmandAndDrankingListActivity)context).getSupportFragmentManager().beginTransaction().add(R.id.charmand_and_rangkinglist_framelayout_container,charmFragment).commit();//默认指定界面
    }
    private List<Fragment> fragments = new ArrayList<>();
    private int currentIndex = 0;

    @Override
    protected void initData() {
        // The tab labels are wired here, because initListeners is left empty.
        tv_ranking.setOnClickListener(this);
        tv_charmand.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {

    }

    private void switchTab(int index) {//通过fragment idex获得

        // getFragmentManager returns the manager this fragment was added to, which is the
        // activity's support manager used in initViews, so show and hide act on the fragments
        // added there.
        FragmentTransaction transaction =  getFragmentManager().beginTransaction();//开启fragmentmanger的动作
        Fragment targetFragment =fragments.get(index);
        Fragment currentFragment =fragments.get(currentIndex);
        // Example: at currentIndex 0, tapping tv_charmand calls switchTab(1); index 1 is not yet
        // added, so it is added and index 0 hidden. Tapping tv_ranking next finds index 0 added,
        // shows it and hides index 1. An index equal to currentIndex would show and then hide the
        // same fragment, which onClick never passes. An index outside 0 and 1 throws from
        // List.get.
        if(targetFragment.isAdded())
        {
            transaction.show(targetFragment).hide(currentFragment).commit();
        }else{
            transaction.add(R.id.charmand_and_rangkinglist_framelayout_container,targetFragment).hide(currentFragment).commit();
        }
        // Set after the commit so the next switch hides the fragment just shown.
        currentIndex = index;
    }


    @BindView(R.id.charmand_and_rangkinglist_iv_ranking)
    ImageView iv_ranking;
    @BindView(R.id.charmand_and_rangkinglist_iv_charmand)
    ImageView iv_charmand;
    @BindView(R.id.charmand_and_rangkinglist_tv_ranking)
    TextView tv_ranking;
    @BindView(R.id.charmand_and_rangkinglist_tv_charmand)
    TextView tv_charmand;
    @BindView(R.id.charmand_and_rangkinglist_framelayout_container)
    FrameLayout fl_container;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // tv_ranking selects index 0, the CharmandFragment, and makes iv_ranking the visible
            // indicator. tv_charmand selects index 1, the RrankingListFragment, and shows
            // iv_charmand. The indicators change only when the tab actually changes.
            case R.id.charmand_and_rangkinglist_tv_ranking:
                if(currentIndex != 0 ){
                    iv_charmand.setVisibility(View.GONE);
                    iv_ranking.setVisibility(View.VISIBLE);
                    switchTab(0);
                }
                break;
            case R.id.charmand_and_rangkinglist_tv_charmand:
                if(currentIndex != 1){
                    iv_ranking.setVisibility(View.GONE);
                    iv_charmand.setVisibility(View.VISIBLE);
                    switchTab(1);
                }
                break;
        }
    }
}
