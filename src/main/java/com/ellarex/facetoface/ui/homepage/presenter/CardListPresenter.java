package com.ellarex.facetoface.ui.homepage.presenter;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.model.SearchUserList;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.homepage.SearchUserAdapter;
import com.ellarex.facetoface.ui.homepage.contract.CardListContract;
import com.ellarex.library.util.UiUtils;

import java.util.List;

/**
 * Presenter of the swipe cards: loads users page by page into a SearchUserAdapter, which the
 * fling view shows as a stack (item 0 on top). A swiped card is removed from the adapter.
 */
public class CardListPresenter {

    /**
     * Kept as a String because searchUsers takes the page size as text.
     */
    private static final String PAGE_SIZE = "10";

    private CardListContract.IView view;
    private SearchUserAdapter adapter;
    private Context context;

    private int type;
    /**
     * 1-based number of the last page asked for.
     */
    private int page = 1;
    /**
     * While true, both refresh and loadNextPage are ignored. It is cleared by either callback.
     */
    private boolean loading;
    private boolean hasMore = true;

    public CardListPresenter(CardListContract.IView view) {
        this.view = view;
        context = this.view.getContext();
    }

    /**
     * Binds the card adapter for this list kind and loads the first page.
     */
    public void loadData(int type) {
        this.type = type;
        // Created once and reused across loadData calls. The view is re-bound to it each time.
        if (adapter == null) {
            adapter = new SearchUserAdapter(context, R.layout.list_fragment_item);
            adapter.setFragmentManager(view.obtainFragmentManager());
        }
        view.bindAdapter(adapter, currentUserId());
        refresh();
    }

    /**
     * Reloads from the first page; the cards are replaced when the answer comes. Ignored while a
     * request is running, because the fling view asks again on every layout pass.
     */
    public void refresh() {
        if (loading) {
            return;
        }
        page = 1;
        hasMore = true;
        loadPage();
    }

    /**
     * Appends the next page beneath the remaining cards; nothing happens once a page came back
     * empty, until the next refresh.
     */
    public void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        page++;
        loadPage();
    }

    /**
     * Drops the card at this position (0 is the top card that was just swiped away).
     */
    public void removeItem(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            adapter.removeItem(position);
        }
    }

    private void loadPage() {
        loading = true;
        // The page this request is for. The callbacks branch on it rather than on the field.
        final int pageNum = page;
        ApolloApi.searchUsers(ListPresenter.searchUrl(type), pageNum, PAGE_SIZE, ListPresenter.searchCriteria(), new ResultListener<SearchUserList>() {
            @Override
            public void onResult(SearchUserList model, boolean fromFail) {
                loading = false;
                if (adapter == null) {
                    return;
                }
                if (model == null) {
                    // A failed later page is rolled back, so the next loadNextPage asks for the
                    // same page again.
                    if (pageNum > 1) {
                        page--;
                    } else if (adapter.getCount() == 0) {
                        view.showErrorRetry(true, context.getString(R.string.tip_network_error));
                    }
                    return;
                }
                List<SearchUser> users = model.getSearchUserList();
                if (UiUtils.isListEmpty(users)) {
                    if (pageNum > 1) {
                        page--;
                        // Stops further next-page requests until refresh sets hasMore again.
                        hasMore = false;
                    } else if (adapter.getCount() == 0) {
                        view.showEmptyRetry(true, null);
                    }
                    return;
                }
                view.hideItemIv();
                // Page 1 replaces the stack. Later pages go beneath the remaining cards.
                if (pageNum == 1) {
                    adapter.setData(users);
                } else {
                    adapter.addData(users);
                }
            }

            @Override
            public void onStringResult(String s, boolean fromFail) {
                loading = false;
                // Same rollback as a null model, so the page can be retried.
                if (pageNum > 1) {
                    page--;
                }
                view.onReceive(s);
                if (adapter != null && adapter.getCount() == 0) {
                    view.showErrorRetry(true, s);
                }
            }
        });
    }

    private static int currentUserId() {
        try {
            // An id that does not parse, such as null or empty, gives 0.
            return Integer.parseInt(UserPreference.getId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
