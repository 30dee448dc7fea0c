/*
 * Renders a received image message in the chat list: a circular avatar for the other user, a time
 * label, and the picture sized to a third of the screen width. matches picks IMAGE messages with
 * RECEIVE direction, and bindView fills the row. The messages list must be the same list the
 * adapter binds, since the time rule reads the item before the current position. Tapping the
 * avatar posts a SeeDetailEvent on EventBus, and tapping the picture opens BigPhotoActivity with
 * its remote URL.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.SeeDetailEvent;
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
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.widget.ChatImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LeftImageItem implements ViewTypeDelegate<EMMessage> {

    private Context context;

    /**
     * Remote avatar of the other user, also used as the key for the locally cached copy.
     */
    private String avatarUrl;

    /**
     * Read by index to find the previous message's time, so its positions must match the
     * adapter's.
     */
    private List<EMMessage> messages;

    public LeftImageItem(Context context, String avatarUrl, List<EMMessage> messages) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.messages = messages;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_image_left;
    }

    @Override
    public boolean matches(EMMessage item, int position) {
        return item.getType() == EMMessage.Type.IMAGE && item.direct() == EMMessage.Direct.RECEIVE;
    }

    @Override
    public void bindView(EMMessage emMessage, final int position, RecyclerViewHolder holder) {
        ImageView avatar = (ImageView) holder.getView(R.id.item_chat_image_avatar_left);
        // A cached local avatar is tried first and shown directly if it yields a circle bitmap;
        // otherwise both branches load avatarUrl with a circle crop and a random placeholder.
        String avatarPath = UserPreference.getCacheIg(avatarUrl);
        if (!TextUtils.isEmpty(avatarPath)) {
            //使用本地保存的图像
            Bitmap b = BitmapFactory.decodeFile(avatarPath);
            Bitmap bitmap = AppUtils.toCircleBitmap(b);
            if (bitmap != null) {
                avatar.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                        .setTransformation(new CropCircleTransformation(context))
                        .setPlaceholder(AppUtils.randomCircleIcon())
                        .setError(AppUtils.randomCircleIcon())
                        .setUrl(avatarUrl)
                        .setImageView(avatar)
                        .build());
            }
        } else {
            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                    .setTransformation(new CropCircleTransformation(context))
                    .setPlaceholder(AppUtils.randomCircleIcon())
                    .setError(AppUtils.randomCircleIcon())
                    .setUrl(avatarUrl)
                    .setImageView(avatar)
                    .build());
        }
        //发布点击事件通知调用查看接口
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SeeDetailEvent());
            }
        });
        if (emMessage != null) {
            // The time label shows on the first row and whenever more than five whole minutes
            // passed since the previous message. The division truncates, so a 5 min 59 s gap gives
            // 5 and hides the label, while 6 min shows it.
            if (position > 0) {
                long lastMessageTime = messages.get(position - 1).getMsgTime();
                if ((emMessage.getMsgTime() - lastMessageTime)/(60 * 1000) > 5) {
                    holder.getView(R.id.item_chat_image_time_left).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.item_chat_image_time_left, DateFormatUtils.formatDateTime(emMessage.getMsgTime()));
                }else {
                    holder.getView(R.id.item_chat_image_time_left).setVisibility(View .GONE);
                }
            }else {
                holder.getView(R.id.item_chat_image_time_left).setVisibility(View.VISIBLE);
                holder.setText2(R.id.item_chat_image_time_left, DateFormatUtils.formatDateTime(emMessage.getMsgTime()));
            }

            // The cast relies on matches having passed only image messages to this delegate.
            final EMImageMessageBody body = (EMImageMessageBody) emMessage.getBody();
            if (body != null) {
                ChatImageView imageView = (ChatImageView) holder.getView(R.id.item_chat_image_left);
                // A fixed 3:4 box, for example 360 by 480 px on a screen 1080 px wide.
                int mWidth = UiUtils.getScreenWidth(context) / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, (int) (mWidth * 4f / 3));
                imageView.setLayoutParams(params);
                String cacheUrl = SharedPrefsUtils.getString2(context, "cacheImg", body.getRemoteUrl(), "url");
                // "url" is the default returned when no cached file is stored for this remote URL.
                // Any other value is a local path; one that can't be decoded falls back to the
                // network load.
                Bitmap cached = cacheUrl.equals("url") ? null : BitmapFactory.decodeFile(cacheUrl);
                if (cached != null) {
                    imageView.setImageBitmap(cached);
                } else {
                    Log.e("AAAAAAA", "convert: -----------------------------" + body.getThumbnailUrl());
                    // Without a decodable cached file, only the thumbnail URL is loaded, with a
                    // random photo icon as placeholder and error image.
                    ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                            .setPlaceholder(AppUtils.randomPhotoIcon())
                            .setError(AppUtils.randomPhotoIcon())
                            .setUrl(body.getThumbnailUrl())
                            .setImageView(imageView)
                            .build());
                }
                // Opens the viewer at index 0 of a one-item list holding the full remote URL, not
                // the thumbnail.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> url = new ArrayList<>();
                        url.add(body.getRemoteUrl());
                        ActivityNavigator.getInstance().startActivityWithParcelable(context, BigPhotoActivity.class, new BigPhotoArgs(0, url));
                    }
                });
            }
        }

    }

}
