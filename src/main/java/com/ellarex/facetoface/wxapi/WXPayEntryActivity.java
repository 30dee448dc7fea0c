/*
 * Starts a WeChat payment for an order passed in the launching intent and reacts to its result.
 * initData reads the extras and parses the order JSON with Gson into a WeChat model. It then
 * registers an IWXAPI under that model's app id and sends a PayReq built from the model's fields.
 * Responses arrive as intents through onNewIntent, whose handleIntent call leads to onResp, where
 * a zero error code records the pay source, posts PaySuccessEvent and shows the success dialog,
 * and any other code shows the failure dialog. A FinishWxActivity event closes the activity.
 */
package com.ellarex.facetoface.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseTopBarActivity;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.WeChat;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.FinishWxActivity;
import com.ellarex.facetoface.event.PaySuccessEvent;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WXPayEntryActivity extends BaseTopBarActivity implements IWXAPIEventHandler{
	
	private IWXAPI wxApi;
	/**
	 * Order JSON from the "orderInf" extra; while it is empty, no payment request is built or
	 * sent.
	 */
	private String orderInfo = "";
	/**
	 * The defaults of payType and paySource match the defaults passed to getIntExtra in initData,
	 * so a missing extra leaves the value unchanged.
	 */
	private int payType = 1;
	/**
	 * serviceName and price are only carried through to the success dialog.
	 */
	private String serviceName = "";
	private String price = "";
	private int paySource = 6;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_wxpay_entry;
	}

	@Override
	protected boolean needsStatusBar() {
		return false;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected boolean isEventBusEnabled() {
		return true;
	}

	@Override
	protected void handleParams(Parcelable data) {
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onNetworkChanged(NetUtil.NetType netType) {
	}

	@Override
	protected void onNetworkRestored() {
	}

	@Override
	protected void initData() {
		
		Intent intent = getIntent();
		if (null != intent) {
			// The extra key is "orderInf"; a missing extra gives null, which the isEmpty check
			// below treats the same as an empty string.
			orderInfo = intent.getStringExtra("orderInf");
			serviceName = intent.getStringExtra("serviceName");
			price = intent.getStringExtra("price");
			payType = intent.getIntExtra("type", 1);
			paySource = intent.getIntExtra("paySource", 6);

		}
		
		// Returning here skips parsing and sending, and wxApi is not created.
		if(TextUtils.isEmpty(orderInfo)){
			return ;
		}
		
		// Gson throws on malformed JSON and returns null for a JSON null, which the next check
		// covers.
		WeChat wechat = new Gson().fromJson(orderInfo, WeChat.class);
		if(null == wechat) return ;
		PayReq req = new PayReq();
		String appId=wechat.getAppid();
		Log.e("AAAAAA", "微信APPID="+appId);
		// The API is created and registered with the app id carried in the order itself, not a
		// fixed one.
		wxApi = WXAPIFactory.createWXAPI(this, appId,false);
		wxApi.registerApp(appId);
        // Lets the SDK inspect the launching intent, so a response it already carries reaches
        // onResp.
        wxApi.handleIntent(getIntent(), this);
		req.appId = appId;
		req.partnerId = wechat.getPartnerid();
		req.prepayId = wechat.getPrepayid();
		req.nonceStr = wechat.getNoncestr();
		req.timeStamp = wechat.getTimestamp();
		req.packageValue = wechat.getPackageX();
		req.sign = wechat.getSign();
		req.extData = "app data";
		// The payment outcome does not come back from sendReq; it arrives later as a new intent
		// handled in onNewIntent.
		wxApi.sendReq(req);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent instead of the launching
		// one.
		setIntent(intent);
		// Uses the wxApi created in initData; handleIntent routes a pay response to onResp.
		wxApi.handleIntent(intent, this);
	}
	
	/**
	 * Sends the given text to ApolloApi.updateUserTags for the current user id, with "" and "16"
	 * as fixed arguments; both result callbacks are empty, so the outcome is ignored.
	 */
	private static void postPayRecord(String info) {
		ApolloApi.updateUserTags(UserPreference.getId(), "",
				"16",
				info, new ResultListener<BaseModel>() {

					@Override
					public void onResult(BaseModel obj, boolean isNetError) {

					}

					@Override
					public void onStringResult(String str, boolean isNetError) {
					}
				});
	}

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled; every other response type is ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
        	
        	
        	// An error code of 0 is the SDK's success code; the record is posted first, then the
        	// event, then the dialog.
        	if(0 == resp.errCode){
        		postPayRecord(String.valueOf(paySource));
        		EventBus.getDefault().post(new PaySuccessEvent());
        		DialogHelper2.showPaySuccessDialog(this, serviceName, price, payType, paySource);
        	}else{
        		// Every non-zero code, whether a cancel or a failure, gets the same failure dialog
        		// with argument 1.
        		DialogHelper2.showPayFailDialog(this, 1);
        	}
        	
        }
        
    }
    
    @Subscribe
    public void onEvent(FinishWxActivity activity){
    	finish();
    }

}
