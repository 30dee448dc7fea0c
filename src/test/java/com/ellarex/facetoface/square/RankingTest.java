/*
 * Opens the ranking screen from the homepage as a newly registered male user and compares its two
 * tabs with the seeded backend figures. The charm tab ranks women by gifts received, and the other
 * tab ranks men by gifts sent. In each tab the top entry sits in the header's slot numbered 2,
 * next to the entries in slots 1 and 3, and the rest appear as list rows with their rank, name and
 * count. The second tab is checked after a backend record changes, which shows that it reflects
 * the current figures.
 */
package com.ellarex.facetoface.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ellarex.facetoface.AppTestSupport;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.charmandrankinglist.CharmandAndDrankingListActivity;
import com.ellarex.facetoface.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The charm and rich rankings, opened from the homepage's rank button. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest extends AppTestSupport {

    @Test
    public void charmAndRichRankingsShowTheTopThreeApartAndTheRestAsRows() throws Exception {
        registerNewUser(true);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.homepage_rl_chanking).performClick();
        CharmandAndDrankingListActivity ranking = next(main, CharmandAndDrankingListActivity.class);

        // The first tab: women by gifts received (seed: 10004 240, 10001 128, 10002 96, 10005 51)
        View charm = ranking.findViewById(R.id.fragment_charmand_list_recyclerview);
        // Waits until the header has data, then idles so that the list rows below it are laid out
        // as well.
        waitUntil(() -> text(charm, R.id.charmand_and_rangkinglist_head_item_tv_name2).length() > 0);
        idleFor(100);
        assertEquals("软软的云朵", text(charm, R.id.charmand_and_rangkinglist_head_item_tv_name2));
        assertEquals("甜甜的小鹿", text(charm, R.id.charmand_and_rangkinglist_head_item_tv_name1));
        assertEquals("晚风轻轻", text(charm, R.id.charmand_and_rangkinglist_head_item_tv_name3));
        // A count label is the receive string, the number and the gifts string joined. The top
        // woman, with 240 gifts, sits in the slot numbered 2.
        assertEquals(ranking.getString(R.string.receive) + 240 + ranking.getString(R.string.number_gifts),
                text(charm, R.id.charmand_and_rangkinglist_head_item_tv_gift2));
        List<String> rows = visibleTexts(charm);
        // The fourth woman, with 51 gifts in the seed, appears only as a row, with her rank shown
        // as the text "4".
        assertTrue(rows.toString(), rows.containsAll(List.of("4", "月光下的猫",
                ranking.getString(R.string.receive) + 51 + ranking.getString(R.string.number_gifts))));

        // The other tab: men by gifts sent; a gift sent since counts
        synchronized (backend) {
            // Raising account 10010 to 400 sent gifts before the tab is switched puts it in the
            // top slot of the other tab, as the assertions below show.
            backend.state().find("10010").sendGiftCount = 400;
        }
        ranking.findViewById(R.id.charmand_and_rangkinglist_tv_charmand).performClick();
        // The second list may not exist until the tab is switched, so the wait looks for the view
        // before it reads any rows.
        waitUntil(() -> ranking.findViewById(R.id.ranking_list_recyclerview) != null
                && visibleTexts(ranking.findViewById(R.id.ranking_list_recyclerview)).contains("老街的咖啡"));
        View rich = ranking.findViewById(R.id.ranking_list_recyclerview);
        assertFalse("the charm tab is hidden", charm.isShown());
        assertEquals("孤独的行者", text(rich, R.id.charmand_and_rangkinglist_head_item_tv_name2));
        assertEquals(ranking.getString(R.string.send) + 400 + ranking.getString(R.string.number_gifts),
                text(rich, R.id.charmand_and_rangkinglist_head_item_tv_gift2));
        assertEquals("追风少年", text(rich, R.id.charmand_and_rangkinglist_head_item_tv_name1));
        assertEquals("阳光大男孩", text(rich, R.id.charmand_and_rangkinglist_head_item_tv_name3));

        ranking.findViewById(R.id.activity_charmand_dranking_rl_back).performClick();
        // Tapping back finishes the activity at once, so no wait is needed.
        assertTrue(ranking.isFinishing());
    }

    /**
     * Both tabs' headers use the same view ids, so reading a text under a given root keeps the two
     * lists apart.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
