/*
 * Backend stand-in (stands in for the app's server): the start of the app — update check, nonce, password login,
 * SMS-code login, phone check, choosing the merchant, the menu permissions and the privacy policy PDF; the SMS code of
 * 注册 and 忘记密码, the boss's registration (a customer of the seed without a password yet) and the password found again.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

public final class StartArea implements BackendServer.Area {

    public static final String MSG_NO_ACCOUNT = "账号不存在";
    public static final String MSG_WRONG_PASSWORD = "账号或密码错误";
    public static final String MSG_PHONE_UNKNOWN = "该手机号未注册";
    public static final String MSG_WRONG_CODE = "验证码错误或已失效";
    public static final String MSG_NOT_YOUR_SHOP = "无权切换到该客户";
    public static final String MSG_NO_CUSTOMER = "客户编号不存在";
    public static final String MSG_REGISTERED = "该客户已注册，请直接登录";
    public static final String MSG_PHONE_MISMATCH = "手机号与预留手机号不一致";
    public static final String MSG_PASSWORDS_DIFFER = "两次输入的密码不一致";

    @Override
    public void register(BackendServer server) {
        server.on("api/cola/app/common/checkUpdate", StartArea::checkUpdate);
        server.on("api/cola/app/common/nonce", (r, s) -> {
            JsonObject d = new JsonObject();
            d.addProperty("nonce", UUID.randomUUID().toString());
            return Answers.ok(d);
        });
        server.on("api/cola/app/user/login/byPassword", StartArea::loginByPassword);
        server.on("api/cola/app/user/checkPhone", (r, s) ->
                s.usersByMobile(r.first("mobile", "phone")).isEmpty() ? Answers.refused(MSG_PHONE_UNKNOWN) : Answers.ok(null));
        server.on("api/cola/app/user/boss/getCheckcode", StartArea::sendCode);
        server.on("api/cola/app/user/boss/loginByCheckCode", StartArea::loginByCode);
        server.on("api/cola/app/user/boss/checkedUser", StartArea::chooseMerchant);
        server.on("api/cola/app/user/mdd_auth_role/app/menu/list", StartArea::menu);
        // 注册 and 忘记密码: the code goes to any mobile (a new boss's is not registered yet)
        server.on("api/cola/app/user/sms/checkcode", (r, s) -> {
            if (!r.get("phone").matches("1\\d{10}")) {
                return Answers.refused("手机号格式不正确");
            }
            s.issueCode(r.get("phone"));
            JsonObject a = Answers.ok(null);
            a.addProperty("message", "验证码已发送");
            return a;
        });
        server.on("api/cola/app/user/cola/boss/register", StartArea::register);
        server.on("api/cola/app/user/forgetPassword", StartArea::forgetPassword);
        // the privacy policy that the agreement and login screens open (https://files.example/privacy.pdf)
        server.onFiles("privacy.pdf", (rest, s) -> BillsArea.pdf("BT /F1 18 Tf 50 780 Td (Privacy Policy) Tj ET"));
    }

    /**
     * The session's user, or for a request without a live session the user its stored name and password name, or
     * the user whose session signed the URL of a GET.
     */
    static JsonObject caller(ApiRequest r, Store s) {
        JsonObject user = s.userByToken(r.get("token"));
        if (user == null && !r.signedUrl.isEmpty()) {
            user = s.userBySign(r.signedUrl, r.get("sign"));
        }
        if (user == null && !r.get("password").isEmpty()) {
            JsonObject byName = s.userByAccount(r.get("userName"));
            if (byName != null && Store.passwordIs(byName, r.get("password"))) {
                user = byName;
            }
        }
        if (user == null && !r.signedUrl.isEmpty() && s.signedBySession(r.get("userId"), r.signedUrl, r.get("sign"))) {
            user = s.userById(r.get("userId"));
        }
        return user;
    }

    static JsonObject checkUpdate(ApiRequest r, Store s) {
        JsonObject latest = s.object("appVersion");
        if (compareVersions(Store.text(latest, "newVersion"), r.get("version")) > 0) {
            return Answers.ok(latest);
        }
        return Answers.ok(null);
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonObject loginByPassword(ApiRequest r, Store s) {
        JsonObject user = s.userByAccount(r.first("account", "userName"));
        if (user == null) {
            return Answers.refused(MSG_NO_ACCOUNT);
        }
        if (!Store.passwordIs(user, r.get("password"))) {
            return Answers.refused(MSG_WRONG_PASSWORD);
        }
        return Answers.ok(s.loginData(user));
    }

    static JsonObject sendCode(ApiRequest r, Store s) {
        String mobile = r.first("mobile", "phone");
        if (s.usersByMobile(mobile).isEmpty()) {
            return Answers.refused(MSG_PHONE_UNKNOWN);
        }
        s.issueCode(mobile);
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "验证码已发送");
        return a;
    }

    static JsonObject loginByCode(ApiRequest r, Store s) {
        String mobile = r.first("mobile", "phone");
        if (!s.useCode(mobile, r.first("checkCode", "code", "yzCode", "captcha"))) {
            return Answers.refused(MSG_WRONG_CODE);
        }
        List<JsonObject> shops = s.usersByMobile(mobile);
        return Answers.ok(choice(s, shops.get(0), shops));
    }

    /** The boss of a customer of the seed (客户编号 = userName, no password yet) registers with the customer's mobile. */
    static JsonObject register(ApiRequest r, Store s) {
        JsonObject customer = null;
        for (JsonObject u : s.users()) {
            if (Store.text(u, "userName").equals(r.get("userName"))) {
                customer = u;
            }
        }
        if (customer == null) {
            return Answers.refused(MSG_NO_CUSTOMER);
        }
        if (Store.registered(customer)) {
            return Answers.refused(MSG_REGISTERED);
        }
        if (!Store.text(customer, "mobile").equals(r.get("mobile"))) {
            return Answers.refused(MSG_PHONE_MISMATCH);
        }
        if (!s.useCode(r.get("mobile"), r.get("yzCode"))) {
            return Answers.refused(MSG_WRONG_CODE);
        }
        if (r.get("password").isEmpty()) {
            return Answers.refused(ManageArea.MSG_NEW_PWD_EMPTY);
        }
        customer.addProperty("password", r.get("password"));
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "注册成功");
        return a;
    }

    /** 忘记密码: the account's own mobile and the code sent to it set a new password. */
    static JsonObject forgetPassword(ApiRequest r, Store s) {
        JsonObject user = s.userByAccount(r.get("userName"));
        if (user == null) {
            return Answers.refused(MSG_NO_ACCOUNT);
        }
        if (!Store.text(user, "mobile").equals(r.get("phone"))) {
            return Answers.refused(MSG_PHONE_MISMATCH);
        }
        if (!s.useCode(r.get("phone"), r.get("checkCode"))) {
            return Answers.refused(MSG_WRONG_CODE);
        }
        if (r.get("newPassword").isEmpty()) {
            return Answers.refused(ManageArea.MSG_NEW_PWD_EMPTY);
        }
        if (!r.get("newPassword").equals(r.get("newPassword1"))) {
            return Answers.refused(MSG_PASSWORDS_DIFFER);
        }
        user.addProperty("password", r.get("newPassword"));
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "密码修改成功");
        return a;
    }

    static JsonObject chooseMerchant(ApiRequest r, Store s) {
        JsonObject user = caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject target = s.userById(r.get("checkedUserId"));
        List<JsonObject> shops = s.usersByMobile(Store.text(user, "mobile"));
        if (target == null || !(target == user || shops.contains(target))) {
            return Answers.refused(MSG_NOT_YOUR_SHOP);
        }
        return Answers.ok(choice(s, target, shops));
    }

    /** CaptchaLoginRespEntity.data: the merchant now signed in, and the others of the same boss. */
    private static JsonObject choice(Store s, JsonObject now, List<JsonObject> shops) {
        JsonObject d = new JsonObject();
        d.add("NOWBOSS", s.loginData(now));
        d.addProperty("MOREBOSS", shops.size() > 1);
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) {
            JsonObject b = new JsonObject();
            b.addProperty("userId", Store.text(shop, "id"));
            b.addProperty("colaNum", Store.text(shop, "userName"));
            b.addProperty("name", Store.text(shop.getAsJsonObject("login"), "name"));
            list.add(b);
        }
        d.add("MOREBOSSLIST", list);
        return d;
    }

    static JsonObject menu(ApiRequest r, Store s) {
        JsonObject user = caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject d = new JsonObject();
        d.addProperty("authRoleId", Store.text(user, "authRoleId"));
        d.add("menus", s.menus(user));
        return Answers.ok(d);
    }
}
