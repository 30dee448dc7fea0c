package com.ellarex.facetoface.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.PayPreference;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.MyDiamondActivity;
import com.ellarex.facetoface.ui.pay.activity.PayActivity;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Diamonds bought on "我的钻石" and paid with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class DiamondTest extends PayTestSupport {

    @Test
    public void diamondPackageBoughtRaisesTheBalanceOncePaid() {
        MainActivity main = loginAs("10010");
        personTab(main).getView().findViewById(R.id.person_fragment_rl_mydiamond).performClick();
        MyDiamondActivity diamonds = started(main, MyDiamondActivity.class);
        // the list is in the screen once loading is over
        waitUntil(() -> {
            RecyclerView l = diamonds.findViewById(R.id.mydiamond_activity_recyclerview);
            // Row 1 is read below, so at least two rows must be laid out, not just six items
            // loaded.
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() == 6 && l.getChildCount() > 1;
        });
        RecyclerView list = diamonds.findViewById(R.id.mydiamond_activity_recyclerview);
        TextView balance = diamonds.findViewById(R.id.mydiamond_activity_tv_dionmads);
        // The starting balance must show first; otherwise the later wait for "300" could pass on a
        // value that never changed.
        waitUntil(() -> "0".equals(balance.getText().toString()));
        List<String> second = visibleTexts(list.getChildAt(1));
        assertEquals("[300钻石, ￥30]", second.toString());

        list.getChildAt(1).findViewById(R.id.mydiamond_list_item_btn_diamond_num).performClick();
        PayActivity pay = started(diamonds, PayActivity.class);
        assertTrue(visibleTexts(pay.getWindow().getDecorView()).contains("购买300钻石"));
        pay.findViewById(R.id.pay_activity_rl_wx_pay).performClick();
        WXPayEntryActivity wx = started(pay, WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        // Gives the success dialog time to show before latestDialog() reads it.
        idleFor(20);
        assertTrue(visibleTexts(latestDialog().getWindow().getDecorView()).contains("300"));
        // The local balance is set at once, while the backend credit arrives later and is awaited
        // under the backend's lock.
        assertEquals(300, PayPreference.getDionmadsNum());
        waitUntil(() -> {
            synchronized (backend) {
                return backend.state().find("10010").diamonds == 300;
            }
        });
        // back on the diamond screen, the balance comes from the backend again
        resumeAgain(diamonds);
        waitUntil(() -> "300".equals(balance.getText().toString()));
    }
}
