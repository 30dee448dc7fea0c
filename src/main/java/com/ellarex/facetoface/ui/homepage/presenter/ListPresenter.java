package com.ellarex.facetoface.ui.homepage.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.model.SearchUserList;
import com.ellarex.facetoface.data.preference.SearchPreference;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.facetoface.ui.homepage.ListAdapter;
import com.ellarex.facetoface.ui.homepage.contract.ListContract;
import com.ellarex.library.adapter.MultiTypeRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.UiUtils;

import java.util.List;

/**
 * Presenter of the homepage user grid: page 1 replaces the grid, later pages (loaded when the
 * grid is scrolled near its end) are appended. The list kind (type) picks the search endpoint.
 */
public class ListPresenter {

    private static final String SEARCH_BASE = "http://server.example:9092/apolloplatform/search/";
    /**
     * Rows per request. reloadData asks for more when more are shown.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * The next page is asked for when the last visible cell is this close to the end.
     */
    private static final int LOAD_MORE_THRESHOLD = 4;

    private ListContract.ListView view;
    private ListAdapter adapter;
    private Context context;

    private int type;
    /**
     * 1-based number of the last page shown.
     */
    private int page = 1;
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Raised by every refresh, so an answer to an older request is dropped.
     */
    private int requestSeq;

    public ListPresenter(ListContract.ListView view) {
        this.view = view;
        context = this.view.getContext();
    }

    /**
     * Search endpoint of a list kind: 1 the recommended cards, 6 the hot list shown to anchors and
     * women, 7 the hot anchors shown to men.
     */
    static String searchUrl(int type) {
        // Any other type falls through to the hot-anchor endpoint.
        switch (type) {
            case 1:
                return SEARCH_BASE + "byrecommend.json";
            case 6:
                return SEARCH_BASE + "byhotuser.json";
            case 7:
            default:
                return SEARCH_BASE + "byhotanchor.json";
        }
    }

    /**
     * The saved search filter (country, languages) as the criteria JSON.
     */
    static String searchCriteria() {
        return new Gson().toJson(SearchPreference.getSearchCriteria());
    }

    /**
     * Attaches the grid adapter and loads the next page when the grid is scrolled near its end.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        if (adapter == null) {
            setupAdapter();
        }
        view.setAdapter(adapter);
        // The fragment keeps its view when recreated and builds a new presenter each time, so the
        // previous presenter's listener is dropped first.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls can trigger the next page.
                if (dy <= 0 || adapter == null) {
                    return;
                }
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so grids pass this check too.
                if (manager instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // For example, with 40 cells the next page is asked for once cell 36 or later
                    // is visible.
                    if (last >= adapter.getItemCount() - LOAD_MORE_THRESHOLD) {
                        loadNextPage();
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new ListAdapter(context);
        adapter.setOnItemClickListener(new MultiTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerViewHolder holder) {
                SearchUser user = adapter.getItem(position);
                if (user != null) {
                    // The user id is sent as text both to the detail screen and with the flag.
                    String userId = String.valueOf(user.getUesrId());
                    ActivityNavigator.getInstance().startActivityWithParcelable(context, UserDetailActivity.class, new UserDetailParams(userId));
                    AppUtils.sendDetailFlag(userId, "2");
                }
            }
        });
    }

    /**
     * Sets the list kind and loads its first page.
     */
    public void setType(int type) {
        this.type = type;
        refresh();
    }

    /**
     * Reloads from the first page; the grid is replaced when the answer comes.
     */
    public void refresh() {
        page = 1;
        hasMore = true;
        // Bumping the sequence makes any answer already in flight stale, even if it was for a
        // later page.
        requestSeq++;
        request(1, PAGE_SIZE, true);
    }

    /**
     * Reloads everything shown so far in one request (e.g. after a greeting), keeping the page
     * count, so the greeted state is redrawn without losing the scroll position.
     */
    public void reloadData() {
        // With nothing shown there is nothing to keep, so this behaves like refresh.
        if (adapter == null || adapter.size() == 0) {
            refresh();
            return;
        }
        requestSeq++;
        // Asks for at least one full page. With 53 cells shown, page 1 holds 53 rows; with 12, it
        // holds 20. page is left as it is, so the next scroll continues from it.
        request(1, Math.max(adapter.size(), PAGE_SIZE), true);
    }

    private void loadNextPage() {
        // Also blocked after an empty later page, until refresh sets hasMore again.
        if (loading || !hasMore) {
            return;
        }
        page++;
        request(page, PAGE_SIZE, false);
    }

    private void request(final int pageNum, int pageSize, final boolean replace) {
        loading = true;
        // Compared in the callbacks with requestSeq to detect a newer refresh or reload.
        final int seq = requestSeq;
        ApolloApi.searchUsers(searchUrl(type), pageNum, String.valueOf(pageSize), searchCriteria(), new ResultListener<SearchUserList>() {
            @Override
            public void onResult(SearchUserList model, boolean fromFail) {
                // A stale answer leaves loading as it is, because the newer request will clear it.
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                view.stopRefreshAfter(1);
                if (model == null) {
                    // No network (fromFail) or a failed request: a later page is asked for again
                    // on the next scroll.
                    if (!replace) {
                        page--;
                    }
                    if (fromFail) {
                        view.onReceive(context.getString(R.string.tip_network_error));
                    }
                    return;
                }
                List<SearchUser> users = model.getSearchUserList();
                if (UiUtils.isListEmpty(users)) {
                    // An empty answer to a replacing request empties the grid.
                    if (replace) {
                        adapter.clear();
                    } else {
                        // The empty page is not counted, and paging stops until the next refresh.
                        page--;
                        hasMore = false;
                    }
                    return;
                }
                // Every loaded user counts as seen; the fragment reports them (tag 21) on pause.
                for (SearchUser user : users) {
                    AppUtils.addUserId(String.valueOf(user.getUesrId()));
                }
                if (replace) {
                    adapter.setItems(users);
                } else {
                    adapter.addAll(users);
                }
            }

            @Override
            public void onStringResult(String s, boolean fromFail) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                // Only a later page is rolled back. A replacing request always asked for page 1.
                if (!replace) {
                    page--;
                }
                view.stopRefreshAfter(1);
                view.onReceive(s);
            }
        });
    }
}
