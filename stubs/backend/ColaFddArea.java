/*
 * Backend stand-in (stands in for the app's server and the FaDaDa e-sign service behind it): the cola account of
 * WalletArea's wallets (its cards, bills, cash-out with its check, balance transfer)
 * and the FaDaDa account-opening steps. The e-sign service's own pages are pages of this stand-in (under fdd/): it
 * verifies nobody and signs nothing, so a certification or agreement started there stays open; its bank-card page
 * is a form whose submit binds the card (to the holder named when the page was asked for) to the cola account, as
 * the service reports a card bound on its page to the server. Balances in yuan,
 * computed in decimal: a cash-out or transfer is refused above the balance, lowers it and is written to the bills.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

final class ColaFddArea {

    private static final String C = "api/cola/app/user/odpOpenAccount/";
    private static final String F = "api/cola/app/pay/jzb/fdd/";

    private ColaFddArea() {
    }

    static void register(BackendServer server) {
        server.on(C + "odpBankCardList", (r, s) -> WalletArea.withWallet(r, s, w -> Answers.ok(list(w, "colaCards"))));
        server.on(C + "odpBindingBankCard", (r, s) -> WalletArea.withWallet(r, s, w ->
                bindCard(w, r.get("customerId"), r, r.get("cardColder"), r.get("cardIdNum"))));
        server.on(C + "odpUnBundlingBankCard", (r, s) -> WalletArea.withWallet(r, s, w ->
                WalletArea.remove(list(w, "colaCards"), "id", r.get("id")) ? Answers.ok(null) : Answers.refused("银行卡不存在")));
        server.on(C + "checkWithdrawal", (r, s) -> WalletArea.withWallet(r, s, w -> {
            BigDecimal amount = WalletArea.amount(r.get("money"));
            String refusal = WalletArea.checkCashOut(amount, WalletArea.money(w, "colaBalance"));
            JsonObject d = new JsonObject();
            d.addProperty("flag", refusal == null ? "1" : "0");
            d.addProperty("nowMoney", WalletArea.money(w, "colaBalance").toPlainString());
            d.addProperty("sxf", "0.00");
            d.addProperty("message", refusal != null ? refusal : "您申请提现" + amount.toPlainString() + "元，手续费0.00元");
            return Answers.ok(d);
        }));
        server.on(C + "odpWithdrawal", (r, s) -> WalletArea.withWallet(r, s, w -> {
            if (WalletArea.find(list(w, "colaCards"), "id", r.get("id")) == null) {
                return Answers.refused(WalletArea.MSG_NO_CARD);
            }
            return takeOut(w, WalletArea.amount(r.get("money")), "TX");
        }));
        server.on(C + "remainingSum", (r, s) -> WalletArea.withWallet(r, s, w -> takeOut(w, WalletArea.amount(r.get("money")), "ZC")));
        server.on(C + "odpBill", (r, s) -> WalletArea.withWallet(r, s, w -> {
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            JsonArray bills = new JsonArray();
            JsonArray all = list(w, "colaBills");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject b = all.get(i).getAsJsonObject();
                BigDecimal money = new BigDecimal(Store.text(b, "money"));
                boolean isOut = "TX".equals(Store.text(b, "operationType")) || "ZC".equals(Store.text(b, "operationType"));
                if (isOut) {
                    out = out.add(money);
                } else {
                    in = in.add(money);
                }
                if (Store.text(b, "createTime").startsWith(r.get("yearMonth"))) {
                    bills.add(b);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("sumSr", in.toPlainString());
            d.addProperty("sumZc", out.toPlainString());
            d.add("bill", bills);
            return Answers.ok(d);
        }));
        server.on(C + "transitList", (r, s) -> WalletArea.withWallet(r, s, w -> Answers.ok(list(w, "colaTransit"))));
        server.on(C + "queryBankInfo", (r, s) -> {
            JsonArray banks = new JsonArray();
            for (String bank : WalletArea.BANKS) {
                banks.add(bank);
            }
            return Answers.ok(banks);
        });
        server.on(C + "getOdpDutyParagraph", (r, s) -> WalletArea.withWallet(r, s, w ->
                Answers.ok(new JsonPrimitive(Store.text(w.has("colaOpening") ? w.getAsJsonObject("colaOpening") : new JsonObject(), "dutyParagraph")))));

        // FaDaDa account opening
        server.on("api/cola/app/pay/jzb/sms/checkcode", (r, s) -> WalletArea.withWallet(r, s, w -> {
            String phone = r.first("phone", "mobile");
            if (phone.length() != 11) {
                return Answers.refused("请输入正确的手机号");
            }
            s.issueCode(phone);
            return Answers.ok(null);
        }));
        server.on(F + "person/query/userInfo", (r, s) -> WalletArea.withWallet(r, s, w -> {
            if (!s.useCode(r.get("mobile"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            JsonObject fdd = fdd(w);
            fdd.addProperty("name", r.get("name"));
            fdd.addProperty("identNo", r.get("identNo"));
            fdd.addProperty("mobile", r.get("mobile"));
            JsonObject d = new JsonObject();
            d.addProperty("mode", 2);
            d.addProperty("customerId", Store.text(fdd, "customerId"));
            d.add("personAccountDTOList", new JsonArray());
            return Answers.ok(d);
        }));
        server.on(F + "person/verify/sms", (r, s) -> WalletArea.withWallet(r, s, w -> {
            if (!s.useCode(r.get("mobile"), r.get("verificationCode"))) {
                return Answers.refused(WalletArea.MSG_WRONG_CODE);
            }
            JsonObject d = new JsonObject();
            d.addProperty("customerId", r.get("customerId"));
            d.addProperty("fddPersonAuthId", "PA" + Store.text(fdd(w), "customerId"));
            return Answers.ok(d);
        }));
        server.on(F + "person/certificationUrl", (r, s) -> WalletArea.withWallet(r, s, w -> Answers.ok(page(s, w, "person"))));
        server.on(F + "person/bindCard", (r, s) -> WalletArea.withWallet(r, s, w -> {
            fdd(w).addProperty("name", r.get("name"));
            fdd(w).addProperty("identNo", r.get("identNo"));
            return Answers.ok(page(s, w, "bindCard"));
        }));
        // the bank-card page's form: the card is bound to the wallet whose page it is
        server.on(F + "person/bindCard/notify", (r, s) -> {
            synchronized (s) {
                for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : s.object("wallets").entrySet()) {
                    JsonObject fdd = e.getValue().getAsJsonObject().getAsJsonObject("fdd");
                    if (fdd != null && !r.get("transactionNo").isEmpty() && Store.text(fdd, "sourceUrl").endsWith("/bindCard/" + r.get("transactionNo"))) {
                        return bindCard(e.getValue().getAsJsonObject(), Store.text(fdd, "customerId"), r, Store.text(fdd, "name"), Store.text(fdd, "identNo"));
                    }
                }
            }
            return Answers.refused("绑卡页面已失效");
        });
        server.on(F + "company/query/userInfo", (r, s) -> WalletArea.withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.add("list", new JsonArray());
            d.addProperty("webUrl", s.baseUrl + "fdd/company");
            return Answers.ok(d);
        }));
        server.on(F + "company/getAuthUrl", (r, s) -> WalletArea.withWallet(r, s, w -> {
            if (r.get("companyName").isEmpty() || r.get("creditNo").isEmpty()) {
                return Answers.refused("请填写企业名称和统一社会信用代码");
            }
            return Answers.ok(page(s, w, "company"));
        }));
        server.on(F + "company/save/auth", (r, s) -> WalletArea.withWallet(r, s, w -> {
            fdd(w).addProperty("companyCustomerId", r.get("customerId"));
            return Answers.ok(null);
        }));
        server.on(F + "sign/agreement", (r, s) -> WalletArea.withWallet(r, s, w ->
                Answers.ok(new JsonPrimitive(s.baseUrl + "fdd/agreement/" + Store.text(fdd(w), "customerId")))));
        server.onFiles("fdd/", (rest, s) -> ("<html><body>法大大电子签（演示后台）：" + rest + (rest.startsWith("bindCard/") ? bindCardForm(rest.substring(9)) : "")
                + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** The bank-card page's form: card number, reserved mobile and bank, sent to person/bindCard/notify. */
    private static String bindCardForm(String transactionNo) {
        StringBuilder banks = new StringBuilder();
        for (String bank : WalletArea.BANKS) {
            banks.append("<option>").append(bank).append("</option>");
        }
        return "<form method=\"get\" action=\"/" + F + "person/bindCard/notify\"><input type=\"hidden\" name=\"transactionNo\" value=\""
                + transactionNo + "\">银行卡号<input name=\"cardNumber\">预留手机号<input name=\"cardMobile\">开户行<select name=\"openBank\">"
                + banks + "</select><button type=\"submit\">绑定</button></form>";
    }

    /** Binds a card (number, mobile and bank of the request) of the holder to the cola account; refused when incomplete or bound. */
    private static JsonObject bindCard(JsonObject w, String customerId, ApiRequest r, String holder, String idNum) {
        String no = r.get("cardNumber").replace(" ", "");
        if (no.isEmpty() || holder.isEmpty() || r.get("cardMobile").isEmpty() || r.get("openBank").isEmpty()) {
            return Answers.refused(WalletArea.MSG_CARD_FIELDS);
        }
        if (WalletArea.find(list(w, "colaCards"), "cardNumber", no) != null) {
            return Answers.refused(WalletArea.MSG_CARD_BOUND);
        }
        JsonObject card = new JsonObject();
        card.addProperty("id", "K" + System.nanoTime());
        card.addProperty("customerId", customerId);
        card.addProperty("cardNumber", no);
        card.addProperty("cardMobile", r.get("cardMobile"));
        card.addProperty("cardIdNum", idNum);
        card.addProperty("cardColder", holder);
        card.addProperty("openBank", r.get("openBank"));
        list(w, "colaCards").add(card);
        return Answers.ok(null);
    }

    /** Takes money out of the cola balance ("TX" cash-out, "ZC" transfer) and writes the bill. */
    private static JsonObject takeOut(JsonObject w, BigDecimal amount, String type) {
        String refusal = WalletArea.checkCashOut(amount, WalletArea.money(w, "colaBalance"));
        if (refusal != null) {
            return Answers.refused(refusal);
        }
        w.addProperty("colaBalance", WalletArea.money(w, "colaBalance").subtract(amount).toPlainString());
        JsonObject bill = new JsonObject();
        bill.addProperty("id", type + System.nanoTime());
        bill.addProperty("operationType", type);
        bill.addProperty("money", amount.toPlainString());
        bill.addProperty("createTime", WalletArea.now());
        list(w, "colaBills").add(bill);
        return Answers.ok(null);
    }

    /** An e-sign page of the service (a page of this stand-in) with its transaction number. */
    private static JsonObject page(Store s, JsonObject w, String kind) {
        JsonObject fdd = fdd(w);
        String no = "FT" + System.nanoTime();
        fdd.addProperty("node", "1");
        fdd.addProperty("authStatus", "0");
        fdd.addProperty("sourceUrl", s.baseUrl + "fdd/" + kind + "/" + no);
        JsonObject d = new JsonObject();
        d.addProperty("transactionNo", no);
        d.addProperty("url", Store.text(fdd, "sourceUrl"));
        d.addProperty("sourceUrl", Store.text(fdd, "sourceUrl"));
        d.addProperty("customerId", Store.text(fdd, "customerId"));
        d.addProperty("fddPersonAuthId", "PA" + Store.text(fdd, "customerId"));
        return d;
    }

    /** The wallet's FaDaDa record (its customer id, the step reached). */
    static JsonObject fdd(JsonObject w) {
        if (!w.has("fdd")) {
            JsonObject fdd = new JsonObject();
            fdd.addProperty("customerId", "FDD" + Store.text(w, "subAcctNo"));
            fdd.addProperty("node", "0");
            w.add("fdd", fdd);
        }
        return w.getAsJsonObject("fdd");
    }

    static JsonArray list(JsonObject w, String name) {
        if (!w.has(name)) {
            w.add(name, new JsonArray());
        }
        return w.getAsJsonArray(name);
    }
}
