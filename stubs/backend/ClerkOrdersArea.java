/*
 * Backend stand-in (stands in for the app's server): the clerk's orders for its customers (订单管理) and its
 * collections (收款明细). The clerk (ClerkArea: a user with a smallId) picks one of its customers and orders the
 * shop's goods on shelf for it (seed manage.goods, status UP): the menu is their categories, sub-categories and brands;
 * the cart is kept per clerk and customer (in clerk.orderCarts), each amount within the good's inventory; the order
 * settles from the lines sent and is created from the cart's lines as an ODP order that the clerk holds (OrdersArea,
 * kind odp, owner the clerk, status DJD 待接单), which the clerk may cancel while it waits. Collections: the clerk's
 * finished (YWC) ODP orders of a day (the time of their 订单已完成 log line, else their update time), with pay type (cash
 * collected on delivery: 现金) and amount.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public final class ClerkOrdersArea implements BackendServer.Area {

    public static final String MSG_UNDER_STOCK = "库存不足";
    public static final String MSG_NO_LINES = "请先选择商品";
    public static final String MSG_ORDERED = "下单成功";
    public static final String CODE_UNDER_STOCK = "3001";

    private static final String SMALL = "api/cola/app/bosssmall/";

    @Override
    public void register(BackendServer server) {
        server.on(SMALL + "socuser/search/list", (r, s) -> ClerkArea.asClerk(r, s, c -> ClerkArea.page(r, placeOrderCustomers(s, c, r.get("keyWord")))));
        server.on(SMALL + "goods/menu/list", (r, s) -> ClerkArea.asClerk(r, s, c -> Answers.ok(menu(s))));
        server.on(SMALL + "goods/goods/list", (r, s) -> withCustomer(r, s, (c, cu) -> Answers.ok(goods(s, c, cu,
                g -> (r.get("categoryId").isEmpty() || r.get("categoryId").equals(Store.text(g, "subCategoryId"))
                        || r.get("categoryId").equals(Store.text(g, "categoryId")))
                        && (r.get("brandId").isEmpty() || r.get("brandId").equals(Store.text(g, "brandId"))), r.get("orderBy")))));
        server.on(SMALL + "goods/search/list", (r, s) -> withCustomer(r, s, (c, cu) -> ClerkArea.page(r, goods(s, c, cu,
                g -> !r.get("keyword").trim().isEmpty() && Store.text(g, "name").contains(r.get("keyword").trim()), ""))));
        server.on(SMALL + "cart/add", (r, s) -> withCustomer(r, s, (c, cu) -> addToCart(r, s, c, cu)));
        server.on(SMALL + "cart/list", (r, s) -> withCustomer(r, s, (c, cu) -> {
            JsonObject d = new JsonObject();
            d.add("cartList", cartLines(s, c, cu));
            return Answers.ok(d);
        }));
        server.on(SMALL + "cart/count", (r, s) -> withCustomer(r, s, (c, cu) -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", String.valueOf(cartCount(s, c, cu)));
            return Answers.ok(d);
        }));
        server.on(SMALL + "cart/delAll", (r, s) -> withCustomer(r, s, (c, cu) -> {
            synchronized (s) {
                cart(s, c, cu, null).forEach(e -> ClerkArea.seed(s, "orderCarts").remove(e));
            }
            return Answers.ok(null);
        }));
        server.on(SMALL + "order/settle", (r, s) -> withCustomer(r, s, (c, cu) -> settle(r, s, cu)));
        server.on(SMALL + "order/create", (r, s) -> withCustomer(r, s, (c, cu) -> create(r, s, c, cu)));
        server.on(SMALL + "order/list", (r, s) -> ClerkArea.asClerk(r, s, c -> ClerkArea.page(r, orders(r, s, c))));
        server.on(SMALL + "order/cancel", (r, s) -> ClerkArea.asClerk(r, s, c -> cancel(r, s, c)));
        server.on(SMALL + "order/detail", (r, s) -> ClerkArea.asClerk(r, s, c -> {
            JsonObject o = OrdersArea.stamped(OrdersArea.order(s, c, "odp", r.get("orderId")));
            return o == null ? Answers.refused(OrdersArea.MSG_NO_ORDER) : Answers.ok(detail(o, c));
        }));
        server.on(SMALL + "order/trace", (r, s) -> ClerkArea.asClerk(r, s, c -> {
            JsonObject o = OrdersArea.order(s, c, "odp", r.get("orderId"));
            return o == null ? Answers.refused(OrdersArea.MSG_NO_ORDER) : Answers.ok(o.has("log") ? o.get("log") : new JsonArray());
        }));
        server.on("api/cola/app/order/odp/collection/list", (r, s) -> ClerkArea.asClerk(r, s, c -> collections(r, s, c)));
    }

    interface CustomerHandler {
        JsonObject answer(JsonObject clerk, JsonObject customer);
    }

    /** Answers for a signed-in clerk and one of its customers (customerId) only. */
    static JsonObject withCustomer(ApiRequest r, Store s, CustomerHandler h) {
        return ClerkArea.asClerk(r, s, c -> {
            JsonObject customer = ClerkArea.customer(s, c, r.get("customerId"));
            return customer == null ? Answers.refused(ClerkArea.MSG_NO_CUSTOMER) : h.answer(c, customer);
        });
    }

    /** CustomerPlaceOrderEntity rows: the clerk's customers with the count of goods in their cart. */
    static JsonArray placeOrderCustomers(Store s, JsonObject clerk, String word) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : ClerkArea.customers(s, clerk, word, false)) {
            JsonObject c = e.getAsJsonObject(), row = new JsonObject();
            row.addProperty("partner", Store.text(c, "customerId"));
            row.addProperty("busort1", Store.text(c, "customerName"));
            row.addProperty("street", Store.text(c, "address"));
            row.addProperty("streetCk", Store.text(c, "address"));
            row.addProperty("telnumbermb", Store.text(c, "mobile"));
            row.addProperty("cartCount", String.valueOf(cartCount(s, clerk, c)));
            rows.add(row);
        }
        return rows;
    }

    // ------------------------------------------------------------------ goods

    static List<JsonObject> onShelf(Store s) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonElement e : s.object("manage").getAsJsonArray("goods")) {
            if ("UP".equals(Store.text(e.getAsJsonObject(), "status"))) {
                goods.add(e.getAsJsonObject());
            }
        }
        return goods;
    }

    static JsonObject good(Store s, String id) {
        for (JsonObject g : onShelf(s)) {
            if (Store.text(g, "id").equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** BrandListEntity.data: a group per category, in it a category per sub-category with "全部" and its brands. */
    static JsonArray menu(Store s) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : onShelf(s)) {
            JsonObject group = find(groups, Store.text(g, "categoryId"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("categoryName", Store.text(g, "categoryName"));
                group.addProperty("id", Store.text(g, "categoryId"));
                group.addProperty("type", "1");
                group.addProperty("sortno", String.valueOf(groups.size()));
                group.addProperty("isSort", "1");
                group.add("brandDtoList", new JsonArray());
                group.add("categoryList", new JsonArray());
                groups.add(group);
            }
            JsonObject sub = find(group.getAsJsonArray("categoryList"), Store.text(g, "subCategoryId"));
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("id", Store.text(g, "subCategoryId"));
                sub.addProperty("name", Store.text(g, "subCategoryName"));
                sub.add("brandDtoList", new JsonArray());
                sub.getAsJsonArray("brandDtoList").add(brand("", "全部", true));
                group.getAsJsonArray("categoryList").add(sub);
            }
            if (find(sub.getAsJsonArray("brandDtoList"), Store.text(g, "brandId")) == null) {
                sub.getAsJsonArray("brandDtoList").add(brand(Store.text(g, "brandId"), Store.text(g, "brand"), false));
            }
        }
        return groups;
    }

    private static JsonObject brand(String id, String name, boolean selected) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", name);
        b.addProperty("isSelect", selected);
        return b;
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (Store.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** ProductListEntity rows of the goods that pass, each with the amount in the customer's cart; by price when ordered. */
    static JsonArray goods(Store s, JsonObject clerk, JsonObject customer, Predicate<JsonObject> keep, String orderBy) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject g : onShelf(s)) {
            if (keep.test(g)) {
                kept.add(g);
            }
        }
        if ("ASC".equals(orderBy) || "DESC".equals(orderBy)) {
            kept.sort((a, b) -> ("ASC".equals(orderBy) ? 1 : -1) * price(a).compareTo(price(b)));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject g : kept) {
            rows.add(row(g, amountInCart(s, clerk, customer, Store.text(g, "id"))));
        }
        return rows;
    }

    static JsonObject row(JsonObject g, int amount) {
        JsonObject p = new JsonObject();
        p.addProperty("id", Store.text(g, "id"));
        p.addProperty("proId", Store.text(g, "id"));
        p.addProperty("name", Store.text(g, "name"));
        p.addProperty("goodsName", Store.text(g, "name"));
        p.addProperty("price", Store.text(g, "price"));
        p.addProperty("num", String.valueOf(amount));
        p.addProperty("minNum", Store.text(g, "minNum"));
        p.addProperty("spec", Store.text(g, "spec"));
        p.addProperty("unit", Store.text(g, "unitName"));
        p.addProperty("picture", "");
        p.addProperty("dsdStock", Store.text(g, "inventory"));
        p.addProperty("isCola", "COLA".equals(Store.text(g, "type")) ? "1" : "0");
        JsonArray ids = new JsonArray();
        ids.add(Store.text(g, "id"));
        p.add("idList", ids);
        return p;
    }

    static BigDecimal price(JsonObject g) {
        return price(g, "price");
    }

    // ------------------------------------------------------------------ cart

    /** The clerk's cart lines for the customer (of one good when given). */
    static List<JsonObject> cart(Store s, JsonObject clerk, JsonObject customer, String goodsId) {
        List<JsonObject> lines = new ArrayList<>();
        synchronized (s) {
            for (JsonElement e : ClerkArea.seed(s, "orderCarts")) {
                JsonObject l = e.getAsJsonObject();
                if (Store.text(l, "smallCode").equals(ClerkArea.smallId(clerk))
                        && Store.text(l, "customerId").equals(Store.text(customer, "customerId"))
                        && (goodsId == null || Store.text(l, "goodsId").equals(goodsId))) {
                    lines.add(l);
                }
            }
        }
        return lines;
    }

    static int amountInCart(Store s, JsonObject clerk, JsonObject customer, String goodsId) {
        List<JsonObject> lines = cart(s, clerk, customer, goodsId);
        return lines.isEmpty() ? 0 : ClerkArea.number(Store.text(lines.get(0), "amount"), 0);
    }

    static int cartCount(Store s, JsonObject clerk, JsonObject customer) {
        int n = 0;
        for (JsonObject l : cart(s, clerk, customer, null)) {
            n += ClerkArea.number(Store.text(l, "amount"), 0);
        }
        return n;
    }

    static JsonArray cartLines(Store s, JsonObject clerk, JsonObject customer) {
        JsonArray rows = new JsonArray();
        for (JsonObject l : cart(s, clerk, customer, null)) {
            JsonObject g = good(s, Store.text(l, "goodsId"));
            if (g != null) {
                rows.add(row(g, ClerkArea.number(Store.text(l, "amount"), 0)));
            }
        }
        return rows;
    }

    /** Sets a good's amount in the cart (from the goods list: proId; from the cart panel: groupId, the line); 0 takes it out. */
    static JsonObject addToCart(ApiRequest r, Store s, JsonObject clerk, JsonObject customer) {
        synchronized (s) {
            JsonObject g = good(s, r.first("proId", "groupId"));
            if (g == null) {
                return Answers.refused(ClerkArea.MSG_NO_GOODS);
            }
            int amount = ClerkArea.number(r.get("amount"), 0);
            if (amount > ClerkArea.number(Store.text(g, "inventory"), 0)) {
                return underStock(g);
            }
            List<JsonObject> lines = cart(s, clerk, customer, Store.text(g, "id"));
            if (amount <= 0) {
                lines.forEach(l -> ClerkArea.seed(s, "orderCarts").remove(l));
            } else if (!lines.isEmpty()) {
                lines.get(0).addProperty("amount", String.valueOf(amount));
            } else {
                JsonObject l = new JsonObject();
                l.addProperty("smallCode", ClerkArea.smallId(clerk));
                l.addProperty("customerId", Store.text(customer, "customerId"));
                l.addProperty("goodsId", Store.text(g, "id"));
                l.addProperty("amount", String.valueOf(amount));
                ClerkArea.seed(s, "orderCarts").add(l);
            }
        }
        return Answers.ok(null);
    }

    /** The under-stock answer (code 3001) with the stock left of the good. */
    static JsonObject underStock(JsonObject g) {
        JsonObject a = Answers.refused(MSG_UNDER_STOCK);
        a.addProperty("code", CODE_UNDER_STOCK);
        JsonArray data = new JsonArray();
        JsonObject stock = new JsonObject();
        stock.addProperty("inventory", Store.text(g, "inventory"));
        stock.addProperty("productId", Store.text(g, "id"));
        data.add(stock);
        a.add("data", data);
        return a;
    }

    // ------------------------------------------------------------------ settle and create

    /** FillOrderEntity.FillOrder of the lines sent (colaGoodsList: goodsId, amount) for the customer, paid on delivery. */
    static JsonObject settle(ApiRequest r, Store s, JsonObject customer) {
        JsonArray sent;
        try {
            sent = new JsonParser().parse(r.get("colaGoodsList")).getAsJsonArray();
        } catch (RuntimeException e) {
            sent = new JsonArray();
        }
        JsonArray lines = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject g = good(s, Store.text(e.getAsJsonObject(), "goodsId"));
            int amount = ClerkArea.number(Store.text(e.getAsJsonObject(), "amount"), 0);
            if (g == null || amount <= 0) {
                continue;
            }
            if (amount > ClerkArea.number(Store.text(g, "inventory"), 0)) {
                return underStock(g);
            }
            lines.add(row(g, amount));
        }
        if (lines.size() == 0) {
            return Answers.refused(MSG_NO_LINES);
        }
        JsonObject d = new JsonObject();
        d.addProperty("linkMan", Store.text(customer, "linkMan"));
        d.addProperty("mobile", Store.text(customer, "mobile"));
        d.addProperty("address", Store.text(customer, "address"));
        d.add("colaGoodsList", lines);
        d.addProperty("totlePrice", total(lines).toPlainString());
        d.addProperty("totleProAmt", String.valueOf(pieces(lines)));
        d.addProperty("isNeedPay", "NO");
        d.addProperty("payTypeName", "货到付款");
        return Answers.ok(d);
    }

    static BigDecimal total(JsonArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            sum = sum.add(price(e.getAsJsonObject()).multiply(new BigDecimal(Store.text(e.getAsJsonObject(), "num"))));
        }
        return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    static int pieces(JsonArray lines) {
        int n = 0;
        for (JsonElement e : lines) {
            n += ClerkArea.number(Store.text(e.getAsJsonObject(), "num"), 0);
        }
        return n;
    }

    /** Creates the order of the cart's lines named in colaGoodsId (cash on delivery); they leave the cart. */
    static JsonObject create(ApiRequest r, Store s, JsonObject clerk, JsonObject customer) {
        synchronized (s) {
            List<String> ids = Arrays.asList(r.get("colaGoodsId").split(","));
            List<JsonObject> taken = new ArrayList<>();
            JsonArray lines = new JsonArray(), details = new JsonArray();
            for (JsonObject l : cart(s, clerk, customer, null)) {
                JsonObject g = good(s, Store.text(l, "goodsId"));
                if (g == null || !ids.contains(Store.text(g, "id"))) {
                    continue;
                }
                int amount = ClerkArea.number(Store.text(l, "amount"), 0);
                if (amount > ClerkArea.number(Store.text(g, "inventory"), 0)) {
                    return underStock(g);
                }
                taken.add(l);
                lines.add(row(g, amount));
                JsonObject d = new JsonObject();
                d.addProperty("id", Store.text(g, "id"));
                d.addProperty("picture", "");
                d.addProperty("name", Store.text(g, "name"));
                d.addProperty("brand", Store.text(g, "brand"));
                d.addProperty("spec", Store.text(g, "spec"));
                d.addProperty("price", Store.text(g, "price"));
                d.addProperty("amt", String.valueOf(amount));
                d.addProperty("unit", Store.text(g, "unitName"));
                d.addProperty("totalprice", price(g).multiply(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
                details.add(d);
            }
            if (taken.isEmpty()) {
                return Answers.refused(MSG_NO_LINES);
            }
            int n = 1;
            for (JsonElement e : s.array("orders")) {
                n += Store.text(e.getAsJsonObject(), "id").startsWith("CO") ? 1 : 0;
            }
            String id = "CO" + n, now = WalletArea.now(), total = total(lines).toPlainString();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("kind", "odp");
            o.addProperty("owner", Store.text(clerk, "id"));
            o.addProperty("orderNum", "NO" + id);
            o.addProperty("orderSource", "2");
            o.addProperty("status", "DJD");
            o.addProperty("statusName", Store.text(s.object("statusNames"), "DJD"));
            o.addProperty("cusName", Store.text(customer, "customerName"));
            o.addProperty("customerName", Store.text(customer, "customerName"));
            o.addProperty("customerId", Store.text(customer, "customerId"));
            o.addProperty("address", r.get("dsdAddress").isEmpty() ? Store.text(customer, "address") : r.get("dsdAddress"));
            o.addProperty("linkMan", r.get("postName").isEmpty() ? Store.text(customer, "linkMan") : r.get("postName"));
            o.addProperty("mobile", r.get("postPhone").isEmpty() ? Store.text(customer, "mobile") : r.get("postPhone"));
            o.addProperty("remark", r.get("colaRemark"));
            o.addProperty("payPrice", total);
            o.addProperty("totlePrice", total);
            o.addProperty("payChannel", "CASH");
            o.addProperty("payStatus", "未付款");
            o.addProperty("payType", "货到付款");
            o.addProperty("payName", "货到付款");
            o.addProperty("isReg", "0");
            o.addProperty("proNum", String.valueOf(pieces(lines)));
            o.add("orderProPicDtos", new JsonArray());
            o.add("detailList", details);
            o.add("freeProsList", new JsonArray());
            o.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            o.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            JsonArray log = new JsonArray();
            log.add(logLine("理货员已代客户下单", now));
            o.add("log", log);
            s.array("orders").add(o);
            taken.forEach(l -> ClerkArea.seed(s, "orderCarts").remove(l));
            JsonObject d = new JsonObject();
            d.addProperty("orderId", id);
            d.addProperty("orderNum", "NO" + id);
            JsonObject a = Answers.ok(d);
            a.addProperty("message", MSG_ORDERED);
            return a;
        }
    }

    static JsonObject logLine(String name, String time) {
        JsonObject l = new JsonObject();
        l.addProperty("name", name);
        l.addProperty("time", time);
        return l;
    }

    // ------------------------------------------------------------------ orders

    /** The clerk's ODP orders in the status (all when empty), of the customer or number searched and the days chosen, newest first. */
    static JsonArray orders(ApiRequest r, Store s, JsonObject clerk) {
        List<JsonObject> mine = new ArrayList<>();
        String from = r.get("startTime"), to = r.get("endTime"), word = r.get("keyWord").trim();
        synchronized (s) {
            for (JsonElement e : s.array("orders")) {
                JsonObject o = OrdersArea.stamped(e.getAsJsonObject());
                String day = day(Store.text(o, "createTime"));
                if (OrdersArea.mine(o, clerk, "odp") && (r.get("status").isEmpty() || r.get("status").equals(Store.text(o, "status")))
                        && (word.isEmpty() || Store.text(o, "cusName").contains(word) || Store.text(o, "orderNum").contains(word))
                        && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                    JsonObject row = o.deepCopy();
                    row.addProperty("employeeCanCancel", "DJD".equals(Store.text(o, "status")) ? "1" : "0");
                    mine.add(row);
                }
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b, "createTime")), Long.parseLong(Store.text(a, "createTime"))));
        JsonArray rows = new JsonArray();
        mine.forEach(rows::add);
        return rows;
    }

    static String day(String epochMillis) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(epochMillis)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** OrderDetailEntity.OrderDetail: the order with its goods count, who placed it and its pay state as a code. */
    static JsonObject detail(JsonObject o, JsonObject clerk) {
        JsonObject d = o.deepCopy();
        d.addProperty("totleProAmt", Store.text(o, "proNum"));
        d.addProperty("employeeName", Store.text(clerk.getAsJsonObject("login"), "name"));
        d.addProperty("payStatus", OrdersArea.payStatusCode(o));
        return d;
    }

    /** The clerk cancels an order that still waits to be taken (DJD). */
    static JsonObject cancel(ApiRequest r, Store s, JsonObject clerk) {
        synchronized (s) {
            JsonObject o = OrdersArea.order(s, clerk, "odp", r.get("orderId"));
            if (o == null) {
                return Answers.refused(OrdersArea.MSG_NO_ORDER);
            }
            if (!"DJD".equals(Store.text(o, "status"))) {
                return Answers.refused(ClerkArea.MSG_ORDER_STATUS);
            }
            o.addProperty("status", "YQX");
            o.addProperty("statusName", Store.text(s.object("statusNames"), "YQX"));
            o.addProperty("updateTime", String.valueOf(System.currentTimeMillis()));
            o.getAsJsonArray("log").add(logLine("理货员已取消订单", WalletArea.now()));
        }
        JsonObject a = Answers.ok(null);
        a.addProperty("message", OrdersArea.MSG_DONE);
        return a;
    }

    // ------------------------------------------------------------------ collections

    /** MiniClerkCashInAmountDetailListRespEntity.data: the clerk's orders finished on queryDay, their count and sum, one page. */
    static JsonObject collections(ApiRequest r, Store s, JsonObject clerk) {
        JsonArray all = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        synchronized (s) {
            for (JsonElement e : s.array("orders")) {
                JsonObject o = OrdersArea.stamped(e.getAsJsonObject());
                String time = finished(o);
                if (!OrdersArea.mine(o, clerk, "odp") || !"YWC".equals(Store.text(o, "status")) || !time.startsWith(r.get("queryDay"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("orderId", Store.text(o, "id"));
                row.addProperty("clerkId", ClerkArea.smallId(clerk));
                row.addProperty("clerkName", Store.text(clerk.getAsJsonObject("login"), "name"));
                row.addProperty("payType", "CASH".equals(Store.text(o, "payChannel")) ? "现金" : Store.text(o, "payName"));
                row.addProperty("orderMoney", Store.text(o, "payPrice"));
                row.addProperty("createTime", time);
                row.addProperty("updateTime", time);
                row.addProperty("isReg", Store.text(o, "isReg"));
                all.add(row);
                sum = sum.add(price(o, "payPrice"));
            }
        }
        int page = ClerkArea.number(r.get("page"), 1), size = ClerkArea.number(r.get("pageSize"), 30);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            rows.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("orderCount", String.valueOf(all.size()));
        d.addProperty("orderAmount", sum.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        d.add("list", rows);
        return Answers.ok(d);
    }

    static BigDecimal price(JsonObject o, String field) {
        try {
            return new BigDecimal(Store.text(o, field));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** When the order was finished: its 订单已完成 log line, else its update time ("yyyy-MM-dd HH:mm:ss"). */
    static String finished(JsonObject o) {
        if (o.has("log")) {
            for (JsonElement e : o.getAsJsonArray("log")) {
                if ("订单已完成".equals(Store.text(e.getAsJsonObject(), "name"))) {
                    return Store.text(e.getAsJsonObject(), "time");
                }
            }
        }
        String ms = Store.text(o, "updateTime");
        return ms.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(ms)));
    }
}
