/*
 * Backend stand-in (stands in for the app's server): the in-memory data, seeded from one data file
 * (stubs/backend/data.json, or the file named by the system property feas.backend.data), plus the sessions and
 * the SMS codes it issued and the files uploaded. Handlers of every feature area read and change it; nothing is written back.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Store {

    public static final String DATA_SETTING = "feas.backend.data";
    public static final String DEFAULT_DATA = "stubs/backend/data.json";

    /** The whole seed, changed in place by the handlers. */
    public final JsonObject data;
    /** Base URL the server answers at (the serverIP the login hands out). */
    String baseUrl = "";

    /** The files uploaded (api/cola/app/common/file/upload) by the path they are served at ("files/upload/..."). */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    Store(JsonObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        String file = System.getProperty(DATA_SETTING, DEFAULT_DATA);
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    /** Back to the seed of the data file (tests start from it, a rerun of a failed test too); sessions and codes stay. */
    public synchronized void reset() throws IOException {
        JsonObject seed = load().data;
        for (String name : new ArrayList<>(data.keySet())) {
            data.remove(name);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
    }

    public synchronized JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public synchronized JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ------------------------------------------------------------------ users and sessions

    public List<JsonObject> users() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array("users")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public JsonObject userById(String id) {
        for (JsonObject u : users()) {
            if (text(u, "id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    /** True when the user has an account: a customer of the seed whose boss has not registered has no password yet. */
    public static boolean registered(JsonObject user) {
        return !text(user, "password").isEmpty();
    }

    /** The registered user whose account name (客户编号) or mobile is the given account; account names first. */
    public JsonObject userByAccount(String account) {
        for (JsonObject u : users()) {
            if (registered(u) && text(u, "userName").equals(account)) {
                return u;
            }
        }
        List<JsonObject> byMobile = usersByMobile(account);
        return byMobile.isEmpty() ? null : byMobile.get(0);
    }

    /** True when the password given is the user's: as stored, or the MD5 stored (a clerk's, as the boss's app sent it). */
    public static boolean passwordIs(JsonObject user, String password) {
        return text(user, "password").equals(password) || text(user, "password").equalsIgnoreCase(ApiRequest.md5(password));
    }

    /** The merchants (users) registered to one mobile: a boss with several shops has several. */
    public List<JsonObject> usersByMobile(String mobile) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users()) {
            if (registered(u) && !mobile.isEmpty() && text(u, "mobile").equals(mobile)) {
                list.add(u);
            }
        }
        return list;
    }

    /** Opens a session for the user and returns its token. */
    public String openSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, text(user, "id"));
        return token;
    }

    /** The user of a session token, or null. */
    public JsonObject userByToken(String token) {
        String id = token == null ? null : sessions.get(token);
        return id == null ? null : userById(id);
    }

    /** The user of the session whose token signed the text as the app signs (MD5(text + token)), or null. */
    public JsonObject userBySign(String text, String sign) {
        for (Map.Entry<String, String> e : sessions.entrySet()) {
            if (ApiRequest.md5(text + e.getKey()).equalsIgnoreCase(sign)) {
                return userById(e.getValue());
            }
        }
        return null;
    }

    /** True when one of the user's sessions signed the content: sign = MD5(content + token), upper case. */
    public boolean signedBySession(String userId, String content, String sign) {
        for (Map.Entry<String, String> session : sessions.entrySet()) {
            if (session.getValue().equals(userId) && ApiRequest.md5(content + session.getKey()).equalsIgnoreCase(sign)) {
                return true;
            }
        }
        return false;
    }

    /** The menus of the user's role (authRoleId), as the menu answer gives them. */
    public JsonArray menus(JsonObject user) {
        JsonObject menus = object("menus");
        String role = text(user, "authRoleId");
        return menus.has(role) ? menus.getAsJsonArray(role) : new JsonArray();
    }

    /**
     * The login data the app stores (LoginEntity.Login): the user's profile with a new session token; a boss's (no
     * smallId) menuList is the 我的 groups of the role's menus, a clerk's its own menu of the seed; sepcialNo is the
     * password, which a login without one typed (code login, the stored user's) keeps for 修改密码's check of the old one.
     */
    public JsonObject loginData(JsonObject user) {
        JsonObject login = user.getAsJsonObject("login").deepCopy();
        if (text(login, "smallId").isEmpty()) {
            JsonArray groups = new JsonArray();
            for (JsonElement menu : menus(user)) {
                if ("我的".equals(text(menu.getAsJsonObject(), "key"))) {
                    groups = menu.getAsJsonObject().getAsJsonArray("subMenus").deepCopy();
                }
            }
            login.add("menuList", groups);
        }
        login.addProperty("id", text(user, "id"));
        login.addProperty("platuserId", text(user, "id"));
        login.addProperty("userName", text(user, "userName"));
        login.addProperty("mobile", text(user, "mobile"));
        login.addProperty("sepcialNo", text(user, "password"));
        login.addProperty("serverIP", baseUrl);
        login.addProperty("token", openSession(user));
        return login;
    }

    // ------------------------------------------------------------------ SMS codes

    /** "Sends" an SMS code to the mobile: the code of the seed ("smsCode"), remembered for the mobile. */
    public String issueCode(String mobile) {
        String code = text(data, "smsCode");
        issuedCodes.put(mobile, code);
        return code;
    }

    /** True when the code is the one issued to the mobile; a code is used once. */
    public boolean useCode(String mobile, String code) {
        String issued = issuedCodes.get(mobile);
        if (issued == null || !issued.equals(code)) {
            return false;
        }
        issuedCodes.remove(mobile);
        return true;
    }
}
