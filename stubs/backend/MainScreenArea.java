/*
 * Backend stand-in (stands in for the app's server): the calls of the main screen — full-screen ads and gifts
 * (overTheTop, or the user's own in overTheTopOfUser; the carousel's pictures served), the cart's lines (cart(), that
 * ShopArea serves for the cart's goods count), the red-pocket window count (the wallet's red pockets not taken yet, on
 * redpocket-api.example through the proxy setting) and the contract sign status.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class MainScreenArea implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        server.on("api/cola/app/goodsVai/overTheTop", (r, s) -> withUser(r, s, u -> s.object("overTheTopOfUser").has(Store.text(u, "id"))
                ? s.object("overTheTopOfUser").get(Store.text(u, "id")) : s.object("overTheTop")));
        // the carousel's pictures (files of the seed's folder)
        server.onFiles("files/adv/", (name, s) -> TasksArea.seedFile("files/adv", name));
        server.onUrl("http://redpocket-api.example/coconut/api/app/checkNotification", (r, s) -> withUser(r, s, u ->
                new JsonPrimitive(WalletArea.untakenRedPockets(s, u))));
        server.on("api/cola/app/user/search/isSign", (r, s) -> withUser(r, s, u -> {
            JsonObject d = new JsonObject();
            d.addProperty("isSign", Store.text(u.getAsJsonObject("login"), "isSign"));
            return d;
        }));
    }

    /** The cart lines of a user (DsdCartListRespEntity.DataBean), kept in the store. */
    public static JsonArray cart(Store s, String userId) {
        JsonObject carts = s.object("carts");
        if (!carts.has(userId)) {
            carts.add(userId, new JsonArray());
        }
        return carts.getAsJsonArray(userId);
    }

    interface UserData {
        Object of(JsonObject user);
    }

    /** Answers the data for the session's user, or that the login is lost. */
    static JsonObject withUser(ApiRequest r, Store s, UserData data) {
        JsonObject user = StartArea.caller(r, s);
        return user == null ? Answers.loginLost() : Answers.ok(data.of(user));
    }
}
