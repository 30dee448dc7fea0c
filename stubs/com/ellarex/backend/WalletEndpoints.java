/*
 * Stand-in for the app's backend, written for this project: an anchor's wallet, i.e. the income records,
 * withdrawals (diamonds paid out to WeChat or Alipay) and their records.
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

final class WalletEndpoints {
    private WalletEndpoints() {
    }

    /** Withdrawal rules: at least this many diamonds, in steps of STEP. */
    static final int MINIMUM = 2000, STEP = 100;

    static void register(Backend b) {
        b.on(APP + "pay/getincomerecords.json", r -> {
            User me = r.me();
            return me == null ? notLoggedIn() : page(r, me.incomeRecords, "incomeFlowList");
        });
        b.on(APP + "pay/getwithdrawrecords.json", r -> {
            User me = r.me();
            return me == null ? notLoggedIn() : page(r, me.withdrawRecords, "listRecord");
        });
        b.on(APP + "pay/withdraw.json", WalletEndpoints::withdraw);
    }

    /** One page of records, latest first; "-8" when the page is empty. */
    private static Object page(Backend.Req r, List<Map<String, Object>> records, String key) {
        int size = Math.max(1, r.i("pageSize", 20)), from = (Math.max(1, r.i("pageNum", 1)) - 1) * size;
        List<Object> page = new ArrayList<>();
        for (int i = records.size() - 1 - from; i >= 0 && page.size() < size; i--) page.add(records.get(i));
        return page.isEmpty() ? reply(BrowseEndpoints.EMPTY, key, page) : ok(key, page);
    }

    /** pay/withdraw.json: amount (diamonds), withdrawType 3 WeChat / 2 Alipay, account, firstName. */
    private static Object withdraw(Backend.Req r) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        String type = r.s("withdrawType");
        if (!"2".equals(type) && !"3".equals(type)) return reply("0", "msg", "不支持的提现方式");
        if (r.s("account").isEmpty() || r.s("firstName").isEmpty()) return reply("0", "msg", "请填写收款人姓名和账号");
        int amount;
        try {
            amount = Integer.parseInt(r.s("amount"));
        } catch (NumberFormatException e) {
            return reply("0", "msg", "提现金额不正确");
        }
        if (amount < MINIMUM) return reply("0", "msg", "提现的钻石数量不能少于" + MINIMUM);
        if (amount % STEP != 0) return reply("0", "msg", "提现的钻石数量必须是" + STEP + "的整数倍");
        if (amount > me.diamonds) return reply("0", "msg", "提现的钻石数量超过余额");
        me.diamonds -= amount;
        me.incomeBalance = Math.max(0, me.incomeBalance - amount);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("withdrawBeanAmount", amount);
        rec.put("recordTime", System.currentTimeMillis());
        rec.put("auditStatus", 1); // 1 under review, 2 refused, 3 paid out
        rec.put("withdrawType", type);
        rec.put("account", r.s("account"));
        rec.put("firstName", r.s("firstName"));
        me.withdrawRecords.add(rec);
        return ok("balance", me.diamonds);
    }
}
