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

/** J7: the user grid on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeGridTest extends BrowseSupport {

    @Test
    public void manSeesHotAnchorsRefreshesAndLoadsMoreOnScroll() throws Exception {
        for (int i = 0; i < 20; i++) addUser("主播" + i, 1, 1);
        MainActivity main = loggedIn(true);
        ListFragment grid = fragment(main, ListFragment.class);
        RecyclerView list = grid.getView().findViewById(R.id.list_recyclerview);
        // men see the female anchors: 6 of the seed + 20 added, 20 a page
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20);
        waitUntil(() -> visibleTexts(list).contains("甜甜的小鹿"));
        // J9: a cell's greeting button is for anchors only
        assertEquals(android.view.View.GONE, list.getChildAt(0).findViewById(R.id.item_homepage_big_iv_sayhello).getVisibility());

        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 26);

        // a pull reloads from the first page (ListFragment swallows the first pull after setup: skipNextRefresh)
        addUser("新主播", 1, 1);
        SwipeRefreshLayout refresh = grid.getView().findViewById(R.id.list_swiperefresh);
        list.scrollBy(0, -100000); // pulled at the top
        pull(refresh);
        pull(refresh);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 27);
        // free before busy before do-not-disturb, the offline anchor last
        ListAdapter cells = (ListAdapter) list.getAdapter();
        assertEquals("新主播", cells.getItem(23).getNickName());
        assertEquals("夏日微光", cells.getItem(26).getNickName());
        // past the last page (-8) the list stays
        list.scrollBy(0, 100000);
        idleFor(500);
        assertEquals(27, list.getAdapter().getItemCount());
    }
}
