/*
 * Binds SearchUser items to a home grid cell: avatar, nickname, age line, online text, a
 * call-status badge and a say-hello button. A say-hello tap updates the item and the cell locally
 * first, then notifies the server through ApolloApi.sayHello and ignores the reply. Whether the
 * viewer is an anchor, read from UserPreference, decides whether the online text or the hello
 * button is shown.
 */
package com.ellarex.facetoface.ui.homepage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;

/**
 * 主页列表
 */
public class ListAdapter extends CommonRecyclerViewAdapter<SearchUser> {

    /**
     * Context kept from the constructor and used for image loading, strings and toasts in convert.
     */
    private Context context2;

    public ListAdapter(Context context) {
        super(context, R.layout.item_homepage);
        context2 = context;
    }

    @Override
    public void convert(final SearchUser item, final int position, RecyclerViewHolder holder) {
        if (item != null) {
            ImageView icon = (ImageView) holder.getView(R.id.item_homepage_iv_avatar);
            // The placeholder and error images each come from their own call to
            // AppUtils.randomPhotoIcon.
            ImageLoader
                    .getInstance()
                    .load(
                            context2,
                            new ImageOptions.Builder()
                                    .setUrl(item.getIconUrlMiddle())
                                    .setPlaceholder(
                                            AppUtils.randomPhotoIcon())
                                    .setError(
                                            AppUtils.randomPhotoIcon())
                                    .setImageView(icon).build());
            holder.setText2(R.id.item_homepage_tv_nickname, item.getNickName());

            // Shows the age with the years suffix, two spaces, then the distance string; no
            // numeric distance is inserted.
            holder.setText2(R.id.item_homepage_tv_age_and_height,
                    item.getAge()+context2.getString(R.string.edit_info_years_old)+ "  " +context2.getString(R.string.distance));


            final TextView textView = (TextView) holder.getView(R.id.item_homepage_tv_state);
            final TextView state_big = (TextView) holder.getView(R.id.item_homepage_big_tv_state);
            final ImageView iv_state = (ImageView) holder.getView(R.id.item_homepage_iv_state);
            final ImageView iv_sayhello = (ImageView) holder.getView(R.id.item_homepage_big_iv_sayhello);

            int status = item.getStatus();
            int onlineStatus = item.getOnlineStatus();
            // onlineStatus picks the big state text: 3 and 2 have their own strings, and any other
            // value, including 1 or 0, falls through to the online string.
            Log.v("onlineStatus==", "" + onlineStatus);
            //1.在线

            if (onlineStatus == 3) {
                //离线
                state_big.setText(context2.getString(R.string.not_online));
            } else if (onlineStatus ==2) {
                //聊天
                state_big.setText(context2.getString(R.string.online_status_chat));
            } else {
                //在线
                state_big.setText(context2.getString(R.string.edit_info_status));
            }

            //2.状态 1、可邀请 2、忙线中 3、勿扰
            if (UserPreference.isAnchor()) {
                // Anchors see the hello button instead of the online text; the background set here
                // is replaced just below according to isSayHello.
                state_big.setVisibility(View.GONE);
                iv_sayhello.setVisibility(View.VISIBLE);
                iv_sayhello.setBackgroundResource(R.drawable.say_hello);
            }else{
                state_big.setVisibility(View.VISIBLE);
                iv_sayhello.setVisibility(View.GONE);
            }

        //3.是否打招呼 0 否。1有
            if (item.getIsSayHello() == 1) {
                // Only the value 1 marks a user as already greeted; any other value shows the
                // plain hello icon.
                iv_sayhello.setBackgroundResource(R.drawable.say_helloed);
            } else {
                iv_sayhello.setBackgroundResource(R.drawable.say_hello);
            }
            // The listener is attached again on each bind and captures this item and position. A
            // tap shows the success toast, marks the item as greeted, updates the icon and writes
            // the item back through setItem before the request is sent, so the cell does not wait
            // on the server, whose callbacks are empty.
            iv_sayhello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context2, context2.getString(R.string.hello_success), Toast.LENGTH_SHORT).show();
                    item.setIsSayHello(1);
                    iv_sayhello.setBackgroundResource(R.drawable.say_helloed);
                    setItem(position, item);
                    ApolloApi.sayHello(String.valueOf(item.getUesrId()), new ResultListener<BaseModel>() {
                        @Override
                        public void onResult(BaseModel model, boolean fromFail) {
                        }

                        @Override
                        public void onStringResult(String s, boolean fromFail) {
                        }
                    });
                }
            });
            // status drives the small badge: 1 and 2 show the icon and text with the free or busy
            // resources, 3 hides both and replaces the big text, and any other value changes none
            // of these views here.
            switch (status) {
                case 1:// 在线空闲中
                    iv_state.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    iv_state.setImageResource(R.drawable.ic_video_free);
                    textView.setText(context2.getString(R.string.invitable));
                    break;
                case 2: // 忙线中

                    iv_state.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    iv_state.setImageResource(R.drawable.ic_video_busy);
                    textView.setText(context2.getString(R.string.talking));

                    break;
                case 3:
                    //勿扰
                    iv_state.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    // For status 3 this overwrites the online text chosen above, even for anchors,
                    // whose big text view is hidden.
                    state_big.setText(context2.getString(R.string.message_state_nodistrub));

                    break;
            }
        }
    }
}
