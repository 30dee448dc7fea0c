/*
 * Methods the follow list screen offers its presenter: stop the refresh spinner after a delay in
 * seconds, install the adapter and load-more listener, switch the error, empty and footer states,
 * and supply a fragment manager.
 */
package com.ellarex.facetoface.ui.follow.contract;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.base2.ContextCallback;
import com.ellarex.library.adapter.wrapper.OnLoadMoreListener;

public interface FollowContract {
    interface FollowView extends ContextCallback {

        //下拉刷新过程中，让progressbar消失
        void stopRefreshDelayed(int second);

        void setAdapter(RecyclerView.Adapter adapter, int headerCount);

        void setLoadMoreListener(OnLoadMoreListener loadMoreListener);

        void showErrorView(boolean is, String errorMessage);

        void showEmptyView(boolean is, String emptyMessage);

        FragmentManager provideFragmentManager();

        void showLoadMoreLoading();

        void onLoadMoreComplete();

        void showNoMoreData();

    }
}
