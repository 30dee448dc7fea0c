/*
 * Renders an image message the user sent: their own small avatar, a time label, and the picture
 * loaded with Glide from its local file. matches picks IMAGE messages with SEND direction. The
 * time label follows the same five-minute rule as received images, reading the previous item from
 * the list passed in. Tapping the picture opens BigPhotoActivity with the remote URL.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.params.BigPhotoArgs;
import com.ellarex.facetoface.ui.photo.BigPhotoActivity;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.delegate.ViewTypeDelegate;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.DateFormatUtils;
import com.ellarex.library.util.UiUtils;
import com.ellarex.library.widget.ChatImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RightImageItem implements ViewTypeDelegate<EMMessage> {

    private Context context;

    /**
     * Must be the adapter's own list, since bindView reads the item at position - 1.
     */
    private List<EMMessage> messages;

    public RightImageItem(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_image_right;
    }

    @Override
    public boolean matches(EMMessage item, int position) {
        return item.getType() == EMMessage.Type.IMAGE && item.direct() == EMMessage.Direct.SEND;
    }

    /**
     * Loads the current user's small avatar on every bind, circle-cropped and with a random
     * placeholder.
     */
    @Override
    public void bindView(EMMessage emMessage, int position, RecyclerViewHolder holder) {
        //读取网络图片
        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setTransformation(new CropCircleTransformation(context))
                .setPlaceholder(AppUtils.randomCircleIcon())
                .setError(AppUtils.randomCircleIcon())
                .setUrl(UserPreference.getSmallImage())
                .setImageView((ImageView) holder.getView(R.id.item_chat_image_avatar_right))
                .build());

        if (emMessage != null) {
            // Example: messages at 10:00 and 10:07 are 7 whole minutes apart, more than 5, so the
            // label shows; a second message at 10:05 keeps it hidden. The first row always shows
            // it.
            if (position > 0) {
                long lastMessageTime = messages.get(position - 1).getMsgTime();
                if ((emMessage.getMsgTime() - lastMessageTime)/(60 * 1000) > 5) {
                    holder.getView(R.id.item_chat_image_time_right).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.item_chat_image_time_right, DateFormatUtils.formatDateTime(emMessage.getMsgTime()));
                }else {
                    holder.getView(R.id.item_chat_image_time_right).setVisibility(View.GONE);
                }
            }else {
                holder.getView(R.id.item_chat_image_time_right).setVisibility(View.VISIBLE);
                holder.setText2(R.id.item_chat_image_time_right, DateFormatUtils.formatDateTime(emMessage.getMsgTime()));
            }

            final EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
            if (body != null) {
                ChatImageView imageView = (ChatImageView) holder.getView(R.id.item_chat_image_right);
                // The same 3:4 box as received images, a third of the screen wide.
                int mWidth = UiUtils.getScreenWidth(context) / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, (int) (mWidth * 4f / 3));
                imageView.setLayoutParams(params);
                // Loads from the local file path rather than the network, with a random photo icon
                // shown while loading and on error.
                Glide.with(context).load(new File(body.getLocalUrl())).error(AppUtils.randomPhotoIcon()).placeholder(AppUtils.randomPhotoIcon()).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> url = new ArrayList<>();
                        // The viewer gets the remote URL even though the row shows the local file.
                        url.add(body.getRemoteUrl());
                        ActivityNavigator.getInstance().startActivityWithParcelable(context, BigPhotoActivity.class, new BigPhotoArgs(0, url));
                    }
                });
            }


        }
    }
}
