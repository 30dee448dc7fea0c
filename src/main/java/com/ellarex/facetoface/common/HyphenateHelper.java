/*
 * Wraps the Hyphenate chat SDK for the app. It configures the client, logs in and out with
 * retries, and turns incoming chat and command messages into cached contact rows, notifications,
 * screen wake-ups, EventBus events and video-invite screens. A successful login2 starts a
 * background thread that registers the connection and message listeners, loads conversations and
 * runs syncConversations to fill the AccountDao cache. Outgoing messages carry a JSON "msg"
 * attribute describing the sender, and the receiving listener reads that same attribute back to
 * choose preview text, notifications and unread counts. Shared mutable state lives in the
 * singleton: the listeners, a login-in-progress flag, a failure counter shared by the retry
 * helpers, the notify and sound switches, the last sender and the last chat target.
 */
package com.ellarex.facetoface.common;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.meizu.cloud.pushsdk.PushManager;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.db.AccountDao;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.CustomCmd;
import com.ellarex.facetoface.data.model.HuanXinUser;
import com.ellarex.facetoface.data.model.NettyMessage;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.data.preference.VideoInvitePreference;
import com.ellarex.facetoface.event.CloseRingtoneEvent;
import com.ellarex.facetoface.event.FinishChatActivityEvent;
import com.ellarex.facetoface.event.MessageArrive;
import com.ellarex.facetoface.event.RingtoneEvent;
import com.ellarex.facetoface.event.UnreadMsgChangedEvent;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity2;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.NotificationHelper;
import com.ellarex.library.util.SharedPrefsUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Lazily created singleton; the constructor is private, so getInstance is the only way to reach
 * the instance methods, while the static helpers are also called from static code such as
 * syncConversations.
 */
public class HyphenateHelper {

    private static final String TAG = HyphenateHelper.class.getSimpleName();
    /**
     * Set once by getInstance and never cleared in this class.
     */
    private static HyphenateHelper instance = null;

    /**
     * Kept so the previous listener can be removed before a new one is added and when logging out;
     * null until the first successful login.
     */
    private EMMessageListener messageListener;
    /**
     * Replaced on every registerConnectionListener call; the old one is removed first, so repeated
     * registration does not stack listeners.
     */
    private EMConnectionListener connectionListener;

    /**
     * Cleared by disableNotify. Together with soundEnabled it gates the vibration and ringtone for
     * incoming chat messages, but not the notification itself, which depends on the message's
     * notice field.
     */
    private boolean notifyEnabled = true;
    /**
     * Sender id of the most recently parsed incoming message. MessageArrive events are posted with
     * it even when the current message fails to parse, and in that case they carry the earlier
     * sender.
     */
    private String lastSenderId = "";

    /**
     * Counts login failures across login2 and both retry helpers. Nothing in this class resets it,
     * so once it reaches 4 the retry helpers make only their first attempt, and every later login2
     * failure is also reported to the server.
     */
    private int loginFailCount = 0;

    /**
     * Cleared by disableSound; see notifyEnabled for how the two flags combine.
     */
    private boolean soundEnabled = true;

    /**
     * Chat partner of the last sendTextMessageTo call, attached to error logs by uploadErrorLog;
     * empty until that method runs.
     */
    private String chatTargetId = "";

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two threads that both saw null from each
     * creating an instance.
     */
    public static HyphenateHelper getInstance() {
        if(instance == null) {
            synchronized(HyphenateHelper.class) {
                if (instance == null) {
                    instance = new HyphenateHelper();
                }
            }
        }
        return instance;
    }

    private HyphenateHelper() {
    }

    /**
     * Must run before any other EMClient call. It passes the application context, so the SDK is
     * bound to the application whatever context the caller hands in. Server-time ordering sorts
     * conversations by when the server received each message rather than by device clocks, and
     * message acknowledgements are switched off.
     */
    public void init2(Context context) {
        Log.i(TAG, "init");

        EMOptions options = new EMOptions();
        options.setSortMessageByServerTime(true);
        options.setRequireAck(false);
        options.setMipushConfig("", "");
        //初始化
        EMClient.getInstance().init(context.getApplicationContext(), options);
        EMClient.getInstance().setDebugMode(true);
    }

    /**
     * Called from the login success thread. Each register method removes its previous listener
     * first, so calling this after every login leaves exactly one listener of each kind.
     */
    public void registerListeners() {
        registerConnectionListener();
        registerMessageListener();
    }


    /**
     * True while an SDK login is in flight. login2 ignores calls made during that time and never
     * invokes their callback, so a retry chain that runs into this flag simply stops.
     */
    private boolean loggingIn = false;

    /**
     * 登录
     */
    public void login2(final String userId, String token, final LoginCallback callback) {

        // An empty user id or token fails at once through the callback, without touching the SDK.
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            if(callback != null) {
                callback.onLoginFailed();
            }
            return;
        }
        // The start time is used only to log how many whole seconds the login took; for example, a
        // reply 3500 ms later logs 3.
        final long timeStart = System.currentTimeMillis();

        Log.e("AAAAAAA", "Login: 调用登陆环信接口---------=====时间戳=" + timeStart);
        // Prevents overlapping logins; the flag is reset in both SDK callbacks below.
        if (!loggingIn) {
            loggingIn = true;
            EMClient.getInstance().login(userId, token, new EMCallBack() {
                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String error) {
                    // Clears the flag before calling back, so the retry helpers, which call login2
                    // again from inside onLoginFailed, are not rejected by the guard.
                    loggingIn = false;
                    long timeFail = System.currentTimeMillis();
                    Log.e("AAAAAAA", "onError:登陆失败---===时间戳=" + timeFail + "" + ((timeFail - timeStart) / 1000));
                    Log.e("AAAAAAA", "onError: 环信登录出现的问题::" + code + "----"
                            + error);
                    // Each failure raises the shared counter. Once it is 4 or more, the code and
                    // message are also sent to the server through reportLoginError.
                    loginFailCount++;
                    if (loginFailCount >= 4) {
                        reportLoginError(code, error);
                    }
                    if (callback != null) {
                        callback.onLoginFailed();
                    }
                }

                @Override
                public void onSuccess() {
                    // Clears the flag for the same reason as in onError: the callback may start
                    // another login.
                    loggingIn = false;
                    long timeSuccess = System.currentTimeMillis();
                    Log.e("AAAAAAA", "onSuccess:登陆成功---===时间戳=" + timeSuccess + "" + ((timeSuccess - timeStart) / 1000));
                    // Listener registration, loading conversations from the local database and the
                    // cache sync run on a new thread. The callback below may therefore fire before
                    // they finish, so the contact cache may not yet be current inside
                    // onLoginSuccess.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            registerListeners();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            syncConversations();
                        }
                    }).start();
                    if (callback != null) {
                        callback.onLoginSuccess();
                    }
                }
            });
        }
    }
    /**
     * Retries login with the stored account and password until the shared counter reaches 4. Both
     * login2's onError and this callback increment the counter, so a run starting at 0 makes two
     * attempts: the first failure takes it to 2 and retries, and the second takes it to 4 and
     * stops.
     */
    private void loginWithSavedAccount() {
        final String account = UserPreference.getAccount();
        final String password = UserPreference.getPassword();
        HyphenateHelper.getInstance().login2(account, password, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                Log.e("AAAAAAA", "onSussess: 登录成功---------======登录次数" + loginFailCount);
            }

            @Override
            public void onLoginFailed() {
                Log.e("AAAAAAA", "onFailed: 登录失败---------======" + loginFailCount);
                loginFailCount++;
                if (loginFailCount < 4) {
                    loginWithSavedAccount();
                }
            }
        });
    }

    /**
     * Sends the SDK error code and message to the server through ApolloApi.setDefaultTags, with
     * the current user's id. Both result callbacks are empty, so the outcome is ignored.
     */
    private void reportLoginError(int code, String error) {

        String content = "onError: 环信登录出现的问题::" + code + "----"
                + error;
        ApolloApi.setDefaultTags(UserPreference.getId(), content, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String result, boolean isNetError) {

            }
        });
    }

    /**
     * 登出
     */
    public void logout2() {
        // 调用sdk的登出方法
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("AAAAAAA", "onProgress:==" + progress + "==status=" + status);

            }

            @Override
            public void onError(int code, String message) {
                Log.e("AAAAAAA", "onError:==" + code + "==message=" + message);


            }
        });
        // The message listener is removed right after the asynchronous logout starts, without
        // waiting for its result, so no further chat messages reach this helper. The connection
        // listener stays registered.
        removeMessageListener2(messageListener);
    }


    /**
     * Runs when the connection drops. It logs out and logs in again with the saved account only if
     * the logout succeeds; a failed logout just logs the error, and no new login is attempted.
     */
    public void logoutAndRelogin() {
        // 调用sdk的登出方法
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                loginWithSavedAccount();

            }

            @Override
            public void onProgress(int progress, String status) {
                Log.e("AAAAAAA", "onProgress:==" + progress + "==status=" + status);

            }

            @Override
            public void onError(int code, String message) {
                Log.e("AAAAAAA", "onError:==" + code + "==message=" + message);


            }
        });
        // Removed immediately, as in logout2. registerListeners adds it back after the new login
        // succeeds through login2.
        removeMessageListener2(messageListener);
    }


    /**
     * 判断用户是否登陆
     */
    public boolean isLoggedIn() {
        // Reports whether the SDK holds a session from an earlier login, not whether the
        // connection is up right now.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Replaces the connection listener. Any disconnect uploads its error code and then runs the
     * logout-and-relogin cycle, so every disconnect, whatever its cause, leads to a fresh login.
     */
    private void registerConnectionListener() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        connectionListener = new EMConnectionListener() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected");
            }
            @Override
            public void onDisconnected(int error) {
                // The error code is sent as text; for example, the int 5 becomes "5".
                uploadErrorLog("" + error);
                logoutAndRelogin();
            }
        };
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * Replaces the chat message listener. The anonymous class below handles both ordinary and
     * command messages and also holds the wakeUpScreen helper that both handlers call.
     */
    private void registerMessageListener() {
        removeMessageListener2(messageListener);
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> list) {
                // Messages without a "msg" attribute are skipped entirely: no cache update, no
                // events and no image caching happen for them.
                for (EMMessage message : list) {
                    String msgContent = message.getStringAttribute("msg", "");
                    Log.e("msgcontent", msgContent);
                    if (!TextUtils.isEmpty(msgContent)) {
                        // The attribute holds the JSON that sendMessage2 and
                        // sendWithdrawableMessage build from a NettyMessage. Malformed JSON makes
                        // Gson throw, and nothing here catches it.
                        NettyMessage parsedMsg = parseNettyMessage(msgContent);
                        String cacheImageUrl = "";
                        if (parsedMsg != null) {
                            Context context = BaseApplication.getAppContext();
                            String senderName = parsedMsg.getSendUserName();
                            String senderImg = parsedMsg.getSendUserIcon();
                            cacheImageUrl = senderImg;
                            String senderAccount = parsedMsg.getSendUserAccount();
                            String senderId = String.valueOf(parsedMsg.getSendUserId());
                            String msgId = parsedMsg.getMsgId();
                            // Reports receipt to the server, keyed by sender and message id;
                            // messages without a msgId are not reported.
                            if (!TextUtils.isEmpty(senderId) && !TextUtils.isEmpty(msgId)) {
                                reportNewMessage(senderId, msgId);
                            }
                            int extendType = parsedMsg.getExtendType();
                            int get_notice = parsedMsg.getNotice();
                            // Stores a true flag for the sender's account in the "isSendMsg"
                            // preferences.
                            SharedPrefsUtils.putBoolean2(context, "isSendMsg", senderAccount, true);
                            // The preview text starts as a generic greeting string and is replaced
                            // by a label for each recognised kind of message. The result is stored
                            // in the cached contact row.
                            String msg = context.getString(R.string.how_are_you);
                            // For text messages, the extendType chosen by the sender picks the
                            // label: 2, or a body of "msgCall", is a video invitation, 3 a private
                            // message, 5 a gift and 19 voice. VOICE and IMAGE messages get fixed
                            // labels by type, whatever their extendType.
                            if (message.getType() == EMMessage.Type.TXT) {
                                EMTextMessageBody textMsg = (EMTextMessageBody) message.getBody();
                                //视频邀请
                                if (parsedMsg.getExtendType() == 2 || textMsg.getMessage().equals("msgCall")) {
                                    msg = context.getString(R.string.video_invitations);
                                } else if (parsedMsg.getExtendType() == 3) {//私信
                                    msg = context.getString(R.string.one_private_message);
                                } else if (parsedMsg.getExtendType() == 5) {//礼物
                                    msg = context.getString(R.string.gift);
                                } else if (parsedMsg.getExtendType() == 19) {//语音
                                    msg = context.getString(R.string.voice_message);
                                } else if (textMsg.getMessage().contains("")) {
                                    msg = context.getString(R.string.voice_message);
                                } else {
                                    msg = textMsg.getMessage();
                                    if (msg.contains("\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f")) {
                                        String time = msg.split("")[0];
                                        UserPreference.setWithdrawMsg(senderAccount, time);
                                        msg = "对方撤回了一条消息";
                                    }
                                }
                            } else if (message.getType() == EMMessage.Type.VOICE) {
                                msg = context.getString(R.string.voice_message);
                            } else if (message.getType() == EMMessage.Type.IMAGE) {
                                msg = context.getString(R.string.photo_message);
                            }
                            // Clears notifications shown by the push SDK before any local
                            // notification is posted.
                            PushManager.clearNotification(BaseApplication.getAppContext());
                            // The senders in this class set notice to 1, so their messages raise
                            // the unread notification, which appears only while the app is in the
                            // background. The screen is woken either way, even when the app is in
                            // the foreground.
                            if (get_notice == 1) {
                                showUnreadNotification(message);
                                wakeUpScreen(BaseApplication.getAppContext());
                            }
                            // Vibration and sound need both switches on. Turning off either one
                            // silences them without affecting the notification above.
                            if (notifyEnabled && soundEnabled) {
                                alertUser(BaseApplication.getAppContext());
                            }
                            String lockScreenId = UserPreference.getLockVideoId();
                            if (lockScreenId != null && lockScreenId.equals(senderId) && msg.contains("")) {
                                EventBus.getDefault().post(new CloseRingtoneEvent(false));
                            }
                            // Builds the cache row from the sender's profile in the JSON, the
                            // preview text and the SDK's message time as text. Its message count
                            // is then set from the conversation, when one exists.
                            HuanXinUser updateUser = new HuanXinUser(senderId, senderName, senderImg, senderAccount, "1", msg, 0, String.valueOf(message.getMsgTime()), extendType);
                            lastSenderId = senderId;
                            if (!TextUtils.isEmpty(lastSenderId)) {
                                // The conversation is looked up by the sender's account, not by
                                // the numeric id.
                                EMConversation conversation = EMClient.getInstance().chatManager().getConversation(senderAccount);
                                if (conversation != null) {
                                    updateUser.setMsgNum(conversation.getUnreadMsgCount());
                                }
                            }
                            // Saved after the count is set. showUnreadNotification ran before this
                            // save, so its totals come from the rows saved for earlier messages.
                            AccountDao.getInstance().saveUser(updateUser);
                            // A second server report, which marks the message id as received; it
                            // is separate from reportNewMessage above.
                            if (!TextUtils.isEmpty(parsedMsg.getMsgId())) {
                                reportMessageId(parsedMsg.getMsgId());
                            }
                        }
                        // Posted for every message that has a "msg" attribute, even when parsing
                        // returned null; in that case lastSenderId still holds the previous
                        // sender. The unread total is read again from the SDK each time.
                        EventBus.getDefault().post(new MessageArrive(lastSenderId));
                        EventBus.getDefault().post(new UnreadMsgChangedEvent(HyphenateHelper.getInstance()
                                .getUnreadMessageCount2()));

                        // Image messages start background downloads of the picture and of the
                        // sender's icon. cacheImageUrl stays empty if parsing failed.
                        if (message.getType() == EMMessage.Type.IMAGE) {
                            cacheRemoteImages(message, cacheImageUrl);

                        }
                    }
                }
            }

            // Command messages come in two shapes: a CustomCmd JSON in the body, as sendCmdMessage
            // sends it, and a NettyMessage JSON in the "msg" attribute, which drives cached data,
            // notifications and incoming video invitations. The try sits inside the loop, so a
            // failure on one message does not stop the rest. Only HyphenateException is caught;
            // getStringAttribute throws it when "msg" is absent.
            @Override
            public void onCmdMessageReceived(final List<EMMessage> list) {
                for(final EMMessage message : list) {
                    try {
                        // The body's string form is cut by position: the first four characters are
                        // dropped, then one character from each end, and the remainder is parsed
                        // as CustomCmd. For a string like cmd:"{...}" that leaves {...}. Only type
                        // 1 commands are posted to EventBus.
                        if (message.getBody().toString().contains("cmd")) {
                            String cmdcontext = message.getBody().toString();
                            cmdcontext = cmdcontext.substring(4);
                            if (!TextUtils.isEmpty(cmdcontext)) {
                                cmdcontext = cmdcontext.substring(1, cmdcontext.length() - 1);
                                if (!TextUtils.isEmpty(cmdcontext)) {
                                    CustomCmd chatMessage = new Gson().fromJson(cmdcontext, CustomCmd.class);
                                    if (chatMessage != null
                                            && chatMessage.getType() == 1) {
                                        EventBus.getDefault().post(chatMessage);
                                    }
                                }
                            }
                        }
                        // This call has no default value, so a missing attribute throws
                        // HyphenateException, and the rest of this message's handling is skipped.
                        String msg = message.getStringAttribute("msg").toString();
                        if (!TextUtils.isEmpty(msg)) {
                            NettyMessage cmdMessage = new Gson().fromJson(msg, NettyMessage.class);
                            if (cmdMessage != null) {
                                // extendType 7 payloads are stored whole, together with the time
                                // of receipt, and posted unchanged to EventBus subscribers.
                                if (cmdMessage.getExtendType() == 7) {
                                    DataPreference.saveYeJiaoJsonData(msg);
                                    DataPreference.saveYeJiaoTime(System.currentTimeMillis());
                                    EventBus.getDefault().post(cmdMessage);
                                }
                                // Cleared for every parsed command, before the optional
                                // notification for extendType 12, which always uses notification
                                // id 1.
                                PushManager.clearNotification(BaseApplication.getAppContext());
                                if (cmdMessage.getExtendType() == 12) {
                                    showNewMessageNotification(cmdMessage);
                                }
                                Log.e("AAAAAAA", "HyphenateHelper==onCmdMessageReceived: " + (int) cmdMessage.getBaseType()
                                        + "====" + cmdMessage.getExtendType() + "===" + cmdMessage.getType());
                                // baseType 1 with extendType 10 or 11 opens the video invite flow,
                                // but only when AppUtils.isTopActivity("Video") is false. Type 10
                                // passes 0 and type 11 passes 1 as the InviteParams type argument.
                                if (cmdMessage.getBaseType() == 1) {
                                    if (cmdMessage.getExtendType() == 10 && AppUtils.isTopActivity("Video") == false) {
                                        long nowTime = Long.valueOf(DeviceIdHelper.getCurrentTime());
                                        long time = Long.valueOf(DeviceIdHelper.parseTime(cmdMessage.getSendTime()));
                                        // Invitations are dropped when the gap between the two
                                        // DeviceIdHelper times is over 110000. For example, a send
                                        // time of 1000000 seen at 1100000 gives 100000 and is
                                        // accepted, while one seen at 1120000 gives 120000 and is
                                        // dropped.
                                        long betweenTime = nowTime - time;
                                        if (betweenTime <= 110000) {
                                            InviteParams params = new InviteParams(true, cmdMessage.getSendUserId(),
                                                    cmdMessage.getSendUserAccount(), cmdMessage.getSendUserName(), cmdMessage.getSendUserIcon(), 0,
                                                    0);
                                            // Only the extendType 10 path stores the inviter's
                                            // details in VideoInvitePreference; the extendType 11
                                            // path skips this.
                                            VideoInvitePreference.setIsInvite2(true);
                                            VideoInvitePreference.setIsInvite(true);
                                            VideoInvitePreference.setUid(cmdMessage.getSendUserId());
                                            VideoInvitePreference.setAccount(cmdMessage.getSendUserAccount());
                                            VideoInvitePreference.setNickname(cmdMessage.getSendUserName());
                                            VideoInvitePreference.setImgeurl(cmdMessage.getSendUserIcon());
                                            VideoInvitePreference.setType(0);
                                            VideoInvitePreference.setInvitetype(0);
                                            // The channel id is the sender id followed by the
                                            // receiver id as text; for example, 12 and 345 give
                                            // "12345".
                                            params.setChannelId(cmdMessage.getSendUserId() + "" + cmdMessage.getRecvUserId());
                                            // Subscribers receive FinishChatActivityEvent before
                                            // the invite screen starts or the ringtone event is
                                            // posted.
                                            EventBus.getDefault().post(new FinishChatActivityEvent());

                                            String manufacturer = Build.MANUFACTURER;
                                            // Delivery depends on the vendor. On vivo, the screen
                                            // opens directly when UserPreference.isReception() is
                                            // true; otherwise a RingtoneEvent is posted if the
                                            // lock-screen flag is set, and the screen opens if it
                                            // is not. On Oppo or Meizu, a RingtoneEvent replaces
                                            // the screen while a launcher is on top. Other devices
                                            // always open the screen.
                                            if (AppUtils.isVivo()) {
                                                if (UserPreference.isReception()) {
                                                    ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                            VideoInviteActivity2.class, params);
                                                } else {
                                                    if (UserPreference.isLockScreen()) {
                                                        EventBus.getDefault().post(new RingtoneEvent(params, false));
                                                    } else {
                                                        ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                                VideoInviteActivity2.class, params);
                                                    }
                                                }
                                            } else if (AppUtils.isOppoOrMeizu()) {
                                                if (AppUtils.isTopActivity("Launcher")) {
                                                    EventBus.getDefault().post(new RingtoneEvent(params, false));
                                                } else {
                                                    ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                            VideoInviteActivity2.class, params);
                                                }
                                            } else {

                                                ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                        VideoInviteActivity2.class, params);
                                            }
                                            // The screen is woken for every accepted invitation,
                                            // whichever branch ran.
                                            wakeUpScreen(BaseApplication.getAppContext());
                                        }
                                    }
                                    if (cmdMessage.getExtendType() == 11 && AppUtils.isTopActivity("Video") == false) {
                                        long nowTimes = Long.valueOf(DeviceIdHelper.getCurrentTime());
                                        long times = Long.valueOf(DeviceIdHelper.parseTime(cmdMessage.getSendTime()));
                                        long twoMinutes = nowTimes - times;
                                        if (twoMinutes <= 110000) {
                                            InviteParams params = new InviteParams(true, cmdMessage.getSendUserId(), cmdMessage.getSendUserAccount(),
                                                    cmdMessage.getSendUserName(), cmdMessage.getSendUserIcon(), 1, 0);
                                            params.setChannelId(cmdMessage.getSendUserId() + "" + cmdMessage.getRecvUserId());
                                            String manufacturer = Build.MANUFACTURER;
                                            EventBus.getDefault().post(new FinishChatActivityEvent());
                                            // This path matches the exact text "vivo" of
                                            // Build.MANUFACTURER rather than calling
                                            // AppUtils.isVivo(). On those devices and on Oppo or
                                            // Meizu, the screen opens only when isReception() is
                                            // true, and otherwise a RingtoneEvent is posted. The
                                            // lock-screen and launcher checks of the extendType 10
                                            // path are not made here.
                                            if (manufacturer != null && manufacturer != null && manufacturer != "") {
                                                if (manufacturer.equals("vivo") || AppUtils.isOppoOrMeizu()) {
                                                    if (UserPreference.isReception()) {
                                                        ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                                VideoInviteActivity2.class, params);
                                                    } else {
                                                        EventBus.getDefault().post(new RingtoneEvent(params, false));
                                                    }

                                                } else {

                                                    ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                            VideoInviteActivity2.class, params);
                                                }
                                            } else {
                                                ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
                                                        VideoInviteActivity2.class, params);
                                            }

                                            wakeUpScreen(BaseApplication.getAppContext());
                                        }
                                    }
                                }
                            }
                            // The same attribute JSON is also parsed as CustomCmd. A payload whose
                            // type field is 1 therefore reaches EventBus subscribers here even
                            // though it arrived in the attribute rather than the body.
                            CustomCmd chatMessage = new Gson().fromJson(msg, CustomCmd.class);
                            if (chatMessage != null
                                    && chatMessage.getType() == 1) {
                                EventBus.getDefault().post(chatMessage);
                            }
                        }
                    } catch(HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Lights the screen. The keyguard is disabled, a wake lock with ACQUIRE_CAUSES_WAKEUP
            // turns the screen on as it is acquired and is released straight away, and then the
            // keyguard is enabled again.
            private void wakeUpScreen(Context context) {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
                kl.disableKeyguard();
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
                wl.acquire();
                wl.release();
                kl.reenableKeyguard();
            }

            // The remaining callbacks only log how many messages they were given; read, delivery,
            // recall and change events have no other effect here.
            @Override
            public void onMessageRead(List<EMMessage> list) {
                Log.e("AAAAAAA", "onMessageRead: " + list.size());
            }

            @Override
            public void onMessageDelivered(List<EMMessage> list) {
                Log.e("AAAAAAA", "onMessageDelivered: " + list.size());

            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {
                Log.e("AAAAAAA", "onMessageRecalled: " + list.size());

            }

            @Override
            public void onMessageChanged(EMMessage emMessage, Object o) {
                Log.e("AAAAAAA", "onMessageChanged: 消息发生变动");
            }

        };
        addMessageListener2(messageListener);
    }

    /**
     * Sends a tag update to the server for the current user, the sender and this message id, with
     * the fixed arguments "28" and "1"; the response is ignored.
     */
    private void reportNewMessage(String toUid, String msgId) {
        String uid = UserPreference.getId();
        ApolloApi.updateUserTagsWithRemote(uid, toUid, "28", "1", msgId, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String result, boolean isNetError) {

            }
        });
    }

    /**
     * Tells the server that the message id was received, and ignores the response. It is static so
     * that syncConversations can call it.
     */
    private static void reportMessageId(String messageId) {
        ApolloApi.markMessageReceived(messageId, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String result, boolean isNetError) {

            }
        });
    }

    /**
     * Callers must pass an IMAGE message, since the body is cast without a type check. The sender
     * icon is downloaded only when the picture has a remote URL, and each download saves its local
     * path under the URL it fetched.
     */
    private static void cacheRemoteImages(EMMessage message, String cacheImageUrl) {
        EMImageMessageBody imgBody = (EMImageMessageBody) message.getBody();
        if (imgBody != null) {
            String remoteImageUrl = imgBody.getRemoteUrl();
            if (!TextUtils.isEmpty(remoteImageUrl)) {
                new ImageDownloadTask(BaseApplication.getAppContext()).execute(remoteImageUrl);
                new ImageDownloadTask(BaseApplication.getAppContext()).execute(cacheImageUrl);
            }
        }
    }


    /**
     * Returns null for null or empty input, so callers need only a null check. Malformed JSON
     * still makes Gson throw.
     */
    private static NettyMessage parseNettyMessage(String msgContent) {
        if (!TextUtils.isEmpty(msgContent)) {
            return new Gson().fromJson(msgContent, NettyMessage.class);
        }
        return null;
    }

    /**
     * Shows one summary notification for all unread chats, and only while the app is in the
     * background. The counts come from the AccountDao rows: for example, rows with 2, 0 and 5
     * unread give 2 senders and 7 messages, which selects the several-senders wording. With no
     * unread rows, nothing is shown. The request code is Integer.parseInt of the SDK sender and
     * the notification id is Integer.parseInt of the JSON sender id, so both must be decimal
     * numbers in int range, or parseInt throws.
     */
    private void showUnreadNotification(EMMessage message) {

        boolean isInBackground = isAppInBackground(BaseApplication.getAppContext());
        if (message == null || !isInBackground) {
            return;
        }

        String msgContent = message.getStringAttribute("msg", "");
        String senderName = "";
        String senderImg = "";
        String senderId = "";
        if (!TextUtils.isEmpty(msgContent)) {
            NettyMessage parsedMsg = parseNettyMessage(msgContent);
            if (parsedMsg != null) {
                senderName = parsedMsg.getSendUserName();
                senderImg = parsedMsg.getSendUserIcon();
                senderId = String.valueOf(parsedMsg.getSendUserId());
            }
        }
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // An extra flag handed to MainActivity with the tap intent; the two flags above make a tap
        // start a fresh task.
        intent.putExtra("intent_key_common_parcelable", true);

        int unreadCount = 0;
        int senderCount = 0;
        List<HuanXinUser> unreadSenderList = AccountDao.getInstance().listUsers();
        for (HuanXinUser cachedSender : unreadSenderList) {
            if (cachedSender != null) {
                if (cachedSender.getMsgNum() > 0) {
                    senderCount++;
                    unreadCount += cachedSender.getMsgNum();
                }
            }
        }
        if (unreadCount > 0) {
            String msgInfo;
            if (senderCount > 1) {
                msgInfo = senderCount + "个人给你发了" + unreadCount + "";
            } else {
                msgInfo = "有人给你发了" + unreadCount + "";
            }

            NotificationHelper nh = NotificationHelper.getInstance(context)
                    .withTicker(msgInfo)
                    .withSmallIcon(R.mipmap.logo_4)
                    .withTitle("泡泡")
                    .withContentText(msgInfo)
                    .withWhen(message.getMsgTime())
                    .withDefaults()
                    .withContentIntent(Integer.parseInt(message.getFrom()), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT, true);
            nh.show(Integer.parseInt(senderId));
        }
    }

    /**
     * Builds a notification from a command message's sender name and content. The request code 0
     * and notification id 1 are fixed, so every such notification is posted with the same ids.
     */
    private void showNewMessageNotification(NettyMessage message) {
        if (message == null) {
            return;
        }
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        NotificationHelper nh = NotificationHelper.getInstance(context)
                .withTicker(context.getString(R.string.chat_new_msg_received, message.getSendUserName()))
                .withSmallIcon(R.mipmap.logo_4)
                .withTitle(message.getSendUserName())
                .withContentText(message.getContent())
                .withWhen(System.currentTimeMillis())
                .withDefaults()
                .withContentIntent(0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT, true);
        nh.show(1);
    }

    /**
     * 添加消息监听
     */
    public void addMessageListener2(EMMessageListener messageListener) {
        // Null listeners are ignored, which lets callers pass the messageListener field before any
        // listener has been created.
        if (messageListener != null) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
    }

    /**
     * 移除消息监听
     */
    public void removeMessageListener2(EMMessageListener messageListener) {
        // Same null guard; logout2 relies on it when no login has succeeded yet.
        if (messageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
    }

    /**
     * Results of a send; onSendSuccess receives the same EMMessage object that was sent.
     */
    public interface MessageSendCallback {
        void onSendSuccess(EMMessage sentMessage);

        void onSendFailed();
    }

    /**
     * Common send path for sendTextMessageTo, voice and image messages. It attaches a NettyMessage
     * JSON under "msg" with the current user's account, nickname, middle image and id, plus notice
     * 1 and extendType 1; this is the attribute the receiving listener parses. Long.parseLong
     * requires the stored user id to be numeric. A send error starts a saved-account login,
     * uploads the error and then reports failure; success hands back the message.
     */
    private void sendMessage2(final EMMessage message, final MessageSendCallback callback) {
        if (message != null) {
            message.setChatType(EMMessage.ChatType.Chat);
            final EMCallBack emMessageListener = new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSendSuccess(message);
                    }
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    loginWithSavedAccount();
                    Log.e("AAAAAAA", "onError: 这是在HyphenateHelper消息发送失败的code=" + i + "" + s);
                    uploadErrorLog("onError: 这是在HyphenateHelper消息发送失败的code=" + i + "" + s);
                    if (callback != null) {
                        callback.onSendFailed();
                    }
                }
            };
            // The status callback is set before sendMessage, so the SDK reports the result through
            // it.
            message.setMessageStatusCallback(emMessageListener);
            final NettyMessage Msg = new NettyMessage();
            Msg.setSendUserAccount(UserPreference.getAccount());
            Msg.setSendUserName(UserPreference.getNickname());
            Msg.setSendUserIcon(UserPreference.getMiddleImage());
            Msg.setSendUserId(Long.parseLong(UserPreference.getId()));
            Msg.setNotice(1);
            Msg.setExtendType(1);
            Msg.setExt(null);
            Msg.setSendTime(AppUtils.fetchNetworkTime() + "");
            message.setAttribute("msg", new Gson().toJson(Msg));
            EMClient.getInstance().chatManager().sendMessage(message);

        }
    }

    /**
     * 发送消息
     */
    private void sendWithdrawableMessage(final EMMessage message, final boolean isWithdrawable,
                                         final MessageSendCallback callback) {
        // Same as sendMessage2, except that the payload also carries withdraw 1 and the error path
        // logs before starting the login.
        if (message != null) {
            message.setChatType(EMMessage.ChatType.Chat);
            final EMCallBack emMessageListener = new EMCallBack() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSendSuccess(message);
                    }
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {
                    Log.e("AAAAAAA", "onError: 这是在HyphenateHelper消息发送失败的code=" + i + "" + s);
                    loginWithSavedAccount();
                    uploadErrorLog("onError: 这是在HyphenateHelper消息发送失败的code=" + i + "" + s);
                    if (callback != null) {
                        callback.onSendFailed();
                    }
                }
            };
            message.setMessageStatusCallback(emMessageListener);
            final NettyMessage Msg = new NettyMessage();
            Msg.setSendUserAccount(UserPreference.getAccount());
            Msg.setSendUserName(UserPreference.getNickname());
            Msg.setSendUserIcon(UserPreference.getMiddleImage());
            Msg.setSendUserId(Long.parseLong(UserPreference.getId()));
            Msg.setNotice(1);
            Msg.setExtendType(1);
            Msg.setExt(null);
            Msg.setWithdraw(1);
            Msg.setSendTime(AppUtils.fetchNetworkTime() + "");
            message.setAttribute("msg", new Gson().toJson(Msg));
            EMClient.getInstance().chatManager().sendMessage(message);

        }
    }

    /**
     * When no saved session exists, a login is started, but the send goes ahead at once without
     * waiting for it, because login2 is asynchronous.
     */
    public void sendTextMessage(String userId, String text, boolean isWithdrawable,
                                MessageSendCallback callback) {
        Log.i(TAG, "" + userId + " text = " + text);
        if(!isLoggedIn()) {
            loginAndRetry(0);
        }
        sendWithdrawableMessage(EMMessage.createTxtSendMessage(text, userId), isWithdrawable, callback);
    }

    /**
     * Sends a command message whose body is a CustomCmd JSON holding the current user's account,
     * image and id, plus the given text and type. The receiving handler posts it to EventBus only
     * when type is 1. No status callback is set, so failures are not reported back.
     */
    public void sendCmdMessage(String userId, String text, int type) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        CustomCmd CustomCmdMsg = new CustomCmd();
        CustomCmdMsg.setSendUserAccount(UserPreference.getAccount());
        CustomCmdMsg.setContent(text);
        CustomCmdMsg.setReservedField("");
        CustomCmdMsg.setSendUserImageUrl(UserPreference.getMiddleImage());
        CustomCmdMsg.setSendUserId(UserPreference.getId());
        CustomCmdMsg.setType(type);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(new Gson().toJson(CustomCmdMsg));
        msg.setTo(userId);
        msg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }


    /**
     * Like sendTextMessage, but it goes through sendMessage2, so the payload has no withdraw mark;
     * it also remembers the target for error logs.
     */
    public void sendTextMessageTo(String userId, String text, MessageSendCallback callback) {
        Log.i(TAG, "" + userId + " text = " + text);
        chatTargetId = userId;
        if(!isLoggedIn()) {
            loginAndRetry(0);
        }
        sendMessage2(EMMessage.createTxtSendMessage(text, userId), callback);
    }

    /**
     * Retries login for the send and load paths. On success, a non-zero id is posted in a
     * MessageArrive event. On failure, it retries while the shared counter is below 4, with the
     * same double counting as loginWithSavedAccount.
     */
    private void loginAndRetry(final long senderId) {

        final String account = UserPreference.getAccount();
        final String password = UserPreference.getPassword();
        HyphenateHelper.getInstance().login2(account, password, new LoginCallback() {
            @Override
            public void onLoginSuccess() {
                if (senderId != 0) {
                    EventBus.getDefault().post(new MessageArrive(senderId + ""));
                }
                Log.e("AAAAAAA", "onSussess: 登录成功---------======登录次数" + loginFailCount);
            }

            @Override
            public void onLoginFailed() {
                Log.e("AAAAAAA", "onFailed: 登录失败---------======" + loginFailCount);
                loginFailCount++;
                if (loginFailCount < 4) {
                    loginAndRetry(senderId);
                }
            }
        });
    }

    /**
     * The recorded file path and its length are passed unchanged to the SDK; this path makes no
     * login check.
     */
    public void sendVoiceMessage(String userId, String filePath, int length, MessageSendCallback callback) {
        Log.i(TAG, "" + userId + " filePath = " + filePath + " duration = " + length);
        sendMessage2(EMMessage.createVoiceSendMessage(filePath, length, userId), callback);
    }

    /**
     * 发送图片消息
     */
    public void sendImageMessage(String userId, String filePath, MessageSendCallback callback) {
        // The false argument asks the SDK not to send the original full-size image.
        Log.i(TAG, "" + userId + " filePath = " + filePath);
        sendMessage2(EMMessage.createImageSendMessage(filePath, false, userId), callback);
    }


    /**
     * 获取和某人的聊天对话
     */
    public EMConversation getConversation2(String userId) {
        // Passing true for createIfNotExists makes the SDK create an empty conversation when none
        // exists; the null checks in the loaders below are a fallback.
        return EMClient.getInstance().chatManager().getConversation(userId,
                EMConversation.EMConversationType.Chat, true);
    }

    /**
     * 标记已读并获取最新的count条数据
     */
    public List<EMMessage> loadMessagesMarkRead(long senderId, String userId, int count) {
        // Marks everything read before loading, so the conversation's unread count is zero when
        // the messages are returned. A null start id loads the newest count messages from the
        // local database. If no conversation comes back, it starts a login carrying senderId and
        // returns null.
        List<EMMessage> messages = null;
        EMConversation conversation = getConversation2(userId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages = conversation.loadMoreMsgFromDB(null, count);
        } else {
            loginAndRetry(senderId);
        }
        return messages;
    }

    /**
     * Loads the newest five messages from the local database, or returns null when there is no
     * conversation. Unlike loadMessagesMarkRead, it changes no read state.
     */
    public List<EMMessage> loadRecentMessages(String userId) {
        List<EMMessage> messages = null;
        EMConversation conversation = getConversation2(userId);
        if (conversation != null) {
            messages = conversation.loadMoreMsgFromDB(null, 5);
        }
        return messages;
    }

    /**
     * 获取startMsgId之前的count条数据
     */
    public List<EMMessage> loadMessagesBefore(String userId, String startMsgId, int count) {
        // Pages backwards, loading up to count messages that come before startMsgId.
        List<EMMessage> messages = null;
        EMConversation conversation = getConversation2(userId);
        if (conversation != null) {
            messages = conversation.loadMoreMsgFromDB(startMsgId, count);
        }
        return messages;
    }

    /**
     * 获取最后一条消息之前的count条数据
     */
    public List<EMMessage> loadMessagesBeforeLast(String userId, int count) {
        // Uses the conversation's last message as the start id, so the result is up to count
        // messages before it; null when the conversation is empty.
        List<EMMessage> messages = null;
        EMConversation conversation = getConversation2(userId);
        if (conversation != null && conversation.getLastMessage() != null) {
            messages = conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), count);
        }
        return messages;
    }

    public int getMessageCount(String userId) {
        int count = 0;
        EMConversation conversation = getConversation2(userId);
        if (conversation != null) {
            // getAllMsgCount counts the conversation's stored messages, not only those loaded into
            // memory.
            count = conversation.getAllMsgCount();
        }
        return count;
    }

    public void downloadAttachment2(EMMessage message) {
        if (message != null) {
            // A null message is ignored; otherwise the SDK starts downloading the attachment.
            EMClient.getInstance().chatManager().downloadAttachment(message);
        }
    }

    public int getUnreadMessageCount2() {
        // Total unread messages across all conversations; this value is posted in
        // UnreadMsgChangedEvent.
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    public int getUnreadCount(String userId) {
        // Any exception, including the NullPointerException when no conversation exists for
        // userId, yields 0.
        EMConversation conversation2 = EMClient.getInstance().chatManager().getConversation(userId);

        int count = 0;
        try {
            count = conversation2.getUnreadMsgCount();
        } catch (Exception e) {
            return 0;
        }
        return count;
    }


    public static Map<String, EMConversation> getAllConversations2() {
        // Conversations as the SDK holds them in memory, keyed by conversation id;
        // loadAllConversations fills this map after login.
        return EMClient.getInstance().chatManager().getAllConversations();
    }


    /**
     * Backfills the AccountDao cache from SDK conversations after login. It runs only when the SDK
     * has more conversations than there are cached users, for example 5 against 3; with 3 and 3
     * nothing happens, even if the accounts differ. For each conversation whose id matches no
     * cached account, it walks the in-memory messages and rebuilds a contact row per message as
     * the live listener does, but without notifications, sounds or reportNewMessage.
     */
    public static void syncConversations() {
        Map<String, EMConversation> convers = getAllConversations2();
        List<HuanXinUser> cachedUsers = AccountDao.getInstance().listUsers();
        if(cachedUsers != null && convers != null && convers.size() > cachedUsers.size()) {
            for(Map.Entry<String, EMConversation> entry : convers.entrySet()) {
                boolean contains = true;
                for (int i = 0; i < cachedUsers.size(); i++) {
                    // The flag starts true and turns false at the first cached account equal to
                    // the conversation id; the loop keeps going, but nothing can turn the flag
                    // true again.
                    contains = (entry.getKey().equals(cachedUsers.get(i).getAccount()) ? false : contains);
                }
                if(contains) {
                    List<EMMessage> lastMsgList = entry.getValue().getAllMessages();
                    // getAllMessages returns the messages currently loaded into memory for the
                    // conversation, not its whole stored history.
                    for (EMMessage message : lastMsgList) {
                        String msgContent = message.getStringAttribute("msg", "");
                        Log.e("msgcontent", msgContent);
                        if (!TextUtils.isEmpty(msgContent)) {
                            String senderName = "";
                            String senderImg = "";
                            String cacheImageUrl = "";
                            String senderId = "";
                            NettyMessage parsedMsg = parseNettyMessage(msgContent);
                            if (parsedMsg != null) {
                                Context context = BaseApplication.getAppContext();
                                senderName = parsedMsg.getSendUserName();
                                senderImg = parsedMsg.getSendUserIcon();
                                cacheImageUrl = senderImg;
                                String senderAccount = parsedMsg.getSendUserAccount();
                                senderId = String.valueOf(parsedMsg.getSendUserId());
                                int extendType = parsedMsg.getExtendType();
                                int get_notice = parsedMsg.getNotice();
                                SharedPrefsUtils.putBoolean2(context, "isSendMsg", senderAccount, true);
                                String msg = context.getString(R.string.how_are_you);
                                if (message.getType() == EMMessage.Type.TXT) {
                                    EMTextMessageBody textMsg = (EMTextMessageBody) message.getBody();
                                    //视频邀请
                                    if (parsedMsg.getExtendType() == 2 || textMsg.getMessage().equals("msgCall")) {
                                        msg = context.getString(R.string.video_invitations);
                                    } else if (parsedMsg.getExtendType() == 3) {//私信
                                        msg = context.getString(R.string.one_private_message);
                                    } else if (parsedMsg.getExtendType() == 5) {//礼物
                                        msg = context.getString(R.string.gift);
                                    } else if (parsedMsg.getExtendType() == 19) {//语音
                                        msg = context.getString(R.string.voice_message);
                                    } else if (textMsg.getMessage().contains("")) {
                                        msg = context.getString(R.string.voice_message);
                                    } else {
                                        msg = textMsg.getMessage();
                                    }
                                } else if (message.getType() == EMMessage.Type.VOICE) {
                                    msg = context.getString(R.string.voice_message);
                                } else if (message.getType() == EMMessage.Type.IMAGE) {
                                    msg = context.getString(R.string.photo_message);
                                }


                                HuanXinUser updateUser = new HuanXinUser(senderId, senderName, senderImg, senderAccount, "1", msg, 0, String.valueOf(message.getMsgTime()), extendType);
                                // Here the parsed sender id guards the lookup instead of
                                // lastSenderId; the conversation is still found by account.
                                if (!TextUtils.isEmpty(senderId)) {
                                    EMConversation conversation = EMClient.getInstance().chatManager().getConversation(senderAccount);
                                    if (conversation != null) {
                                        updateUser.setMsgNum(conversation.getUnreadMsgCount());
                                    }
                                }
                                AccountDao.getInstance().saveUser(updateUser);
                                if (!TextUtils.isEmpty(parsedMsg.getMsgId())) {
                                    reportMessageId(parsedMsg.getMsgId());
                                }
                            }
                            // Events are posted for every message, even one that failed to parse;
                            // in that case senderId keeps its initial value.
                            EventBus.getDefault().post(new MessageArrive(senderId + ""));
                            EventBus.getDefault().post(new UnreadMsgChangedEvent(HyphenateHelper.getInstance()
                                    .getUnreadMessageCount2()));

                            if (message.getType() == EMMessage.Type.IMAGE) {
                                cacheRemoteImages(message, cacheImageUrl);

                            }
                        }

                    }
                }
            }
        }
    }


    /**
     * Switches for incoming-message vibration and sound. Both must be enabled for alertUser to
     * run, and neither affects notifications.
     */
    public void disableNotify() {
        this.notifyEnabled = false;
    }

    public void enableNotify() {
        this.notifyEnabled = true;
    }

    /**
     * Clearing soundEnabled alone also stops the vibration, because the listener checks both flags
     * together.
     */
    public void disableSound() {
        this.soundEnabled= false;
    }

    public void enableSound() {
        this.soundEnabled = true;
    }

    /**
     * Marks every conversation read in the SDK. The AccountDao rows keep their stored counts until
     * another message updates them.
     */
    public void markAllConversationsRead() {
        EMClient.getInstance().chatManager().markAllConversationsAsRead();
    }

    public void deleteConversation2(String userId) {
        // The true argument also deletes the conversation's stored messages, not just the
        // conversation entry.
        EMClient.getInstance().chatManager().deleteConversation(userId, true);
    }

    public void markConversationRead(String userId) {
        // Does nothing when the SDK has no conversation for the id.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        if(conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * 本应用进程不在前台时返回true
     */
    public static boolean isAppInBackground(Context context) {
        // Fills a RunningAppProcessInfo for this process. Any importance other than
        // IMPORTANCE_FOREGROUND, such as visible or service, counts as background.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static void alertUser(Context context) {
        // Vibrates for 1000 ms and plays the default notification sound; if no ringtone can be
        // resolved, only the vibration happens.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(1000);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(context, notification);
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /**
     * Sends an error text to the server with the current user id and the last chat target; the
     * response is ignored.
     */
    private void uploadErrorLog(String content) {
        String uid = UserPreference.getId();
        ApolloApi.updateUserTagsWithContent(uid, chatTargetId, "", "", content, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isNetError) {

            }

            @Override
            public void onStringResult(String result, boolean isNetError) {

            }
        });
    }




    /**
     * One-shot AsyncTask that downloads an image into Glide's cache on a worker thread. Back on
     * the main thread, it records the local file path in the "cacheImg" preferences under the
     * image URL. An AsyncTask instance can be executed only once, so cacheRemoteImages creates one
     * per URL.
     */
    public static class ImageDownloadTask extends AsyncTask<String, Void, File> {

        private final Context context;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the main thread.
         */
        private String imageUrl;

        public ImageDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... params) {
            // Only the first parameter is used.
            return downloadImage(params);
        }

        /**
         * downloadOnly(...).get() blocks until Glide has the original-size file. Any failure,
         * including an empty or bad URL, is swallowed and yields null.
         */
        protected File downloadImage(String... params) {
            imageUrl = params[0];
            // 根据图片URL进行下载操作，返回本地文件
            File path = null;
            try {
                path = Glide.with(context)
                        .load(imageUrl)
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .get();
            } catch (Exception e) {

            }
            return path;
        }

        /**
         * Runs on the main thread once the download has finished or failed.
         */
        @Override
        protected void onPostExecute(File imagePath) {
            // 在下载完成后缓存本地路径
            cacheImagePath(imagePath);
        }

        protected void cacheImagePath(File imagePath) {
            // A null file means the download failed, so nothing is stored and any path saved
            // earlier for that URL stays.
            if (imagePath != null) {
                String pathStr = imagePath.getPath();
                Log.e("path", pathStr);
                SharedPrefsUtils.putString2(context, "cacheImg", imageUrl, pathStr);
            }
        }
    }

    /**
     * Outcome of login2. Neither method is called when login2 returns early because another login
     * is already in flight.
     */
    public interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }
}
