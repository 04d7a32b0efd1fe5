/*
 * Backend stand-in (stands in for the app's server and the bank's electronic account behind it): the wallet service
 * (钱包服务) calls of the TongLian wallet's screens — the activity wallet (活动钱包, an electronic bank account kept in
 * the wallet's "cxt"): its recharge info, the agreement's sign status, a card bound with an SMS code and the account's
 * card info, and its binding to the TongLian member (TongLianArea) with an SMS code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
            return answer.of(c, t, w);
        });
    }

    static void register(BackendServer server) {
        server.on(W + "recharge/info", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("amount", WalletArea.money(c, "allAmount").toPlainString());
            d.addProperty("openCxt", "4".equals(Store.text(c, "node")) ? "1" : "0");
            return Answers.ok(d);
        }));
        server.on(W + "updateSignStatus", (r, s) -> cxt(r, s, (c, t, w) -> {
            JsonObject d = new JsonObject();
            d.addProperty("status", "1".equals(Store.text(c, "lingGongSigned")) ? "1" : "0");
            return Answers.ok(d);
        }));
        server.on(W + "eleAccount/signStaus/update", (r, s) -> cxt(r, s, (c, t, w) -> Answers.ok(null)));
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
        server.on(Y + "card/cxtBindCard", (r, s) -> cxt(r, s, (c, t, w) -> bindCard(r, s, c)));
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
    }

    /** Binds the card whose SMS code was sent (signSeqNo) to the electronic account. */
    private static JsonObject bindCard(ApiRequest r, Store s, JsonObject c) {
        if (!Store.text(c, "signSeqNo").equals(r.get("signSeqNo")) || !s.useCode(Store.text(c, "pendingPhone"), r.get("smsCode"))) {
            return Answers.refused(WalletArea.MSG_WRONG_CODE);
        }
        JsonObject card = new JsonObject();
        card.addProperty("cardNo", r.get("cardNo").replace(" ", ""));
        card.addProperty("phone", Store.text(c, "pendingPhone"));
        c.getAsJsonArray("cards").add(card);
        c.remove("signSeqNo");
        return Answers.ok(null);
    }
}
