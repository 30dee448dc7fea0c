/*
 * Runs one voice or video call screen. It reacts to media and messaging events from
 * AgoraCallManager, puts chat and gift messages into the view, and keeps the call alive with a
 * repeating heartbeat to the backend through ApolloApi. Joining the channel (media event 1) starts
 * both the view's timer and the heartbeat loop. A watchdog set up in the constructor closes the
 * screen if that join has not happened by the time it fires. Each heartbeat reply either schedules
 * the next one, shows a low-balance dialog, or ends the call by leaving the channel and calling
 * stopVideo, which updates the local balance or income from the server's reply.
 */
package com.ellarex.facetoface.ui.video.call;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.VideoHeartBeat;
import com.ellarex.facetoface.data.model.VideoMsg;
import com.ellarex.facetoface.data.model.VideoStop;
import com.ellarex.facetoface.data.preference.AnchorPreference;
import com.ellarex.facetoface.data.preference.BeanPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.AgoraEvent;
import com.ellarex.facetoface.event.AgoraMediaEvent;
import com.ellarex.facetoface.event.FinishMassVideoOrVoiceActivity;
import com.ellarex.facetoface.event.UpdateChatDataEvent;
import com.ellarex.facetoface.ui.video.contract.VideoCallback;
import com.ellarex.library.dialog.AlertDialog;
import com.ellarex.library.dialog.DialogClickListener;

import org.greenrobot.eventbus.EventBus;

public class VideoCallManager2 {

    /**
     * Taken from the view at construction and used for string resources. The low-balance dialog
     * casts it to FragmentActivity, so it must be one whenever that dialog is shown.
     */
    private Context context;

    /**
     * When false, the heartbeat never shows the low-balance dialog.
     */
    private boolean showLowBalanceTip = true;

    private String channelId;
    private String nickname;
    private String peerId;
    private String conversationId;
    private VideoCallback.VideoCallView view;
    /**
     * Kept so low-balance dialogs do not stack: a new one is built only when none exists or the
     * old one's getDialog() returns null.
     */
    private AlertDialog alertDialog;
    /**
     * Counts network-failed heartbeats for the whole call and is read in startHeartbeat's
     * onStringResult.
     */
    private int retryCount = 0;
    /**
     * Set on the first parsed reply in notifyCallStart, so the Hyphenate message, the mark-read
     * and the saved user row happen once per instance.
     */
    private boolean chatNotified = false;
    /**
     * The value 1 selects the voice-call label in notifyCallStart; any other value gives the
     * video-call label.
     */
    private int callType;
    private String avatar;
    /**
     * Set only by media event 1. The constructor's watchdog reads it to decide whether to abort
     * the call.
     */
    private boolean channelJoined = false;
    private boolean outgoing;

    /**
     * The view must not be null, because getContext is called on it before the null check below.
     */
    public VideoCallManager2(VideoCallback.VideoCallView view, String channelId, String nickname, String avatar, String peerId, String conversationId, int callType, boolean outgoing) {
        this.view = view;
        this.context = view.getContext();
        this.channelId = channelId;
        this.nickname = nickname;
        this.peerId = peerId;
        this.conversationId = conversationId;
        this.callType = callType;
        this.avatar = avatar;
        this.outgoing = outgoing;

        if (this.view != null) {
            this.view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The watchdog does nothing if a join event arrived first. Otherwise it shows
                    // the leave notice, leaves the channel, reports the failed join and closes the
                    // screen.
                    if (!channelJoined && VideoCallManager2.this.view != null) {
                        VideoCallManager2.this.view.onReceive(VideoCallManager2.this.context.getString(R.string.video_leave));
                        AgoraCallManager.getInstance().leaveChannel(VideoCallManager2.this.channelId);
                        AgoraCallManager.reportCallEvent("10s后未成功加入视频频道:channelID=" + VideoCallManager2.this.channelId);
                        VideoCallManager2.this.view.closeActivity();
                    }
                }
            }, 10);
        }

    }

    /**
     * Dispatches on mediaType: 1 is a successful join, 2 shows the leave notice and leaves the
     * channel, and 3 shows the error text with the event status appended, then leaves the channel
     * and calls loginWithToken. A null event and any other type are ignored.
     */
    public void onMediaEvent(AgoraMediaEvent event) {
        if (event != null) {
            switch (event.mediaType) {
                case 1:
                    channelJoined = true;

                    // When the isQunFa flag is 1 it is moved to 2 and
                    // FinishMassVideoOrVoiceActivity is posted, so this runs only once for that
                    // flag value.
                    if (UserPreference.isQunFa() == 1) {
                        UserPreference.setQuanFa(2);
                        EventBus.getDefault().post(new FinishMassVideoOrVoiceActivity());
                    }

                    view.startTimer();

                    // The first heartbeat uses the same delay of 20 that startHeartbeat uses
                    // between later heartbeats.
                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startHeartbeat();
                            }
                        }, 20);
                    }

                    break;
                case 2:
                    view.onReceive(context.getString(R.string.video_leave));
                    AgoraCallManager.getInstance().leaveChannel(channelId);
                    break;
                case 3:
                    view.onReceive(context.getString(R.string.video_error) + event.status);
                    AgoraCallManager.getInstance().leaveChannel(channelId);
                    AgoraCallManager.getInstance().loginWithToken();
                    break;
            }
        }
    }

    public void setMuted(boolean isMuted) {
        AgoraCallManager.getInstance().setExternalVideoSource(isMuted);
    }

    /**
     * Asks the backend to close the call between peerId and this user. The channel is then left
     * whether the reply parsed (onResult) or came back as a raw string (onStringResult). Only a
     * parsed reply updates local state: anchors get totalIncome cut to an int by the cast, and
     * other users get beanCount.
     */
    public void stopVideo() {
        ApolloApi.closeCall(peerId, UserPreference.getId(), new ResultListener<VideoStop>() {
            @Override
            public void onResult(VideoStop videoStop, boolean isNetError) {
                if (UserPreference.isAnchor()) {
                    AnchorPreference.setIncome((int) videoStop.getTotalIncome());
                } else {
                    BeanPreference.setBeanCount(videoStop.getBeanCount());
                }
                AgoraCallManager.getInstance().leaveChannel(channelId);
            }

            @Override
            public void onStringResult(String s, boolean isNetError) {
                AgoraCallManager.getInstance().leaveChannel(channelId);
            }
        });
    }


    /**
     * Does nothing when conversationId is empty. The text is the voice or video label followed by
     * view.getDurationText(). It goes to the backend first, and peerId is parsed with
     * Long.valueOf, so a non-numeric peerId throws. A raw string reply does nothing further.
     */
    public void notifyCallStart() {
        if (!TextUtils.isEmpty(conversationId)) {
            ApolloApi.sendTextMessage(Long.valueOf(peerId), (callType == 1 ? context.getString(R.string.voice_call) : context.getString(R.string.video_call)) + view.getDurationText(), new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel baseModel, boolean isNetError) {

                    Log.e("AAAAA", callType == 1 ? context.getString(R.string.voice_call) : context.getString(R.string.video_call) + view.getDurationText() + chatNotified);

                    if (!chatNotified) {
                        chatNotified = true;
                        HyphenateHelper.getInstance().sendTextMessageTo(conversationId, (callType == 1 ? context.getString(R.string.voice_call) : context.getString(R.string.video_call)) + view.getDurationText(), new HyphenateHelper.MessageSendCallback() {

                            // Success and failure both post UpdateChatDataEvent with the same
                            // text, so the chat list is refreshed either way.
                            @Override
                            public void onSendSuccess(EMMessage emMessage) {
                                String content = (callType == 1 ? context.getString(R.string.voice_call) : context.getString(R.string.video_call)) + view.getDurationText();
                                EventBus.getDefault().post(new UpdateChatDataEvent(content));
                            }

                            @Override
                            public void onSendFailed() {
                                String content = (callType == 1 ? context.getString(R.string.voice_call) : context.getString(R.string.video_call)) + view.getDurationText();
                                EventBus.getDefault().post(new UpdateChatDataEvent(content));
                            }
                        });
                        HyphenateHelper.getInstance().markConversationRead(conversationId);

                        // The call label goes into the messageCount slot and the current time in
                        // milliseconds, as a string, into latestMsgTime, with messageType 1.
                        saveHuanXinUser(nickname, String.valueOf(peerId), conversationId, avatar,
                                (callType == 1 ? context.getString(R.string.voice_call) : context.getString(R.string.video_call)) + view.getDurationText(), System.currentTimeMillis() + "", 1);

                    }
                }

                @Override
                public void onStringResult(String s, boolean isNetError) {

                }
            });
        }
    }

    /**
     * Skips an empty userId. Otherwise it builds a HuanXinUser with fixed values "1" and 0 in its
     * other slots and hands it to AccountDao.saveUser.
     */
    private void saveHuanXinUser(String nickName, String userId, String conversationId, String webHeadPic,
                                 String messageCount, String latestMsgTime, int messageType) {
        if (!TextUtils.isEmpty(userId)) {
            HuanXinUser user = new HuanXinUser(userId, nickName, webHeadPic, conversationId, "1", messageCount, 0, latestMsgTime, messageType);
            AccountDao.getInstance().saveUser(user);

        }
    }

    /**
     * An empty input only shows a tip. The sent text is not added to the message list here: event
     * 8 does that later by reading the input again, so the input must stay unchanged until then.
     */
    public void sendMessage(String conversationId) {
        String content = view.getInputText();
        if (!TextUtils.isEmpty(content)) {
            //发送文本消息
            AgoraCallManager.getInstance().sendInstantMessage(conversationId, content);
        } else {
            view.onReceive(context.getString(R.string.video_send_tip));
        }
    }

    /**
     * Handles type 10 (peer message), 8 (own send confirmed), 9 (send failed), 6 (join failed) and
     * 7 (close after a short delay); other types are ignored. Unlike onMediaEvent, this method has
     * no null check, so event must not be null.
     */
    public void onAgoraEvent(AgoraEvent event) {
        switch (event.type) {
            case 10:
                // message received from the peer
                VideoMsg msg = new VideoMsg();
                msg.setNickname(nickname);
                msg.setMessage(event.content);
                msg.setType(1);
                view.addMessage(msg);

                // A received message holding both "{" and "}" is a gift: addMessage shows it as a
                // gift row (VideoMsgAdapter), which is the whole gift effect of this screen.
                break;
            case 8:
                // own message sent
                if (UserPreference.getGiftsContent() != null) {
                    if (UserPreference.getGiftsContent().equals("0")) {
                        VideoMsg m = new VideoMsg();
                        m.setNickname(UserPreference.getNickname());
                        m.setMessage(view.getInputText());
                        m.setType(0);
                        view.addMessage(m);
                        view.clearInput();
                    } else {
                        VideoMsg m = new VideoMsg();
                        m.setNickname(UserPreference.getNickname());
                        m.setMessage(UserPreference.getGiftsContent());
                        m.setType(0);
                        view.addMessage(m);
                        view.clearInput();
                    }
                } else {
                    VideoMsg m = new VideoMsg();
                    m.setNickname(UserPreference.getNickname());
                    m.setMessage(view.getInputText());
                    m.setType(0);
                    view.addMessage(m);
                    view.clearInput();
                }
                break;
            case 9:
                view.onReceive(context.getString(R.string.video_send_failed));
                break;
            // A failed join leaves the channel but does not close the screen here; closing is left
            // to event 7 or the watchdog.
            case 6:
                view.onReceive(context.getString(R.string.video_join_failed));
                AgoraCallManager.getInstance().leaveChannel(channelId);

                break;
            case 7:
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.closeActivity();
                        }
                    }
                }, 1);
                break;
        }
    }

    /**
     * Turns a count of available seconds into display text through AppUtils.formatSeconds.
     */
    public String formatText(int avalibleSecond) {
        return AppUtils.formatSeconds(avalibleSecond);
    }


    /**
     * Each call sends one heartbeat. A healthy reply schedules the next one through
     * view.postDelayed, so the loop runs until a reply ends the call or stops rescheduling.
     * connectStatus "1" counts as healthy, and beanStatus "-1" then ends the call with the
     * out-of-balance notice.
     */
    private void startHeartbeat() {
        ApolloApi.sendHeartbeat(peerId, new ResultListener<VideoHeartBeat>() {
            @Override
            public void onResult(VideoHeartBeat videoHeartBeat, boolean isNetError) {
                if ("1".equals(videoHeartBeat.getConnectStatus())) {
                    Log.e("AAAAA", "心跳包跳动正常");
                    if ("-1".equals(videoHeartBeat.getBeanStatus())) {
                        view.onReceive(context.getString(R.string.video_balance_not_empty));
                        AgoraCallManager.getInstance().leaveChannel(channelId);
                        stopVideo();
                    } else {
                        if (view != null) {
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startHeartbeat();
                                }
                            }, 20);
                        }

                        // The next heartbeat is scheduled before this check, so the dialog never
                        // pauses the loop. Only non-anchors with 120 or fewer available seconds
                        // qualify: 90 shows it, 121 does not. The check repeats on every heartbeat
                        // while the balance stays low.
                        if (showLowBalanceTip && !UserPreference.isAnchor() && videoHeartBeat.getAvalibleSeconds() <= 120) {
                            if (alertDialog == null) {
                                alertDialog = AlertDialog.newInstance("", context.getString(R.string.less_two_minutes), context.getString(R.string.buy),
                                        context.getString(R.string.cancel), false, new DialogClickListener() {
                                    @Override
                                    public void onNegativeClick(View view) {

                                    }

                                    @Override
                                    public void onPositiveClick(View view) {
                                        DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                                    }
                                });
                                // Throws ClassCastException if context is not a FragmentActivity.
                                alertDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "alert");
                            } else {
                                // A null getDialog() is taken to mean the earlier dialog is gone,
                                // so a fresh one is built. While the earlier one is still showing,
                                // nothing new appears.
                                if (alertDialog.getDialog() == null) {
                                    alertDialog = null;
                                    alertDialog = AlertDialog.newInstance("", context.getString(R.string.less_two_minutes), context.getString(R.string.buy),
                                            context.getString(R.string.cancel), false, new DialogClickListener() {
                                        @Override
                                        public void onNegativeClick(View view) {

                                        }

                                        @Override
                                        public void onPositiveClick(View view) {
                                            DialogHelper2.showPurchaseDiamondsDialog(context, 11);
                                        }
                                    });
                                    alertDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "alert");
                                }
                            }
                        }
                    }

                } else {
                    // Any connectStatus other than "1" ends the call at once, with no retry.
                    Log.e("AAAAA", "心跳包跳动异常：后台报=" + videoHeartBeat.getConnectStatus());
                    AgoraCallManager.getInstance().leaveChannel(channelId);
                    stopVideo();
                }
            }

            @Override
            public void onStringResult(String s, boolean isNetError) {
                Log.e("AAAAA", "心跳包跳动异常：后台报=" + s);
                // A string reply that is not a network error is only logged and schedules no
                // further heartbeat, so the loop stops while the call stays up.
                if (isNetError) {
                    // Failed heartbeats are retried at once with no delay. They are counted only
                    // when isNetError is true, and leave the call once retryCount has passed 2,
                    // which means the fourth failure. The counter is never reset, so failures add
                    // up over the whole call, not just in a row.
                    if (retryCount > 2) {
                        AgoraCallManager.getInstance().leaveChannel(channelId);
                        stopVideo();
                    } else {
                        retryCount += 1;
                        startHeartbeat();
                    }
                }
            }
        });
    }

    /**
     * Read on each heartbeat, so turning it off stops future dialogs but leaves an open one
     * showing.
     */
    public void setShowLowBalanceTip(boolean showLowBalanceTip) {
        this.showLowBalanceTip = showLowBalanceTip;
    }
}
