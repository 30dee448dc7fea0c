/*
 * Binds UserPhoto items for a shared adapter base in one of two modes, chosen at construction.
 * Mode 0 loads each photo as a thumbnail and shows or hides an overlay layer by status. Any other
 * mode loads into a second image view and makes a tap start a photo pick. pickPhoto opens
 * GetPhotoActivity, uploads the chosen file through ApolloApi while a loading dialog shows, and
 * marks the tapped view with a check icon when a result object returns.
 */
package com.ellarex.facetoface.ui.detail.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.UpLoadMyPhoto;
import com.ellarex.facetoface.data.model.UserPhoto;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.dialog.LoadingDialog;

import java.io.File;

public class AlbumPhotoAdapter extends CommonRecyclerViewAdapter<UserPhoto> {

    /**
     * 0 selects the thumbnail-and-status binding; any other value selects the pick-and-upload
     * binding.
     */
    private int mode = 0;
    private FragmentManager fragmentManager;

    public AlbumPhotoAdapter(Context context, int layoutId, int mode) {
        super(context, layoutId);
        this.mode = mode;
        // fragmentManager stays null for any other kind of context.
        if (context instanceof FragmentActivity) {
            this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    @Override
    public void convert(UserPhoto photo, int position, RecyclerViewHolder holder) {
        // A null item is skipped, so its holder keeps what the recycled view last showed.
        if (photo != null) {
            if (mode == 0) {
                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                        .setUrl(photo.getFileUrlMinimum())
                        .setImageView((ImageView) holder.getView(R.id.item_photo_iv))
                        .setPlaceholder(AppUtils.randomPhotoIcon())
                        .setError(AppUtils.randomPhotoIcon()).build());
                // Status "1" hides the layer and any other non-empty status shows it. A null or
                // empty status leaves it unchanged.
                if (!TextUtils.isEmpty(photo.getStatus())) {
                    if (photo.getStatus().equals("1")) {
                        holder.getView(R.id.layout_layer).setVisibility(View.GONE);
                    }
                    else {
                        holder.getView(R.id.layout_layer).setVisibility(View.VISIBLE);
                    }
                }
            }
            else {
                // Declared final so the click listener and the upload callback both reach this
                // same view.
                final ImageView imageView = (ImageView) holder.getView(R.id.item_photo_iv2);
                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                        .setUrl(photo.getFileUrlMinimum())
                        .setImageView(imageView)
                        .setPlaceholder(R.drawable.chick_pic_video)
                        .setError(R.drawable.chick_pic_video)
                        .build());

                // Each bind sets a new listener, so a recycled view always picks for the view it
                // now holds.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickPhoto(imageView);
                    }
                });
            }
        }
    }


    public void pickPhoto(final ImageView imageView) {
        GetPhotoActivity.launchWithFileCallback(context, new GetPhotoActivity.FileCallback() {
            @Override
            public void onFileSelected(File file) {
                // A null file ends the pick with no dialog and no upload.
                if (file != null) {
                    // The dialog needs fragmentManager, taken from the hosting activity.
                    LoadingDialog.show(fragmentManager);
                    ApolloApi.uploadPhoto(file, false, new ResultListener<UpLoadMyPhoto>() {
                        @Override
                        public void onResult(UpLoadMyPhoto result, boolean isNetError) {
                            // Both callback paths hide the dialog before doing anything else.
                            LoadingDialog.hide();
                            // The check icon is set whenever a result object returns, whatever the
                            // value of isNetError.
                            if (result != null) {
                                result.getUserPhoto();
                                imageView.setImageResource(R.drawable.icon_check_my);
                            }
                        }

                        @Override
                        public void onStringResult(String result, boolean isNetError) {
                            // A plain string result only closes the dialog; the image view is left
                            // as it was.
                            LoadingDialog.hide();
                        }
                    });
                }
            }
        });
    }
}
