/*
 * Fills one row of a ranking list with a rank number, the user's nickname and avatar, and a gift
 * count whose kind is picked by the mode given at construction.
 */
package com.ellarex.facetoface.ui.charmandrankinglist.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.RankList;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.UserMend;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

public class CharmandAndDrankingAdapter extends CommonRecyclerViewAdapter<RankList> {

    /**
     * 0 shows the received gift count; any other value, such as 1, shows the sent count.
     */
    private int mode = 0;

    public CharmandAndDrankingAdapter(Context context, int itemLayoutId, int mode) {
        super(context, itemLayoutId);
        this.mode = mode;
    }

    @Override
    public void convert(RankList item, int position, RecyclerViewHolder holder) {

        // A null item leaves the row as the holder already had it. Otherwise adapter position 0 is
        // labelled 4 and position 6 is labelled 10.
        if (item != null) {

            //前三名单独显示，列表从第4名开始
            holder.setText2(R.id.charmand_ranking_item_tv_pos, String.valueOf(position + 4));
            UserBase userBase = item.getUserBase();
            ImageView imageView = (ImageView) holder.getView(R.id.charmand_ranking_item_iv_avatar);
            // Without a UserBase neither the nickname nor the avatar is set for this row. The
            // avatar loads the middle-size icon URL, with a photo icon from
            // AppUtils.randomPhotoIcon as placeholder and on error.
            if (userBase != null) {
                holder.setText2(R.id.charmand_ranking_item_tv_nickname, userBase.getNickName());
                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                        .setUrl(userBase.getIconUrlMiddle())
                        .setPlaceholder(AppUtils.randomPhotoIcon())
                        .setError(AppUtils.randomPhotoIcon())
                        .setImageView(imageView)
                        .build());
            }

            UserMend userMend = item.getUserMend();
            if (userMend != null) {
                if (mode == 0) {
                    // The label is the receive string, the number and the gift-unit string joined
                    // with no separator, so a count of 12 sits directly between the two strings;
                    // without a UserMend the count text is not set.
                    holder.setText2(R.id.charmand_ranking_item_tv_gift_num, context.getString(R.string.receive) +
                            userMend.getReceiveGiftCount() + context.getString(R.string.number_gifts));

                } else {
                    holder.setText2(R.id.charmand_ranking_item_tv_gift_num, context.getString(R.string.send) +
                            userMend.getSendGiftCount() + context.getString(R.string.number_gifts));
                }
            }

        }

    }
}
