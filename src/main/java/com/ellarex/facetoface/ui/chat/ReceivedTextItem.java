/*
 * Renders a received text chat message as one of several row variants in a chat list, all held in
 * one layout whose parts are shown or hidden per message. bindView reads the text body and an
 * optional JSON extension in the "msg" attribute (parsed into NettyMessage). Their contents choose
 * the variant: plain or link text, a gift card, a QA voice clip, a timed call invite, private
 * media or a greeting card, or a withdrawn notice. The delegate keeps state shared by every row it
 * binds: the two invite countdowns, the autoRefuse flag, the tap debounce time and sendTime.
 * Invite outcomes are reported through reportCallStatus, and timers from other rows are finished
 * through timerHandler.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.CommonWebActivity;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.params.MediaMessage;
import com.ellarex.facetoface.params.VideoParams;
import com.ellarex.facetoface.params.WebPageArgs;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.MessageActionHelper;
import com.ellarex.facetoface.common.MessageDetailHelper;
import com.ellarex.facetoface.common.PurchaseHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.model.PicInfo;
import com.ellarex.facetoface.data.model.QaMessage;
import com.ellarex.facetoface.data.model.QaMsg;
import com.ellarex.facetoface.data.preference.SwitchPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.QAEvent;
import com.ellarex.facetoface.event.SeeDetailEvent;
import com.ellarex.facetoface.ui.detail.BlurTransformation;
import com.ellarex.facetoface.ui.detail.ShortPlayActivity;
import com.ellarex.library.image.CropCircleTransformation;
import com.ellarex.library.image.ImageLoader;
import com.ellarex.library.image.ImageOptions;
import com.ellarex.library.adapter.RecyclerViewHolder;
import com.ellarex.library.adapter.delegate.ViewTypeDelegate;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.DateFormatUtils;
import com.ellarex.library.util.SharedPrefsUtils;
import com.ellarex.library.util.UiUtils;
import com.ellarex.library.widget.ChatImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收到的文本数据在chatList的item上显示/添加回调/显示添加按钮
 */
public class ReceivedTextItem implements ViewTypeDelegate<EMMessage> {
    /**
     * Used for strings, colours, drawables, image loading and starting other screens from click
     * handlers.
     */
    private Context context;
    /**
     * The same avatarUrl is drawn for every row this delegate binds, and is also passed to the
     * purchase dialog when an invite is accepted.
     */
    private String avatarUrl;
    /**
     * Must be indexed the same way as the adapter positions, because bindView reads the entry at
     * position - 1 to find the previous message's time.
     */
    private List<EMMessage> messages;
    /**
     * Only checked for null, in sendInviteRequest; a null manager turns every invite request from
     * this row type into a no-op.
     */
    private FragmentManager fragmentManager;
    /**
     * Key for the withdrawal lookups in UserPreference, together with a send time or the message
     * text.
     */
    private String conversationId;
    /**
     * Shared by the accept and callback buttons of every row, so a tap on any of them blocks both
     * buttons in all rows for two seconds.
     */
    private long lastClickTime = 0;
    /**
     * Countdown for an invite bound within two seconds of being sent. Only the most recent such
     * row is held here; binding another cancels it and takes its place.
     */
    private CountDownTimer replyCountdown;
    /**
     * Countdown for an invite bound between two and thirty seconds after it was sent. Like
     * replyCountdown, only the latest such row is held, and a new bind cancels the old one.
     */
    private CountDownTimer pendingCountdown;
    /**
     * Starts true and is only ever set to false in the shown code. After any accept or refuse tap
     * in any row, no later reply-timer finish reports status "3".
     */
    private boolean autoRefuse = true;

    /**
     * Keeps the given references as they are; the messages list is the caller's own, so later
     * changes to it are seen by bindView.
     */
    public ReceivedTextItem(Context context, String avatarUrl, FragmentManager fragmentManager, List<EMMessage> messages, String conversationId) {
        this.context = context;
        this.avatarUrl = avatarUrl;
        this.fragmentManager = fragmentManager;
        this.messages = messages;
        this.conversationId = conversationId;
    }

    @Override
    public int getLayoutId() {
        // One layout carries the views for every variant. bindView chooses among them only by
        // visibility, never by inflating a different layout.
        return R.layout.item_chat_text_left;
    }

    @Override
    public boolean matches(EMMessage message, int position) {
        // Claims only text messages whose direction is RECEIVE; sent text and other message types
        // are left to other delegates.
        return message.getType() == EMMessage.Type.TXT && message.direct() == EMMessage.Direct.RECEIVE;
    }


    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds this delegate. The refuse taps post to it, so the handling runs after the tap's
     * own code has finished.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages 1 and 2 are handled the same way; each ends whichever of the two tracked
            // timers is still held, whichever row it belongs to.
            switch (msg.what) {
                case 1:
                case 2:
                    if (replyCountdown != null) {
                        replyCountdown.cancel();
                        // CountDownTimer.cancel does not call onFinish, so it is called by hand to
                        // put that row into its expired state. The reply timer's onFinish also
                        // reports status "3" if autoRefuse is still true when it runs.
                        replyCountdown.onFinish();
                        // Clearing the field means a later bind or message does not cancel or
                        // finish the same timer a second time.
                        replyCountdown = null;
                    }
                    if (pendingCountdown != null) {
                        pendingCountdown.cancel();
                        pendingCountdown.onFinish();
                        pendingCountdown = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void bindView(EMMessage message, final int position, final RecyclerViewHolder holder) {
        if (message != null) {
            if (position > 0) {
                // 与上一条消息相隔超过五分钟时显示时间
                long oldTime = messages.get(position - 1).getMsgTime();
                // Integer minutes between this message and the one before it. A gap of 359,999 ms
                // gives 5 and hides the time, while 360,000 ms gives 6 and shows it. A negative
                // gap from out-of-order times also hides it.
                long time = (message.getMsgTime() - oldTime) / 60000;
                if (time > 5) {
                    holder.getView(R.id.item_chat_text_time_left).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.item_chat_text_time_left, DateFormatUtils.formatDateTime(message.getMsgTime()));
                } else {
                    holder.getView(R.id.item_chat_text_time_left).setVisibility(View.GONE);
                }
            } else {
                // The first row has no previous message to compare with, so its time is always
                // shown.
                holder.getView(R.id.item_chat_text_time_left).setVisibility(View.VISIBLE);
                holder.setText2(R.id.item_chat_text_time_left, DateFormatUtils.formatDateTime(message.getMsgTime()));
            }
            final ImageView avatar = (ImageView) holder.getView(R.id.item_chat_text_avatar_left);
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            /*拓展消息*/
            NettyMessage nettyGiftMsg = null;
            // Missing attribute yields "", which the emptiness checks below treat as having no
            // extension.
            String msgContent = message.getStringAttribute("msg", "");
            sendTime = "";
            if (!TextUtils.isEmpty(msgContent)) {
                nettyGiftMsg = parseNettyMessage(msgContent);
                if (nettyGiftMsg != null) {
                    // sendTime is a field, not a local. It is cleared above, so a message with no
                    // extension has no send time.
                    sendTime = nettyGiftMsg.getSendTime();
                }
            }
            // Prefers the body text. Only when the body is empty does it fall back to the
            // extension's content, with Unicode escapes unescaped. Content stays null when both
            // are empty or the body is null.
            String content = null;
            if (txtBody != null) {
                if (!TextUtils.isEmpty(txtBody.getMessage())) {
                    content = txtBody.getMessage();
                } else {
                    if (!TextUtils.isEmpty(msgContent) && nettyGiftMsg != null) {
                        String stringTemp = nettyGiftMsg.getContent();
                        content = AppUtils.unescapeUnicode(stringTemp);
                    }
                }
            }
            /*撤回消息*/
            boolean isWithdraw = UserPreference.isWithdrawMsg(conversationId, sendTime);
            if (!isWithdraw) {
                isWithdraw = UserPreference.isWithdrawMsg(conversationId, content);
            }
            // A withdrawn row shows only the revocation string. The avatar, invite block and text
            // are hidden, but the time header keeps whatever visibility was set above.
            if (isWithdraw) {
                holder.setVisible(R.id.item_chat_text_revocation, true);
                holder.setText2(R.id.item_chat_text_revocation,
                        context.getString(R.string.revocation));
                avatar.setVisibility(View.GONE);
                holder.setVisible(R.id.item_chat_send_video_left, false);
                holder.setVisible(R.id.item_chat_text_left, false);

            } else {
                // Content holding the fixed withdrawal-notice phrase hides the whole row, time
                // header included, and shows no revocation text either.
                if (!TextUtils.isEmpty(content) && content.contains("对方撤回了一条消息")) {
                    avatar.setVisibility(View.GONE);
                    holder.setVisible(R.id.item_chat_send_video_left, false);
                    holder.getView(R.id.item_chat_text_time_left).setVisibility(View.GONE);
                    holder.setVisible(R.id.item_chat_text_left, false);
                    holder.setVisible(R.id.item_chat_text_revocation, false);
                } else {
                    holder.setVisible(R.id.item_chat_text_revocation, false);
                    avatar.setVisibility(View.VISIBLE);
                    // Tries a locally cached avatar file first and draws it as a circle.
                    String avatarPath = UserPreference.getCacheIg(avatarUrl);
                    if (!TextUtils.isEmpty(avatarPath)) {
                        Bitmap tempBitmap = BitmapFactory.decodeFile(avatarPath);
                        tempBitmap = AppUtils.toCircleBitmap(tempBitmap);
                        // If the cached file cannot be decoded or turned into a circle, the row
                        // falls back to loading avatarUrl with a random circle icon as placeholder
                        // and error image.
                        if (tempBitmap != null) {
                            avatar.setImageBitmap(tempBitmap);
                        } else {
                            ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                                    .setTransformation(new CropCircleTransformation(context))
                                    .setPlaceholder(AppUtils.randomCircleIcon())
                                    .setError(AppUtils.randomCircleIcon())
                                    .setUrl(avatarUrl)
                                    .setImageView(avatar).build());
                        }
                    } else {
                        ImageLoader.getInstance()
                                .load(context, new ImageOptions.Builder()
                                        .setTransformation(new CropCircleTransformation(context))
                                        .setPlaceholder(AppUtils.randomCircleIcon())
                                        .setError(AppUtils.randomCircleIcon())
                                        .setUrl(avatarUrl).setImageView(avatar).build());
                    }
                    // All views for every variant are fetched up front, because the click handlers
                    // below capture them as final locals.
                    final TextView atTimeView = (TextView) holder.getView(R.id.item_chat_send_video_tv_countdown_left);
                    final ImageView iconView = (ImageView) holder.getView(R.id.item_chat_send_video_iv_left);
                    final TextView priceView = (TextView) holder.getView(R.id.item_chat_send_video_tv_price_left);
                    final TextView chargeView = (TextView) holder.getView(R.id.item_chat_send_video_tv_charge_left);
                    final TextView agreeView = (TextView) holder.getView(R.id.item_chat_send_video_tv_refuse_left);
                    final TextView responseView = (TextView) holder.getView(R.id.item_chat_send_video_tv_callback_left);
                    final TextView sureView = (TextView) holder.getView(R.id.item_chat_send_video_tv_accept_left);
                    final TextView typeView = (TextView) holder.getView(R.id.item_chat_send_video_tv_left);

                    final ImageView privateVoiceAndVideoIV = (ImageView) holder.getView(R.id.item_chat_private_message_iv_left);
                    final ImageView privateGreetingCardIV = (ImageView) holder.getView(R.id.iv_send_text);
                    final TextView privateVoiceAndVideoTV = (TextView) holder.getView(R.id.item_chat_private_message_tv_left);
                    final TextView privateGreetingCardTV = (TextView) holder.getView(R.id.tv_send_type);
                    final TextView privateGreetingCardClickTV = (TextView) holder.getView(R.id.tv_send_text_click);

                    final TextView privateVideoTV = (TextView) holder.getView(R.id.item_chat_private_message_tv_callback_left);
                    final ChatImageView privateImageIV = (ChatImageView) holder.getView(R.id.item_chat_image_left);
                    final RelativeLayout privateImageRootView = (RelativeLayout) holder.getView(R.id.item_chat_private_image_left);
                    final ImageView privateIconLeft = (ImageView) holder.getView(R.id.private_video_lock_iv_left);
                    final RelativeLayout unlockRightsLeft = (RelativeLayout) holder.getView(R.id.item_private_video_unlock_left);
                    //语音消息
                    final ImageView itemChatVoiceLeft = (ImageView) holder.getView(R.id.item_chat_voice_left);//语音类型控件iv
                    final TextView voiceTimeLengthLeft = (TextView) holder.getView(R.id.item_chat_voice_left_duration);//长度控件tv
                    final LinearLayout itemChatVoiceLeftLL = (LinearLayout) holder.getView(R.id.item_chat_voice_left_ll);//整个控件
                    holder.getView(R.id.item_chat_view_bottom);
                    //发礼物
                    final LinearLayout sendGiftsLL = (LinearLayout) holder.getView(R.id.item_chat_ll_left_send_gifts);
                    final ImageView sendGiftsIv = (ImageView) holder.getView(R.id.item_chat_iv_left_gifts);
                    final TextView meinvOrShuaigeTv = (TextView) holder.getView(R.id.item_chat_tv_left_meinv_or_shuaige);
                    final TextView giftsNumTv = (TextView) holder.getView(R.id.item_chat_tv_left_gifts_num);

                    final LinearLayout voiceQALeftLL = (LinearLayout) holder.getView(R.id.item_chat_voice_left_ll_qa_voice);//回答整个控件
                    final ImageView itemChatVoiceIvQALeft = (ImageView) holder.getView(R.id.item_chat_voice_iv_qa_left); //语音类型控件iv
                    final TextView voiceTimeTvQALeft = (TextView) holder.getView(R.id.item_chat_voice_tv_qa_time);//长度控件tv

                    // The avatar tap posts a SeeDetailEvent with no data, so whoever listens must
                    // already know which user to show.
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post(new SeeDetailEvent());
                        }
                    });
                    if (null != message) {
                        final EMTextMessageBody qaBody = (EMTextMessageBody)message.getBody();
                        if (null != qaBody) {
                            // A body containing both braces is treated as gift JSON. For example,
                            // a body like {"picNum":3,...} hides every other block and shows the
                            // gift card.
                            if (qaBody.getMessage().contains("{") && qaBody.getMessage().contains("}")) {
                                holder.setVisible(R.id.item_chat_text_left, false);
                                holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                holder.setVisible(R.id.item_chat_private_message_left, false);
                                holder.setVisible(R.id.item_private_video_unlock_left, false);
                                holder.setVisible(R.id.item_chat_private_image_left, false);
                                holder.setVisible(R.id.item_chat_send_video_left, false);
                                sendGiftsLL.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                // Gson throws on malformed JSON, so a body that has braces but is
                                // not valid PicInfo JSON is shown as plain text instead.
                                PicInfo picInfo = null;
                                try {
                                    picInfo = gson.fromJson(qaBody.getMessage(), PicInfo.class);
                                } catch (JsonSyntaxException e) {
                                    sendGiftsLL.setVisibility(View.GONE);
                                    holder.setVisible(R.id.item_chat_text_left, true);
                                    holder.setText2(R.id.item_chat_text_left, qaBody.getMessage());
                                }
                                if (picInfo != null) {
                                    // Placeholder and error image ids of 0 are passed through;
                                    // whatever the loader does with 0 decides what shows while
                                    // loading.
                                    ImageLoader.getInstance().load(context, new ImageOptions.Builder().setUrl(picInfo.getPicIcon()).setPlaceholder(0).setError(0).setImageView(sendGiftsIv).build());
                                    // The greeting string depends on the local user's gender from
                                    // UserPreference, not on the sender's.
                                    if (UserPreference.isMale()) {
                                        meinvOrShuaigeTv.setText(context.getString(R.string.hi_boy));
                                    } else {
                                        meinvOrShuaigeTv.setText(context.getString(R.string.hi_girl));
                                    }
                                    // Count, the "one" string and the gift name are joined with no
                                    // separators. A picNum of 3 gives "3" + one + the picture
                                    // name.
                                    giftsNumTv.setText(picInfo.getPicNum()+context.getString(R.string.one)+picInfo.getPicName());
                                }
                            } else {
                                // Bodies without both braces go through the extension, when there
                                // is one, or are shown as plain text.
                                sendGiftsLL.setVisibility(View.GONE);
                                final String content1 = message.getStringAttribute("msg", "");
                                Log.e("msgContent", content1);
                                if (!TextUtils.isEmpty(content1)) {
                                    // A non-empty but malformed attribute is not caught here.
                                    // Gson's JsonSyntaxException propagates out of bindView.
                                    final NettyMessage nettyMessage = parseNettyMessage(content1);
                                    if (nettyMessage != null) {
                                        final String name = nettyMessage.getSendUserName();
                                        final String icon = nettyMessage.getSendUserIcon();
                                        final String account = nettyMessage.getSendUserAccount();
                                        final String userId = String.valueOf(nettyMessage.getSendUserId());
                                        // extendType picks the main branch below. hostCallTag only
                                        // changes what the accept button does for invites.
                                        final int type = nettyMessage.getExtendType();
                                        final int callType = nettyMessage.getHostCallTag();
                                        Map<String, String> ext = nettyMessage.getExt();
                                        // The price text is set whenever ext has a non-empty
                                        // hostPrice, whatever the type. Whether it shows is
                                        // decided later for invites only.
                                        if (ext != null) {
                                            String price = ext.get("hostPrice");
                                            if (!TextUtils.isEmpty(price)) {
                                                priceView.setText(price + context.getString(R.string.invite_video_unit));
                                            }
                                        }

                                        // Type 19 shows the QA voice block. Because the later
                                        // chain starts at type 5, a type-19 message also reaches
                                        // the final text branch, which keeps the QA block visible
                                        // for it.
                                        if (type == 19) {//qa 语音逻辑
                                            voiceQALeftLL.setVisibility(View.VISIBLE);
                                            itemChatVoiceIvQALeft.setVisibility(View.VISIBLE);
                                            voiceTimeTvQALeft.setVisibility(View.VISIBLE);
                                            holder.setVisible(R.id.item_chat_text_left,false);

                                            holder.setVisible(R.id.item_chat_send_video_left,false);
                                            String qaContent = nettyMessage.getQaContent();
                                            if (!TextUtils.isEmpty(qaContent)) {
                                                Gson gson = new Gson();
                                                // An empty qaContent skips the record, the event and
                                                // the click handler, leaving the QA block visible
                                                // but without a fresh listener.
                                                final QaMessage qaMessage = gson.fromJson(qaContent, QaMessage.class);
                                                if (qaMessage != null) {
                                                    // A record for this message id is saved on every
                                                    // bind, then its flag is read back; only a flag of 1
                                                    // posts a QAEvent carrying the parsed QA message and
                                                    // both user ids.
                                                    QaMsg qaMsg = new QaMsg(message.getMsgId(),message.getFrom(),1);
                                                    if (qaMsg != null) {
                                                        AccountDao.getInstance().saveQa(qaMsg);
                                                        int readState = AccountDao.getInstance().qaFlag(message.getMsgId());
                                                        if (readState == 1) {
                                                            EventBus.getDefault().post(new QAEvent(qaMessage,message.getFrom(),userId,qaMsg));
                                                        }
                                                    }
                                                    //时长固定为5
                                                    String timeContent = new StringBuilder().append(String.valueOf(5)).append("'").toString();
                                                    voiceTimeTvQALeft.setText(timeContent);
                                                    voiceQALeftLL.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Plays the question content from the parsed QA
                                                            // message, passing the icon view to the player. On
                                                            // completion the icon is set to the last wave frame.
                                                            AudioPlayer.getInstance().play(qaMessage.getQuestionContent(), itemChatVoiceIvQALeft, context, new AudioPlayer.PlayCompletionListener() {
                                                                @Override
                                                                public void onComplete() {
                                                                    itemChatVoiceIvQALeft.setImageResource(R.drawable.sound_wave_left3);
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        }else if (qaBody.getMessage().contains(".mp3")){
                                            voiceQALeftLL.setVisibility(View.VISIBLE);
                                            itemChatVoiceIvQALeft.setVisibility(View.VISIBLE);
                                            voiceTimeTvQALeft.setVisibility(View.VISIBLE);
                                            holder.setVisible(R.id.item_chat_text_left,false);

                                            holder.setVisible(R.id.item_chat_send_video_left,false);
                                            //时长固定为5
                                            String timeContent = new StringBuilder().append(String.valueOf(5)).append("'").toString();
                                            voiceTimeTvQALeft.setText(timeContent);
                                            voiceQALeftLL.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Builds a three-frame wave animation on each tap,
                                                    // so every playback starts from the first frame.
                                                    List<Drawable> drawables1 = new ArrayList<>();
                                                    drawables1.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left1));
                                                    drawables1.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left2));
                                                    drawables1.add(ContextCompat.getDrawable(context, R.drawable.sound_wave_left3));
                                                    final AnimationDrawable drawable = UiUtils.createAnimationDrawable(drawables1, true, 200);
                                                    holder.setImageDrawable2(R.id.item_chat_voice_iv_qa_left, drawable);
                                                    drawable.start();
                                                    // Stops any clip already playing, so only one clip
                                                    // plays at a time.
                                                    if (AudioPlayer.getInstance().isPlaying()) {
                                                        AudioPlayer.getInstance().stop();
                                                    }
                                                    AudioPlayer.getInstance().play(qaBody.getMessage(), new AudioPlayer.PlayCompletionListener() {
                                                        @Override
                                                        public void onComplete() {
                                                            // Stops the animation and leaves the last wave frame
                                                            // shown once playback completes.
                                                            drawable.stop();
                                                            itemChatVoiceIvQALeft.setImageResource(R.drawable.sound_wave_left3);
                                                        }
                                                    });
                                                }
                                            });
                                        }

                                        // Type 9 only saves the QA record and may post the event;
                                        // it changes no views here and then falls into the final
                                        // text branch.
                                        if (type == 9) {
                                            String qaContent = nettyMessage.getQaContent();
                                            if (!TextUtils.isEmpty(qaContent)) {
                                                Gson gson = new Gson();
                                                final QaMessage qaMessage = gson.fromJson(qaContent, QaMessage.class);
                                                if (qaMessage != null) {
                                                    QaMsg qaMsg = new QaMsg(message.getMsgId(),message.getFrom(),1);
                                                    if (qaMsg != null) {
                                                        AccountDao.getInstance().saveQa(qaMsg);
                                                        int readState = AccountDao.getInstance().qaFlag(message.getMsgId());
                                                        if (readState == 1) {
                                                            EventBus.getDefault().post(new QAEvent(qaMessage,message.getFrom(),userId,qaMsg));
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Unlike the brace-JSON gift path, the gift here is looked
                                        // up locally by giftId, and the count shown comes from the
                                        // extension's content.
                                        if (type == 5) { // 礼物
                                            holder.setVisible(R.id.item_chat_text_left, false);
                                            holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                            holder.setVisible(R.id.item_chat_private_message_left, false);
                                            holder.setVisible(R.id.item_private_video_unlock_left, false);
                                            holder.setVisible(R.id.item_chat_private_image_left, false);
                                            holder.setVisible(R.id.item_chat_send_video_left, false);
                                            sendGiftsLL.setVisibility(View.VISIBLE);

                                            String giftId = nettyMessage.getGiftId();
                                            PicInfo picInfo = AccountDao.getInstance().findPic(giftId);
                                            // When no picture is stored for the gift id, the gift
                                            // block is shown but its icon and texts keep their
                                            // previous values.
                                            if (picInfo != null) {
                                                ImageLoader.getInstance().load(context, new ImageOptions.Builder().setUrl(picInfo.getPicIcon()).setPlaceholder(0).setError(0).setImageView(sendGiftsIv).build());
                                                if (UserPreference.isMale()) {
                                                    meinvOrShuaigeTv.setText(context.getString(R.string.hi_boy));
                                                } else {
                                                    meinvOrShuaigeTv.setText(context.getString(R.string.hi_girl));
                                                }
                                                giftsNumTv.setText(nettyMessage.getContent()+context.getString(R.string.one)+picInfo.getPicName());
                                            }
                                        } else if (type == 2 || type == 4) {
                                            holder.setVisible(R.id.item_chat_text_left, false);
                                            holder.setVisible(R.id.item_chat_private_message_left, false);
                                            holder.setVisible(R.id.item_private_video_unlock_left, false);
                                            holder.setVisible(R.id.item_chat_private_image_left, false);
                                            holder.setVisible(R.id.item_chat_send_video_left, true);
                                            holder.setVisible(R.id.item_chat_voice_left_ll_qa_voice, false);
                                            // Age picks one of three states. A message 40 s old is
                                            // already expired and shows only the callback button.
                                            // One 1.5 s old gets a fresh 30 s reply timer, and one
                                            // 12 s old gets a pending timer of 18,000 ms.
                                            if (System.currentTimeMillis() - message.getMsgTime() > 30 * 1000) {
                                                agreeView.setVisibility(View.GONE);
                                                sureView.setVisibility(View.GONE);
                                                responseView.setVisibility(View.VISIBLE);
                                                atTimeView.setText(context.getString(R.string.invalable));

                                            } else if (System.currentTimeMillis() - message.getMsgTime() <= 2 * 1000) {
                                                // Cancelling stops the earlier row's ticks without
                                                // running its onFinish, so that row keeps its last
                                                // countdown text and buttons, and no status "3" is
                                                // reported for it.
                                                if (replyCountdown != null) {
                                                    replyCountdown.cancel();
                                                }
                                                // Runs the full 30 s even though up to 2 s have
                                                // already passed since sending.
                                                replyCountdown = new CountDownTimer(30 * 1000, 1000) {

                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        // Each tick shows whole seconds left and restores
                                                        // the refuse and accept buttons, hiding the callback
                                                        // button.
                                                        atTimeView.setText(millisUntilFinished / 1000 + "s");
                                                        agreeView.setVisibility(View.VISIBLE);
                                                        sureView.setVisibility(View.VISIBLE);
                                                        responseView.setVisibility(View.GONE);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        agreeView.setVisibility(View.GONE);
                                                        sureView.setVisibility(View.GONE);
                                                        responseView.setVisibility(View.VISIBLE);
                                                        atTimeView.setText(context.getString(R.string.invalable));
                                                        // Only the reply timer reports a timeout; it does so
                                                        // just while no accept or refuse tap has cleared
                                                        // autoRefuse.
                                                        if (autoRefuse) {
                                                            reportCallStatus(String.valueOf(nettyMessage.getSendUserId()), "3");
                                                        }
                                                    }
                                                };
                                                replyCountdown.start();
                                                // Captured so the tap below finishes the timer of
                                                // this row, even after replyCountdown has moved on
                                                // to another row.
                                                final CountDownTimer rowCountdown = replyCountdown;
                                                // This tap refuses the invite. The handler finishes
                                                // every live timer, then the one in this row is
                                                // finished again directly. The refusal reports
                                                // status "2" and turns off auto-timeout reporting.
                                                agreeView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        autoRefuse = false;
                                                        agreeView.setVisibility(View.GONE);
                                                        timerHandler.sendEmptyMessage(1);
                                                        sureView.setVisibility(View.GONE);
                                                        responseView.setVisibility(View.VISIBLE);
                                                        atTimeView.setText(context.getString(R.string.invalable));
                                                        rowCountdown.cancel();
                                                        rowCountdown.onFinish();
                                                        reportCallStatus(String.valueOf(nettyMessage.getSendUserId()), "2");
                                                    }
                                                });
                                            } else if (30 * 1000 - (System.currentTimeMillis() - message.getMsgTime()) >= 0) {
                                                if (pendingCountdown != null) {
                                                    pendingCountdown.cancel();
                                                }
                                                // The age is read from the clock again here, so the
                                                // duration can be a few milliseconds shorter than
                                                // the value tested above.
                                                pendingCountdown = new CountDownTimer(30 * 1000 - (System.currentTimeMillis() - message.getMsgTime()), 1000) {

                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        atTimeView.setText(millisUntilFinished / 1000 + "s");
                                                        agreeView.setVisibility(View.VISIBLE);
                                                        sureView.setVisibility(View.VISIBLE);
                                                        responseView.setVisibility(View.GONE);

                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        agreeView.setVisibility(View.GONE);
                                                        sureView.setVisibility(View.GONE);
                                                        responseView.setVisibility(View.VISIBLE);
                                                        atTimeView.setText(context.getString(R.string.invalable));


                                                    }
                                                };
                                                pendingCountdown.start();
                                                final CountDownTimer rowPendingCountdown = pendingCountdown;
                                                // Refuse tap for a pending invite. autoRefuse is
                                                // cleared last, but the handler message is processed
                                                // after this method returns, so the finishes it
                                                // triggers still see false.
                                                agreeView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        agreeView.setVisibility(View.GONE);
                                                        timerHandler.sendEmptyMessage(2);
                                                        sureView.setVisibility(View.GONE);
                                                        responseView.setVisibility(View.VISIBLE);
                                                        atTimeView.setText(context.getString(R.string.invalable));
                                                        rowPendingCountdown.cancel();
                                                        rowPendingCountdown.onFinish();
                                                        reportCallStatus(String.valueOf(nettyMessage.getSendUserId()), "2");
                                                        autoRefuse = false;
                                                    }
                                                });
                                            }
                                            // Charge and price are shown only when the all-pay
                                            // switch reads 1; any other value hides both.
                                            if (SwitchPreference.getAllPay() == 1) {
                                                chargeView.setVisibility(View.VISIBLE);
                                                priceView.setVisibility(View.VISIBLE);
                                            } else {
                                                chargeView.setVisibility(View.GONE);
                                                priceView.setVisibility(View.GONE);
                                            }
                                            // Accept tap. Which call path is taken depends on both
                                            // hostCallTag and extendType, and nothing happens for
                                            // hostCallTag values other than 0 or 1.
                                            sureView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Taps within two seconds of the last accepted tap
                                                    // on any row skip the call request but still run the
                                                    // status report below.
                                                    if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
                                                        lastClickTime = System.currentTimeMillis();
                                                        // With hostCallTag 0 a purchase dialog is opened.
                                                        // Its key is the sender id followed by the local id,
                                                        // so ids 42 and 7 give 427.
                                                        if (callType == 0 && type == 4) {
                                                            PurchaseHelper.purchaseAndShowDialog(userId + UserPreference.getId(), account, userId, avatarUrl, 1, context, "2");
                                                            typeView.setText(context.getString(R.string.user_detail_voice));
                                                            iconView.setImageResource(R.drawable.icon_voice_invite);
                                                        } else if (callType == 0 && type == 2) {
                                                            PurchaseHelper.purchaseAndShowDialog(userId + UserPreference.getId(), account, userId, avatarUrl, 0, context, "2");
                                                            typeView.setText(context.getString(R.string.video_video));
                                                            iconView.setImageResource(R.drawable.icon_vido_invite);
                                                        }
                                                        // With hostCallTag 1 an invite is sent straight away
                                                        // through sendInviteRequest.
                                                        if (callType == 1 && type == 4) {
                                                            sendInviteRequest(name, icon, account, userId, 1);
                                                            typeView.setText(context.getString(R.string.user_detail_voice));
                                                            iconView.setImageResource(R.drawable.icon_voice_invite);
                                                        } else if (callType == 1 && type == 2) {
                                                            sendInviteRequest(name, icon, account, userId, 0);
                                                            typeView.setText(context.getString(R.string.video_video));
                                                            iconView.setImageResource(R.drawable.icon_vido_invite);
                                                        }
                                                    }
                                                    // Reports status "1" and clears autoRefuse on every
                                                    // tap, including taps the debounce skipped, and
                                                    // without finishing the row's timer.
                                                    reportCallStatus(String.valueOf(nettyMessage.getSendUserId()), "1");
                                                    autoRefuse = false;
                                                }
                                            });
                                            // Callback tap. It sends a fresh invite based on
                                            // extendType alone, ignoring hostCallTag, and reports
                                            // no status.
                                            responseView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
                                                        lastClickTime = System.currentTimeMillis();
                                                        if (type == 4) {
                                                            sendInviteRequest(name, icon, account, userId, 1);
                                                            typeView.setText(context.getString(R.string.user_detail_voice));
                                                            iconView.setImageResource(R.drawable.icon_voice_invite);
                                                        } else if (type == 2) {
                                                            sendInviteRequest(name, icon, account, userId, 0);
                                                            typeView.setText(context.getString(R.string.video_video));
                                                            iconView.setImageResource(R.drawable.icon_vido_invite);
                                                        }
                                                    }
                                                }
                                            });
                                            // The label and icon are also set at bind time, so a
                                            // recycled row shows the right invite kind before any
                                            // tap.
                                            if (type == 4) {
                                                typeView.setText(context.getString(R.string.user_detail_voice));
                                                iconView.setImageResource(R.drawable.icon_voice_invite);
                                            } else {
                                                typeView.setText(context.getString(R.string.video_video));
                                                iconView.setImageResource(R.drawable.icon_vido_invite);
                                            }
                                        } else if (type == 3) {
                                            //私人消息
                                            if (nettyMessage.getBaseType() == 1 || nettyMessage.getBaseType() == 2) {
                                                // Base types 1 and 2 show the greeting-card block.
                                                holder.setVisible(R.id.item_chat_text_left, false);
                                                holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                                holder.setVisible(R.id.item_send_text_left, true);
                                                holder.setVisible(R.id.item_chat_private_message_left, false);
                                                holder.setVisible(R.id.item_private_video_unlock_left, false);
                                                holder.setVisible(R.id.item_chat_private_image_left, false);
                                                holder.setVisible(R.id.item_chat_send_video_left, false);
                                                // When no stored picture matches the gift id, the
                                                // card keeps the label and image from whatever the
                                                // row showed before.
                                                if (AccountDao.getInstance() == null || AccountDao.getInstance().findPic(nettyMessage.getGiftId()) == null) {
                                                } else {
                                                    holder.setText2(R.id.tv_send_type, context.getString(R.string.one_one) + AccountDao.getInstance().findPic(nettyMessage.getGiftId()).getPicName());
                                                    ImageLoader.getInstance().load(context, new ImageOptions.Builder()
                                                            .setPlaceholder(AppUtils.randomPhotoIcon())
                                                            .setError(AppUtils.randomPhotoIcon())
                                                            .setUrl(AccountDao.getInstance().findPic(nettyMessage.getGiftId()).getPicIcon())
                                                            .setImageView(privateGreetingCardIV).build());
                                                }
                                                //查看贺卡
                                                privateGreetingCardClickTV.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Opens the detail view with the extension's message
                                                        // id, gift id, sender fields and base type.
                                                        new MessageDetailHelper().open(context, nettyMessage.getMsgId(), nettyMessage.getGiftId(), String.valueOf(nettyMessage.getSendUserId()), nettyMessage.getSendUserAccount(), nettyMessage.getSendUserName(), nettyMessage.getSendUserIcon(), nettyMessage.getBaseType());
                                                    }
                                                });
                                            } else {
                                                // A stored string keyed by the message id selects
                                                // the open path. Images are then shown unblurred and
                                                // video opens directly; without it, images are
                                                // blurred and taps go through MessageActionHelper.
                                                if (SharedPrefsUtils.getString2(context, nettyMessage.getMsgId(), nettyMessage.getMsgId(), null) != null) {
                                                    if (nettyMessage.getBaseType() == 3) {
                                                        holder.setVisible(R.id.item_send_text_left, false);
                                                        holder.setVisible(R.id.item_chat_text_left, false);
                                                        holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                                        holder.setVisible(R.id.item_chat_private_message_left, false);
                                                        holder.setVisible(R.id.item_private_video_unlock_left, false);
                                                        holder.setVisible(R.id.item_chat_private_image_left, true);
                                                        holder.setVisible(R.id.item_chat_send_video_left, false);
                                                        // Image width is a third of the screen with a 4:3
                                                        // height. A 1080 px screen gives 360 × 480 px.
                                                        int screenWidth = UiUtils.getScreenWidth(context);
                                                        int sizeWidth = screenWidth / 3;
                                                        int sizeHeight = (int) (4f / 3 * sizeWidth);
                                                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
                                                        privateImageIV.setLayoutParams(rl);
                                                        ImageLoader.getInstance().load(context, new ImageOptions.Builder().setPlaceholder(AppUtils.randomPhotoIcon()).setError(AppUtils.randomPhotoIcon()).setUrl(nettyMessage.getUrl()).setImageView(privateImageIV).build());
                                                        privateImageRootView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Opens the player with the base type, content, URL
                                                                // and audio seconds from the extension.
                                                                ActivityNavigator.getInstance().startActivityWithParcelable(context, VideoPlayerActivity.class, new MediaMessage(nettyMessage.getBaseType(), nettyMessage.getContent(), nettyMessage.getUrl(), nettyMessage.getAudioSeconds()));
                                                            }
                                                        });
                                                    }
                                                    // On the open path, base type 4 shows the
                                                    // video-unlock block, and its tap plays the URL with
                                                    // its thumbnail.
                                                    if (nettyMessage.getBaseType() == 4) {
                                                        holder.setVisible(R.id.item_send_text_left, false);
                                                        holder.setVisible(R.id.item_chat_text_left, false);
                                                        holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                                        holder.setVisible(R.id.item_chat_private_message_left, false);
                                                        holder.setVisible(R.id.item_private_video_unlock_left, true);
                                                        holder.setVisible(R.id.item_chat_private_image_left, false);
                                                        holder.setVisible(R.id.item_chat_send_video_left, false);
                                                        unlockRightsLeft.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                ActivityNavigator.getInstance().startActivityWithParcelable(context, ShortPlayActivity.class, new VideoParams(nettyMessage.getUrl(), nettyMessage.getThumbnail()));
                                                            }
                                                        });

                                                    }
                                                } else {
                                                    // On the other path the same image is loaded with a
                                                    // blur transformation.
                                                    if (nettyMessage.getBaseType() == 3) {
                                                        holder.setVisible(R.id.item_send_text_left, false);
                                                        holder.setVisible(R.id.item_chat_text_left, false);
                                                        holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                                        holder.setVisible(R.id.item_chat_private_message_left, false);
                                                        holder.setVisible(R.id.item_private_video_unlock_left, false);
                                                        holder.setVisible(R.id.item_chat_private_image_left, true);
                                                        holder.setVisible(R.id.item_chat_send_video_left, false);
                                                        int screenWidth = UiUtils.getScreenWidth(context);
                                                        int sizeWidth = screenWidth / 3;
                                                        int sizeHeight = (int) (4f / 3 * sizeWidth);
                                                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(sizeWidth, sizeHeight);
                                                        privateImageIV.setLayoutParams(rl);
                                                        ImageLoader.getInstance().load(context, new ImageOptions.Builder().setPlaceholder(AppUtils.randomPhotoIcon()).setError(AppUtils.randomPhotoIcon()).setUrl(nettyMessage.getUrl()).setTransformation(new BlurTransformation(context)).setImageView(privateImageIV).build());
                                                        privateImageRootView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                new MessageActionHelper().open(context, nettyMessage.getMsgId(), nettyMessage.getGiftId(), String.valueOf(nettyMessage.getSendUserId()), nettyMessage.getSendUserAccount(), nettyMessage.getSendUserName(), nettyMessage.getSendUserIcon(), nettyMessage.getBaseType());
                                                            }
                                                        });
                                                    }
                                                    // On the other path, base type 4 shows the
                                                    // private-message block with the video icon and
                                                    // string; only the callback text is clickable.
                                                    if (nettyMessage.getBaseType() == 4) {
                                                        holder.setVisible(R.id.item_send_text_left, false);
                                                        holder.setVisible(R.id.item_chat_text_left, false);
                                                        holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                                        holder.setVisible(R.id.item_chat_private_message_left, true);
                                                        holder.setVisible(R.id.item_private_video_unlock_left, false);
                                                        holder.setVisible(R.id.item_chat_private_image_left, false);
                                                        holder.setVisible(R.id.item_chat_send_video_left, false);
                                                        privateVoiceAndVideoIV.setImageResource(R.drawable.icon_private_video);
                                                        privateVoiceAndVideoTV.setText(context.getString(R.string.video_video));
                                                        privateVideoTV.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                new MessageActionHelper().open(context, nettyMessage.getMsgId(), nettyMessage.getGiftId(), String.valueOf(nettyMessage.getSendUserId()), nettyMessage.getSendUserAccount(), nettyMessage.getSendUserName(), nettyMessage.getSendUserIcon(), nettyMessage.getBaseType());
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } else {
                                            // Every other extendType is shown as text, including
                                            // 9, 19 and any unknown value.
                                            holder.setVisible(R.id.item_send_text_left, false);
                                            // Bodies naming an ".mp3" file hide the text, since
                                            // the QA voice block set above stands for them.
                                            if (qaBody.getMessage().contains(".mp3")){
                                                holder.setVisible(R.id.item_chat_text_left, false);
                                            }else{
                                                holder.setVisible(R.id.item_chat_text_left, true);
                                            }
                                            holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                            holder.setVisible(R.id.item_chat_private_message_left, false);
                                            holder.setVisible(R.id.item_private_video_unlock_left, false);
                                            holder.setVisible(R.id.item_chat_private_image_left, false);
                                            holder.setVisible(R.id.item_chat_send_video_left, false);
                                            if (TextUtils.isEmpty(qaBody.getMessage())) {
                                                if (qaBody.getMessage().contains(".mp3")){
                                                    holder.setVisible(R.id.item_chat_text_left, false);
                                                    holder.setVisible(R.id.item_chat_send_video_left, false);
                                                }else{
                                                    holder.setVisible(R.id.item_chat_voice_left_ll_qa_voice,false);
                                                        holder.setText2(R.id.item_chat_text_left, AppUtils.unescapeUnicode(nettyMessage.getContent()));
                                                }
                                            } else {
                                                //文本消息
                                                if (type != 19 && !qaBody.getMessage().contains(".mp3")) {//不是qa消息，隐藏qa布局/19
                                                    // For type 19 or ".mp3" bodies the QA voice block
                                                    // set up above stays visible; otherwise it is hidden
                                                    // here.
                                                    holder.setVisible(R.id.item_chat_voice_left_ll_qa_voice,false);
                                                }
                                                // The raw body text is set even when the text view
                                                // is hidden for an ".mp3" body.
                                                holder.setText2(R.id.item_chat_text_left, qaBody.getMessage());
                                            }
                                            // isUrl of 1 turns the shown text into a link that
                                            // opens in the in-app web page.
                                            if (nettyMessage.getIsUrl() == 1) { //1为链接
                                                TextView textView = (TextView) holder.getView(R.id.item_chat_text_left);
                                                // Read after the text has been set above, so the
                                                // link opens exactly what the row displays.
                                                final String url = textView.getText().toString();
                                                textView.setTextColor(context.getResources().getColor(R.color.blue_main_color));
                                                holder.setOnClickListener2(R.id.item_chat_text_left, new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        ActivityNavigator.getInstance().startActivityWithParcelable(context, CommonWebActivity.class, new WebPageArgs("内容", url, false));
                                                    }
                                                });
                                            }
                                        }
                                        // Withdrawal from the extension is applied after the
                                        // variant is drawn, replacing it with the revocation text,
                                        // either at once or after a delay.
                                        int withdraw = nettyMessage.getWithdraw();
                                        if (nettyMessage != null && withdraw == 1) { //接收到撤回消息
                                            int delay = 0;
                                            // 首次进入
                                            if (UserPreference.isFirstInfoChat(message.getMsgId())) {
                                                UserPreference.setFirstIntoChat(message.getMsgId());
                                                // nextInt(4) yields 0 to 3, so the first bind for a
                                                // message waits 2 to 5 seconds. setFirstIntoChat is
                                                // called with the id here, and binds that do not
                                                // find it first use no delay.
                                                delay = (int) (2 + new Random().nextInt(4));
                                            }
                                            // Posted on a new Handler for the current thread's
                                            // looper. The runnable changes this holder's views,
                                            // whatever message it shows when it runs.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    holder.setVisible(R.id.item_chat_text_revocation, true);
                                                    holder.setText2(R.id.item_chat_text_revocation,
                                                            context.getString(R.string.revocation));
                                                    avatar.setVisibility(View.GONE);
                                                    holder.setVisible(R.id.item_chat_send_video_left, false);
                                                    holder.setVisible(R.id.item_chat_text_left, false);
                                                }
                                            }, delay * 1000);
                                        }
                                    }
                                } else {
                                    // A body without braces and without an extension is shown as
                                    // plain text, with every other block hidden.
                                    holder.setVisible(R.id.item_send_text_left, false);
                                    holder.setVisible(R.id.item_chat_voice_left_ll, false);
                                    holder.setVisible(R.id.item_chat_voice_left_ll_qa_voice, false);
                                    holder.setVisible(R.id.item_chat_private_message_left, false);
                                    holder.setVisible(R.id.item_private_video_unlock_left, false);
                                    holder.setVisible(R.id.item_chat_private_image_left, false);
                                    holder.setVisible(R.id.item_chat_send_video_left, false);
                                    holder.setVisible(R.id.item_chat_text_left, true);
                                    holder.setText2(R.id.item_chat_text_left, qaBody.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only bindView writes and reads this, within one call, so the value left afterwards is that
     * of the last row bound.
     */
    private String sendTime = "";

    /**
     * Sends a direct invite to the sender. first is 1 for type-4 invites and 0 for type-2 ones;
     * the call does nothing when fragmentManager is null.
     */
    private void sendInviteRequest(String name, String icon, String account, String userId, int first) {
        if (fragmentManager == null) {
            return;
        }

        // userId comes from String.valueOf of the sender id, so it parses back to a number; a
        // non-numeric id would throw NumberFormatException here.
        InviteParams consumeParams = new InviteParams(false, Long.parseLong(userId), account, name, icon, first, 0);
        PurchaseHelper.purchaseInvite(consumeParams, context, "1");
    }

    /**
     * Returns null only for empty input. Otherwise it returns whatever Gson maps the JSON to, and
     * malformed JSON throws to the caller.
     */
    private NettyMessage parseNettyMessage(String result) {
        if (!TextUtils.isEmpty(result)) {
            Gson gson = new Gson();
            return gson.fromJson(result, NettyMessage.class);
        }
        return null;
    }

    /**
     * 上报通话邀请的处理结果
     *
     * @param data 1接听
     *             2拒绝
     *             3超时未处理
     */
    private void reportCallStatus(String userId, String data) {
        // Sends the local id, the sender id, the fixed tag "11" and the status code in one call.
        // It runs for status "1" and "2" taps and "3" timeouts alike.
        ApolloApi.updateUserTags(UserPreference.getId(), userId, "11", data, new ResultListener<BaseModel>() {

            // Both callbacks are empty, so failures and responses are ignored and the row's state
            // never depends on the report.
            @Override
            public void onResult(BaseModel data, boolean isNetError) {
            }

            @Override
            public void onStringResult(String result, boolean isNetError) {
            }
        });
    }
}
