package com.ellarex.facetoface.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.PayActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A man becomes a VIP from the "me" tab, paying with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends PayTestSupport {

    private RechargeActivity openVipPage() {
        MainActivity main = loginAs("10010");
        personTab(main).getView().findViewById(R.id.person_fragment_ll_vip).performClick();
        RechargeActivity recharge = started(main, RechargeActivity.class);
        // The first VIP service text fills only once the price list has loaded.
        waitUntil(() -> ((android.widget.TextView) recharge.findViewById(R.id.fragment_dredge_vip_tv_service_id1)).length() > 0);
        return recharge;
    }

    private BackendState.User user10010() {
        synchronized (backend) {
            return backend.state().find("10010");
        }
    }

    @Test
    public void vipBoughtWithWeChatOnceWeChatReportsItPaid() {
        RechargeActivity recharge = openVipPage();
        // leaving before paying asks first; "我再想想" stays
        recharge.findViewById(R.id.recharge_activity_rl_back).performClick();
        idleFor(20);
        // A null here means the leave-confirmation dialog never showed.
        View ask = shownDialogFragment(recharge).getDialog().getWindow().getDecorView();
        assertTrue(visibleTexts(ask).contains("美女不等人，请三思而行"));
        clickText(ask, "我再想想");
        // "我再想想" closes only the dialog; the screen stays.
        assertFalse(recharge.isFinishing());

        recharge.findViewById(R.id.fragment_dredge_vip1).performClick();
        PayActivity pay = started(recharge, PayActivity.class);
        assertTrue(visibleTexts(pay.getWindow().getDecorView()).contains("购买一个月VIP"));
        pay.findViewById(R.id.pay_activity_rl_wx_pay).performClick();
        WXPayEntryActivity wx = started(pay, WXPayEntryActivity.class);
        // Opening the WeChat screen credits nothing; only onResp does.
        assertEquals("no VIP before the payment is reported", 0, user10010().vipDays);

        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        idleFor(20);
        List<String> success = visibleTexts(latestDialog().getWindow().getDecorView());
        assertTrue(success.toString(), success.contains("一个月") && success.contains("VIP"));
        assertTrue(UserPreference.isVip());
        // One month is 30 VIP days in the backend.
        waitUntil(() -> user10010().vipDays == 30);
        latestDialog().findViewById(R.id.pay_succed_btn_sure).performClick();
        idleFor(20);
        // The success dialog's button closes the WeChat screen.
        assertTrue(wx.isFinishing());
        // paid: the pay screen closes without asking
        pay.findViewById(R.id.pay_activity_rl_back).performClick();
        assertTrue(pay.isFinishing());
        // the VIP page learns from the backend that he is a VIP now, and lets him go without asking
        resumeAgain(recharge);
        // The answer comes in wall-clock time, which idling the looper does not advance, so the
        // wait is on real time; clicking back earlier would still ask.
        long answered = System.currentTimeMillis() + 1500; // the page's my-info answer, in real time
        waitUntil(() -> System.currentTimeMillis() > answered);
        recharge.findViewById(R.id.recharge_activity_rl_back).performClick();
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void cancelledWeChatPaymentShowsTheFailureAndCreditsNothing() {
        RechargeActivity recharge = openVipPage();
        recharge.findViewById(R.id.fragment_dredge_vip2).performClick();
        PayActivity pay = started(recharge, PayActivity.class);
        pay.findViewById(R.id.pay_activity_rl_wx_pay).performClick();
        WXPayEntryActivity wx = started(pay, WXPayEntryActivity.class);
        PayResp cancelled = new PayResp();
        // The user's cancel, not an error code of the request.
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        wx.onResp(cancelled);
        idleFor(20);
        assertTrue(latestDialog().findViewById(R.id.pay_faild_btn_sure).isShown());
        assertFalse(UserPreference.isVip());
        // Gives any credit time to reach the backend, so zero below means none was sent.
        idleFor(500);
        assertEquals(0, user10010().vipDays);
        // unpaid: leaving the pay screen asks first
        pay.findViewById(R.id.pay_activity_rl_back).performClick();
        idleFor(20);
        // An unpaid pay screen asks before leaving and stays open.
        assertTrue(visibleTexts(shownDialogFragment(pay).getDialog().getWindow().getDecorView()).contains("确认取消支付"));
        assertFalse(pay.isFinishing());
    }
}
