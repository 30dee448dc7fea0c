/*
 * Renders the current user's sent voice messages: the avatar, an optional time header, the
 * duration and a play control that animates a sound wave. The adapter picks this delegate through
 * matches for VOICE messages with SEND direction. bindView reads the shared list at position - 1
 * to decide the time header. On each tap, a new animation starts, the shared AudioPlayer is
 * stopped if it is playing, and then this clip plays.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.delegate.ViewTypeDelegate;
import com.ellarex.library.util.DateFormatUtils;
import com.ellarex.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class SentVoiceItemDelegate implements ViewTypeDelegate<EMMessage> {

    private Context context;
    private List<EMMessage> messages;

    public SentVoiceItemDelegate(Context context, List<EMMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chat_voice_right;
    }

    @Override
    public boolean matches(EMMessage item, int position) {
        return item.getType() == EMMessage.Type.VOICE
                && item.direct() == EMMessage.Direct.SEND;
    }

    @Override
    public void bindView(final EMMessage item, final int position, final RecyclerViewHolder holder) {


        // The avatar loads before item is checked for null. It is the current user's small image
        // from UserPreference, not anything in the message.
        ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                .setTransformation(new CropCircleTransformation(context))
                .setPlaceholder(AppUtils.randomCircleIcon())
                .setError(AppUtils.randomCircleIcon())
                .setUrl(UserPreference.getSmallImage())
                .setImageView(((ImageView) holder.getView(R.id.item_chat_voice_avatar_right)))
                .build());

        final LinearLayout voiceContainer = (LinearLayout) holder.getView(R.id.item_chat_voice_right_ll);
        if(item == null){
            return;
        }

        if (position > 0) {
            EMMessage preMessage = (EMMessage) messages.get(position - 1);
            long preTime = preMessage.getMsgTime();
            long curTime = item.getMsgTime();
            // The gap to the previous message is in whole minutes. For example, 7 min 10 s gives 7
            // and shows the header, while 5 min 50 s gives 5 and hides it. Position 0 always shows
            // the header.
            long interval = (curTime - preTime) / 60000;
            if (interval > 5) {
                holder.getView(R.id.item_chat_voice_time_right).setVisibility(View.VISIBLE);
                holder.setText2(R.id.item_chat_voice_time_right, DateFormatUtils.formatDateTime(item.getMsgTime()));
            } else {
                holder.getView(R.id.item_chat_voice_time_right).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.item_chat_voice_time_right).setVisibility(View.VISIBLE);
            holder.setText2(R.id.item_chat_voice_time_right, DateFormatUtils.formatDateTime(item.getMsgTime()));
        }

        final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) item.getBody();
        if(voiceBody == null) return;

        // A missing local file triggers a download request. The click handler calls getLocalUrl
        // when tapped, not at bind time.
        if (TextUtils.isEmpty(voiceBody.getLocalUrl())) {
            HyphenateHelper.getInstance().downloadAttachment2(item);
        }

        // The label is the length plus an escaped apostrophe; for example, 8 becomes 8'.
        holder.setText2(R.id.item_chat_voice_right_duration, TextUtils.concat(String.valueOf(voiceBody.getLength()), "\'").toString());
        holder.setOnClickListener2(R.id.item_chat_voice_right_ll, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Animate the sound wave while the voice message plays
                List<Drawable> list = new ArrayList<>();
                list.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_right1));
                list.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_right2));
                list.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_right3));
                // UiUtils builds the AnimationDrawable from the three wave frames, with the
                // arguments true and 200. A new drawable is made and set on the wave icon on every
                // tap, before it starts.
                final AnimationDrawable drawable = UiUtils.createAnimationDrawable(list, true, 200);
                holder.setImageDrawable2(R.id.item_chat_voice_right, drawable);
                drawable.start();
                // The shared player is stopped first if it reports that it is playing, and only
                // then is this clip started.
                if (AudioPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().stop();
                }

                AudioPlayer.getInstance().play(voiceBody.getLocalUrl(), new AudioPlayer.PlayCompletionListener() {

                    @Override
                    public void onComplete() {
                        // On completion, the animation stops and the icon is set to
                        // sound_wave_right3, the same drawable as the last animation frame.
                        drawable.stop();
                        holder.setImageResource2(R.id.item_chat_voice_right, R.drawable.sound_wave_right3);
                    }
                });
            }
        });

    }
}
