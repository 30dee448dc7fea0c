/*
 * Shows a user's photos in a RecyclerView, followed by one trailing add-photo cell, with a
 * separate holder for each kind of cell. getItemCount always reports one more than the photo
 * count. getItemViewType marks the last position as the add cell, so each photo's position equals
 * its index in photos. Clicks on the add cell, clicks on a photo and long presses on a photo each
 * go to their own listener with the adapter position. A null listener is skipped.
 */
package com.ellarex.facetoface.ui.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ADD_PHOTO = 1;
    private static final int TYPE_PHOTO = 2;
    private LayoutInflater inflater;
    private Context context;
    private List<UserPhoto> photos;

    private com.ellarex.facetoface.ui.detail.listener.OnItemClickListener addClickListener;
    private com.ellarex.facetoface.ui.detail.listener.OnItemClickListener longClickListener;
    private com.ellarex.facetoface.ui.detail.listener.OnItemClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // context and inflater are refreshed from the parent on every call. bindPhoto later reads
        // context to load images.
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_ADD_PHOTO:
                viewHolder = new AddItemHolder(inflater.inflate(R.layout.album_add_item, parent, false));
                break;
            default:
                viewHolder = new PhotoHolder(inflater.inflate(R.layout.album_photo_item, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add cell has nothing to bind. Photo cells read photos at the same index as the
        // position.
        switch (getItemViewType(position)) {
            case TYPE_ADD_PHOTO: {
            }
            break;
            default: {
                PhotoHolder photoHolder = (PhotoHolder) holder;
                photoHolder.bindPhoto(photos.get(position));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, the base implementation runs, which calls the two-argument
        // onBindViewHolder. With a payload, only the first one is read: it is cast to UserPhoto
        // and appended to photos instead of being bound to the holder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
        else {
            UserPhoto photo = (UserPhoto) payloads.get(0);
            photos.add(photo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 photos, positions 0 to 2 are photos and position 3 is the add cell. With
        // a null or empty list, position 0 is the add cell.
        return photos == null || photos.size() == 0 || position == photos.size() ?
                TYPE_ADD_PHOTO : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell, so a null or empty list still shows one cell.
        return photos == null ? 1 : photos.size() + 1;
    }

    private class AddItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AddItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (addClickListener != null) {
                addClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView photoView;
        FrameLayout layerView;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.item_photo_iv);
            layerView = (FrameLayout) itemView.findViewById(R.id.layout_layer);
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        void bindPhoto(UserPhoto photo) {
            // Status "1" hides the overlay layer and any other non-empty status shows it. A null
            // photo or an empty status leaves the layer as the recycled view had it.
            if (photo != null && !TextUtils.isEmpty(photo.getStatus())) {
                if (photo.getStatus().equals("1")) {
                    layerView.setVisibility(View.GONE);
                }
                else {
                    layerView.setVisibility(View.VISIBLE);
                }
            }
            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                    .setUrl(photo.getFileUrlMinimum())
                    .setImageView(photoView)
                    .setPlaceholder(AppUtils.randomPhotoIcon())
                    .setError(AppUtils.randomPhotoIcon()).build());
        }

        @Override
        public void onClick(View view) {
            // The view check limits the callback to clicks on the whole cell.
            if (view == itemView && clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (view == itemView && longClickListener != null) {
                longClickListener.onItemClick(view, getAdapterPosition());
            }
            // Returning false leaves the long press unconsumed, so the click listener can also
            // fire when the finger lifts.
            return false;
        }
    }
}
