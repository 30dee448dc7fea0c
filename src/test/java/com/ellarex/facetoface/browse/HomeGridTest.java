package com.ellarex.facetoface.browse;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.homepage.ListAdapter;
import com.ellarex.facetoface.ui.homepage.ListFragment;
import com.ellarex.facetoface.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user grid on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest extends BrowseSupport {

    @Test
    public void manSeesHotAnchorsRefreshesAndLoadsMoreOnScroll() throws Exception {
        // Twenty women anchors (gender 1, userType 1), on top of the six in the seed.
        for (int i = 0; i < 20; i++) addUser("主播" + i, 1, 1);
        MainActivity main = loggedIn(true);
        ListFragment grid = fragment(main, ListFragment.class);
        RecyclerView list = grid.getView().findViewById(R.id.list_recyclerview);
        SwipeRefreshLayout refresh = grid.getView().findViewById(R.id.list_swiperefresh);
        // men see the female anchors: 6 of the seed + 20 added, 20 a page
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        waitUntil(() -> visibleTexts(list).contains("甜甜的小鹿"));
        waitUntil(() -> !refresh.isRefreshing()); // the spinner of the first load stops
        // A cell's greeting button is for anchors only
        assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.item_homepage_big_iv_sayhello).getVisibility());

        // Scrolling past the end loads the next page, and 20 + 6 = 26.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        ListAdapter cells = (ListAdapter) list.getAdapter();
        assertEquals("夏日微光", cells.getItem(25).getNickName()); // the offline anchor last

        // she logs in after the grid loaded: a finger pull at the top shows her on the first page
        synchronized (backend) {
            // She comes online on the server only after the grid has loaded.
            backend.state().login("her-phone", backend.state().find("10008"));
        }
        // The pull-to-refresh gesture works only with the list at its top.
        list.scrollBy(0, -100000);
        idleFor(1000); // the load-more's spinner stop (1 s) is over
        pull(refresh);
        // A refresh replaces the list with the first page of 20, which now includes her.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && visibleTexts(list).contains("夏日微光"));
        waitUntil(() -> !refresh.isRefreshing());

        // a second pull refreshes too
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);
        // Added while the second page is already loaded. Only a new refresh can show it.
        addUser("新主播", 1, 1);
        list.scrollBy(0, -100000);
        idleFor(1000); // the load-more's spinner stop (1 s) is over
        pull(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        waitUntil(() -> !refresh.isRefreshing());
        list.scrollBy(0, 100000);
        // 6 + 21 anchors, so the second page now holds 7.
        waitUntil(() -> list.getAdapter().getItemCount() == 27);
        // free before do-not-disturb before busy (in a chat)
        cells = (ListAdapter) list.getAdapter();
        assertEquals("新主播", cells.getItem(24).getNickName());
        assertEquals("月光下的猫", cells.getItem(25).getNickName());
        assertEquals("橘子汽水", cells.getItem(26).getNickName());
        // past the last page (-8) the list stays
        list.scrollBy(0, 100000);
        // There is no change to wait for, so a fixed pause gives a load time to happen.
        idleFor(500);
        assertEquals(27, list.getAdapter().getItemCount());
    }
}
