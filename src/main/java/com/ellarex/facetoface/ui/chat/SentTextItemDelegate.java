/*
 * Renders the current user's sent text messages. A row shows plain text, a gift described by a
 * JSON body, or a notice for a message that was withdrawn or deleted. bindView chooses the case
 * from the body text and the per-message flags in UserPreference, and attaches a
 * MessageLongClickListener only to an ordinary message. The package-private context, chatUserId,
 * sendTime and parseNettyMessage are used by MessageLongClickListener, RevokeOrDeleteListener and
 * WithdrawCallback; RevokeOrDeleteListener overwrites sendTime during a withdraw.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.delegate.ViewTypeDelegate;
import com.ellarex.library.util.DateFormatUtils;

import java.util.List;

public class SentTextItemDelegate implements ViewTypeDelegate<EMMessage> {

    Context context;

    String chatUserId;

    /**
     * There is one value for the whole delegate, not one per row. It holds whatever bindView or a
     * withdraw wrote last.
     */
    String sendTime;
    private String selfUserId;
    private String selfUserName;
    private List<EMMessage> messages;

    /**
     * Set only when the bound message carries a non-empty "msg" attribute.
     */
    private TextView revocationView;


    public SentTextItemDelegate(Context context, List<EMMessage> messages, String chatUserId, String userId, String selfUserId, String selfUserName) {
        this.context = context;
        this.messages = messages;
        this.chatUserId = chatUserId;
        this.selfUserId = selfUserId;
        this.selfUserName = selfUserName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_text_right;
    }

    @Override
    public boolean matches(EMMessage item, int position) {
        return item.getType() == EMMessage.Type.TXT
                && item.direct() == EMMessage.Direct.SEND;
    }

    @Override
    public void bindView(final EMMessage item, final int position, final RecyclerViewHolder holder) {

        if (item == null) {
            return;
        }

        // The "msg" attribute holds a JSON NettyMessage. Its send time is written into the
        // revocation view, which the branches below may hide or overwrite.
        String jsonMessage = item.getStringAttribute("msg", "");
        final NettyMessage nettyMessage = parseNettyMessage(jsonMessage);
        if (nettyMessage != null) {
            sendTime = nettyMessage.getSendTime();
            revocationView = (TextView) holder.getView(R.id.item_chat_text_revocation);
            revocationView.setText(sendTime);
        }

        // Show the time header when more than five minutes passed since the previous message
        if (position > 0) {
            EMMessage preMessage = (EMMessage) messages.get(position - 1);
            long preTime = preMessage.getMsgTime();
            long curTime = item.getMsgTime();
            // The gap is in whole minutes, and the header shows only above 5. For example, 6 min
            // shows it, while 5 min 30 s truncates to 5 and hides it. Position 0 always shows the
            // header.
            long interval = (curTime - preTime) / 60000;
            if (interval > 5) {
                holder.getView(R.id.item_chat_text_time_right).setVisibility(View.VISIBLE);
                holder.setText2(R.id.item_chat_text_time_right, DateFormatUtils.formatDateTime(item.getMsgTime()));
            } else {
                holder.getView(R.id.item_chat_text_time_right).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.item_chat_text_time_right).setVisibility(View.VISIBLE);
            holder.setText2(R.id.item_chat_text_time_right, DateFormatUtils.formatDateTime(item.getMsgTime()));
        }

        final EMTextMessageBody txtBody = (EMTextMessageBody) item.getBody();
        if (txtBody == null) return;


        // The order of checks matters. First, a body containing the withdraw-notice phrase hides
        // the whole row, including its time header. Next, a locally deleted id shows the deletion
        // notice, and then a locally withdrawn id shows the withdraw string. Only a message that
        // passes all three checks gets the avatar, its content and the long-press menu.
        boolean isHasBeenDeleted = UserPreference.isDeleteMsg(item.getMsgId());
        boolean isHasBeenWithdraw = UserPreference.isNativeWithdraw(item.getMsgId());
        if (txtBody != null && !TextUtils.isEmpty(txtBody.getMessage()) && txtBody.getMessage().contains("对方撤回了一条消息")) {
            holder.setVisible(R.id.item_chat_text_avatar_right, false);
            holder.setVisible(R.id.item_chat_tv_right, false);
            holder.setVisible(R.id.item_chat_ll_right_send_gifts, false);
            holder.setVisible(R.id.item_chat_text_revocation, false);
            holder.getView(R.id.item_chat_text_time_right).setVisibility(View.GONE);
        } else if (isHasBeenDeleted) {
            holder.setVisible(R.id.item_chat_text_avatar_right, false);
            holder.setVisible(R.id.item_chat_tv_right, false);
            holder.setVisible(R.id.item_chat_ll_right_send_gifts, false);
            holder.setVisible(R.id.item_chat_text_revocation, true);
            holder.setText2(R.id.item_chat_text_revocation, "你删除了一条消息");
        } else if (isHasBeenWithdraw) {
            holder.setVisible(R.id.item_chat_text_avatar_right, false);
            holder.setVisible(R.id.item_chat_tv_right, false);
            holder.setVisible(R.id.item_chat_ll_right_send_gifts, false);
            holder.setVisible(R.id.item_chat_text_revocation, true);
            holder.setText2(R.id.item_chat_text_revocation, context.getString(R.string.withdraw_msg));
        } else {

            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                    .setTransformation(new CropCircleTransformation(context))
                    .setPlaceholder(AppUtils.randomCircleIcon())
                    .setError(AppUtils.randomCircleIcon())
                    .setUrl(UserPreference.getSmallImage())
                    .setImageView(((ImageView) holder.getView(R.id.item_chat_text_avatar_right)))
                    .build());

            final TextView giftDescTv = (TextView) holder.getView(R.id.item_chat_tv_right);
            LinearLayout sendGiftsLayout = (LinearLayout) holder.getView(R.id.item_chat_ll_right_send_gifts);
            ImageView giftsIconView = (ImageView) holder.getView(R.id.item_chat_iv_right_gifts);
            TextView girlOrBoyTipTv = (TextView) holder.getView(R.id.item_chat_tv_right_meinv_or_shuaige);
            TextView giftsNumTv = (TextView) holder.getView(R.id.item_chat_tv_right_gifts_num);

            // Rows are recycled, so the revocation line is hidden and the avatar shown again
            // explicitly. An earlier bind may have flipped them.
            holder.setVisible(R.id.item_chat_text_revocation, false);
            holder.setVisible(R.id.item_chat_text_avatar_right, true);

            // A message body in JSON form describes a sent gift
            if (txtBody != null && txtBody.getMessage().contains("{") && txtBody.getMessage().contains("}")) {
                giftDescTv.setVisibility(View.GONE);
                sendGiftsLayout.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                try {
                    // picInfo is a field, so the parsed gift stays there until a later parse
                    // replaces it.
                    picInfo = gson.fromJson(txtBody.getMessage(), PicInfo.class);
                } catch (JsonParseException e) {
                    picInfo = null;
                    giftDescTv.setVisibility(View.VISIBLE);
                    sendGiftsLayout.setVisibility(View.GONE);
                    giftDescTv.setText(txtBody.getMessage());
                }
                if (picInfo != null) {
                    ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                            .setUrl(picInfo.getPicIcon())
                            .setPlaceholder(0)
                            .setError(0)
                            .setImageView(giftsIconView)
                            .build());
                    // The greeting depends on the current user's gender, not on the gift.
                    if (UserPreference.isMale()) {
                        girlOrBoyTipTv.setText(context.getString(R.string.hi_girl));
                    } else {
                        girlOrBoyTipTv.setText(context.getString(R.string.hi_boy));
                    }
                    // The gift line is the count, the measure word 个, then the gift name; for
                    // example, 3 and Rose give "3个Rose".
                    giftsNumTv.setText(picInfo.getPicNum() + "个" + picInfo.getPicName());
                }

            } else {
                giftDescTv.setVisibility(View.VISIBLE);
                sendGiftsLayout.setVisibility(View.GONE);
                giftDescTv.setText(txtBody.getMessage());
            }

            // The listener captures this row's view, message and holder, so a later withdraw or
            // delete edits this row.
            giftDescTv.setOnLongClickListener(new MessageLongClickListener(this, giftDescTv, item, holder));
        }
    }

    private PicInfo picInfo;

    /**
     * Returns null for a null or empty string. Otherwise it returns Gson's result. A malformed
     * string makes fromJson throw to the caller, because nothing is caught here.
     */
    final NettyMessage parseNettyMessage(String jsonMessage) {
        NettyMessage nettyMessage = null;
        if (!TextUtils.isEmpty(jsonMessage)) {
            Gson gson = new Gson();
            nettyMessage = gson.fromJson(jsonMessage, NettyMessage.class);
        }
        return nettyMessage;
    }
}
