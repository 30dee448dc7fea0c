package com.ellarex.facetoface.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellarex.facetoface.R;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.PayActivity;
import com.ellarex.facetoface.ui.pay.adapter.PayAdapter;
import com.ellarex.facetoface.ui.pay.contract.PayContract;
import com.ellarex.facetoface.ui.pay.presenter.PayPresenter;
import com.ellarex.facetoface.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J39: keys bought through PayPresenter and PayAdapter. No screen of the tree hosts them, so the test
 * hosts their list on the main screen, as a key page would.
 */
@RunWith(RobolectricTestRunner.class)
public class KeysTest extends PayTestSupport {

    private String keyCount;

    @Test
    public void keyPackageBoughtWithWeChatAddsKeys() {
        MainActivity main = loginAs("10010");
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        main.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PayPresenter presenter = new PayPresenter(new KeyPage(main, list));
        presenter.loadPayList("1");
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("[5把钥匙, 5把钥匙, ￥20]", visibleTexts(list.getChildAt(1)).toString());

        list.getChildAt(1).findViewById(R.id.item_pay_purchase).performClick();
        PayActivity pay = started(main, PayActivity.class);
        assertTrue(visibleTexts(pay.getWindow().getDecorView()).contains("购买5把钥匙"));
        pay.findViewById(R.id.pay_activity_rl_wx_pay).performClick();
        WXPayEntryActivity wx = started(pay, WXPayEntryActivity.class);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        wx.onResp(paid);
        waitUntil(() -> {
            synchronized (backend) {
                return backend.state().find("10010").keys == 5;
            }
        });
        presenter.loadBalance();
        waitUntil(() -> "5".equals(keyCount));
    }

    /** The view a key page gives PayPresenter: its list and key count. */
    private class KeyPage implements PayContract.View2 {
        private final Context context;
        private final RecyclerView list;

        KeyPage(Context context, RecyclerView list) {
            this.context = context;
            this.list = list;
        }

        @Override public Context getContext() { return context; }
        @Override public void onReceive(String msg) { }
        @Override public int getTabPosition() { return 0; }
        @Override public void setPagerAdapter(PagerAdapter adapter) { }
        @Override public void setAdapter(PayAdapter adapter) { list.setAdapter(adapter); }
        @Override public void showDescription(String desc) { }
        @Override public void showKeyCount(String counts) { keyCount = counts; }
        @Override public void showBalance(String counts) { }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showEmpty() { }
        @Override public FragmentManager getPageFragmentManager() { return null; }
        @Override public void showVipOpened() { }
    }
}
