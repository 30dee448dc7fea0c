/*
 * Pages through the follow list from ApolloApi.loadFollowPage and feeds each page to a
 * FollowAdapter that the view displays. The presenter keeps the page counter, the most recent page
 * of users and an adapter that is created lazily when the first non-empty page arrives. init must
 * be called to wire the view's load-more signal to loadNextPage. refresh drops the adapter and
 * returns to page 1, so the next non-empty reply builds a new one. Item clicks open the user's
 * detail screen.
 */
package com.ellarex.facetoface.ui.follow.presenter;

import android.content.Context;
import android.view.View;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.FollowUser;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.follow.adapter.FollowAdapter;
import com.ellarex.facetoface.ui.follow.contract.FollowContract;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.wrapper.OnLoadMoreListener;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.UiUtils;

import java.util.List;

public class FollowListPresenter {

    private FollowContract.FollowView view;
    private FollowAdapter adapter;
    private List<UserBase> users;
    private Context context;

    /**
     * One-based page index: page 1 replaces the adapter's contents, and higher pages are appended.
     */
    private int page = 1;
    /**
     * Sent to the server as a string, asking for 15 rows per request.
     */
    private String pageSize = "15";

    public FollowListPresenter(FollowContract.FollowView view) {
        this.view = view;
        context = this.view.getContext();
    }

    public void init() {
        // Each load-more signal from the view advances the page and fetches it through
        // loadNextPage.
        view.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
    }

    /**
     * Builds a fresh adapter, gives it the view's fragment manager, wires item clicks to the
     * detail screen, and installs it on the view with the load-more footer layout.
     */
    public void setupAdapter() {
        adapter = new FollowAdapter(context, R.layout.follow_list_item);
        adapter.setFragmentManager(view.provideFragmentManager());
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerViewHolder holder) {
                // Clicks on positions where getItem returns null are ignored.
                UserBase user = adapter.getItem(position);
                if (user != null) {
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, UserDetailActivity.class, new UserDetailParams(String.valueOf(user.getGuid())));
                    AppUtils.sendDetailFlag(String.valueOf(user.getGuid()), "4");
                }
            }
        });
        view.setAdapter(adapter, R.layout.common_load_more);
    }

    /**
     * Clears and discards the current adapter so that loadPage creates a new one through
     * setupAdapter, empties the previous page list, and restarts from page 1.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.clear();
            adapter = null;
        }

        if (users != null && users.size() > 0) {
            users.clear();
        }

        page = 1;
        loadPage();
    }

    private void loadPage() {
        ApolloApi.loadFollowPage(String.valueOf(page), pageSize, new ResultListener<FollowUser>() {
            @Override
            public void onResult(FollowUser model, boolean fromFail) {
                // When fromFail is set, the model is not read: page 1 shows the empty view and
                // later pages mark the end of the data.
                if (fromFail) {
                    if (page == 1) {
                        view.showEmptyView(true, null);
                    } else if (page > 1) {
                        view.showNoMoreData();
                    }
                } else {
                    if (model != null) {
                        // users holds only the latest page, not the accumulated list.
                        users = model.getUserBaseList();

                        // An empty or null page changes nothing here: no adapter is created, the
                        // empty view is left as it is, and load-more is not completed.
                        if (!UiUtils.isListEmpty(users)) {
                            if (adapter == null) {
                                setupAdapter();
                            }

                            // Example: after refresh, page is 1, so the adapter is cleared and
                            // filled with up to 15 users; after two load-more calls, page is 3 and
                            // that page's users are appended.
                            if (page == 1) {
                                adapter.clear();
                                adapter.setItems(users);

                                view.showEmptyView(false, null);
                            } else if (page > 1) {
                                adapter.addAll(users);
                            }

                            view.onLoadMoreComplete();
                        }

                    }
                }
                // The refresh spinner is stopped after one second on every onResult path, success
                // or failure.
                view.stopRefreshDelayed(1);
            }

            @Override
            public void onStringResult(String s, boolean fromFail) {
                view.stopRefreshDelayed(1);
                // A string reply with fromFail set only stops the refresh; the error view is not
                // shown.
                if (!fromFail) {
                    view.showErrorView(true, s);
                }
            }
        });
    }

    private void loadNextPage() {
        // Shows the footer loader and hides any error view, then increments the page counter so
        // the request asks for the following page.
        view.showLoadMoreLoading();
        view.showErrorView(false, null);
        page++;
        loadPage();
    }
}
