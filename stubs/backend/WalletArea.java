/*
 * Backend stand-in (stands in for the app's server): the wallets. The platform wallet ("jzb": pay channel, total
 * assets, agreement, merchant info and bank names, sub-account balance, bank cards bound with an SMS code, cash-out
 * confirmed with an SMS code, bills), the cola account's balance, the red-pocket host (redpocket-api.example: the
 * main screen's count, balance, red pockets listed and taken, cash-out password set/changed/reset with an SMS code,
 * cash-out of the balance, its cards, the e-sign and white-list applications, which wait for a review nobody does),
 * the delivery fee (balance, bills, cash-out) and the loan credit query. TongLianArea (TongLian wallet),
 * ColaFddArea (cola account, FaDaDa e-sign steps) and WalletServiceArea (small-change and activity wallets) are
 * registered from here.
 * Balances are kept in the store per user ("wallets" of the data file) and computed in decimal: a cash-out is
 * refused above the balance, lowers it and is written to the bills.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class WalletArea implements BackendServer.Area {

    public static final String MSG_OVER_BALANCE = "提现金额超过可提现余额";
    public static final String MSG_BAD_AMOUNT = "请输入正确的提现金额";
    public static final String MSG_WRONG_CODE = "验证码错误或已失效";
    public static final String MSG_WRONG_PASSWORD = "提现密码错误";
    public static final String MSG_NO_CARD = "未绑卡，请先去绑卡";
    public static final String MSG_CARD_BOUND = "该银行卡已绑定";
    public static final String MSG_CARD_FIELDS = "请填写完整的银行卡信息";
    public static final String MSG_NO_POCKET = "红包不存在或已领取";
    public static final String MSG_NOTHING_TO_CASH = "可提现余额不足";
    public static final String MSG_TONG_LIAN_UNOPEN = "请先开通通联钱包";
    /** Code of a TongLian answer for a member without an opened wallet (MyRetrfitCallbackToCode.CODE_TONG_LIAN_UNOPEN). */
    public static final String CODE_TONG_LIAN_UNOPEN = "3002";

    private static final String RP = "http://redpocket-api.example/coconut/api/";

    /** The banks a card may be bound at (the bank-name search). */
    static final String[] BANKS = {"工商银行", "农业银行", "建设银行", "中国银行", "交通银行", "招商银行", "平安银行"};

    @Override
    public void register(BackendServer server) {
        server.on("api/cola/app/pay/jzb/yunst/member/getPaymentChannel", (r, s) -> withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("payChannel", Store.text(w, "payChannel"));
            return Answers.ok(d);
        }));
        server.on("api/cola/app/pay/jzb/queryOdpAcct", (r, s) -> withWallet(r, s, WalletArea::totalAssets));
        server.on("api/cola/app/pay/jzb/queryCustAcctId", (r, s) -> withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("subAcctNo", Store.text(w, "subAcctNo"));
            d.addProperty("subAcctAvailBal", money(w, "platBalance").toPlainString());
            d.addProperty("subAcctCashBal", money(w, "platBalance").toPlainString());
            d.addProperty("subAcctFreezeAmt", "0.00");
            return Answers.ok(d);
        }));
        server.on("api/cola/app/user/odpOpenAccount/queryNowBalance", (r, s) -> withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("availableBalance", money(w, "colaBalance").toPlainString());
            d.addProperty("transitMoney", money(w, "colaTransitMoney").toPlainString());
            return Answers.ok(d);
        }));
        server.on("api/cola/app/pay/jzb/agreement/getAgreementInfo", (r, s) -> withWallet(r, s, w ->
                Answers.ok(new JsonPrimitive("-1".equals(Store.text(w, "platStatus")) ? "0" : "1"))));
        server.on("api/cola/app/pay/jzb/agreement/toAgreement", (r, s) -> withWallet(r, s, w -> {
            w.addProperty("platStatus", "1");
            return Answers.ok(null);
        }));
        server.on("api/cola/app/pay/jzb/supplement/check", (r, s) -> withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("flag", w.has("supplementFlag") ? Store.text(w, "supplementFlag") : "0");
            return Answers.ok(d);
        }));
        // supplementing the member's information: asked for while supplementFlag is not "0", confirmed with the SMS code
        server.on("api/cola/app/pay/jzb/supplement/getSupplement", (r, s) -> withWallet(r, s, w -> {
            JsonArray cards = w.getAsJsonArray("cards");
            JsonObject d = cards.size() == 0 ? new JsonObject() : cards.get(0).getAsJsonObject().deepCopy();
            d.addProperty("subAcctNo", Store.text(w, "subAcctNo"));
            d.addProperty("status", w.has("supplementFlag") ? Store.text(w, "supplementFlag") : "0");
            return Answers.ok(d);
        }));
        server.on("api/cola/app/pay/jzb/supplement/applySupplement", (r, s) -> withWallet(r, s, w -> {
            if (r.get("memberName").isEmpty() || r.get("memberGlobalId").isEmpty()) {
                return Answers.refused("请填写完整的会员信息");
            }
            JsonArray cards = w.getAsJsonArray("cards");
            String mobile = cards.size() == 0 ? "" : Store.text(cards.get(0).getAsJsonObject(), "mobile");
            w.addProperty("supplementInfoId", "I" + System.nanoTime());
            s.issueCode(mobile);
            JsonObject d = new JsonObject();
            d.addProperty("infoId", Store.text(w, "supplementInfoId"));
            d.addProperty("mobile", mobile);
            return Answers.ok(d);
        }));
        server.on("api/cola/app/pay/jzb/supplement/supplementCheckCode", (r, s) -> withWallet(r, s, w -> {
            JsonArray cards = w.getAsJsonArray("cards");
            String mobile = cards.size() == 0 ? "" : Store.text(cards.get(0).getAsJsonObject(), "mobile");
            if (!Store.text(w, "supplementInfoId").equals(r.get("infoId")) || !s.useCode(mobile, r.get("messageCheckCode"))) {
                return Answers.refused(MSG_WRONG_CODE);
            }
            w.addProperty("supplementFlag", "0");
            return Answers.ok(null);
        }));
        // the micro-amount check compares with what the bank deposited; the bank is a stand-in that deposits nothing
        server.on("api/cola/app/pay/jzb/tiedCard/checkSmallAuthentication", (r, s) -> withWallet(r, s, w ->
                Answers.refused("小额鉴权金额错误")));
        server.on("api/cola/app/pay/jzb/common/getMerchantInfo", (r, s) -> withWallet(r, s, w -> Answers.ok(w.get("merchant"))));
        server.on("api/cola/app/pay/jzb/card/getBankByBankName", (r, s) -> Answers.ok(banksNamed(r.get("bankName"))));
        server.on("api/cola/app/pay/jzb/card/memberBindQuery", (r, s) -> withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            JsonArray cards = w.getAsJsonArray("cards");
            d.addProperty("totalElements", String.valueOf(cards.size()));
            d.addProperty("totalPages", "1");
            d.add("list", cards);
            return Answers.ok(d);
        }));
        server.on("api/cola/app/pay/jzb/tiedCard/selfTiedCard", WalletArea::bindCardApply);
        server.on("api/cola/app/pay/jzb/tiedCard/checkSelfTiedCard", WalletArea::bindCardConfirm);
        server.on("api/cola/app/pay/jzb/card/unbindRelateAcct", (r, s) -> withWallet(r, s, w ->
                remove(w.getAsJsonArray("cards"), "memberAcctNo", r.get("memberAcctNo")) ? Answers.ok(null) : Answers.refused("银行卡不存在")));
        server.on("api/cola/app/pay/jzb/finance/sendSMSCode", WalletArea::cashOutApply);
        server.on("api/cola/app/pay/jzb/finance/applyWithdraw", WalletArea::cashOutConfirm);
        server.on("api/cola/app/pay/jzb/finance/billList", WalletArea::bills);
        server.on("api/cola/app/pay/jzb/yunst/member/query/balance", (r, s) -> withWallet(r, s, WalletArea::tongLianBalance));
        server.on("api/cola/app/order/yunst/pay/member/info", (r, s) -> withWallet(r, s, w -> {
            JsonObject tl = w.getAsJsonObject("tongLian");
            if (!"1".equals(Store.text(tl, "openWallet"))) {
                JsonObject unopened = Answers.refused(MSG_TONG_LIAN_UNOPEN);
                unopened.addProperty("code", CODE_TONG_LIAN_UNOPEN);
                return unopened;
            }
            JsonObject d = new JsonObject();
            d.addProperty("bizUserId", Store.text(tl, "bizUserId"));
            return Answers.ok(d);
        }));
        // the credit with its sales value (okwer, 销售值): what of the total used (zlimk) the loans (field9) leave
        server.on("api/cola/app/goodsVai/credit/queryCredit", (r, s) -> withWallet(r, s, w -> {
            JsonObject credit = w.getAsJsonObject("credit").deepCopy();
            credit.addProperty("okwer", money(credit, "zlimk").subtract(money(credit, "field9")).toPlainString());
            return Answers.ok(credit);
        }));

        TongLianArea.register(server);
        ColaFddArea.register(server);
        WalletServiceArea.register(server);

        // the red-pocket host
        server.onUrl(RP + "app/userBalance", (r, s) -> withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("status", "0"); // 0 normal, else a cash-out is under way
            d.addProperty("platformType", Store.text(w, "platformType"));
            d.addProperty("accountBalance", money(w, "redBalance").toPlainString());
            d.addProperty("loseBalance", "0.00");
            d.addProperty("expireBalance", "0.00");
            d.addProperty("signed", Store.text(w.getAsJsonObject("sign"), "signed"));
            return Answers.ok(d);
        }));
        server.onUrl(RP + "app/signInfo", (r, s) -> withWallet(r, s, w -> Answers.ok(w.get("sign"))));
        server.onUrl(RP + "app/listBonus", (r, s) -> withWallet(r, s, w -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("redPocketList")) {
                if (r.get("status").isEmpty() || Store.text(e.getAsJsonObject(), "status").equals(r.get("status"))) {
                    list.add(e);
                }
            }
            return Answers.ok(list);
        }));
        server.onUrl(RP + "app/bonusStatusByCustomer", (r, s) -> withWallet(r, s, WalletArea::redPocketCounts));
        server.onUrl(RP + "app/collectRedEnvelope", WalletArea::takeRedPocket);
        server.onUrl(RP + "app/judgmentCash", (r, s) -> withWallet(r, s, w -> {
            boolean something = money(w, "redBalance").signum() > 0;
            JsonObject d = new JsonObject();
            d.addProperty("cashPwd", Store.text(w, "cashOutPassword").isEmpty() ? "0" : "1");
            d.addProperty("compare", something);
            d.addProperty("allMinQuota", "0.01");
            JsonObject a = Answers.ok(d);
            if (!something) {
                a.addProperty("message", MSG_NOTHING_TO_CASH);
            }
            return a;
        }));
        server.onUrl(RP + "app/checkPassword", (r, s) -> withWallet(r, s, w ->
                Store.text(w, "cashOutPassword").equals(r.get("password")) ? Answers.ok(null) : Answers.refused(MSG_WRONG_PASSWORD)));
        server.onUrl(RP + "yococo/withdraw", WalletArea::redCashOut);
        server.onUrl(RP + "app/withDrawNew", (r, s) -> "DELIVERY".equals(r.get("orderSource")) ? deliveryCashOut(r, s) : redCashOut(r, s));
        server.onUrl(RP + "app/listCardByCustomer", (r, s) -> withWallet(r, s, w -> Answers.ok(w.getAsJsonArray("redCards"))));
        server.onUrl(RP + "yococo/addBankCard", WalletArea::redCardBind);
        server.onUrl(RP + "common/regist", WalletArea::redCardBind);
        server.onUrl(RP + "app/removeCard", (r, s) -> withWallet(r, s, w ->
                remove(w.getAsJsonArray("redCards"), "bankAccount", r.first("bankAccount", "bankCardNum")) ? Answers.ok(null) : Answers.refused("银行卡不存在")));
        server.onUrl(RP + "yococo/removeBankCard", (r, s) -> withWallet(r, s, w ->
                remove(w.getAsJsonArray("redCards"), "bankAccount", r.first("bankCardNum", "bankAccount")) ? Answers.ok(null) : Answers.refused("银行卡不存在")));
        server.onUrl(RP + "app/selectByBankName", (r, s) -> Answers.ok(banksNamed(r.get("bankName"))));
        // cash-out password: set once, changed with the old one, or (after the SMS code) reset without it
        server.onUrl(RP + "app/addPassword", (r, s) -> withWallet(r, s, w -> {
            if (!Store.text(w, "cashOutPassword").isEmpty()) {
                return Answers.refused("已设置提现密码");
            }
            return setPassword(w, r.get("password"));
        }));
        server.onUrl(RP + "app/resetPassword", (r, s) -> withWallet(r, s, w -> {
            boolean forgot = "1".equals(Store.text(w, "pwdCodeChecked"));
            if (!forgot && !Store.text(w, "cashOutPassword").equals(r.get("password"))) {
                return Answers.refused(MSG_WRONG_PASSWORD);
            }
            w.remove("pwdCodeChecked");
            return setPassword(w, r.get("newPassword"));
        }));
        server.onUrl(RP + "app/getCaptcha", (r, s) -> withWallet(r, s, w -> {
            s.issueCode(r.get("cellPhone"));
            w.addProperty("pwdCodePhone", r.get("cellPhone"));
            return Answers.ok(null);
        }));
        server.onUrl(RP + "app/checkCaptcha", (r, s) -> withWallet(r, s, w -> {
            if (!s.useCode(Store.text(w, "pwdCodePhone"), r.get("captcha"))) {
                return Answers.refused(MSG_WRONG_CODE);
            }
            w.addProperty("pwdCodeChecked", "1");
            return Answers.ok(null);
        }));
        // the e-sign of the red-pocket wallet: the signing service is a stand-in that signs nothing, so a submitted
        // contract or a white-list application waits for its review (apprStatus 0)
        server.onUrl(RP + "yococo/elementSignature", (r, s) -> withWallet(r, s, w -> {
            if (r.get("name").isEmpty() || !r.get("idCard").matches("\\d{17}[\\dXx]") || r.get("bankCardNum").isEmpty()) {
                return Answers.refused("请填写完整的签约信息");
            }
            return review(w, r.get("name"), r.get("idCard"));
        }));
        server.onUrl(RP + "app/apprAlias", (r, s) -> withWallet(r, s, w -> {
            if (r.get("name").isEmpty() || r.get("idCard").isEmpty()) {
                return Answers.refused("请填写完整的申请信息");
            }
            return review(w, r.get("name"), r.get("idCard"));
        }));
        server.onUrl(RP + "app/alias/cancel", (r, s) -> withWallet(r, s, w -> {
            w.add("sign", unsigned());
            return Answers.ok(null);
        }));
        server.onUrl(RP + "esign/deleteByColaNum", (r, s) -> withWallet(r, s, w -> {
            w.add("sign", unsigned());
            return Answers.ok(null);
        }));
        server.onUrl(RP + "app/bindUserCard", (r, s) -> withWallet(r, s, w -> {
            JsonObject sign = w.getAsJsonObject("sign");
            JsonArray choices = sign.has("signedUserList") ? sign.getAsJsonArray("signedUserList") : new JsonArray();
            JsonObject chosen = find(choices, "id", r.get("customerCardId"));
            if (chosen == null) {
                return Answers.refused("签约人不存在");
            }
            JsonObject signed = new JsonObject();
            signed.addProperty("signed", "1");
            signed.addProperty("name", Store.text(chosen, "name"));
            signed.addProperty("idCard", Store.text(chosen, "idCard"));
            w.add("sign", signed);
            return Answers.ok(null);
        }));

        // delivery fee (配送服务费): its balance and bills; its cash-out goes through the red-pocket host's withDrawNew
        server.on("api/cola/app/pay/jzb/delivery/queryBalance", (r, s) -> withWallet(r, s, w ->
                Answers.ok(new JsonPrimitive(money(w, "deliveryBalance").toPlainString()))));
        server.on("api/cola/app/pay/jzb/delivery/billList", (r, s) -> withWallet(r, s, w -> {
            JsonArray list = new JsonArray();
            JsonArray all = ColaFddArea.list(w, "deliveryBills");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (Store.text(all.get(i).getAsJsonObject(), "tranTime").startsWith(r.get("yearMonth"))) {
                    list.add(all.get(i));
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return Answers.ok(d);
        }));
        // WithDrawLogRespEntity: one page (page, size) of the cash-outs, in data.records
        server.onUrl(RP + "app/queryWithdrawHistotyByPage", (r, s) -> withWallet(r, s, w -> {
            int page = ClerkArea.number(r.get("page"), 1), size = ClerkArea.number(r.get("size"), 15);
            JsonArray all = w.getAsJsonArray("redCashOuts"), records = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                records.add(all.get(i));
            }
            JsonObject d = new JsonObject();
            d.addProperty("current", String.valueOf(page));
            d.addProperty("total", String.valueOf(all.size()));
            d.add("records", records);
            return Answers.ok(d);
        }));
    }

    // ------------------------------------------------------------------ platform wallet

    static JsonObject totalAssets(JsonObject w) {
        JsonObject d = new JsonObject();
        d.addProperty("sumMoney", money(w, "colaBalance").add(money(w, "platBalance")).toPlainString());
        JsonArray accounts = new JsonArray();
        JsonObject cola = new JsonObject();
        cola.addProperty("type", "KL");
        cola.addProperty("status", Store.text(w, "colaStatus"));
        cola.addProperty("money", money(w, "colaBalance").toPlainString());
        for (String k : new String[]{"node", "authStatus", "sourceUrl", "customerId"}) {
            cola.addProperty(k, Store.text(ColaFddArea.fdd(w), k)); // the FaDaDa opening step reached
        }
        accounts.add(cola);
        JsonObject plat = new JsonObject();
        plat.addProperty("type", "PT");
        plat.addProperty("status", Store.text(w, "platStatus"));
        plat.addProperty("money", money(w, "platBalance").toPlainString());
        accounts.add(plat);
        d.add("accounts", accounts);
        return Answers.ok(d);
    }

    /** First step of binding a card: checks the fields, keeps the card pending and "sends" the SMS code. */
    static JsonObject bindCardApply(ApiRequest r, Store s) {
        return withWallet(r, s, w -> {
            String no = r.get("accountNumber").replace(" ", ""), phone = r.get("phoneNumber");
            if (no.isEmpty() || phone.isEmpty()) {
                return Answers.refused(MSG_CARD_FIELDS);
            }
            if (find(w.getAsJsonArray("cards"), "memberAcctNo", no) != null) {
                return Answers.refused(MSG_CARD_BOUND);
            }
            JsonObject card = new JsonObject();
            card.addProperty("memberAcctNo", no);
            card.addProperty("memberName", r.first("cardHolder", "accountName", "companyName"));
            card.addProperty("acctOpenBranchName", r.first("accountBankName", "bankName"));
            card.addProperty("mobile", phone);
            card.addProperty("cardType", "1");
            w.add("pendingCard", card);
            s.issueCode(phone);
            JsonObject d = new JsonObject();
            d.addProperty("status", "1");
            d.addProperty("flag", "1");
            d.addProperty("id", no);
            d.addProperty("merchantId", Store.text(w, "subAcctNo"));
            return Answers.ok(d);
        });
    }

    /** Second step: the SMS code of the pending card binds it. */
    static JsonObject bindCardConfirm(ApiRequest r, Store s) {
        return withWallet(r, s, w -> {
            JsonObject card = w.has("pendingCard") ? w.getAsJsonObject("pendingCard") : null;
            if (card == null || !Store.text(card, "memberAcctNo").equals(r.get("id").replace(" ", ""))) {
                return Answers.refused("请重新提交绑卡信息");
            }
            if (!s.useCode(Store.text(card, "mobile"), r.get("messageCheckCode"))) {
                return Answers.refused(MSG_WRONG_CODE);
            }
            w.remove("pendingCard");
            w.getAsJsonArray("cards").add(card);
            return Answers.ok(null);
        });
    }

    /** The TongLian (云商通) wallet: its balances in yuan and whether it is opened, from the wallet's "tongLian". */
    static JsonObject tongLianBalance(JsonObject w) {
        return Answers.ok(TongLianArea.balances(w.getAsJsonObject("tongLian")));
    }

    /** Cash-out, first step: checks the amount against the balance and the card, and "sends" the SMS code. */
    static JsonObject cashOutApply(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject w = wallet(s, user);
        BigDecimal amount = amount(r.get("tranAmt"));
        String refusal = checkCashOut(amount, money(w, "platBalance"));
        if (refusal != null) {
            return Answers.refused(refusal);
        }
        if (find(w.getAsJsonArray("cards"), "memberAcctNo", r.get("takeCashAcctNo")) == null) {
            return Answers.refused(MSG_NO_CARD);
        }
        String orderNo = "M" + System.nanoTime();
        JsonObject pending = new JsonObject();
        pending.addProperty("messageOrderNo", orderNo);
        pending.addProperty("amount", amount.toPlainString());
        pending.addProperty("card", r.get("takeCashAcctNo"));
        w.add("pendingCashOut", pending);
        s.issueCode(Store.text(user, "mobile"));
        JsonObject d = new JsonObject();
        d.addProperty("messageOrderNo", orderNo);
        d.addProperty("receiveMobile", Store.text(user, "mobile"));
        d.addProperty("handlingFee", "0.00");
        d.addProperty("handlingFeePer", "0");
        d.addProperty("balance", money(w, "platBalance").toPlainString());
        return Answers.ok(d);
    }

    /** Cash-out, second step: the SMS code confirms it; the balance goes down and a bill is written. */
    static JsonObject cashOutConfirm(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject w = wallet(s, user);
        JsonObject pending = w.has("pendingCashOut") ? w.getAsJsonObject("pendingCashOut") : null;
        if (pending == null || !Store.text(pending, "messageOrderNo").equals(r.get("messageOrderNo"))) {
            return Answers.refused("提现申请不存在，请重新提交");
        }
        if (!s.useCode(Store.text(user, "mobile"), r.get("messageCheckCode"))) {
            return Answers.refused(MSG_WRONG_CODE);
        }
        BigDecimal amount = new BigDecimal(Store.text(pending, "amount"));
        String refusal = checkCashOut(amount, money(w, "platBalance"));
        if (refusal != null) {
            return Answers.refused(refusal);
        }
        w.remove("pendingCashOut");
        w.addProperty("platBalance", money(w, "platBalance").subtract(amount).toPlainString());
        JsonObject bill = new JsonObject();
        bill.addProperty("id", Store.text(pending, "messageOrderNo"));
        bill.addProperty("tranType", "2");
        bill.addProperty("remark", "提现");
        bill.addProperty("tranAmt", amount.toPlainString());
        bill.addProperty("amt", amount.toPlainString());
        bill.addProperty("takeCashAcctNo", Store.text(pending, "card"));
        bill.addProperty("withDrawBankName", r.get("withDrawBankName"));
        bill.addProperty("orderStatus", "1");
        bill.addProperty("tranTime", now());
        bill.addProperty("createTime", now());
        bill.addProperty("messageOrderNo", Store.text(pending, "messageOrderNo"));
        bill.addProperty("seqNo", Store.text(pending, "messageOrderNo"));
        bill.addProperty("tranFee", "0.00");
        bill.addProperty("bookFlag", "2");
        bill.addProperty("transferName", r.get("withDrawBankName"));
        // the cash-out's detail (BillDetailActivity): its number, amount, fee and status (0 提现成功)
        bill.addProperty("frontSeqNo", Store.text(pending, "messageOrderNo"));
        bill.addProperty("cashAmt", amount.toPlainString());
        bill.addProperty("takeCashCommission", "0.00");
        bill.addProperty("tranStatus", "0");
        bill.addProperty("updateTime", now());
        w.getAsJsonArray("bills").add(bill);
        return Answers.ok(null);
    }

    /** An income bill with its DTC order's customer, pay method (its pay type's name, seed shop.settlePayTypes), pay number. */
    static JsonObject withOrder(Store s, JsonObject user, JsonObject bill) {
        JsonObject o = "3".equals(Store.text(bill, "tranType")) ? OrdersArea.order(s, user, "dtc", Store.text(bill, "orderID")) : null;
        if (o == null) {
            return bill;
        }
        JsonObject b = bill.deepCopy();
        b.addProperty("customerName", Store.text(o, "customerName"));
        b.addProperty("payOrderNo", Store.text(o, "payNo"));
        for (JsonElement e : s.object("shop").getAsJsonArray("settlePayTypes")) {
            if (Store.text(e.getAsJsonObject(), "value").equals(Store.text(o, "payType"))) {
                b.addProperty("payMethod", Store.text(e.getAsJsonObject(), "key"));
            }
        }
        return b;
    }

    /** null when the amount may be cashed out of the balance, else the refusal. */
    static String checkCashOut(BigDecimal amount, BigDecimal balance) {
        if (amount == null || amount.signum() <= 0) {
            return MSG_BAD_AMOUNT;
        }
        return amount.compareTo(balance) > 0 ? MSG_OVER_BALANCE : null;
    }

    /**
     * The bills of one type ("3" income, "2" cash-outs), newest first, with the sums the screen shows; an income bill
     * with the customer, pay method and pay number of the caller's DTC order it comes from (orderID).
     */
    static JsonObject bills(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        return withWallet(r, s, w -> {
            JsonArray list = new JsonArray();
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO, cashed = BigDecimal.ZERO;
            JsonArray all = w.getAsJsonArray("bills");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject b = all.get(i).getAsJsonObject();
                BigDecimal amt = new BigDecimal(Store.text(b, "tranAmt"));
                if ("3".equals(Store.text(b, "tranType"))) {
                    in = in.add(amt);
                } else {
                    out = out.add(amt);
                    cashed = cashed.add(amt);
                }
                if (r.get("tranType").isEmpty() || r.get("tranType").equals(Store.text(b, "tranType"))) {
                    list.add(withOrder(s, user, b));
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("income", ShopArea.money(in));
            d.addProperty("expense", ShopArea.money(out));
            d.addProperty("withdrawSum", ShopArea.money(cashed));
            d.add("list", list);
            return Answers.ok(d);
        });
    }

    // ------------------------------------------------------------------ red pockets

    /** The number of red pockets per tab: all (qb), not taken (wlq, status 0), taken (ylq, 1), expired (ygq, 4). */
    static JsonObject redPocketCounts(JsonObject w) {
        String[][] tabs = {{"qb", ""}, {"wlq", "0"}, {"ylq", "1"}, {"ygq", "4"}};
        JsonArray counts = new JsonArray();
        for (String[] tab : tabs) {
            int n = 0;
            for (JsonElement e : w.getAsJsonArray("redPocketList")) {
                if (tab[1].isEmpty() || tab[1].equals(Store.text(e.getAsJsonObject(), "status"))) {
                    n++;
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("state", tab[0]);
            c.addProperty("amount", n);
            counts.add(c);
        }
        return Answers.ok(counts);
    }

    /** The number of the user's red pockets not taken yet (status 0): the main screen's red-pocket window. */
    public static int untakenRedPockets(Store s, JsonObject user) {
        synchronized (s) {
            int n = 0;
            for (JsonElement e : wallet(s, user).getAsJsonArray("redPocketList")) {
                if ("0".equals(Store.text(e.getAsJsonObject(), "status"))) {
                    n++;
                }
            }
            return n;
        }
    }

    /** Takes a red pocket not taken yet: it becomes "1" (taken, its account status "3" 领取成功) and its bonus goes to the red-pocket balance. */
    static JsonObject takeRedPocket(ApiRequest r, Store s) {
        return withWallet(r, s, w -> {
            JsonObject pocket = find(w.getAsJsonArray("redPocketList"), "id", r.get("bonusId"));
            if (pocket == null || !"0".equals(Store.text(pocket, "status"))) {
                return Answers.refused(MSG_NO_POCKET);
            }
            pocket.addProperty("status", "1");
            pocket.addProperty("claimTime", now());
            pocket.addProperty("claimSuccessTime", now());
            pocket.addProperty("accountStatus", "3");
            w.addProperty("redBalance", money(w, "redBalance").add(new BigDecimal(Store.text(pocket, "bonus"))).toPlainString());
            return Answers.ok(null);
        });
    }

    /** Cashes the whole red-pocket balance out to the card named; refused without a bound card or a balance. */
    static JsonObject redCashOut(ApiRequest r, Store s) {
        return withWallet(r, s, w -> {
            if (find(w.getAsJsonArray("redCards"), "bankAccount", r.first("bankCardNum", "bankAccount")) == null) {
                return Answers.refused(MSG_NO_CARD);
            }
            BigDecimal balance = money(w, "redBalance");
            if (balance.signum() <= 0) {
                return Answers.refused(MSG_NOTHING_TO_CASH);
            }
            w.addProperty("redBalance", "0.00");
            JsonObject log = new JsonObject();
            log.addProperty("orderNum", "R" + System.nanoTime());
            log.addProperty("totalMoney", balance.toPlainString());
            log.addProperty("cardInfo", r.first("bankCardNum", "bankAccount"));
            log.addProperty("name", r.get("name"));
            log.addProperty("time", now());
            log.addProperty("requestTime", now());
            JsonObject card = find(w.getAsJsonArray("redCards"), "bankAccount", r.first("bankCardNum", "bankAccount"));
            log.addProperty("bankName", Store.text(card, "bankName")); // the cash-out log's row (提现到 + bank, amount, 0 = 提现完成)
            log.addProperty("expense", balance.toPlainString());
            log.addProperty("orderStatus", "0");
            w.getAsJsonArray("redCashOuts").add(log);
            return Answers.ok(log);
        });
    }

    /** Cashes an amount of the delivery-fee balance out to a bound card; refused above the balance. */
    static JsonObject deliveryCashOut(ApiRequest r, Store s) {
        return withWallet(r, s, w -> {
            JsonObject card = find(w.getAsJsonArray("redCards"), "id", r.get("cardId"));
            if (card == null) {
                return Answers.refused(MSG_NO_CARD);
            }
            BigDecimal amount = amount(r.get("expense"));
            String refusal = checkCashOut(amount, money(w, "deliveryBalance"));
            if (refusal != null) {
                return Answers.refused(refusal);
            }
            w.addProperty("deliveryBalance", money(w, "deliveryBalance").subtract(amount).toPlainString());
            JsonObject bill = new JsonObject();
            bill.addProperty("seqNo", "D" + System.nanoTime());
            bill.addProperty("tranTime", now());
            bill.addProperty("tranType", "2");
            bill.addProperty("transferName", "提现到" + Store.text(card, "bankName"));
            bill.addProperty("amt", amount.toPlainString());
            bill.addProperty("tranAmt", amount.toPlainString());
            bill.addProperty("tranFee", "0.00");
            bill.addProperty("bookFlagDesc", "提现");
            ColaFddArea.list(w, "deliveryBills").add(bill);
            JsonObject log = new JsonObject();
            log.addProperty("orderNum", Store.text(bill, "seqNo"));
            log.addProperty("totalMoney", amount.toPlainString());
            log.addProperty("cardInfo", Store.text(card, "bankAccount"));
            log.addProperty("name", Store.text(card, "customerName"));
            log.addProperty("time", now());
            return Answers.ok(log);
        });
    }

    private static JsonObject setPassword(JsonObject w, String password) {
        if (!password.matches("\\d{6}")) {
            return Answers.refused("请输入6位数字密码");
        }
        w.addProperty("cashOutPassword", password);
        return Answers.ok(null);
    }

    /** A contract or white-list application handed in: it waits for its review. */
    private static JsonObject review(JsonObject w, String name, String idCard) {
        JsonObject sign = new JsonObject();
        sign.addProperty("signed", "0");
        sign.addProperty("name", name);
        sign.addProperty("idCard", idCard);
        sign.addProperty("apprStatus", "0");
        sign.addProperty("aliasId", "AL" + System.nanoTime());
        w.add("sign", sign);
        return Answers.ok(null);
    }

    private static JsonObject unsigned() {
        JsonObject sign = new JsonObject();
        sign.addProperty("signed", "0");
        return sign;
    }

    static JsonObject redCardBind(ApiRequest r, Store s) {
        return withWallet(r, s, w -> {
            String no = r.first("bankAccount", "bankCardNum").replace(" ", "");
            if (no.isEmpty() || r.get("cellPhone").isEmpty() || r.get("idCard").isEmpty()) {
                return Answers.refused(MSG_CARD_FIELDS);
            }
            if (find(w.getAsJsonArray("redCards"), "bankAccount", no) != null) {
                return Answers.refused(MSG_CARD_BOUND);
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", "C" + System.nanoTime());
            card.addProperty("bankAccount", no);
            card.addProperty("bankName", r.get("bankName"));
            card.addProperty("cellPhone", r.get("cellPhone"));
            card.addProperty("customerName", r.get("customerName"));
            card.addProperty("idCard", r.get("idCard"));
            card.addProperty("binded", "1");
            card.addProperty("createTime", now());
            w.getAsJsonArray("redCards").add(card);
            return Answers.ok(null);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** The banks whose name holds the words asked for. */
    static JsonArray banksNamed(String name) {
        JsonArray list = new JsonArray();
        for (String bank : BANKS) {
            if (bank.contains(name.trim())) {
                JsonObject b = new JsonObject();
                b.addProperty("id", String.valueOf(list.size() + 1));
                b.addProperty("bankName", bank);
                b.addProperty("bankAbbrName", bank);
                list.add(b);
            }
        }
        return list;
    }

    interface WalletAnswer {
        JsonObject of(JsonObject wallet);
    }

    /** Answers for the caller's wallet, or that the login is lost. */
    static JsonObject withWallet(ApiRequest r, Store s, WalletAnswer answer) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        synchronized (s) {
            return answer.of(wallet(s, user));
        }
    }

    /** The user's wallet of the seed ("wallets" by user id), or a new empty one. */
    static JsonObject wallet(Store s, JsonObject user) {
        JsonObject wallets = s.object("wallets");
        String id = Store.text(user, "id");
        if (!wallets.has(id)) {
            JsonObject w = new JsonObject();
            w.addProperty("payChannel", "2");
            w.addProperty("platformType", "0");
            w.addProperty("colaStatus", "-1");
            w.addProperty("platStatus", "1");
            wallets.add(id, w);
        }
        JsonObject w = wallets.getAsJsonObject(id);
        for (String list : new String[]{"cards", "bills", "redPocketList", "redCards", "redCashOuts"}) {
            if (!w.has(list)) {
                w.add(list, new JsonArray());
            }
        }
        if (!w.has("sign")) {
            w.add("sign", unsigned());
        }
        if (!w.has("tongLian")) {
            w.add("tongLian", new JsonObject());
        }
        if (!w.has("credit")) {
            w.add("credit", new JsonObject());
        }
        return w;
    }

    static BigDecimal money(JsonObject w, String name) {
        String v = Store.text(w, name);
        return (v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v)).setScale(2, RoundingMode.HALF_UP);
    }

    /** The amount the app sent, in yuan with 2 decimals, or null when it is not a number. */
    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (Store.text(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean remove(JsonArray list, String key, String value) {
        JsonObject found = find(list, key, value);
        return found != null && list.remove(found);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
