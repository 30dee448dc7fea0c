package com.ellarex.facetoface.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.PayActivity;
import com.ellarex.facetoface.ui.pay.activity.RechargeActivity;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keys bought on the recharge screen's 购买钥匙 page and paid with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class KeysTest extends PayTestSupport {

    @Test
    public void keyPackageBoughtWithWeChatAddsKeys() {
        MainActivity main = loginAs("10010");
        personTab(main).getView().findViewById(R.id.person_fragment_ll_vip).performClick();
        RechargeActivity recharge = started(main, RechargeActivity.class);
        ViewPager pager = recharge.findViewById(R.id.recharge_activity_viewpager);
        // the pager's tab strip shows the two titles; the second one opens the key page
        waitUntil(() -> visibleTexts(pager).contains("购买钥匙"));
        clickText(pager, "购买钥匙");
        // The second title is page index 1.
        assertEquals(1, pager.getCurrentItem());
        // the list is in the page once loading is over
        waitUntil(() -> {
            RecyclerView l = recharge.findViewById(R.id.fragment_buy_keys_recyclerview);
            // Row 1 is read below, so all three rows must be laid out.
            return l != null && l.getChildCount() == 3;
        });
        RecyclerView list = recharge.findViewById(R.id.fragment_buy_keys_recyclerview);
        TextView keys = recharge.findViewById(R.id.fragment_buy_keys_tv_count);
        // The starting count must show first, so the final "5把钥匙" proves a reload rather than a
        // stale value.
        waitUntil(() -> "0把钥匙".equals(keys.getText().toString()));
        // Visible texts of row 1, in view order.
        assertEquals("[5把钥匙, 5把钥匙, ￥20]", visibleTexts(list.getChildAt(1)).toString());

        list.getChildAt(1).findViewById(R.id.item_pay_purchase).performClick();
        PayActivity pay = started(recharge, PayActivity.class);
        assertTrue(visibleTexts(pay.getWindow().getDecorView()).contains("购买5把钥匙"));
        pay.findViewById(R.id.pay_activity_rl_wx_pay).performClick();
        WXPayEntryActivity wx = started(pay, WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        // No idle is needed; the backend credit is awaited directly.
        waitUntil(() -> {
            synchronized (backend) {
                return backend.state().find("10010").keys == 5;
            }
        });
        // back on the recharge screen, the key count comes from the backend again
        resumeAgain(recharge);
        waitUntil(() -> "5把钥匙".equals(keys.getText().toString()));
    }
}
