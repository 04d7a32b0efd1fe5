/*
 * Backend stand-in (stands in for the app's server): DTC restock (补货) and stock back (回库) — the replenishment
 * orders of a shop (list, detail, brand subsidy, signing the receipt), its back orders (list, detail, submitting a
 * stock back, which records or changes one), and the file upload the signature and task photos go through (the file
 * kept and served at the path it answers).
 * Seed: "replenishmentOrders", "backOrders" (per user id); an order's goods come from the order area's DTC order
 * ("orders" of kind "dtc") when it holds it, else from the replenishment order of the same DTC order.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RestockArea implements BackendServer.Area {

    public static final String MSG_NO_ORDER = "订单不存在";
    public static final String MSG_NOT_SIGNABLE = "该补货单当前不可签收";
    public static final String MSG_NO_SIGNATURE = "请先完成电子签名";
    public static final String MSG_NO_REASON = "请选择回库理由";
    public static final String MSG_NO_GOODS = "请选择回库商品";
    public static final String MSG_TOO_MANY = "回库数量不能超过订单数量";
    public static final String MSG_BACK_DONE = "回库单已确认，不能修改";

    @Override
    public void register(BackendServer server) {
        server.on("appApi/dtcOrder/odpReplenishmentOrderList", (r, s) -> withUser(r, s, u -> replenishmentList(r, s, u)));
        server.on("appApi/dtcOrder/odpReplenishmentOrderDetail", (r, s) -> withUser(r, s, u -> replenishmentDetail(r, s, u)));
        server.on("appApi/dtcOrder/odpReplenishmentOrderSubsidyDetail", (r, s) -> withUser(r, s, u -> subsidy(r, s, u)));
        server.on("appApi/dtcOrder/odpReplenishmentOrderSign", (r, s) -> withUser(r, s, u -> sign(r, s, u)));
        server.on("appApi/dtcOrder/odpBackOrderList", (r, s) -> withUser(r, s, u -> backList(r, s, u)));
        server.on("appApi/dtcOrder/odpBackOrderDetail", (r, s) -> withUser(r, s, u -> backDetail(r, s, u)));
        server.on("appApi/dtcOrder/odpBackOrderSubmit", (r, s) -> withUser(r, s, u -> backSubmit(r, s, u)));
        server.on("api/cola/app/common/file/upload", (r, s) -> {
            String path = "files/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
            if (r.file != null) {
                s.uploads.put(path, r.file);
            }
            JsonObject d = new JsonObject();
            d.addProperty("path", path);
            d.addProperty("fullUrl", s.baseUrl + path);
            d.addProperty("fileName", path.substring(path.lastIndexOf('/') + 1));
            return Answers.ok(d);
        });
        server.onFiles("files/upload/", (name, s) -> s.uploads.get("files/upload/" + name));
    }

    /** An answer, or a refusal the handler chose (a JsonObject with success "2"). */
    interface Handler {
        JsonObject answer(JsonObject user);
    }

    static JsonObject withUser(ApiRequest r, Store s, Handler h) {
        JsonObject user = StartArea.caller(r, s);
        return user == null ? Answers.loginLost() : h.answer(user);
    }

    // ------------------------------------------------------------------ replenishment

    static List<JsonObject> own(Store s, String array, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array(array)) {
            if (Store.text(e.getAsJsonObject(), "userId").equals(Store.text(user, "id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject replenishment(Store s, JsonObject user, String orderCode) {
        for (JsonObject o : own(s, "replenishmentOrders", user)) {
            if (Store.text(o, "orderCode").equals(orderCode)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject replenishmentList(ApiRequest r, Store s, JsonObject user) {
        String status = r.get("replenishmentOrderStatus");
        String key = r.first("keyWard", "keyWord");
        JsonArray rows = new JsonArray();
        for (JsonObject o : own(s, "replenishmentOrders", user)) {
            if (!status.isEmpty() && !status.equals(Store.text(o, "replenishmentOrderStatus"))) {
                continue;
            }
            if (!key.isEmpty() && !key.equals("null") && !(Store.text(o, "orderCode").contains(key)
                    || Store.text(o, "shipmentCode").contains(key))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"orderCode", "replenishmentType", "replenishmentOrderStatus", "finishTime"}) {
                row.addProperty(f, Store.text(o, f));
            }
            row.addProperty("shipmentNo", Store.text(o, "shipmentCode"));
            JsonArray items = o.getAsJsonArray("replenishmentOrderItemList");
            row.addProperty("amount", String.valueOf(boxes(items)));
            row.addProperty("money", money(items));
            JsonArray images = new JsonArray();
            for (JsonElement i : items) {
                images.add(Store.text(i.getAsJsonObject(), "skuImage"));
            }
            row.add("imageList", images);
            rows.add(row);
        }
        return Answers.ok(page(rows, r.get("pageNum"), r.get("pageSize")));
    }

    static JsonObject replenishmentDetail(ApiRequest r, Store s, JsonObject user) {
        JsonObject o = replenishment(s, user, r.get("orderCode"));
        if (o == null) {
            return Answers.refused(MSG_NO_ORDER);
        }
        JsonObject d = o.deepCopy();
        d.remove("userId");
        d.remove("subsidy");
        d.remove("distributionCoupons");
        d.addProperty("createTime", createTime(o));
        return Answers.ok(d);
    }

    static JsonObject subsidy(ApiRequest r, Store s, JsonObject user) {
        JsonObject o = replenishment(s, user, r.get("orderCode"));
        if (o == null || !o.has("subsidy")) {
            return Answers.refused(MSG_NO_ORDER);
        }
        JsonObject sub = o.getAsJsonObject("subsidy");
        JsonObject d = new JsonObject();
        d.addProperty("orderCode", Store.text(o, "orderCode"));
        d.addProperty("secondStringMoney", Store.text(sub, "secondStringMoney"));
        d.addProperty("distributionMoney", couponMoney(o));
        // 结算金额 = 自配补贴 + 配送服务费
        d.addProperty("settleMoney", new BigDecimal(Store.text(sub, "secondStringMoney")).add(new BigDecimal(couponMoney(o))).toPlainString());
        d.addProperty("settleTime", Store.text(sub, "settleTime"));
        d.addProperty("settleNo", Store.text(sub, "settleNo"));
        return Answers.ok(d);
    }

    /** Signing the receipt: only an order being restocked (status 2), with the signature image; it is then done (3). */
    static JsonObject sign(ApiRequest r, Store s, JsonObject user) {
        JsonObject o = replenishment(s, user, r.get("orderCode"));
        if (o == null) {
            return Answers.refused(MSG_NO_ORDER);
        }
        synchronized (s) {
            if (!"2".equals(Store.text(o, "replenishmentOrderStatus"))
                    || !Store.text(o, "replenishmentOrderCode").equals(r.get("replenishmentOrderCode"))) {
                return Answers.refused(MSG_NOT_SIGNABLE);
            }
            if (r.get("signImg").isEmpty()) {
                return Answers.refused(MSG_NO_SIGNATURE);
            }
            o.addProperty("replenishmentOrderStatus", "3");
            o.addProperty("signImg", r.get("signImg"));
            o.addProperty("finishTime", WalletArea.now());
        }
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "签收成功");
        return a;
    }

    // ------------------------------------------------------------------ stock back

    static JsonObject backOrder(Store s, JsonObject user, String backOrderCode, String orderCode) {
        for (JsonObject b : own(s, "backOrders", user)) {
            if (!backOrderCode.isEmpty() ? Store.text(b, "backOrderCode").equals(backOrderCode)
                    : Store.text(b, "orderCode").equals(orderCode)) {
                return b;
            }
        }
        return null;
    }

    static JsonObject backList(ApiRequest r, Store s, JsonObject user) {
        String status = r.get("backOrderStatus");
        String key = r.get("keyWord");
        JsonArray rows = new JsonArray();
        List<JsonObject> all = own(s, "backOrders", user);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject b = all.get(i);
            if (!status.isEmpty() && !status.equals(Store.text(b, "backOrderStatus"))) {
                continue;
            }
            if (!key.isEmpty() && !(Store.text(b, "backOrderCode").contains(key) || Store.text(b, "orderCode").contains(key))) {
                continue;
            }
            JsonObject row = b.deepCopy();
            row.remove("userId");
            row.remove("backOrderSkuList");
            row.remove("mainProductList");
            rows.add(row);
        }
        return Answers.ok(page(rows, r.get("pageNum"), r.get("pageSize")));
    }

    static JsonObject backDetail(ApiRequest r, Store s, JsonObject user) {
        JsonObject b = backOrder(s, user, r.get("backOrderCode"), r.get("orderCode"));
        if (b == null) {
            return Answers.refused(MSG_NO_ORDER);
        }
        JsonObject d = b.deepCopy();
        d.remove("userId");
        return Answers.ok(d);
    }

    /** Records a stock back of the order's goods (or changes the back order named), checked against the order. */
    static JsonObject backSubmit(ApiRequest r, Store s, JsonObject user) {
        String orderCode = r.get("orderCode");
        JsonArray goods = orderGoods(s, user, orderCode);
        if (goods == null) {
            return Answers.refused(MSG_NO_ORDER);
        }
        if (r.get("backType").isEmpty()) {
            return Answers.refused(MSG_NO_REASON);
        }
        Object skus = r.params.get("backOrderSkuList");
        if (!(skus instanceof List) || ((List<?>) skus).isEmpty()) {
            return Answers.refused(MSG_NO_GOODS);
        }
        JsonArray back = new JsonArray();
        for (Object o : (List<?>) skus) {
            Map<?, ?> sku = (Map<?, ?>) o;
            JsonObject line = find(goods, String.valueOf(sku.get("skuId")));
            int amount = (int) Double.parseDouble(String.valueOf(sku.get("amount")));
            if (line == null || amount <= 0 || amount > Integer.parseInt(Store.text(line, "amount"))) {
                return Answers.refused(MSG_TOO_MANY);
            }
            JsonObject b = line.deepCopy();
            b.addProperty("amount", String.valueOf(amount));
            b.addProperty("invoiceTotalPrice", new BigDecimal(Store.text(line, "invoicePrice"))
                    .multiply(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            back.add(b);
        }
        JsonObject order;
        synchronized (s) {
            order = backOrder(s, user, r.get("backOrderCode"), orderCode);
            if (order != null && "2".equals(Store.text(order, "backOrderStatus"))) {
                return Answers.refused(MSG_BACK_DONE);
            }
            if (order == null) {
                order = new JsonObject();
                order.addProperty("userId", Store.text(user, "id"));
                order.addProperty("backOrderCode", "HK" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                        + String.format("%03d", s.array("backOrders").size() + 1));
                order.addProperty("orderCode", orderCode);
                order.addProperty("backOrderStatus", "1");
                order.addProperty("backOrderType", "2");
                order.addProperty("payStatus", "0");
                order.addProperty("createTime", WalletArea.now());
                JsonObject source = dtcOrder(s, user, orderCode) != null ? dtcOrder(s, user, orderCode) : replenishment(s, user, orderCode);
                // the order's customer, not the login user
                for (String f : new String[]{"customerId", "customerName", "linkMan", "customerPhone", "customerAddress"}) {
                    order.addProperty(f, Store.text(source, f));
                }
                order.add("mainProductList", goods.deepCopy());
                s.array("backOrders").add(order);
                if (dtcOrder(s, user, orderCode) != null) {
                    // the order now has its back order: its screens open the back order's detail
                    dtcOrder(s, user, orderCode).addProperty("backOrderCode", Store.text(order, "backOrderCode"));
                    dtcOrder(s, user, orderCode).addProperty("backOrderType", "2");
                }
            }
            order.addProperty("backOrderReasonType", r.get("backType"));
            order.addProperty("backGoodsType", r.get("backGoodsType"));
            order.add("backOrderSkuList", back);
            order.addProperty("actualPrice", money(back));
        }
        JsonObject d = new JsonObject();
        d.addProperty("backOrderCode", Store.text(order, "backOrderCode"));
        d.addProperty("orderCode", orderCode);
        JsonObject a = Answers.ok(d);
        a.addProperty("message", "回库单已提交");
        return a;
    }

    /** The caller's DTC order as the order area keeps it ("orders" of kind "dtc"), or null. */
    static JsonObject dtcOrder(Store s, JsonObject user, String orderCode) {
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("dtc".equals(Store.text(o, "kind")) && Store.text(o, "owner").equals(Store.text(user, "id"))
                    && Store.text(o, "orderCode").equals(orderCode)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The DTC order of a replenishment order as the DTC order detail reads it (DtcOrderDetailRespEntity): its customer,
     * pay type, goods, time and amount, and the back order that names it; null when the user has no replenishment order of that code.
     */
    static JsonObject restockedOrder(Store s, JsonObject user, String orderCode) {
        JsonObject o = replenishment(s, user, orderCode);
        if (o == null) {
            return null;
        }
        JsonObject d = new JsonObject();
        for (String f : new String[]{"orderCode", "customerId", "customerName", "customerPhone", "customerAddress", "payNo"}) {
            d.addProperty(f, Store.text(o, f));
        }
        d.addProperty("linkMan", Store.text(o, "customerName"));
        d.addProperty("payType", Store.text(o, "payChannelType"));
        d.addProperty("createTime", createTime(o));
        d.addProperty("totalPrice", money(o.getAsJsonArray("orderItemList")));
        d.addProperty("actualPrice", money(o.getAsJsonArray("orderItemList")));
        d.add("orderItemList", o.get("orderItemList").deepCopy());
        JsonObject back = backOrder(s, user, "", orderCode);
        if (back != null) {
            d.addProperty("backOrderCode", Store.text(back, "backOrderCode"));
            d.addProperty("backOrderType", Store.text(back, "backOrderType"));
        }
        return d;
    }

    /** The main goods (type Z) of a DTC order: the order area's order, else the replenishment order of the same order. */
    static JsonArray orderGoods(Store s, JsonObject user, String orderCode) {
        JsonObject order = dtcOrder(s, user, orderCode);
        if (order == null) {
            order = replenishment(s, user, orderCode);
        }
        return order == null || !order.has("orderItemList") ? null : orderGoodsOf(order);
    }

    /** The main goods (type Z) of a replenishment order's DTC order. */
    static JsonArray orderGoodsOf(JsonObject order) {
        JsonArray main = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("orderItemList")) {
            if ("Z".equals(Store.text(e.getAsJsonObject(), "type"))) {
                main.add(e.deepCopy());
            }
        }
        return main;
    }

    private static JsonObject find(JsonArray lines, String skuId) {
        for (JsonElement e : lines) {
            if (Store.text(e.getAsJsonObject(), "skuId").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ sums and dates (also for BillsArea)

    /** Boxes of the lines: the sum of their amounts. */
    static int boxes(JsonArray lines) {
        int n = 0;
        for (JsonElement e : lines) {
            n += Integer.parseInt(Store.text(e.getAsJsonObject(), "amount"));
        }
        return n;
    }

    /** Money of the lines: the sum of their invoiceTotalPrice, 2 decimals. */
    static String money(JsonArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            sum = sum.add(new BigDecimal(Store.text(e.getAsJsonObject(), "invoiceTotalPrice")));
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The delivery-fee coupons' value of a replenishment order (配送服务费). */
    static String couponMoney(JsonObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        if (order.has("distributionCoupons")) {
            for (JsonElement e : order.getAsJsonArray("distributionCoupons")) {
                sum = sum.add(new BigDecimal(Store.text(e.getAsJsonObject(), "discountValue")));
            }
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The seed gives dates relative to today ("createDaysAgo"), so the current month always has orders. */
    static String createTime(JsonObject o) {
        if (o.has("createTime")) {
            return Store.text(o, "createTime");
        }
        return LocalDate.now().minusDays(o.get("createDaysAgo").getAsInt()) + " 10:00:00";
    }

    /** One page (pageNum from 1) of the rows. */
    static JsonArray page(JsonArray rows, String pageNum, String pageSize) {
        int num = pageNum.isEmpty() ? 1 : (int) Double.parseDouble(pageNum);
        int size = pageSize.isEmpty() ? rows.size() : (int) Double.parseDouble(pageSize);
        JsonArray out = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(rows.size(), num * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
