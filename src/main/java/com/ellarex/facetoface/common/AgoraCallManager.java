/*
 * Connects the Agora signaling service and the RTC media engine to the rest of the app. A single
 * lazily created instance logs in with a token fetched from the server, sends and answers call
 * invitations, joins and leaves media channels, and sets up local and remote video. Signaling and
 * engine callbacks become AgoraEvent, AgoraMediaEvent and similar EventBus posts, so screens
 * follow call progress without holding the SDK objects. The callbacks and the instance methods
 * share static state: the two SDK handles, the channel of the pending incoming invite, a
 * six-character channel tag sent with every reportCallEvent upload, and a login failure counter.
 * getInstance must run before any method that uses signalApi or rtcEngine directly, because only
 * the constructor assigns them.
 */
package com.ellarex.facetoface.common;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.AgoraChannelKey;
import com.ellarex.facetoface.data.model.AgoraParams;
import com.ellarex.facetoface.data.model.AgoraToken;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.InviteEvent2;
import com.ellarex.facetoface.data.model.PurchaseHowMoneyDionmads;
import com.ellarex.facetoface.data.preference.DataPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.data.preference.VideoInvitePreference;
import com.ellarex.facetoface.event.AgoraEvent;
import com.ellarex.facetoface.event.AgoraMediaEvent;
import com.ellarex.facetoface.event.FinishChatActivityEvent;
import com.ellarex.facetoface.event.RingtoneEvent;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.params.CallParams;
import com.ellarex.facetoface.params.CallParams2;
import com.ellarex.facetoface.params.InviteParams;
import com.ellarex.facetoface.ui.login.LoginActivity;
import com.ellarex.facetoface.ui.video.VideoActivity;
import com.ellarex.facetoface.ui.video.VideoInviteActivity;
import com.ellarex.library.util.ActivityNavigator;
import com.ellarex.library.util.CacheUtils;
import com.ellarex.library.util.LogUtils;
import com.ellarex.library.util.NotificationHelper;
import com.ellarex.library.util.ToastUtils;

import io.agora.AgoraAPIOnlySignal;
import io.agora.IAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.AgoraTextureView;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class AgoraCallManager {
	
	/**
	 * Assigned once by getInstance, which checks it both outside and inside the class lock.
	 */
	private static AgoraCallManager instance;
	private static final String TAG = AgoraCallManager.class.getSimpleName();
	/**
	 * Both SDK handles are static so that static helpers such as refuseInvite, sendInstantMessage
	 * and the callbacks can use them without an instance; they are set only in the constructor.
	 */
	private static AgoraAPIOnlySignal signalApi;
	private static RtcEngine rtcEngine;
	/**
	 * Channel of the last direct invite shown to the user. onInviteEndByPeer compares against it
	 * so that a cancel for another channel does not stop the current ringing.
	 */
	private static String pendingChannelId;
	/**
	 * Tag attached to each reportCallEvent. Incoming invites take the first six characters and
	 * outgoing ones the last six, so for "abcdefghij" an incoming invite stores "abcdef" and an
	 * outgoing one "efghij". Channel ids shorter than six characters make substring throw.
	 */
	static String shortChannelId="";
	/**
	 * Counts signaling login failures for the life of the process. Nothing here resets it, so
	 * onLoginFailed retries at most three times in total.
	 */
	private static int loginFailCount=0;
	/**
	 * Receives every signaling-service event. Most handlers log and post an AgoraEvent whose type
	 * number tells subscribers which callback fired.
	 */
	public static final IAgoraAPI.ICallBack signalCallback = new IAgoraAPI.ICallBack() {

		@Override
		public void onReconnecting(int nretry) {

		}

		@Override
		public void onReconnected(int fd) {

		}

		@Override
		public void onLoginSuccess(int uid, int fd) {
		}

		@Override
		public void onLogout(int ecode) {
			// Only logout code 103 leads anywhere. It opens LoginActivity with CallParams(1),
			// tells screens to finish, clears notifications, and logs out of both signaling and
			// Hyphenate.
			if (103==ecode ) {
				ActivityNavigator.getInstance()
						.startActivityWithParcelableAndFinish(BaseApplication.getAppContext(), LoginActivity.class, new CallParams(1));
				EventBus.getDefault().post(new SingleLoginFinishEvent());
				NotificationHelper.getInstance(DateTimeUtils.appContext).cancelAll();
				AgoraCallManager.getInstance().logout();
				HyphenateHelper.getInstance().logout2();
			}
		}

		@Override
		public void onLoginFailed(int ecode) {
			Log.e("AAAAAAA",ecode+"");
			// The counter rises before the check, so failures 1 to 3 trigger a new token login and
			// the fourth and later ones stop.
			loginFailCount++;
			if (loginFailCount<4){
				// getInstance makes sure signalApi exists before the retry, since loginWithToken
				// skips the login when signalApi is null.
				AgoraCallManager.getInstance();
				AgoraCallManager.loginWithToken();
			}
		}

		@Override
		public void onChannelJoined(String channelId) {
			Log.e("AAAAAAA","  onChannelJoined: "+channelId);
		}

		@Override
		public void onChannelJoinFailed(String channelId, int ecode) {
			Log.e("AAAAAAA","  onChannelJoinFailed: "+channelId);
			// Reports the failure with its code, then posts AgoraEvent type 6 and an InviteEvent2.
			reportCallEvent("加入频道失败:channelID=" + channelId+""+ecode);
			AgoraEvent event = new AgoraEvent();
			event.setType(6);
			EventBus.getDefault().post(event);
			EventBus.getDefault().post(new InviteEvent2());
		}

		@Override
		public void onChannelLeaved(String channelId, int ecode) {
			Log.e("AAAAAAA","  onChannelLeaved: "+channelId);
			AgoraEvent event = new AgoraEvent();
			event.setType(7);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onChannelUserJoined(String account, int uid) {

		}

		@Override
		public void onChannelUserLeaved(String account, int uid) {

		}

		@Override
		public void onChannelUserList(String[] strings, int[] ints) {

		}

		@Override
		public void onChannelQueryUserNumResult(String channelId, int ecode, int num) {

		}

		@Override
		public void onChannelAttrUpdated(String channelId, String name, String value, String type) {

		}

		@Override
		public void onInviteReceived(final String channelId, final String account, final int uid, final String extra) {
			Log.e("AAAAAAA","声网收到对方呼叫邀请请求，conInviteReceived");
			// Keeps the first six characters as the report tag. This requires a channel id of at
			// least six characters.
			shortChannelId = channelId.substring(0, 6);
			// These defaults apply when extra is empty. inviteType is then 0 and time is 0, so the
			// direct-call branch below only clears the no-see-video flag and shows nothing.
			AgoraParams agoraParams=new AgoraParams(0L, "", "", 0, 0, 0L);
			if (!TextUtils.isEmpty(extra)) {
				Gson gson = new Gson();
				agoraParams = gson.fromJson(extra, AgoraParams.class);}
			final int inviteType = agoraParams.getInviteType();
			// Invite type 1 is answered automatically, but only while isQunFaNum is 1. Setting it
			// to 2 first means only the first such invite is accepted until something sets it
			// back; the rest are refused.
			if(inviteType==1){
				Log.e("AAAAAAA","onInviteReceived: "+channelId+"---"+account+"----"+uid+"-------"+extra);
					if(UserPreference.isQunFaNum()==1){
						UserPreference.setIsQunFaNum(2);
						synchronized (this){
							DataPreference.saveNoSeeVideo(false);
							acceptAndOpenVideo(channelId, agoraParams.getuId() + "", account, agoraParams.getImgageUrl(),
									agoraParams.getNickname(), agoraParams.getType(), "2");}
						}else{
							refuseInvite(channelId,account);
						}
			}else{
				// The network time is used only in the log line below.
				long netWorkTime = AppUtils.fetchNetworkTime();
							DataPreference.saveNoSeeVideo(false);
				Log.e("AAAAAAA","onInvit直接拨打eReceived: "+Math.abs(netWorkTime - Long.valueOf(agoraParams.getTime())));
				if (agoraParams.getTime() != 0) {
					// When no video screen is on top, the invite is stored and shown. Otherwise
					// the caller gets an instant message made of the busy marker and the channel
					// id, which onMessageInstantReceive on the caller's side recognizes.
					if (!AppUtils.isTopActivity("Video")) {
						pendingChannelId = channelId;
						InviteParams inviteParams = new InviteParams(true, agoraParams.getuId(), account,
								agoraParams.getNickname(), agoraParams.getImgageUrl(), agoraParams.getType(), 0);
						// The invite details are saved to VideoInvitePreference, with isInvite2
						// false and isInvite true, so the invite screen can rebuild them from
						// preferences.
						VideoInvitePreference.setIsInvite2(false);
						VideoInvitePreference.setIsInvite(true);
						VideoInvitePreference.setUid(agoraParams.getuId());
						VideoInvitePreference.setAccount(account);
						VideoInvitePreference.setNickname(agoraParams.getNickname());
						VideoInvitePreference.setImgeurl(agoraParams.getImgageUrl());
						VideoInvitePreference.setType(agoraParams.getType());
						VideoInvitePreference.setInvitetype(0);
						inviteParams.setChannelId(channelId);
						// Chat screens are told to finish before the invite UI appears.
						EventBus.getDefault().post(new FinishChatActivityEvent());
						String model = Build.MANUFACTURER;
						// The choice depends on the vendor. On Vivo the invite screen opens unless
						// the reception flag is off and the lock-screen flag is on, in which case
						// a RingtoneEvent is posted instead. On Oppo or Meizu a RingtoneEvent is
						// posted while the launcher is on top, and the screen opens otherwise. On
						// all other devices it always opens.
						if (AppUtils.isVivo()) {
							if (UserPreference.isReception()) {
								ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
										VideoInviteActivity.class, inviteParams);
							} else {
								if (UserPreference.isLockScreen()) {
									EventBus.getDefault().post(new RingtoneEvent(inviteParams, true));
								} else {
									ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
											VideoInviteActivity.class, inviteParams);
								}
							}
						} else if (AppUtils.isOppoOrMeizu()) {
							if (AppUtils.isTopActivity("Launcher")) { // 锁屏中等待的时候需要震动和铃声
								EventBus.getDefault().post(new RingtoneEvent(inviteParams, true));
							} else {
								ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
										VideoInviteActivity.class, inviteParams);
							}
						}else{
							ActivityNavigator.getInstance().startActivityWithParcelable(BaseApplication.getAppContext(),
									VideoInviteActivity.class, inviteParams);
						}
						// Runs on every branch above, so the screen is woken whichever way the
						// invite is presented.
						wakeUpScreen(BaseApplication.getAppContext());
					} else {
						sendInstantMessage(account, "EVENT_USER_VIDEOING"+channelId);
					}
				}
			}
				}
		// Builds CallParams2 from the invite and asks the server to answer it, sending "2" for
		// call type 1 and "1" otherwise. Only when remoteStatus is 1 does it open VideoActivity
		// and accept the signaling invite, using callParams.conversationId as the account.
		public void acceptAndOpenVideo(final String channelId,final String uid,final String account,final String imageUrl,final String nickName,
									   final int type,final String inviteType){
			Log.e("AAAAAAA","acceptInvite=="+"channelId="+channelId);
			final	CallParams2 callParams = new CallParams2(Long.parseLong(uid), account, imageUrl,nickName, channelId, "", type, false);
			ApolloApi.answerCall(callParams.callType == 1 ? "2" : "1", String.valueOf(callParams.userId), inviteType,
					new ResultListener<PurchaseHowMoneyDionmads>(){

						@Override
						public void onResult(PurchaseHowMoneyDionmads result, boolean isNetError) {
							if (result.getRemoteStatus() == 1) {
									ActivityNavigator.getInstance()
											.startActivityWithParcelableAndFinish(DateTimeUtils.appContext, VideoActivity.class, callParams);
									AgoraCallManager.getInstance().acceptInvite(channelId, callParams.conversationId);

							}
						}
						@Override
						public void onStringResult(String result, boolean isNetError) {

						}

					});}
		@Override
		public void onInviteReceivedByPeer(String channelID, String account, int uid) {
			Log.e("AAAAAAA","onInviteReceivedByPeer: "+channelID+"----"+account+"----"+uid);
			// Event types posted by this callback set: 0 invite failed, 1 invite received by peer,
			// 2 ended by self, 3 accepted, 4 refused, 5 ended by peer, 6 join failed, 7 left, 8
			// and 9 message sent or failed, 10 and 12 instant messages.
			AgoraEvent event = new AgoraEvent();
			event.setType(1);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onInviteAcceptedByPeer(String channelId, String account, int uid, String extra) {
			Log.e("AAAAAAA","onInviteAcceptedByPeer: "+channelId+"----"+account+"----"+uid+"------"+extra);
			AgoraEvent event = new AgoraEvent();
			event.setType(3);
			event.setChannelName(channelId);
			event.setGuid(account);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onInviteRefusedByPeer(String channelId, String account, int uid, String extra) {
			Log.e("AAAAAAA","onInviteRefusedByPeer: "+channelId+"----"+account+"-----"+uid+"----"+extra);
			AgoraEvent event = new AgoraEvent();
			event.setType(4);
			event.setChannelName(channelId);
			event.setGuid(account);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onInviteFailed(String channelId, String account,int uid, int ecode, String extra) {
			Log.e("AAAAAAA","onInviteFailed: "+channelId+"----"+account+"----"+uid+"------"+ecode+"-----"+extra);
			AgoraEvent event = new AgoraEvent();
			event.setType(0);
			event.setChannelName(channelId);
			event.setGuid(account);
			EventBus.getDefault().post(event);
			reportCallEvent("主动发起呼叫失败:channelID=" + channelId+""+ecode+"-extra="+extra);
		}

		@Override
		public void onInviteEndByPeer(String channelId, String account, int uid, String extra) {
			Log.e("AAAAAAA","onInviteEndByPeer: "+channelId+"-----"+account+"----"+uid+"------"+extra);
			reportCallEvent("对方取消呼叫邀请:channelID=" + channelId+"-extra="+extra+"-------对比channelId="+pendingChannelId);
			// True when no invite is pending or when the cancel matches it. For example, with
			// pending channel "A", a cancel for "B" is ignored and the music keeps playing.
			if(TextUtils.isEmpty(pendingChannelId)||!TextUtils.isEmpty(pendingChannelId)&&channelId.equals(pendingChannelId)){
				AppUtils.stopMusic();
				AgoraEvent event = new AgoraEvent();
				event.setType(5);
				event.setChannelName(channelId);
				event.setGuid(account);
				EventBus.getDefault().post(event);
			}
		}

		@Override
		public void onInviteEndByMyself(String channelId, String account, int uid) {
			Log.e("AAAAAAA","onInviteEndByMyself: "+channelId+"-----"+account+"----"+uid+"------");
			AgoraEvent event = new AgoraEvent();
			event.setType(2);
			event.setChannelName(channelId);
			event.setGuid(account);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onInviteMsg(String channelID, String account, int uid, String msgType, String msgData, String extra) {

		}

		@Override
		public void onMessageSendError(String messageID, int ecode) {
			Log.e("AAAAAAA","onMessageSendError: "+messageID+"---------"+ecode+"------");
			AgoraEvent event = new AgoraEvent();
			event.setType(9);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onMessageSendSuccess(String messageID) {
			Log.e("AAAAAAA","onMessageSendSuccess: "+messageID);
			AgoraEvent event = new AgoraEvent();
			event.setType(8);
			EventBus.getDefault().post(event);
		}

		@Override
		public void onMessageAppReceived(String msg) {

		}

		@Override
		public void onMessageInstantReceive(String account, int uid, String msg) {
			Log.e("AAAAAAA","onMessageInstantReceive: "+account+"-----"+msg+"----"+uid+"------");
			// Busy replies carry the marker followed by the channel id. Removing the marker gives
			// back the channel, which is posted with type 12; any other message is posted as type
			// 10 content.
			if (msg.contains("EVENT_USER_VIDEOING")) {
				ToastUtils.showToast(DateTimeUtils.appContext, "对方正在通话中");
				AgoraEvent event = new AgoraEvent();
				event.setType(12);
				event.setChannelName(msg.replace("EVENT_USER_VIDEOING", ""));
				event.setGuid(account);
				EventBus.getDefault().post(event);
			} else {
				AgoraEvent event = new AgoraEvent();
				event.setType(10);
				event.setContent(msg);
				EventBus.getDefault().post(event);
			}
		}

		@Override
		public void onMessageChannelReceive(String channelId, String account, int uid, String msg) {

		}

		@Override
		public void onLog(String txt) {
			// Appends each SDK log line to agoraXinLing.txt. The file is created if missing, and a
			// new append-mode FileWriter is opened and closed for every line.
			File dir = new File(CacheUtils.getExternalFilesDirPath(BaseApplication.getAppContext(),
					Environment.DIRECTORY_PICTURES) + File.separator);
			File fileLog = new File(dir.getAbsoluteFile() + "agoraXinLing.txt");
			if (!fileLog.exists()) {
				try {
					fileLog.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				FileWriter writer = new FileWriter(fileLog, true);
				writer.write(txt + "\r\n");
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onInvokeRet(String callID, int err, String reason, String resp) {

		}

		@Override
		public void onMsg(String from, String type, String msg) {
		}

		@Override
		public void onUserAttrResult(String account, String name, String value) {

		}

		@Override
		public void onUserAttrAllResult(String account, String value) {

		}

		@Override
		public void onError(String name, int errorNumber, String errorReason) {
				Log.e("AAAAAA",""+errorNumber+errorReason);
			// Codes 18 and 208 are not uploaded. Code 1003 starts a fresh token login, which does
			// not count toward loginFailCount.
			if(errorNumber != 18 && errorNumber != 208) {
				reportCallEvent(""+errorNumber+errorReason);
			}
			if (1003==errorNumber ) {
				AgoraCallManager.loginWithToken();
			}
		}

		@Override
		public void onQueryUserStatusResult(String name, String status) {
			Log.e("AAAAAA","用户账号名称="+name+"-用户是否离线="+status);
			if (status.equals("0")) {
				ToastUtils.showToast(DateTimeUtils.appContext, "");
			}
		}

		@Override
		public void onDbg(String s, String s1) {

		}

	};
	/**
	 * Turns media-engine callbacks into AgoraMediaEvent posts: (1, 0) on join success, (0, uid)
	 * when the first remote frame is decoded, and (2, uid) when a remote user goes offline.
	 */
	private static final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			super.onJoinChannelSuccess(channel, uid, elapsed);
			Log.e("AAAAAAA"," onJoinChannelSuccess==进入频道成功，此处开启视频轮询");
			EventBus.getDefault().post(new AgoraMediaEvent(1, 0));
		}
		@Override
		public void onAudioQuality(int uid, int quality, short delay, short lost) {
			super.onAudioQuality(uid, quality, delay, lost);
			// Only quality values 5 and 6 show the poor-network toast.
			if(quality==5||quality==6){
				ToastUtils.showToast(DateTimeUtils.appContext, "网络质量不佳");
			}
		}

		@Override
		public void onError(int error) {
			super.onError(error);
			Log.e("AAAAAAA","onError:==="+" "+error);
			if (1003==error ) {
				AgoraCallManager.loginWithToken();
			}
			// Code 1003 is both retried and reported; only code 18 is never reported here.
			if(error != 18){
				reportCallEvent(""+error);
			}
		}

		@Override
		public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
			Log.e("AAAAAAA","onFirstRemoteVideoDecoded");
			EventBus.getDefault().post(new AgoraMediaEvent(0, uid));
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			super.onUserOffline(uid, reason);
			Log.e("AAAAAAA","onUserOffline");
			reportCallEvent("用户离线或掉线:主播ID=" + uid+""+reason);
			EventBus.getDefault().post(new AgoraMediaEvent(2, uid));
		}

	};

	private AgoraCallManager() {
		Log.e("AAAAAAA","  创建AgoraAPIOnlySignal");
		 // Only here are the signaling handle and its callback set. Both are static, so every
		 // callback above depends on this constructor having run.
		 signalApi = AgoraAPIOnlySignal.getInstance(BaseApplication.getAppContext(), ""); // This will create and get the API instance of the AgoraAPI.
		 signalApi.callbackSet(signalCallback); // This associates the callback with the AgoraAPI.
		
		try {
			 rtcEngine = RtcEngine.create(BaseApplication.getAppContext(), "", rtcEventHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// In the Agora SDK, profile 1 is live broadcasting and role 1 is broadcaster, so both
		// sides publish.
		rtcEngine.setChannelProfile(1);
		rtcEngine.setClientRole(1);
		File dir = new File(CacheUtils.getExternalFilesDirPath(BaseApplication.getAppContext(),
				Environment.DIRECTORY_PICTURES) + File.separator);
		// The engine log goes to agoraMeiTi.txt, which is created first if it does not exist.
		File fileLog = new File(dir.getAbsoluteFile() + "agoraMeiTi.txt");
		if (!fileLog.exists()) {
			try {
				fileLog.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		rtcEngine.setLogFile(fileLog.getAbsolutePath()); 
	}

	/**
	 * Lazy creation with double-checked locking, so concurrent first calls build only one
	 * instance.
	 */
	public static AgoraCallManager getInstance() {
		if (instance == null) {
			synchronized (AgoraCallManager.class) {
				if (null == instance) {
					instance = new AgoraCallManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Fetches a signaling token and logs in with the stored account. It skips the login when the
	 * result, the token or signalApi is missing. The string-result path only logs.
	 */
	public static void loginWithToken() {

		ApolloApi.loadSignalingKey(new ResultListener<AgoraToken>() {

			@Override
			public void onResult(AgoraToken result, boolean isNetError) {
				if (result != null) {
					String accessToken = result.getToken();
					if (!TextUtils.isEmpty(accessToken) && signalApi != null) {
						signalApi.login(
								"", 
								UserPreference.getAccount(), 
								accessToken, 
								0, 
								null
								);
					}
				}
			}

			@Override
			public void onStringResult(String result, boolean isNetError) {
				Log.e("AAAAAAA","" + result + "---------------------" + isNetError);
			}

		});
	}

	/**
	 * Logs out only when isOnline reports 1, so calling this while offline does nothing.
	 */
	public void logout() {
		if (signalApi.isOnline()==1) {
			signalApi.logout();
		}

	}

	/**
	 * Sends the invite with extra, then queries the callee's status. The reply arrives in
	 * onQueryUserStatusResult. The channel id must have at least six characters for the tag.
	 */
	public void startInvite(String channelId, String account, String extra) {
	shortChannelId = channelId.substring(channelId.length() - 6, channelId.length());
		Log.e("AAAAAAA", "startInvite: shipinyaoiqng-------"+channelId+"---"+account+"--"+extra);
		signalApi.channelInviteUser2(channelId, account, extra);
		queryUserStatus(account);
	}
	
	public void stopInvite(String channelId, String account) {
		Log.e("AAAAAAA", "stopInvite");
		signalApi.channelInviteEnd(channelId, account, 0);
	}
	
	public void acceptInvite(String channelId, String account) {
		Log.e("AAAAAAA", "acceptInvite");
		signalApi.channelInviteAccept(channelId, account, 0);
	}
	
	public static void refuseInvite(String channelId, String account) {
		signalApi.channelInviteRefuse(channelId, account, 0, null);
	}

	public static void sendInstantMessage(String account, String msg) {
		signalApi.messageInstantSend(account, 0, msg, "0");
	}

	public void queryUserStatus(String account) {
		signalApi.queryUserStatus(account);
	}

	/**
	 * Joins the signaling channel at once, and the media channel only after the server returns a
	 * non-empty key. The media uid is UserPreference.getId parsed as an int, which throws if it is
	 * not numeric. A report is sent whatever the key result, and the string-result path leaves the
	 * signaling channel again.
	 */
	public void joinChannel(final String channelId) {
		Log.e("AAAAAAA", "joinChannel");
		signalApi.channelJoin(channelId);
		ApolloApi.loadChannelKey(channelId, new ResultListener<AgoraChannelKey>() {
			@Override
			public void onResult(AgoraChannelKey result, boolean isNetError) {
				String agoraChannelKey = "";
				if (result != null) {
				agoraChannelKey = result.getKey();
				String channelKey = agoraChannelKey;
				if (!TextUtils.isEmpty(channelKey)) {
					rtcEngine.joinChannel(channelKey, channelId, null, Integer.parseInt(UserPreference.getId()));
				}
			}
				reportCallEvent("加入指定频道:channelID=" + channelId+"-agoraChannelKey=" + result
						+ "-channelKey=" + agoraChannelKey);
		}

		@Override
		public void onStringResult(String result, boolean isNetError) {
			signalApi.channelLeave(channelId);
		}

	});

		
	}

	
	public void setVideoSource(IVideoSource source) {
		rtcEngine.setVideoSource(source);
	}
	
	/**
	 * Leaves both the signaling and the media channel, then stops the local preview.
	 */
	public void leaveChannel(String channelId) {
		Log.e("AAAAAAA", ""+channelId);
		signalApi.channelLeave(channelId);
		rtcEngine.leaveChannel();
		rtcEngine.stopPreview();
	}
	
	public void setupLocalVideo(
			Context context, 
			FrameLayout localVideoContainer
		) {
		Log.e("AAAAAAA", "setupLocalVideo");
		// Sets 480x360 at 15 fps, a 400 kbps bitrate and fixed portrait. Dual-stream mode also
		// publishes a low-quality stream.
		rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
				VideoEncoderConfiguration.VD_480x360, 
				VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 
				400, 
				VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
				));
		rtcEngine.enableVideo();
		rtcEngine.enableDualStreamMode(true);
	}

	public void setupRemoteVideo(Context context, AgoraTextureView remoteSurfaceView, int uid) {
		LogUtils.info(TAG, uid + "");
		Log.e("AAAAAAA",""+uid);
		// Routes the given user's decoded video into the supplied texture view.
		rtcEngine.setRemoteVideoRenderer(uid, remoteSurfaceView);
	}

	/**
	 * The external source is switched only when texture encoding is supported. Disabling always
	 * posts AgoraMediaEvent(12, 0), even when nothing was switched.
	 */
	public void setExternalVideoSource(boolean enable) {
		if (rtcEngine.isTextureEncodeSupported()) {
			rtcEngine.setExternalVideoSource(enable, true, true);
		}
		if(!enable){
			EventBus.getDefault().post(new AgoraMediaEvent(12, 0));
		}
	}
	
	public void muteMicrophone() {
		rtcEngine.muteLocalAudioStream(true);
	}

	public void unmuteMicrophone() {
		rtcEngine.muteLocalAudioStream(false);
	}


	/**
	 *  唤醒屏幕
	 */
	private static void wakeUpScreen(Context context) {
		// Disables the keyguard, takes a wake lock with ACQUIRE_CAUSES_WAKEUP to turn the screen
		// on, releases it at once, then re-enables the keyguard.
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = km.newKeyguardLock("unLock");

		lock.disableKeyguard();//解锁

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		wl.acquire();//点亮屏幕
		wl.release();//任务结束后释放
		lock.reenableKeyguard();
	}

	/**
	 * 上报通话事件信息，附带业务号 shortChannelId
	 */

	public static void reportCallEvent(String error) {
		// Uploads the message with the user id and the current shortChannelId. Both result
		// callbacks are empty, so failures are silently dropped.
		ApolloApi.updateUserTagsWithContent(UserPreference.getId(), shortChannelId, "", "",error,
				new ResultListener<BaseModel>() {
					@Override
					public void onResult(BaseModel result, boolean isNetError) {

					}

					@Override
					public void onStringResult(String result, boolean isNetError) {

					}
		});
	}


}
