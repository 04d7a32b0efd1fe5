/*
 * Backend stand-in (stands in for the app's server and the bank's electronic account behind it): the wallet service
 * (钱包服务) — the small-change wallet (零钱, the TongLian member of TongLianArea) and the activity wallet (活动钱包, an
 * electronic bank account kept in the wallet's "cxt"). The electronic account is opened step by step (created, real
 * name, a card bound with an SMS code, the agreement signed by opening its page), can be bound to the TongLian member
 * with an SMS code, and money moves out of it to a card or to the small change, confirmed with the SMS code (refused
 * above the balance, written to its bills). Amounts come in fen from the app and are kept in yuan.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

final class WalletServiceArea {

    private static final String W = "api/cola/app/pay/jzb/wallet/";
    private static final String Y = "api/cola/app/pay/jzb/yunst/";

    private WalletServiceArea() {
    }

    interface CxtAnswer {
        JsonObject of(JsonObject cxt, JsonObject tongLian, JsonObject wallet);
    }

    /** Answers for the caller's electronic account and TongLian member. */
    static JsonObject cxt(ApiRequest r, Store s, CxtAnswer answer) {
        return TongLianArea.tl(r, s, (t, u) -> {
            JsonObject w = WalletArea.wallet(s, u);
            if (!w.has("cxt")) {
                w.add("cxt", new JsonObject());
            }
            JsonObject c = w.getAsJsonObject("cxt");
            ColaFddArea.list(c, "cards");
            ColaFddArea.list(c, "bills");
            return answer.of(c, t, w);
        });
    }

    static void register(BackendServer server) {
        server.on(W + "intoWallet", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("type", "1");
            d.addProperty("memberType", Store.text(t, "memberType"));
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            d.addProperty("amount", WalletArea.money(t, "allAmount").add(WalletArea.money(c, "allAmount")).toPlainString());
            d.addProperty("balanceYunst", WalletArea.money(t, "allAmount").toPlainString());
            d.addProperty("balanceCxt", WalletArea.money(c, "allAmount").toPlainString());
            d.addProperty("unclaimedAmount", "0.00");
            d.addProperty("isSignAgreement", "1".equals(Store.text(c, "lingGongSigned")) ? "1" : "0");
            d.addProperty("bindCxt", "1".equals(Store.text(c, "boundYst")) ? "1" : "0");
            d.addProperty("openStatus", "4".equals(Store.text(c, "node")) ? "2" : "1");
            d.addProperty("cxtUserId", Store.text(c, "cxtUserId"));
            d.addProperty("salaryId", Store.text(c, "cxtUserId"));
            return Answers.ok(d);
        }));
        server.on(W + "yunst/balance", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = TongLianArea.balances(t);
            d.addProperty("receiverBizUserId", Store.text(t, "bizUserId"));
            d.addProperty("nonWithdrawAmount", WalletArea.money(t, "allAmount").subtract(WalletArea.money(t, "withdrawAmount")).toPlainString());
            return Answers.ok(d);
        }));
        server.on(W + "cxt/balance", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("allAmount", WalletArea.money(c, "allAmount").toPlainString());
            d.addProperty("withdrawAmount", WalletArea.money(c, "allAmount").toPlainString());
            d.addProperty("nonWithdrawAmount", "0.00");
            d.addProperty("transitAmount", "0.00");
            d.addProperty("freezenAmount", "0.00");
            return Answers.ok(d);
        }));
        server.on(W + "recharge/info", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("amount", WalletArea.money(c, "allAmount").toPlainString());
            d.addProperty("openCxt", "4".equals(Store.text(c, "node")) ? "1" : "0");
            return Answers.ok(d);
        }));
        server.on("api/cola/app/pay/jzb/queryOdpJZBAcct", (r, s) -> WalletArea.withWallet(r, s, w ->
                Answers.ok(new JsonPrimitive(WalletArea.money(w, "platBalance").toPlainString()))));
        server.on(W + "getPaySetInfo", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("name", Store.text(t, "name"));
            d.addProperty("idCard", Store.text(t, "identityNo"));
            d.addProperty("realStatus", Store.text(t, "identityNo").isEmpty() ? "0" : "1");
            d.addProperty("phone", Store.text(t, "phone"));
            d.addProperty("phoneStatus", Store.text(t, "phone").isEmpty() ? "0" : "1");
            d.addProperty("cardStatus", t.getAsJsonArray("cards").size() == 0 ? "0" : "1");
            return Answers.ok(d);
        }));
        server.on(W + "getSignAgreement", (r, s) -> cxt(r, s, (c, t, w) ->
                Answers.ok(new JsonPrimitive(s.baseUrl + "cxt/agreement/" + Store.text(t, "bizUserId")))));
        server.on(W + "updateSignStatus", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("status", "1".equals(Store.text(c, "lingGongSigned")) ? "1" : "0");
            return Answers.ok(d);
        }));
        server.on(W + "eleAccount/signStaus/update", (r, s) -> cxt(r, s, (c, t, w) -> Answers.ok(null)));
        server.on(Y + "order/inExp/detail/list", (r, s) -> TongLianArea.member(r, s, (t, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : TongLianArea.bills(t, "")) {
                JsonObject b = e.getAsJsonObject();
                JsonObject i = new JsonObject();
                i.addProperty("bizOrderNo", Store.text(b, "orderId"));
                i.addProperty("title", Store.text(b, "name"));
                i.addProperty("chgAmount", Store.text(b, "amount"));
                i.addProperty("changeTime", Store.text(b, "createTimeStr"));
                i.addProperty("type", Store.text(b, "tranType"));
                list.add(i);
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalNum", list.size());
            d.add("inExpDetailList", list);
            return Answers.ok(d);
        }));
        server.on(Y + "order/inExp/detail", (r, s) -> TongLianArea.member(r, s, (t, u) -> {
            JsonObject o = WalletArea.find(t.getAsJsonArray("orders"), "bizOrderNo", r.get("bizOrderNo"));
            if (o == null) {
                return Answers.refused("账单不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("bizOrderNo", Store.text(o, "bizOrderNo"));
            d.addProperty("title", Store.text(o, "description"));
            d.addProperty("status", Store.text(o, "orderStatus"));
            d.addProperty("chgAmount", Store.text(o, "amount"));
            return Answers.ok(d);
        }));

        // the electronic account (活动钱包)
        server.on(W + "eleAccount/create", (r, s) -> cxt(r, s, (c, t, w) -> {
            if (Store.text(c, "cxtUserId").isEmpty()) {
                c.addProperty("cxtUserId", "CXT" + Store.text(w, "subAcctNo"));
                c.addProperty("node", "1");
            }
            return Answers.ok(new JsonPrimitive(Store.text(c, "cxtUserId")));
        }));
        server.on(W + "v2/eleAccount/flow", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("node", Store.text(c, "node").isEmpty() ? 0 : Integer.parseInt(Store.text(c, "node")));
            d.addProperty("cxtUserId", Store.text(c, "cxtUserId"));
            return Answers.ok(d);
        }));
        server.on(W + "eleAccount/upload", (r, s) -> {
            JsonObject d = new JsonObject();
            d.addProperty("res", "1");
            d.addProperty("url", s.baseUrl + "cxt/id/" + System.nanoTime() + ".jpg");
            return Answers.ok(d);
        });
        server.on(W + "eleAccount/realAuth", (r, s) -> cxt(r, s, (c, t, w) -> {
            if (r.get("name").isEmpty() || !r.get("idCard").matches("\\d{17}[\\dXx]")) {
                return Answers.refused("请填写正确的姓名和身份证号");
            }
            c.addProperty("name", r.get("name"));
            c.addProperty("idCard", r.get("idCard"));
            step(c, "2");
            return Answers.ok(null);
        }));
        server.on(W + "eleAccount/card/info", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("name", Store.text(c, "name"));
            d.addProperty("idCard", Store.text(c, "idCard"));
            d.addProperty("mobile", Store.text(t, "phone"));
            d.addProperty("type", "1");
            JsonArray cards = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("cards")) {
                JsonObject card = new JsonObject();
                card.addProperty("enabled", cards.size() == 0 ? "1" : "0");
                card.addProperty("bizUserId", Store.text(t, "bizUserId"));
                card.addProperty("bankName", Store.text(e.getAsJsonObject(), "bankName"));
                card.addProperty("cardNo", Store.text(e.getAsJsonObject(), "cardNo"));
                cards.add(card);
            }
            d.add("cardList", cards);
            return Answers.ok(d);
        }));
        server.on(W + "eleAccount/card/sms", (r, s) -> cxt(r, s, (c, t, w) -> {
            if (r.get("cardNo").isEmpty() || r.get("phone").length() != 11) {
                return Answers.refused(WalletArea.MSG_CARD_FIELDS);
            }
            s.issueCode(r.get("phone"));
            String seq = "S" + System.nanoTime();
            c.addProperty("pendingPhone", r.get("phone"));
            c.addProperty("signSeqNo", seq);
            JsonObject d = new JsonObject();
            d.addProperty("signSeqNo", seq);
            return Answers.ok(d);
        }));
        server.on(W + "eleAccount/card/bind", (r, s) -> cxt(r, s, (c, t, w) -> bindCard(r, s, c, "3")));
        server.on(Y + "card/cxtBindCard", (r, s) -> cxt(r, s, (c, t, w) -> bindCard(r, s, c, "")));
        server.on(W + "eleAccount/sign", (r, s) -> cxt(r, s, (c, t, w) ->
                Answers.ok(new JsonPrimitive(s.baseUrl + "cxt/sign/" + Store.text(c, "cxtUserId")))));
        // the account's agreement page: opening it signs the agreement, and the account is open
        server.onFiles("cxt/", (rest, s) -> {
            synchronized (s) {
                for (java.util.Map.Entry<String, JsonElement> e : s.object("wallets").entrySet()) {
                    JsonObject w = e.getValue().getAsJsonObject();
                    JsonObject c = w.getAsJsonObject("cxt");
                    JsonObject t = w.getAsJsonObject("tongLian");
                    if (rest.startsWith("sign/") && c != null && rest.equals("sign/" + Store.text(c, "cxtUserId"))) {
                        step(c, "4");
                    } else if (rest.startsWith("agreement/") && c != null && t != null && rest.equals("agreement/" + Store.text(t, "bizUserId"))) {
                        c.addProperty("lingGongSigned", "1");
                    } else {
                        continue;
                    }
                    return "<html><body>协议已签署</body></html>".getBytes(StandardCharsets.UTF_8);
                }
            }
            return null;
        });
        server.on(Y + "card/getBindCxtCardInfo", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("name", Store.text(c, "name"));
            d.addProperty("identityNo", Store.text(c, "idCard"));
            d.addProperty("phone", Store.text(t, "phone"));
            JsonArray cards = c.getAsJsonArray("cards");
            d.addProperty("cardNo", cards.size() == 0 ? "" : Store.text(cards.get(0).getAsJsonObject(), "cardNo"));
            d.addProperty("cxtUserId", Store.text(c, "cxtUserId"));
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            return Answers.ok(d);
        }));
        server.on(Y + "member/ele/applyBind", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            d.addProperty("isBind", "1".equals(Store.text(c, "boundYst")) ? "1" : "0");
            d.addProperty("tranceNum", "T" + System.nanoTime());
            d.addProperty("transDate", WalletArea.now().substring(0, 10));
            s.issueCode(Store.text(t, "phone"));
            return Answers.ok(d);
        }));
        server.on(Y + "member/ele/bind", (r, s) -> cxt(r, s, (c, t, w) -> {
            if (!s.useCode(Store.text(t, "phone"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            c.addProperty("boundYst", "1");
            return Answers.ok(null);
        }));
        server.on(W + "ele/withdraw", (r, s) -> cxt(r, s, (c, t, w) -> {
            BigDecimal amount = TongLianArea.yuan(r.get("money"));
            String refusal = WalletArea.checkCashOut(amount, WalletArea.money(c, "allAmount"));
            if (refusal != null) {
                return Answers.refused(refusal);
            }
            JsonObject order = new JsonObject();
            String no = "E" + System.nanoTime();
            order.addProperty("orderNo", no);
            order.addProperty("amount", amount.toPlainString());
            order.addProperty("type", r.get("type"));
            c.add("pendingMoveOut", order);
            s.issueCode(Store.text(t, "phone"));
            JsonObject d = new JsonObject();
            d.addProperty("bizUserId", Store.text(t, "bizUserId"));
            d.addProperty("orderNo", no);
            d.addProperty("bizOrderNo", no);
            return Answers.ok(d);
        }));
        server.on(W + "ele/withdraw/confirm", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject order = c.has("pendingMoveOut") ? c.getAsJsonObject("pendingMoveOut") : null;
            if (order == null || !Store.text(order, "orderNo").equals(r.get("orderNo"))) {
                return Answers.refused("订单不存在");
            }
            if (!s.useCode(Store.text(t, "phone"), r.get("smsCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            BigDecimal amount = new BigDecimal(Store.text(order, "amount"));
            String refusal = WalletArea.checkCashOut(amount, WalletArea.money(c, "allAmount"));
            if (refusal != null) {
                return Answers.refused(refusal);
            }
            c.remove("pendingMoveOut");
            c.addProperty("allAmount", WalletArea.money(c, "allAmount").subtract(amount).toPlainString());
            boolean toSmallChange = "2".equals(Store.text(order, "type"));
            if (toSmallChange) {
                t.addProperty("allAmount", WalletArea.money(t, "allAmount").add(amount).toPlainString());
                t.addProperty("withdrawAmount", WalletArea.money(t, "withdrawAmount").add(amount).toPlainString());
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("id", Store.text(order, "orderNo"));
            bill.addProperty("orderNo", Store.text(order, "orderNo"));
            bill.addProperty("type", "2");
            bill.addProperty("money", "-" + amount.toPlainString());
            bill.addProperty("bak", toSmallChange ? "转入零钱" : "转出到银行卡");
            bill.addProperty("statusMsg", "成功");
            bill.addProperty("time", WalletArea.now());
            c.getAsJsonArray("bills").add(bill);
            return Answers.ok(null);
        }));
        server.on(W + "cxtInExpDetailList", (r, s) -> cxt(r, s, (c, t, w) -> Answers.ok(c.getAsJsonArray("bills"))));
        server.on(W + "cxtInExpDetail", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject bill = WalletArea.find(c.getAsJsonArray("bills"), "id", r.get("id"));
            return bill == null ? Answers.refused("账单不存在") : Answers.ok(bill);
        }));
    }

    /** Binds the card whose SMS code was sent (signSeqNo) to the electronic account; node: the opening step it ends. */
    private static JsonObject bindCard(ApiRequest r, Store s, JsonObject c, String node) {
        if (!Store.text(c, "signSeqNo").equals(r.get("signSeqNo")) || !s.useCode(Store.text(c, "pendingPhone"), r.get("smsCode"))) {
            return Answers.refused(WalletArea.MSG_WRONG_CODE);
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardNo", r.get("cardNo").replace(" ", ""));
        card.addProperty("phone", Store.text(c, "pendingPhone"));
        c.getAsJsonArray("cards").add(card);
        c.remove("signSeqNo");
        if (!node.isEmpty()) {
            step(c, node);
        }
        return Answers.ok(null);
    }

    private static void step(JsonObject c, String node) {
        if (Store.text(c, "node").compareTo(node) < 0) {
            c.addProperty("node", node);
        }
    }
}
