/*
 * Loads each non-null UserPhoto into its holder's item_photo_iv view, with random placeholder and
 * error icons. Null items are skipped.
 */
package com.ellarex.facetoface.ui.detail.adapter;

import android.widget.ImageView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

public class UserAlbumPhotoAdapter extends CommonRecyclerViewAdapter<UserPhoto> {

    @Override
    public void convert(UserPhoto photo, int position, RecyclerViewHolder holder) {
        if (photo != null) {
            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                    .setUrl(photo.getFileUrlMinimum())
                    .setImageView((ImageView) holder.getView(R.id.item_photo_iv))
                    .setPlaceholder(AppUtils.randomPhotoIcon())
                    .setError(AppUtils.randomPhotoIcon()).build());
        }
    }

    /**
     * The protected constructor passes a null context and layout id 0 to the base. Only subclasses
     * or code in the same package can call it.
     */
    protected UserAlbumPhotoAdapter() {
        super(null, 0);
    }
}
