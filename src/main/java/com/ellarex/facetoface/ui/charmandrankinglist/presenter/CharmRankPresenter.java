/*
 * Loads the charm ranking and splits it between the screen's top-three slots and its list.
 * loadCharmRank builds a fresh adapter in received-gift mode, gives it to the view, then requests
 * the ranking. The callback sends entries 0 to 2 to the first, second and third place methods and
 * entries from index 3 into the adapter. After any result it hides loading, ends refresh and sets
 * the page to 1.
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

public class CharmRankPresenter {

    private Context context;
    private RankingContract.RankingView view;
    private CharmandAndDrankingAdapter adapter;
    /**
     * Rows below the top three; the same list object is handed to the adapter on every load.
     */
    private List<RankList> rankList = new ArrayList<>();

    public CharmRankPresenter(RankingContract.RankingView view) {
        this.view = view;
        this.context = view.getContext();
    }

    //加载魅力排行榜数据
    public void loadCharmRank() {

        // Each call makes a new adapter, which only receives the kept rows once a result with at
        // least three entries arrives.
        adapter = new CharmandAndDrankingAdapter(context, R.layout.charmand_dranking_item, 0);
        view.setAdapter(adapter, R.layout.common_load_more);


        ApolloApi.loadCharmRanking("http://server.example:9092/apolloplatform/search/bycharm.json", new ResultListener<CharmandAndDranking>() {
            @Override
            public void onResult(CharmandAndDranking result, boolean isCache) {

                List<RankList> rankLists = result.getRankList();
                // With five entries, indices 0, 1 and 2 fill the podium and indices 3 and 4 become
                // list rows shown as ranks 4 and 5; with two or fewer entries neither the podium
                // nor the list changes.
                if (rankLists != null && rankLists.size() > 2) {

                    UserBase second = rankLists.get(1).getUserBase();
                    UserBase first = rankLists.get(0).getUserBase();
                    UserBase three = rankLists.get(2).getUserBase();

                    UserMend secondMend = rankLists.get(1).getUserMend();
                    UserMend firstMend = rankLists.get(0).getUserMend();
                    UserMend threeMend = rankLists.get(2).getUserMend();

                    // A place is drawn only when both its UserBase and UserMend are present, and
                    // the number shown is the received gift count.
                    if (second != null && secondMend!= null)
                        view.showSecondPlace(second.getIconUrlMiddle(), second.getNickName(), secondMend.getReceiveGiftCount());

                    if (first != null && firstMend != null)
                        view.showFirstPlace(first.getIconUrlMiddle(), first.getNickName(), firstMend.getReceiveGiftCount());

                    if (three != null && threeMend != null)
                        view.showThirdPlace(three.getIconUrlMiddle(), three.getNickName(), threeMend.getReceiveGiftCount());

                    rankList.clear();
                    for (int i = 3; i < rankLists.size(); i++) {
                        // Rows are added to the kept list, emptied above, so a second load
                        // replaces the rows from the first.
                        rankList.add(rankLists.get(i));
                    }
                    adapter.setItems(rankList);
                }
                //加载完数据，停止刷新显示界面
                view.hideLoading();
                view.endRefresh();
                view.setPage(1);
            }

            // Plain string results are ignored, so loading and refresh are left as they were.
            @Override
            public void onStringResult(String result, boolean fromCache) {

            }
        });
    }


    /**
     * Sets the page back to 1 without loading again.
     */
    public void showFirstPage() {
        view.setPage(1);
    }

}
