/*
 * Server reply model holding RankList entries; the list stays null when unset.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class CharmandAndDranking extends BaseModel {
    private List<RankList> rankList;

    public List<RankList> getRankList() {
        return rankList;
    }

}
