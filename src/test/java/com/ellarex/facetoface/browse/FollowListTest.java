/*
 * One test: a man's backend record gets 16 followed users, he opens the follow tab, and he
 * unfollows the newest one from its row. findRow searches the view tree for the list row showing a
 * given text, so the tap goes to that row's own button and not to the same button of another row.
 */
package com.ellarex.facetoface.browse;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.follow.FollowFragment;
import com.ellarex.facetoface.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The people I follow (latest first), unfollowing from that list. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest extends BrowseSupport {

    @Test
    public void followTabListsFollowedPageByPageAndUnfollows() throws Exception {
        MainActivity main = loggedIn(true);
        BackendState.User me = backend.state().find(UserPreference.getAccount());
        // The follow list is edited under the backend lock, the same lock that addUser takes.
        synchronized (backend) {
            // The users are named with indices 0 to 15, so index 15 is the one added last.
            for (int i = 0; i < 16; i++) me.follows.add(addUser("关注" + i, 1, 0).guid);
        }
        tapTab(main, MainActivity.TAB_FOLLOW);
        FollowFragment follow = fragment(main, FollowFragment.class);
        // latest first
        waitUntil(() -> visibleTexts(follow.getView()).contains("关注15"));
        android.view.View row = findRow(follow.getView(), "关注15");
        // On this list, the row's greeting-id button is the one that unfollows.
        row.findViewById(R.id.follow_item_tv_sayhello).performClick();
        waitUntil(() -> main.getString(R.string.user_detail_follow_cancle).equals(ShadowToast.getTextOfLatestToast()));
        // 16 follows minus the one removed leaves 15.
        assertEquals(15, me.follows.size());
        // The list reloads: the removed user disappears and the next newest user is shown.
        waitUntil(() -> !visibleTexts(follow.getView()).contains("关注15") && visibleTexts(follow.getView()).contains("关注14"));
    }

    /** The list row (the view whose parent is the RecyclerView) showing that text. */
    private static android.view.View findRow(android.view.View v, String text) {
        // Rows are the RecyclerView's direct children, and each child's texts are searched so that
        // the whole row is returned.
        if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getChildCount(); i++) if (visibleTexts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        // Otherwise the search goes depth-first through the children and returns the first match,
        // or null when no row shows the text.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findRow(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
