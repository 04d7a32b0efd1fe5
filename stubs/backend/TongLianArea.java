/*
 * Backend stand-in (stands in for the app's server and the TongLian "yunst" pay service behind it): the TongLian
 * wallet of WalletArea's wallets ("tongLian"). Account opening step by step (member created, phone bound with an SMS
 * code, real name, company information and licence pictures, kept per picType for the member the upload's bizUserId
 * names; "node" is the step reached), bank cards bound with an SMS code (the bank by the number's issuer prefix, seed
 * bankCardPrefixes), cash-out (an order confirmed with the SMS code lowers the balance that may be cashed out and is
 * written to the bills; the withdrawal agreement is signed by opening its page), recharge and advance pay (orders
 * that stay unpaid: the pay service is a stand-in, nothing is paid through it), bills and in-transit money. Amounts
 * come in fen from the app and are kept in yuan.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

final class TongLianArea {

    static final String MSG_NOT_CREATED = "请先创建通联会员";
    static final String MSG_UNSIGNED = "请先签署提现协议";
    static final String MSG_CARD_UNKNOWN = "暂不支持该银行卡，请更换银行卡";
    /** Order status of the pay service: 1 unpaid, 4 paid (TongLianBillsDetailActivity). */
    static final String UNPAID = "1", PAID = "4";

    private static final String Y = "api/cola/app/pay/jzb/yunst/";

    private TongLianArea() {
    }

    static void register(BackendServer server) {
        server.on(Y + "member/person/create", (r, s) -> tl(r, s, (t, u) -> create(t, u, "3", s)));
        server.on(Y + "member/company/create", (r, s) -> tl(r, s, (t, u) -> create(t, u, "2", s)));
        server.on(Y + "member/account/flow/person", (r, s) -> tl(r, s, (t, u) -> Answers.ok(flow(t))));
        server.on(Y + "member/account/flow", (r, s) -> tl(r, s, (t, u) -> {
            JsonObject d = flow(t);
            d.addProperty("status", Store.text(t, "status"));
            d.addProperty("authType", Store.text(t, "authType"));
            d.addProperty("isPrivate", "0");
            return Answers.ok(d);
        }));
        server.on(Y + "member/send/code", (r, s) -> tl(r, s, (t, u) -> {
            if (r.get("phone").length() != 11) {
                return Answers.refused("请输入正确的手机号");
            }
            s.issueCode(r.get("phone"));
            return Answers.ok(null);
        }));
        server.on(Y + "member/bind/phone", (r, s) -> member(r, s, (t, u) -> {
            if (!s.useCode(r.get("phone"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            t.addProperty("phone", r.get("phone"));
            t.addProperty("isBindPhone", "1");
            step(t, "2");
            return Answers.ok(null);
        }));
        server.on(Y + "member/unBind/phone", (r, s) -> member(r, s, (t, u) -> {
            if (!Store.text(t, "phone").equals(r.get("phone")) || !s.useCode(r.get("phone"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            t.addProperty("phone", "");
            t.addProperty("isBindPhone", "2");
            return Answers.ok(null);
        }));
        server.on(Y + "member/auth/person", (r, s) -> member(r, s, (t, u) -> {
            if (r.get("name").isEmpty() || !r.get("identityNo").matches("\\d{17}[\\dXx]")) {
                return Answers.refused("请填写正确的姓名和身份证号");
            }
            t.addProperty("name", r.get("name"));
            t.addProperty("identityNo", r.get("identityNo"));
            step(t, "3");
            t.addProperty("openWallet", "1");
            return Answers.ok(null);
        }));
        server.on(Y + "member/set/companyInfo", (r, s) -> member(r, s, (t, u) -> {
            JsonObject d = new JsonObject();
            if (r.get("companyName").isEmpty() || r.get("legalName").isEmpty() || r.get("accountNo").isEmpty()) {
                d.addProperty("status", "3");
                d.addProperty("failReason", "企业信息不完整");
                return Answers.ok(d);
            }
            t.addProperty("companyName", r.get("companyName"));
            t.addProperty("legalName", r.get("legalName"));
            t.addProperty("authType", r.get("authType"));
            t.addProperty("status", "1");
            step(t, "4");
            d.addProperty("status", "1");
            return Answers.ok(d);
        }));
        // the pay service knows its member by the bizUserId it created: the upload (a multipart the app sends without
        // login or sign) names it in a text part, and the picture is kept under its picType
        server.on(Y + "member/upload/collectFile", (r, s) -> {
            synchronized (s) {
                JsonObject t = byBizUserId(s, r.get("bizUserId"));
                if (t == null) {
                    return Answers.refused(MSG_NOT_CREATED);
                }
                if (r.file == null || !r.get("picType").matches("[1-9]")) {
                    return Answers.refused("请选择证件照片");
                }
                String path = "files/upload/tl_" + Store.text(t, "bizUserId") + "_" + r.get("picType") + ".jpg";
                s.uploads.put(path, r.file);
                if (!t.has("pictures")) {
                    t.add("pictures", new JsonObject());
                }
                t.getAsJsonObject("pictures").addProperty(r.get("picType"), path);
                JsonObject d = new JsonObject();
                d.addProperty("bizUserId", Store.text(t, "bizUserId"));
                d.addProperty("result", "1");
                return Answers.ok(d);
            }
        });
        // the pay service's comparison of the pictures kept (it reads nothing on them): the licence's (picType 1, the old
        // licence also 2 and 3) and the identity card's (8 and 9, both sides) pass once they are all kept
        server.on(Y + "member/ocr/getResult", (r, s) -> member(r, s, (t, u) -> {
            JsonObject kept = t.has("pictures") ? t.getAsJsonObject("pictures") : new JsonObject();
            boolean licence = kept.has("1") && (!"1".equals(Store.text(t, "authType")) || kept.has("2") && kept.has("3"));
            JsonObject d = new JsonObject();
            d.addProperty("authType", Store.text(t, "authType"));
            d.addProperty("ocrRegnumComparisonResult", licence ? "1" : "");
            d.addProperty("ocrIdcardComparisonResult", kept.has("8") && kept.has("9") ? "1" : "");
            return Answers.ok(d);
        }));
        server.on(Y + "member/query/account/result", (r, s) -> member(r, s, (t, u) ->
                Answers.ok(new JsonPrimitive("1".equals(Store.text(t, "openWallet")) ? "2" : "1"))));
        server.on(Y + "member/bank/list", (r, s) -> {
            JsonArray list = new JsonArray();
            for (String bank : WalletArea.BANKS) {
                JsonObject b = new JsonObject();
                b.addProperty("name", bank);
                list.add(b);
            }
            return Answers.ok(list);
        });
        server.on(Y + "member/bank/pay/list", (r, s) -> {
            JsonArray list = new JsonArray();
            for (String branch : new String[]{"营业部", "城东支行", "城西支行"}) {
                JsonObject b = new JsonObject();
                b.addProperty("id", String.valueOf(list.size() + 1));
                b.addProperty("payNo", "10" + (list.size() + 1));
                b.addProperty("bankName", r.get("bankName") + branch);
                list.add(b);
            }
            return Answers.ok(list);
        });
        server.on(Y + "member/bankCard/bind/apply", (r, s) -> member(r, s, (t, u) -> {
            String no = r.get("cardNo").replace(" ", "");
            if (no.length() < 12 || r.get("phone").length() != 11) {
                return Answers.refused(WalletArea.MSG_CARD_FIELDS);
            }
            if (WalletArea.find(t.getAsJsonArray("cards"), "cardNo", no) != null) {
                return Answers.refused(WalletArea.MSG_CARD_BOUND);
            }
            JsonObject bank = bank(s, no);
            if (bank == null) {
                return Answers.refused(MSG_CARD_UNKNOWN);
            }
            s.issueCode(r.get("phone"));
            JsonObject d = new JsonObject();
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            d.addProperty("cardType", "1");
            d.addProperty("bankCode", Store.text(bank, "bankCode"));
            d.addProperty("bankName", Store.text(bank, "bankName"));
            d.addProperty("tranceNum", "T" + System.nanoTime());
            d.addProperty("transDate", WalletArea.now().substring(0, 10));
            return Answers.ok(d);
        }));
        server.on(Y + "member/bankCard/bind", (r, s) -> member(r, s, (t, u) -> {
            if (!s.useCode(r.get("phone"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", "TC" + System.nanoTime());
            card.addProperty("cardNo", r.get("cardNo").replace(" ", ""));
            card.addProperty("bankName", r.get("bankName"));
            card.addProperty("cardType", r.get("cardType"));
            card.addProperty("bizUserId", Store.text(t, "bizUserId"));
            card.addProperty("agreementNo", "A" + System.nanoTime());
            card.addProperty("tranceNum", r.get("tranceNum"));
            t.getAsJsonArray("cards").add(card);
            return Answers.ok(null);
        }));
        server.on(Y + "card/getWalletCardList", (r, s) -> member(r, s, (t, u) -> Answers.ok(t.getAsJsonArray("cards"))));
        server.on(Y + "card/unBindWalletCard", (r, s) -> member(r, s, (t, u) ->
                WalletArea.remove(t.getAsJsonArray("cards"), "id", r.first("id", "cardId", "cardNoId"))
                        ? Answers.ok(null) : Answers.refused("银行卡不存在")));

        server.on(Y + "order/apply/signAcctProtocol", (r, s) -> member(r, s, (t, u) -> {
            return Answers.ok(new JsonPrimitive(s.baseUrl + "tonglian/acctProtocol/" + Store.text(t, "bizUserId")));
        }));
        // the agreement page of the pay service: opening it signs the member's withdrawal agreement
        server.onFiles("tonglian/acctProtocol/", (rest, s) -> {
            synchronized (s) {
                JsonObject t = byBizUserId(s, rest);
                if (t != null) {
                    t.addProperty("acctProtocolSigned", "1");
                    return "<html><body>提现协议已签署</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8);
                }
            }
            return null;
        });
        server.on(Y + "order/apply/withdraw", (r, s) -> member(r, s, (t, u) -> {
            if (!"1".equals(Store.text(t, "acctProtocolSigned"))) {
                JsonObject unsigned = Answers.refused(MSG_UNSIGNED);
                unsigned.addProperty("code", "3003");
                return unsigned;
            }
            BigDecimal amount = yuan(r.get("amount"));
            String refusal = WalletArea.checkCashOut(amount, WalletArea.money(t, "withdrawAmount"));
            if (refusal != null) {
                return Answers.refused(refusal);
            }
            JsonObject card = WalletArea.find(t.getAsJsonArray("cards"), "id", r.get("cardNoId"));
            if (card == null) {
                return Answers.refused(WalletArea.MSG_NO_CARD);
            }
            JsonObject order = order(t, "withdraw", amount, "提现到" + Store.text(card, "bankName"));
            s.issueCode(Store.text(t, "phone"));
            JsonObject d = new JsonObject();
            d.addProperty("bizOrderNo", Store.text(order, "bizOrderNo"));
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            return Answers.ok(d);
        }));
        server.on(Y + "order/apply/payByBackSMS", TongLianArea::confirm);
        server.on(Y + "order/apply/deposit", (r, s) -> member(r, s, (t, u) -> {
            BigDecimal amount = yuan(r.get("amount"));
            if (amount == null || amount.signum() <= 0) {
                return Answers.refused("请输入正确的充值金额");
            }
            JsonObject order = order(t, "deposit", amount, "余额充值");
            JsonObject payInfo = new JsonObject();
            payInfo.addProperty("bizOrderNo", Store.text(order, "bizOrderNo"));
            payInfo.addProperty("bizUserId", Store.text(t, "bizUserId"));
            payInfo.addProperty("trxamt", r.get("amount"));
            payInfo.addProperty("paytype", r.get("payMode"));
            JsonObject d = new JsonObject();
            d.addProperty("bizOrderNo", Store.text(order, "bizOrderNo"));
            d.addProperty("payInfo", payInfo.toString());
            if ("QUICKPAY_VSP".equals(r.get("payMode"))) {
                s.issueCode(Store.text(t, "phone"));
            }
            return Answers.ok(d);
        }));
        server.on(Y + "order/apply/consume/advancepay", (r, s) -> member(r, s, (t, u) -> {
            BigDecimal amount = yuan(r.get("amount"));
            JsonObject order = order(t, "advancepay", amount == null ? BigDecimal.ZERO : amount, "预付款");
            s.issueCode(Store.text(t, "phone"));
            JsonObject d = new JsonObject();
            d.addProperty("bizOrderNo", Store.text(order, "bizOrderNo"));
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            return Answers.ok(d);
        }));
        server.on(Y + "order/order/status/get", (r, s) -> member(r, s, (t, u) -> {
            JsonObject order = WalletArea.find(t.getAsJsonArray("orders"), "bizOrderNo", r.get("bizOrderNo"));
            if (order == null) {
                return Answers.refused("订单不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("orderStatus", Store.text(order, "orderStatus"));
            d.addProperty("orderNo", Store.text(order, "id"));
            d.addProperty("bizOrderNo", Store.text(order, "bizOrderNo"));
            d.addProperty("amount", Store.text(order, "amount"));
            return Answers.ok(d);
        }));
        server.on(Y + "bill/new/list", (r, s) -> member(r, s, (t, u) -> Answers.ok(bills(t, r.get("tranType")))));
        server.on(Y + "order/user/bill/list", (r, s) -> member(r, s, (t, u) -> Answers.ok(bills(t, r.get("tranType")))));
        server.on(Y + "bill/new/detail", (r, s) -> member(r, s, (t, u) -> {
            JsonObject order = WalletArea.find(t.getAsJsonArray("orders"), "id", r.get("id"));
            return order == null ? Answers.refused("账单不存在") : Answers.ok(order);
        }));
        server.on(Y + "order/getPayeeFundsInTransitDetail", (r, s) -> member(r, s, (t, u) -> {
            JsonArray list = new JsonArray();
            BigDecimal transit = WalletArea.money(t, "allAmount").subtract(WalletArea.money(t, "withdrawAmount"));
            if (transit.signum() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("bizOrderNo", "TR" + Store.text(t, "bizUserId"));
                o.addProperty("orderCode", "TR" + Store.text(t, "bizUserId"));
                o.addProperty("amount", transit.movePointRight(2).toBigInteger().toString()); // the list reads fen
                o.addProperty("orderStatus", "PSZ"); // the list's codes: YWC, PSZ 配送中, DJD, DFH, YQX
                o.addProperty("orderType", "1");
                o.addProperty("createTime", WalletArea.now());
                o.addProperty("userName", Store.text(u, "userName"));
                list.add(o);
            }
            return Answers.ok(list);
        }));
    }

    /**
     * Confirms an order with the SMS code. A cash-out is carried out: both balances go down and it shows in the
     * bills. A payment (recharge, advance pay) goes to the pay service, which this stand-in is: it stays unpaid.
     */
    static JsonObject confirm(ApiRequest r, Store s) {
        return member(r, s, (t, u) -> {
            JsonObject order = WalletArea.find(t.getAsJsonArray("orders"), "bizOrderNo", r.get("bizOrderNo"));
            if (order == null) {
                return Answers.refused("订单不存在");
            }
            if (!UNPAID.equals(Store.text(order, "orderStatus"))) {
                return Answers.refused("订单已处理");
            }
            if (!s.useCode(Store.text(t, "phone"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            JsonObject d = new JsonObject();
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            d.addProperty("bizOrderNo", Store.text(order, "bizOrderNo"));
            if ("withdraw".equals(Store.text(order, "type"))) {
                BigDecimal amount = new BigDecimal(Store.text(order, "amount"));
                String refusal = WalletArea.checkCashOut(amount, WalletArea.money(t, "withdrawAmount"));
                if (refusal != null) {
                    return Answers.refused(refusal);
                }
                t.addProperty("withdrawAmount", WalletArea.money(t, "withdrawAmount").subtract(amount).toPlainString());
                t.addProperty("allAmount", WalletArea.money(t, "allAmount").subtract(amount).toPlainString());
                order.addProperty("orderStatus", PAID);
                order.addProperty("completeTime", WalletArea.now());
                d.addProperty("payStatus", "success");
            } else {
                d.addProperty("payStatus", "unpay");
                d.addProperty("payFailMessage", "支付未完成");
            }
            return Answers.ok(d);
        });
    }

    /** The member's balances in yuan (all, may be cashed out, in transit) and whether it is opened and its phone bound. */
    static JsonObject balances(JsonObject t) {
        JsonObject d = new JsonObject();
        d.addProperty("allAmount", WalletArea.money(t, "allAmount").toPlainString());
        d.addProperty("withdrawAmount", WalletArea.money(t, "withdrawAmount").toPlainString());
        d.addProperty("transitAmount", WalletArea.money(t, "allAmount").subtract(WalletArea.money(t, "withdrawAmount")).toPlainString());
        d.addProperty("freezenAmount", "0.00");
        for (String k : new String[]{"bizUserId", "memberType", "phone", "companyName", "legalName"}) {
            d.addProperty(k, Store.text(t, k));
        }
        d.addProperty("isBindPhone", Store.text(t, "phone").isEmpty() ? "2" : "1");
        d.addProperty("openWallet", "1".equals(Store.text(t, "openWallet")) ? "1" : "0");
        return d;
    }

    /** The member's bills (its orders), newest first; tranType "1" income, "2" out, empty all. */
    static JsonArray bills(JsonObject t, String tranType) {
        JsonArray list = new JsonArray();
        JsonArray orders = t.getAsJsonArray("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            String type = "deposit".equals(Store.text(o, "type")) ? "1" : "2";
            if (tranType.isEmpty() || tranType.equals(type)) {
                JsonObject b = new JsonObject();
                b.addProperty("id", Store.text(o, "id"));
                b.addProperty("createTimeStr", Store.text(o, "createTime"));
                b.addProperty("statusName", PAID.equals(Store.text(o, "orderStatus")) ? "成功" : "未支付");
                b.addProperty("amount", ("1".equals(type) ? "+" : "-") + Store.text(o, "amount"));
                b.addProperty("name", Store.text(o, "description"));
                b.addProperty("tranType", type);
                b.addProperty("description", Store.text(o, "description"));
                b.addProperty("orderId", Store.text(o, "bizOrderNo"));
                list.add(b);
            }
        }
        return list;
    }

    private static JsonObject order(JsonObject t, String type, BigDecimal amount, String description) {
        JsonObject o = new JsonObject();
        String no = "TL" + System.nanoTime();
        o.addProperty("id", no);
        o.addProperty("bizOrderNo", no);
        o.addProperty("type", type);
        o.addProperty("amount", amount.toPlainString());
        o.addProperty("description", description);
        o.addProperty("orderStatus", UNPAID);
        o.addProperty("createTime", WalletArea.now());
        t.getAsJsonArray("orders").add(o);
        return o;
    }

    /** Creates the member (person "3" or company "2") once; the next step is binding the phone. */
    private static JsonObject create(JsonObject t, JsonObject user, String memberType, Store s) {
        if (Store.text(t, "bizUserId").isEmpty()) {
            t.addProperty("bizUserId", "TL" + Store.text(user, "id"));
            t.addProperty("memberType", memberType);
            t.addProperty("customerName", Store.text(user, "userName"));
            step(t, "1");
        }
        JsonObject d = new JsonObject();
        for (String k : new String[]{"bizUserId", "memberType", "phone", "isBindPhone", "customerName"}) {
            d.addProperty(k, Store.text(t, k));
        }
        d.addProperty("customerId", Store.text(user, "userName"));
        return Answers.ok(d);
    }

    private static JsonObject flow(JsonObject t) {
        JsonObject d = new JsonObject();
        d.addProperty("bizUserId", Store.text(t, "bizUserId"));
        d.addProperty("node", Store.text(t, "bizUserId").isEmpty() ? "0" : Store.text(t, "node"));
        return d;
    }

    /** Moves the opening on to a later step (never back). */
    private static void step(JsonObject t, String node) {
        if (Store.text(t, "node").compareTo(node) < 0) {
            t.addProperty("node", node);
        }
    }

    /** fen (as the app sends) to yuan, or null when it is not a number. */
    static BigDecimal yuan(String fen) {
        BigDecimal v = WalletArea.amount(fen);
        return v == null ? null : v.movePointLeft(2).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    interface TongLianAnswer {
        JsonObject of(JsonObject tongLian, JsonObject user);
    }

    /** Answers for the caller's TongLian member (created or not). */
    static JsonObject tl(ApiRequest r, Store s, TongLianAnswer answer) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        synchronized (s) {
            JsonObject t = WalletArea.wallet(s, user).getAsJsonObject("tongLian");
            for (String list : new String[]{"cards", "orders"}) {
                if (!t.has(list)) {
                    t.add(list, new JsonArray());
                }
            }
            return answer.of(t, user);
        }
    }

    /** The bank of a card number by its issuer prefix (seed bankCardPrefixes), or null when no prefix is its. */
    private static JsonObject bank(Store s, String cardNo) {
        for (JsonElement e : s.array("bankCardPrefixes")) {
            if (cardNo.startsWith(Store.text(e.getAsJsonObject(), "prefix"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The TongLian member the pay service created under this bizUserId, or null. */
    private static JsonObject byBizUserId(Store s, String bizUserId) {
        for (java.util.Map.Entry<String, JsonElement> w : s.object("wallets").entrySet()) {
            JsonObject t = w.getValue().getAsJsonObject().getAsJsonObject("tongLian");
            if (t != null && !bizUserId.isEmpty() && bizUserId.equals(Store.text(t, "bizUserId"))) {
                return t;
            }
        }
        return null;
    }

    /** As tl, refused while the member is not created. */
    static JsonObject member(ApiRequest r, Store s, TongLianAnswer answer) {
        return tl(r, s, (t, u) -> Store.text(t, "bizUserId").isEmpty() ? Answers.refused(MSG_NOT_CREATED) : answer.of(t, u));
    }
}
