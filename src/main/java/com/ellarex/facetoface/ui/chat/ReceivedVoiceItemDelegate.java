/*
 * Renders a received voice message row: the sender's avatar, an optional time header, the duration
 * label and a tap-to-play control. The adapter picks this delegate through matches for VOICE
 * messages with RECEIVE direction. It then calls bindView, which reads the shared message list
 * from the constructor to compare with the previous message's time. Attachment download and
 * playback go through the HyphenateHelper and AudioPlayer singletons.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.SeeDetailEvent;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.delegate.ViewTypeDelegate;
import com.ellarex.library.util.DateFormatUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReceivedVoiceItemDelegate implements ViewTypeDelegate<EMMessage> {

    private Context context;
    private String userId;
    /**
     * This is the list the adapter shows, since bindView reads index position - 1 from it. It must
     * stay in step with adapter positions.
     */
    private List<EMMessage> messages;

    public ReceivedVoiceItemDelegate(Context context, String userId, List<EMMessage> messages) {
        this.context = context;
        this.userId = userId;
        this.messages = messages;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_voice_left;
    }

    @Override
    public boolean matches(EMMessage item, int position) {
        return item.getType() == EMMessage.Type.VOICE
                && item.direct() == EMMessage.Direct.RECEIVE;
    }

    @Override
    public void bindView(final EMMessage item, final int position, RecyclerViewHolder holder) {

        final ImageView iconView = (ImageView) holder.getView(R.id.item_chat_voice_avatar_left);



        // Prefer the locally cached avatar, otherwise load it
        String path = UserPreference.getCacheIg(userId);
        // The cached file is decoded and cropped to a circle. If decoding gives no bitmap, the
        // same remote load as the no-cache branch runs. That load uses userId as the URL, with a
        // random circle icon as both placeholder and error image.
        if(!TextUtils.isEmpty(path)) {
            Bitmap circleBm = AppUtils.toCircleBitmap(BitmapFactory.decodeFile(path));
            if(circleBm != null){
                iconView.setImageBitmap(circleBm);
            }else{
                ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                        .setTransformation(new CropCircleTransformation(context))
                        .setPlaceholder(AppUtils.randomCircleIcon())
                        .setError(AppUtils.randomCircleIcon())
                        .setUrl(userId)
                        .setImageView(iconView)
                        .build());
            }
        }else {
            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                    .setTransformation(new CropCircleTransformation(context))
                    .setPlaceholder(AppUtils.randomCircleIcon())
                    .setError(AppUtils.randomCircleIcon())
                    .setUrl(userId)
                    .setImageView(iconView)
                    .build());
        }
        iconView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the avatar posts an empty SeeDetailEvent on the default EventBus.
                EventBus.getDefault().post(new SeeDetailEvent());
            }
        });


        if(item == null){
            return;
        }
        if (position > 0) {
            EMMessage preMessage = (EMMessage) messages.get(position - 1);
            long preTime = preMessage.getMsgTime();
            long curTime = item.getMsgTime();
            // The gap is in whole minutes because of integer division. For example, 6 min 59 s
            // gives 6, which is above 5, so the header shows; 5 min 59 s gives 5, so it hides. The
            // first row, at position 0, always shows the header.
            long interval = (curTime - preTime) / 60000;
            if (interval > 5) {
                holder.getView(R.id.item_chat_voice_time_left).setVisibility(View.VISIBLE);
                holder.setText2(R.id.item_chat_voice_time_left, DateFormatUtils.formatDateTime(item.getMsgTime()));
            } else {
                holder.getView(R.id.item_chat_voice_time_left).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.item_chat_voice_time_left).setVisibility(View.VISIBLE);
            holder.setText2(R.id.item_chat_voice_time_left, DateFormatUtils.formatDateTime(item.getMsgTime()));
        }


        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) item.getBody();
        if(voiceBody == null) return ;

        // When there is no local file yet, a download is requested. The play click calls
        // getLocalUrl at tap time, not at bind time.
        if (TextUtils.isEmpty(voiceBody.getLocalUrl())) {
            HyphenateHelper.getInstance().downloadAttachment2(item);
        }

        final ImageView voiceView = (ImageView) holder.getView(R.id.item_chat_voice_left);

        // The label is the body's length followed by an apostrophe; for example, 12 becomes 12'.
        holder.setText2(R.id.item_chat_voice_left_duration, TextUtils.concat(String.valueOf(voiceBody.getLength()), "'").toString());
        holder.setOnClickListener2(R.id.item_chat_voice_left_ll, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance().play(voiceBody.getLocalUrl(), voiceView,context, new AudioPlayer.PlayCompletionListener() {

                    @Override
                    public void onComplete() {
                        // When playback completes, the wave icon is reset to sound_wave_left3.
                        voiceView.setImageResource(R.drawable.sound_wave_left3);
                    }
                });
            }
        });

    }

}
