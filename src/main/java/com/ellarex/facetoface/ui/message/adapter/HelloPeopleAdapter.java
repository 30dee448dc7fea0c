/*
 * Binds each greeter, a HuanXinUser, to one row of the chat history layout. The time text and
 * unread badge go through NewRecyclerAdapter's static helpers, so this list and the conversation
 * list format them the same way. The avatar loads from the user's icon URL, and randomPhotoIcon is
 * called separately for the placeholder and the error image.
 */
package com.ellarex.facetoface.ui.message.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.library.adapter.base.BaseQuickAdapter;
import com.ellarex.library.adapter.base.BaseViewHolder;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;

/**
 * One row per user who greeted the anchor: avatar, name, last message, its time and the unread
 * count.
 */
public class HelloPeopleAdapter extends BaseQuickAdapter<HuanXinUser, BaseViewHolder> {

    public HelloPeopleAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HuanXinUser item) {
        // A null item writes nothing into the row.
        if (item == null) {
            return;
        }
        ImageView avatar = helper.getView(R.id.item_chat_history_avatar);
        ImageLoader.getInstance().load(mContext, new ImageOptions.Builder()
                .setUrl(item.getHxIcon())
                .setPlaceholder(AppUtils.randomPhotoIcon())
                .setError(AppUtils.randomPhotoIcon())
                .setImageView(avatar).build());
        helper.setText(R.id.item_chat_history_nickname, item.getHxName());
        helper.setText(R.id.item_chat_history_msg, item.getLastMsg());
        // msgTime is millisecond text. An empty value shows as blank, and a value that is
        // non-numeric, zero or negative is shown verbatim.
        helper.setText(R.id.item_chat_history_time, NewRecyclerAdapter.formatMsgTime(mContext, item.getMsgTime()));
        NewRecyclerAdapter.showUnread((TextView) helper.getView(R.id.item_chat_history_unread), item.getMsgNum());
        // The greeters list has no edit mode.
        View select = helper.getView(R.id.item_chat_history_select);
        // The select mark is looked up by id and hidden only when the layout has it.
        if (select != null) {
            select.setVisibility(View.GONE);
        }
    }
}
