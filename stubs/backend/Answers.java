/*
 * Backend stand-in (stands in for the app's server): the answer shapes the app's entity classes parse
 * (BaseEntity: code, message, success; the entity's data).
 * ok: code "0", success "1". refused: code "400", success "2", with the message the app shows (the app's callbacks
 * hand it to the screen). login lost (unknown or expired token): code "401", success "-1".
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Answers {

    public static final String MSG_LOGIN_LOST = "登录已失效，请重新登录";
    public static final String MSG_NOT_SUPPORTED = "演示后台暂不支持该功能";

    private Answers() {
    }

    public static JsonObject ok(Object data) {
        JsonObject a = base("0", "1", "成功");
        if (data != null) {
            a.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        }
        return a;
    }

    public static JsonObject refused(String message) {
        return base("400", "2", message);
    }

    public static JsonObject loginLost() {
        return base("401", "-1", MSG_LOGIN_LOST);
    }

    private static JsonObject base(String code, String success, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("success", success);
        a.addProperty("message", message);
        return a;
    }
}
