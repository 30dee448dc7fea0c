/*
 * Tests an anchor's wallet and withdrawals against the test backend. openWallet credits account
 * 10004 with gift income from 10009 and logs in as that anchor. walletFromMeTab opens the wallet
 * from the mine tab and waits until a given balance is shown. The tests then go through the
 * withdrawal screen: saving a payee, the amount checks, the confirmation dialog and the backend's
 * answer. They finish with the records shown on the wallet's two list pages.
 */
package com.ellarex.facetoface.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.data.preference.UserPreference;
import com.ellarex.facetoface.pay.PayTestSupport;
import com.ellarex.facetoface.ui.main.MainActivity;
import com.ellarex.facetoface.ui.pay.activity.MyWalletActivity;
import com.ellarex.facetoface.ui.pay.fragment.IncomeDetailFragment;
import com.ellarex.facetoface.ui.pay.fragment.WithdrawalRecordFragment;
import com.ellarex.facetoface.ui.personalcenter.WithdrawActivity;
import com.ellarex.facetoface.ui.personalcenter.WithdrawToAlipayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** An anchor's wallet, its income and withdrawal records, and a withdrawal to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends PayTestSupport {

    /**
     * Reads the anchor's backend record under the backend lock, since the backend is serving the
     * app at the same time.
     */
    private BackendState.User anchor() {
        synchronized (backend) {
            return backend.state().find("10004");
        }
    }

    /** Anchor 10004 has earned 2500 diamonds with 250 sports cars from 10009, then opens "我的钱包". */
    private MyWalletActivity openWallet() {
        // The fan first gets 2500 extra diamonds, so that giftIncome can pass 250 of gift "4",
        // worth 2500, to the anchor.
        synchronized (backend) {
            BackendState.User fan = backend.state().find("10009");
            fan.diamonds += 2500;
            com.ellarex.backend.PayEndpoints.giftIncome(fan, anchor(), "4", 250, 2500);
        }
        // The wallet is returned only once its balance label reads 2500.
        main = loginAs("10004");
        return walletFromMeTab("2500");
    }

    /**
     * Set by openWallet or by the test itself, and used by walletFromMeTab to open the wallet
     * again later.
     */
    private MainActivity main;

    /**
     * Waits until the mine tab's wallet row is shown, taps it, then waits until the balance label
     * equals the expected string, so callers get loaded data.
     */
    private MyWalletActivity walletFromMeTab(String balance) {
        View row = personTab(main).getView().findViewById(R.id.person_fragment_rl_mywallet);
        waitUntil(row::isShown);
        row.performClick();
        MyWalletActivity wallet = started(main, MyWalletActivity.class);
        waitUntil(() -> balance.equals(((TextView) wallet.findViewById(R.id.mywallet_activity_tv_money)).getText().toString()));
        return wallet;
    }

    /**
     * Both list pages use the same RecyclerView id, so the page is told apart by its fragment
     * class.
     */
    private static RecyclerView list(MyWalletActivity wallet, Class<? extends Fragment> page) {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.fragment_incomedetail_xrecyerview);
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void anchorWithdrawsToWeChatAfterSavingThePayee() {
        MyWalletActivity wallet = openWallet();
        RecyclerView income = list(wallet, IncomeDetailFragment.class);
        waitUntil(() -> income.getChildCount() > 0);
        assertTrue(visibleTexts(income.getChildAt(0)).contains("2500"));

        wallet.findViewById(R.id.mywallet_activity_btn_tixian).performClick();
        WithdrawActivity withdraw = started(wallet, WithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.withdraw_activity_et_tixian_money);
        // The amount field starts filled with the whole balance of 2500.
        assertEquals("2500", amount.getText().toString());
        // no WeChat payee yet: asked for one
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        assertEquals("姓名和账号不能为空", ShadowToast.getTextOfLatestToast());
        WithdrawToAlipayActivity payee = next(withdraw, WithdrawToAlipayActivity.class);
        View save = payee.findViewById(R.id.tixian_detail_activity_btn_save);
        ((EditText) payee.findViewById(R.id.tixian_detail_activity_et_name)).setText("张三");
        // The save button stays disabled until both fields have text.
        assertFalse("save needs both fields", save.isEnabled());
        ((EditText) payee.findViewById(R.id.tixian_detail_activity_et_account)).setText("zhangsan_wx");
        assertTrue(save.isEnabled());
        save.performClick();
        assertTrue(payee.isFinishing());
        assertEquals("zhangsan_wx", UserPreference.getWechatAccount());
        // resumeAgain brings the withdrawal screen back to the foreground so it reloads the saved
        // payee, as when the user returns to it.
        resumeAgain(withdraw);
        assertEquals("张三", ((TextView) withdraw.findViewById(R.id.withdraw_activity_tv_weixin_detail)).getText().toString());

        // 2150 is not a multiple of 100; 2100 is
        amount.setText("2150");
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        assertEquals("提现的钻石数量必须是100的整数倍", ShadowToast.getTextOfLatestToast());
        amount.setText("2100");
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        idleFor(20);
        View prompt = shownDialogFragment(withdraw).getView();
        assertTrue(visibleTexts(prompt).containsAll(java.util.Arrays.asList("张三", "zhangsan_wx", "2100")));
        // In this dialog the button with the negative id confirms the withdrawal, as the success
        // toast and the finishing screen show.
        prompt.findViewById(R.id.withdrawal_prompt_dialog_negative).performClick();
        waitUntil(withdraw::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 2500 - 2100 leaves 400 on the backend. The record stores withdrawType 3 for this payee
        // option.
        assertEquals(400, anchor().diamonds);
        assertEquals("3", String.valueOf(anchor().withdrawRecords.get(0).get("withdrawType")));

        // the wallet again: the balance left and the withdrawal under review
        MyWalletActivity again = walletFromMeTab("400");
        RecyclerView records = list(again, WithdrawalRecordFragment.class);
        waitUntil(() -> records.getChildCount() > 0);
        // The first record shows the 2100 withdrawn and the under-review status.
        assertTrue(visibleTexts(records.getChildAt(0)).containsAll(java.util.Arrays.asList("2100", "审核中")));
    }

    @Test
    public void withdrawalChecksAndARefusalByTheBackend() {
        MyWalletActivity wallet = openWallet();
        wallet.findViewById(R.id.mywallet_activity_btn_tixian).performClick();
        WithdrawActivity withdraw = started(wallet, WithdrawActivity.class);
        // Choosing the other payee option before starting opens the payee screen with that
        // option's own description.
        withdraw.findViewById(R.id.withdraw_activity_rl_alipay_tixian).performClick();
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        WithdrawToAlipayActivity payee = next(withdraw, WithdrawToAlipayActivity.class);
        assertEquals("请填写与支付宝实名认证一致的姓名和账号", ((TextView) payee.findViewById(R.id.tixian_detail_activity_tv_desc)).getText().toString());
        ((EditText) payee.findViewById(R.id.tixian_detail_activity_et_name)).setText("李四");
        ((EditText) payee.findViewById(R.id.tixian_detail_activity_et_account)).setText("lisi@example.com");
        payee.findViewById(R.id.tixian_detail_activity_btn_save).performClick();
        assertEquals("lisi@example.com", UserPreference.getAlipayAccount());
        resumeAgain(withdraw);

        EditText amount = withdraw.findViewById(R.id.withdraw_activity_et_tixian_money);
        TextView detail = withdraw.findViewById(R.id.withdraw_activity_tv_tixian_detail);
        // 1900 is below the 2000 minimum and 2600 is above the 2500 balance. Both are refused with
        // a message in the detail label.
        amount.setText("1900");
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        assertEquals("满2000钻石才能提现", detail.getText().toString());
        amount.setText("2600");
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        assertEquals("提现数量超出可提现余额", detail.getText().toString());

        // meanwhile the balance dropped on the backend: the withdrawal is refused there
        synchronized (backend) {
            // The backend balance drops to 1000 while the screen still counts 2500. An amount of
            // 2000 therefore passes the local checks and is refused by the backend: the screen
            // stays open and nothing is changed or recorded.
            anchor().diamonds = 1000;
        }
        amount.setText("2000");
        withdraw.findViewById(R.id.withdraw_activity_tv_tixian_start).performClick();
        idleFor(20);
        shownDialogFragment(withdraw).getView().findViewById(R.id.withdrawal_prompt_dialog_negative).performClick();
        waitUntil(() -> "提现失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isFinishing());
        assertEquals(1000, anchor().diamonds);
        assertTrue(anchor().withdrawRecords.isEmpty());
    }

    @Test
    public void walletBelowTheMinimumOffersNoWithdrawal() {
        // Account 10001's wallet shows a balance of 0, so tapping withdraw shows the
        // minimum-amount toast and starts no activity.
        main = loginAs("10001");
        MyWalletActivity wallet = walletFromMeTab("0");
        wallet.findViewById(R.id.mywallet_activity_btn_tixian).performClick();
        assertEquals("未达到最低提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(wallet).getNextStartedActivity());
    }
}
