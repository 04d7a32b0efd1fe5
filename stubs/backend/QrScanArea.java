/*
 * Backend stand-in (stands in for the app's server): the calls behind QRscanActivity's scan router — the code
 * judge (which kind a scanned code is: "1" Q+, "5"/"6" one-object-one-code box code, "8" 猎手 popup; an unknown code
 * is refused with MSG_UNKNOWN_CODE), the Q+ check of a Q+ code, the box code scan (its rewards, given once: a second
 * scan of the same code answers a refusal code with MSG_BOX_TAKEN), and the customer-meeting host's souvenir
 * (伴手礼) draw status and draw (once). Seed: "scanCodes" (code -> kind and its Q+ or box data), "meetingSouvenirs"
 * (souvenir ids); draws and box scans are kept in "souvenirDraws" and "boxScans".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class QrScanArea implements BackendServer.Area {

    public static final String MSG_UNKNOWN_CODE = "无法识别的二维码";
    public static final String MSG_BOX_TAKEN = "该箱内码已被扫过";
    public static final String MSG_NO_SOUVENIR = "伴手礼不存在";
    public static final String MSG_SOUVENIR_TAKEN = "您已领取过伴手礼";

    private static final String MEETING = "https://meeting-api.example/customer-meeting/api/cust/";

    @Override
    public void register(BackendServer server) {
        server.on("api/cola/app/koplus/codeJudge", QrScanArea::codeJudge);
        server.on("api/cola/app/koplus/scanCode", QrScanArea::qplusCheck);
        server.on("api/cola/app/koplus/marketing/qrcode/boss/scan/out", QrScanArea::boxScan);
        server.onUrl(MEETING + "souvenirdrawresult", QrScanArea::souvenirResult);
        server.onUrl(MEETING + "souvenirdraw", QrScanArea::souvenirDraw);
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
