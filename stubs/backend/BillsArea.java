/*
 * Backend stand-in (stands in for the app's server): bills — the DTC restock statement (sums over the replenishment
 * orders of a period, one order's detail, the delivery-fee coupons), the consumer-order statement, the monthly
 * reconciliation (list, confirm or object, the statement PDF) and gross profit (reports, their sums and pages).
 * All sums are computed here from the seed's lines. Seed: "replenishmentOrders" (shared with RestockArea),
 * "consumerBillOrders", "reconciliations", "maoriReports", "advances" (per user id). The advance summary (垫付汇总):
 * what the brand advanced on each voucher in a period.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BillsArea implements BackendServer.Area {

    public static final String MSG_NO_BILL = "对账单不存在";
    public static final String MSG_BILL_DONE = "该对账单已处理";
    public static final String MSG_NO_SIGNATURE = "请先完成电子签名";
    public static final String MSG_EXPLAIN_SHORT = "差异说明需要大于20字";

    @Override
    public void register(BackendServer server) {
        server.on("appApi/dtcOrder/replenishmentStatementCollect", (r, s) -> RestockArea.withUser(r, s, u -> statement(r, s, u)));
        server.on("appApi/dtcOrder/odpReplenishmentOrderDetails", (r, s) -> RestockArea.withUser(r, s, u -> statementOrder(r, s, u)));
        server.on("appApi/dtcOrder/odpDistributionCouponDetails", (r, s) -> RestockArea.withUser(r, s, u -> deliveryFeeCoupons(r, s, u)));
        server.on("api/cola/home-distr/order/reconciliation", (r, s) -> RestockArea.withUser(r, s, u -> consumerBill(r, s, u)));
        server.on("api/legacy/rec_list", (r, s) -> RestockArea.withUser(r, s, u -> reconciliationList(r, s, u)));
        server.on("api/legacy/confirm_odp_reconcliation", (r, s) -> RestockArea.withUser(r, s, u -> confirm(r, s, u)));
        server.onFiles("files/reconciliation/", (name, s) -> statementPdf(s, name.replace(".pdf", "")));
        server.on("api/legacy/voucher_group", (r, s) -> RestockArea.withUser(r, s, u -> advanceSummary(r, s, u)));
        server.on("api/cola/app/user/colaMaori/findMaori", (r, s) -> RestockArea.withUser(r, s, u -> maoriList(s, u)));
        server.on("api/cola/app/user/colaMaori/findMaoriDetails", (r, s) -> RestockArea.withUser(r, s, u -> maoriDetail(r, s, u)));
        server.onFiles("files/maori/", (id, s) -> maoriPage(s, id));
    }

    // ------------------------------------------------------------------ DTC restock statement

    static boolean inPeriod(JsonObject o, String start, String end) {
        String day = RestockArea.createTime(o).substring(0, 10);
        return (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
    }

    /** The sums of one replenishment order: boxes delivered for the company, boxes restocked, delivery fee. */
    static JsonObject orderSums(JsonObject o) {
        JsonObject d = new JsonObject();
        d.addProperty("orderCode", Store.text(o, "orderCode"));
        d.addProperty("distributionNum", String.valueOf(RestockArea.boxes(RestockArea.orderGoodsOf(o))));
        d.addProperty("replenishmentNum", String.valueOf(RestockArea.boxes(o.getAsJsonArray("replenishmentOrderItemList"))));
        d.addProperty("distributionMoney", RestockArea.couponMoney(o));
        return d;
    }

    static JsonObject statement(ApiRequest r, Store s, JsonObject user) {
        int delivered = 0, restocked = 0;
        BigDecimal fee = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (JsonObject o : RestockArea.own(s, "replenishmentOrders", user)) {
            if (!inPeriod(o, r.get("startTime"), r.get("endTime"))) {
                continue;
            }
            JsonObject sums = orderSums(o);
            delivered += sums.get("distributionNum").getAsInt();
            restocked += sums.get("replenishmentNum").getAsInt();
            fee = fee.add(sums.get("distributionMoney").getAsBigDecimal());
            rows.add(sums);
        }
        JsonObject d = new JsonObject();
        d.addProperty("distributionNum", String.valueOf(delivered));
        d.addProperty("replenishmentNum", String.valueOf(restocked));
        d.addProperty("distributionMoney", fee.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.add("dtcReplenishmentReconciliationDetailVoList", rows);
        return Answers.ok(d);
    }

    static JsonObject statementOrder(ApiRequest r, Store s, JsonObject user) {
        JsonObject o = RestockArea.replenishment(s, user, r.get("orderCode"));
        if (o == null) {
            return Answers.refused(RestockArea.MSG_NO_ORDER);
        }
        JsonObject d = orderSums(o);
        d.addProperty("distributionOrderCode", Store.text(o, "shipmentCode"));
        d.addProperty("shipmentNo", Store.text(o, "shipmentCode"));
        d.addProperty("customerId", Store.text(user, "userName"));
        d.addProperty("customerName", Store.text(o, "customerName"));
        d.add("orderItemVoList", RestockArea.orderGoodsOf(o));
        d.add("replenishmentOrderItemVoList", o.getAsJsonArray("replenishmentOrderItemList"));
        d.add("distributionCouponDetailsVoList", coupons(o));
        return Answers.ok(d);
    }

    static JsonArray coupons(JsonObject o) {
        JsonArray list = new JsonArray();
        if (o.has("distributionCoupons")) {
            for (JsonElement e : o.getAsJsonArray("distributionCoupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("orderCode", Store.text(o, "orderCode"));
                list.add(c);
            }
        }
        return list;
    }

    /** The delivery-fee coupons of one order, or of every order of the period. */
    static JsonObject deliveryFeeCoupons(ApiRequest r, Store s, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonObject o : RestockArea.own(s, "replenishmentOrders", user)) {
            boolean chosen = r.get("orderCode").isEmpty() || r.get("orderCode").equals("null")
                    ? inPeriod(o, r.get("startTime"), r.get("endTime")) : Store.text(o, "orderCode").equals(r.get("orderCode"));
            if (chosen) {
                list.addAll(coupons(o));
            }
        }
        return Answers.ok(list);
    }

    // ------------------------------------------------------------------ consumer-order statement

    /** The period's consumer orders (isSepar filter: "" all, 0 not split, 1 split), with the sums of all of them. */
    static JsonObject consumerBill(ApiRequest r, Store s, JsonObject user) {
        BigDecimal all = BigDecimal.ZERO, split = BigDecimal.ZERO, open = BigDecimal.ZERO;
        JsonArray rows = new JsonArray();
        for (JsonObject o : RestockArea.own(s, "consumerBillOrders", user)) {
            if (!inPeriod(o, r.get("startTime"), r.get("endTime"))) {
                continue;
            }
            BigDecimal earnings = new BigDecimal(Store.text(o, "earnings"));
            all = all.add(earnings);
            if ("1".equals(Store.text(o, "isSepar"))) {
                split = split.add(earnings);
            } else {
                open = open.add(earnings);
            }
            if (r.get("isSepar").isEmpty() || r.get("isSepar").equals(Store.text(o, "isSepar"))) {
                JsonObject row = o.deepCopy();
                row.remove("userId");
                row.remove("createDaysAgo");
                rows.add(row);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderEarnings", all.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.addProperty("separTotalAmt", split.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.addProperty("noTotalAmt", open.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.add("orderReconciliationDetailsList", RestockArea.page(rows, r.get("page"), r.get("pageSize")));
        return Answers.ok(d);
    }

    // ------------------------------------------------------------------ monthly reconciliation

    static JsonObject reconciliation(Store s, String id) {
        for (JsonElement e : s.array("reconciliations")) {
            if (Store.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** ReconciliationEntity: the list under "result", newest first, each with the URL of its PDF. */
    static JsonObject reconciliationList(ApiRequest r, Store s, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject rec : RestockArea.own(s, "reconciliations", user)) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "recName", "date", "status", "errorExplain", "confirmRecDate", "signName"}) {
                row.addProperty(f, Store.text(rec, f));
            }
            row.addProperty("pdf", s.baseUrl + "files/reconciliation/" + Store.text(rec, "id") + ".pdf");
            row.addProperty("pdfName", Store.text(rec, "id") + ".pdf");
            rows.add(row);
        }
        JsonObject a = Answers.ok(null);
        a.add("result", RestockArea.page(rows, r.get("page"), r.get("pageSize")));
        return a;
    }

    /** Confirming (signature and name) or objecting (an explanation of 20 characters or more) a bill still open. */
    static JsonObject confirm(ApiRequest r, Store s, JsonObject user) {
        JsonObject rec = reconciliation(s, r.get("reconciliationId"));
        if (rec == null || !RestockArea.own(s, "reconciliations", user).contains(rec)) {
            return Answers.refused(MSG_NO_BILL);
        }
        synchronized (s) {
            if (!"COMMIT".equals(Store.text(rec, "status"))) {
                return Answers.refused(MSG_BILL_DONE);
            }
            if ("CONFIRM".equals(r.get("status"))) {
                if (r.get("signPic").isEmpty() || r.get("signName").isEmpty()) {
                    return Answers.refused(MSG_NO_SIGNATURE);
                }
                rec.addProperty("signPic", r.get("signPic"));
                rec.addProperty("signName", r.get("signName"));
                rec.addProperty("confirmRecDate", LocalDate.now().toString());
            } else if ("ERROR".equals(r.get("status"))) {
                if (r.get("errorExplain").length() < 20) {
                    return Answers.refused(MSG_EXPLAIN_SHORT);
                }
                rec.addProperty("errorExplain", r.get("errorExplain"));
            } else {
                return Answers.refused(MSG_NO_BILL);
            }
            rec.addProperty("status", r.get("status"));
        }
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "CONFIRM".equals(r.get("status")) ? "对账单已确认" : "差异说明已提交");
        return a;
    }

    /** The sums of a statement: opening balance, goods bought and paid in the month, closing balance. */
    static Map<String, String> statementSums(JsonObject rec) {
        BigDecimal opening = new BigDecimal(Store.text(rec, "openingBalance"));
        BigDecimal bought = sum(rec.getAsJsonArray("purchases"));
        BigDecimal paid = sum(rec.getAsJsonArray("payments"));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("opening", opening.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        m.put("purchases", bought.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        m.put("payments", paid.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        m.put("closing", opening.add(bought).subtract(paid).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return m;
    }

    private static BigDecimal sum(JsonArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            sum = sum.add(new BigDecimal(Store.text(e.getAsJsonObject(), "amount")));
        }
        return sum;
    }

    /** A one-page PDF of the statement's sums (plain PDF 1.4, Helvetica, ASCII labels). */
    static byte[] statementPdf(Store s, String id) {
        JsonObject rec = reconciliation(s, id);
        if (rec == null) {
            return null;
        }
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td (Statement " + Store.text(rec, "date") + ") Tj");
        for (Map.Entry<String, String> e : statementSums(rec).entrySet()) {
            text.append(" 0 -24 Td (").append(e.getKey()).append(": ").append(e.getValue()).append(") Tj");
        }
        text.append(" ET");
        return pdf(text.toString());
    }

    /** A one-page PDF whose page content is the text operators given (Helvetica as /F1). */
    static byte[] pdf(String text) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ------------------------------------------------------------------ gross profit

    /** GrossProfitEntity: the user's reports grouped by period. */
    static JsonObject maoriList(Store s, JsonObject user) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject m : RestockArea.own(s, "maoriReports", user)) {
            JsonObject child = new JsonObject();
            child.addProperty("id", Store.text(m, "id"));
            child.addProperty("maoriName", Store.text(m, "maoriName"));
            child.addProperty("createTime", Store.text(m, "createTime"));
            groups.computeIfAbsent(Store.text(m, "period"), k -> new JsonArray()).add(child);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("name", g.getKey());
            group.add("value", g.getValue());
            data.add(group);
        }
        return Answers.ok(data);
    }

    static JsonObject maoriDetail(ApiRequest r, Store s, JsonObject user) {
        for (JsonObject m : RestockArea.own(s, "maoriReports", user)) {
            if (Store.text(m, "id").equals(r.get("maoriId"))) {
                JsonObject details = maoriSums(m.getAsJsonArray("lines"));
                details.addProperty("id", Store.text(m, "id"));
                details.addProperty("maoriName", Store.text(m, "maoriName"));
                details.addProperty("colaNum", Store.text(user, "userName"));
                details.addProperty("createTime", Store.text(m, "createTime"));
                JsonObject d = new JsonObject();
                String url = Store.text(m, "url");
                d.addProperty("url", url.isEmpty() ? s.baseUrl + "files/maori/" + Store.text(m, "id") : url);
                d.add("details", details);
                return Answers.ok(d);
            }
        }
        return Answers.refused("毛利报表不存在");
    }

    /** The report's page that its detail links to (MaoriDetailsActivity → CommonWebActivity): its lines; null (404) for another id. */
    static byte[] maoriPage(Store s, String id) {
        for (JsonElement e : s.array("maoriReports")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.text(m, "id").equals(id)) {
                StringBuilder html = new StringBuilder("<html><body><h3>").append(Store.text(m, "maoriName")).append("</h3>");
                for (JsonElement l : m.getAsJsonArray("lines")) {
                    JsonObject line = l.getAsJsonObject();
                    html.append("<p>").append(Store.text(line, "skuName")).append(" ").append(Store.text(line, "boxes")).append("箱 进价")
                            .append(Store.text(line, "price")).append(" 售价").append(Store.text(line, "salePrice")).append("</p>");
                }
                return html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /**
     * The sums of a report's lines (boxes shipped, purchase price, sale price, discount per box):
     * shipmentSum boxes; discountNumberSum the discount money; discountAmountSum the purchase after discount;
     * profitSum the gross profit (sale - purchase); profitDiscountSum the gross profit with the discount.
     */
    static JsonObject maoriSums(JsonArray lines) {
        int boxes = 0;
        BigDecimal discount = BigDecimal.ZERO, purchase = BigDecimal.ZERO, profit = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            BigDecimal n = new BigDecimal(Store.text(l, "boxes"));
            boxes += n.intValue();
            purchase = purchase.add(n.multiply(new BigDecimal(Store.text(l, "price"))));
            discount = discount.add(n.multiply(new BigDecimal(Store.text(l, "discount"))));
            profit = profit.add(n.multiply(new BigDecimal(Store.text(l, "salePrice")).subtract(new BigDecimal(Store.text(l, "price")))));
        }
        JsonObject d = new JsonObject();
        d.addProperty("shipmentSum", String.valueOf(boxes));
        d.addProperty("discountNumberSum", discount.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.addProperty("discountAmountSum", purchase.subtract(discount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.addProperty("profitSum", profit.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.addProperty("profitDiscountSum", profit.add(discount).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        return d;
    }

    // ------------------------------------------------------------------ advance summary

    /** PayForCashCouponEntity: per voucher of the type, the uses in the period (count, money, boxes per goods). */
    static JsonObject advanceSummary(ApiRequest r, Store s, JsonObject user) {
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonObject v : RestockArea.own(s, "advances", user)) {
            if (!Store.text(v, "type").equals(r.get("type"))) {
                continue;
            }
            int count = 0;
            BigDecimal money = BigDecimal.ZERO;
            Map<String, Integer> boxes = new LinkedHashMap<>();
            for (JsonElement e : v.getAsJsonArray("uses")) {
                JsonObject use = e.getAsJsonObject();
                if (!inPeriod(use, r.get("startTime"), r.get("endTime"))) {
                    continue;
                }
                count++;
                money = money.add(new BigDecimal(Store.text(use, "money")));
                boxes.merge(Store.text(use, "skuName"), use.get("num").getAsInt(), Integer::sum);
            }
            if (count == 0) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"costSource", "title", "voucherId", "skuId", "skuName", "skuCode", "zkType", "money"}) {
                row.addProperty(f, Store.text(v, f));
            }
            String sum = money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            row.addProperty("sumCount", String.valueOf(count));
            row.addProperty("sumMoney", sum);
            row.addProperty("sumValue", sum);
            JsonArray skus = new JsonArray();
            for (Map.Entry<String, Integer> b : boxes.entrySet()) {
                JsonObject sku = new JsonObject();
                sku.addProperty("skuName", b.getKey());
                sku.addProperty("sumNum", String.valueOf(b.getValue()));
                skus.add(sku);
            }
            row.add("skuList", skus);
            list.add(row);
            total = total.add(money);
        }
        JsonObject result = new JsonObject();
        result.addProperty("sumValue", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        result.add("list", list);
        JsonObject a = Answers.ok(null);
        a.add("result", result);
        return a;
    }
}
