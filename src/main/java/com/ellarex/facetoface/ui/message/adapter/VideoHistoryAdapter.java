/*
 * Binds each video-call record to a list row by setting its status badge, avatar, nickname and
 * formatted record time, and attaching two click handlers. Tapping the avatar card opens the user
 * detail screen with the user's guid. Tapping the video icon either sends a call message through
 * ApolloApi or starts an invite purchase through PurchaseHelper, depending on two preference
 * flags. The purchase path gets the Context stored in ctx, while every other call uses the
 * inherited context field.
 */
package com.ellarex.facetoface.ui.message.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.params.UserDetailParams;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.UserBase;
import com.ellarex.facetoface.data.model.VideoRecord;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.detail.UserDetailActivity;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.CommonRecyclerViewAdapter;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.DateFormatUtils;

public class VideoHistoryAdapter extends CommonRecyclerViewAdapter<VideoRecord> {
	private FragmentManager fragmentManager;
	private Context ctx;

	public VideoHistoryAdapter(Context context, int layoutResId, FragmentManager fragmentManager) {
		super(context, layoutResId);
		this.fragmentManager = fragmentManager;
		ctx = context;
	}

	@Override
	public void convert(VideoRecord model, int position, RecyclerViewHolder holder) {
		// Null records are skipped. A record with no UserBase still gets its time text, so that
		// row shows only the time.
		if (model != null) {
			// Declared final so the click listeners created below can read it when the row is
			// tapped.
			final UserBase userBase = model.getUserBase();
			if (userBase != null) {
				// The status string is parsed as an int: 1, 2 and 3 each pick a text and a
				// background shape, any other number sets neither, and a non-numeric string throws
				// from parseInt.
				switch (Integer.parseInt(userBase.getStatus())) {
					case 1:
						holder.setText2(R.id.item_video_history_state, context.getString(R.string.message_state_free));
						holder.setBackgroundResource2(R.id.item_video_history_state, R.drawable.shape_state_green);
						break;
					case 2:
						holder.setText2(R.id.item_video_history_state, context.getString(R.string.message_state_busy));
						holder.setBackgroundResource2(R.id.item_video_history_state, R.drawable.shape_state_red);
						break;
					case 3:
						holder.setText2(R.id.item_video_history_state, context.getString(R.string.message_state_nodistrub));
						holder.setBackgroundResource2(R.id.item_video_history_state, R.drawable.shape_state_gray);
						break;
				}

				CardView cardView = (CardView) holder.getView(R.id.item_video_cardview_avatar);
				final ImageView imageAvatar = (ImageView) holder.getView(R.id.item_video_history_avatar);
				final ImageView ivVideo = (ImageView) holder.getView(R.id.item_video_history_iv);

				cardView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击用户头像，跳转到用户详情界面
						ActivityNavigator.getInstance().startActivityWithParcelable(
								context, UserDetailActivity.class, new UserDetailParams(String.valueOf(userBase.getGuid())));
					}
				});
				//视频按钮
				ivVideo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The call is sent directly only when getAlipay() returns 1 and the
						// current user is an anchor. Every other combination, including any
						// getAlipay() value other than 1, takes the purchase path. The toast is
						// shown before the request returns, and both callbacks ignore the outcome.
						if (SwitchPreference.getAlipay() == 1) {
							if (UserPreference.isAnchor()) {
								Toast.makeText(context, context.getString(R.string.send_invite_success), Toast.LENGTH_SHORT).show();
								ApolloApi.sendCallMessage(String.valueOf(userBase.getGuid()), new ResultListener<BaseModel>() {
									@Override
									public void onResult(BaseModel model, boolean isCache) {
									}
									@Override
									public void onStringResult(String result, boolean isCache) {
									}
								});
							} else {
								// These are the same arguments as the outer else branch, so both
								// purchase paths build an identical invite for this user.
								PurchaseHelper.purchaseInvite(
										new InviteParams(false,
												userBase.getGuid(),userBase.getAccount(),userBase.getNickName(),userBase.getIconUrlMininum(),0,0),ctx,"1");



							}
						} else {
							PurchaseHelper.purchaseInvite(
									new InviteParams(false,
											userBase.getGuid(),userBase.getAccount(),userBase.getNickName(),userBase.getIconUrlMininum(),0,0),ctx,"1");
						}


					}
				});

				// Placeholder and error each come from a separate randomPhotoIcon() call, so they
				// can differ. The image is loaded from getIconUrlMininum() into imageAvatar.
				ImageOptions options = new ImageOptions.Builder()
						.setPlaceholder(AppUtils.randomPhotoIcon())
						.setError(AppUtils.randomPhotoIcon())
						.setUrl(userBase.getIconUrlMininum())
						.setImageView(imageAvatar).build();
				ImageLoader.getInstance().load(context, options);

				holder.setText2(R.id.item_video_history_nickname, userBase.getNickName());

			}

			// This is set outside the UserBase check, so every non-null record shows its time.
			holder.setText2(R.id.item_video_history_tv_time, DateFormatUtils.formatDateTime(model.getRecordTime()));
		}
	}

}
