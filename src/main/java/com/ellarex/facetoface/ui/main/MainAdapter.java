/*
 * Serves a list of fragments to a ViewPager, giving a count of zero and null items while the list
 * is unset.
 */
package com.ellarex.facetoface.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager Adapter
 */
public class MainAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    protected MainAdapter() {
        super(null);
    }

}
