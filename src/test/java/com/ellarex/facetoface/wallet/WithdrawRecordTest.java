/*
 * Logs in as account 10004 and adds one withdrawal of 3000 with audit status 3 to that user's
 * backend records. It then opens the history screen and waits for the first row to show 3000 and
 * 提现成功. Finally it starts the rules screen on its own and checks that its back button finishes it.
 */
package com.ellarex.facetoface.wallet;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.ellarex.backend.BackendState;
import com.ellarex.facetoface.R;
import com.ellarex.facetoface.pay.PayTestSupport;
import com.ellarex.facetoface.ui.pay.activity.WithdrawExplainActivity;
import com.ellarex.facetoface.ui.personalcenter.WithdrawRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The withdrawal history and rules screens. Nothing in the tree opens them: started directly. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordTest extends PayTestSupport {

    @Test
    public void historyListsTheWithdrawalsAndTheRulesScreenCloses() {
        loginAs("10004");
        // The record is added while holding the backend's lock, so the edit cannot interleave with
        // other code that synchronizes on the same object.
        synchronized (backend) {
            BackendState.User anchor = backend.state().find("10004");
            Map<String, Object> paid = new LinkedHashMap<>();
            paid.put("withdrawBeanAmount", 3000);
            paid.put("recordTime", System.currentTimeMillis());
            // Audit status 3 is the value the history row shows as 提现成功, which the assertion below
            // checks.
            paid.put("auditStatus", 3);
            anchor.withdrawRecords.add(paid);
        }
        WithdrawRecordActivity history = start(WithdrawRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.withdraw_record_list);
        // The list fills asynchronously after the screen starts, so the test polls until the first
        // row exists and shows the amount before asserting on it.
        waitUntil(() -> list.getChildCount() > 0 && visibleTexts(list.getChildAt(0)).contains("3000"));
        assertTrue(visibleTexts(list.getChildAt(0)).contains("提现成功"));

        WithdrawExplainActivity rules = start(WithdrawExplainActivity.class);
        rules.findViewById(R.id.withdrawexplain_activity_iv_back).performClick();
        assertTrue(rules.isFinishing());
    }
}
