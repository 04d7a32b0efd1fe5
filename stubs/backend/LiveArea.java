/*
 * Backend stand-in (stands in for the app's server): the calls of live shopping (直播) — the live list by status
 * ("type") and page, the kick check before entering a room, the live's products and a product's detail, the room's
 * sign-in activity and its coupon (taken once per user and live; a second take is refused), the lottery view, live
 * orders (create from a product with a taken coupon, list by status with the counts per status, detail, cancel, which
 * gives the coupon and the goods back; an order takes its goods from the product's stock), the
 * order confirm page with the best coupon, the usable coupons and the pay amount of a chosen coupon, and the live
 * order's payment (the pay-account check before
 * ordering, the pay channels, the pay info of a channel: cash on delivery (HDFK) places the order at once, every
 * other channel hands a charge to the payment SDK's stand-in, which answers unpaid, so the order stays unpaid;
 * the pay status), the customer meeting's flash-sale code check (线下秒杀, a live product), and for the live-room SDK's
 * stand-in the state of a room's live (by the list the live is in: "0" 直播中 DOING, "1" 预告 NOT_START, "2" 回放 END).
 * Seed: "lives" (each with "products", "signIn",
 * "lottery", "kicked"); what users take and order is kept in "liveCoupons", "liveOrders".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public final class LiveArea implements BackendServer.Area {

    public static final String MSG_KICKED = "您已被移出该直播间";
    public static final String MSG_COUPON_TAKEN = "您已领取过该优惠券";
    public static final String MSG_NO_LIVE = "直播不存在";
    public static final String MSG_NO_PRODUCT = "商品不存在";
    public static final String MSG_NO_ORDER = "订单不存在";
    public static final String MSG_COUPON_UNUSABLE = "该优惠券不可用";
    public static final String MSG_PAY_TYPE = "支付方式错误";
    public static final String MSG_SOLD_OUT = "商品已售罄";

    private static final String C = "api/cola/miniPrograms/appLive/client/";
    private static final String O = "api/cola/app/order/appLive/";

    @Override
    public void register(BackendServer server) {
        server.on(C + "list", LiveArea::list);
        server.on(C + "checkKickUser", LiveArea::checkKick);
        server.on(C + "clientProductList", LiveArea::products);
        server.on(C + "productDetail", LiveArea::productDetail);
        server.on(C + "activityView", LiveArea::activityView);
        server.on(C + "signIn", LiveArea::signIn);
        server.on(C + "orderConfirmaPage", LiveArea::orderConfirm);
        server.on(C + "usableCouponList", LiveArea::usableCoupons);
        server.on(C + "selectConpon", LiveArea::selectCoupon);
        server.on("api/cola/app/order/appLive/client/createOrder", LiveArea::createOrder);
        server.on(O + "dsdAppLiveOrderList", LiveArea::orderList);
        server.on(O + "dsdAppLiveOrderDetail", LiveArea::orderDetail);
        server.on("api/cola/app/order/vaiNew/cancel", LiveArea::cancelOrder);
        server.on(C + "nonce", (r, s) -> {
            JsonObject d = new JsonObject();
            d.addProperty("nonce", java.util.UUID.randomUUID().toString());
            return Answers.ok(d);
        });
        server.on("api/cola/app/order/yunst/pay/check", LiveArea::payAccountCheck);
        server.on("api/cola/app/order/getPayTypeConPingPayBrand", LiveArea::payTypes);
        server.on("api/cola/app/order/confirmOrderPayTypePingPayBrand", LiveArea::payInfo);
        server.on("api/cola/app/order/queryOrderPayStatusBrand", LiveArea::payStatus);
        server.onUrl("https://meeting-api.example/customer-meeting/api/order/check", LiveArea::flashSaleCheck);
        server.onUrl("http://roompaas.example/live/status", LiveArea::roomStatus);
    }

    /** The live service of the live-room SDK: the state of the live whose room (liveId) opens. */
    static JsonObject roomStatus(ApiRequest r, Store s) {
        for (JsonElement e : s.array("lives")) {
            if (Store.text(e.getAsJsonObject(), "liveId").equals(r.get("liveId"))) {
                String type = Store.text(e.getAsJsonObject(), "type");
                return Answers.ok(new com.google.gson.JsonPrimitive("1".equals(type) ? "NOT_START" : "2".equals(type) ? "END" : "DOING"));
            }
        }
        return Answers.refused(MSG_NO_LIVE);
    }

    // ------------------------------------------------------------------ lives and products

    static JsonObject list(ApiRequest r, Store s) {
        if (StartArea.caller(r, s) == null) {
            return Answers.loginLost();
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : s.array("lives")) {
            JsonObject live = e.getAsJsonObject();
            if (Store.text(live, "type").equals(r.get("type"))) {
                JsonObject item = live.deepCopy();
                for (String inner : new String[] {"type", "products", "signIn", "lottery", "kicked"}) {
                    item.remove(inner);
                }
                all.add(item);
            }
        }
        return Answers.ok(page(all, r.get("page"), r.get("size")));
    }

    static JsonObject checkKick(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject live = live(s, r.get("id"));
        if (live == null) {
            return Answers.refused(MSG_NO_LIVE);
        }
        return contains(live.getAsJsonArray("kicked"), Store.text(user, "id")) ? Answers.refused(MSG_KICKED) : Answers.ok(null);
    }

    static JsonObject products(ApiRequest r, Store s) {
        JsonObject live = live(s, r.get("id"));
        if (live == null) {
            return Answers.refused(MSG_NO_LIVE);
        }
        return Answers.ok(page(live.getAsJsonArray("products"), r.get("page"), r.get("size")));
    }

    /** The customer meeting's flash-sale code (线下秒杀, promotionId = a live product): on sale and in stock. */
    static JsonObject flashSaleCheck(ApiRequest r, Store s) {
        JsonObject pro = product(s, r.get("promotionId"));
        if (pro == null) {
            return Answers.refused(MSG_NO_PRODUCT);
        }
        return "Y".equals(Store.text(pro, "isSale")) && Integer.parseInt(Store.text(pro, "stock")) > 0
                ? Answers.ok(null) : Answers.refused(MSG_SOLD_OUT);
    }

    static JsonObject productDetail(ApiRequest r, Store s) {
        JsonObject pro = product(s, r.get("id"));
        return pro == null ? Answers.refused(MSG_NO_PRODUCT) : Answers.ok(pro);
    }

    // ------------------------------------------------------------------ sign-in coupon and lottery

    /** type "0": the live's sign-in (its prize coupon); type "1": the lottery with the user's draws left. */
    static JsonObject activityView(ApiRequest r, Store s) {
        JsonObject live = live(s, r.get("id"));
        if (live == null) {
            return Answers.refused(MSG_NO_LIVE);
        }
        JsonObject view = live.getAsJsonObject("1".equals(r.get("type")) ? "lottery" : "signIn").deepCopy();
        view.addProperty("mainInfoId", Store.text(live, "id"));
        return Answers.ok(view);
    }

    /** Takes the sign-in coupon of the live for the caller: once; a second take is refused. */
    static JsonObject signIn(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject live = live(s, r.get("mainInfoId"));
        if (live == null) {
            return Answers.refused(MSG_NO_LIVE);
        }
        JsonObject sign = live.getAsJsonObject("signIn");
        String couponId = Store.text(sign, "couponId");
        synchronized (s) {
            for (JsonElement e : s.array("liveCoupons")) {
                JsonObject c = e.getAsJsonObject();
                if (Store.text(c, "owner").equals(Store.text(user, "id")) && Store.text(c, "couponId").equals(couponId)
                        && Store.text(c, "mainInfoId").equals(Store.text(live, "id"))) {
                    return Answers.refused(MSG_COUPON_TAKEN);
                }
            }
            JsonObject taken = sign.getAsJsonObject("coupon").deepCopy();
            taken.addProperty("owner", Store.text(user, "id"));
            taken.addProperty("couponId", couponId);
            taken.addProperty("mainInfoId", Store.text(live, "id"));
            taken.addProperty("liveName", Store.text(live, "liveName"));
            taken.addProperty("winPrizeId", "W" + (s.array("liveCoupons").size() + 1));
            taken.addProperty("used", false);
            s.array("liveCoupons").add(taken);
        }
        return Answers.ok(null);
    }

    // ------------------------------------------------------------------ order confirm and coupon choice

    /** The caller's untaken-off coupons of the product's live, split into usable for the total and not. */
    static JsonObject usableCoupons(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonArray usable = new JsonArray();
        JsonArray not = new JsonArray();
        BigDecimal total = new BigDecimal(r.first("totalPrice").isEmpty() ? "0" : r.get("totalPrice"));
        for (JsonObject c : coupons(s, user)) {
            if (!Store.text(c, "mainInfoId").equals(r.get("mainInfoId"))) {
                continue;
            }
            JsonObject item = c.deepCopy();
            boolean ok = total.compareTo(new BigDecimal(Store.text(c, "useRuleValue"))) >= 0;
            item.addProperty("isChoose", false);
            item.addProperty("noUseReason", ok ? "" : "未满" + Store.text(c, "useRuleValue") + "元");
            (ok ? usable : not).add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("usableCount", String.valueOf(usable.size()));
        data.addProperty("noUsableCount", String.valueOf(not.size()));
        data.add("usAbleCoupons", usable);
        data.add("noUsAbleCoupons", not);
        return Answers.ok(data);
    }

    /** The pay amount with the chosen coupon (winPrizeId; empty = none). */
    static JsonObject selectCoupon(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        BigDecimal total = new BigDecimal(r.first("totalPrice").isEmpty() ? "0" : r.get("totalPrice"));
        JsonObject data = new JsonObject();
        data.addProperty("payAmount", total.toPlainString());
        data.addProperty("needSubtract", "0");
        if (r.get("winPrizeId").isEmpty()) {
            return Answers.ok(data);
        }
        for (JsonObject c : coupons(s, user)) {
            if (Store.text(c, "winPrizeId").equals(r.get("winPrizeId"))) {
                if (total.compareTo(new BigDecimal(Store.text(c, "useRuleValue"))) < 0) {
                    return Answers.refused(MSG_COUPON_UNUSABLE);
                }
                data.addProperty("couponName", Store.text(c, "title"));
                data.addProperty("coupponId", Store.text(c, "couponId"));
                data.addProperty("winPrizeId", Store.text(c, "winPrizeId"));
                data.addProperty("needSubtract", Store.text(c, "money"));
                data.addProperty("payAmount", total.subtract(new BigDecimal(Store.text(c, "money"))).max(BigDecimal.ZERO).toPlainString());
                return Answers.ok(data);
            }
        }
        return Answers.refused(MSG_COUPON_UNUSABLE);
    }

    /** The confirm page of amt of a product: the caller, the product and the first usable coupon with the amount to pay. */
    static JsonObject orderConfirm(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject pro = product(s, r.first("productId", "id"));
        if (pro == null) {
            return Answers.refused(MSG_NO_PRODUCT);
        }
        String amt = r.first("amt").isEmpty() ? "1" : r.get("amt");
        BigDecimal total = new BigDecimal(Store.text(pro, "currentPrice")).multiply(new BigDecimal(amt));
        JsonObject login = user.getAsJsonObject("login");
        JsonObject data = new JsonObject();
        data.addProperty("customerName", Store.text(login, "name"));
        data.addProperty("linkMan", Store.text(login, "linkMan"));
        data.addProperty("phone", Store.text(user, "mobile"));
        data.addProperty("payAmount", total.setScale(2).toPlainString());
        JsonObject info = new JsonObject();
        info.addProperty("picture", Store.text(pro, "picture"));
        info.addProperty("productName", Store.text(pro, "name"));
        info.addProperty("amt", amt);
        info.addProperty("currentPrice", Store.text(pro, "currentPrice"));
        info.addProperty("totalPrice", total.setScale(2).toPlainString());
        data.add("productInfo", info);
        for (JsonObject c : coupons(s, user)) {
            if (Store.text(c, "mainInfoId").equals(Store.text(pro, "mainInfoId"))
                    && total.compareTo(new BigDecimal(Store.text(c, "useRuleValue"))) >= 0) {
                BigDecimal pay = total.subtract(new BigDecimal(Store.text(c, "money"))).max(BigDecimal.ZERO);
                JsonObject coupon = new JsonObject();
                coupon.addProperty("couponName", Store.text(c, "title"));
                coupon.addProperty("coupponId", Store.text(c, "couponId"));
                coupon.addProperty("winPrizeId", Store.text(c, "winPrizeId"));
                coupon.addProperty("needSubtract", Store.text(c, "money"));
                coupon.addProperty("payAmount", pay.setScale(2).toPlainString());
                data.add("couponInfo", coupon);
                data.addProperty("payAmount", pay.setScale(2).toPlainString());
                break;
            }
        }
        data.add("addressInfo", new JsonArray());
        return Answers.ok(data);
    }

    /** The caller's taken coupons that are neither used nor expired. */
    private static java.util.List<JsonObject> coupons(Store s, JsonObject user) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        String now = WalletArea.now();
        for (JsonElement e : s.array("liveCoupons")) {
            JsonObject c = e.getAsJsonObject();
            if (Store.text(c, "owner").equals(Store.text(user, "id")) && !c.get("used").getAsBoolean()
                    && Store.text(c, "deadTime").compareTo(now) >= 0) {
                list.add(c);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ orders

    /** Creates a live order (待付款) of amt of a product; a taken, unused coupon of the same live takes its money off. */
    static JsonObject createOrder(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject pro = product(s, r.first("productId", "pro_id", "id"));
        if (pro == null) {
            return Answers.refused(MSG_NO_PRODUCT);
        }
        BigDecimal amt = new BigDecimal(r.first("amt").isEmpty() ? "1" : r.get("amt"));
        BigDecimal total = new BigDecimal(Store.text(pro, "currentPrice")).multiply(amt);
        BigDecimal pay = total;
        synchronized (s) {
            if (!r.get("winPrizeId").isEmpty()) {
                JsonObject coupon = null;
                for (JsonElement e : s.array("liveCoupons")) {
                    JsonObject c = e.getAsJsonObject();
                    if (Store.text(c, "winPrizeId").equals(r.get("winPrizeId")) && Store.text(c, "owner").equals(Store.text(user, "id"))) {
                        coupon = c;
                    }
                }
                if (coupon == null || coupon.get("used").getAsBoolean()
                        || !Store.text(coupon, "mainInfoId").equals(Store.text(pro, "mainInfoId"))
                        || total.compareTo(new BigDecimal(Store.text(coupon, "useRuleValue"))) < 0) {
                    return Answers.refused(MSG_COUPON_UNUSABLE);
                }
                coupon.addProperty("used", true);
                pay = total.subtract(new BigDecimal(Store.text(coupon, "money"))).max(BigDecimal.ZERO);
            }
            JsonObject login = user.getAsJsonObject("login");
            JsonObject order = new JsonObject();
            order.addProperty("id", "LIVE" + (10001 + s.array("liveOrders").size()));
            order.addProperty("owner", Store.text(user, "id"));
            order.addProperty("customerId", Store.text(user, "userName"));
            order.addProperty("customerName", Store.text(login, "name"));
            order.addProperty("linkMan", Store.text(login, "linkMan"));
            order.addProperty("mobile", Store.text(user, "mobile"));
            order.addProperty("address", Store.text(user, "address"));
            order.addProperty("status", "DFK");
            order.addProperty("payStatus", "0");
            order.addProperty("picture", Store.text(pro, "picture"));
            order.addProperty("amt", amt.toPlainString());
            order.addProperty("totalPrice", total.setScale(2).toPlainString());
            order.addProperty("payPrice", pay.setScale(2).toPlainString());
            order.addProperty("remark", r.get("remark"));
            order.addProperty("winPrizeId", r.get("winPrizeId"));
            order.addProperty("productId", Store.text(pro, "id"));
            pro.addProperty("stock", new BigDecimal(Store.text(pro, "stock")).subtract(amt).toPlainString()); // the order takes its goods
            order.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            order.addProperty("countdownTime", String.valueOf(System.currentTimeMillis() + PAY_MINUTES * 60000L));
            JsonObject livePro = new JsonObject();
            livePro.addProperty("name", Store.text(pro, "name"));
            livePro.addProperty("picture", Store.text(pro, "picture"));
            livePro.addProperty("proType", Store.text(pro, "type"));
            livePro.addProperty("price", Store.text(pro, "currentPrice"));
            livePro.addProperty("amt", amt.toPlainString());
            livePro.add("productList", new JsonArray());
            order.add("livePro", livePro);
            s.array("liveOrders").add(order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", Store.text(order, "id"));
            data.addProperty("amt", amt.toPlainString());
            data.addProperty("total", Store.text(order, "payPrice"));
            data.addProperty("countdownTime", Store.text(order, "countdownTime"));
            data.addProperty("paySource", PAY_SOURCE);
            data.addProperty("payBalance", "0.00");
            data.add("payTypeList", payTypeList());
            return Answers.ok(data);
        }
    }

    /** The caller's live orders of one status ("ALL" = all), paged, with the count per status. */
    static JsonObject orderList(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject num = new JsonObject();
        for (String st : new String[] {"ALL", "DFK", "ZBZ", "YWC", "YQX"}) {
            num.addProperty(st, 0);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.array("liveOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (!Store.text(o, "owner").equals(Store.text(user, "id"))) {
                continue;
            }
            num.addProperty("ALL", num.get("ALL").getAsInt() + 1);
            num.addProperty(Store.text(o, "status"), num.get(Store.text(o, "status")).getAsInt() + 1);
            if (r.get("status").isEmpty() || "ALL".equals(r.get("status")) || Store.text(o, "status").equals(r.get("status"))) {
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("orderStatusAndNum", num);
        data.add("list", page(list, r.get("page"), r.get("pageSize")));
        return Answers.ok(data);
    }

    static JsonObject orderDetail(ApiRequest r, Store s) {
        JsonObject o = order(r, s);
        return o == null ? Answers.refused(MSG_NO_ORDER) : Answers.ok(o);
    }

    /** Cancels the caller's live order while unpaid or 准备中 (the list offers 取消 on both), giving back its goods and coupon. */
    static JsonObject cancelOrder(ApiRequest r, Store s) {
        JsonObject o = order(r, s);
        if (o == null || !("DFK".equals(Store.text(o, "status")) || "ZBZ".equals(Store.text(o, "status")))) {
            return Answers.refused(MSG_NO_ORDER);
        }
        o.addProperty("status", "YQX");
        JsonObject pro = product(s, Store.text(o, "productId")); // its goods and the coupon it used come back
        pro.addProperty("stock", new BigDecimal(Store.text(pro, "stock")).add(new BigDecimal(Store.text(o, "amt"))).toPlainString());
        for (JsonElement e : s.array("liveCoupons")) {
            if (Store.text(e.getAsJsonObject(), "winPrizeId").equals(Store.text(o, "winPrizeId"))) {
                e.getAsJsonObject().addProperty("used", false);
            }
        }
        return Answers.ok(null);
    }

    // ------------------------------------------------------------------ payment

    /** How long a live order waits for its payment. */
    static final int PAY_MINUTES = 30;
    /** The live orders are paid through the payment SDK (Ping++); its stand-in answers unpaid. */
    static final String PAY_SOURCE = "PINGPAY";

    private static JsonArray payTypeList() {
        JsonArray types = new JsonArray();
        types.add(ShopArea.payType("ALIPAY", "支付宝支付"));
        types.add(ShopArea.payType("WEIXIN", "微信支付"));
        types.add(ShopArea.payType("HDFK", "货到付款"));
        return types;
    }

    /** The caller's pay account (TongLian) before a live order: opened. */
    static JsonObject payAccountCheck(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject d = new JsonObject();
        d.addProperty("bizUserId", Store.text(user, "id"));
        return Answers.ok(d);
    }

    /** The pay channels of an unpaid live order, with the time left in ms. */
    static JsonObject payTypes(ApiRequest r, Store s) {
        JsonObject o = order(r, s);
        if (o == null || !"DFK".equals(Store.text(o, "status"))) {
            return Answers.refused(MSG_NO_ORDER);
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", Store.text(o, "payPrice"));
        d.addProperty("balance", "0.00");
        d.addProperty("paySource", PAY_SOURCE);
        d.addProperty("remainingTime", String.valueOf(Math.max(0, Long.parseLong(Store.text(o, "countdownTime")) - System.currentTimeMillis())));
        d.add("payTypeList", payTypeList());
        return Answers.ok(d);
    }

    /** Pays an unpaid live order: HDFK places it (准备中); another channel gets a charge for the payment SDK. */
    static JsonObject payInfo(ApiRequest r, Store s) {
        JsonObject o = order(r, s);
        if (o == null || !"DFK".equals(Store.text(o, "status"))) {
            return Answers.refused(MSG_NO_ORDER);
        }
        String type = r.get("payType");
        boolean known = false;
        for (JsonElement t : payTypeList()) {
            known |= Store.text(t.getAsJsonObject(), "key").equals(type);
        }
        if (!known) {
            return Answers.refused(MSG_PAY_TYPE);
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderId", Store.text(o, "id"));
        d.addProperty("payType", type);
        if ("HDFK".equals(type)) {
            o.addProperty("payType", type);
            o.addProperty("status", "ZBZ");
        } else if ("ALIPAY".equals(type)) {
            d.add("pingPayInfo", ShopArea.charge(Store.text(o, "id"), Store.text(o, "payPrice")));
        } else {
            // A real Ping++ charge is created by Ping++ and carries the credential that the client
            // SDK needs to open the WeChat payment. This one is built here instead: it has no
            // credential, its id is made from the order id, and paid is always false.
            JsonObject charge = new JsonObject();
            charge.addProperty("object", "charge");
            charge.addProperty("id", "ch_" + Store.text(o, "id"));
            charge.addProperty("orderNo", Store.text(o, "id"));
            charge.addProperty("channel", "wx");
            charge.addProperty("amount", new BigDecimal(Store.text(o, "payPrice")).movePointRight(2).intValue());
            charge.addProperty("currency", "cny");
            charge.addProperty("paid", false);
            d.add("pingPayInfo", charge);
        }
        return Answers.ok(d);
    }

    /** The pay status of a live order: "1" paid, "0" not paid. */
    static JsonObject payStatus(ApiRequest r, Store s) {
        JsonObject o = order(r, s);
        if (o == null) {
            return Answers.refused(MSG_NO_ORDER);
        }
        JsonObject d = new JsonObject();
        d.addProperty("STATUS", "1".equals(Store.text(o, "payStatus")) ? "1" : "0");
        return Answers.ok(d);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject order(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        for (JsonElement e : s.array("liveOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (user != null && Store.text(o, "id").equals(r.first("orderId", "id")) && Store.text(o, "owner").equals(Store.text(user, "id"))) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject live(Store s, String id) {
        for (JsonElement e : s.array("lives")) {
            if (Store.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject product(Store s, String id) {
        for (JsonElement e : s.array("lives")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("products")) {
                if (Store.text(p.getAsJsonObject(), "id").equals(id)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Page (from 1) of the list; a missing page or size gives the whole list. */
    private static JsonArray page(JsonArray all, String page, String size) {
        if (page.isEmpty() || size.isEmpty()) {
            return all;
        }
        int p = (int) Double.parseDouble(page);
        int n = (int) Double.parseDouble(size);
        JsonArray out = new JsonArray();
        for (int i = (p - 1) * n; i < Math.min(all.size(), p * n); i++) {
            out.add(all.get(i));
        }
        return out;
    }

}
