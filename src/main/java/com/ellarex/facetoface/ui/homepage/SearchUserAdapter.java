/*
 * Fills each user card in the search stack and wires the card's four action buttons. convert sizes
 * the photo from the stored screen height, shows a cached photo file or loads it by URL with up to
 * five attempts, and writes the name, the age with online status, and the city or distance.
 * Message opens chat for VIP or anchor accounts and the recharge screen for others, video and
 * voice start a purchase invite, and all four buttons share one click timestamp that throttles
 * repeats. Converting position 0 also sends a tag update for that user.
 */
package com.ellarex.facetoface.ui.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.customload.BaseCardAdapter;
import com.ellarex.facetoface.customload.CardViewHolder;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.SearchUser;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.params.ChatParams;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.ui.chat.ChatActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.UiUtils;

import java.util.Date;
import java.util.List;

public class SearchUserAdapter extends BaseCardAdapter<SearchUser> {
    private FragmentManager fragmentManager;
    /**
     * Shared by all four buttons on every card and reset to 0 on each convert, so a tap on any
     * button throttles the next tap on any other.
     */
    private long lastClickTime = 0;
    private Context context;

    public SearchUserAdapter(Context context, int layout) {
        super(context, layout);
        this.context = context;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Nothing happens when UiUtils.isListEmpty reports the list empty; a position past the end of
     * a non-empty list makes List.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        List<SearchUser> users = getData();
        if (!UiUtils.isListEmpty(users)) {
            users.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    protected void convert(int position, CardViewHolder holder, final SearchUser user) {
        if (user != null) {
            // Send a greeting tag for the first card
            if (position == 0) {
                // Fires on every convert call for position 0, not once per user.
                sendGreeting(user.getUesrId() + "");
            }
            final ImageView img = (ImageView) holder.getView(R.id.list_fragment_item_iv);
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Heights go through two passes: the exact checks set 520 or 900, then the range
            // checks may override. For example 2000 gives 520, 2500 gives 550, 3000 gives 600,
            // 4709 and 5760 keep 900, while 2560 or any other height above 4709 matches nothing
            // and keeps the layout's existing height.
            int height = DataPreference.getScreenHeight();
            if (height == 2416) {
                params.height = 520;
            }
            if (height == 4709) {
                params.height = 900;
            }
            if (height == 5760) {
                params.height = 900;
            }
            if (height < 2416) {
                params.height = 520;
            } else if (height > 2416 && height < 2560) {
                params.height = 550;
            } else if (height > 2560 && height < 4709) {
                params.height = 600;
            }
            img.setLayoutParams(params);
            // The cached photo path is tried first; if it is empty or the file does not decode,
            // the photo is fetched by URL instead.
            String cacheIg = UserPreference.getCacheIg(user.getIconUrlMiddle());
            if (!TextUtils.isEmpty(cacheIg)) {
                Bitmap bitmap = BitmapFactory.decodeFile(cacheIg);
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                } else {
                    loadImage(user, 0, img);
                }
            } else {
                loadImage(user, 0, img);
            }
            TextView userName = (TextView) holder.getView(R.id.list_fragment_item_tv_nickname);
            userName.setText(user.getNickName());
            final TextView ageState = (TextView) holder.getView(R.id.list_fragment_item_tv_age_and_state);

            int status = user.getStatus();
            // Any value other than 2 or 3, including 0 and 1, falls through to the generic status
            // text.
            int onlineStatus = user.getOnlineStatus();
            //0 未知 1 在线 2 聊天中 3离线
            if (onlineStatus == 3) {
                ageState.setText(user.getAge() + context.getString(R.string.edit_info_years_old) + "  " + context.getString(R.string.not_online));
            } else if (onlineStatus == 2) {
                ageState.setText(user.getAge() + context.getString(R.string.edit_info_years_old) + "  " + context.getString(R.string.online_status_chat));
            } else {
                ageState.setText(user.getAge() + context.getString(R.string.edit_info_years_old) + "  " + context.getString(R.string.edit_info_status));
            }
            TextView distance = (TextView) holder.getView(R.id.list_fragment_item_tv_distance);
            // Viewers who are not male see the card's city when one is set; male viewers, or any
            // viewer when the city is blank, see the distance with a km suffix.
            boolean male = UserPreference.isMale();
            if (male == false && !TextUtils.isEmpty(user.getCity())) {
                distance.setText(user.getCity());
            } else {
                distance.setText(user.getDistance() + "km");
            }

            //发送消息 送礼 视频聊天 语音通话
            ImageView send_message = (ImageView) holder.getView(R.id.list_fragment_item_iv_sendmessage);
            ImageView send_gifts = (ImageView) holder.getView(R.id.list_fragment_item_iv_sendgifts);
            ImageView send_video = (ImageView) holder.getView(R.id.list_fragment_item_iv_sendvideo);
            ImageView send_voice = (ImageView) holder.getView(R.id.list_fragment_item_iv_sendvoice);
            // Resetting here means the first tap after a card is bound always goes through.
            lastClickTime = 0;
            send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap acts only when more than 1000 ms have passed since the previous tap,
                    // and every tap moves the timestamp even when ignored. Taps at 0, 600 and 1700
                    // ms after a reset act, are dropped, and act, since 1700 minus 600 is 1100.
                    if (lastClickTime == 0) {
                        lastClickTime = new Date().getTime();
                        openChat(user);
                    } else {
                        long time = new Date().getTime();
                        if (time - lastClickTime > 1000) {
                            openChat(user);
                        }
                        lastClickTime = time;
                    }
                }
            });
            send_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastClickTime == 0) {
                        lastClickTime = new Date().getTime();
                        // A getAllPay value of -1 sends an invite purchase with media type 0 here;
                        // any other value goes through sendPaidMedia with the same type.
                        if (SwitchPreference.getAllPay() == -1) {
                            InviteParams params = new InviteParams(false, user.getUesrId(), user.getAccount(), user.getNickName(), user.getIconUrlMininum(), 0, 0);
                            PurchaseHelper.purchaseInvite(params, context, "1");
                        } else {
                            sendPaidMedia(user, 0);
                        }
                    } else {
                        long time = new Date().getTime();
                        if (time - lastClickTime > 1000) {
                            if (SwitchPreference.getAllPay() == -1) {
                                InviteParams params = new InviteParams(false, user.getUesrId(), user.getAccount(), user.getNickName(), user.getIconUrlMininum(), 0, 0);
                                PurchaseHelper.purchaseInvite(params, context, "1");
                            } else {
                                sendPaidMedia(user, 0);
                            }
                        }
                        lastClickTime = time;
                    }
                }
            });
            send_gifts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Gift taps only move the shared timestamp, so they can suppress a following
                    // message, video or voice tap.
                    if (lastClickTime == 0) {
                        lastClickTime = new Date().getTime();
                    } else {
                        long time = new Date().getTime();
                        // No action is taken for gifts here
                        if (time - lastClickTime > 1000) {
                        }
                        lastClickTime = time;
                    }
                }
            });

            send_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lastClickTime == 0) {
                        lastClickTime = new Date().getTime();
                        // Same flow as video, but with media type 1 in the InviteParams.
                        if (SwitchPreference.getAllPay() == -1) {
                            InviteParams params = new InviteParams(false, user.getUesrId(), user.getAccount(), user.getNickName(), user.getIconUrlMininum(), 1, 0);
                            PurchaseHelper.purchaseInvite(params, context, "1");
                        } else {
                            sendPaidMedia(user, 1);
                        }
                    } else {
                        long time = new Date().getTime();
                        if (time - lastClickTime > 1000) {
                            if (SwitchPreference.getAllPay() == -1) {
                                InviteParams params = new InviteParams(false, user.getUesrId(), user.getAccount(), user.getNickName(), user.getIconUrlMininum(), 1, 0);
                                PurchaseHelper.purchaseInvite(params, context, "1");
                            } else {
                                sendPaidMedia(user, 1);
                            }
                        }
                        lastClickTime = time;
                    }

                }
            });
        }

    }

    private void openChat(SearchUser user) {
        if (user != null) {
            // Only VIP or anchor accounts reach the chat screen; everyone else is sent to
            // recharge.
            if (UserPreference.isVip() || UserPreference.isAnchor()) {
                ActivityNavigator.getInstance().startActivityWithParcelable(context, ChatActivity.class,
                        new ChatParams(user.getUesrId(), user.getAccount(),
                                user.getNickName(), user.getIconUrlMininum(), 0));
            } else {
                ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1", 0,7));
            }
        }
    }

    /**
     * type is the media kind placed in InviteParams: video passes 0 and voice passes 1.
     */
    private void sendPaidMedia(SearchUser user, int type) {
        InviteParams params = new InviteParams(false, user.getUesrId(), user.getAccount(), user.getNickName(), user.getIconUrlMininum(), type, 0);
        PurchaseHelper.purchaseInvite(params, context, "1");

    }

    private static void sendGreeting(String id) {
        // Tags the given user together with the current user's id; both callbacks are empty, so
        // the result and network errors are ignored.
        ApolloApi.updateUserTags(UserPreference.getId(), id, "23", "1", new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String s, boolean isNetError) {

            }
        });
    }

    /**
     * i counts attempts from 0; each failure retries with i+1 while that stays below 5, so one
     * card makes at most five loads, attempts 0 through 4, and each failure is logged with its
     * attempt number.
     */
    private void loadImage(final SearchUser user, final int i, final ImageView imageView) {
        ImageLoader.getInstance().load(Glide.with(context), new ImageOptions.Builder()
                .setUrl(user.getIconUrlMiddle()).setPlaceholder(AppUtils.randomPhotoIcon()).setError(AppUtils.randomPhotoIcon()).setImageView(imageView).build(), new ImageLoader.LoadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                Log.e("AAAAAA", "图片加载失败--i=" + i);
                int retry = i + 1;
                if (retry < 5) {
                    loadImage(user, retry, imageView);
                }
            }
        });

    }
}
