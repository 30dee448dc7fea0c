/*
 * Checkout screen for an order that already exists. It shows the product label and price from
 * PayParams and lets the user pay with WeChat or Alipay. Each choice shows a loading dialog and
 * asks ApolloApi for a payment order keyed by the user id and orderNo. The result goes to
 * WXPayEntryActivity through intent extras, or to PayManager for Alipay. A paid flag, set when a
 * PaySuccessEvent arrives, decides whether back (the button or the hardware key) closes the screen
 * at once or first asks for confirmation.
 */
package com.ellarex.facetoface.ui.pay.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.base.BaseFragmentActivity;
import com.ellarex.facetoface.params.PayParams;
import com.ellarex.facetoface.data.api.ApolloApi;
import com.ellarex.facetoface.data.api.ResultListener;
import com.ellarex.facetoface.data.model.AlipayInfo;
import com.ellarex.facetoface.data.model.WeChatInfo;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.event.PaySuccessEvent;
import com.ellarex.facetoface.event.SingleLoginFinishEvent;
import com.ellarex.facetoface.ui.dialog.DialogHelper;
import com.ellarex.facetoface.ui.dialog.DoubleButtonListener;
import com.ellarex.facetoface.ui.pay.manager.PayManager;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.ellarex.library.dialog.LoadingDialog;
import com.ellarex.library.net.NetUtil;

import org.greenrobot.eventbus.Subscribe;

public class PayActivity extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.pay_activity_rl_alipay)
    RelativeLayout rl_alipay;
    @BindView(R.id.pay_activity_rl_wx_pay)
    RelativeLayout rl_wxpay;
    @BindView(R.id.pay_activity_rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.pay_activity_tv_purchase_product)
    TextView tv_service;
    @BindView(R.id.pay_activity_tv_purchase_money)
    TextView tv_money;
    private PayParams payParams;
    /**
     * Stays empty until handleParams copies the order number from the launch parameters; both
     * payment requests send it as is.
     */
    private String orderNo = "";
    /**
     * Becomes true only in the PaySuccessEvent handler and is never reset while this activity
     * lives.
     */
    private boolean paid = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected boolean needsStatusBar() {
        return false;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void handleParams(Parcelable data) {
        payParams = (PayParams) data;
        orderNo = payParams.orderNo;
        // Writes to bound views, so the base class must bind views before handing over the
        // parameters.
        tv_money.setText(payParams.price);
        // type picks the label suffix: 2 appends "VIP", 1 the gift unit string, 3 the key string.
        // For example, type 3 with serviceName "10" gives buy + "10" + key. Any other type leaves
        // the label as the layout set it.
        if (payParams.type == 2) {
            tv_service.setText(getString(R.string.buy) + payParams.serviceName + "VIP");
        } else if (payParams.type == 1) {

            tv_service.setText(getString(R.string.buy) + payParams.serviceName + getString(R.string.dialog_unit_ask_gift));
        } else if (payParams.type == 3) {
            tv_service.setText(getString(R.string.buy) + payParams.serviceName + getString(R.string.key));
        }
    }

    @Override
    protected View getStateTargetView() {
        return null;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {
        rl_alipay.setOnClickListener(this);
        rl_back.setOnClickListener(this);
        rl_wxpay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onNetworkChanged(NetUtil.NetType type) {

    }

    @Override
    protected void onNetworkRestored() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_activity_rl_back:
                // Same rule as the hardware back key in onKeyDown: an unpaid order asks first, a
                // paid one closes.
                if (!paid) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
            case R.id.pay_activity_rl_wx_pay:
                // 微信支付
                LoadingDialog.show(getSupportFragmentManager());
                ApolloApi.loadWeixinOrder(UserPreference.getId(), orderNo, new ResultListener<WeChatInfo>() {
                    @Override
                    public void onResult(WeChatInfo bean, boolean isRefresh) {
                        // Both callbacks hide the loading dialog. A null result or an error string
                        // ends the attempt with the user still on this screen.
                        LoadingDialog.hide();
                        if (bean == null) {
                            return;
                        }
                        // WXPayEntryActivity receives the server's WeChat order plus the product
                        // type, name, price and pay source under these string keys.
                        Intent intent = new Intent(PayActivity.this, WXPayEntryActivity.class);
                        intent.putExtra("type", payParams.type);
                        intent.putExtra("serviceName", payParams.serviceName);
                        intent.putExtra("price", payParams.price);
                        intent.putExtra("orderInf", bean.getWeixinPayOrder());
                        intent.putExtra("paySource", payParams.paySource);
                        startActivity(intent);

                    }


                    @Override
                    public void onStringResult(String errorMsg, boolean isRefresh) {
                        LoadingDialog.hide();
                    }
                });

                break;
            case R.id.pay_activity_rl_alipay:
                // 支付宝支付
                LoadingDialog.show(getSupportFragmentManager());
                ApolloApi.loadAlipayOrder(UserPreference.getId(), orderNo, new ResultListener<AlipayInfo>() {
                    @Override
                    public void onResult(AlipayInfo bean, boolean isRefresh) {
                        LoadingDialog.hide();
                        if (bean == null) {
                            return;
                        }
                        // Alipay is handed to the PayManager singleton in this process, with the
                        // same product details that the WeChat path puts in extras.
                        PayManager.getInstance().pay(context, bean.getAliPayOrder(), payParams.serviceName, payParams.price, payParams.type, payParams.paySource);
                    }

                    @Override
                    public void onStringResult(String errorMsg, boolean isRefresh) {
                        LoadingDialog.hide();
                    }
                });

                break;
        }
    }


    private void showExitDialog() {
        // The left button's listener is empty, so the activity stays open; only the right button
        // finishes it.
        DialogHelper.showPayDoubleButtonDialog(getSupportFragmentManager(), "确认取消支付", "您的订单在5分钟内未支付将被取消，请尽快完成支付", "继续支付", "确认离开", false, new DoubleButtonListener() {
            @Override
            public void onLeftClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                finish();

            }
        });
    }

    @Subscribe
    public void onEvent(SingleLoginFinishEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is handled the same way as the back button. The method returns false for every key
        // code.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if (!paid) {
                showExitDialog();
            } else {
                finish();
            }
        }

        return false;
    }


    @Subscribe
    public void onEvent(PaySuccessEvent msgEvent) {
        // After this, either back path closes the screen without the confirmation dialog.
        paid = true;
    }
}
