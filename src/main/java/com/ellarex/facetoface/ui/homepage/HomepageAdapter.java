/*
 * Feeds a fragment pager a list of fragments and a matching list of titles, which setData
 * replaces. Empty or null lists passed to setData leave the current ones in place, and an empty
 * fragment list gives a count of zero.
 */
package com.ellarex.facetoface.ui.homepage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellarex.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HomepageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public HomepageAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A null or empty argument is skipped rather than clearing the existing list;
     * notifyDataSetChanged runs in every case.
     */
    public void setData(List<Fragment> fragments, List<String> titles) {
        if (!UiUtils.isListEmpty(fragments)) {
            this.fragments = fragments;
        }

        if (!UiUtils.isListEmpty(titles)) {
            this.titles = titles;
        }

        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of indexing when no fragments are set; getCount is 0 then.
        return UiUtils.isListEmpty(fragments) ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return UiUtils.isListEmpty(fragments) ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when no titles are set.
        return UiUtils.isListEmpty(titles) ? null : titles.get(position);
    }
}
