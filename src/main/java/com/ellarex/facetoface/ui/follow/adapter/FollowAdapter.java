/*
 * Binds each UserBase in the follow list to a row showing nickname, age and avatar, and wires the
 * row's sayhello view to unfollow that user. The request goes through ApolloApi.unfollowUser. When
 * its result arrives, an UpdataFollowUser event is posted, which FollowFragment turns into a toast
 * and a list refresh.
 */
package com.ellarex.facetoface.ui.follow.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.event.UpdataFollowUser;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;

import org.greenrobot.eventbus.EventBus;

public class FollowAdapter extends CommonRecyclerViewAdapter<UserBase> {
    private FragmentManager fragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FollowAdapter(Context context,
                         int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(final UserBase user, int position, RecyclerViewHolder holder) {
        // Views are fetched before the null check. The age text joins the number with the
        // years-old string, so an age of 25 becomes 25 followed by that suffix.
        final ImageView avatar = (ImageView) holder.getView(R.id.follow_item_iv_avatar);
        TextView sayhello = (TextView) holder.getView(R.id.follow_item_tv_sayhello);

        // A null item leaves the row's views as the holder last had them, including any earlier
        // click listener.
        if (user != null) {
            //昵称
            holder.setText2(R.id.follow_item_tv_nickname, user.getNickName());
            //年龄
            holder.setText2(R.id.follow_item_tv_age, user.getAge() + context.getString(R.string.edit_info_years_old));
            //头像
            ImageLoader.getInstance().load(context, new ImageOptions.Builder().setUrl(user.getIconUrlMiddle())
                    .setPlaceholder(AppUtils.randomPhotoIcon())
                    .setError(AppUtils.randomPhotoIcon())
                    .setImageView(avatar)
                    .build());
            //sayhello
            sayhello.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guid is turned into a string before the request is sent.
                    followUser(String.valueOf(user.getGuid()));

                }
            });

        }

    }


    /**
     * Sends an unfollow request for userId. The parameter is final so the callback can put it into
     * the event.
     */
    public void followUser(final String userId) {//取消关注
        ApolloApi.unfollowUser(userId, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel model, boolean isNetError) {
                // Posted on every onResult, with no check of isNetError or the model, so the list
                // also refreshes after a failed request.
                EventBus.getDefault().post(new UpdataFollowUser(userId));

            }

            // String results are ignored, so no event is posted on this path.
            @Override
            public void onStringResult(String s, boolean isNetError) {

            }
        });
    }
}
