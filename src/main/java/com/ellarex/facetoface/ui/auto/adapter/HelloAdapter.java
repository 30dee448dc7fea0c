/*
 * Binds auto-reply rows in a recycler list: each row shows either text or an audio clip length, an
 * audit badge and a preferred-reply mark, and wires three taps. Tapping the audio area plays the
 * clip through the shared AudioPlayer while a frame animation runs. Tapping the content asks the
 * server to make that reply the preferred one, and once it answers, marks that row alone in the
 * local list. Tapping delete asks the server to set status -1 and then reports the row's position
 * through ReplyAdapter.OnDeleteListener.
 */
package com.ellarex.facetoface.ui.auto.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.ellarex.library.util.ToastUtils;
import com.ellarex.library.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HelloAdapter extends RefreshComRecyclerViewAdapter<THostAutoReply> {
    /**
     * Static, so it holds the most recently started animation for every row and every instance of
     * this adapter; each new play stops the previous animation before replacing it.
     */
    private static AnimationDrawable soundAnimation;

    public void setListener(ReplyAdapter.OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Reuses ReplyAdapter's callback type and stays null until setListener is called; while it is
     * null, a delete the server accepts notifies no one.
     */
    private ReplyAdapter.OnDeleteListener listener;

    public HelloAdapter(Context context,int layout) {
        super(context, layout);
    }

    @Override
    public void convert(final int position, RefreshRecyclerViewHolder holder,  THostAutoReply reply) {
        final ImageView soundIcon = holder.getView(R.id.iv_reply_sound);
        final TextView replyTv = holder.getView(R.id.tv_reply_text);
        final TextView tvSound = holder.getView(R.id.tv_reply_sound);
        TextView itemDelTv = holder.getView(R.id.item_del_text);
        final ImageView stateIg = holder.getView(R.id.iv_state_selected);
        ImageView iv_under_review = holder.getView(R.id.iv_under_review);
        final RelativeLayout rl_sound = holder.getView(R.id.rl_sound);
        RelativeLayout rl_content = holder.getView(R.id.rl_content);

        if (reply != null) {
            // Content type "1" shows the text; any other value shows the audio area, labelled with
            // the clip length followed by two quotes, so 12 gives 12''.
            if (reply.getContentType().equals("1")) {
                rl_sound.setVisibility(View.GONE);
                replyTv.setVisibility(View.VISIBLE);
                replyTv.setText(reply.getContent());
            } else {
                rl_sound.setVisibility(View.VISIBLE);
                replyTv.setVisibility(View.GONE);
                // Any exception from setting the length label is printed, and binding continues.
                try {
                    holder.setText(R.id.tv_reply_sound, reply.getAudioSecond() + "''");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // An audit status other than 1, 0 or -1 leaves both badge visibilities as they were.
            if (reply.getAuditStatus().equals("1")) {//审核成功
                stateIg.setVisibility(View.VISIBLE);
                iv_under_review.setVisibility(View.GONE);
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
                    // Rewinds and stops the previously running animation, which may belong to
                    // another row, so only one icon animates at a time.
                    if (soundAnimation == null) {
                    } else {
                        soundAnimation.selectDrawable(0);
                        soundAnimation.stop();
                    }
                    // The player is stopped before the new clip starts, so tapping during playback
                    // restarts from this row's clip.
                    AudioPlayer.getInstance().stop();
                    playSoundWave(soundIcon, mContext);
                    if (soundAnimation != null) {
                        soundAnimation.start();
                    }

                    AudioPlayer.getInstance().play(reply.getContent(), new AudioPlayer.PlayCompletionListener() {
                        @Override
                        public void onComplete() {
                            // Stops whatever the static field holds when playback ends, which is
                            // this row's animation unless another row was tapped since.
                            soundAnimation.stop();
                        }
                    });
                }
            });

            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is already preferred sends no request.
                    if (!reply.getUseStatus().equals("1")) {
                        ApolloApi.updateAutoReplyStatus(reply.getGuid(), "1", new ResultListener<BaseModel>() {
                            @Override
                            public void onResult(BaseModel baseModel, boolean isNetError) {
                                // Applied only when the server confirms: the tapped position
                                // becomes "1" and every other row "0", so exactly one row is
                                // marked in the local list.
                                if (baseModel == null) {
                                    return;
                                }
                                for (int i =0;i<mDataList.size();i++){
                                    if (position==i){
                                        mDataList.get(i).setUseStatus("1");
                                    }else {
                                        mDataList.get(i).setUseStatus("0");
                                    }
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onStringResult(String s, boolean isNetError) {
                                // Shows the server's message when there is one, otherwise a fixed
                                // fallback text.
                                ToastUtils.showToast(mContext, TextUtils.isEmpty(s) ? "请求失败" : s);
                            }
                        });
                    }
                }
            });

            // Use-status values other than 1 and 0 leave the mark image unchanged.
            if (reply.getUseStatus().equals("1")) {//设为首选回复
                stateIg.setImageResource(R.drawable.reply_selected);
            } else if (reply.getUseStatus().equals("0")) {
                stateIg.setImageResource(R.drawable.reply_unselected);
            }

            itemDelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row leaves the list only through the listener; this adapter never
                    // removes it itself.
                    ApolloApi.updateAutoReplyStatus(reply.getGuid(), "-1", new ResultListener<BaseModel>() {
                        @Override
                        public void onResult(BaseModel baseModel, boolean isNetError) {
                            if (baseModel.getIsSucceed().equals("1")) {
                                if (listener != null) {
                                    // position is the index captured when this row was bound.
                                    listener.onDelete(position);
                                }
                            }
                        }

                        @Override
                        public void onStringResult(String s , boolean isNetError) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Builds a fresh frame animation from three drawables through UiUtils and puts it on the given
     * icon. It also stores the animation in the static field, which the tap handler then starts.
     */
    private void playSoundWave(ImageView iv, Context context) {
        List<Drawable> drawables = new ArrayList<>();
        drawables.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left1));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left2));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_pink_left2));
        soundAnimation = UiUtils.createAnimationDrawable(drawables, true, 150);
        iv.setImageDrawable(soundAnimation);
    }
}
