/*
 * View side of the auto-reply screen, implemented by AutoReplyActivity: it accepts per-tab counts
 * for the add button and a pager adapter, and supplies its fragment manager.
 */
package com.ellarex.facetoface.ui.auto.contract;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.ellarex.facetoface.base2.ContextCallback;

public interface AutoReplyContract {

    interface AutoReplyView extends ContextCallback{
        void updateAddButton(int firstCount,int secondCount);
        void setPagerAdapter(PagerAdapter adapter);
        FragmentManager fragmentManager();
        void hideLoading();
    }
}
