/*
 * Backend stand-in (stands in for the app's server): the calls of bluetooth printing — the delivery script of the
 * orders chosen in OrderPrintActivity (legacy GET_DELIVER_SCRIPT_DATA, "orderIds" joined by commas): one sheet per
 * customer order with its number, creation time, lines, status, pay way, sums and remark, and the loading list of all
 * lines summed per product. The print lists themselves are the order lists of the order area.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PrintArea implements BackendServer.Area {

    public static final String MSG_NO_ORDERS = "请选择需要打印的订单";

    @Override
    public void register(BackendServer server) {
        server.on("api/legacy/get_deliver_script_data", PrintArea::deliverScript);
    }

    static JsonObject deliverScript(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        List<String> ids = Arrays.asList(r.get("orderIds").split(","));
        JsonArray users = new JsonArray();
        Map<String, JsonObject> main = new LinkedHashMap<>();
        for (JsonElement e : s.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!ids.contains(Store.text(o, "id")) || !Store.text(o, "owner").equals(Store.text(user, "id"))) {
                continue;
            }
            OrdersArea.stamped(o);
            JsonObject sheet = new JsonObject();
            sheet.addProperty("id", Store.text(o, "id"));
            sheet.addProperty("address", Store.text(o, "address"));
            sheet.addProperty("cusName", Store.text(o, "cusName"));
            sheet.addProperty("linkMan", Store.text(o, "linkMan"));
            sheet.addProperty("linkMobile", Store.text(o, "mobile"));
            for (String field : new String[] {"orderNum", "createTime", "statusName", "payType", "totlePrice", "couponMoney", "payPrice", "remark"}) {
                sheet.addProperty(field, Store.text(o, field));
            }
            JsonArray lines = new JsonArray();
            for (JsonElement le : lines(o)) {
                JsonObject l = le.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("id", Store.text(l, "id"));
                line.addProperty("name", first(l, "name", "proName"));
                line.addProperty("amt", first(l, "amt", "proNum"));
                line.addProperty("unit", first(l, "unit"));
                line.addProperty("price", first(l, "price"));
                line.addProperty("isGift", "1".equals(Store.text(l, "isGift")) ? "1" : "0");
                lines.add(line);
                String key = Store.text(line, "id") + "/" + Store.text(line, "isGift");
                JsonObject sum = main.get(key);
                if (sum == null) {
                    main.put(key, line.deepCopy());
                } else {
                    sum.addProperty("amt", new BigDecimal(Store.text(sum, "amt")).add(new BigDecimal(Store.text(line, "amt"))).toPlainString());
                }
            }
            sheet.add("orderDetailDtos", lines);
            users.add(sheet);
        }
        if (users.size() == 0) {
            return Answers.refused(MSG_NO_ORDERS);
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderNum", users.size());
        result.add("userOrderList", users);
        JsonArray mainList = new JsonArray();
        for (JsonObject line : main.values()) {
            mainList.add(line);
        }
        result.add("mainOrderList", mainList);
        JsonObject a = Answers.ok(null);
        a.add("result", result);
        return a;
    }

    /** An order's lines, under either name the order kinds use. */
    private static JsonArray lines(JsonObject order) {
        for (String name : new String[] {"orderDetailDtos", "detailList"}) {
            if (order.has(name) && order.get(name).isJsonArray()) {
                return order.getAsJsonArray(name);
            }
        }
        return new JsonArray();
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            if (!Store.text(o, n).isEmpty()) {
                return Store.text(o, n);
            }
        }
        return "";
    }
}
