/*
 * Backend stand-in (stands in for the app's server): coupons and rebates — the agreement rebate coupons
 * of the coupon overlay by state (REBATEGSBLIST cash, REBATEGSBPROLIST product: unused / expired / used), the
 * rebate list of 返利查询 by state (可使用 KSY / 已用完 YYW / 已过期 YGQ) with its sums computed from the
 * uses, a page at a time, one rebate's uses (使用记录 of 返利详情), the summary of 返利查看 in a period (REBAATE_SUMMARY_LIST) and the GSB statistics of GSB统计 (REBATEODELIST: each
 * rebate of a kind, money M or product P, with what is used and left, a page at a time); the prizes of 我的奖品
 * (seed "prizes": source 0 rebate / 1 scan reward, releaseStatus 0 to be given / 1 given), newest first, and one
 * prize's detail; the uses of one advanced voucher of 垫付汇总 in a period (VOUCHER_GROUP_DETAIL; the summary,
 * VOUCHER_GROUP, is BillsArea's), found by goods name or order number, a page at a time; the DSD shop's coupons of
 * 优惠券 (queryCouponBag: isUsing 1 usable, 2 used or expired; the coupons ShopArea's settle and submit use).
 * Dates are "yyyy-MM-dd"; "today" is the machine's date.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;

public final class CouponsArea implements BackendServer.Area {

    public static final String MSG_NO_PRIZE = "奖品不存在";

    @Override
    public void register(BackendServer server) {
        server.on(TasksArea.legacy("rebategsblist"), (r, s) -> TasksArea.withUser(r, s, u -> coupons(s, u, "1")));
        server.on(TasksArea.legacy("rebategsbprolist"), (r, s) -> TasksArea.withUser(r, s, u -> coupons(s, u, "0")));
        server.on("api/cola/app/goodsVai/rebate/list", (r, s) -> TasksArea.withUser(r, s, u -> rebateList(r, s, u)));
        server.on("api/cola/app/goodsVai/rebate/useList", (r, s) -> TasksArea.withUser(r, s, u -> rebateUses(r, s, u)));
        server.on(TasksArea.legacy("rebaate_summary_list"), (r, s) -> TasksArea.withUser(r, s, u -> summary(r, s, u)));
        server.on("api/cola/app/koplus/marketing/qrcode/reward/list", (r, s) -> TasksArea.withUser(r, s, u -> prizes(r, s, u)));
        server.on("api/cola/app/koplus/marketing/qrcode/reward/detail", (r, s) -> TasksArea.withUser(r, s, u -> {
            JsonObject p = TasksArea.byId(s, "prizes", u, r.get("id"));
            return p == null ? Answers.refused(MSG_NO_PRIZE) : Answers.ok(p);
        }));
        server.on(TasksArea.legacy("voucher_group_detail"), (r, s) -> TasksArea.withUser(r, s, u -> voucherUses(r, s, u)));
        server.on(TasksArea.legacy("rebateodelist"), (r, s) -> TasksArea.withUser(r, s, u -> gsbStats(r, s, u)));
        server.on("appApi/goodsOrder/queryCouponBag", (r, s) -> TasksArea.withUser(r, s, u -> couponBag(r, s, u)));
    }

    /** QueryCouponBagEntity.data: a page of the user's DSD coupons, usable (isUsing 1, status 1) or not (2: expired 2, used 4). */
    static JsonObject couponBag(ApiRequest r, Store s, JsonObject user) {
        int page = r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 1;
        int size = r.get("size").matches("\\d+") ? Integer.parseInt(r.get("size")) : 10;
        JsonArray rows = new JsonArray();
        int n = 0;
        synchronized (s) {
            for (JsonElement e : ShopArea.userCoupons(s, user)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                String status = "1".equals(Store.text(c, "status")) ? "4"
                        : LocalDate.parse(Store.text(c, "expirationDate")).isBefore(LocalDate.now()) ? "2" : "1";
                if ("1".equals(status) != "1".equals(r.get("isUsing")) || n++ < (page - 1) * size || rows.size() >= size) {
                    continue;
                }
                c.addProperty("status", status);
                rows.add(c);
            }
        }
        return Answers.ok(rows);
    }

    /** A coupon's state: "used", "expire" (past its end date) or "unused". */
    static String state(JsonObject coupon, LocalDate today) {
        if ("1".equals(Store.text(coupon, "used"))) {
            return "used";
        }
        String end = Store.text(coupon, "endDate");
        return !end.isEmpty() && LocalDate.parse(end).isBefore(today) ? "expire" : "unused";
    }

    /** AggrementFlEntity.result: the user's coupons of one kind (isCash) by state; "used" is the app's unused list. */
    static JsonObject coupons(Store s, JsonObject user, String isCash) {
        JsonArray unused = new JsonArray(), expired = new JsonArray(), used = new JsonArray();
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "coupons", user)) {
                JsonObject c = e.getAsJsonObject();
                if (!isCash.equals(Store.text(c, "isCash"))) {
                    continue;
                }
                String state = state(c, LocalDate.now());
                JsonObject row = c.deepCopy();
                row.addProperty("timeStr", Store.text(c, "startDate") + " 至 " + Store.text(c, "endDate"));
                ("used".equals(state) ? used : "expire".equals(state) ? expired : unused).add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.add("used", unused);
        d.add("unUsed", unused);
        d.add("expire", expired);
        d.add("useList", used);
        d.add("noUseList", unused);
        return TasksArea.legacyOk(d);
    }

    /** A rebate's state: YGQ past its expiry, YYW used up, else KSY. */
    static String rebateState(JsonObject rebate, LocalDate today) {
        if (LocalDate.parse(Store.text(rebate, "expireDate")).isBefore(today)) {
            return "YGQ";
        }
        return usedAmt(rebate).compareTo(new BigDecimal(Store.text(rebate, "totalAmt"))) >= 0 ? "YYW" : "KSY";
    }

    static BigDecimal usedAmt(JsonObject rebate) {
        return usedAmt(rebate, "", "");
    }

    /** What the rebate's uses dated from start to end take (an empty bound: no bound). */
    static BigDecimal usedAmt(JsonObject rebate, String start, String end) {
        BigDecimal used = BigDecimal.ZERO.setScale(new BigDecimal(Store.text(rebate, "totalAmt")).scale());
        for (JsonElement u : rebate.getAsJsonArray("uses")) {
            String day = Store.text(u.getAsJsonObject(), "date");
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                used = used.add(new BigDecimal(Store.text(u.getAsJsonObject(), "amt")));
            }
        }
        return used;
    }

    /** RebateListEntity.data: the page (page, pageSize) of the rebates of one type (tpType M/P) in one state, with total, used and unused sums. */
    static JsonObject rebateList(ApiRequest r, Store s, JsonObject user) {
        JsonArray rows = new JsonArray();
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "rebates", user)) {
                JsonObject rb = e.getAsJsonObject();
                String state = rebateState(rb, LocalDate.now());
                if (!Store.text(rb, "tpType").equals(r.get("tpType")) || !state.equals(r.get("tpStatus"))) {
                    continue;
                }
                BigDecimal total = new BigDecimal(Store.text(rb, "totalAmt"));
                BigDecimal used = usedAmt(rb).min(total);
                JsonObject row = rb.deepCopy();
                row.remove("uses");
                row.addProperty("tpStatus", state);
                row.addProperty("usedAmt", used.toPlainString());
                row.addProperty("unUsedAmt", total.subtract(used).toPlainString());
                rows.add(row);
            }
        }
        return Answers.ok(RestockArea.page(rows, r.get("page"), r.get("pageSize")));
    }

    /** RebateDetailUsedEntity.data: the uses of the user's rebate tplvn (order number, date, amount; a product rebate's goods). */
    static JsonObject rebateUses(ApiRequest r, Store s, JsonObject user) {
        JsonArray rows = new JsonArray();
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "rebates", user)) {
                JsonObject rb = e.getAsJsonObject();
                if (!Store.text(rb, "tplvn").equals(r.get("tplvn"))) {
                    continue;
                }
                for (JsonElement u : rb.getAsJsonArray("uses")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("eccNum", Store.text(u.getAsJsonObject(), "orderNo"));
                    row.addProperty("useDate", Store.text(u.getAsJsonObject(), "date"));
                    row.addProperty("useAmt", Store.text(u.getAsJsonObject(), "amt"));
                    row.addProperty("skuName", Store.text(rb, "product"));
                    rows.add(row);
                }
            }
        }
        return Answers.ok(rows);
    }

    /**
     * RebateCouponSummaryRespEntity.result: sums of the user's rebates of one kind (type) in force in the period
     * (start to end: from eftdat to expireDate), what their uses of the period took (each sum with its unit: the
     * screen colours a sum but its last character), and each rebate's line.
     */
    static JsonObject summary(ApiRequest r, Store s, JsonObject user) {
        String type = r.get("type").isEmpty() ? "M" : r.get("type");
        String start = r.get("start"), end = r.get("end");
        BigDecimal total = BigDecimal.ZERO.setScale("M".equals(type) ? 2 : 0), used = total;
        String unit = "M".equals(type) ? "元" : "箱";
        JsonArray details = new JsonArray();
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "rebates", user)) {
                JsonObject rb = e.getAsJsonObject();
                if (!type.equals(Store.text(rb, "tpType")) || !end.isEmpty() && Store.text(rb, "eftdat").compareTo(end) > 0
                        || !start.isEmpty() && Store.text(rb, "expireDate").compareTo(start) < 0) {
                    continue;
                }
                BigDecimal t = new BigDecimal(Store.text(rb, "totalAmt"));
                BigDecimal u = usedAmt(rb, start, end).min(t);
                total = total.add(t);
                used = used.add(u);
                JsonArray group = new JsonArray();
                group.add(pair("返利名称", Store.text(rb, "tplvd")));
                group.add(pair("返利金额", t.toPlainString()));
                group.add(pair("已使用", u.toPlainString()));
                group.add(pair("有效期至", Store.text(rb, "expireDate")));
                details.add(group);
            }
        }
        JsonArray summary = new JsonArray();
        summary.add(pair("返利总额", total.toPlainString() + unit));
        summary.add(pair("已使用", used.toPlainString() + unit));
        summary.add(pair("未使用", total.subtract(used).toPlainString() + unit));
        JsonObject sum = new JsonObject();
        sum.addProperty("summaryTitle", "返利汇总");
        sum.addProperty("detailsTitle", "返利明细");
        sum.add("summary", summary);
        sum.add("details", details);
        JsonArray types = new JsonArray();
        types.add(typeOf("M", "货款返利"));
        types.add(typeOf("P", "产品返利"));
        JsonObject d = new JsonObject();
        d.add("rebateSummary", sum);
        d.add("rebateTypes", types);
        return TasksArea.legacyOk(d);
    }

    private static JsonObject pair(String title, String content) {
        JsonObject p = new JsonObject();
        p.addProperty("title", title);
        p.addProperty("content", content);
        return p;
    }

    private static JsonObject typeOf(String value, String label) {
        JsonObject t = new JsonObject();
        t.addProperty("value", value);
        t.addProperty("label", label);
        return t;
    }

    /** RebateDetailListEntity.result: the page (page, pageSize) of the user's rebates of one kind, with used and left. */
    static JsonObject gsbStats(ApiRequest r, Store s, JsonObject user) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int size = r.get("pageSize").isEmpty() ? 10 : Integer.parseInt(r.get("pageSize"));
        JsonArray rows = new JsonArray();
        int n = 0;
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "rebates", user)) {
                JsonObject rb = e.getAsJsonObject();
                if (!Store.text(rb, "tpType").equals(r.get("type")) || n++ < (page - 1) * size || rows.size() >= size) {
                    continue;
                }
                BigDecimal total = new BigDecimal(Store.text(rb, "totalAmt"));
                BigDecimal used = usedAmt(rb).min(total);
                JsonObject row = new JsonObject();
                row.addProperty("content", Store.text(rb, "tplvd"));
                row.addProperty("yhProCon", Store.text(rb, "product"));
                row.addProperty("sdTime", Store.text(rb, "expireDate"));
                row.addProperty("sFinishTime", Store.text(rb, "eftdat"));
                row.addProperty("eFinishTime", Store.text(rb, "expireDate"));
                row.addProperty("rebateApprAmt", total.toPlainString());
                row.addProperty("balanceMoney", used.toPlainString());
                row.addProperty("rebateBalance", total.subtract(used).toPlainString());
                rows.add(row);
            }
        }
        return TasksArea.legacyOk(rows);
    }

    /** OoocMyGiftListRespEntity.data: a page (pageNo, pageSize) of the user's prizes, newest first. */
    static JsonObject prizes(ApiRequest r, Store s, JsonObject user) {
        int page = r.get("pageNo").isEmpty() ? 1 : Integer.parseInt(r.get("pageNo"));
        int size = r.get("pageSize").isEmpty() ? 20 : Integer.parseInt(r.get("pageSize"));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "prizes", user)) {
                all.add(e.getAsJsonObject());
            }
        }
        all.sort((a, b) -> Store.text(b, "customerScanTime").compareTo(Store.text(a, "customerScanTime")));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            rows.add(all.get(i));
        }
        return Answers.ok(rows);
    }

    /** PayForCashCouponDetailEntity.result: the uses of the voucher (voucherId, skuId when given) in the period that match key. */
    static JsonObject voucherUses(ApiRequest r, Store s, JsonObject user) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int size = r.get("pageSize").isEmpty() ? 15 : Integer.parseInt(r.get("pageSize"));
        JsonArray rows = new JsonArray();
        int n = 0;
        synchronized (s) {
            for (JsonObject v : RestockArea.own(s, "advances", user)) {
                if (!Store.text(v, "voucherId").equals(r.get("voucherId"))
                        || !r.get("skuId").isEmpty() && !Store.text(v, "skuId").equals(r.get("skuId"))) {
                    continue;
                }
                JsonArray uses = v.getAsJsonArray("uses");
                for (int i = 0; i < uses.size(); i++) {
                    JsonObject use = uses.get(i).getAsJsonObject();
                    String order = use.has("orderNo") ? Store.text(use, "orderNo") : Store.text(v, "voucherId") + "-" + (i + 1);
                    boolean found = Store.text(use, "skuName").contains(r.get("key")) || order.contains(r.get("key"));
                    if (!BillsArea.inPeriod(use, r.get("startTime"), r.get("endTime")) || !found || n++ < (page - 1) * size
                            || rows.size() >= size) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("customerId", Store.text(user, "userName"));
                    row.addProperty("customerName", Store.text(user.getAsJsonObject("login"), "name"));
                    row.addProperty("orderId", order);
                    row.addProperty("finishTime", RestockArea.createTime(use));
                    row.addProperty("sumNum", "1"); // 垫付张数: a use is one voucher (the summary's 核销量 counts uses); num is its goods' boxes
                    row.addProperty("sumMoney", Store.text(use, "money"));
                    JsonObject sku = new JsonObject();
                    sku.addProperty("skuName", Store.text(use, "skuName"));
                    sku.addProperty("sumNum", String.valueOf(use.get("num").getAsInt()));
                    JsonArray skus = new JsonArray();
                    skus.add(sku);
                    row.add("skuList", skus);
                    rows.add(row);
                }
            }
        }
        return TasksArea.legacyOk(rows);
    }
}
