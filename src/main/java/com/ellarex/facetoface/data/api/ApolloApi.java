/*
 * Wraps the app's server endpoints as static methods: each method checks connectivity, builds a
 * form or multipart POST through HttpManager, and hands the reply to a ResultListener. Most
 * methods add a "sign" header. It is produced by AppUtils.encryptUserId over the request's
 * parameter values concatenated with the platform JSON from PlatformPreference, and that same JSON
 * also goes out as platformInfo. A reply is judged by its isSucceed string: "1" passes the model
 * to onResult, some endpoints also pass other codes, and a failure yields either onResult(null,
 * false) or onStringResult with a localized message. The only shared state is the static
 * application context used for connectivity checks and string lookups. Calls do not depend on each
 * other, and no call order is required beyond what the server expects.
 */
package com.ellarex.facetoface.data.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ellarex.http.HttpManager;
import com.ellarex.http.callback.ModelCallback;
import com.ellarex.http.callback.TextCallback;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseApplication;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.AppUtils;
import com.ellarex.facetoface.data.model.AgoraChannelKey;
import com.ellarex.facetoface.data.model.AgoraToken;
import com.ellarex.facetoface.data.model.AlipayInfo;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.BlockBean;
import com.ellarex.facetoface.data.model.CallRecord;
import com.ellarex.facetoface.data.model.CallVideo;
import com.ellarex.facetoface.data.model.ChangePassword;
import com.ellarex.facetoface.data.model.CharmandAndDranking;
import com.ellarex.facetoface.data.model.CheckStatus;
import com.ellarex.facetoface.data.model.CheckTextModel;
import com.ellarex.facetoface.data.model.FindPassword;
import com.ellarex.facetoface.data.model.FollowUser;
import com.ellarex.facetoface.data.model.GiftsDictiorary;
import com.ellarex.facetoface.data.model.HostAutoReplyBean;
import com.ellarex.facetoface.data.model.IncomeRecordList;
import com.ellarex.facetoface.data.model.LocationInfo;
import com.ellarex.facetoface.data.model.Login;
import com.ellarex.facetoface.data.model.MyInfo;
import com.ellarex.facetoface.data.model.NickName;
import com.ellarex.facetoface.data.model.PayWay;
import com.ellarex.facetoface.data.model.PurchaseHowMoneyDionmads;
import com.ellarex.facetoface.data.model.Register;
import com.ellarex.facetoface.data.model.ResultMessageType;
import com.ellarex.facetoface.data.model.SearchUserList;
import com.ellarex.facetoface.data.model.SendGiftsType;
import com.ellarex.facetoface.data.model.SendVideoOrVoice;
import com.ellarex.facetoface.data.model.SendVideoOrVoiceHostInfor;
import com.ellarex.facetoface.data.model.Switch;
import com.ellarex.facetoface.data.model.TUserVideoShow;
import com.ellarex.facetoface.data.model.UpLoadMyInfo;
import com.ellarex.facetoface.data.model.UpLoadMyPhoto;
import com.ellarex.facetoface.data.model.UploadInfoParams;
import com.ellarex.facetoface.data.model.UserDetailforOther;
import com.ellarex.facetoface.data.model.VideoHeartBeat;
import com.ellarex.facetoface.data.model.VideoSquareList;
import com.ellarex.facetoface.data.model.VideoStop;
import com.ellarex.facetoface.data.model.WeChatInfo;
import com.ellarex.facetoface.data.model.WithdrawBean;
import com.ellarex.facetoface.data.model.WithdrawRecordList;
import com.ellarex.facetoface.data.preference.PlatformPreference;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.library.net.NetUtil;

import java.io.File;

import okhttp3.Call;

/**
 * Api request wrappers
 */
public class ApolloApi {
	/**
	 * Captured once when the class is first initialized, so every method uses whatever
	 * BaseApplication returned at that moment, both for NetUtil's connectivity check and for
	 * getString lookups of failure messages.
	 */
	private static Context appContext = BaseApplication.getAppContext();

	// Called before each request; currently does nothing.
	private static void checkPrerequisites() {
	}

	/**
	 * Activates the client using only the platform JSON, which is both the sole parameter and the
	 * whole input to the sign header.
	 */
	public static void activateClient(final ResultListener<BaseModel> listener) {
		// Going offline short-circuits before any request is built. Here the listener gets null
		// with true as the second argument, whereas every server-side outcome in this method
		// passes false, so callers can tell the two apart.
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/clientactivation.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				// Either "1" or "2" counts as success and delivers the model. Putting the literal
				// first means a missing isSucceed compares false instead of throwing, so a null
				// status falls to the null result.
				if ("1".equals(response.getIsSucceed()) ||
						"2".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Registers a new account from nickname, gender and age, and attaches the stored push token so
	 * the server receives it at registration.
	 */
	public static void register(String nickName, boolean gender,
								String age, final ResultListener<Register> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();

		String regid = UserPreference.getRegid();
		// The sign input is age, then the gender code, then nickname, then platform JSON. For
		// example, age "20", gender true and nickname "Ann" give "200Ann" followed by the JSON, so
		// reordering any piece changes the sign.
		HttpManager.post().url("http://server.example:9092/apolloplatform/user/register.json")
				.addHeader("sign", AppUtils.encryptUserId(age + (gender ? "0" : "1") +
						nickName + PlatformPreference.getPlatformJsonString()))
				.addParams("age", age).addParams("gender", (gender ? "0" : "1"))
				.addParams("nickName", nickName)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("pushToken",regid)
				.build().execute(new TextCallback() {
			// A transport failure is logged and reported as the register_error string with false,
			// not through onResult.
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("AAAAAAA", "onError: "+e.toString());
				listener.onStringResult(appContext.getString(R.string.register_error),false);
			}

			@Override
			public void onResponse(String response, int id) {
				Log.e("AAAAAAA", "onSuccess: "+response);
				// The body arrives as raw text and is parsed here with Gson. An empty body, or
				// JSON that parses to null, reaches neither branch, so the listener hears nothing.
				if (!TextUtils.isEmpty(response)) {
					Register register = (new Gson()).fromJson(response, Register.class);
					if (register != null) {
						// Only "1" delivers the Register model; any other status becomes the
						// generic register_error message.
						if ("1".equals(register.getIsSucceed())) {
							listener.onResult(register,false);
						} else {
							listener.onStringResult(appContext.getString(R.string.register_error),false);
						}
					}
				}
			}
		});
	}

	/**
	 * Logs in with account and password. The sign input is account + password + platform JSON, and
	 * the stored push token is sent as well.
	 */
	public static void login(String account, String password,
							 final ResultListener<Login> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		String regid = UserPreference.getRegid();
		HttpManager.post().url("http://server.example:9092/apolloplatform/user/login.json")
				.addHeader("sign", AppUtils.encryptUserId(account + password +
						PlatformPreference.getPlatformJsonString()))
				.addParams("pushToken", regid)
				.addParams("account", account).addParams("password", password)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// A transport failure becomes the login_error string.
				listener.onStringResult(appContext.getString(R.string.login_error),false);
			}

			@Override
			public void onResponse(String response, int id) {
				if (!TextUtils.isEmpty(response)) {
					Login login = (new Gson()).fromJson(response, Login.class);
					// "1" delivers the Login model, and "-3" forwards the server's own message
					// text through onStringResult. A status other than these two reaches neither
					// branch.
					if ("1".equals(login.getIsSucceed())) {
						listener.onResult(login,false);
					} else if (login.getIsSucceed().equals("-3")){
						listener.onStringResult(login.getMsg(),false);

					}

				}
			}
		});
	}

	/**
	 * Here the offline case reports through onStringResult with the find_pwd_error text and true,
	 * not through onResult(null, true).
	 */
	public static void findPassword(final ResultListener<FindPassword> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.find_pwd_error),true);
			return;
		}
		checkPrerequisites();

		HttpManager.post().url("http://server.example:9092/apolloplatform/user/getpwd.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<FindPassword>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.find_pwd_error),false);
			}

			@Override
			public void onResponse(FindPassword response, int id) {
				// The model is handed over whatever its isSucceed value is, so the caller must
				// inspect the status itself.
				listener.onResult(response,false);
			}
		});
	}

	/**
	 * Follows the same pattern as findPassword, reusing the find_pwd_error string for both offline
	 * and transport failure, and it also passes the reply through without checking the status.
	 */
	public static void switchAccount(final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.find_pwd_error),true);
			return;
		}
		checkPrerequisites();

		HttpManager.post().url("http://server.example:9092/apolloplatform/user/switch.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.find_pwd_error),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				listener.onResult(response,false);
			}
		});
	}


	/**
	 * Sends only the push token and platform JSON, with no sign header. Like the two methods
	 * above, it reports failures with the find_pwd_error text.
	 */
	public static void uploadPushToken(String registactionId, final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.find_pwd_error),true);
			return;
		}
		checkPrerequisites();

		HttpManager.post().url("http://server.example:9092/apolloplatform/user/receivepushtoken.json")
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("pushToken", registactionId)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.find_pwd_error),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				// The reply is delivered unconditionally, so a non-"1" status still arrives
				// through onResult.
				listener.onResult(response,false);
			}
		});
	}


	/**
	 * The endpoint URL is supplied by the caller, so one method serves several search lists. The
	 * sign input is criteria + pageNum + pageSize + platform JSON; for example, empty criteria,
	 * page 1 and size "20" give "120" followed by the JSON.
	 */
	public static void searchUsers(final String url, int pageNum, String pageSize, String searchContent,
								   final ResultListener<SearchUserList> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url(url)
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(searchContent) ? "" :
						searchContent) + String.valueOf(pageNum) + pageSize +
						PlatformPreference.getPlatformJsonString()))
				.addParams("criteria", TextUtils.isEmpty(searchContent) ? "" : searchContent)
				.addParams("pageNum", String.valueOf(pageNum)).addParams("pageSize", pageSize)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<SearchUserList>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(SearchUserList response, int id) {
				// This is a three-way split used by many list endpoints: "1" gives (model, false),
				// "-8" gives (model, true), and anything else gives (null, false). A "-8" reply
				// therefore still carries its model.
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});

	}

	/**
	 * Loads a ranking from a caller-supplied URL, signs it with the platform JSON alone, and
	 * routes the reply with the same "1" / "-8" / other split.
	 */
	public static void loadCharmRanking(final String url,
										final ResultListener<CharmandAndDranking> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url(url)
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<CharmandAndDranking>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(CharmandAndDranking response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}
	/**
	 * Loads the gift list but delivers the raw JSON text rather than a model, so the caller parses
	 * it.
	 */
	public static void loadGifts(final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/getgifts.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(String response, int id) {
				if (!TextUtils.isEmpty(response)) {
					// The text is parsed into GiftsDictiorary only to read the status. The
					// listener receives the original string, not this object. An empty body or a
					// null parse produces no callback.
					GiftsDictiorary giftsDictiorary = (new Gson()).fromJson(response, GiftsDictiorary.class);
					if (giftsDictiorary != null) {
						if ("1".equals(giftsDictiorary.getIsSucceed())) {
							listener.onResult(response,false);
						}
						else if ("-8".equals(giftsDictiorary.getIsSucceed())) {
							listener.onResult(response,true);
						}
						else {
							listener.onResult(null,false);
						}
					}
				}
			}
		});
	}

	/**
	 * Sends a gift to another user. The sign input is count + giftId + platform JSON + remoteUid;
	 * for example, count "3" and giftId "7" give "37" + JSON + remoteUid.
	 */
	public static void sendGift(String remoteUid, String giftId,
								String count, final ResultListener<SendGiftsType> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}

		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/sendgift.json")
				.addHeader("sign", AppUtils.encryptUserId(count + giftId + PlatformPreference.
						getPlatformJsonString() + remoteUid))
				.addParams("count", count).addParams("giftId", giftId)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid", remoteUid)
				.build().execute(new ModelCallback<SendGiftsType>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(SendGiftsType response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				}
				else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}

	/**
	 * Unlocks a message by spending the value in unlockCoins, which is sent under the giftId
	 * parameter. fromType is fixed at "2".
	 */
	public static void unlockMessage(String msgId, String unlockCoins,
									 String remoteUid, final ResultListener<ResultMessageType> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/unlockmessage.json")
				.addHeader("sign", AppUtils.encryptUserId(2 + unlockCoins + msgId +
						PlatformPreference.getPlatformJsonString() + remoteUid))
				.addParams("msgId", msgId).addParams("fromType", String.valueOf(2))
				.addParams("giftId", unlockCoins)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid", remoteUid)
				.build().execute(new ModelCallback<ResultMessageType>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(ResultMessageType response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				}
				else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}

	/**
	 * Uploads a location with no sign header. The LocationInfo is serialized to JSON by
	 * AppUtils.toLocationJson before it is sent.
	 */
	public static void uploadLocation(LocationInfo locationInfo,
									  final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/uploadlocation.json").addParams("locationInfo",
				AppUtils.toLocationJson(locationInfo))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString()).build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A transport failure and a non-"1" status both produce the same
						// location_fail message.
						listener.onStringResult(appContext.getString(R.string.location_fail),false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onStringResult(appContext.getString(R.string.location_fail),false);
						}
					}
				});
	}

	/**
	 * Loads a page of call records. pageNum is an int converted to text, so page 2 with size "10"
	 * gives the sign prefix "210".
	 */
	public static void loadCallRecords(int pageNum, String pageSize,
									   final ResultListener<CallRecord> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/getcallrecords.json")
				.addHeader("sign", AppUtils.encryptUserId(String.valueOf(pageNum) + pageSize +
						PlatformPreference.getPlatformJsonString()))
				.addParams("pageNum", String.valueOf(pageNum)).addParams("pageSize", pageSize)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<CallRecord>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(CallRecord response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				}
				else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}

	/**
	 * Posts to the same text-message endpoint as sendTextMessage with the same parameters and
	 * sign. The only difference is that the reply is parsed as CheckTextModel.
	 */
	public static void sendTextMessageChecked(long remoteUid, String content,
							  final ResultListener<CheckTextModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sendtextmessage.json")
				.addHeader("sign", AppUtils.encryptUserId(content + 2 +
						PlatformPreference.getPlatformJsonString() + remoteUid))
				.addParams("content", content).addParams("fromType", String.valueOf(2))
				.addParams("remoteUid", String.valueOf(remoteUid))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<CheckTextModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(CheckTextModel response, int id) {
				// Three codes deliver the model: "1", "-32" and "-31". Everything else gives null,
				// so callers separate the three by reading isSucceed themselves.
				if ("1".equals(response.getIsSucceed()) || response.getIsSucceed().equals("-32")
						|| response.getIsSucceed().equals("-31")) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * This variant parses the reply as a plain BaseModel and applies the same three accepted codes
	 * as sendTextMessageChecked.
	 */
	public static void sendTextMessage(long remoteUid, String content,
											  final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sendtextmessage.json")
				.addHeader("sign", AppUtils.encryptUserId(content + 2 +
						PlatformPreference.getPlatformJsonString() + remoteUid))
				.addParams("content", content).addParams("fromType", String.valueOf(2))
				.addParams("remoteUid", String.valueOf(remoteUid))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed()) || response.getIsSucceed().equals("-32")
						|| response.getIsSucceed().equals("-31")) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Sends a voice message as a multipart upload. The metadata travels in request headers rather
	 * than form parameters, no sign header is added, and the duration string goes out as the
	 * audioSeconds header.
	 */
	public static void sendAudioMessage(long remoteUid, File file, String audioVoice, final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sendaudiomessage.json").addHeader("remoteUid", String.valueOf(remoteUid))
				.addHeader("fromType", String.valueOf(2))
				.addHeader("audioSeconds", audioVoice)
				.addHeader("platformInfo", PlatformPreference.getPlatformJsonString())
				.addFile("file", file.getName(), file)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed()) || response.getIsSucceed().equals("-32")
						|| response.getIsSucceed().equals("-31")) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Sends an image message as a multipart upload with headers for remoteUid, fromType "2" and
	 * platformInfo, and no sign. It accepts the same three codes as the text sender.
	 */
	public static void sendImageMessage(long remoteUid, File file, final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sendimagemessage.json").addHeader("remoteUid", String.valueOf(remoteUid))
				.addHeader("fromType", String.valueOf(2))
				.addHeader("platformInfo", PlatformPreference.getPlatformJsonString())
				.addFile("file", file.getName(), file)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed()) || response.getIsSucceed().equals("-32")
						|| response.getIsSucceed().equals("-31")) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Starts a call. The sign covers callType + platform JSON + remoteUid, and fromType is sent
	 * but not signed, unlike answerCall.
	 */
	public static void startCall(String callType, String remoteUid,
								 String fromType, final ResultListener<PurchaseHowMoneyDionmads> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/calldial.json")
				.addHeader("sign", AppUtils.encryptUserId(callType +
						PlatformPreference.getPlatformJsonString() + remoteUid))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid", remoteUid).addParams("fromType", fromType).addParams("callType", callType)
				.build().execute(new ModelCallback<PurchaseHowMoneyDionmads>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(PurchaseHowMoneyDionmads response, int id) {
				// "-8" is accepted here alongside "1" and is passed with false, unlike the list
				// endpoints, which flag "-8" with true.
				if ("1".equals(response.getIsSucceed()) || response.getIsSucceed().equals("-8")) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Answers a call. Its sign input includes fromType: callType + fromType + platform JSON +
	 * remoteUid.
	 */
	public static void answerCall(String callType, String remoteUid, String fromType,
								  final ResultListener<PurchaseHowMoneyDionmads> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/callanswer.json")
				.addHeader("sign", AppUtils.encryptUserId(callType + fromType +
						PlatformPreference.getPlatformJsonString() + remoteUid))
				.addParams("remoteUid", String.valueOf(remoteUid)).addParams("callType", callType).addParams("fromType", fromType)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<PurchaseHowMoneyDionmads>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("AAAAA","callanswer错误="+e.toString());
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(PurchaseHowMoneyDionmads response, int id) {
				// Logs the status of every reply before routing it. Only "1" delivers the model.
				Log.e("AAAAA","callanswer--错误=="+response.getIsSucceed());
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Loads a page of followed users. Here pageNum is already a String and goes into both the sign
	 * and the parameter as given.
	 */
	public static void loadFollowPage(String pageNum, String pageSize,
									  final ResultListener<FollowUser> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/follow/getfollowpage.json")
				.addHeader("sign", AppUtils.encryptUserId(pageNum + pageSize +
						PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("pageNum",pageNum).addParams("pageSize", pageSize)
				.build().execute(new ModelCallback<FollowUser>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(FollowUser response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				}
				else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}

	/**
	 * Loads the current user's profile. A transport failure and a non-"1" status both become the
	 * my_info_error message.
	 */
	public static void loadMyInfo(final ResultListener<MyInfo> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/myinfo.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<MyInfo>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.my_info_error),false);
			}

			@Override
			public void onResponse(MyInfo response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.my_info_error),false);
				}
			}
		});
	}



	/**
	 * Offline here reports upload_fail with false rather than onResult(null, true), so callers see
	 * the same shape for offline and server failure.
	 */
	public static void uploadMyInfo(UploadInfoParams uploadInfoParams,
	final ResultListener<UpLoadMyInfo> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/updatemyinfo.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString() +
						AppUtils.toUploadParamsJson(uploadInfoParams)))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("uploadInfoParams", AppUtils.toUploadParamsJson(uploadInfoParams))
				.build().execute(new ModelCallback<UpLoadMyInfo>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Logs the exception message, the stack-trace array reference and the call
				// description before reporting upload_fail.
				Log.e("uploadmyinfo",e.getMessage()+",,,,"+e.getStackTrace()+",,,"+call.toString());
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(UpLoadMyInfo response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}

	/**
	 * Uploads a photo as multipart, with metadata in headers and no sign. A private photo is sent
	 * as photoType "2" and any other as "1", and photoId identifies the existing photo slot.
	 */
	public static void uploadPhotoWithId(File file, boolean privatePhoto,
										 String photoId, final ResultListener<UpLoadMyPhoto> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/photo/uploadimg.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("photoType", privatePhoto ? "2" : "1").addHeader("photoId",photoId)
				.addFile("file", file.getName(), file).build()
				.execute(new ModelCallback<UpLoadMyPhoto>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onStringResult(appContext.getString(R.string.upload_fail),false);
					}

					@Override
					public void onResponse(UpLoadMyPhoto response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onStringResult(appContext.getString(R.string.upload_fail),false);
						}
					}
				});
	}


	/**
	 * Posts to the same upload endpoint as uploadPhotoWithId, but without the photoId header.
	 */
	public static void uploadPhoto(File file, boolean privatePhoto,
										 final ResultListener<UpLoadMyPhoto> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/photo/uploadimg.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("photoType", privatePhoto ? "2" : "1")
				.addFile("file", file.getName(), file).build()
				.execute(new ModelCallback<UpLoadMyPhoto>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onStringResult(appContext.getString(R.string.upload_fail),false);
					}

					@Override
					public void onResponse(UpLoadMyPhoto response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onStringResult(appContext.getString(R.string.upload_fail),false);
						}
					}
				});
	}


	/**
	 * Fetches switch settings. A transport failure, a non-"1" status and being offline all report
	 * the upload_fail text with false.
	 */
	public static void loadSwitchInfo(final ResultListener<Switch> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/getswitchinfo.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<Switch>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(Switch response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}

	/**
	 * Reports a user. content is fixed at "0", and the leading int 0 in the sign joins as text,
	 * giving "0" + platform JSON + reasonId + reportUserId.
	 */
	public static void reportUser(String reportUserId,
	String reasonId,final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/space/report.json")
				.addHeader("sign", AppUtils.encryptUserId(0 +
						PlatformPreference.getPlatformJsonString() + reasonId + reportUserId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("content", "0").addParams("reasonCode", reasonId).addParams("remoteUid", reportUserId)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}

	/**
	 * Blocks a user. The sign is platform JSON + the target id, and the id is sent as remoteUid.
	 */
	public static void blockUser(String reportUserId,
	final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/space/block.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ reportUserId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid", reportUserId)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}


	/**
	 * Unblocks a user. The request is built exactly like blockUser's and differs only in the
	 * endpoint.
	 */
	public static void unblockUser(String reportUserId,
	final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/space/unblock.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ reportUserId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid", reportUserId)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}

	/**
	 * Checks whether a user is blocked, using the same request shape as blockUser and unblockUser;
	 * the BlockBean is delivered only on "1".
	 */
	public static void loadBlockStatus(String reportUserId,
										   final ResultListener<BlockBean> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/space/isblock.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ reportUserId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid", reportUserId)
				.build().execute(new ModelCallback<BlockBean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(BlockBean response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}


	/**
	 * Loads the daily hot list with no sign header. Failures reuse the upload_fail message.
	 */
	public static void loadDailyHot(final ResultListener<SearchUserList> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/search/bydayhot.json")
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<SearchUserList>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.upload_fail),false);
			}

			@Override
			public void onResponse(SearchUserList response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.upload_fail),false);
				}
			}
		});
	}


	/**
	 * Sets the user's status. Null or empty input is sent as "" and is signed as "", so the sign
	 * never contains the text "null".
	 */
	public static void modifyUserStatus(String userStatus,
										final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/modifyuserstatus.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ (TextUtils.isEmpty(userStatus) ? "" :userStatus)))
				.addParams("status",TextUtils.isEmpty(userStatus) ? "" :userStatus)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Loads payment options. fromTag and version are normalized to "" when empty, and version is
	 * sent but left out of the sign, which is fromTag + platform JSON + serviceType.
	 */
	public static void loadPayWays(final String BTag, final String serviceType, String version, final ResultListener<PayWay> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/pay/payway.json")
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(BTag) ? "" : BTag)
						+ PlatformPreference.getPlatformJsonString() +serviceType))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("fromTag",TextUtils.isEmpty(BTag) ? "" : BTag)
				.addParams("version",TextUtils.isEmpty(version) ? "" : version)
				.addParams("serviceType",serviceType)
				.build().execute(new ModelCallback<PayWay>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
				// The error is logged after the listener has already been called, so the log line
				// does not delay the callback.
				Log.v("支付数据：====","获取支付错误=="+e);
			}

			@Override
			public void onResponse(PayWay response, int id) {
				Log.v("支付数据：====","获取支付正确"+response);
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Fetches payment options as raw JSON text with serviceType fixed at "1", and signs fromTag +
	 * platform JSON + "1".
	 */
	public static void loadPayWayRaw(String BTag, final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/pay/payway.json")
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(BTag) ? "" : BTag) +
						PlatformPreference.getPlatformJsonString() + "1"))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("fromTag", TextUtils.isEmpty(BTag) ? "" : BTag)
				.addParams("serviceType", "1")
				.build().execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(String response, int id) {
				if (!TextUtils.isEmpty(response)) {
					// The parse only reads the status. The raw response string is what the
					// listener receives, and an empty body or a null parse produces no callback.
					PayWay payWay = (new Gson()).fromJson(response, PayWay.class);
					if (payWay != null) {
						if ("1".equals(payWay.getIsSucceed())) {
							listener.onResult(response,false);
						}
						else if ("-8".equals(payWay.getIsSucceed())) {
							listener.onResult(response,true);
						}
						else {
							listener.onResult(null,false);
						}
					}
				}
			}
		});
	}


	/**
	 * Like loadPayWayRaw, but serviceType is fixed at "2" and version is also "2". The sign ends
	 * in "2" to match serviceType, and version is not signed.
	 */
	public static void loadPayWayRawV2(String BTag, final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/pay/payway.json")
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(BTag) ? "" : BTag) +
						PlatformPreference.getPlatformJsonString() + "2"))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("fromTag", TextUtils.isEmpty(BTag) ? "" : BTag)
				.addParams("serviceType", "2")
				.addParams("version", "2")
				.build().execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(String response, int id) {
				listener.onResult(response,false);
				if (!TextUtils.isEmpty(response)) {
					PayWay payWay = (new Gson()).fromJson(response, PayWay.class);
					if (payWay != null) {
						if ("1".equals(payWay.getIsSucceed())) {
							listener.onResult(response,false);
						}
						else if ("-8".equals(payWay.getIsSucceed())) {
							listener.onResult(response,true);
						}
						else {
							listener.onResult(null,false);
						}
					}
				}
			}
		});
	}

	/**
	 * Loads a page of withdrawal records, signed as pageNum + pageSize + platform JSON and routed
	 * with the "1" / "-8" / other split.
	 */
	public static void loadWithdrawRecords(int pageNum, String pageSize,
										   final ResultListener<WithdrawRecordList> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/pay/getwithdrawrecords.json")
				.addHeader("sign", AppUtils.encryptUserId(String.valueOf(pageNum) +
						pageSize +	PlatformPreference.getPlatformJsonString()))
				.addParams("pageNum", String.valueOf(pageNum)).addParams("pageSize", pageSize)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<WithdrawRecordList>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(WithdrawRecordList response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					response.getListRecord();
					listener.onResult(response,false);
				}
				else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}

	/**
	 * Loads a page of income records, with the same sign layout and routing as
	 * loadWithdrawRecords.
	 */
	public static void loadIncomeRecords(int pageNum, String pageSize,
										 final ResultListener<IncomeRecordList> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/pay/getincomerecords.json")
				.addHeader("sign", AppUtils.encryptUserId(String.valueOf(pageNum) +
						pageSize + PlatformPreference.getPlatformJsonString()))
				.addParams("pageNum", String.valueOf(pageNum)).addParams("pageSize", pageSize)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<IncomeRecordList>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(IncomeRecordList response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				}
				else if ("-8".equals(response.getIsSucceed())) {
					listener.onResult(response,true);
				}
				else {
					listener.onResult(null,false);
				}

			}
		});
	}

	/**
	 * Loads another user's profile. When offline it returns without calling the listener at all,
	 * and a reply is passed through whatever its status is.
	 */
	public static void loadUserDetail(String remoteUid, final ResultListener<UserDetailforOther> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/space/userinfo.json")
				.addHeader("sign", AppUtils.encryptUserId( PlatformPreference.getPlatformJsonString()
				+ (TextUtils.isEmpty(remoteUid) ? "" :remoteUid)))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid",TextUtils.isEmpty(remoteUid) ? "" :remoteUid)
				.build().execute(new ModelCallback<UserDetailforOther>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.load_fail),false);
			}

			@Override
			public void onResponse(UserDetailforOther response, int id) {
				// The model is delivered for any status, so the caller must check isSucceed. Only
				// a transport error produces the load_fail message.
				listener.onResult(response,false);
			}
		});
	}

	/**
	 * Looks up a user by account, signing account + platform JSON. Like loadUserDetail, it gives
	 * no callback when offline and passes any reply through.
	 */
	public static void searchByAccount(String account, final ResultListener<UserDetailforOther> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/search/byaccount.json")
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(account) ? "" :account)
				+ PlatformPreference.getPlatformJsonString()))
				.addParams("account", TextUtils.isEmpty(account) ? "" :account)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<UserDetailforOther>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.load_fail),false);
			}

			@Override
			public void onResponse(UserDetailforOther response, int id) {
				listener.onResult(response,false);
			}
		});
	}

	/**
	 * Signs pageSize + clientPhoneList + platform JSON, gives no callback when offline, and passes
	 * any reply through unchecked.
	 */
	public static void searchByContact(String clientPhoneList, String pageSize, final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/search/byaccount.json")
				.addHeader("sign", AppUtils.encryptUserId( pageSize + clientPhoneList +
						PlatformPreference.getPlatformJsonString()))
				.addParams("content", clientPhoneList)
				.addParams("contact", pageSize)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.load_fail),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				listener.onResult(response,false);
			}
		});
	}

	/**
	 * Follows a user. A transport failure and a non-"1" status both become the follow_fail
	 * message.
	 */
	public static void followUser(String remoteUid,
									 final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/follow/dofollow.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ (TextUtils.isEmpty(remoteUid) ? "" :remoteUid)))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid",TextUtils.isEmpty(remoteUid) ? "" :remoteUid)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.follow_fail),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.follow_fail),false);
				}
			}
		});
	}

	/**
	 * Unfollows a user, mirroring followUser but reporting the ufollow_fail message.
	 */
	public static void unfollowUser(String remoteUid,
								  final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/follow/unfollow.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ (TextUtils.isEmpty(remoteUid) ? "" :remoteUid)))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid",TextUtils.isEmpty(remoteUid) ? "" :remoteUid)
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onStringResult(appContext.getString(R.string.ufollow_fail),false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(appContext.getString(R.string.ufollow_fail),false);
				}
			}
		});
	}

	/**
	 * Fetches the signaling key, signed with the platform JSON alone. The AgoraToken model is
	 * delivered only on "1".
	 */
	public static void loadSignalingKey(
			final ResultListener<AgoraToken> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/getsignalingkey.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<AgoraToken>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(AgoraToken response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Fetches the key for one channel. The channel id is normalized to "" and signed ahead of the
	 * platform JSON.
	 */
	public static void loadChannelKey(String channelId,
									  final ResultListener<AgoraChannelKey> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/getchannelkey.json")
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(channelId) ? "" :channelId)
				+ PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("channel", TextUtils.isEmpty(channelId) ? "" :channelId)
				.build().execute(new ModelCallback<AgoraChannelKey>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
				// Besides the null result, the failure is sent to reportCallEvent with the channel
				// id and exception text, so channel-join failures reach the call manager's event
				// log.
				AgoraCallManager.
				reportCallEvent("加入指定频道时接口getchannelkey错误:channelID="
						+ channelId+"-"+"错误原因："+e.toString());
			}

			@Override
			public void onResponse(AgoraChannelKey response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
					// A non-"1" reply is reported the same way, but with the status code in place
					// of the exception text.
					AgoraCallManager.
					reportCallEvent("加入指定频道时接口getchannelkey错误:channelID="
							+ channelId+"-"+"错误码："+response.getIsSucceed());
				}
			}
		});
	}

	/**
	 * Sends a call heartbeat for the given user id, which is normalized to "" and appended to the
	 * platform JSON in the sign.
	 */
	public static void sendHeartbeat(String uId,
											final ResultListener<VideoHeartBeat> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/callheartbeat.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
				+ (TextUtils.isEmpty(uId) ? "" :uId)))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid",TextUtils.isEmpty(uId) ? "" :uId)
				.build().execute(new ModelCallback<VideoHeartBeat>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Unlike most methods here, a transport error passes true as the second argument,
				// the same value the offline path uses.
				listener.onResult(null, true);
				Log.e("AAAA","心跳失败");
				AgoraCallManager.
						reportCallEvent("心跳失败:uId="
								+ uId+"-"+"错误原因："+e.toString());
			}

			@Override
			public void onResponse(VideoHeartBeat response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					// The failure is reported to reportCallEvent before the listener is called, so
					// the event is recorded even if the listener ends the call.
					AgoraCallManager.
							reportCallEvent("心跳失败:uId="
									+ uId+"-"+"错误码："+response.getIsSucceed());
					listener.onResult(null,false);
				}
				// The success log runs after both branches, so it also prints for failed statuses.
				Log.e("AAAA","心跳成功,response.getIsSucceed()=="+response.getIsSucceed());
			}
		});
	}

	/**
	 * Closes a call. Both ids are normalized to "" and signed in the order remoteUid, platform
	 * JSON, localUid.
	 */
	public static void closeCall(String localUid, String remoteUid,
								 final ResultListener<VideoStop> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/callclose.json")
				.addHeader("sign", AppUtils.encryptUserId((TextUtils.isEmpty(remoteUid) ? "" :remoteUid)
						+ PlatformPreference.getPlatformJsonString()
				+ (TextUtils.isEmpty(localUid) ? "" :localUid)))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteUid",TextUtils.isEmpty(localUid) ? "" :localUid)
				.addParams("localUid",TextUtils.isEmpty(remoteUid) ? "" :remoteUid)
				.build().execute(new ModelCallback<VideoStop>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(VideoStop response, int id) {
				// Only "1" delivers the VideoStop model; other statuses and transport errors give
				// (null, false).
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Sends a call message to one user. The id is normalized to "" and appended to the platform
	 * JSON for the sign.
	 */
	public static void sendCallMessage(String remoteId,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/sendcallmsg.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ (TextUtils.isEmpty(remoteId) ? "" :remoteId)))
				.addParams("remoteUid", TextUtils.isEmpty(remoteId) ? "" :remoteId)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Sends a greeting to one user, with the same sign and routing as sendCallMessage.
	 */
	public static void sayHello(String remoteId,
									 final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sayhello.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ (TextUtils.isEmpty(remoteId) ? "" :remoteId)))
				.addParams("remoteUid", TextUtils.isEmpty(remoteId) ? "" :remoteId)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Posts to the same greeting endpoint as sayHello and adds a source parameter of "1", which is
	 * not included in the sign.
	 */
	public static void sayHelloFromSource(String remoteId,String source,
										final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sayhello.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ (TextUtils.isEmpty(remoteId) ? "" :remoteId)))
				.addParams("remoteUid", TextUtils.isEmpty(remoteId) ? "" :remoteId)
				.addParams("source", "1")
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Greets several users in one request through the remoteUids parameter. The id string is not
	 * normalized, so a null would be signed as the text "null".
	 */
	public static void batchSayHello(String remoteId,
								 final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/batchsayhello.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ remoteId))
				.addParams("remoteUids", remoteId)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Pushes a call state. The target goes out as remoteId, not remoteUid, and the sign is
	 * callType + platform JSON + normalized id + status.
	 */
	public static void pushCall(String remoteId,String status,String callType,
										final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/callpush.json")
				.addHeader("sign", AppUtils.encryptUserId(callType
						+ PlatformPreference.getPlatformJsonString()
						+ (TextUtils.isEmpty(remoteId) ? "" :remoteId) + status))
				.addParams("remoteId", TextUtils.isEmpty(remoteId) ? "" :remoteId)
				.addParams("status", status)
				.addParams("callType",callType)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}



	/**
	 * Replies to a message. answerInfo is sent as answerId, and the sign is answerInfo +
	 * replyContent + platform JSON + remoteUid.
	 */
	public static void sendAnswerMessage(String answerInfo,String replyContent,
										 String remoteUid,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/sendanswermessage.json")
				.addHeader("sign", AppUtils.encryptUserId(answerInfo + replyContent
						+ PlatformPreference.getPlatformJsonString()
						+ remoteUid))
				.addParams("answerId", answerInfo)
				.addParams("content", replyContent)
				.addParams("remoteUid",remoteUid)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Runs app initialization and hands back the raw response text with no status check, so the
	 * caller parses and judges it.
	 */
	public static void initApp(final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/init.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(String response, int id) {
				listener.onResult(response,false);

			}
		});
	}



	/**
	 * Submits an application as multipart with video and icon files. videoSeconds is always sent
	 * as "10", whatever the video's length, and metadata travels in headers with no sign.
	 */
	public static void submitApply(String video_number,File video,File icon,
									   final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/submitapply.json")
				.addHeader("videoSeconds", "10")
				.addHeader("videoNumber", video_number)
				.addHeader("platformInfo", PlatformPreference.getPlatformJsonString())
				.addFile("video", video.getName(), video)
				.addFile("icon", icon.getName(), icon)
				.build()
				.execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(String response, int id) {
				listener.onResult(response,false);

			}
		});
	}

	/**
	 * Updates the price for the given type. The sign is platform JSON + price + type, and the raw
	 * response text is returned unchecked.
	 */
	public static void updateHostPrice(String type,String priceV,
	 final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();

		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/updatehostprice.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString() +
						priceV + type))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("price",priceV)
				.addParams("type",type)
				.build()
				.execute(new TextCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(String response, int id) {
				listener.onResult(response,false);

			}
		});
	}

	/**
	 * Requests a withdrawal. currency is fixed at "RMB" and sits inside the sign, giving account +
	 * amount + "RMB" + name + platform JSON + withdrawType.
	 */
	public static void withdraw(String num,String accout,String name,String withdraw,
								final ResultListener<WithdrawBean> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/pay/withdraw.json")
				.addHeader("sign", AppUtils.encryptUserId(accout + num + "RMB" + name
						+ PlatformPreference.getPlatformJsonString() + withdraw))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("amount",num)
				.addParams("withdrawType",withdraw)
				.addParams("currency","RMB")
				.addParams("account",accout)
				.addParams("firstName",name)
				.build().execute(new ModelCallback<WithdrawBean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Failures go through onStringResult with a null message, so callers must supply
				// their own text.
				listener.onStringResult(null,false);
			}

			@Override
			public void onResponse(WithdrawBean response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onStringResult(null,false);
				}
			}
		});
	}

	/**
	 * Fetches auto-reply settings. When offline it returns without calling the listener.
	 */
	public static void loadAutoReply(final ResultListener<HostAutoReplyBean> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/getHostAutoReply.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build().execute(new ModelCallback<HostAutoReplyBean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(HostAutoReplyBean response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}
	/**
	 * Sends a mass call message for the given call type, signed as callType + platform JSON. When
	 * offline it gives no callback.
	 */
	public static void sendMassCall(String callType,
								final ResultListener<SendVideoOrVoice> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/sendmasscallmsg.json")
				.addHeader("sign", AppUtils.encryptUserId(callType
						+ PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("callType",callType)
				.build().execute(new ModelCallback<SendVideoOrVoice>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(SendVideoOrVoice response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}
	/**
	 * Fetches mass messages for a call type, with the same sign and offline behavior as
	 * sendMassCall.
	 */
	public static void loadMassMessage(String callType,
										final ResultListener<SendVideoOrVoiceHostInfor> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/getmassmsg.json")
				.addHeader("sign", AppUtils.encryptUserId(callType
						+ PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("callType",callType)
				.build().execute(new ModelCallback<SendVideoOrVoiceHostInfor>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(SendVideoOrVoiceHostInfor response, int id) {
				if ("1".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}

	/**
	 * Uploads a text auto-reply, signed as text + platform JSON + replyType. The reply model is
	 * delivered whatever its status.
	 */
	public static void uploadTextAutoReply(String replyType,String text,
							 final ResultListener<HostAutoReplyBean> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/uploadTextAutoReply.json")
				.addHeader("sign", AppUtils.encryptUserId(text
						+ PlatformPreference.getPlatformJsonString()
						+ replyType))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("content", text)
				.addParams("replyType",replyType)
				.build().execute(new ModelCallback<HostAutoReplyBean>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(HostAutoReplyBean response, int id) {
				listener.onResult(response,false);

			}
		});
	}

	/**
	 * Uploads an audio auto-reply as multipart, with audioSecond and replyType in headers and no
	 * sign. The reply is delivered unchecked.
	 */
	public static void uploadAudioAutoReply(String replyType,String second,File file,
									final ResultListener<HostAutoReplyBean> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();

		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/uploadAudioAutoReply.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("audioSecond", second)
				.addHeader("replyType",replyType)
				.addFile("file", file.getName(), file).build()
				.execute(new ModelCallback<HostAutoReplyBean>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(HostAutoReplyBean response, int id) {
						listener.onResult(response,false);

					}
				});
	}


	/**
	 * Changes an auto-reply's state. The status value is sent as useStatus and signed as platform
	 * JSON + replyId + status.
	 */
	public static void updateAutoReplyStatus(String replyId, String status,
												final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/updateAutoReplyStatus.json").addHeader("sign",
						AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString() +
				replyId + status))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("replyId",replyId)
				.addParams("useStatus",status)
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Requests a gift with a text message. The int 2 joins as text, so "hi" with giftId "4" gives
	 * "hi24" before the JSON.
	 */
	public static void askTextGift(String text,String giftId,
											 final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/asktext.json")
				.addHeader("sign", AppUtils.encryptUserId(text + 2 +
						giftId + PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("content", text)
				.addParams("giftId", giftId)
				.addParams("fromType", String.valueOf(2))
				.build().execute(new ModelCallback<BaseModel>() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// e.getMessage() may be null; concatenation turns it into the text "null" rather
				// than failing.
				Log.e("askforgifterror",e.getMessage()+id);
				listener.onResult(null,false);
			}

			@Override
			public void onResponse(BaseModel response, int id) {
				Log.e("askforgiftsuccess", response.getIsSucceed()+id);
				// Both "1" and "-8" deliver the model with false, so the caller reads isSucceed to
				// tell them apart.
				if ("1".equals(response.getIsSucceed()) || "-8".equals(response.getIsSucceed())) {
					listener.onResult(response,false);
				} else {
					listener.onResult(null,false);
				}
			}
		});
	}


	/**
	 * Requests a gift with a voice clip, sent as multipart with audioSeconds, giftId and fromType
	 * "2" in headers and no sign.
	 */
	public static void askAudioGift(String audioSeconds, String giftId, File file,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/askaudio.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("audioSeconds", audioSeconds)
				.addHeader("giftId", giftId)
				.addHeader("fromType", String.valueOf(2))
				.addFile("file", file.getName(), file).build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed()) || "-8".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}


	/**
	 * Requests a gift with a photo. The caption goes in a content header next to giftId and
	 * fromType "2".
	 */
	public static void askPhotoGift(String text, String giftId, File file,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/askphoto.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("content", text)
				.addHeader("giftId", giftId)
				.addHeader("fromType", String.valueOf(2))
				.addFile("file", file.getName(), file).build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("sendprivatephotoerror",e.getStackTrace()+","+e.getMessage()+","+id);
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						Log.e("sendprivatephotosuccess",response.getIsSucceed()+","+id);
						// The same "1" / "-8" acceptance as the other gift-request methods.
						if ("1".equals(response.getIsSucceed()) || "-8".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Requests a gift with a video. It uploads the video as "file" and the thumbnail as
	 * "bitmapFile", so both Files must be non-null.
	 */
	public static void askVideoGift(String videoSeconds, String giftId, File file,File fileIcon,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/gift/askvideo.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("videoSeconds", videoSeconds)
				.addHeader("giftId", giftId)
				.addHeader("fromType", String.valueOf(2))
				.addFile("file", file.getName(), file)
				.addFile("bitmapFile", fileIcon.getName(), fileIcon).build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed()) || "-8".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}
	/**
	 * Creates a payment order on the separate pay-center host and port. serivceId is sent as
	 * serviceId and signed as platform JSON + serviceId + userId.
	 */
	public static void loadAlipayOrder(String userId, String serivceId,
	 final ResultListener<AlipayInfo> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://pay.server.example:9093/apollopaycenter/totalPay/getAlipayOrder.pay")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ serivceId + userId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("userId", userId)
				.addParams("serviceId",serivceId)
				.build()
				.execute(new ModelCallback<AlipayInfo>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(AlipayInfo response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}
	/**
	 * Creates an order for the second payment channel, with the same host, parameters and sign
	 * layout as loadAlipayOrder.
	 */
	public static void loadWeixinOrder(String userId,String serivceId,
									final ResultListener<WeChatInfo> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://pay.server.example:9093/apollopaycenter/totalPay/getWeixinPayOrder.pay")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ serivceId + userId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("userId", userId)
				.addParams("serviceId",serivceId)
				.build()
				.execute(new ModelCallback<WeChatInfo>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(WeChatInfo response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}
	/**
	 * Fetches a nickname, signed with the platform JSON alone. The model is delivered only on "1".
	 */
	public static void loadNickName(final ResultListener<NickName> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/nickname.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<NickName>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(NickName response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}
	/**
	 * Marks a conversation with one user as read, signed as platform JSON + remoteId.
	 */
	public static void markMessageRead(String remoteId,
										final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/messageread.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ remoteId))
				.addParams("remoteUid", remoteId)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Acknowledges receipt of one message by msgId, signed as platform JSON + msgId.
	 */
	public static void markMessageReceived(String msgId,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/msg/messagereceived.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()
						+ msgId))
				.addParams("msgId", msgId)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Fetches call video data, signed with the platform JSON alone.
	 */
	public static void loadCallVideo(
									final ResultListener<CallVideo> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/callvideo.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<CallVideo>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(CallVideo response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Fetches the status of the user's application, signed with the platform JSON alone.
	 */
	public static void loadApplyStatus(
			final ResultListener<CheckStatus> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/applyinfo.json")
				.addHeader("sign", AppUtils.encryptUserId(PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<CheckStatus>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(CheckStatus response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Posts tag data. remoteUid is sent as remoteId, and the sign is baseTags + extendTags +
	 * platform JSON + remoteUid + userId.
	 */
	public static void updateUserTags(String userId, String remoteUid,
									  String baseTags, String extendTags,
									  final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/useractivetag.json")
				.addHeader("sign", AppUtils.encryptUserId(baseTags + extendTags +
						PlatformPreference.getPlatformJsonString()
						+ remoteUid + userId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteId", remoteUid)
				.addParams("userId", userId)
				.addParams("basetag", baseTags)
				.addParams("extendtag", extendTags)
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}


	/**
	 * Adds a content parameter to the updateUserTags request but keeps that method's sign, so
	 * content is not covered by it.
	 */
	public static void updateUserTagsWithContent(String userId, String remoteUid,
									  String baseTags, String extendTags, String content,
									  final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/useractivetag.json")
				.addHeader("sign", AppUtils.encryptUserId(baseTags + extendTags +
						PlatformPreference.getPlatformJsonString()
						+ remoteUid + userId))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteId", remoteUid)
				.addParams("userId", userId)
				.addParams("basetag", baseTags)
				.addParams("extendtag", extendTags)
				.addParams("content",content)
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}


	/**
	 * Sends the same parameters as updateUserTagsWithContent, but appends content to the end of
	 * the sign input.
	 */
	public static void updateUserTagsWithRemote(String userId, String remoteUid,
												  String baseTags, String extendTags, String content,
												  final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/useractivetag.json")
				.addHeader("sign", AppUtils.encryptUserId(baseTags + extendTags +
						PlatformPreference.getPlatformJsonString()
						+ remoteUid + userId + content))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("remoteId", remoteUid)
				.addParams("userId", userId)
				.addParams("basetag", baseTags)
				.addParams("extendtag", extendTags)
				.addParams("content",content)
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}



	/**
	 * Posts tags with basetag "20" and extendtag "1" fixed. No sign header and no remoteId are
	 * sent.
	 */
	public static void setDefaultTags(String userId, String content,
									final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/sys/useractivetag.json")
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("userId", userId)
				.addParams("basetag", "20")
				.addParams("extendtag", "1")
				.addParams("content",content)
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Changes the password. The sign input runs from the newest value back: confirmPassword +
	 * newPassword + password + platform JSON.
	 */
	public static void changePassword(String password, String newPassword,
									  String confirmPassword,
									  final ResultListener<ChangePassword> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/modifypwd.json")
				.addHeader("sign", AppUtils.encryptUserId(confirmPassword + newPassword +
						password + PlatformPreference.getPlatformJsonString()))
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("password", password)
				.addParams("newPassword", newPassword)
				.addParams("confirmPassword", confirmPassword)
				.build()
				.execute(new ModelCallback<ChangePassword>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(ChangePassword response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}



	/**
	 * Uploads a video show as multipart, with the icon part before the video part and videoId and
	 * videoSeconds in headers.
	 */
	public static void uploadVideoShow(String videoId,File fileIcon, File file,
										   String videoSecond,
										   final ResultListener<TUserVideoShow> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/uploadvideoshow.json").addHeader("platformInfo",
				PlatformPreference.getPlatformJsonString())
				.addHeader("videoId", videoId)
				.addHeader("videoSeconds", videoSecond)
				.addFile("icon", fileIcon.getName(), fileIcon)
				.addFile("video", file.getName(), file)
				.build()
				.execute(new ModelCallback<TUserVideoShow>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(TUserVideoShow response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Moves a photo: id goes out as photoId and toIndex as targetIndex.
	 */
	public static void reorderImages(String id, String toIndex,
									   final ResultListener<BaseModel> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/photo/reorderimage.json")
				.addHeader("sign", AppUtils.encryptUserId(id + PlatformPreference.getPlatformJsonString())
				+ toIndex)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.addParams("photoId", id)
				.addParams("targetIndex", toIndex)
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						if ("1".equals(response.getIsSucceed())) {
							listener.onResult(response,false);
						} else {
							listener.onResult(null,false);
						}
					}
				});
	}

	/**
	 * Loads a page of the video square. The reply is delivered whatever its status.
	 */
	public static void loadVideoSquare(String pageNum, String pageSize,
									   final ResultListener<VideoSquareList> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/search/videosquare.json")
				.addHeader("platformInfo",pageNum + pageSize +
						PlatformPreference.getPlatformJsonString())
				.addParams("pageNum", pageNum)
				.addParams("pageSize", pageSize)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<VideoSquareList>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(VideoSquareList response, int id) {
						listener.onResult(response,false);
					}
				});
	}

	/**
	 * 上传全部秀
	 */
	public static void uploadAllShow(String text,
									 File fileVideo, File fileIcon, String videoSeconds,
									 File fileAudio, String audioSeconds,
									final ResultListener<BaseModel> listener) {
		// Offline reports (null, true) before any of the three Files is touched, so null Files are
		// not an issue on this path.
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		// This request mixes carriers: ownWords, videoSeconds and platformInfo are headers,
		// audioSeconds is a form parameter, and the video, thumbnail and audio go as three file
		// parts.
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/uploadallshow.json").addHeader("ownWords",
				text)
				.addHeader("videoSeconds", videoSeconds)
				.addFile("videoFile", fileVideo.getName(), fileVideo)
				.addFile("bitmapFile", fileIcon.getName(), fileIcon)
				.addParams("audioSeconds", audioSeconds)
				.addFile("audioFile", fileAudio.getName(), fileAudio)
				.addHeader("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<BaseModel>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(BaseModel response, int id) {
						// The reply is delivered unchecked; only a transport error yields null.
						listener.onResult(response,false);
					}
				});
	}

	/**
	 * 对方拒绝通话消息
	 */
	public static void barCall(String localUid, String remoteUid,
										   final ResultListener<VideoStop> listener) {
		// Offline reports (null, true) before the request is built.
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/chat/callbarring.json").addHeader("sign", (localUid) +
						(remoteUid) +
						PlatformPreference.getPlatformJsonString())
				.addParams("localUid", localUid)
				.addParams("remoteUid", remoteUid)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new ModelCallback<VideoStop>() {
					@Override
					public void onError(Call call, Exception e, int id) {
						listener.onResult(null,false);
					}

					@Override
					public void onResponse(VideoStop response, int id) {
						// The VideoStop reply is delivered whatever its status.
						listener.onResult(response,false);
					}
				});
	}

	/**
	 * Posts the tag string as usertags alongside the platform JSON; both callbacks only write to
	 * the log.
	 */
	public static void uploadUserTags(String userTags,
									  final ResultListener<String> listener) {
		if (!NetUtil.isNetworkAvailable(appContext)) {
			listener.onResult(null,true);
			return;
		}
		checkPrerequisites();
		HttpManager.post().url("http://server.example:9092/apolloplatform/setting/uploadusertag.json")
				.addHeader("sign", PlatformPreference.getPlatformJsonString() + "usertags")
				.addParams("usertags", userTags)
				.addParams("platformInfo", PlatformPreference.getPlatformJsonString())
				.build()
				.execute(new TextCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("AAAAAAA", "测试onError: " + e.toString());
					}
					@Override
					public void onResponse(String response, int id) {
						Log.e("AAAAAAA", "测试onSuccess: " + response);
					}
				});
	}

}
