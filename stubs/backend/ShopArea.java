/*
 * Backend stand-in (stands in for the app's server): goods ordering. The DSD shop (appApi/...): categories, goods
 * list and search, product detail, merge-for-discount levels and goods, the cart (list, tick a line, add/set count, delete),
 * settle (prices, coupons, delivery address, spare money), order create, pay types, pay info (the charge always
 * answers unpaid), pay status, order list, detail, cancel and delivery confirm. The older shop
 * (api/cola/app/nyb/...): category menu, goods list, price check, settle, create, pay methods and charge; the rows
 * and detail of its own orders in 我的订单's ODP lists.
 * Prices, totals and coupon deductions are computed here from the seed ("shop" in data.json).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ShopArea implements BackendServer.Area {

    public static final String MSG_EMPTY_SKU = "请选择要结算的商品";
    public static final String MSG_NO_GOODS = "商品不存在或已下架";
    public static final String MSG_COUPON_UNUSABLE = "优惠券不满足使用条件";
    public static final String MSG_NO_ORDER = "订单不存在";
    public static final String MSG_CANNOT_CANCEL = "该订单当前状态不可取消";
    public static final String MSG_CANNOT_CONFIRM = "该订单当前状态不可确认收货";
    public static final String MSG_UNDER_STOCK = "部分商品库存不足";

    /** DSD order status as the order list shows it (100 待付款, 1 待发货, 2 待收货, 4 已完成, 5 已取消), pay status as findPayOrder answers it (3 paid, 2 not yet). */
    public static final String WAIT_PAY = "100", WAIT_DELIVER = "1", DELIVERING = "2", DONE = "4", CANCELLED = "5";
    public static final String PAID = "3", NOT_PAID = "2";
    /** Time an online-pay order waits for its payment (ms). */
    static final long PAY_TIME = 30 * 60 * 1000L;

    @Override
    public void register(BackendServer server) {
        // DSD shop
        server.on("appApi/klgoCategory/getCategoryList", (r, s) -> user(r, s, u -> categories(s)));
        server.on("appApi/goods/getList", (r, s) -> user(r, s, u -> goodsList(s, r, u)));
        server.on("appApi/goods/getSkuDetail", ShopArea::productDetail);
        server.on("appApi/goods/queryAddOnItemSkuDesc", (r, s) -> user(r, s, u -> s.object("shop").get("mergeLevels")));
        server.on("appApi/goods/queryAddOnItemSku", (r, s) -> user(r, s, u -> mergeGoods(s, u)));
        server.on("appApi/shoppingCart/addCart", ShopArea::cartSet);
        server.on("appApi/shoppingCart/goodsList", (r, s) -> user(r, s, u -> cartList(r, s, u)));
        server.on("appApi/shoppingCart/deleteGoods", ShopArea::cartDelete);
        server.on("appApi/goods/getCustomerInfo", (r, s) -> user(r, s, u -> customerInfo(u)));
        server.on("appApi/goodsOrder/delivery/address", (r, s) -> user(r, s, u -> s.object("shop").get("deliveryAddrs")));
        server.on("appApi/goodsOrder/queryCouponList", (r, s) -> user(r, s, u -> coupons(s, u, r)));
        server.on("appApi/dtcOrder/orderSettle", ShopArea::settle);
        server.on("appApi/dtcOrder/orderSubmit", ShopArea::submit);
        server.on("appApi/dtcOrder/payChannelType", ShopArea::payTypes);
        server.on("appApi/dtcOrder/payOrder", ShopArea::payInfo);
        server.on("appApi/dtcOrder/findPayOrder", ShopArea::payStatus);
        server.on("appApi/dtcOrder/orderList", ShopArea::orderList);
        server.on("appApi/dtcOrder/orderDetail", ShopArea::orderDetail);
        server.on("appApi/goodsOrder/cancelOrder", ShopArea::cancel);
        server.on("appApi/goodsOrder/delivered/confirm", ShopArea::confirmDelivery);
        // the ordering tabs' banner (legacy request CARCUSEL: ProductNameEntity, its list under "result")
        server.on("api/legacy/carcusel", (r, s) -> {
            JsonObject a = user(r, s, u -> null);
            a.add("result", s.array("banners"));
            return a;
        });
        // older shop
        server.on("api/cola/app/nyb/goods/cdp/menu", (r, s) -> user(r, s, u -> s.object("shop").get("nybMenu")));
        server.on("api/cola/app/nyb/goods/cdp/list", (r, s) -> user(r, s, u -> s.object("shop").get("nybGoods")));
        server.on("api/cola/app/order/dsdOrderCheckBOSS", ShopArea::nybPriceCheck);
        server.on("api/cola/app/order/nyb/settle", ShopArea::nybSettle);
        server.on("api/cola/app/order/nyb/create", ShopArea::nybCreate);
        server.on("api/cola/app/order/nyb/pay/getPayMethod", (r, s) -> user(r, s, u -> payTypeBean(nybOrder(s, u, r.get("orderId")))));
        server.on("api/cola/app/order/nyb/pay/getNybPayCharge", ShopArea::nybCharge);
    }

    // ------------------------------------------------------------------ the rules (prices, totals, coupons)

    /** Money as the app shows it: two decimals. */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal num(String text) {
        try {
            return text == null || text.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The price of one unit of a DSD good. */
    static BigDecimal price(JsonObject good) {
        return num(Store.text(good, "price"));
    }

    /** The sum of price x amount over the lines (skuId, amount); unknown goods refuse the whole list. */
    public static BigDecimal total(Store s, JsonArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject good = good(s, Store.text(line, "skuId"));
            if (good == null) {
                throw new Refusal(MSG_NO_GOODS);
            }
            sum = sum.add(price(good).multiply(num(Store.text(line, "amount"))));
        }
        return sum;
    }

    /**
     * What the chosen coupons take off the total: each coupon's discountValue, if the total reaches its
     * thresholdValue (counted on the total before any coupon); never more than the total. An unknown, used or
     * unreachable coupon refuses the settle.
     */
    public static BigDecimal couponDeduction(List<JsonObject> chosen, BigDecimal total) {
        BigDecimal off = BigDecimal.ZERO;
        for (JsonObject c : chosen) {
            if ("1".equals(Store.text(c, "status")) || total.compareTo(num(Store.text(c, "thresholdValue"))) < 0) {
                throw new Refusal(MSG_COUPON_UNUSABLE);
            }
            off = off.add(num(Store.text(c, "discountValue")));
        }
        return off.min(total);
    }

    /** A request the rules refuse, with the message the app shows. */
    static final class Refusal extends RuntimeException {
        Refusal(String message) {
            super(message);
        }
    }

    // ------------------------------------------------------------------ DSD goods

    static JsonObject good(Store s, String skuId) {
        for (JsonElement e : s.object("shop").getAsJsonArray("goods")) {
            if (Store.text(e.getAsJsonObject(), "skuId").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** LeftCateListRespEntity.DataBean: one root with the second and third level. */
    static JsonElement categories(Store s) {
        return s.object("shop").get("categories");
    }

    /**
     * The goods of a category (categoryId), or those whose name holds the search word (skuName / keyword), each with
     * its count in the user's cart.
     */
    static JsonArray goodsList(Store s, ApiRequest r, JsonObject u) {
        String category = r.get("categoryId");
        String word = r.first("skuName", "keyword", "searchName");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.object("shop").getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            boolean inCategory = category.isEmpty() || category.equals(Store.text(g, "categoryId"));
            boolean named = word.isEmpty() || Store.text(g, "skuName").contains(word);
            if (inCategory && named) {
                list.add(goodView(s, u, g));
            }
        }
        int size = num(r.get("pageSize")).intValue(), page = Math.max(1, num(r.get("pageNum")).intValue());
        if (size <= 0) {
            return list;
        }
        JsonArray onPage = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            onPage.add(list.get(i));
        }
        return onPage;
    }

    /** A good's view with its count in the user's cart. */
    static JsonObject goodView(Store s, JsonObject u, JsonObject g) {
        JsonObject v = goodView(g);
        JsonObject line = cartLine(MainScreenArea.cart(s, Store.text(u, "id")), Store.text(g, "skuId"));
        if (line != null) {
            v.addProperty("amount", Store.text(line, "amount"));
        }
        return v;
    }

    /** NewDsdGoodsListRespEntity.DataBean of a good. */
    static JsonObject goodView(JsonObject g) {
        JsonObject v = new JsonObject();
        v.addProperty("id", Store.text(g, "skuId"));
        v.addProperty("skuId", Store.text(g, "skuId"));
        v.addProperty("skuName", Store.text(g, "skuName"));
        v.addProperty("skuImage", "");
        // no pictures of the seed's goods: no picture list (an empty one shows "1/0" over an empty banner in the detail)
        v.addProperty("discountPrice", money(price(g)));
        v.addProperty("invoicePrice", money(price(g)));
        v.addProperty("actualPrice", money(price(g)));
        v.addProperty("priceFlag", "");
        v.addProperty("isSelect", "N");
        v.addProperty("permissionSale", true);
        v.addProperty("invoicePriceFlag", true);
        v.addProperty("stockFlag", num(Store.text(g, "stock")).signum() > 0 ? "" : "暂时缺货");
        v.addProperty("amount", "0");
        return v;
    }

    static JsonObject productDetail(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject g = good(s, r.get("skuId"));
            if (g == null) {
                throw new Refusal(MSG_NO_GOODS);
            }
            JsonObject d = goodView(g);
            JsonArray flags = new JsonArray();
            if ("1".equals(Store.text(g, "merge"))) {
                // the merge-for-discount tag: its page lists the levels and the goods that count
                flags.add(s.object("shop").get("mergeFlag"));
            }
            d.add("flagVoList", flags);
            d.add("hbFlagVoList", new JsonArray());
            return d;
        });
    }

    /** NewDsdOrderMergeGoodsListRespEntity: one group with the goods that count towards the merge discount, each with its count in the user's cart. */
    static JsonArray mergeGoods(Store s, JsonObject u) {
        JsonArray skus = new JsonArray();
        for (JsonElement e : s.object("shop").getAsJsonArray("goods")) {
            if ("1".equals(Store.text(e.getAsJsonObject(), "merge"))) {
                skus.add(goodView(s, u, e.getAsJsonObject()));
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupType", "凑单商品");
        group.add("skuList", skus);
        JsonArray groups = new JsonArray();
        groups.add(group);
        return groups;
    }

    // ------------------------------------------------------------------ DSD cart

    /** Sets a good's count in the cart (amount); 0 takes the line out. Lines are DsdCartListRespEntity.DataBean. */
    static JsonObject cartSet(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject g = good(s, r.get("skuId"));
            if (g == null) {
                throw new Refusal(MSG_NO_GOODS);
            }
            BigDecimal amount = num(r.get("amount"));
            if (amount.compareTo(num(Store.text(g, "stock"))) > 0) {
                throw new Refusal(MSG_UNDER_STOCK);
            }
            JsonArray cart = MainScreenArea.cart(s, Store.text(u, "id"));
            JsonObject line = cartLine(cart, r.get("skuId"));
            if (amount.signum() <= 0) {
                if (line != null) {
                    cart.remove(line);
                }
                return null;
            }
            if (line == null) {
                line = goodView(g);
                line.addProperty("isSelect", "1");
                cart.add(line);
            }
            line.addProperty("amount", amount.stripTrailingZeros().toPlainString());
            line.addProperty("actualTotalPrice", money(price(g).multiply(amount)));
            line.addProperty("invoiceTotalPrice", money(price(g).multiply(amount)));
            return null;
        }, "加入购物车成功");
    }

    /** The user's cart lines; a line named by skuId is ticked or unticked first (isSelect 1/0). */
    static JsonArray cartList(ApiRequest r, Store s, JsonObject u) {
        JsonArray cart = MainScreenArea.cart(s, Store.text(u, "id"));
        JsonObject line = cartLine(cart, r.get("skuId"));
        if (line != null && !r.get("isSelect").isEmpty()) {
            line.addProperty("isSelect", r.get("isSelect"));
        }
        return cart;
    }

    static JsonObject cartLine(JsonArray cart, String skuId) {
        for (JsonElement e : cart) {
            if (Store.text(e.getAsJsonObject(), "skuId").equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Deletes the lines of skuIds (comma separated). */
    static JsonObject cartDelete(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonArray cart = MainScreenArea.cart(s, Store.text(u, "id"));
            for (String skuId : r.get("skuIds").split(",")) {
                JsonObject line = cartLine(cart, skuId.trim());
                if (line != null) {
                    cart.remove(line);
                }
            }
            return null;
        }, "删除成功");
    }

    static JsonObject customerInfo(JsonObject u) {
        JsonObject login = u.getAsJsonObject("login");
        JsonObject d = new JsonObject();
        d.addProperty("customerId", Store.text(u, "userName"));
        d.addProperty("customerName", Store.text(login, "name"));
        d.addProperty("customerPhone", Store.text(u, "mobile"));
        d.addProperty("customerContact", Store.text(login, "linkMan"));
        d.addProperty("customerRegion", "");
        d.addProperty("customerAddress", Store.text(u, "address"));
        return d;
    }

    // ------------------------------------------------------------------ coupons, settle, submit

    static JsonArray userCoupons(Store s, JsonObject u) {
        JsonObject all = s.object("shop").getAsJsonObject("coupons");
        if (!all.has(Store.text(u, "id"))) {
            all.add(Store.text(u, "id"), new JsonArray());
        }
        return all.getAsJsonArray(Store.text(u, "id"));
    }

    /**
     * NewDsdCouponRespEntity: the user's unused coupons; isUsing "1" asks for those of couponIds (the ones its settle's
     * lines reach, the settle's orderCouponIdList), "2" for the others.
     */
    static JsonArray coupons(Store s, JsonObject u, ApiRequest r) {
        JsonArray list = new JsonArray();
        String isUsing = r.get("isUsing");
        List<String> usable = new ArrayList<>();
        Object ids = r.params.get("couponIds");
        for (Object id : ids instanceof List ? (List<?>) ids : new ArrayList<>()) {
            usable.add(num(String.valueOf(id)).stripTrailingZeros().toPlainString());
        }
        for (JsonElement e : userCoupons(s, u)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            if ("1".equals(Store.text(c, "status"))) {
                continue;
            }
            boolean reached = usable.contains(num(Store.text(c, "id")).stripTrailingZeros().toPlainString());
            if ("1".equals(isUsing) && !reached || "2".equals(isUsing) && reached) {
                continue;
            }
            c.addProperty("isUse", reached);
            c.addProperty("isChoose", false);
            list.add(c);
        }
        return list;
    }

    /** The unused coupons the total reaches. */
    static List<JsonObject> reachable(Store s, JsonObject u, BigDecimal total) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : userCoupons(s, u)) {
            JsonObject c = e.getAsJsonObject();
            if (!"1".equals(Store.text(c, "status")) && total.compareTo(num(Store.text(c, "thresholdValue"))) >= 0) {
                list.add(c);
            }
        }
        return list;
    }

    /**
     * The coupons a settle uses: none for "noUse"; the ones named by userCouponId; with "use" and none named (the
     * settle page's first call), the reachable coupon that takes off most.
     */
    static List<JsonObject> chosenCoupons(Store s, JsonObject u, ApiRequest r, BigDecimal total) {
        List<JsonObject> chosen = new ArrayList<>();
        if (!"use".equals(r.get("whetherUseCoupon"))) {
            return chosen;
        }
        Object ids = r.params.get("userCouponId");
        if (ids == null) {
            JsonObject best = null;
            for (JsonObject c : reachable(s, u, total)) {
                if (best == null || num(Store.text(c, "discountValue")).compareTo(num(Store.text(best, "discountValue"))) > 0) {
                    best = c;
                }
            }
            if (best != null) {
                chosen.add(best);
            }
            return chosen;
        }
        List<String> wanted = new ArrayList<>();
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                wanted.add(String.valueOf(id));
            }
        } else if (ids != null) {
            for (String id : String.valueOf(ids).split(",")) {
                wanted.add(id.trim());
            }
        }
        for (String id : wanted) {
            JsonObject found = null;
            for (JsonElement e : userCoupons(s, u)) {
                if (Store.text(e.getAsJsonObject(), "id").equals(id)) {
                    found = e.getAsJsonObject();
                }
            }
            if (found == null) {
                throw new Refusal(MSG_COUPON_UNUSABLE);
            }
            chosen.add(found);
        }
        return chosen;
    }

    static JsonArray skuList(ApiRequest r) {
        JsonElement list = new Gson().toJsonTree(r.params.get("skuList"));
        if (list.isJsonPrimitive()) {
            list = new JsonParser().parse(list.getAsString());
        }
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new Refusal(MSG_EMPTY_SKU);
        }
        return list.getAsJsonArray();
    }

    /** DtcOrderSettleRespEntity.DataBean: goods lines (type Z), one line per coupon (type H), totals, pay types. */
    static JsonObject settlement(Store s, JsonObject u, ApiRequest r) {
        JsonArray lines = skuList(r);
        BigDecimal total = total(s, lines);
        List<JsonObject> chosen = chosenCoupons(s, u, r, total);
        BigDecimal off = couponDeduction(chosen, total);
        JsonObject d = customerInfo(u);
        JsonArray items = new JsonArray();
        JsonArray orderItems = new JsonArray();
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject g = good(s, Store.text(e.getAsJsonObject(), "skuId"));
            BigDecimal amount = num(Store.text(e.getAsJsonObject(), "amount"));
            count += amount.intValue();
            JsonObject item = new JsonObject();
            item.addProperty("skuId", Store.text(g, "skuId"));
            item.addProperty("skuName", Store.text(g, "skuName"));
            item.addProperty("skuImage", "");
            item.addProperty("amount", amount.stripTrailingZeros().toPlainString());
            item.addProperty("actualPrice", money(price(g)));
            item.addProperty("invoicePrice", money(price(g)));
            item.addProperty("invoiceTotalPrice", money(price(g).multiply(amount)));
            item.addProperty("discountPrice", "0");
            item.addProperty("type", "Z");
            items.add(item);
            orderItems.add(item);
        }
        JsonArray couponIds = new JsonArray();
        JsonArray usable = new JsonArray();
        for (JsonObject c : reachable(s, u, total)) {
            usable.add(Long.parseLong(Store.text(c, "id")));
        }
        for (JsonObject c : chosen) {
            JsonObject item = new JsonObject();
            item.addProperty("type", "H");
            item.addProperty("couponName", Store.text(c, "couponName"));
            item.addProperty("discountPrice", Store.text(c, "discountValue"));
            items.add(item);
            couponIds.add(Long.parseLong(Store.text(c, "id")));
        }
        d.addProperty("productNum", String.valueOf(count));
        d.addProperty("productMoney", money(total));
        d.addProperty("totalPrice", money(total));
        d.addProperty("discountMoney", money(off));
        d.addProperty("discountPrice", money(off));
        d.addProperty("preferencePrice", "0.00");
        d.addProperty("replaceMoney", "0.00");
        d.addProperty("actualPrice", money(total.subtract(off)));
        d.addProperty("factoryCode", r.get("factoryCode"));
        d.addProperty("deliveryTime", "");
        d.add("showOrderItemList", items);
        d.add("orderItemList", orderItems);
        d.add("orderCouponIdList", usable);
        d.add("orderActualCouponIdList", couponIds);
        d.add("payTypeList", s.object("shop").get("settlePayTypes"));
        d.addProperty("isOpenAccount", 2);
        return d;
    }

    static JsonObject settle(ApiRequest r, Store s) {
        return user(r, s, u -> settlement(s, u, r));
    }

    /** Creates the order from the settled lines, marks its coupons used and takes its goods out of the cart. */
    static JsonObject submit(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject settled = settlement(s, u, r);
            JsonArray orders = s.array("dsdOrders");
            String code = "DSD" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date())
                    + String.format(Locale.ROOT, "%04d", orders.size() + 1);
            JsonObject order = settled.deepCopy();
            order.addProperty("orderCode", code);
            order.addProperty("userId", Store.text(u, "id"));
            order.addProperty("payType", r.get("payType"));
            order.addProperty("orderRemark", r.get("orderRemark"));
            order.addProperty("customerAddress", r.first("deliveryAddress", "customerAddress"));
            // online pay (4) waits for the money; the others are delivered and paid on delivery
            order.addProperty("orderStatus", "4".equals(r.get("payType")) ? WAIT_PAY : WAIT_DELIVER);
            order.addProperty("payStatus", NOT_PAID);
            order.addProperty("payEnd", System.currentTimeMillis() + PAY_TIME);
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            orders.add(order);
            for (JsonElement id : settled.getAsJsonArray("orderActualCouponIdList")) {
                for (JsonElement c : userCoupons(s, u)) {
                    if (Store.text(c.getAsJsonObject(), "id").equals(id.getAsString())) {
                        c.getAsJsonObject().addProperty("status", "1");
                    }
                }
            }
            JsonArray cart = MainScreenArea.cart(s, Store.text(u, "id"));
            for (JsonElement e : skuList(r)) {
                JsonObject line = cartLine(cart, Store.text(e.getAsJsonObject(), "skuId"));
                if (line != null) {
                    cart.remove(line);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("orderCode", code);
            d.addProperty("hintMessage", "");
            return d;
        });
    }

    static JsonObject order(Store s, JsonObject u, String code) {
        for (JsonElement e : s.array("dsdOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.text(o, "orderCode").equals(code) && Store.text(o, "userId").equals(Store.text(u, "id"))) {
                return o;
            }
        }
        throw new Refusal(MSG_NO_ORDER);
    }

    /** The order as list and detail show it, with the buttons its status allows. */
    static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        String status = Store.text(o, "orderStatus");
        v.remove("showOrderItemList");
        v.addProperty("payBtn", WAIT_PAY.equals(status));
        v.addProperty("cancelBtn", WAIT_PAY.equals(status) || WAIT_DELIVER.equals(status));
        v.addProperty("deliveryBtn", DELIVERING.equals(status));
        v.addProperty("confirmBtn", DELIVERING.equals(status) ? "1" : ""); // empty hides the button (OrderDetailNewDsdActivity)
        v.addProperty("isPay", PAID.equals(Store.text(o, "payStatus")) ? "1" : "0");
        v.addProperty("isCancel", CANCELLED.equals(status) ? "1" : "0");
        v.addProperty("countdownTime", WAIT_PAY.equals(status) ? Store.text(o, "payEnd") : "0");
        v.addProperty("backOrderType", "");
        if (!o.has("distributionList")) {
            v.add("distributionList", new JsonArray()); // its delivery log (配送详情): the seed's order on its way holds one
        }
        v.add("imageList", new JsonArray());
        return v;
    }

    /** The user's orders, newest first; orderStatus filters (empty or "0" = all). */
    static JsonObject orderList(ApiRequest r, Store s) {
        return user(r, s, u -> {
            String status = r.get("orderStatus");
            JsonArray list = new JsonArray();
            JsonArray orders = s.array("dsdOrders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                boolean wanted = status.isEmpty() || "0".equals(status) || status.equals(Store.text(o, "orderStatus"));
                if (wanted && Store.text(o, "userId").equals(Store.text(u, "id"))) {
                    list.add(orderView(o));
                }
            }
            return list;
        });
    }

    static JsonObject orderDetail(ApiRequest r, Store s) {
        return user(r, s, u -> orderView(order(s, u, r.get("orderCode"))));
    }

    /** Cancels an order that waits for payment or delivery; its coupons come back. */
    static JsonObject cancel(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject o = order(s, u, r.get("orderCode"));
            String status = Store.text(o, "orderStatus");
            if (!WAIT_PAY.equals(status) && !WAIT_DELIVER.equals(status)) {
                throw new Refusal(MSG_CANNOT_CANCEL);
            }
            o.addProperty("orderStatus", CANCELLED);
            o.addProperty("cancelRemark", r.get("cancelRemark"));
            for (JsonElement id : o.getAsJsonArray("orderActualCouponIdList")) {
                for (JsonElement c : userCoupons(s, u)) {
                    if (Store.text(c.getAsJsonObject(), "id").equals(id.getAsString())) {
                        c.getAsJsonObject().addProperty("status", "0");
                    }
                }
            }
            return null;
        }, "取消成功");
    }

    /** Confirms a delivered order; an unpaid one answers 1000 with the pay types (pay on delivery first). */
    static JsonObject confirmDelivery(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        try {
            JsonObject o = order(s, user, r.get("orderCode"));
            if (!DELIVERING.equals(Store.text(o, "orderStatus")) && !WAIT_DELIVER.equals(Store.text(o, "orderStatus"))) {
                return Answers.refused(MSG_CANNOT_CONFIRM);
            }
            if (!PAID.equals(Store.text(o, "payStatus"))) {
                JsonObject a = Answers.ok(payTypeBean(o));
                a.addProperty("code", "1000");
                a.addProperty("message", "请先完成支付");
                return a;
            }
            o.addProperty("orderStatus", DONE);
            return okWith(null, "确认收货成功");
        } catch (Refusal e) {
            return Answers.refused(e.getMessage());
        }
    }

    // ------------------------------------------------------------------ pay

    /** OrderPayTypeListEntity.OrderPayTypeBean of an order: its amount due and the channels. */
    static JsonObject payTypeBean(JsonObject order) {
        JsonObject d = new JsonObject();
        d.addProperty("total", Store.text(order, "actualPrice"));
        long left = order.has("payEnd") ? order.get("payEnd").getAsLong() - System.currentTimeMillis() : PAY_TIME;
        d.addProperty("remainingTime", String.valueOf(Math.max(0, left)));
        d.addProperty("balance", "0.00");
        d.addProperty("paySource", "PINGPAY");
        JsonArray types = new JsonArray();
        types.add(payType("ALIPAY", "支付宝支付"));
        types.add(payType("HDFK", "货到付款"));
        d.add("payTypeList", types);
        d.add("bankCardList", new JsonArray());
        return d;
    }

    static JsonObject payType(String key, String value) {
        JsonObject t = new JsonObject();
        t.addProperty("key", key);
        t.addProperty("value", value);
        return t;
    }

    static JsonObject payTypes(ApiRequest r, Store s) {
        return user(r, s, u -> payTypeBean(order(s, u, r.get("orderCode"))));
    }

    /** A charge for the chosen channel (the payment ends unpaid); pay on delivery moves the order on unpaid. */
    static JsonObject payInfo(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject o = order(s, u, r.get("orderCode"));
            JsonObject d = new JsonObject();
            d.addProperty("orderId", Store.text(o, "orderCode"));
            d.addProperty("payType", r.get("payType"));
            d.addProperty("orderType", "1");
            if ("HDFK".equals(r.get("payType"))) {
                if (WAIT_PAY.equals(Store.text(o, "orderStatus"))) {
                    o.addProperty("orderStatus", WAIT_DELIVER);
                    o.addProperty("payType", "1");
                }
                return d;
            }
            d.add("pingPayInfo", charge(Store.text(o, "orderCode"), Store.text(o, "actualPrice")));
            return d;
        });
    }

    /**
     * A Ping++ charge for the Alipay channel (the app's pay-info entities keep the alipay and wx credentials); the
     * payment SDK part has no vendor SDK for it, so the payment ends unpaid.
     */
    static JsonObject charge(String orderNo, String amount) {
        JsonObject c = new JsonObject();
        c.addProperty("id", "ch_" + orderNo);
        c.addProperty("object", "charge");
        c.addProperty("channel", "alipay");
        c.addProperty("orderNo", orderNo);
        c.addProperty("amount", num(amount).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString());
        c.addProperty("paid", "false");
        c.addProperty("currency", "cny");
        JsonObject alipay = new JsonObject();
        alipay.addProperty("orderInfo", "out_trade_no=" + orderNo + "&total_fee=" + amount);
        JsonObject credential = new JsonObject();
        credential.addProperty("object", "credential");
        credential.add("alipay", alipay);
        c.add("credential", credential);
        return c;
    }

    static JsonObject payStatus(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject d = new JsonObject();
            d.addProperty("status", PAID.equals(Store.text(order(s, u, r.get("orderCode")), "payStatus")) ? PAID : NOT_PAID);
            return d;
        });
    }

    // ------------------------------------------------------------------ older shop

    static JsonObject nybGood(Store s, String id) {
        for (JsonElement e : s.object("shop").getAsJsonArray("nybGoods")) {
            if (Store.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(MSG_NO_GOODS);
    }

    /** The goods the app sends as JSON text (colaGoodsList / nybGoodsList): id and amt. */
    static JsonArray nybLines(ApiRequest r, String... names) {
        JsonArray all = new JsonArray();
        for (String n : names) {
            String text = r.get(n);
            if (!text.isEmpty()) {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonArray()) {
                    all.addAll(e.getAsJsonArray());
                }
            }
        }
        if (all.size() == 0) {
            throw new Refusal(MSG_EMPTY_SKU);
        }
        return all;
    }

    static BigDecimal nybTotal(Store s, JsonArray lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            sum = sum.add(num(Store.text(nybGood(s, Store.text(line, "id")), "price")).multiply(num(Store.text(line, "amt"))));
        }
        return sum;
    }

    static JsonObject nybPriceCheck(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject d = new JsonObject();
            d.addProperty("ordprice", money(nybTotal(s, nybLines(r, "colaGoodsList", "nybGoodsList"))));
            d.addProperty("message", "");
            d.add("items", new JsonArray());
            d.add("tpPrds", new JsonArray());
            return d;
        });
    }

    static JsonObject nybSettle(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonArray lines = nybLines(r, "colaGoodsList", "nybGoodsList");
            BigDecimal total = nybTotal(s, lines);
            JsonObject d = new JsonObject();
            d.addProperty("address", Store.text(u, "address"));
            d.addProperty("linkMan", Store.text(u.getAsJsonObject("login"), "linkMan"));
            d.addProperty("linkManMobile", Store.text(u, "mobile"));
            d.addProperty("nybTotalPrice", money(total));
            d.addProperty("totalProAmt", String.valueOf(lines.size()));
            d.addProperty("nybTotalProAmt", String.valueOf(lines.size()));
            d.addProperty("colaTotalProAmt", "0");
            d.addProperty("ifNybNeedPay", "1");
            d.addProperty("ifEnough", true);
            JsonArray goods = new JsonArray();
            for (JsonElement e : lines) {
                JsonObject g = nybGood(s, Store.text(e.getAsJsonObject(), "id")).deepCopy();
                g.addProperty("num", Store.text(e.getAsJsonObject(), "amt"));
                goods.add(g);
            }
            d.add("nybGoodsList", goods);
            return d;
        });
    }

    /** Creates an older-shop order; data is its id, which the pay screens carry as orderId. */
    static JsonObject nybCreate(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonArray lines = nybLines(r, "colaGoodsList", "nybGoodsList");
            JsonArray orders = s.array("nybOrders");
            String id = "NYB" + String.format(Locale.ROOT, "%05d", orders.size() + 1);
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("userId", Store.text(u, "id"));
            o.addProperty("actualPrice", money(nybTotal(s, lines)));
            o.addProperty("payStatus", NOT_PAID);
            o.addProperty("orderStatus", "DFK");
            o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            o.add("lines", lines);
            // the street, delivery time and remark the submit page sends (the older goods' remark: nybOrderRemarks)
            o.addProperty("orderAddress", r.first("street", "orderAddress"));
            o.addProperty("deliveryTime", r.get("deliveryTime"));
            o.addProperty("remark", r.first("nybOrderRemarks", "remark"));
            orders.add(o);
            return id;
        });
    }

    static JsonObject nybOrder(Store s, JsonObject u, String id) {
        for (JsonElement e : s.array("nybOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (Store.text(o, "id").equals(id) && Store.text(o, "userId").equals(Store.text(u, "id"))) {
                return o;
            }
        }
        throw new Refusal(MSG_NO_ORDER);
    }

    /** OrderPayInfoEntity: the charge for the chosen channel; pay on delivery (HDFK) needs none. */
    static JsonObject nybCharge(ApiRequest r, Store s) {
        return user(r, s, u -> {
            JsonObject o = nybOrder(s, u, r.get("orderId"));
            JsonObject d = new JsonObject();
            d.addProperty("orderId", Store.text(o, "id"));
            d.addProperty("orderType", "1");
            d.addProperty("payType", r.get("payType"));
            if (!"HDFK".equals(r.get("payType"))) {
                d.add("pingPayInfo", charge(Store.text(o, "id"), Store.text(o, "actualPrice")));
                // what is paid online: the order's goods and amount
                d.addProperty("onLinePrice", Store.text(o, "actualPrice"));
                JsonArray goods = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonObject g = nybGood(s, Store.text(e.getAsJsonObject(), "id"));
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.text(g, "id"));
                    item.addProperty("name", Store.text(g, "name"));
                    item.addProperty("picture", Store.text(g, "picture"));
                    item.addProperty("price", Store.text(g, "price"));
                    item.addProperty("amt", Store.text(e.getAsJsonObject(), "amt"));
                    goods.add(item);
                }
                d.add("onlineList", goods);
            } else if ("DFK".equals(Store.text(o, "orderStatus"))) {
                // pay on delivery: the order goes to the distributor to accept
                o.addProperty("orderStatus", "DJD");
                o.addProperty("paymentType", "HDFK");
            }
            return d;
        });
    }

    // ------------------------------------------------------------------ the older shop's own orders in 我的订单

    static final String[] CDP_STATES = {"DFK", "DJD", "DFH", "PSZ", "YWC", "YQX"};
    static final String[] CDP_STATE_NAMES = {"待付款", "待接单", "待发货", "配送中/待收货", "已完成", "已取消"};

    /** CdpOrderDetailRespEntity.NybOrdersBean of an order. */
    static JsonObject cdpHeader(Store s, JsonObject u, JsonObject o) {
        JsonObject h = new JsonObject();
        h.addProperty("id", Store.text(o, "id"));
        h.addProperty("orderStatus", Store.text(o, "orderStatus"));
        h.addProperty("orderMoney", Store.text(o, "actualPrice"));
        h.addProperty("factOrderMoney", Store.text(o, "actualPrice"));
        h.addProperty("payableOrderMoney", Store.text(o, "actualPrice"));
        h.addProperty("createTime", Store.text(o, "createTime"));
        h.addProperty("orderTime", Store.text(o, "createTime"));
        h.addProperty("orderMan", Store.text(u.getAsJsonObject("login"), "linkMan"));
        h.addProperty("orderLinkPhone", Store.text(u, "mobile"));
        h.addProperty("orderAddress", Store.text(o, "orderAddress"));
        h.addProperty("paymentType", Store.text(o, "paymentType"));
        h.addProperty("paymentTypeName", "HDFK".equals(Store.text(o, "paymentType")) ? "货到付款" : "");
        h.addProperty("payStatus", Store.text(o, "payStatus"));
        h.addProperty("payStatusName", PAID.equals(Store.text(o, "payStatus")) ? "已支付" : "未支付");
        h.addProperty("orderCancelReason", "");
        int amount = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            amount += num(Store.text(e.getAsJsonObject(), "amt")).intValue();
        }
        h.addProperty("orderAmount", String.valueOf(amount));
        h.addProperty("orderSkuAmount", String.valueOf(o.getAsJsonArray("lines").size()));
        return h;
    }

    /**
     * The user's orders as rows (WaitingList) of the ODP lists that 我的订单 (OdpMyOrderActivity) asks for: DQR 待确认
     * those the distributor has not taken yet (待付款, 待接单), LSDD the others (which open their detail), newest first.
     */
    static JsonArray odpRows(Store s, JsonObject u, String status) {
        JsonArray rows = new JsonArray();
        JsonArray orders = s.array("nybOrders");
        for (int i = orders.size() - 1; i >= 0 && ("DQR".equals(status) || "LSDD".equals(status)); i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            String state = Store.text(o, "orderStatus");
            boolean waiting = "DFK".equals(state) || "DJD".equals(state);
            if (!Store.text(o, "userId").equals(Store.text(u, "id")) || waiting != "DQR".equals(status)) {
                continue;
            }
            JsonObject h = cdpHeader(s, u, o);
            JsonObject row = new JsonObject();
            for (String[] f : new String[][]{{"id", "id"}, {"orderId", "id"}, {"eccNo", "id"}, {"ordprice", "orderMoney"},
                    {"prosAmt", "orderAmount"}, {"street", "orderAddress"}, {"createTime", "createTime"}, {"payStatus", "payStatus"}}) {
                row.addProperty(f[0], Store.text(h, f[1]));
            }
            row.addProperty("customerName", Store.text(u.getAsJsonObject("login"), "name"));
            row.addProperty("status", cdpStateName(state));
            row.addProperty("zstatus", waiting ? "N" : "Y");
            JsonArray pics = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject pic = new JsonObject();
                pic.addProperty("id", Store.text(e.getAsJsonObject(), "id"));
                pic.addProperty("picture", Store.text(nybGood(s, Store.text(e.getAsJsonObject(), "id")), "picture"));
                pics.add(pic);
            }
            row.add("detailList", pics);
            rows.add(row);
        }
        return rows;
    }

    static String cdpStateName(String state) {
        return CDP_STATE_NAMES[Arrays.asList(CDP_STATES).indexOf(state)];
    }

    /** OdpOrderDetailEntity.OdpOrderDetail of one of the user's orders (the LSDD row's detail); null if it is none of them. */
    static JsonObject odpDetail(Store s, JsonObject u, String id) {
        JsonObject o;
        try {
            o = nybOrder(s, u, id);
        } catch (Refusal e) {
            return null;
        }
        JsonObject h = cdpHeader(s, u, o);
        JsonObject d = new JsonObject();
        d.addProperty("id", Store.text(o, "id"));
        d.addProperty("ordprice", Store.text(h, "orderMoney"));
        d.addProperty("subTime", Store.text(h, "createTime"));
        d.addProperty("address", Store.text(h, "orderAddress"));
        d.addProperty("deliveryTime", Store.text(o, "deliveryTime"));
        d.addProperty("remark", Store.text(o, "remark"));
        d.addProperty("status", cdpStateName(Store.text(o, "orderStatus")));
        d.addProperty("tonnage", Store.text(h, "orderAmount"));
        JsonArray details = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject g = nybGood(s, Store.text(e.getAsJsonObject(), "id"));
            JsonObject line = new JsonObject();
            for (String f : new String[]{"id", "name", "price", "brand", "spec", "taste", "picture", "packing"}) {
                line.addProperty(f, Store.text(g, f));
            }
            line.addProperty("amt", Store.text(e.getAsJsonObject(), "amt"));
            line.addProperty("totalprice", money(num(Store.text(g, "price")).multiply(num(Store.text(e.getAsJsonObject(), "amt")))));
            line.addProperty("totalPrice", Store.text(line, "totalprice"));
            line.addProperty("vrkme", "箱");
            details.add(line);
        }
        d.add("details", details);
        d.add("frees", new JsonArray());
        return d;
    }
    // ------------------------------------------------------------------ answers

    interface UserData {
        Object of(JsonObject user);
    }

    /** Answers for the session's user; a refusal of the rules answers its message. */
    static JsonObject user(ApiRequest r, Store s, UserData data) {
        return user(r, s, data, null);
    }

    static JsonObject user(ApiRequest r, Store s, UserData data, String okMessage) {
        JsonObject u = StartArea.caller(r, s);
        if (u == null) {
            return Answers.loginLost();
        }
        try {
            synchronized (s) {
                return okWith(data.of(u), okMessage);
            }
        } catch (Refusal e) {
            return Answers.refused(e.getMessage());
        }
    }

    static JsonObject okWith(Object data, String message) {
        JsonObject a = Answers.ok(data);
        if (message != null) {
            a.addProperty("message", message);
        }
        return a;
    }
}
