/*
 * Binds UserPhoto items for a draggable adapter base, using the album photo item layout. An item
 * with a non-empty URL has its overlay layer shown or hidden by status and its image loaded with
 * random placeholder and error icons. A null item, or one with an empty URL, shows a fixed
 * drawable instead.
 */
package com.ellarex.facetoface.ui.detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.base.BaseItemDraggableAdapter;
import com.ellarex.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewAlbumAdapter extends BaseItemDraggableAdapter<UserPhoto, BaseViewHolder> {
    public NewAlbumAdapter(List<UserPhoto> data) {
        super(R.layout.album_photo_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserPhoto item) {
        if (item != null && !TextUtils.isEmpty(item.getFileUrlMinimum())) {
            // Status "1" hides the layer and any other non-empty status shows it. An empty status
            // leaves it unchanged.
            if (item != null && !TextUtils.isEmpty(item.getStatus())) {
                if (item.getStatus().equals("1")) {
                    helper.getView(R.id.layout_layer).setVisibility(View.GONE);
                }
                else {
                    helper.getView(R.id.layout_layer).setVisibility(View.VISIBLE);
                }
            }
            ImageLoader.getInstance().load(mContext, new ImageOptions.Builder()
                    .setUrl(item.getFileUrlMinimum())
                    .setImageView((ImageView) helper.getView(R.id.item_photo_iv))
                    .setPlaceholder(AppUtils.randomPhotoIcon())
                    .setError(AppUtils.randomPhotoIcon()).build());
        } else {
            // This path loads through Glide directly and leaves the layer as the recycled view had
            // it.
            Glide.with(mContext).load(R.drawable.chick_pic_video).into((ImageView) helper.getView(R.id.item_photo_iv));
        }
    }
}
