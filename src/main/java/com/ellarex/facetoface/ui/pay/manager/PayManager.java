/*
 * Runs an Alipay payment through the SDK's PayTask and reacts to its outcome on a Handler. pay
 * stores the order details in static fields, then calls payV2 on a new thread and posts the result
 * map back as an SDK_PAY_FLAG message. handleMessage reads the stored fields and either posts a
 * PaySuccessEvent, reports the product id and shows the success dialog, or shows the failure
 * dialog. The fields are static and shared, so each result is handled with whatever the latest pay
 * call stored.
 */
package com.ellarex.facetoface.ui.pay.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.ellarex.facetoface.common.AgoraCallManager;
import com.ellarex.facetoface.common.DialogHelper2;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.BaseModel;
import com.ellarex.facetoface.data.model.PayResult;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.PaySuccessEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayManager {


    /**
     * 支付宝消息
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Holds the Context from the latest pay call. PayTask casts it to Activity, and it is also
     * used for the dialogs.
     */
    private static Context context;

    /**
     * These defaults stay in place only until the first pay call replaces them.
     */
    private  static int payType = 1;

    private static String orderNo = "";

    private static String orderName = "";

    private static int productId = 6;





    private static PayManager instance;

    public static PayManager getInstance() {
        // Creates the single instance lazily. The null check is repeated inside the lock so two
        // threads that both pass the first check still create only one instance.
        if (instance == null) {
            synchronized (AgoraCallManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }
    public void pay(final Context context, final String orderInfo, String tradeNo, String orderName, int payType, int productId) {
        PayManager.context = context;
        PayManager.payType = payType;
        PayManager.orderNo = tradeNo;
        PayManager.orderName = orderName;
        PayManager.productId = productId;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The cast requires pay to receive an Activity context. Any other Context throws
                // ClassCastException on this worker thread.
                PayTask alipay = new PayTask((Activity) PayManager.context);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // A no-argument Handler binds to the thread that built this PayManager, so the
                // result is handled there rather than on the worker thread.
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }



    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        // The event, the tag report and the dialog run only while a context is
                        // stored.
                        if (PayManager.context != null) {
                            EventBus.getDefault().post(new PaySuccessEvent());
                            // productId is sent as a string, so product 6 goes up as "6".
                            reportPayment(String.valueOf(productId));
                            DialogHelper2.showPaySuccessDialog(PayManager.context,orderNo,orderName,payType,productId);
                        }
                    } else {
                        if (PayManager.context != null) {
                            DialogHelper2.showPayFailDialog(PayManager.context, 1);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private static void reportPayment(String stringResult) {
        // Sends the value with the current user's id and the fixed "16" argument. Both callbacks
        // ignore the reply, so a failed report is neither retried nor shown.
        ApolloApi.updateUserTags(UserPreference.getId(), "", "16", stringResult, new ResultListener<BaseModel>() {
            @Override
            public void onResult(BaseModel result, boolean isCache) {

            }

            @Override
            public void onStringResult(String result, boolean isCache) {

            }
        });
    }
}
