/*
 * Drives a one-to-one chat screen: it sends text, image and voice messages, records voice clips,
 * loads message history and saves a conversation summary row. Work runs through handleMessage,
 * which switches on numeric codes that the presenter also passes to the view through
 * handleMessage2 or updateProgress. Code 888 appends one message to the adapter. Each user send
 * first goes through ApolloApi, whose result sets notBlocked, then is shown locally and sent
 * through HyphenateHelper. canSend gates the three send actions and opens RechargeActivity when
 * false, and initAudioDir must run before any recording because startRecording builds the file
 * path from audioDir.
 */
package com.ellarex.facetoface.ui.chat;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.hyphenate.chat.EMMessage;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.common.AudioPlayer;
import com.ellarex.facetoface.common.HyphenateHelper;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.BlockBean;
import com.ellarex.facetoface.data.model.CheckTextModel;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.ResultMessage;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.params.RechargeParams;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.ui.photo.GetPhotoActivity;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.LogUtils;
import com.ellarex.library.util.UiUtils;

import java.io.File;
import java.util.List;

public class ChatPresenter {

    private static final String TAG = ChatPresenter.class.getSimpleName();

    /**
     * Length of one recording tick in ms; case 0 adds it to recordDuration, so 240 ticks make 60
     * s.
     */
    private final long progressIntervalMs = 250;

    /**
     * Maximum number of messages per history load, used for the first page and for each older
     * page.
     */
    private final int PAGE_SIZE = 20;

    private ChatContract.ChatView view;
    private Context context;

    // Caller data
    private String chatUsername;
    private long targetUserId;  // Target user ID
    private String senderName = "";
    private String senderAvatar = "";
    private int userType;

    // Status
    private String audioDir;
    /**
     * Path of the clip being recorded; startRecording sets it, and finish, cancel and failed
     * uploads delete that file.
     */
    private String voiceFilePath;
    /**
     * Milliseconds recorded so far, grown only by case 0 ticks; sendVoice and case 5 divide it by
     * 1000 and drop the remainder.
     */
    private long recordDuration;
    /**
     * True between startRecording and finish or cancel; case 0 ticks and finishRecording do
     * nothing while it is false, which keeps a clip from being finished twice.
     */
    private boolean recording;
    /**
     * Set when the finger slides above the voice button during recording; on release it chooses
     * between cancel and finish.
     */
    private boolean willCancel;
    /**
     * Changed only by updateSendPermission; while false, each send action opens the recharge
     * screen instead.
     */
    private boolean canSend = true;     // Whether the user may send messages
    /**
     * Cleared by checkBlocked or by a -31/-32 send result and set back by any other send result;
     * text, image and voice are shown and saved only while it is true.
     */
    private boolean notBlocked = true;
    /**
     * True while a text check request is pending, so further send taps are ignored until a result
     * arrives.
     */
    private boolean checking = false;

    // Texts
    private String checkedText;

    /**
     * The view's context is kept for strings, system services and navigation; senderName,
     * senderAvatar and userType are used only when saving the summary row.
     */
    public ChatPresenter(ChatContract.ChatView view, String chatUsername, long targetUserId,
                         String senderName, String senderAvatar, int userType) {
        this.view = view;
        context = view.getContext();
        this.chatUsername = chatUsername;
        this.targetUserId = targetUserId;
        this.senderName = senderName;
        this.senderAvatar = senderAvatar;
        this.userType = userType;
    }

    /**
     * Sending is allowed for VIP or anchor users, or when the targetUserId field equals 10000;
     * when it is barred, the view's loading state is turned on.
     */
    public void updateSendPermission(long targetUserId) {
        if (!UserPreference.isVip() && !UserPreference.isAnchor() && this.targetUserId != 10000L) {
            canSend = false;
            view.setLoading(true);
        } else {
            canSend = true;
        }
    }

    /**
     * The trailing separator lets startRecording append a file name directly to the directory
     * CacheUtils returns for DIRECTORY_MUSIC.
     */
    public void initAudioDir() {
        audioDir = CacheUtils.getExternalFilesDirPath(context, Environment.DIRECTORY_MUSIC) + File.separator;
    }

    /**
     * Pauses playback, releases the player only if it still reports playing after the pause, then
     * resets it.
     */
    public void stopAudio() {
        //停止播放
        AudioPlayer.getInstance().pause();
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().release();
        }
        AudioPlayer.getInstance().reset();
    }

    /**
     * Calls markMessageRead for userId and ignores both results.
     */
    public void sendReport(String userId) {
        ApolloApi.markMessageRead(userId, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean fromCache) {

            }

            @Override
            public void onStringResult(String string, boolean fromCache) {

            }
        });
    }

    /**
     * A non-zero isBlock clears notBlocked, while a null result or zero leaves it as it was, so
     * this call never sets it back to true.
     */
    public void checkBlocked() {
        ApolloApi.loadBlockStatus(String.valueOf(targetUserId), new ResultListener<BlockBean>() {
            @Override
            public void onResult(BlockBean result, boolean fromCache) {
                if (result != null) {
                    if (result.getIsBlock() != 0) {
                        notBlocked = false;
                    }
                }
            }

            @Override
            public void onStringResult(String string, boolean fromCache) {

            }
        });
    }

    /**
     * The codes split as follows: 0 and 1 drive recording, 2, 3 and 7 load history, 4, 5 and 6
     * send text, voice and image, 100 scrolls, and 888 appends one message. Each send case first
     * appends a local copy through code 888 and then starts the network send, so a failed send
     * keeps the bubble and shows a toast.
     */
    public void handleMessage(Message message) {
        EMMessage emMessage;
        switch (message.what) {
            case 0:
                // Recording progress tick
                if (recording) {
                    recordDuration += progressIntervalMs;
                    if (recordDuration > 60000) {
                        finishRecording();
                        break;
                    }
                    // Reports one more interval to the view, again with code 0.
                    view.updateProgress(progressIntervalMs, 0);
                }
                break;
            case 1:
                // Stops the player and clears the duration so the next clip starts from zero.
                AudioPlayer.getInstance().stop();
                recordDuration = 0;
                break;
            case 2:
                // Initial history loaded
                List<EMMessage> messages2 = (List<EMMessage>) message.obj;
                if (!UiUtils.isListEmpty(messages2)) {
                    if (view != null) {
                        view.getAdapter().setItems(messages2);
                    }
                    // The unread count is set only when more than one message was loaded.
                    if (messages2.size() > 1) {
                        view.setUnreadCount(messages2.size());
                    }
                }

                // These run even when nothing was loaded, so the menu is always hidden and the
                // list always scrolled.
                view.hideMoreMenu();
                view.scrollToBottom();
                break;
            case 3:
                // Refresh & show the earliest message
                List<EMMessage> messages3 = (List<EMMessage>) message.obj;
                if (!UiUtils.isListEmpty(messages3)) {
                    // Older messages are appended to the end of the adapter list.
                    view.getAdapter().addAll(messages3);
                }
                view.hideMoreMenu();
                break;
            case 4:
                // Without a chat username there is no conversation to send to, so only the failure
                // toast is shown.
                if (!TextUtils.isEmpty(chatUsername)) {
                    String content = "";
                    // checkedText is the text from the server check in sendText; when it is empty
                    // or was cleared, the raw input is sent instead.
                    if (!TextUtils.isEmpty(checkedText)) {
                        content = checkedText;
                    }else {
                        content = view.initPopupWindow();
                    }
                    emMessage = EMMessage.createTxtSendMessage(content, chatUsername);
                    // Code 888 appends this local copy to the list before the network send starts.
                    Message msg = Message.obtain();
                    msg.what = 888;
                    msg.obj = emMessage;
                    view.handleMessage2(msg);
                    HyphenateHelper.getInstance().sendTextMessageTo(chatUsername, content, new HyphenateHelper.MessageSendCallback() {
                        @Override
                        public void onSendSuccess(EMMessage message) {
                        }

                        @Override
                        public void onSendFailed() {
                            view.showToast(context.getString(R.string.chat_send_failed));
                        }
                    });
                }else {
                    view.showToast(context.getString(R.string.chat_send_failed));
                }
                // Runs whether or not a send was started.
                view.showMoreMenu();
                break;
            case 5:
                if (!TextUtils.isEmpty(chatUsername)) {
                    // The duration is sent in whole seconds with the remainder dropped, so 2750 ms
                    // becomes 2.
                    emMessage = EMMessage.createVoiceSendMessage(voiceFilePath, (int) (recordDuration / 1000), chatUsername);
                    Message msg = Message.obtain();
                    msg.what = 888;
                    msg.obj = emMessage;
                    view.handleMessage2(msg);
                    HyphenateHelper.getInstance().sendVoiceMessage(chatUsername, voiceFilePath, (int) (recordDuration / 1000), new HyphenateHelper.MessageSendCallback() {
                        @Override
                        public void onSendSuccess(EMMessage message) {

                        }

                        @Override
                        public void onSendFailed() {
                            view.showToast(context.getString(R.string.chat_send_failed));
                        }
                    });
                }else {
                    view.showToast(context.getString(R.string.chat_send_failed));
                }

                break;
            case 6:
                if (!TextUtils.isEmpty(chatUsername)) {
                    // message.obj holds the file path that pickPhoto placed there.
                    emMessage = EMMessage.createImageSendMessage((String) message.obj, false, chatUsername);
                    Message msg = Message.obtain();
                    msg.what = 888;
                    msg.obj = emMessage;
                    view.handleMessage2(msg);
                    HyphenateHelper.getInstance().sendImageMessage(chatUsername, (String) message.obj, new HyphenateHelper.MessageSendCallback() {
                        @Override
                        public void onSendSuccess(EMMessage message) {
                        }

                        @Override
                        public void onSendFailed() {
                            view.showToast(context.getString(R.string.chat_send_failed));
                        }
                    });
                }else {
                    view.showToast(context.getString(R.string.chat_send_failed));
                }
                break;
            case 7:
                // Code 7 needs at least one shown message, since that message's ID marks where
                // older history starts; with an empty list nothing is loaded.
                List<EMMessage> messages = view.getAdapter().getItems();
                if (messages != null && messages.size() > 0) {
                    EMMessage message1 = messages.get(0);
                    String firstId = message1.getMsgId();
                    List<EMMessage> latestMessages = HyphenateHelper.getInstance().loadMessagesBefore(chatUsername, firstId, PAGE_SIZE);
                    // Insert older messages at the front of the list
                    if (latestMessages != null && latestMessages.size() > 0) {
                        int size = latestMessages.size();
                        // Inserting at index 0 from the last item backwards keeps the page in its
                        // returned order: for [a, b, c], c goes in first, then b, then a, so the
                        // front reads a, b, c.
                        for (int i = size - 1; i >= 0; i--) {
                            view.getAdapter().addItem(0, latestMessages.get(i));
                        }
                    }
                }
                // The menu is hidden in every case, including when no older messages exist.
                view.hideMoreMenu();
                break;
            case 100:
                view.scrollToBottom();
                break;
            case 888:
                ChatAdapter adapter = view.getAdapter();
                int num = adapter.getItemCount();
                // If the adapter is empty before the append, the view runs showResult(false, null)
                // first.
                if (num == 0) {
                    view.showResult(false, null);
                }
                emMessage = (EMMessage) message.obj;
                // A null message skips the append, but the list still scrolls.
                if (adapter != null && emMessage != null) {
                    adapter.addItem(adapter.getItemCount(), emMessage);
                }
                view.scrollToBottom();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the first page of up to PAGE_SIZE messages off the main thread, marking them read, and
     * hands the list to the view's handleMessage2 under code 2, the code case 2 handles.
     */
    public void loadHistory() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = HyphenateHelper.getInstance().loadMessagesMarkRead(targetUserId, chatUsername, PAGE_SIZE);
                view.handleMessage2(message);
            }
        }).start();
    }

    public void refreshHistory() {
        LogUtils.info(TAG, "refresh()");
        // Older pages are requested only while stored messages outnumber shown ones: with 20 of 45
        // shown it passes code 7, and with 45 of 45 it just hides the menu.
        final int loaded = view.getAdapter().getItemCount();
        final int total = HyphenateHelper.getInstance().getMessageCount(chatUsername);
        if (loaded < total) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int size = total - loaded < PAGE_SIZE ? total - loaded : PAGE_SIZE;
                    Message message = Message.obtain();
                    // Code 7 loads the page before the oldest shown message and puts it in front
                    // (the page before the last message would repeat what is already shown).
                    message.what = 7;
                    view.handleMessage2(message);
                }
            }).start();
        } else {
            view.hideMoreMenu();
        }
    }

    /**
     * The server check can block the send or replace the text with its own content, and its result
     * decides whether code 4 goes to the view and a summary row is saved. An empty input does
     * nothing, and a barred user is sent to the recharge screen.
     */
    public void sendText() {
        if (!TextUtils.isEmpty(view.initPopupWindow())) {
            if (canSend) {
                //文字检测
                if (!checking) {
                    // Set before the request and cleared in both callbacks, so a second tap while
                    // waiting is dropped.
                    checking = true;
                    ApolloApi.sendTextMessageChecked(targetUserId, view.initPopupWindow(), new ResultListener<CheckTextModel>() {
                        @Override
                        public void onResult(CheckTextModel result, boolean fromCache) {
                            checking = false;
                            // -31 and -32 mark the conversation blocked and each shows its own
                            // toast; any other value unblocks it.
                            if (result.getIsSucceed().equals("-31")) {
                                notBlocked = false;
                                view.showToast(context.getString(R.string.chat_who_interrupt));
                            } else if (result.getIsSucceed().equals("-32")) {
                                notBlocked = false;
                                view.showToast(context.getString(R.string.chat_interrupt_who));
                            } else {
                                notBlocked = true;
                            }
                            // The server's content, when present, replaces the typed text;
                            // otherwise the typed text becomes checkedText, which case 4 then
                            // sends.
                            ResultMessage resultMessage = result.getResultMessage();
                            if (resultMessage != null) {
                                if (!TextUtils.isEmpty(resultMessage.getContent())) {
                                    checkedText = resultMessage.getContent();
                                } else {
                                    checkedText = view.initPopupWindow();
                                }

                            }else {
                                checkedText = view.initPopupWindow();
                            }
                            if (notBlocked) {
                                view.updateProgress(0, 4);
                                // The summary row stores the checked text, with the current time
                                // in ms as its last-message time.
                                saveMessage(senderName, String.valueOf(targetUserId), chatUsername, senderAvatar, checkedText, String.valueOf(System.currentTimeMillis()), userType);
                            }
                        }



                        @Override
                        public void onStringResult(String string, boolean fromCache) {
                            checking = false;
                            // Clearing checkedText makes case 4 fall back to the input text;
                            // notBlocked keeps whatever earlier results left.
                            checkedText = null;
                            if (notBlocked) {
                                view.updateProgress(0, 4);
                                saveMessage(senderName, String.valueOf(targetUserId), chatUsername, senderAvatar, view.initPopupWindow(), String.valueOf(System.currentTimeMillis()), userType);
                            }
                        }
                    });
                }
            } else {
                //跳转充值 9
                ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1", 0, 9));
            }
        }
    }

    /**
     * Opens the photo picker or camera and uploads the chosen file through ApolloApi. If
     * unblocked, it shows and sends the image through code 6 and saves a summary row with the
     * photo placeholder text. An empty path shows a toast and sends nothing.
     */
    public void pickPhoto(boolean takePhoto) {
        GetPhotoActivity.launchWithPathCallback(context, takePhoto, new GetPhotoActivity.PathCallback() {
            @Override
            public void onPathSelected(String path) {
                if (!TextUtils.isEmpty(path)) {
                    if (canSend) {
                        ApolloApi.sendImageMessage(targetUserId, new File(path), new ResultListener<BaseModel>() {
                            @Override
                            public void onResult(BaseModel result, boolean fromCache) {
                                // Either code blocks further sends and shows a toast; any other
                                // value unblocks.
                                if (result.getIsSucceed().equals("-32")) {
                                    notBlocked = false;
                                    view.showToast(context.getString(R.string.chat_who_interrupt));
                                } else if (result.getIsSucceed().equals("-31")) {
                                    notBlocked = false;
                                    view.showToast(context.getString(R.string.chat_interrupt_who));
                                } else {
                                    notBlocked = true;
                                }
                            }

                            @Override
                            public void onStringResult(String string, boolean fromCache) {

                            }
                        });
                        // This check does not wait for the listener above; it reads notBlocked as
                        // earlier results left it, unless that listener has already run.
                        if (notBlocked) {
                            Message message = Message.obtain();
                            message.what = 6;
                            message.obj = path;
                            view.handleMessage2(message);

                            //存储消息类型
                            saveMessage(senderName, String.valueOf(targetUserId), chatUsername, senderAvatar, context.getString(R.string.photo_message), String.valueOf(System.currentTimeMillis()), userType);
                        }
                    } else {
                        //跳转充值 8
                        ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1", 0, 8));
                    }
                } else {
                    view.showToast(context.getString(R.string.chat_image_empty));
                }

            }
        });
    }

    /**
     * Recording starts before willCancel is reset, so any cancel intent from an earlier press is
     * dropped for the new one.
     */
    public void onVoicePressed() {
        view.setReportVisibility(1);
        startRecording();
        willCancel = false;
    }

    public void onVoiceMove(MotionEvent event) {
        // getY is relative to the touched view, so a negative value is above its top: dragging 150
        // px above gives -150 and arms cancel, while 80 px above keeps the clip.
        if (event.getY() < -100) {
            willCancel = true;
            view.setReportVisibility(2);
        } else {
            willCancel = false;
            view.setReportVisibility(1);
        }
    }

    /**
     * Hides the recording indicator and restores the status bar before deciding; if the 60 s limit
     * already finished the clip, finishRecording does nothing here.
     */
    public void onVoiceReleased() {
        view.setReportVisibility(0);
        view.setDefaultStatusBar();
        if (willCancel) {
            cancelRecording();
        } else {
            finishRecording();
        }
    }

    /**
     * Requires initAudioDir first, since the path is built from audioDir. Vibrates for 88 ms,
     * names the file by timestamp with an .aac extension, starts the recorder and zeroes the
     * duration before the first progress report.
     */
    private void startRecording() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(88);
        // Get voice message local path
        String fileName = CacheUtils.getTimeStamp() + ".aac";
        voiceFilePath = audioDir + fileName;
        // Start recording
        AudioPlayer.getInstance().startRecording(voiceFilePath);
        // Mark as recording
        recording = true;
        recordDuration = 0;
        view.updateProgress(progressIntervalMs, 0);
    }

    private void finishRecording() {
        if (recording) {
            recording = false;
            // Clips under one second are deleted and not sent: 3 ticks give 750 ms and are
            // dropped, while 4 ticks give 1000 ms and are sent.
            if (recordDuration < 1000) {
                CacheUtils.deleteFile(voiceFilePath);
                view.updateProgress(500, 1);
            } else {
                AudioPlayer.getInstance().stop();
                // Send record
                sendVoice();
            }
        }
    }

    /**
     * Acts only while willCancel is set, which onVoiceReleased already ensures; it stops the
     * recorder, clears both flags and deletes the partial file.
     */
    private void cancelRecording() {
        if (willCancel) {
            AudioPlayer.getInstance().stop();
            recording = false;
            willCancel = false;
            // Delete unfinished 语音消息音频
            CacheUtils.deleteFile(voiceFilePath);
        }
    }

    /**
     * Uploads the clip with its length in whole seconds as a string; a -31 or -32 result, or a
     * string result, deletes the local file. As in pickPhoto, code 5 and the summary row depend on
     * notBlocked as it stands when the upload call returns.
     */
    private void sendVoice() {
        if (canSend) {
            ApolloApi.sendAudioMessage(targetUserId, new File(voiceFilePath), String.valueOf(recordDuration / 1000), new ResultListener<BaseModel>() {
                @Override
                public void onResult(BaseModel result, boolean fromCache) {
                    if (result.getIsSucceed().equals("-32")) {
                        view.showToast(context.getString(R.string.chat_who_interrupt));
                        notBlocked = false;
                        CacheUtils.deleteFile(voiceFilePath);
                    } else if (result.getIsSucceed().equals("-31")) {
                        notBlocked = false;
                        view.showToast(context.getString(R.string.chat_interrupt_who));
                        CacheUtils.deleteFile(voiceFilePath);
                    } else {
                        notBlocked = true;
                    }
                }

                @Override
                public void onStringResult(String string, boolean fromCache) {
                    CacheUtils.deleteFile(voiceFilePath);
                }
            });
            if (notBlocked) {

                view.updateProgress(0, 5);

                //存储消息类型
                saveMessage(senderName, String.valueOf(targetUserId), chatUsername, senderAvatar, context.getString(R.string.voice_message), String.valueOf(System.currentTimeMillis()), userType);
            }
        } else {
            //跳转充值 8
            ActivityNavigator.getInstance().startActivityWithParcelable(context, RechargeActivity.class, new RechargeParams("1", 0, 8));
        }
    }


    /**
     * Writes a HuanXinUser row through AccountDao with the name, avatar, chat username, last
     * message text, time and user type; the other constructor arguments are fixed. An empty userId
     * saves nothing.
     */
    public void saveMessage(String messageName, String userId, String username, String messageHead, String lastMessage, String lastTime, int userType) {
        if (!TextUtils.isEmpty(userId)) {
            HuanXinUser huanXinUser = new HuanXinUser(userId, messageName, messageHead, username, "1", lastMessage, 0, lastTime, userType);
            AccountDao.getInstance().saveUser(huanXinUser);

        }
    }

    public void scheduleLoadLatest() {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; after 2 s it triggers loadLatestMessage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadLatestMessage();
            }
        }, 2000);
    }

    /**
     * Passes code 7 from a new thread, which loads the page older than the first shown message.
     */
    private void loadLatestMessage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 7;
                view.handleMessage2(message);
            }
        }).start();
    }

    /**
     * Send a piece of text
     *
     * @param text Text
     */
    public void sendRawText(String text) {
        // Only appends a local message to the list through code 888; an empty chat username does
        // nothing.
        if (!TextUtils.isEmpty(chatUsername)) {
            EMMessage emMessage = EMMessage.createTxtSendMessage(text, chatUsername);
            Message message = Message.obtain();
            message.what = 888;
            message.obj = emMessage;
            view.handleMessage2(message);
        }
    }

}
