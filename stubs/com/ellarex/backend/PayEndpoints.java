/*
 * Stand-in for the app's backend, written for this project: the pay centre's orders (WeChat and Alipay),
 * their confirmation, and sending gifts. An order is credited (diamonds, VIP days, keys) only when the app
 * confirms the payment after the pay SDK reported it paid: the payment report (sys/useractivetag.json,
 * basetag 16) that the app sends on a paid result. The SDKs' own apps and servers are not here.
 */
package com.ellarex.backend;

import com.ellarex.backend.BackendState.User;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ellarex.backend.Backend.APP;
import static com.ellarex.backend.Backend.PAY;
import static com.ellarex.backend.Backend.notLoggedIn;
import static com.ellarex.backend.Backend.ok;
import static com.ellarex.backend.Backend.reply;

public final class PayEndpoints {

    /** An order of the pay centre. */
    static final class Order {
        String orderNo, serviceId, serviceName, price, channel;
        int serviceType;
        long guid, createdAt = System.currentTimeMillis();
        String status = "unpaid"; // unpaid, paid, cancelled
    }

    /** Unpaid orders are cancelled after this (the pay screen says "5分钟内未支付将被取消"). */
    static final long ORDER_LIFETIME_MS = 5 * 60 * 1000L;
    static final String WX_APP_ID = "wx0standin0000000";
    static final String ALIPAY_APP_ID = "2016000000000000";

    final List<Order> orders = new ArrayList<>();
    long nextOrder = 1;

    private PayEndpoints() {
    }

    static void register(Backend b) {
        PayEndpoints p = new PayEndpoints();
        b.on(PAY + "totalPay/getWeixinPayOrder.pay", r -> {
            Object o = p.newOrder(r, "weixin");
            if (!(o instanceof Order)) return o;
            Order order = (Order) o;
            Map<String, String> req = new LinkedHashMap<>();
            req.put("appid", WX_APP_ID);
            req.put("partnerid", "1900000109");
            req.put("prepayid", "wx" + order.orderNo);
            req.put("noncestr", AccountEndpoints.sha1(order.orderNo).substring(0, 32));
            req.put("timestamp", String.valueOf(order.createdAt / 1000));
            req.put("package", "Sign=WXPay");
            // The sign here is an upper-case SHA-1 hex digest of the map's text, made with no key.
            // WeChat Pay instead signs the sorted key=value pairs together with a merchant key,
            // using MD5 or HMAC-SHA256.
            req.put("sign", AccountEndpoints.sha1(req.toString()).toUpperCase());
            return ok("weixinPayOrder", Backend.GSON.toJson(req));
        });
        b.on(PAY + "totalPay/getAlipayOrder.pay", r -> {
            Object o = p.newOrder(r, "alipay");
            if (!(o instanceof Order)) return o;
            Order order = (Order) o;
            String biz = "{\"out_trade_no\":\"" + order.orderNo + "\",\"total_amount\":\"" + order.price
                    + "\",\"subject\":\"" + order.serviceName + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String s = "app_id=" + ALIPAY_APP_ID + "&biz_content=" + java.net.URLEncoder.encode(biz, StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + java.net.URLEncoder.encode(AccountEndpoints.now(), StandardCharsets.UTF_8) + "&version=1.0";
            // The sign here is a SHA-1 hex digest of the order string. For sign_type RSA2, Alipay
            // expects a Base64 RSA signature with SHA-256 made with the merchant's private key.
            return ok("aliPayOrder", s + "&sign=" + AccountEndpoints.sha1(s));
        });
        // The app reports a paid result with tag 16 (WXPayEntryActivity / PayManager): that confirms
        // the latest unpaid order of the user.
        Backend.Handler tags = b.handler(APP + "sys/useractivetag.json");
        b.on(APP + "sys/useractivetag.json", r -> {
            Object out = tags.handle(r);
            User me = r.me();
            if ("16".equals(r.s("basetag")) && me != null) p.confirmLatest(r.state(), me);
            return out;
        });
        b.on(APP + "gift/sendgift.json", PayEndpoints::sendGift);
    }

    /** A new unpaid order of the session user for a price-list entry, or an answer refusing it. */
    private Object newOrder(Backend.Req r, String channel) {
        User me = r.me();
        if (me == null) return notLoggedIn();
        if (!r.s("userId").equals(String.valueOf(me.guid))) return reply("0", "msg", "用户不匹配");
        String id = r.s("serviceId");
        for (Map.Entry<String, List<Map<String, Object>>> e : r.state().seed.payways.entrySet()) {
            for (Map<String, Object> d : e.getValue()) {
                if (id.equals(String.valueOf(d.get("serviceId"))) && "1".equals(String.valueOf(d.get("isvalid")))) {
                    Order o = new Order();
                    o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrder++);
                    o.guid = me.guid;
                    o.serviceId = id;
                    o.serviceType = Integer.parseInt(e.getKey());
                    o.serviceName = String.valueOf(d.get("serviceName"));
                    o.price = String.valueOf(d.get("price"));
                    o.channel = channel;
                    orders.add(o);
                    return o;
                }
            }
        }
        return reply("0", "msg", "没有该服务");
    }

    /** Marks the user's latest unpaid order paid and credits it; expired orders are cancelled. */
    private void confirmLatest(BackendState st, User u) {
        long now = System.currentTimeMillis();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.guid != u.guid || !"unpaid".equals(o.status)) continue;
            if (now - o.createdAt > ORDER_LIFETIME_MS) {
                o.status = "cancelled";
                continue;
            }
            o.status = "paid";
            int n = BackendState.parseInt(o.serviceName, 0);
            if (o.serviceType == 1) {
                u.diamonds += n;
            } else if (o.serviceType == 2) {
                if (u.vipDays != -1) u.vipDays += n;
                Map<String, Object> v = new LinkedHashMap<>();
                v.put("nickName", u.nickName);
                v.put("startTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                v.put("serviceName", o.serviceName);
                st.vipPurchases.add(v);
            } else if (o.serviceType == 3) {
                u.keys += n;
            }
            return;
        }
    }

    /** gift/sendgift.json: the sender pays price x count in diamonds; the receiver earns them. */
    private static Object sendGift(Backend.Req r) {
        BackendState st = r.state();
        User me = r.me();
        if (me == null) return notLoggedIn();
        User to = st.find(r.s("remoteUid"));
        if (to == null || to.guid == me.guid) return reply("0", "msg", "用户不存在");
        if (st.blocked(me, to)) return reply("0", "msg", "对方已将你拉黑");
        Map<String, Object> gift = null;
        for (Map<String, Object> g : st.seed.gifts) if (r.s("giftId").equals(String.valueOf(g.get("giftId")))) gift = g;
        int count = r.i("count", 0);
        if (gift == null || count <= 0) return reply("0", "msg", "礼物不存在");
        int cost = ((Number) gift.get("price")).intValue() * count;
        if (me.diamonds < cost) return ok("beanStatus", -1, "beanCount", me.diamonds);
        giftIncome(me, to, String.valueOf(gift.get("giftId")), count, cost);
        return ok("beanStatus", 1, "beanCount", me.diamonds);
    }

    /** Moves a gift's cost from the sender's diamonds to the receiver's, with the receiver's income record. */
    public static void giftIncome(User from, User to, String giftId, int count, int cost) {
        from.diamonds -= cost;
        from.sendGiftCount += count;
        to.diamonds += cost;
        to.receiveGiftCount += count;
        to.totalIncome += cost;
        to.incomeBalance += cost;
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("addTime", System.currentTimeMillis());
        rec.put("beanAmount", cost);
        rec.put("type", 3); // 1 message, 2 video, 3 gift, 4 voice
        rec.put("giftId", giftId);
        rec.put("quantity", count);
        to.incomeRecords.add(rec);
    }
}
