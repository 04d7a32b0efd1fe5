/*
 * Backend stand-in (stands in for the app's server): the order-receiving tab (收单). The seed's "orders" belong to
 * a merchant ("owner" = user id) and are of one kind: "odp" (可乐GO/business orders, status DJD 待接单, DFH 待发货,
 * PSZ 配送中, YWC 已完成, YQX 已取消; the ODP lists' DQR 待确认 and LSDD 历史订单), "dtc" (new DSD orders, orderStatus 12 待接单, 13 待发货, 14 配送中,
 * 15 已完成, 16 已取消), "klh" (consumer home delivery, orderStatus DQD 待抢单, DPS 待配送, PSZ 配送中, YWC 已完成,
 * YQX 已取消, YJS 已拒收) and "ptdd" (platform orders, DJD/DFH/PSZ/YWC/YQX, legacy requests). Lists filter by status, the actions
 * move an order only from the states the app offers them in, and each move is written to the order's log.
 * The home-delivery agreement (KLH) counts as signed once a signature picture was submitted for it (seed: the user's
 * homeDeliverySigned); its status names the stand-in's page that opens for signing. A consumer order carries the status
 * text and instructions of its state (seed klhStatusTexts) and the pictures of its goods, which the stand-in serves.
 * Collecting payment: in cash (finish) the order is paid (现金); the pay link answers unpaid (the payment stand-in
 * never pays).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class OrdersArea implements BackendServer.Area {

    public static final String MSG_DONE = "操作成功";
    public static final String MSG_STATE_CHANGED = "订单状态已变更，请刷新后重试";
    public static final String MSG_NO_ORDER = "订单不存在";
    public static final String MSG_WRONG_CODE = "收货验证码错误";
    public static final String MSG_NOT_PAID = "客户尚未完成付款";
    public static final String MSG_NO_REASON = "请填写拒单原因";
    public static final String MSG_NO_SIGNATURE = "请先签名";

    /** Allowed moves per kind: "from>to" with the log text of the move. */
    private static final Map<String, String> MOVES = new HashMap<>();

    static {
        move("odp", "DJD", "DFH", "商家已接单");
        move("odp", "DJD", "YQX", "商家已拒单");
        move("odp", "DFH", "PSZ", "商家已发货");
        move("odp", "PSZ", "DFH", "商家已撤回发货");
        move("odp", "PSZ", "YWC", "订单已完成");
        move("ptdd", "DJD", "DFH", "商家已接单");
        move("ptdd", "DJD", "YQX", "商家已取消");
        move("ptdd", "DFH", "YQX", "商家已取消");
        move("ptdd", "DFH", "PSZ", "商家已发货");
        move("ptdd", "PSZ", "YWC", "订单已完成");
        move("dtc", "12", "13", "商家已接单");
        move("dtc", "13", "14", "商家开始配送");
        move("dtc", "14", "15", "配送完成");
        move("dtc", "12", "16", "商家已取消");
        move("dtc", "13", "16", "商家已取消");
        move("klh", "DQD", "DPS", "配送员已抢单");
        move("klh", "DQD", "DQD", "配送员已放弃抢单");
        move("klh", "PSZ", "YJS", "顾客已拒收");
        move("klh", "DPS", "PSZ", "开始配送");
        move("klh", "DPS", "YQX", "商家已取消");
        move("klh", "PSZ", "YWC", "已送达");
    }

    private static void move(String kind, String from, String to, String log) {
        MOVES.put(kind + ":" + from + ">" + to, log);
    }

    @Override
    public void register(BackendServer server) {
        // 可乐GO / business orders (ODP)
        server.on("api/cola/app/order/odp/orderList", (r, s) -> list(r, s, "odp", r.get("status")));
        server.on("api/cola/app/order/odp/orderDetail", (r, s) -> withOrder(r, s, "odp", r.get("id"), o -> {
            JsonObject d = o.deepCopy();
            d.addProperty("payStatus", payStatusCode(o));
            if (!d.has("totleProAmt") && d.has("detailList")) {
                // the detail's footer: pieces and volume (totalVigour) of its lines
                long pieces = 0, vigour = 0;
                for (JsonElement e : d.getAsJsonArray("detailList")) {
                    pieces += ClerkArea.number(Store.text(e.getAsJsonObject(), "amt"), 0);
                    vigour += ClerkArea.number(Store.text(e.getAsJsonObject(), "totalVigour"), 0);
                }
                d.addProperty("totleProAmt", String.valueOf(pieces));
                d.addProperty("totleVigour", String.valueOf(vigour));
            }
            return Answers.ok(d);
        }));
        server.on("api/cola/app/order/odp/orderLog", (r, s) -> withOrder(r, s, "odp", r.get("id"), o -> Answers.ok(o.get("log"))));
        server.on("api/cola/app/order/odpUpdateOrderStatu", (r, s) -> change(r, s, "odp", r.get("id"), r.get("status")));
        server.on("api/legacy/up_order", (r, s) -> legacy(change(r, s, "odp", r.get("id"), r.get("status"))));
        server.on("api/legacy/ord_list", (r, s) -> legacy(list(r, s, "odp", r.get("status"))));
        server.on("api/legacy/ord_detail", (r, s) -> legacy(withCaller(r, s, u -> {
            JsonObject own = ShopArea.odpDetail(s, u, r.first("ordId", "id"));
            return own != null ? Answers.ok(own) : withOrder(r, s, "odp", r.first("ordId", "id"), o -> Answers.ok(odpDetail(o)));
        })));
        server.on("api/cola/app/order/timeliness", (r, s) -> Answers.ok(Store.text(s.data, "orderConfirmHours")));
        server.on("api/cola/app/order/getOrderNum", (r, s) -> counts(r, s, "ptdd", "DJD", "DFH", "PSZ"));
        // collecting payment (PsFinishFragment, pay links)
        server.on("api/cola/app/order/odp/clerk/settlement", OrdersArea::settlement);
        server.on("api/legacy/settlement", (r, s) -> legacy(settlement(r, s)));
        server.on("api/cola/app/order/odpFinish", OrdersArea::finish);
        server.on("api/legacy/pay_status", (r, s) -> legacy(withOrder(r, s, "odp", r.get("id"), o ->
                "已付款".equals(Store.text(o, "payStatus")) ? change(r, s, "odp", r.get("id"), "YWC") : notPaid())));
        server.on("api/cola/app/order/boss/finish/pay/link", OrdersArea::payLink);
        server.on("api/cola/app/order/boss/finish/order/status", OrdersArea::payLinkStatus);
        // platform orders (PTDD), legacy stack
        // every reader of the platform list (its four pages, the print list) reads "data" only
        server.on("api/legacy/ptdd_order_list", (r, s) -> list(r, s, "ptdd", r.get("status")));
        server.on("api/legacy/ptdd_order_detail", (r, s) -> legacy(withOrder(r, s, "ptdd", r.first("id", "orderId"), o -> Answers.ok(o))));
        server.on("api/legacy/ptdd_order_accept", (r, s) -> legacy(change(r, s, "ptdd", r.first("id", "orderId"), "DFH")));
        server.on("api/legacy/ptdd_order_deliver_yun_cang_check", (r, s) -> legacy(withOrder(r, s, "ptdd", r.first("id", "orderId"),
                o -> Answers.ok(Boolean.valueOf(Store.text(o, "cloudWarehouse"))))));
        server.on("api/legacy/ptdd_order_deliver", (r, s) -> legacy(change(r, s, "ptdd", r.first("id", "orderId"), "PSZ")));
        server.on("api/legacy/ptdd_order_finish", (r, s) -> legacy(change(r, s, "ptdd", r.first("id", "orderId"), "YWC")));
        server.on("api/legacy/ptdd_order_cancel", (r, s) -> legacy(change(r, s, "ptdd", r.first("id", "orderId"), "YQX")));
        server.on("api/cola/app/order/acceptV1", OrdersArea::batchAccept);
        // new DSD orders (DTC)
        server.on("appApi/dtcOrder/odpOrderList", (r, s) -> list(r, s, "dtc", r.get("orderStatus")));
        // a DTC order the area does not hold may be a restock order's (a back order names it): answered from that one
        server.on("appApi/dtcOrder/odpOrderDetail", (r, s) -> withCaller(r, s, u -> {
            JsonObject order = order(s, u, "dtc", r.get("orderCode"));
            if (order == null) {
                order = RestockArea.restockedOrder(s, u, r.get("orderCode"));
            }
            return order == null ? Answers.refused(MSG_NO_ORDER) : Answers.ok(order);
        }));
        server.on("appApi/dtcOrder/odpReceiveOrder", (r, s) -> change(r, s, "dtc", r.get("orderCode"), "13"));
        server.on("appApi/dtcOrder/odpDistributionOrder", (r, s) -> change(r, s, "dtc", r.get("orderCode"), "14"));
        server.on("appApi/dtcOrder/odpFinishDeliveryOrder", (r, s) -> change(r, s, "dtc", r.get("orderCode"), "15"));
        server.on("appApi/dtcOrder/odpCancelOrder", (r, s) -> change(r, s, "dtc", r.get("orderCode"), "16"));
        // consumer home-delivery orders (KLH)
        server.on("api/cola/home-distr/order/list", (r, s) -> list(r, s, "klh", r.get("orderStatus")));
        server.on("api/cola/home-distr/order/details", (r, s) -> withOrder(r, s, "klh", r.get("orderCode"), o -> Answers.ok(o)));
        server.on("api/cola/home-distr/order/order/log", (r, s) -> withOrder(r, s, "klh", r.get("orderCode"), o -> Answers.ok(deliveryLog(s, o))));
        // a grab keeps the delivery person chosen for it
        server.on("api/cola/home-distr/order/rob", (r, s) -> {
            JsonObject a = change(r, s, "klh", r.get("orderCode"), "DPS");
            return "0".equals(Store.text(a, "code")) ? changeDeliveryPerson(r, s) : a;
        });
        server.on("api/cola/home-distr/order/surrender", (r, s) -> change(r, s, "klh", r.get("orderCode"), "DQD"));
        server.on("api/cola/home-distr/order/rejection", (r, s) -> r.get("rejectionReason").isEmpty()
                ? Answers.refused(MSG_NO_REASON) : change(r, s, "klh", r.get("orderCode"), "YJS"));
        server.on("api/cola/home-distr/order/update/orderStatus", (r, s) -> change(r, s, "klh", r.get("orderCode"), r.get("orderStatus")));
        server.onFiles("files/goods/", (name, s) -> TasksArea.seedFile("files/goods", name));
        server.on("api/cola/home-distr/order/distr/list", (r, s) -> withCaller(r, s, u -> Answers.ok(s.array("deliveryPersons"))));
        server.on("api/cola/home-distr/order/update/distrPer", OrdersArea::changeDeliveryPerson);
        server.on("api/cola/home-distr/agreement/signAnAgreement/status", (r, s) -> withCaller(r, s, u -> {
            JsonObject d = new JsonObject();
            d.addProperty("status", Store.text(u, "homeDeliverySigned").isEmpty() ? "0" : "1");
            d.addProperty("H5url", s.baseUrl + "homeDelivery/agreement");
            return Answers.ok(d);
        }));
        // the page the app opens (协议签署) to sign the home-delivery agreement
        server.onFiles("homeDelivery/agreement", (rest, s) ->
                "<html><body>快乐会乐送到家协议（演示后台）</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.on("api/cola/home-distr/agreement/signAnAgreement", (r, s) -> withCaller(r, s, u -> {
            if (r.get("signUrl").isEmpty()) {
                return Answers.refused(MSG_NO_SIGNATURE);
            }
            u.addProperty("homeDeliverySigned", r.get("signUrl"));
            JsonObject a = Answers.ok(null);
            a.addProperty("message", MSG_DONE);
            return a;
        }));
        // ConsumerOrderReddotRespEntity reads the counts by the states' upper-case names
        server.on("api/cola/home-distr/order/orderStatus/num", (r, s) -> counts(r, s, "klh", "DQD", "DPS", "PSZ", "YWC", "YQX", "YJS"));
    }

    // ------------------------------------------------------------------ handlers

    interface OrderAnswer {
        JsonObject of(JsonObject order);
    }

    interface UserAnswer {
        JsonObject of(JsonObject user);
    }

    static JsonObject withCaller(ApiRequest r, Store s, UserAnswer answer) {
        JsonObject user = StartArea.caller(r, s);
        return user == null ? Answers.loginLost() : answer.of(user);
    }

    static JsonObject withOrder(ApiRequest r, Store s, String kind, String id, OrderAnswer answer) {
        return withCaller(r, s, u -> {
            JsonObject order = stamped(order(s, u, kind, id));
            return order == null ? Answers.refused(MSG_NO_ORDER) : answer.of(order);
        });
    }

    /** The caller's orders of a kind in a status (all when the status is empty) and with the search word (keywords) in their customer or number (with gsbType: those rebated, GSB统计's 关联订单), newest first, one page. */
    static JsonObject list(ApiRequest r, Store s, String kind, String status) {
        return withCaller(r, s, u -> {
            int page = ClerkArea.number(r.first("page", "pageNum"), 1), size = ClerkArea.number(r.first("pageSize", "size"), 20);
            int days = ClerkArea.number(r.get("timeNum"), 0);
            String word = r.get("keywords").trim(), gsbType = r.get("gsbType");
            // the ODP lists of 我的订单 (DQR, LSDD) hold the shop's own orders too
            JsonArray all = "odp".equals(kind) ? ShopArea.odpRows(s, u, status) : new JsonArray();
            for (JsonElement e : s.array("orders")) {
                JsonObject o = stamped(e.getAsJsonObject());
                if (mine(o, u, kind) && (status.isEmpty() || status.equals(state(o))) && (days <= 0 || ageDays(o) < days)
                        && (word.isEmpty() || Store.text(o, "cusName").contains(word) || Store.text(o, "orderNum").contains(word))
                        && (gsbType.isEmpty() || rebated(s, u, o, gsbType, r.get("sFinishTime"), r.get("eFinishTime")))) {
                    if ("DQR".equals(status) || "LSDD".equals(status)) {
                        // the ODP lists' rows read their status as text, as the shop's own rows above have it
                        o = o.deepCopy();
                        o.addProperty("status", Store.text(o, "statusName"));
                    }
                    all.add(o);
                }
            }
            JsonArray pageList = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                pageList.add(all.get(i));
            }
            return Answers.ok(pageList);
        });
    }

    /** 关联订单 of GSB统计: a finished order (YWC) of the days from..to on which the user used a rebate of the type (M/P). */
    static boolean rebated(Store s, JsonObject u, JsonObject o, String type, String from, String to) {
        String day = ClerkOrdersArea.finished(o);
        day = day.length() < 10 ? "" : day.substring(0, 10);
        if (!"YWC".equals(state(o)) || day.isEmpty() || day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) {
            return false;
        }
        for (JsonElement e : TasksArea.mine(s, "rebates", u)) {
            JsonObject rebate = e.getAsJsonObject();
            for (JsonElement use : rebate.getAsJsonArray("uses")) {
                if (type.equals(Store.text(rebate, "tpType")) && Store.text(o, "orderNum").equals(Store.text(use.getAsJsonObject(), "orderNo"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Moves an order to a state, if the app offers that move from its present state. */
    static JsonObject change(ApiRequest r, Store s, String kind, String id, String to) {
        return withOrder(r, s, kind, id, o -> {
            synchronized (s) {
                String log = MOVES.get(kind + ":" + state(o) + ">" + to);
                if (log == null) {
                    return Answers.refused(MSG_STATE_CHANGED);
                }
                o.addProperty(stateField(kind), to);
                if ("odp".equals(kind) || "ptdd".equals(kind)) {
                    o.addProperty("statusName", Store.text(s.object("statusNames"), to));
                }
                if ("dtc".equals(kind) && !o.has("backOrderType")) {
                    o.addProperty("backOrderType", "1"); // no back order yet (the stock back sets "2")
                }
                if ("klh".equals(kind)) {
                    JsonObject text = s.object("klhStatusTexts").getAsJsonObject(to);
                    o.addProperty("orderStatusText", Store.text(text, "orderStatusText"));
                    o.addProperty("instructions", Store.text(text, "instructions"));
                }
                if (!o.has("log")) {
                    o.add("log", new JsonArray());
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("name", log);
                entry.addProperty("time", WalletArea.now());
                o.getAsJsonArray("log").add(entry);
            }
            JsonObject a = Answers.ok(null);
            a.addProperty("message", MSG_DONE);
            return a;
        });
    }

    /** KlhDeliveryOrderWlIngoLogsRespEntity.data: a consumer order's log, newest first, each line its time and text. */
    static JsonArray deliveryLog(Store s, JsonObject o) {
        JsonArray lines = new JsonArray();
        synchronized (s) {
            JsonArray log = o.has("log") ? o.getAsJsonArray("log") : new JsonArray();
            for (int i = log.size() - 1; i >= 0; i--) {
                JsonObject line = new JsonObject();
                line.addProperty("createTime", Store.text(log.get(i).getAsJsonObject(), "time"));
                line.addProperty("message", Store.text(log.get(i).getAsJsonObject(), "name"));
                lines.add(line);
            }
        }
        return lines;
    }

    static JsonObject counts(ApiRequest r, Store s, String kind, String... states) {
        return withCaller(r, s, u -> {
            JsonObject d = new JsonObject();
            for (String state : states) {
                int n = 0;
                for (JsonElement e : s.array("orders")) {
                    if (mine(e.getAsJsonObject(), u, kind) && state.equals(state(e.getAsJsonObject()))) {
                        n++;
                    }
                }
                d.addProperty(state, String.valueOf(n));
            }
            return Answers.ok(d);
        });
    }

    /** SettlementEntity.Settlement: what to collect for an order in delivery, and the ways to collect it. */
    static JsonObject settlement(ApiRequest r, Store s) {
        return withOrder(r, s, "odp", r.get("id"), o -> {
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.text(o, "id"));
            d.addProperty("customerName", Store.text(o, "cusName"));
            d.addProperty("totlePrice", Store.text(o, "totlePrice"));
            d.addProperty("payPrice", Store.text(o, "payPrice"));
            d.addProperty("payType", Store.text(o, "payType"));
            d.addProperty("falg", Store.text(o, "receiveCode").isEmpty() ? "0" : "1");
            d.add("payModeList", s.array("payModes"));
            return Answers.ok(d);
        });
    }

    /**
     * Finishing an order in delivery, its payment collected in cash (the scan pay types go by pay link); an order with
     * a receiving code needs that code. The order is then paid, by the cash pay mode (type XJ of the seed's payModes).
     */
    static JsonObject finish(ApiRequest r, Store s) {
        return withOrder(r, s, "odp", r.get("orderId"), o -> {
            String code = Store.text(o, "receiveCode");
            if (!code.isEmpty() && !code.equals(r.get("identifyingCode"))) {
                return Answers.refused(MSG_WRONG_CODE);
            }
            JsonObject a = change(r, s, "odp", r.get("orderId"), "YWC");
            if ("0".equals(Store.text(a, "code"))) {
                synchronized (s) {
                    o.addProperty("payStatus", "已付款");
                    for (JsonElement e : s.array("payModes")) {
                        if ("XJ".equals(Store.text(e.getAsJsonObject(), "type"))) {
                            o.addProperty("payName", Store.text(e.getAsJsonObject(), "name"));
                        }
                    }
                }
            }
            return a;
        });
    }

    static JsonObject payLink(ApiRequest r, Store s) {
        return withOrder(r, s, "odp", r.get("orderId"), o -> {
            JsonObject d = new JsonObject();
            String id = "PL" + Store.text(o, "id") + "-" + System.nanoTime();
            d.addProperty("id", id);
            d.addProperty("type", r.get("payType"));
            d.addProperty("amount", Store.text(o, "payPrice"));
            d.addProperty("orderStatus", "DZF");
            d.addProperty("payInfo", s.baseUrl + "pay/link/" + id);
            return Answers.ok(d);
        });
    }

    static JsonObject payLinkStatus(ApiRequest r, Store s) {
        return withOrder(r, s, "odp", r.get("orderId"), o -> {
            String id = r.get("orderConsumeApplyId");
            JsonObject d = new JsonObject();
            d.addProperty("id", id);
            d.addProperty("orderStatus", "DZF");
            return Answers.ok(d);
        });
    }

    /** Accepts several platform orders at once (orderIds: a list or comma-separated); answers the ones accepted. */
    static JsonObject batchAccept(ApiRequest r, Store s) {
        Object ids = r.params.get("orderIds") != null ? r.params.get("orderIds") : r.params.get("ids");
        JsonArray accepted = new JsonArray();
        if (ids != null) {
            for (String id : String.valueOf(ids).replaceAll("[\\[\\]\\s\"]", "").split(",")) {
                if (change(r, s, "ptdd", id, "DFH").get("code").getAsString().equals("0")) {
                    accepted.add(order(s, StartArea.caller(r, s), "ptdd", id));
                }
            }
        }
        JsonObject a = withCaller(r, s, u -> Answers.ok(accepted));
        if (a.has("data")) {
            a.addProperty("message", accepted.size() == 0 ? MSG_STATE_CHANGED : MSG_DONE);
        }
        return a;
    }

    static JsonObject changeDeliveryPerson(ApiRequest r, Store s) {
        return withOrder(r, s, "klh", r.get("orderCode"), o -> {
            JsonObject relation = o.getAsJsonObject("orderColaRelation");
            for (JsonObject target : new JsonObject[]{o, relation}) {
                if (target != null) {
                    target.addProperty("distrPerCode", r.get("distrPerCode"));
                    target.addProperty("distrPerName", r.get("distrPerName"));
                    target.addProperty("distrPerPhone", r.get("distrPerPhone"));
                }
            }
            JsonObject a = Answers.ok(null);
            a.addProperty("message", MSG_DONE);
            return a;
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The legacy stack reads success "1" and the result field. */
    static JsonObject legacy(JsonObject answer) {
        if (answer.has("data")) {
            answer.add("result", answer.get("data"));
        }
        return answer;
    }

    /** The order's pay state as the order details read it: YFK 已付款, DFK not yet. */
    static String payStatusCode(JsonObject order) {
        return "已付款".equals(Store.text(order, "payStatus")) ? "YFK" : "DFK";
    }

    static JsonObject notPaid() {
        JsonObject a = Answers.refused(MSG_NOT_PAID);
        a.addProperty("success", "5");
        return a;
    }

    static JsonObject order(Store s, JsonObject user, String kind, String id) {
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (mine(o, user, kind) && !id.isEmpty() && (id.equals(Store.text(o, "id")) || id.equals(Store.text(o, "orderCode"))
                    || id.equals(Store.text(o, "orderNum")))) {
                return o;
            }
        }
        return null;
    }

    /**
     * ODP and platform orders carry their time as epoch milliseconds (the seed's createTime, or ageDays days before now), and their
     * lines also as "orderDetailDtos", the name the order lists read them under (printing).
     */
    /** OdpOrderDetailEntity.OdpOrderDetail of a seed order: its status as text, its goods lines (unit as vrkme, total as totalPrice) and its time. */
    static JsonObject odpDetail(JsonObject order) {
        JsonObject d = order.deepCopy();
        d.addProperty("status", Store.text(d, "statusName"));
        for (JsonElement e : d.getAsJsonArray("detailList")) {
            e.getAsJsonObject().addProperty("vrkme", Store.text(e.getAsJsonObject(), "unit"));
            e.getAsJsonObject().addProperty("totalPrice", Store.text(e.getAsJsonObject(), "totalprice"));
        }
        d.add("details", d.get("detailList"));
        d.addProperty("subTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(Store.text(d, "createTime")))));
        return d;
    }

    static JsonObject stamped(JsonObject order) {
        String kind = Store.text(order, "kind");
        if (order != null && ("odp".equals(kind) || "ptdd".equals(kind)) && !order.has("updateTime")) {
            String time = order.has("createTime") ? Store.text(order, "createTime") : String.valueOf(System.currentTimeMillis() - ageDays(order) * 86400000L);
            order.addProperty("createTime", time);
            order.addProperty("updateTime", time);
            if (order.has("detailList") && !order.has("orderDetailDtos")) {
                order.add("orderDetailDtos", order.get("detailList"));
            }
            // the print list's rows (OrderBatchPrintRespEntity) read the customer's phone as linkMobile
            if (order.has("mobile") && !order.has("linkMobile")) {
                order.add("linkMobile", order.get("mobile"));
            }
        }
        return order;
    }

    /** The merchant's own orders; a clerk's consumer orders are those it delivers (distrPerCode its smallId). */
    static boolean mine(JsonObject order, JsonObject user, String kind) {
        return user != null && kind.equals(Store.text(order, "kind")) && (Store.text(order, "owner").equals(Store.text(user, "id"))
                || "klh".equals(kind) && !ClerkArea.smallId(user).isEmpty() && ClerkArea.smallId(user).equals(Store.text(order, "distrPerCode")));
    }

    static String stateField(String kind) {
        return "odp".equals(kind) || "ptdd".equals(kind) ? "status" : "orderStatus";
    }

    static String state(JsonObject order) {
        return Store.text(order, stateField(Store.text(order, "kind")));
    }

    /** Whole days since the order's createTime (epoch ms); before it has one, the seed's ageDays. */
    private static int ageDays(JsonObject order) {
        String ms = Store.text(order, "createTime");
        return ms.matches("\\d+") ? (int) ((System.currentTimeMillis() - Long.parseLong(ms)) / 86400000L) : ClerkArea.number(Store.text(order, "ageDays"), 0);
    }


}
