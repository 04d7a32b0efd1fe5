/*
 * Backend stand-in (stands in for the app's server and the bank's YinQiTong loan service behind it): loans (J9). The
 * shop registers with its company data (kept in the wallet's "yqt"), the loan quota is the wallet's credit limit less
 * the loans applied for, and an application within the quota is recorded and handed to the bank's page (a page of
 * this stand-in). The bank lends nothing here: an application stays in review.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class LoanArea {

    static final String MSG_NOT_REGISTERED = "请先注册银企通";
    static final String MSG_OVER_QUOTA = "申请金额超过可贷额度";
    private static final String Q = "api/cola/app/user/yqt/";

    private LoanArea() {
    }

    static void register(BackendServer server) {
        server.on(Q + "getUserInfo", (r, s) -> WalletArea.withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.add("yqtUser", w.get("yqt"));
            return Answers.ok(d);
        }));
        server.on(Q + "upload", (r, s) -> {
            JsonObject d = new JsonObject();
            d.addProperty("imgUrl", s.baseUrl + "yqt/img/" + System.nanoTime() + ".jpg");
            return Answers.ok(d);
        });
        server.on(Q + "registerYqtUser", LoanArea::registration);
        server.on(Q + "updateUserInfo", LoanArea::registration);
        server.on(Q + "queryEstimateQuota", (r, s) -> WalletArea.withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("loanLimtAmt", quota(w).doubleValue());
            d.addProperty("loanRate", "4.35");
            d.addProperty("repaymentCycle", "12");
            return Answers.ok(d);
        }));
        server.on(Q + "extendCredit", (r, s) -> WalletArea.withWallet(r, s, w -> {
            if (!w.has("yqt")) {
                return Answers.refused(MSG_NOT_REGISTERED);
            }
            BigDecimal amount = WalletArea.amount(r.get("billAmt"));
            if (amount == null || amount.signum() <= 0) {
                return Answers.refused("请输入正确的贷款金额");
            }
            if (amount.compareTo(quota(w)) > 0) {
                return Answers.refused(MSG_OVER_QUOTA);
            }
            JsonObject yqt = w.getAsJsonObject("yqt");
            JsonObject loan = new JsonObject();
            String no = "YQT" + System.nanoTime();
            loan.addProperty("id", no);
            loan.addProperty("billNo", no);
            loan.addProperty("cst3rdErpId", r.get("cst3rdErpId"));
            loan.addProperty("payerCorpName", Store.text(yqt, "corpName"));
            loan.addProperty("payerName", Store.text(yqt, "cstName"));
            loan.addProperty("provinceCode", r.get("provinceCode"));
            loan.addProperty("loanAmt", amount.toPlainString());
            loan.addProperty("billAmt", amount.toPlainString());
            loan.addProperty("loanRate", "4.35");
            loan.addProperty("loanLimit", "12");
            loan.addProperty("payorderStatus", "10");
            loan.addProperty("payorderStatusDesc", "审核中");
            loan.addProperty("payorderCreatedDate", WalletArea.now());
            ColaFddArea.list(w, "loans").add(loan);
            return Answers.ok(new JsonPrimitive(s.baseUrl + "yqt/apply/" + no));
        }));
        server.on(Q + "queryLoanRecordList", (r, s) -> WalletArea.withWallet(r, s, w -> {
            JsonArray loans = ColaFddArea.list(w, "loans");
            JsonObject d = new JsonObject();
            d.addProperty("page", 0);
            d.addProperty("size", loans.size());
            d.addProperty("totalPages", 1);
            d.addProperty("totalElements", loans.size());
            d.add("list", "0".equals(r.get("page")) || r.get("page").isEmpty() ? loans : new JsonArray());
            return Answers.ok(d);
        }));
        server.on(Q + "queryLoanRecordDetail", (r, s) -> WalletArea.withWallet(r, s, w -> {
            JsonObject loan = WalletArea.find(ColaFddArea.list(w, "loans"), "billNo", r.get("billNo"));
            return loan == null ? Answers.refused("贷款记录不存在") : Answers.ok(loan);
        }));
        server.onFiles("yqt/", (rest, s) -> ("<html><body>银企通（演示后台）：" + rest + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Registers (or updates) the shop's YinQiTong data; the company name, licence and ID number are required. */
    static JsonObject registration(ApiRequest r, Store s) {
        return WalletArea.withWallet(r, s, w -> {
            if (r.get("corpName").isEmpty() || r.get("corpCertNo").isEmpty() || !r.get("cstIdNumber").matches("\\d{17}[\\dXx]")) {
                return Answers.refused("请填写完整的企业和法人信息");
            }
            JsonObject yqt = w.has("yqt") ? w.getAsJsonObject("yqt") : new JsonObject();
            for (Map.Entry<String, Object> p : r.params.entrySet()) {
                yqt.addProperty(p.getKey(), String.valueOf(p.getValue()));
            }
            yqt.addProperty("corpStatus", "1");
            yqt.addProperty("corpStatusDesc", "已注册");
            yqt.addProperty("loanQuotas", quota(w).toPlainString());
            yqt.addProperty("lastUpdatedDate", WalletArea.now());
            w.add("yqt", yqt);
            return Answers.ok(null);
        });
    }

    /** The credit limit less the loans applied for. */
    static BigDecimal quota(JsonObject w) {
        BigDecimal left = WalletArea.money(w.getAsJsonObject("credit"), "klimk");
        for (com.google.gson.JsonElement e : ColaFddArea.list(w, "loans")) {
            left = left.subtract(new BigDecimal(Store.text(e.getAsJsonObject(), "loanAmt")));
        }
        return left.max(BigDecimal.ZERO);
    }
}
