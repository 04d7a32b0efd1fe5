/*
 * Backend stand-in (stands in for the app's server): the calls behind QRscanActivity's scan router — the code
 * judge (which kind a scanned code is: "1" Q+, "5"/"6" one-object-one-code box code, "8" 猎手 popup; an unknown code
 * is refused with MSG_UNKNOWN_CODE), the Q+ check of a Q+ code, the box code scan (its rewards, given once and kept among the caller's "prizes": a second
 * scan of the same code answers a refusal code with MSG_BOX_TAKEN), and the customer-meeting host's souvenir
 * (伴手礼) draw status and draw (once); the exchange code (康乐省, any other kind: its coupon, which may want the
 * goods' bar code, checked against the coupon's, or is exchanged at once; exchanged once and only while the caller
 * has exchanges of its activity left today, cusRemainingAwards, which each exchange in that activity lowers), the Q+
 * bar code check and the Q+ redeem (once); the customer meeting's page (signed in or not; each agenda item with its
 * count of comments), its sign-in, the customer's prizes (奖品) and the comments on an agenda item, listed (by page) and sent
 * (its flash-sale check is LiveArea's); the exchange records of 兑换记录 (the caller's exchanged codes 快乐会, its Q+
 * redeems 可口可乐+ and their count).
 * Seed: "scanCodes" (code -> kind and its Q+, box or exchange data), "meetingSouvenirs" (souvenir ids), "meetings"
 * (with their agenda "huiyiricheng" and the customers' "prizes"); draws, box scans, redeems (with the user and time),
 * exchanges and comments are kept in "souvenirDraws", "boxScans", "qplusRedeems", "exchangeRedeems" and
 * "meetingComments".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class QrScanArea implements BackendServer.Area {

    public static final String MSG_UNKNOWN_CODE = "无法识别的二维码";
    public static final String MSG_BOX_TAKEN = "该箱内码已被扫过";
    public static final String MSG_NO_SOUVENIR = "伴手礼不存在";
    public static final String MSG_SOUVENIR_TAKEN = "您已领取过伴手礼";
    public static final String MSG_WRONG_BARCODE = "条码与兑换商品不符";
    public static final String MSG_REDEEMED = "该券已兑换";
    public static final String MSG_NONE_LEFT = "本日核销次数已用完";
    public static final String MSG_NO_MEETING = "会议不存在";
    public static final String MSG_NO_AGENDA = "议程不存在";
    public static final String MSG_NO_COMMENT = "请输入评论内容";

    private static final String MEETING = "https://meeting-api.example/customer-meeting/api/cust/";

    @Override
    public void register(BackendServer server) {
        server.on("api/cola/app/koplus/codeJudge", QrScanArea::codeJudge);
        server.on("api/cola/app/koplus/scanCode", QrScanArea::qplusCheck);
        server.on("api/cola/app/koplus/marketing/qrcode/boss/scan/out", QrScanArea::boxScan);
        server.onUrl(MEETING + "souvenirdrawresult", QrScanArea::souvenirResult);
        server.onUrl(MEETING + "souvenirdraw", QrScanArea::souvenirDraw);
        server.on("api/cola/app/goodsVai/scanQrcode", QrScanArea::exchangeCode);
        server.on("api/cola/app/goodsVai/scanBarcode", QrScanArea::exchangeBarcode);
        server.on("api/cola/app/koplus/ko/scanBarCode", QrScanArea::qplusBarcode);
        server.on("api/cola/app/koplus/coupons/redeem", QrScanArea::qplusRedeem);
        server.onUrl(MEETING + "index", QrScanArea::meetingPage);
        server.onUrl(MEETING + "sigin", QrScanArea::meetingSignIn);
        server.onUrl(MEETING + "prizelist", QrScanArea::meetingPrizes);
        server.onUrl(MEETING + "commentslist", QrScanArea::agendaComments);
        server.onUrl(MEETING + "comment", QrScanArea::agendaComment);
        server.on("api/cola/app/goods/exchangeRecord", (r, s) -> RestockArea.withUser(r, s, u -> records(r, s, "exchangeRedeems", u)));
        server.on("api/cola/app/koplus/coupons/exchangeRecord", (r, s) -> RestockArea.withUser(r, s, u -> records(r, s, "qplusRedeems", u)));
        server.on("api/cola/app/koplus/coupons/exchangeRecord/total", (r, s) -> RestockArea.withUser(r, s,
                u -> Answers.ok(new JsonPrimitive(String.valueOf(RestockArea.own(s, "qplusRedeems", u).size())))));
    }

    /** The seeded exchange code whose text after "?" is the details sent, or null. */
    private static JsonObject exchange(Store s, String details) {
        for (JsonElement e : s.array("scanCodes")) {
            String code = Store.text(e.getAsJsonObject(), "code");
            if (e.getAsJsonObject().has("exchange") && (code.equals(details) || code.endsWith("?" + details))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * An exchange code: its coupon; the message is the page that shows the result. A coupon that wants no bar code
     * (isNeedBarCode "N") is exchanged at once: turnToPage 1, or 0 with the reason as the prompt.
     */
    static JsonObject exchangeCode(ApiRequest r, Store s) {
        JsonObject code = exchange(s, r.get("details"));
        if (code == null) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        JsonObject coupon = code.getAsJsonObject("exchange").deepCopy();
        if ("N".equals(Store.text(coupon, "isNeedBarCode"))) {
            String refused = exchangeOnce(r, s, coupon);
            coupon.addProperty("turnToPage", refused == null ? "1" : "0");
            coupon.addProperty("prompt", refused == null ? "" : refused);
        }
        JsonObject a = Answers.ok(remaining(r, s, coupon));
        a.addProperty("message", Store.text(code, "resultPage"));
        return a;
    }

    /**
     * The coupon with the caller's exchanges left today in its activity: the seed's cusRemainingAwards of the coupon
     * less the caller's exchanges of today of that activity's codes.
     */
    private static JsonObject remaining(ApiRequest r, Store s, JsonObject coupon) {
        JsonObject caller = StartArea.caller(r, s);
        String userId = caller == null ? "" : Store.text(caller, "id");
        int left = Integer.parseInt(Store.text(coupon, "cusRemainingAwards"));
        for (JsonElement e : s.array("exchangeRedeems")) {
            JsonObject rec = e.getAsJsonObject();
            if (Store.text(rec, "userId").equals(userId) && Store.text(rec, "createTime").startsWith(WalletArea.now().substring(0, 10))
                    && activity(s, Store.text(rec, "koId")).equals(Store.text(coupon, "activityName"))) {
                left--;
            }
        }
        coupon.addProperty("cusRemainingAwards", String.valueOf(Math.max(left, 0)));
        return coupon;
    }

    /** The goods' bar code for an exchange coupon: the coupon (turnToPage 1) or, another code, the prompt (0). */
    static JsonObject exchangeBarcode(ApiRequest r, Store s) {
        JsonObject code = exchange(s, r.get("details"));
        if (code == null) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        JsonObject coupon = code.getAsJsonObject("exchange").deepCopy();
        boolean same = Store.text(coupon, "barCode").equals(r.get("barCode"));
        String refused = same ? exchangeOnce(r, s, coupon) : null;
        if (refused != null) {
            return Answers.refused(refused);
        }
        remaining(r, s, coupon);
        coupon.addProperty("turnToPage", same ? "1" : "0");
        coupon.addProperty("prompt", same ? "" : MSG_WRONG_BARCODE);
        JsonObject a = Answers.ok(coupon);
        a.addProperty("message", Store.text(code, "resultPage"));
        return a;
    }

    /** The activity of the seeded exchange code whose coupon number is couponsNum, or "". */
    private static String activity(Store s, String couponsNum) {
        for (JsonElement e : s.array("scanCodes")) {
            JsonObject coupon = e.getAsJsonObject().getAsJsonObject("exchange");
            if (coupon != null && Store.text(coupon, "couponsNum").equals(couponsNum)) {
                return Store.text(coupon, "activityName");
            }
        }
        return "";
    }

    /** Exchanges a coupon for the caller, once (its own state first), while exchanges are left today; null when done, else the reason. */
    private static synchronized String exchangeOnce(ApiRequest r, Store s, JsonObject coupon) {
        for (JsonElement e : s.array("exchangeRedeems")) {
            if (Store.text(e.getAsJsonObject(), "koId").equals(Store.text(coupon, "couponsNum"))) {
                return MSG_REDEEMED;
            }
        }
        if ("0".equals(Store.text(remaining(r, s, coupon.deepCopy()), "cusRemainingAwards"))) {
            return MSG_NONE_LEFT;
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("nameForLook", Store.text(coupon, "skuName"));
        rec.addProperty("price", "0.00");
        rec.addProperty("createTime", WalletArea.now());
        return redeemed(r, s, "exchangeRedeems", Store.text(coupon, "couponsNum"), rec) ? null : MSG_REDEEMED;
    }

    private static JsonObject qplus(Store s, String koId) {
        for (JsonElement e : s.array("scanCodes")) {
            JsonObject q = e.getAsJsonObject().getAsJsonObject("qplus");
            if (q != null && Store.text(q, "koId").equals(koId)) {
                return q;
            }
        }
        return null;
    }

    /** The goods' bar code a Q+ coupon asks for. */
    static JsonObject qplusBarcode(ApiRequest r, Store s) {
        JsonObject q = qplus(s, r.get("koId"));
        if (q == null) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        return Store.text(q, "barcode").equals(r.get("barcode")) ? Answers.ok(null) : Answers.refused(MSG_WRONG_BARCODE);
    }

    /** Redeems a Q+ coupon, once. */
    static synchronized JsonObject qplusRedeem(ApiRequest r, Store s) {
        JsonObject q = qplus(s, r.get("koId"));
        if (q == null) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        if (!Store.text(q, "barcode").isEmpty() && !Store.text(q, "barcode").equals(r.get("barcode"))) {
            return Answers.refused(MSG_WRONG_BARCODE);
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("activity_name", Store.text(q, "name"));
        rec.addProperty("coupon_num", "1");
        rec.addProperty("create_time", WalletArea.now());
        return redeemed(r, s, "qplusRedeems", r.get("koId"), rec) ? Answers.ok(null) : Answers.refused(MSG_REDEEMED);
    }

    /** Keeps a redeem record (its code koId, the caller's userId), once per code; false when the code has one. */
    private static synchronized boolean redeemed(ApiRequest r, Store s, String list, String koId, JsonObject rec) {
        for (JsonElement e : s.array(list)) {
            if (Store.text(e.getAsJsonObject(), "koId").equals(koId)) {
                return false;
            }
        }
        JsonObject caller = StartArea.caller(r, s);
        rec.addProperty("userId", caller == null ? "" : Store.text(caller, "id"));
        rec.addProperty("koId", koId);
        s.array(list).add(rec);
        return true;
    }

    /** ExchangeRecordEntity / ExchangeRecordQplusEntity.data: a page (page, pageSize) of the caller's records, newest first. */
    static JsonObject records(ApiRequest r, Store s, String list, JsonObject user) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int size = r.get("pageSize").isEmpty() ? 20 : Integer.parseInt(r.get("pageSize"));
        java.util.List<JsonObject> own = RestockArea.own(s, list, user);
        java.util.Collections.reverse(own);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(own.size(), page * size); i++) {
            rows.add(own.get(i));
        }
        return Answers.ok(rows);
    }

    private static JsonObject meeting(Store s, String id) {
        for (JsonElement e : s.array("meetings")) {
            if (Store.text(e.getAsJsonObject(), "meetingId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The meeting's page for the customer: sigined "1" once signed in, else "0". */
    static synchronized JsonObject meetingPage(ApiRequest r, Store s) {
        JsonObject m = meeting(s, r.get("meetingId"));
        if (m == null) {
            return Answers.refused(MSG_NO_MEETING);
        }
        JsonObject page = m.deepCopy();
        JsonArray signed = (JsonArray) page.remove("signed");
        page.remove("prizes");
        for (JsonElement e : page.getAsJsonArray("huiyiricheng")) {
            JsonObject agenda = e.getAsJsonObject();
            agenda.addProperty("commAmt", String.valueOf(comments(s, Store.text(agenda, "agendaId")).size()));
        }
        page.addProperty("meetingUserId", r.get("customerId"));
        page.addProperty("sigined", signed != null && signed.contains(new com.google.gson.JsonPrimitive(r.get("customerId"))) ? "1" : "0");
        return Answers.ok(page);
    }

    static synchronized JsonObject meetingSignIn(ApiRequest r, Store s) {
        JsonObject m = meeting(s, r.get("meetingId"));
        if (m == null) {
            return Answers.refused(MSG_NO_MEETING);
        }
        if (!m.has("signed")) {
            m.add("signed", new JsonArray());
        }
        if (!m.getAsJsonArray("signed").contains(new com.google.gson.JsonPrimitive(r.get("customerId")))) {
            m.getAsJsonArray("signed").add(r.get("customerId"));
        }
        return Answers.ok(null);
    }

    /** PrizeEntity.data: a page (page, pageSize; all without) of the prizes the customer (customerId, the login name) won at the meetings. */
    static JsonObject meetingPrizes(ApiRequest r, Store s) {
        JsonArray rows = new JsonArray();
        for (JsonElement m : s.array("meetings")) {
            for (JsonElement e : m.getAsJsonObject().has("prizes") ? m.getAsJsonObject().getAsJsonArray("prizes") : new JsonArray()) {
                if (Store.text(e.getAsJsonObject(), "customerId").equals(r.get("customerId"))) {
                    rows.add(e);
                }
            }
        }
        return Answers.ok(RestockArea.page(rows, r.get("page"), r.get("pageSize")));
    }

    /** The comments on an agenda item (kept in "meetingComments"), newest first. */
    private static java.util.List<JsonObject> comments(Store s, String agendaId) {
        java.util.List<JsonObject> own = new java.util.ArrayList<>();
        for (JsonElement e : s.array("meetingComments")) {
            if (Store.text(e.getAsJsonObject(), "agendaId").equals(agendaId)) {
                own.add(0, e.getAsJsonObject());
            }
        }
        return own;
    }

    /** The meetings' agenda item of that id, or null. */
    private static JsonObject agenda(Store s, String agendaId) {
        for (JsonElement m : s.array("meetings")) {
            for (JsonElement e : m.getAsJsonObject().getAsJsonArray("huiyiricheng")) {
                if (Store.text(e.getAsJsonObject(), "agendaId").equals(agendaId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** KHHPLEntity.data: a page (page, pageSize; all without) of the agenda item's comments, each with its writer's name (title) and time. */
    static JsonObject agendaComments(ApiRequest r, Store s) {
        if (agenda(s, r.get("agendaId")) == null) {
            return Answers.refused(MSG_NO_AGENDA);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject c : comments(s, r.get("agendaId"))) {
            JsonObject writer = s.userByAccount(Store.text(c, "meetingUserId"));
            JsonObject row = new JsonObject();
            row.addProperty("title", writer == null ? Store.text(c, "meetingUserId") : Store.text(writer.getAsJsonObject("login"), "name"));
            row.addProperty("createTime", Store.text(c, "createTime"));
            row.addProperty("comment", Store.text(c, "comment"));
            rows.add(row);
        }
        return Answers.ok(RestockArea.page(rows, r.get("page"), r.get("pageSize")));
    }

    /** A comment of the meeting's customer (meetingUserId) on an agenda item. */
    static synchronized JsonObject agendaComment(ApiRequest r, Store s) {
        if (agenda(s, r.get("agendaId")) == null) {
            return Answers.refused(MSG_NO_AGENDA);
        }
        if (r.get("content").trim().isEmpty()) {
            return Answers.refused(MSG_NO_COMMENT);
        }
        JsonObject c = new JsonObject();
        c.addProperty("agendaId", r.get("agendaId"));
        c.addProperty("meetingUserId", r.get("meetingUserId"));
        c.addProperty("comment", r.get("content").trim());
        c.addProperty("createTime", WalletArea.now());
        s.array("meetingComments").add(c);
        return Answers.ok(null);
    }

    /** The seeded code whose text is the scanned text, or null. */
    private static JsonObject code(Store s, String text) {
        for (JsonElement e : s.array("scanCodes")) {
            if (Store.text(e.getAsJsonObject(), "code").equals(text)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject codeJudge(ApiRequest r, Store s) {
        JsonObject code = code(s, r.first("info", "multiCode"));
        if (code == null) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        JsonObject a = Answers.ok(null);
        a.addProperty("data", Store.text(code, "kind"));
        if (code.has("message")) {
            a.addProperty("message", Store.text(code, "message"));
        }
        return a;
    }

    /** The Q+ coupon of a Q+ code (domainName = the scanned text). */
    static JsonObject qplusCheck(ApiRequest r, Store s) {
        JsonObject code = code(s, r.first("domainName", "info"));
        if (code == null || !code.has("qplus")) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        return Answers.ok(code.getAsJsonObject("qplus"));
    }

    /** The rewards of a box code, once per code; a second scan answers code "1" (the app shows the failure page). */
    static synchronized JsonObject boxScan(ApiRequest r, Store s) {
        JsonObject code = code(s, r.get("qrcodeUrl"));
        if (code == null || !code.has("rewards")) {
            return Answers.refused(MSG_UNKNOWN_CODE);
        }
        for (JsonElement e : s.array("boxScans")) {
            if (e.getAsString().equals(r.get("qrcodeUrl"))) {
                JsonObject taken = Answers.refused(MSG_BOX_TAKEN);
                taken.addProperty("code", "1");
                return taken;
            }
        }
        s.array("boxScans").add(r.get("qrcodeUrl"));
        JsonObject caller = StartArea.caller(r, s);
        for (JsonElement e : code.getAsJsonArray("rewards")) {
            // what the box gave is the caller's prize (我的奖品, which the result page's 查看奖励 opens)
            JsonObject prize = e.getAsJsonObject().deepCopy();
            prize.addProperty("owner", caller == null ? "" : Store.text(caller, "id"));
            prize.addProperty("id", "PZ" + (2001 + s.array("prizes").size()));
            prize.addProperty("name", Store.text(prize, "count") + "个" + Store.text(prize, "name"));
            prize.addProperty("customerScanTime", WalletArea.now());
            prize.addProperty("source", "1");
            s.array("prizes").add(prize);
        }
        return Answers.ok(code.getAsJsonArray("rewards"));
    }

    private static boolean souvenir(Store s, String id) {
        for (JsonElement e : s.array("meetingSouvenirs")) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean drawn(Store s, String customerId, String souvenirId) {
        for (JsonElement e : s.array("souvenirDraws")) {
            JsonObject d = e.getAsJsonObject();
            if (Store.text(d, "customerId").equals(customerId) && Store.text(d, "souvenirId").equals(souvenirId)) {
                return true;
            }
        }
        return false;
    }

    /** isDraw: Y when the customer has taken the souvenir, N when not. */
    static JsonObject souvenirResult(ApiRequest r, Store s) {
        if (!souvenir(s, r.get("souvenirId"))) {
            return Answers.refused(MSG_NO_SOUVENIR);
        }
        JsonObject a = Answers.ok(null);
        a.addProperty("isDraw", drawn(s, r.get("customerId"), r.get("souvenirId")) ? "Y" : "N");
        return a;
    }

    static synchronized JsonObject souvenirDraw(ApiRequest r, Store s) {
        if (!souvenir(s, r.get("souvenirId"))) {
            return Answers.refused(MSG_NO_SOUVENIR);
        }
        if (drawn(s, r.get("customerId"), r.get("souvenirId"))) {
            return Answers.refused(MSG_SOUVENIR_TAKEN);
        }
        JsonObject d = new JsonObject();
        d.addProperty("customerId", r.get("customerId"));
        d.addProperty("souvenirId", r.get("souvenirId"));
        s.array("souvenirDraws").add(d);
        return Answers.ok(null);
    }
}
