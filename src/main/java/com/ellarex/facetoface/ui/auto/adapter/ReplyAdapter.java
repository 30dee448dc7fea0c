/*
 * Binds auto-reply rows the same way as HelloAdapter: text or audio length, an audit badge, a
 * preferred-reply mark, and taps that play audio, select the preferred reply or delete the reply.
 * It also declares OnDeleteListener, which both adapters use to report a delete the server has
 * accepted. Here the mark image is set inside the approved-audit branch and then set again for
 * every status. A failed selection request shows no message.
 */
package com.ellarex.facetoface.ui.auto.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.THostAutoReply;
import com.ellarex.library.adapter.recyclerview.RefreshComRecyclerViewAdapter;
import com.ellarex.library.adapter.recyclerview.RefreshRecyclerViewHolder;
import com.ellarex.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RefreshComRecyclerViewAdapter<THostAutoReply> {
    /**
     * Static: one animation slot shared by all rows and all instances of this adapter; each play
     * stops the old animation before replacing it.
     */
    private static AnimationDrawable soundAnimation;

    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the bound position of a reply whose delete request succeeded; the screen behind it
     * is expected to drop that row.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    private OnDeleteListener listener;

    public ReplyAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void convert(final int position, RefreshRecyclerViewHolder holder, final THostAutoReply reply) {
        final ImageView soundIcon = holder.getView(R.id.iv_reply_sound);
        final TextView replyTv = holder.getView(R.id.tv_reply_text);
        final TextView tvSound = holder.getView(R.id.tv_reply_sound);
        TextView itemDelTv = holder.getView(R.id.item_del_text);
        final ImageView stateIg = holder.getView(R.id.iv_state_selected);
        ImageView iv_under_review = holder.getView(R.id.iv_under_review);
        final RelativeLayout rl_sound = holder.getView(R.id.rl_sound);
        RelativeLayout rl_content = holder.getView(R.id.rl_content);
        if (reply != null) {
            // Content type "1" shows the text; anything else shows the audio area with the length
            // label, e.g. 8 becomes 8''.
            if (reply.getContentType().equals("1")) {
                rl_sound.setVisibility(View.GONE);
                replyTv.setVisibility(View.VISIBLE);
                replyTv.setText(reply.getContent());
            } else {
                rl_sound.setVisibility(View.VISIBLE);
                replyTv.setVisibility(View.GONE);
                try {
                    holder.setText(R.id.tv_reply_sound, reply.getAudioSecond() + "''");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Status 1 shows the selection mark, 0 and -1 show the under-review badge, and other
            // values leave visibilities untouched.
            if (reply.getAuditStatus().equals("1")) {//审核成功
                stateIg.setVisibility(View.VISIBLE);
                iv_under_review.setVisibility(View.GONE);
                // Inside the approved branch, the mark follows use status: 1 is selected and 0 is
                // unselected.
                if (reply.getUseStatus().equals("1")) {//使用状态
                    stateIg.setImageResource(R.drawable.reply_selected);
                } else if (reply.getUseStatus().equals("0")) {
                    stateIg.setImageResource(R.drawable.reply_unselected);
                }
            } else if (reply.getAuditStatus().equals("0")){//审核中
                stateIg.setVisibility(View.GONE);
                iv_under_review.setVisibility(View.VISIBLE);
            }else if (reply.getAuditStatus().equals("-1")){ //审核失败
                stateIg.setVisibility(View.GONE);
                iv_under_review.setVisibility(View.VISIBLE);
            }

            rl_sound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rewinds and stops the animation started by the last tap, wherever it is,
                    // before this row's animation replaces it.
                    if (soundAnimation == null) {
                    } else {
                        soundAnimation.selectDrawable(0);
                        soundAnimation.stop();
                    }
                    // Stopping the player first keeps only one clip playing.
                    AudioPlayer.getInstance().stop();
                    playSoundWave(soundIcon, mContext);
                    if (soundAnimation != null) {
                        soundAnimation.start();
                    }

                    AudioPlayer.getInstance().play(reply.getContent(), new AudioPlayer.PlayCompletionListener() {
                        @Override
                        public void onComplete() {
                            // Stops the animation the static field holds when the clip ends, which
                            // may belong to a row tapped later.
                            soundAnimation.stop();
                        }
                    });


                }
            });
            // Applied again after the audit branch, so the mark image follows use status for every
            // audit status, including those where the mark is hidden.
            if (reply.getUseStatus().equals("1")) {
                stateIg.setImageResource(R.drawable.reply_selected);
            } else if (reply.getUseStatus().equals("0")) {
                stateIg.setImageResource(R.drawable.reply_unselected);
            }

            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("content", "content");
                    // Only a reply that is not already preferred sends a request.
                    if (!reply.getUseStatus().equals("1")) {
                        ApolloApi.updateAutoReplyStatus(reply.getGuid(), "1", new ResultListener<BaseModel>() {
                            @Override
                            public void onResult(BaseModel baseModel, boolean isNetError) {
                                // Runs only when the server confirms, leaving only the tapped
                                // position marked "1" in the local list.
                                if (baseModel == null) {
                                    return;
                                }
                                for (int i = 0; i < mDataList.size(); i++) {
                                    if (position == i) {
                                        mDataList.get(i).setUseStatus("1");
                                    } else {
                                        mDataList.get(i).setUseStatus("0");
                                    }
                                }
                                notifyDataSetChanged();
                            }

                            // String responses are ignored here; the local list changes only in
                            // onResult.
                            @Override
                            public void onStringResult(String s, boolean isNetError) {

                            }
                        });
                    }
                }
            });

            itemDelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status -1 is sent as the delete request, and the listener is told only when
                    // the response reports success.
                    ApolloApi.updateAutoReplyStatus(reply.getGuid(), "-1", new ResultListener<BaseModel>() {
                        @Override
                        public void onResult(BaseModel baseModel, boolean isNetError) {
                            if (baseModel.getIsSucceed().equals("1")) {
                                if (listener != null) {
                                    listener.onDelete(position);
                                }
                            }
                        }

                        @Override
                        public void onStringResult(String s, boolean isNetError) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a three-frame animation through UiUtils, attaches it to the tapped row's icon and
     * stores it in the shared static field.
     */
    private void playSoundWave(ImageView iv, Context context) {
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left1));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left2));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left3));
        soundAnimation = UiUtils.createAnimationDrawable(drawables, true, 150);
        iv.setImageDrawable(soundAnimation);
    }

}
