/*
 * Loads the rich ranking and divides it between the screen's top three and its list, using the
 * same loadCharmRanking call as the charm list with a different address. loadRichRank installs a
 * new adapter in sent-gift mode and requests the ranking. On a result, entries 0, 1 and 2 go to
 * the first, second and third place methods and the remaining entries to the adapter. Loading is
 * then hidden, refresh ends and the page is set to 1.
 */
package com.ellarex.facetoface.ui.charmandrankinglist.presenter;

import android.content.Context;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.CharmandAndDranking;
import com.ellarex.facetoface.data.model.RankList;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserMend;
import com.ellarex.facetoface.ui.charmandrankinglist.contract.RankingContract;
import com.ellarex.facetoface.ui.charmandrankinglist.adapter.CharmandAndDrankingAdapter;

import java.util.ArrayList;
import java.util.List;

public class RichRankPresenter {

    private Context context;
    private RankingContract.RankingView view;
    private CharmandAndDrankingAdapter adapter;
    /**
     * Rows from rank 4 down, reused across loads and handed to the adapter as the same object each
     * time.
     */
    private List<RankList> rankList = new ArrayList<>();

    public RichRankPresenter(RankingContract.RankingView view) {
        this.view = view;
        this.context = view.getContext();
    }

    /**
     * 加载豪气排行榜数据
     */
    public void loadRichRank() {
        // Mode 1 makes each row show the sent gift count; a new adapter is made on every call.
        adapter = new CharmandAndDrankingAdapter(context, R.layout.charmand_dranking_item, 1);
        view.setAdapter(adapter, R.layout.common_load_more);

        ApolloApi.loadCharmRanking("http://server.example:9092/apolloplatform/search/byrich.json", new ResultListener<CharmandAndDranking>() {
            @Override
            public void onResult(CharmandAndDranking result, boolean isCache) {

                List<RankList> rankLists = result.getRankList();
                // A list needs at least three entries to be used; for example seven entries give
                // three podium places and four rows, labelled 4 to 7.
                if (rankLists != null && rankLists.size() > 2) {

                    UserBase second = rankLists.get(1).getUserBase();
                    UserBase first = rankLists.get(0).getUserBase();
                    UserBase three = rankLists.get(2).getUserBase();

                    UserMend secondMend = rankLists.get(1).getUserMend();
                    UserMend firstMend = rankLists.get(0).getUserMend();
                    UserMend threeMend = rankLists.get(2).getUserMend();

                    // Each podium slot needs both its UserBase and UserMend; the figure shown is
                    // the sent gift count.
                    if (second != null && secondMend!= null)
                        view.showSecondPlace(second.getIconUrlMiddle(), second.getNickName(), secondMend.getSendGiftCount());

                    if (first != null && firstMend != null)
                        view.showFirstPlace(first.getIconUrlMiddle(), first.getNickName(), firstMend.getSendGiftCount());

                    if (three != null && threeMend != null)
                        view.showThirdPlace(three.getIconUrlMiddle(), three.getNickName(), threeMend.getSendGiftCount());

                    // Rows from the fourth entry on replace the contents of the kept list, so
                    // repeated loads do not add to it.
                    rankList.clear();
                    for (int i = 3; i < rankLists.size(); i++) {
                        rankList.add(rankLists.get(i));
                    }
                    adapter.setItems(rankList);
                }
                //加载完数据，停止刷新显示界面
                view.hideLoading();
                view.endRefresh();
                view.setPage(1);
            }

            // String results do nothing here, leaving loading and refresh unchanged.
            @Override
            public void onStringResult(String result, boolean fromCache) {

            }
        });
    }


    /**
     * Only resets the page to 1; no request is made.
     */
    public void showFirstPage() {
        view.setPage(1);
    }

}
