/*
 * Response model that adds the list of DictPayGift entries to BaseModel; the getter returns the
 * stored list, or null when unset.
 */
package com.ellarex.facetoface.data.model;

import java.util.List;

public class GiftsDictiorary extends BaseModel {
    private List<DictPayGift> giftList;

    public List<DictPayGift> getGiftList() {
        return giftList;
    }

}
