/*
 * Binds chat lines into RecyclerView rows, switching each row between a text section and a gift
 * section. convert hands the message text to parseGift. A successful JSON parse selects the gift
 * section with its icon, count and sender labels; otherwise the row shows the nickname and text,
 * coloured by message type. Type 1 and type 0 get different colours and labels.
 */
package com.ellarex.facetoface.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.data.model.PicInfoData;
import com.ellarex.facetoface.data.model.VideoMsg;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;

public class VideoMsgAdapter extends CommonRecyclerViewAdapter<VideoMsg> {

    /**
     * layoutRedId is the row layout passed to the base adapter, and every id read in convert must
     * exist in it.
     */
    public VideoMsgAdapter(Context context, int layoutRedId) {
        super(context, layoutRedId);
    }

    @Override
    public void convert(final VideoMsg data, int position, RecyclerViewHolder holder) {
        // A null item leaves the row untouched, so a reused holder keeps its previous content.
        if (data != null) {
            TextView tvNickname = (TextView) holder.getView(R.id.item_video_nickname);
            TextView tvMsg = (TextView) holder.getView(R.id.item_video_msg);
            RelativeLayout rlMsg = (RelativeLayout) holder.getView(R.id.item_video_rl_msg);
            LinearLayout llGift = (LinearLayout) holder.getView(R.id.item_video_ll_gift);
            TextView tvGiftNum = (TextView) holder.getView(R.id.item_video_tv_gift_num);
            ImageView ivGiftIcon = (ImageView) holder.getView(R.id.item_video_iv_gift);
            TextView tvGiftName = (TextView) holder.getView(R.id.item_video_tv_gift_name);
            TextView tvGiftToWho = (TextView) holder.getView(R.id.item_video_tv_gift_send_who);

            // 礼物消息以 JSON 形式发送
            PicInfoData picInfos = parseGift(data.getMessage());
            // Both branches set both visibilities because holders are reused, which leaves exactly
            // one section visible per row.
            if (picInfos != null){
                    rlMsg.setVisibility(View.GONE);
                    llGift.setVisibility(View.VISIBLE);
                    PicInfo data2 = picInfos.getData();
                    // If the parsed object has no data, the gift section is shown but its texts
                    // and icon keep their earlier values. For example, "{}" parses to an object
                    // whose data is null.
                    if (data2 != null ){
                        // Type 1 shows the sender's nickname with a fixed suffix, and type 0 a
                        // fixed prefix and recipient. Any other type leaves these labels as they
                        // were.
                        if (data.getType() == 1){
                            tvGiftName.setText(data.getNickname());
                            tvGiftToWho.setText("送我");
                        }else if (data.getType() == 0){
                            tvGiftName.setText("我送");
                            tvGiftToWho.setText("美女");
                        }
                        tvGiftNum.setText(data2.getPicNum());
                        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                                .setUrl(data2.getPicIcon())
                                .setPlaceholder(0)
                                .setError(0)
                                .setImageView(ivGiftIcon)
                                .build());
                    }
            }else {
                rlMsg.setVisibility(View.VISIBLE);
                llGift.setVisibility(View.GONE);
                // Type 1 uses the app's main colour and type 0 white, and other types keep the
                // colours the holder last had.
                if (data.getType() == 1){
                    tvNickname.setTextColor(context.getResources().getColor(R.color.main_color));
                    tvMsg.setTextColor(context.getResources().getColor(R.color.main_color));
                }else if (data.getType() == 0){
                    tvNickname.setTextColor(Color.WHITE);
                    tvMsg.setTextColor(Color.WHITE);
                }
                // A full-width colon separates the nickname from the message.
                tvNickname.setText(data.getNickname() + "：");
                tvMsg.setText(data.getMessage());
            }
        }
    }

    /**
     * Runs a cheap brace check first, so "hello" has no "{" and returns null without Gson. Text
     * with both braces goes to Gson. Malformed JSON such as "{oops}" raises JsonParseException,
     * whose syntax errors are subclasses, and also yields null.
     */
    private static PicInfoData parseGift(String message) {
        if (!message.contains("{") || !message.contains("}")) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(message, PicInfoData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

}
