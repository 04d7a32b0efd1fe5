/*
 * Backend stand-in (stands in for the app's server): the management screens of the 我的 menu and the settings —
 * goods on/off shelf, price and stock edits (goodsVai and goodsCatering), the platform goods library (商品库: its categories,
 * goods and search; goods taken into the shop), the cola goods' detail screens (legacy),
 * price groups, customers and their groups,
 * stock and the stock month report (closing stock computed from the month's movements), the month's sales (我的销量,
 * 其他销量 and a good's recorded other-channel changes), the min delivery amount, trays and tray back orders, tray usage,
 * messages (a user's and everyone's; 抢单消息 from the user's consumer orders), staff (the boss's clerks and their permissions, each a user who
 * logs in as a clerk), the password change, the about page and the 拍照指引 / GSB返利规则 pages. Data: "manage" of the seed.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ManageArea implements BackendServer.Area {

    public static final String MSG_OLD_PWD_WRONG = "原密码错误";
    public static final String MSG_NEW_PWD_EMPTY = "新密码不能为空";
    public static final String MSG_NO_GOODS = "商品不存在";
    public static final String MSG_PRICE_WRONG = "价格格式不正确";
    public static final String MSG_STOCK_WRONG = "库存数量不正确";
    public static final String MSG_AMOUNT_WRONG = "起送金额不正确";
    public static final String MSG_NO_TRAY = "请至少填写一个托盘的数量";
    public static final String MSG_TRAY_TOO_MANY = "退库数量超过可退数量";
    public static final String MSG_NO_ORDER = "退库单不存在";
    public static final String MSG_ORDER_DONE = "退库单已处理，不能修改";
    public static final String MSG_CLERK_PHONE_USED = "该手机号已是店员";
    public static final String MSG_NOT_SIGNED = "暂无代签信息";

    private static final String LEGACY = "api/legacy/";

    @Override
    public void register(BackendServer server) {
        for (String area : new String[]{"goodsVai", "goodsCatering"}) {
            server.on("api/cola/app/" + area + "/menu/list", (r, s) -> withUser(r, s, u -> menu(r, s)));
            server.on("api/cola/app/" + area + "/list", (r, s) -> withUser(r, s, u -> goodsList(r, s)));
            server.on("api/cola/app/" + area + "/searchGoodsList", (r, s) -> withUser(r, s, u -> search(r, s)));
        }
        server.on("api/cola/app/goodsVai/odpGoodsDetails", (r, s) -> withGoods(r, s, r.first("proId", "id"), g -> {
            JsonObject d = g.deepCopy();
            d.add("recom", new JsonArray());
            return d;
        }));
        server.on("api/cola/app/goodsVai/plat/menu/list", (r, s) -> withUser(r, s, u -> menu(r, s)));
        server.on("api/cola/app/goodsVai/updateOdpGoods", ManageArea::updateGoods);
        server.on("api/cola/app/goodsVai/platGoodsMenu", (r, s) -> withUser(r, s, u -> tree(library(s), "id")));
        server.on("api/cola/app/goodsVai/platGoodsList", (r, s) -> withUser(r, s, u -> libraryList(r, s)));
        server.on("api/cola/app/goodsVai/searchImportGoodsList", (r, s) -> withUser(r, s, u -> librarySearch(r, s)));
        server.on("api/cola/app/goodsVai/saveOdpShelves", ManageArea::importGoods);
        server.on("api/cola/app/goodsCatering/odpGoods/shelfStatus", ManageArea::shelves);
        server.on("api/cola/app/goodsVai/updateOdpGoodsInventory", ManageArea::updateStock);
        server.on("api/cola/app/goodsCatering/priceGroup/list", (r, s) -> withUser(r, s, u -> priceGroups(s, r.first("proId", "productId", "goodsId"))));
        server.on("api/cola/app/goodsCatering/priceGroup/userList", (r, s) -> withUser(r, s, u -> groupMembers(s, r.get("groupId"))));
        server.on("api/cola/app/goodsCatering/priceGroup/add", ManageArea::addPriceGroup);
        server.on("api/cola/app/goodsCatering/priceGroup/editUser", ManageArea::editPriceGroupUsers);
        server.on("api/cola/app/goodsCatering/priceGroup/edit", ManageArea::editPriceGroup);
        server.on("api/cola/app/goodsCatering/priceGroup/del", ManageArea::deletePriceGroup);
        server.on("api/cola/app/goodsCatering/odpOrderPrice/getInfo", (r, s) -> withUser(r, s, u -> orderPrice(s, u)));
        server.on("api/cola/app/goodsCatering/odpOrderPrice/insertOrderPrice", ManageArea::saveOrderPrice);
        server.on("api/cola/app/goodsCatering/odpOrderPrice/updateOrderPrice", ManageArea::saveOrderPrice);
        server.on("api/cola/app/goodsVai/tray/list", (r, s) -> withUser(r, s, u -> s.object("manage").getAsJsonArray("trays")));
        server.on("api/cola/app/order/tray/backOrder/list", ManageArea::trayBackList);
        server.on("api/cola/app/order/tray/backOrder/save", ManageArea::trayBackSave);
        server.on("api/cola/app/order/tray/backOrder/detail", (r, s) -> withOrder(r, s, o -> Answers.ok(o)));
        server.on("api/cola/app/order/tray/backOrder/cancel", (r, s) -> moveOrder(r, s, "CANCEL"));
        server.on("api/cola/app/order/tray/backOrder/signIn", (r, s) -> moveOrder(r, s, "CONFIRM"));
        server.on("api/cola/app/order/tray/backOrder/printTime", (r, s) -> withOrder(r, s, o -> {
            o.addProperty("printTime", WalletArea.now());
            return Answers.ok(null);
        }));
        server.on("api/cola/external/tray/app/usageLog", ManageArea::trayUsage);
        server.on("api/cola/external/tray/usageLogDetailHead", ManageArea::trayHead);
        server.on("api/cola/app/user/msg/list", (r, s) -> withUser(r, s, u -> latestPerType(s, u)));
        server.on("api/cola/app/user/msg/detailList", (r, s) -> withUser(r, s, u -> messages(s, u, r.get("type"))));
        server.on("api/cola/home-distr/message/list", (r, s) -> withUser(r, s, u -> grabMessages(s, u)));
        server.on("api/cola/app/user/changePassword", ManageArea::changePassword);
        // settings: is a cash-out password set (the one of the red-pocket wallet, which addPassword sets), the e-sign names
        server.onUrl("http://redpocket-api.example/coconut/api/app/searchPassword", (r, s) -> WalletArea.withWallet(r, s, w -> {
            JsonObject d = new JsonObject();
            d.addProperty("isConfig", Store.text(w, "cashOutPassword").isEmpty() ? "0" : "1");
            return Answers.ok(d);
        }));
        // the signing of the red-pocket wallet: none (or removed by 代签解除) answers code 2, which the app reads as "no signing";
        // else the customer's name (xname) and the signer's (yname)
        server.onUrl("http://redpocket-api.example/coconut/api/app/checkSiginInfo", (r, s) -> {
            JsonObject user = StartArea.caller(r, s);
            if (user != null && !"1".equals(Store.text(WalletArea.wallet(s, user).getAsJsonObject("sign"), "signed"))) {
                JsonObject none = Answers.refused(MSG_NOT_SIGNED);
                none.addProperty("code", "2");
                return none;
            }
            return withUser(r, s, u -> {
                JsonObject d = new JsonObject();
                d.addProperty("xname", Store.text(u.getAsJsonObject("login"), "name"));
                d.addProperty("yname", Store.text(WalletArea.wallet(s, u).getAsJsonObject("sign"), "name"));
                return d;
            });
        });
        // the web pages the app names by a ProtocolType path: a task's 拍照指引, the GSB返利规则
        server.onFiles(LEGACY + "photo_graph_gulde", (rest, s) -> "<html><body>拍照指引（演示后台）</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.onFiles(LEGACY + "gsb_help", (rest, s) -> "<html><body>GSB返利规则（演示后台）</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // 关于我们 (the login's "about" URL)
        server.onFiles("files/about", (rest, s) -> ("<html><body>ODP " + Store.text(s.object("appVersion"), "newVersion")
                + "（演示后台）</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // the legacy stack (AsyncHttpWraper): answers carry "result"
        server.on(LEGACY + "update_pwd", ManageArea::changePassword);
        server.on(LEGACY + "change_pwd", ManageArea::changePassword);
        server.on(LEGACY + "stock_finantial_report", (r, s) -> legacy(r, s, u -> stockSummary(s, true)));
        server.on(LEGACY + "get_my_stock", (r, s) -> legacy(r, s, u -> stockSummary(s, false)));
        server.on(LEGACY + "get_stock_list_divide_by_month_and_cate", (r, s) -> legacy(r, s, u -> stockList(r, s)));
        server.on(LEGACY + "add_sales_amount_other_channel", ManageArea::otherChannelOut);
        server.on(LEGACY + "msg_list", (r, s) -> legacy(r, s, u -> latestPerType(s, u)));
        server.on(LEGACY + "detail_list", (r, s) -> legacy(r, s, u -> messages(s, u, r.get("type"))));
        server.on(LEGACY + "msg_detail_del", (r, s) -> legacy(r, s, u -> {
            JsonObject m = byId(messages(s, u, ""), "id", r.get("id"));
            if (m != null) {
                s.object("manage").getAsJsonArray("messages").remove(m);
            }
            return latestPerType(s, u);
        }));
        server.on(LEGACY + "my_sales", (r, s) -> legacy(r, s, u -> sales(r, s, false)));
        server.on(LEGACY + "other_sale", (r, s) -> legacy(r, s, u -> sales(r, s, true)));
        // 增减销详情: the changes of a good's other-channel sales in the month (AddSaleListEntity: amount, time in ms)
        server.on(LEGACY + "add_sale_list", (r, s) -> legacy(r, s, u -> {
            JsonObject move = move(s, month(r, s), r.get("proId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : move == null || !move.has("otherRecords") ? new JsonArray() : move.getAsJsonArray("otherRecords")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                try {
                    row.addProperty("time", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.text(row, "time")).getTime()));
                } catch (java.text.ParseException wrong) {
                    throw new IllegalStateException(wrong);
                }
                rows.add(row);
            }
            return rows;
        }));
        server.on(LEGACY + "emp_detail", (r, s) -> legacy(r, s, u -> byId(s.object("manage").getAsJsonArray("staff"), "id", r.get("shUserId"))));
        server.on(LEGACY + "emp_update", (r, s) -> legacy(r, s, u -> {
            JsonObject e = byId(s.object("manage").getAsJsonArray("staff"), "id", r.get("shUserId"));
            if (e != null) {
                e.addProperty("status", r.get("status"));
            }
            return null;
        }));
        server.on("api/cola/app/bosssmall/clerk/clerkList", (r, s) -> withUser(r, s, u -> clerks(s)));
        server.on("api/cola/app/bosssmall/clerk/saveOrUpdate", ManageArea::saveClerk);
        server.on("api/cola/app/bosssmall/clerk/delClerkById", (r, s) -> withUser(r, s, u -> {
            s.object("manage").getAsJsonArray("staff").remove(byId(s.object("manage").getAsJsonArray("staff"), "id", r.get("clerkId")));
            return null;
        }));
        server.on("api/cola/app/bosssmall/auth/boss/permit/list", (r, s) -> withUser(r, s, u -> s.object("manage").getAsJsonArray("permits")));
        // the cola goods' detail screens: a group (ProductGroupDetailsActivity) and one good (ProductDetailsActivity)
        server.on(LEGACY + "group_pro", (r, s) -> named(r, s).isEmpty() ? Answers.refused(MSG_NO_GOODS) : legacy(r, s, u -> colaDetail(named(r, s))));
        server.on(LEGACY + "odp_pro_detail", (r, s) -> named(r, s).isEmpty() ? Answers.refused(MSG_NO_GOODS) : legacy(r, s, u -> colaDetail(named(r, s))));
        server.on(LEGACY + "cus_good_price_groups", (r, s) -> named(r, s).isEmpty() ? Answers.refused(MSG_NO_GOODS)
                : legacy(r, s, u -> gradePrices(s, u, named(r, s).get(0), r.get("channel"))));
        server.on(LEGACY + "cus_good_price_groups_price_set", ManageArea::setGradePrice);
        server.on(LEGACY + "cus_good_price_groups_shelf_status", ManageArea::colaShelf);
        server.on(LEGACY + "cus_manage_shop_list", (r, s) -> legacy(r, s, u -> customers(r, s)));
        server.on(LEGACY + "cus_manage_group_list", (r, s) -> legacy(r, s, u -> customerGroups(s)));
        server.on(LEGACY + "cus_manage_move_shop_to_group", ManageArea::moveCustomers);
        server.on(LEGACY + "get_addr", (r, s) -> legacy(r, s, u -> {
            JsonObject addr = new JsonObject();
            addr.addProperty("street", Store.text(u, "address"));
            addr.addProperty("streetNum", "1");
            JsonArray list = new JsonArray();
            list.add(addr);
            JsonObject d = new JsonObject();
            d.add("addressList", list);
            d.add("deliveryTimeList", s.object("shop").get("nybDeliveryTimes")); // the older shop's submit page offers them
            return d;
        }));
    }

    interface UserData {
        Object of(JsonObject user);
    }

    static JsonObject withUser(ApiRequest r, Store s, UserData data) {
        return MainScreenArea.withUser(r, s, data::of);
    }

    /** A legacy answer: success "1" with the data under "result". */
    static JsonObject legacy(ApiRequest r, Store s, UserData data) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        Object result = data.of(user);
        JsonObject a = Answers.ok(null);
        if (result != null) {
            a.add("result", result instanceof JsonElement ? (JsonElement) result : new Gson().toJsonTree(result));
        }
        return a;
    }

    // ------------------------------------------------------------------ goods

    static JsonArray goods(Store s) {
        return s.object("manage").getAsJsonArray("goods");
    }

    /** Status filter of the list calls: "UP" on shelf, "DOWN" off shelf, "" all. */
    static boolean statusMatches(ApiRequest r, JsonObject g) {
        return r.get("status").isEmpty() || r.get("status").equals(Store.text(g, "status"));
    }

    /** True for the cola tab's calls: goodsType sent empty (平台 sends "1", 自营 "0"). */
    static boolean colaTab(ApiRequest r) {
        return r.params.containsKey("goodsType") && r.get("goodsType").isEmpty();
    }

    /** The product lists send type PLAT on every tab (goodsType tells 平台 "1" from 自营 "0", empty: the cola goods); COLAGROUP asks for the cola goods' groups. */
    static boolean typeMatches(ApiRequest r, JsonObject g) {
        String type = colaTab(r) ? "COLA" : r.get("type").replace("GROUP", "").replace("group", "").toUpperCase();
        return (type.isEmpty() || type.equals("PLAT") || type.equals(Store.text(g, "type")))
                && (r.get("goodsType").isEmpty() || r.get("goodsType").equals(Store.text(g, "goodsType")));
    }

    /** A good as the lists answer it: ProductListAdapter reads a cola good's (type COLA) status as "U"/"D". */
    static JsonObject row(JsonObject g) {
        if (!"COLA".equals(Store.text(g, "type"))) {
            return g;
        }
        JsonObject c = g.deepCopy();
        c.addProperty("status", Store.text(g, "status").substring(0, 1));
        return c;
    }

    /** Categories with their sub-categories and brands, counting the goods that pass the filters. */
    static JsonArray menu(ApiRequest r, Store s) {
        List<JsonObject> passing = new ArrayList<>();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            if (statusMatches(r, g) && typeMatches(r, g)) {
                passing.add(g);
            }
        }
        JsonArray list = tree(passing, "brandId");
        return colaTab(r) ? colaBrands(r, s, list) : list;
    }

    /** Categories (level 1) with their sub-categories (level 2) and those's brands (their id under brandKey), counting the goods. */
    static JsonArray tree(List<JsonObject> goods, String brandKey) {
        Map<String, JsonObject> tops = new LinkedHashMap<>();
        for (JsonObject g : goods) {
            JsonObject top = tops.get(Store.text(g, "categoryId"));
            if (top == null) {
                top = category(Store.text(g, "categoryId"), "", Store.text(g, "categoryName"), "1");
                top.add("categoryList", new JsonArray());
                tops.put(Store.text(g, "categoryId"), top);
            }
            count(top);
            JsonObject sub = byId(top.getAsJsonArray("categoryList"), "id", Store.text(g, "subCategoryId"));
            if (sub == null) {
                sub = category(Store.text(g, "subCategoryId"), Store.text(g, "categoryId"), Store.text(g, "subCategoryName"), "2");
                sub.add("brandList", new JsonArray());
                top.getAsJsonArray("categoryList").add(sub);
            }
            count(sub);
            if (byId(sub.getAsJsonArray("brandList"), brandKey, Store.text(g, "brandId")) == null) {
                JsonObject brand = new JsonObject();
                brand.addProperty(brandKey, Store.text(g, "brandId"));
                brand.addProperty("brand", Store.text(g, "brand"));
                brand.addProperty("isSelect", false);
                sub.getAsJsonArray("brandList").add(brand);
            }
        }
        JsonArray list = new JsonArray();
        tops.values().forEach(list::add);
        return list;
    }

    /**
     * The cola tab's menu call is also ColaGoodsManageFragment's brand list (the same request): one element per brand
     * of the cola goods (brandId, packing its label, groupCount its groups), the first of each category carrying that
     * category (type COLA) for CyColaGoodsManageFragment, which drops the elements without sub-categories.
     */
    static JsonArray colaBrands(ApiRequest r, Store s, JsonArray categories) {
        JsonArray brands = new JsonArray();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            if (!statusMatches(r, g) || !typeMatches(r, g) || byId(brands, "brandId", Store.text(g, "brandId")) != null) {
                continue;
            }
            JsonObject brand = new JsonObject();
            JsonObject top = byId(categories, "id", Store.text(g, "categoryId"));
            if (top != null) {
                categories.remove(top);
                top.addProperty("type", "COLA");
                brand = top;
            }
            brand.addProperty("brandId", Store.text(g, "brandId"));
            brand.addProperty("packing", Store.text(g, "brand"));
            brand.addProperty("groupCount", "1");
            brand.addProperty("isSelect", false);
            brands.add(brand);
        }
        return brands;
    }

    private static JsonObject category(String id, String parentId, String name, String level) {
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("parentId", parentId);
        c.addProperty("name", name);
        c.addProperty("level", level);
        c.addProperty("type", "0");
        c.addProperty("goodsCount", "0");
        c.addProperty("sum", "0");
        return c;
    }

    private static void count(JsonObject c) {
        String n = String.valueOf(Integer.parseInt(Store.text(c, "goodsCount")) + 1);
        c.addProperty("goodsCount", n);
        c.addProperty("sum", n);
    }

    /** The goods of a category (top or sub) and brand that pass the filters; type COLAGROUP answers the groups. */
    static Object goodsList(ApiRequest r, Store s) {
        JsonArray list = new JsonArray();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            String cat = r.get("categoryId");
            if (!statusMatches(r, g) || !typeMatches(r, g)
                    || !(cat.isEmpty() || cat.equals(Store.text(g, "categoryId")) || cat.equals(Store.text(g, "subCategoryId")))
                    || !(r.get("brandId").isEmpty() || r.get("brandId").equals(Store.text(g, "brandId")))) {
                continue;
            }
            list.add(row(g));
            JsonObject group = groups.get(Store.text(g, "brandId"));
            if (group == null) {
                group = new JsonObject();
                group.addProperty("productGroupId", Store.text(g, "brandId"));
                group.addProperty("name", Store.text(g, "brand"));
                group.addProperty("picture", "");
                group.addProperty("detailCount", "0");
                group.addProperty("upCount", "0");
                groups.put(Store.text(g, "brandId"), group);
            }
            group.addProperty("detailCount", String.valueOf(group.get("detailCount").getAsInt() + 1));
            if ("UP".equals(Store.text(g, "status"))) {
                group.addProperty("upCount", String.valueOf(group.get("upCount").getAsInt() + 1));
            }
        }
        if (r.get("type").toUpperCase().endsWith("GROUP")) {
            JsonArray g = new JsonArray();
            for (JsonObject group : groups.values()) {
                g.add(group);
            }
            return g;
        }
        JsonObject d = new JsonObject();
        d.add("goodsList", list);
        return d;
    }

    /**
     * 商品搜索 of the management screens: the goods whose name holds the word (SearchGoodsActivity sends it as goodsName) or whose barcode it is, as the list that GoodsManageSearchRespEntity reads,
     * of the tab searched as its list has them (goodsType "1" 平台, "0" 自营; none sent, as 价格管理's tabs do: every good);
     * the 可乐 tab's (goodsType empty) answers the brand groups holding such cola goods, counted as its own list (COLAGROUP) counts them, which ProductListAdapter shows in its groupCola mode.
     */
    static JsonArray search(ApiRequest r, Store s) {
        String key = r.first("goodsName", "keyWord", "key", "name", "barcode");
        if (colaTab(r)) {
            r.params.put("type", "COLAGROUP");
        }
        JsonArray groups = colaTab(r) ? (JsonArray) goodsList(r, s) : null;
        JsonArray list = new JsonArray();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            JsonObject row = groups == null ? row(g) : byId(groups, "productGroupId", Store.text(g, "brandId"));
            if ((Store.text(g, "name").contains(key) || Store.text(g, "barcode").equals(key)) && typeMatches(r, g) && row != null && !list.contains(row)) {
                list.add(row);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ the goods library (商品库)

    /** The goods of the platform's library that the shop has not taken in yet. */
    static List<JsonObject> library(Store s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.object("manage").getAsJsonArray("library")) {
            if (byId(goods(s), "gmId", Store.text(e.getAsJsonObject(), "gmId")) == null) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A library good as GoodsLibrayProdRespEntity's rows read it. */
    static JsonObject libraryRow(JsonObject g) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"gmId", "name", "brand", "brandId", "unitId", "unitName", "categoryName", "odpPrice", "zcPrice", "spec", "taste", "imgPath"}) {
            row.addProperty(field, Store.text(g, field));
        }
        row.addProperty("type", "PLAT");
        return row;
    }

    /** The library goods of a category (sub or top) and brand: co their count, list the goods. */
    static JsonObject libraryList(ApiRequest r, Store s) {
        JsonArray list = new JsonArray();
        String cat = r.get("categoryId"), brand = r.get("brandId");
        for (JsonObject g : library(s)) {
            if ((cat.isEmpty() || cat.equals(Store.text(g, "subCategoryId")) || cat.equals(Store.text(g, "categoryId")))
                    && (brand.isEmpty() || brand.equals(Store.text(g, "brandId")))) {
                list.add(libraryRow(g));
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("co", list.size());
        d.add("list", list);
        return d;
    }

    /** The library goods whose name or brand holds the keyword, or whose bar code it is. */
    static JsonArray librarySearch(ApiRequest r, Store s) {
        String key = r.get("keyword");
        JsonArray list = new JsonArray();
        for (JsonObject g : library(s)) {
            if (!key.isEmpty() && (Store.text(g, "name").contains(key) || Store.text(g, "brand").contains(key) || Store.text(g, "barcode").equals(key))) {
                list.add(libraryRow(g));
            }
        }
        return list;
    }

    /**
     * Takes library goods into the shop ("goods" = [{gmId, categoryName, price}]) as platform goods at the price sent,
     * with the default stock 0 and start number 1, on the shelf (UP) or off it (DOWN); nothing is taken when one is wrong.
     */
    static JsonObject importGoods(ApiRequest r, Store s) {
        if (StartArea.caller(r, s) == null) {
            return Answers.loginLost();
        }
        String status = r.get("status");
        if (!status.equals("UP") && !status.equals("DOWN")) {
            return Answers.refused("上下架状态不正确");
        }
        JsonArray chosen = new JsonParser().parse(r.get("goods").isEmpty() ? "[]" : r.get("goods")).getAsJsonArray();
        if (chosen.size() == 0) {
            return Answers.refused("请选择导入商品");
        }
        JsonArray library = new JsonArray();
        library(s).forEach(library::add);
        List<JsonObject> taken = new ArrayList<>();
        for (JsonElement e : chosen) {
            JsonObject lib = byId(library, "gmId", Store.text(e.getAsJsonObject(), "gmId"));
            String price = Store.text(e.getAsJsonObject(), "price");
            if (lib == null) {
                return Answers.refused(MSG_NO_GOODS);
            }
            library.remove(lib);
            if (!isAmount(price) || new java.math.BigDecimal(price).signum() == 0) {
                return Answers.refused(MSG_PRICE_WRONG);
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", "G" + Store.text(lib, "gmId"));
            g.addProperty("odpProId", "G" + Store.text(lib, "gmId"));
            g.addProperty("productId", "P" + Store.text(lib, "gmId"));
            g.addProperty("gmId", Store.text(lib, "gmId"));
            g.addProperty("name", Store.text(lib, "name"));
            g.addProperty("type", "PLAT");
            g.addProperty("goodsType", "1");
            for (String field : new String[]{"categoryId", "categoryName", "subCategoryId", "subCategoryName", "brandId", "brand", "spec", "taste", "packing", "unitName", "barcode"}) {
                g.addProperty(field, Store.text(lib, field));
            }
            g.addProperty("price", price);
            g.addProperty("minNum", "1");
            g.addProperty("inventory", "0");
            g.addProperty("status", status);
            taken.add(g);
        }
        taken.forEach(goods(s)::add);
        return Answers.ok(null);
    }

    interface GoodsAction {
        Object on(JsonObject goods);
    }

    static JsonObject withGoods(ApiRequest r, Store s, String id, GoodsAction action) {
        if (StartArea.caller(r, s) == null) {
            return Answers.loginLost();
        }
        JsonObject g = byId(goods(s), "id", id);
        return g == null ? Answers.refused(MSG_NO_GOODS) : Answers.ok(action.on(g));
    }

    /** Edits a good: price, start number, stock and shelf status (GoodsDetailActivity). */
    static JsonObject updateGoods(ApiRequest r, Store s) {
        if (!r.get("price").isEmpty() && !isAmount(r.get("price"))) {
            return Answers.refused(MSG_PRICE_WRONG);
        }
        if (!r.get("inventory").isEmpty() && !r.get("inventory").matches("\\d+")) {
            return Answers.refused(MSG_STOCK_WRONG);
        }
        return withGoods(r, s, r.get("id"), g -> {
            for (String field : new String[]{"price", "minNum", "inventory", "status"}) {
                if (!r.get(field).isEmpty()) {
                    g.addProperty(field, r.get(field));
                }
            }
            return null;
        });
    }

    /** Puts goods on or off the shelf: one id ("id"/"proId"/"odpProId") or a list ("ids", comma separated). */
    static JsonObject shelves(ApiRequest r, Store s) {
        if (StartArea.caller(r, s) == null) {
            return Answers.loginLost();
        }
        String status = r.first("status", "shelfStatus");
        status = status.equals("ON") || status.equals("1") ? "UP" : status.equals("OFF") || status.equals("0") ? "DOWN" : status;
        if (!status.equals("UP") && !status.equals("DOWN")) {
            return Answers.refused("上下架状态不正确");
        }
        String[] ids = r.first("ids", "goodsIds", "id", "proId", "odpProId").split(",");
        for (String id : ids) {
            if (byId(goods(s), "id", id.trim()) == null) {
                return Answers.refused(MSG_NO_GOODS);
            }
        }
        for (String id : ids) {
            byId(goods(s), "id", id.trim()).addProperty("status", status);
        }
        return Answers.ok(null);
    }

    /** Sets the stock of goods from "goodsList" = [{id, inventory}]; nothing changes when one is wrong. */
    static JsonObject updateStock(ApiRequest r, Store s) {
        if (StartArea.caller(r, s) == null) {
            return Answers.loginLost();
        }
        JsonArray list = new JsonParser().parse(r.get("goodsList").isEmpty() ? "[]" : r.get("goodsList")).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            if (byId(goods(s), "id", Store.text(item, "id")) == null) {
                return Answers.refused(MSG_NO_GOODS);
            }
            if (!Store.text(item, "inventory").matches("\\d+")) {
                return Answers.refused(MSG_STOCK_WRONG);
            }
        }
        for (JsonElement e : list) {
            JsonObject item = e.getAsJsonObject();
            byId(goods(s), "id", Store.text(item, "id")).addProperty("inventory", Store.text(item, "inventory"));
        }
        return Answers.ok(null);
    }

    // ------------------------------------------------------------------ cola goods' details (legacy stack)

    /** The goods a detail call names: a group's ("productGroupId": the goods of that brand, as the COLAGROUP list groups them) or one ("productId"). */
    static List<JsonObject> named(ApiRequest r, Store s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : goods(s)) {
            JsonObject g = e.getAsJsonObject();
            if (r.get("productGroupId").isEmpty() ? Store.text(g, "productId").equals(r.get("productId"))
                    : Store.text(g, "brandId").equals(r.get("productGroupId"))) {
                list.add(g);
            }
        }
        return list;
    }

    /** ProductGroupDetailsEntity / ProductDetailsEntity: the first good's fields (its sales channels too, with no price of their own), the stock summed, shelf status "U"/"D" (a group is up when one good is). */
    static JsonObject colaDetail(List<JsonObject> goods) {
        JsonObject first = goods.get(0);
        JsonObject d = new JsonObject();
        for (String f : new String[]{"productId", "brand", "spec", "taste", "packing", "price"}) {
            d.addProperty(f, Store.text(first, f));
        }
        d.addProperty("odpProId", Store.text(first, "id"));
        d.addProperty("productGroupId", Store.text(first, "brandId"));
        d.addProperty("picture", "");
        int amount = 0;
        String status = "D";
        JsonArray products = new JsonArray();
        for (JsonObject g : goods) {
            amount += n(g, "inventory");
            JsonObject p = new JsonObject();
            p.addProperty("productId", Store.text(g, "productId"));
            p.addProperty("name", Store.text(g, "name"));
            p.addProperty("status", Store.text(g, "status").substring(0, 1));
            products.add(p);
            status = "UP".equals(Store.text(g, "status")) ? "U" : status;
        }
        d.addProperty("amount", amount + Store.text(first, "unitName"));
        d.addProperty("status", status);
        d.add("products", products);
        if (first.has("channels")) {
            d.add("channels", first.get("channels"));
        }
        return d;
    }

    /** CustomerPriceGroupRespEntity: the price groups (up to ten) as grades 1..10 with their price of the good. */
    static JsonObject gradePrices(Store s, JsonObject user, JsonObject good, String channel) {
        JsonObject d = new JsonObject();
        d.addProperty("userId", Store.text(user, "id"));
        d.addProperty("productId", Store.text(good, "productId"));
        d.addProperty("channel", channel);
        for (int i = 0; i < priceGroupsRaw(s).size() && i < 10; i++) {
            JsonObject pg = priceGroupsRaw(s).get(i).getAsJsonObject();
            d.addProperty("gradeName" + (i + 1), Store.text(pg, "name"));
            d.addProperty("price" + (i + 1), Store.text(pg.getAsJsonObject("prices"), Store.text(good, "id")));
        }
        return d;
    }

    /** Sets the price of grade N ("updateKey" priceN: the N-th price group) for the named goods. */
    static JsonObject setGradePrice(ApiRequest r, Store s) {
        String key = r.get("updateKey");
        int grade = key.matches("price\\d+") ? Integer.parseInt(key.substring(5)) : 0;
        String price = r.first(key, "price");
        if (grade < 1 || grade > priceGroupsRaw(s).size()) {
            return Answers.refused("价格组不存在");
        }
        if (!isAmount(price)) {
            return Answers.refused(MSG_PRICE_WRONG);
        }
        if (named(r, s).isEmpty()) {
            return Answers.refused(MSG_NO_GOODS);
        }
        JsonObject a = legacy(r, s, u -> {
            for (JsonObject g : named(r, s)) {
                priceGroupsRaw(s).get(grade - 1).getAsJsonObject().getAsJsonObject("prices").addProperty(Store.text(g, "id"), price);
            }
            return null;
        });
        if ("1".equals(Store.text(a, "success"))) {
            a.addProperty("message", "设置成功");
        }
        return a;
    }

    /** Puts the named goods on ("U") or off ("D") the shelf. */
    static JsonObject colaShelf(ApiRequest r, Store s) {
        String status = r.get("status").equals("U") ? "UP" : r.get("status").equals("D") ? "DOWN" : "";
        if (status.isEmpty()) {
            return Answers.refused("上下架状态不正确");
        }
        if (named(r, s).isEmpty()) {
            return Answers.refused(MSG_NO_GOODS);
        }
        return legacy(r, s, u -> {
            for (JsonObject g : named(r, s)) {
                g.addProperty("status", status);
            }
            return null;
        });
    }

    static boolean isAmount(String text) {
        return text.matches("\\d+(\\.\\d{1,2})?");
    }

    // ------------------------------------------------------------------ price groups and customers

    static JsonArray priceGroupsRaw(Store s) {
        return s.object("manage").getAsJsonArray("priceGroups");
    }

    static JsonArray priceGroups(Store s, String goodsId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : priceGroupsRaw(s)) {
            JsonObject pg = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("id", Store.text(pg, "id"));
            g.addProperty("groupId", Store.text(pg, "id"));
            g.addProperty("name", Store.text(pg, "name"));
            g.addProperty("groupName", Store.text(pg, "name"));
            g.addProperty("userCount", String.valueOf(pg.getAsJsonArray("users").size()));
            g.addProperty("price", pg.getAsJsonObject("prices").has(goodsId) ? pg.getAsJsonObject("prices").get(goodsId).getAsString() : "");
            list.add(g);
        }
        return list;
    }

    static JsonArray groupMembers(Store s, String groupId) {
        JsonObject pg = byId(priceGroupsRaw(s), "id", groupId);
        JsonArray list = new JsonArray();
        for (JsonElement e : s.object("manage").getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if (groupId.isEmpty() || pg != null && pg.getAsJsonArray("users").contains(c.get("id"))) {
                list.add(c);
            }
        }
        return list;
    }

    static JsonArray idList(String text) {
        JsonArray ids = new JsonArray();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static JsonObject addPriceGroup(ApiRequest r, Store s) {
        return withUser(r, s, u -> {
            JsonObject pg = new JsonObject();
            pg.addProperty("id", "PG" + (priceGroupsRaw(s).size() + 1) + System.nanoTime() % 1000);
            pg.addProperty("name", r.first("name", "groupName"));
            pg.add("users", idList(r.first("userIds", "customerIds", "ids")));
            pg.add("prices", new JsonObject());
            priceGroupsRaw(s).add(pg);
            return pg;
        });
    }

    static JsonObject editPriceGroupUsers(ApiRequest r, Store s) {
        JsonObject pg = byId(priceGroupsRaw(s), "id", r.first("groupId", "id"));
        if (pg == null) {
            return Answers.refused("价格组不存在");
        }
        return withUser(r, s, u -> {
            pg.add("users", idList(r.first("userIds", "customerIds", "ids")));
            return null;
        });
    }

    /** Renames a price group, or sets its price of one good ("proId" + "price"). */
    static JsonObject editPriceGroup(ApiRequest r, Store s) {
        JsonObject pg = byId(priceGroupsRaw(s), "id", r.first("groupId", "id"));
        if (pg == null) {
            return Answers.refused("价格组不存在");
        }
        if (!r.get("price").isEmpty() && !isAmount(r.get("price"))) {
            return Answers.refused(MSG_PRICE_WRONG);
        }
        return withUser(r, s, u -> {
            if (!r.first("name", "groupName").isEmpty()) {
                pg.addProperty("name", r.first("name", "groupName"));
            }
            if (!r.get("price").isEmpty()) {
                pg.getAsJsonObject("prices").addProperty(r.first("proId", "productId", "goodsId"), r.get("price"));
            }
            return null;
        });
    }

    static JsonObject deletePriceGroup(ApiRequest r, Store s) {
        JsonObject pg = byId(priceGroupsRaw(s), "id", r.first("groupId", "id"));
        return withUser(r, s, u -> {
            if (pg != null) {
                priceGroupsRaw(s).remove(pg);
            }
            return null;
        });
    }

    /** The customers of a grade (customer group), or all; "keyWord" narrows by name or mobile. */
    static JsonArray customers(ApiRequest r, Store s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.object("manage").getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            if ((r.get("grade").isEmpty() || r.get("grade").equals(Store.text(c, "grade")))
                    && (Store.text(c, "customerName").contains(r.get("keyWord")) || Store.text(c, "mobile").contains(r.get("keyWord")))) {
                list.add(c);
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ staff (the boss's clerks)

    /** The clerks with the names of their permissions. */
    static JsonArray clerks(Store s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.object("manage").getAsJsonArray("staff")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            StringBuilder names = new StringBuilder();
            for (JsonElement code : idList(Store.text(c, "permitList"))) {
                JsonObject permit = byId(s.object("manage").getAsJsonArray("permits"), "permitCode", code.getAsString());
                names.append(names.length() == 0 ? "" : ",").append(permit == null ? code.getAsString() : Store.text(permit, "permitName"));
            }
            c.addProperty("permissionName", names.toString());
            c.remove("password");
            list.add(c);
        }
        return list;
    }

    /**
     * Adds a clerk (no clerkId) or edits one; a phone number belongs to one clerk only. The clerk is also the user
     * who logs in as a clerk (account loginName, a new clerk's being the phone), with the password as sent (MD5).
     */
    static JsonObject saveClerk(ApiRequest r, Store s) {
        JsonObject boss = StartArea.caller(r, s);
        if (boss == null) {
            return Answers.loginLost();
        }
        JsonArray staff = s.object("manage").getAsJsonArray("staff");
        JsonObject other = byId(staff, "phone", r.get("phone"));
        if (other != null && !Store.text(other, "id").equals(r.get("clerkId"))) {
            return Answers.refused(MSG_CLERK_PHONE_USED);
        }
        JsonObject clerk = r.get("clerkId").isEmpty() ? null : byId(staff, "id", r.get("clerkId"));
        if (clerk == null) {
            clerk = new JsonObject();
            int n = staff.size() + 1;
            while (byId(staff, "id", "E" + n) != null) {
                n++;
            }
            clerk.addProperty("id", "E" + n);
            clerk.addProperty("status", "1");
            clerk.addProperty("customerName", Store.text(boss.getAsJsonObject("login"), "name"));
            clerk.addProperty("loginName", r.get("phone"));
            clerk.addProperty("loginNum", "0");
            staff.add(clerk);
        }
        for (String field : new String[]{"name", "phone", "password", "permitList"}) {
            if (!r.get(field).isEmpty()) {
                clerk.addProperty(field, r.get(field));
            }
        }
        clerkUser(s, clerk);
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "保存成功");
        return a;
    }

    /** The user of a clerk (by its loginName): a new one gets the seed clerk's (R_CLERK) profile; name, mobile, password follow the clerk. */
    static void clerkUser(Store s, JsonObject clerk) {
        JsonObject user = byId(s.array("users"), "userName", Store.text(clerk, "loginName"));
        if (user == null) {
            user = byId(s.array("users"), "authRoleId", "R_CLERK").deepCopy();
            int n = s.array("users").size() + 1;
            while (s.userById(String.valueOf(10000 + n)) != null) {
                n++;
            }
            user.addProperty("id", String.valueOf(10000 + n));
            user.addProperty("userName", Store.text(clerk, "loginName"));
            user.getAsJsonObject("login").addProperty("smallId", "S" + n);
            s.array("users").add(user);
        }
        user.addProperty("mobile", Store.text(clerk, "phone"));
        user.getAsJsonObject("login").addProperty("name", Store.text(clerk, "name"));
        user.getAsJsonObject("login").addProperty("linkMan", Store.text(clerk, "name"));
        if (clerk.has("password")) {
            user.addProperty("password", Store.text(clerk, "password"));
        }
    }

    /** The customer groups with the number and the names of the customers in each (the customers' grade). */
    static JsonArray customerGroups(Store s) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.object("manage").getAsJsonArray("customerGroups")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            StringBuilder names = new StringBuilder();
            int count = 0;
            for (JsonElement c : s.object("manage").getAsJsonArray("customers")) {
                if (Store.text(g, "grade").equals(Store.text(c.getAsJsonObject(), "grade"))) {
                    names.append(names.length() == 0 ? "" : "、").append(Store.text(c.getAsJsonObject(), "customerName"));
                    count++;
                }
            }
            g.addProperty("gradeCount", String.valueOf(count));
            g.addProperty("allCustomerNames", names.toString());
            list.add(g);
        }
        return list;
    }

    static JsonObject moveCustomers(ApiRequest r, Store s) {
        return legacy(r, s, u -> {
            for (JsonElement id : idList(r.get("shopIds"))) {
                JsonObject c = byId(s.object("manage").getAsJsonArray("customers"), "id", id.getAsString());
                if (c != null) {
                    c.addProperty("grade", r.get("grade"));
                }
            }
            return null;
        });
    }

    // ------------------------------------------------------------------ stock and the month report

    /** Closing stock of one month's movements: opening + in + free in - out - free out - other channel out. */
    static int closing(JsonObject move) {
        return n(move, "opening") + n(move, "in") + n(move, "freeIn") - n(move, "out") - n(move, "freeOut") - n(move, "otherOut");
    }

    private static int n(JsonObject o, String name) {
        String t = Store.text(o, name);
        return t.isEmpty() ? 0 : Integer.parseInt(t);
    }

    static JsonObject stockSummary(Store s, boolean report) {
        JsonObject stock = s.object("manage").getAsJsonObject("stock");
        JsonObject d = new JsonObject();
        d.addProperty("financePeriod", Store.text(stock, "financePeriod"));
        if (report) {
            d.add("months", stock.get("months"));
        }
        d.add("categories", stock.get("categories"));
        return d;
    }

    /** The products of a category in a month (the first month when none is given), with computed closing stock, under that month as their period. */
    static JsonObject stockList(ApiRequest r, Store s) {
        JsonObject stock = s.object("manage").getAsJsonObject("stock");
        String month = r.get("month").isEmpty() ? stock.getAsJsonArray("months").get(0).getAsString() : r.get("month");
        JsonArray products = new JsonArray();
        for (JsonElement e : stock.getAsJsonArray("moves")) {
            JsonObject m = e.getAsJsonObject();
            if (!month.equals(Store.text(m, "month")) || !(r.get("categoryId").isEmpty() || r.get("categoryId").equals(Store.text(m, "categoryId")))) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("skuId", Store.text(m, "skuId"));
            p.addProperty("name", Store.text(m, "name"));
            p.addProperty("picture", "");
            p.addProperty("amountDefaultTitle", "期初库存");
            p.addProperty("amountDefault", Store.text(m, "opening"));
            p.addProperty("amountTitle", "期末库存");
            p.addProperty("amount", String.valueOf(closing(m)));
            p.addProperty("amountInTitle", "采购进货");
            p.addProperty("amountIn", Store.text(m, "in"));
            p.addProperty("freeAmountInTitle", "赠品进货");
            p.addProperty("freeAmountIn", Store.text(m, "freeIn"));
            p.addProperty("amountOutTitle", "销售出货");
            p.addProperty("amountOut", Store.text(m, "out"));
            p.addProperty("freeAmountOutTitle", "赠品出货");
            p.addProperty("freeAmountOut", Store.text(m, "freeOut"));
            p.addProperty("otherAmountOutTitle", "其他渠道");
            p.addProperty("otherAmountOut", Store.text(m, "otherOut"));
            products.add(p);
        }
        int page = r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 1;
        int size = r.get("pageSize").matches("\\d+") ? Integer.parseInt(r.get("pageSize")) : products.size();
        JsonArray onPage = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < products.size() && i < page * size; i++) {
            onPage.add(products.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("financePeriod", month);
        d.add("products", onPage);
        return d;
    }

    /** The month asked for, or the current one (the first of the report's months). */
    static String month(ApiRequest r, Store s) {
        return r.get("month").isEmpty() ? s.object("manage").getAsJsonObject("stock").getAsJsonArray("months").get(0).getAsString() : r.get("month");
    }

    static JsonObject move(Store s, String month, String skuId) {
        for (JsonElement e : s.object("manage").getAsJsonObject("stock").getAsJsonArray("moves")) {
            JsonObject m = e.getAsJsonObject();
            if (month.equals(Store.text(m, "month")) && skuId.equals(Store.text(m, "skuId"))) {
                return m;
            }
        }
        return null;
    }

    /**
     * 我的销量 (MySalesEntity.result: per brand, each good's sales out of the month and their worth at its price) or
     * 其他销量 (MyOtherSalesEntity.result: per category, each good's other-channel sales of the month).
     */
    static JsonArray sales(ApiRequest r, Store s, boolean other) {
        JsonObject stock = s.object("manage").getAsJsonObject("stock");
        String month = month(r, s);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : stock.getAsJsonArray("moves")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject g = byId(goods(s), "id", Store.text(m, "skuId"));
            if (!month.equals(Store.text(m, "month")) || g == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "brand", "name", "taste", "packing", "spec"}) {
                row.addProperty(f, Store.text(g, f));
            }
            row.addProperty("picture", Store.text(g, "picture"));
            String group = Store.text(g, "brand");
            if (other) {
                row.addProperty("otherAmount", Store.text(m, "otherOut"));
                group = Store.text(byId(stock.getAsJsonArray("categories"), "id", Store.text(m, "categoryId")), "category");
            } else {
                row.addProperty("saleAmount", Store.text(m, "out"));
                row.addProperty("totalPrice", new java.math.BigDecimal(Store.text(g, "price")).multiply(new java.math.BigDecimal(n(m, "out"))).toPlainString());
                row.addProperty("tallyDate", month);
            }
            groups.computeIfAbsent(group, k -> new JsonArray()).add(row);
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty(other ? "name" : "brand", e.getKey());
            group.add(other ? "tallyProductListDto" : "data", e.getValue());
            result.add(group);
        }
        return result;
    }

    /** Sets the other-channel sales of a product in the current month (the change is recorded); the closing stock follows. */
    static JsonObject otherChannelOut(ApiRequest r, Store s) {
        if (!r.get("amount").matches("0*[1-9]\\d*")) {
            return Answers.refused("数量不能为空或零");
        }
        JsonObject stock = s.object("manage").getAsJsonObject("stock");
        String month = r.get("month").isEmpty() ? stock.getAsJsonArray("months").get(0).getAsString() : r.get("month");
        for (JsonElement e : stock.getAsJsonArray("moves")) {
            JsonObject m = e.getAsJsonObject();
            if (month.equals(Store.text(m, "month")) && r.get("skuId").equals(Store.text(m, "skuId"))) {
                return legacy(r, s, u -> {
                    JsonObject record = new JsonObject();
                    record.addProperty("proAmt", String.valueOf(Integer.parseInt(r.get("amount")) - n(m, "otherOut")));
                    record.addProperty("time", WalletArea.now());
                    if (!m.has("otherRecords")) {
                        m.add("otherRecords", new JsonArray());
                    }
                    m.getAsJsonArray("otherRecords").add(record);
                    m.addProperty("otherOut", r.get("amount"));
                    return null;
                });
            }
        }
        return Answers.refused(MSG_NO_GOODS);
    }

    // ------------------------------------------------------------------ min delivery amount

    static Object orderPrice(Store s, JsonObject user) {
        JsonObject prices = s.object("manage").getAsJsonObject("orderPrices");
        return prices.get(Store.text(user, "id"));
    }

    /** Inserts or updates the user's min delivery amount (one per user). */
    static JsonObject saveOrderPrice(ApiRequest r, Store s) {
        if (!isAmount(r.get("amount"))) {
            return Answers.refused(MSG_AMOUNT_WRONG);
        }
        return withUser(r, s, u -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", "OP" + Store.text(u, "id"));
            p.addProperty("amount", r.get("amount"));
            p.addProperty("amountType", "1");
            p.addProperty("odpCustomerId", Store.text(u, "id"));
            p.addProperty("excludeCola", r.get("excludeCola").isEmpty() ? "0" : r.get("excludeCola"));
            s.object("manage").getAsJsonObject("orderPrices").add(Store.text(u, "id"), p);
            return null;
        });
    }

    // ------------------------------------------------------------------ trays

    static JsonArray trayBacks(Store s) {
        return s.object("manage").getAsJsonArray("trayBacks");
    }

    /** The user's tray back orders of a tab: NO_CONFIRM = CREATE, CONFIRM = SIGNFOR (truck arrived), FINISH = CONFIRM and CANCEL. */
    static JsonObject trayBackList(ApiRequest r, Store s) {
        return withUser(r, s, u -> {
            String tab = r.get("status");
            JsonArray list = new JsonArray();
            for (int i = trayBacks(s).size() - 1; i >= 0; i--) {
                JsonObject o = trayBacks(s).get(i).getAsJsonObject();
                String st = Store.text(o, "status");
                boolean in = tab.isEmpty() || tab.equals("NO_CONFIRM") && st.equals("CREATE")
                        || tab.equals("CONFIRM") && st.equals("SIGNFOR") || tab.equals("FINISH") && (st.equals("CONFIRM") || st.equals("CANCEL"));
                if (in && Store.text(o, "userId").equals(Store.text(u, "id"))) {
                    list.add(o);
                }
            }
            return list;
        });
    }

    /** Creates ("id" empty) or changes a tray back order from "trayList" = [{trayId, trayNum}]. */
    static JsonObject trayBackSave(ApiRequest r, Store s) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonArray trays = s.object("manage").getAsJsonArray("trays");
        JsonArray detail = new JsonArray();
        JsonArray asked = new JsonParser().parse(r.get("trayList").isEmpty() ? "[]" : r.get("trayList")).getAsJsonArray();
        for (JsonElement e : asked) {
            JsonObject item = e.getAsJsonObject();
            JsonObject tray = byId(trays, "id", Store.text(item, "trayId"));
            int num = Store.text(item, "trayNum").matches("\\d+") ? Integer.parseInt(Store.text(item, "trayNum")) : -1;
            if (tray == null || num < 0) {
                return Answers.refused(MSG_NO_TRAY);
            }
            if (num > n(tray, "remainTrayNum")) {
                return Answers.refused(MSG_TRAY_TOO_MANY);
            }
            if (num > 0) {
                JsonObject line = tray.deepCopy();
                line.addProperty("trayId", Store.text(tray, "id"));
                line.addProperty("trayNum", String.valueOf(num));
                detail.add(line);
            }
        }
        if (detail.size() == 0) {
            return Answers.refused(MSG_NO_TRAY);
        }
        JsonObject order;
        if (r.get("id").isEmpty()) {
            order = new JsonObject();
            order.addProperty("id", "TB" + (trayBacks(s).size() + 1));
            order.addProperty("backOrderCode", "TB" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", trayBacks(s).size() + 1));
            order.addProperty("createTime", WalletArea.now());
            order.addProperty("status", "CREATE");
            order.addProperty("userId", Store.text(user, "id"));
            order.addProperty("colaNum", Store.text(user, "userName"));
            order.addProperty("factoryCode", "9502");
            order.addProperty("isDel", "0");
            trayBacks(s).add(order);
        } else {
            order = byId(trayBacks(s), "id", r.get("id"));
            if (order == null) {
                return Answers.refused(MSG_NO_ORDER);
            }
            if (!"CREATE".equals(Store.text(order, "status"))) {
                return Answers.refused(MSG_ORDER_DONE);
            }
        }
        for (String f : new String[]{"contactPhone", "contacts", "customerAddress", "customerName"}) {
            order.addProperty(f, r.get(f));
        }
        order.addProperty("updateTime", WalletArea.now());
        order.add("detail", detail);
        return Answers.ok(detail);
    }

    interface OrderAction {
        JsonObject on(JsonObject order);
    }

    static JsonObject withOrder(ApiRequest r, Store s, OrderAction action) {
        JsonObject user = StartArea.caller(r, s);
        if (user == null) {
            return Answers.loginLost();
        }
        JsonObject order = byId(trayBacks(s), "id", r.get("id"));
        return order == null || !Store.text(order, "userId").equals(Store.text(user, "id")) ? Answers.refused(MSG_NO_ORDER) : action.on(order);
    }

    /** Cancels or confirms an order that is still CREATE; a confirmed return lowers the trays' returnable counts and their use. */
    static JsonObject moveOrder(ApiRequest r, Store s, String to) {
        return withOrder(r, s, o -> {
            if (!"CREATE".equals(Store.text(o, "status"))) {
                return Answers.refused(MSG_ORDER_DONE);
            }
            for (JsonElement e : "CONFIRM".equals(to) ? o.getAsJsonArray("detail") : new JsonArray()) {
                JsonObject tray = byId(s.object("manage").getAsJsonArray("trays"), "id", Store.text(e.getAsJsonObject(), "trayId"));
                int num = n(e.getAsJsonObject(), "trayNum");
                tray.addProperty("remainTrayNum", String.valueOf(Math.max(0, n(tray, "remainTrayNum") - num)));
                for (JsonElement u : s.object("manage").getAsJsonArray("trayUsage")) {
                    JsonObject use = u.getAsJsonObject();
                    if (Store.text(use, "cusNo").equals(Store.text(o, "colaNum")) && Store.text(use, "trayCode").equals(Store.text(tray, "trayCode"))) {
                        use.addProperty("trayUseNum", String.valueOf(Math.max(0, n(use, "trayUseNum") - num)));
                    }
                }
            }
            o.addProperty("status", to);
            o.addProperty("updateTime", WalletArea.now());
            return Answers.ok(o);
        });
    }

    static JsonObject trayUsage(ApiRequest r, Store s) {
        return withUser(r, s, u -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.object("manage").getAsJsonArray("trayUsage")) {
                if (Store.text(e.getAsJsonObject(), "cusNo").equals(r.get("cusNo"))) {
                    list.add(e);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("page", 1);
            d.addProperty("size", 20);
            d.addProperty("totalElements", list.size());
            d.addProperty("totalPages", 1);
            d.add("list", RestockArea.page(list, r.get("page"), r.get("size")));
            return d;
        });
    }

    /** Tray check head: the trays in use per tray, and what may still be held (credit minus in use). */
    static JsonObject trayHead(ApiRequest r, Store s) {
        return withUser(r, s, u -> {
            JsonArray used = new JsonArray();
            int inUse = 0;
            for (JsonElement e : s.object("manage").getAsJsonArray("trayUsage")) {
                JsonObject l = e.getAsJsonObject();
                if (Store.text(l, "cusNo").equals(r.get("cusNo"))) {
                    JsonObject h = new JsonObject();
                    h.addProperty("trayName", Store.text(l, "trayName"));
                    h.addProperty("trayCode", Store.text(l, "trayCode"));
                    h.addProperty("cusName", Store.text(l, "cusName"));
                    h.addProperty("cusNo", Store.text(l, "cusNo"));
                    h.addProperty("sumTrayUseNum", Store.text(l, "trayUseNum"));
                    h.addProperty("sumTrayXDay", Store.text(l, "trayXDay"));
                    used.add(h);
                    inUse += n(l, "trayUseNum");
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("lineOfCredit", "50");
            d.addProperty("trayNotUsedNum", String.valueOf(50 - inUse));
            d.add("usedList", used);
            return d;
        });
    }

    // ------------------------------------------------------------------ messages and the password

    /** The user's messages (those with no owner are everyone's) of a type (all when empty), newest first. */
    static JsonArray messages(Store s, JsonObject user, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.object("manage").getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            String owner = Store.text(m, "owner");
            if ((owner.isEmpty() || owner.equals(Store.text(user, "id"))) && (type.isEmpty() || type.equals(Store.text(m, "type")))) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Store.text(b, "date").compareTo(Store.text(a, "date")));
        JsonArray rows = new JsonArray();
        list.forEach(rows::add);
        return rows;
    }

    /** The overview of 消息通知: the latest message of each type. */
    static JsonArray latestPerType(Store s, JsonObject user) {
        JsonArray rows = new JsonArray();
        List<String> types = new ArrayList<>();
        for (JsonElement e : messages(s, user, "")) {
            if (!types.contains(Store.text(e.getAsJsonObject(), "type"))) {
                types.add(Store.text(e.getAsJsonObject(), "type"));
                rows.add(e);
            }
        }
        return rows;
    }

    /** MsgQdRespEntity.data (抢单消息): one message per consumer order of the user, its state, newest first; each opens the order. */
    static JsonArray grabMessages(Store s, JsonObject user) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : s.array("orders")) {
            if (OrdersArea.mine(e.getAsJsonObject(), user, "klh")) {
                orders.add(e.getAsJsonObject());
            }
        }
        orders.sort((a, b) -> Store.text(b, "createTime").compareTo(Store.text(a, "createTime")));
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject m = new JsonObject();
            m.addProperty("id", Store.text(o, "id"));
            m.addProperty("orderCode", Store.text(o, "orderCode"));
            m.addProperty("messageType", "00");
            m.addProperty("isDetails", "0");
            m.addProperty("message", Store.text(o, "orderStatusText") + "：" + Store.text(o, "instructions"));
            m.addProperty("customerId", Store.text(user, "userName"));
            m.addProperty("createTime", Store.text(o, "createTime"));
            m.addProperty("updateTime", Store.text(o, "createTime"));
            rows.add(m);
        }
        return rows;
    }

    /** Changes the caller's password: the old one must be right and the new one not empty. */
    static JsonObject changePassword(ApiRequest r, Store s) {
        JsonObject user = s.userByToken(r.get("token"));
        if (user == null) {
            return Answers.loginLost();
        }
        if (!Store.passwordIs(user, r.get("oldPwd"))) {
            return Answers.refused(MSG_OLD_PWD_WRONG);
        }
        if (r.get("newPwd").trim().isEmpty()) {
            return Answers.refused(MSG_NEW_PWD_EMPTY);
        }
        user.addProperty("password", r.get("newPwd").trim());
        JsonObject a = Answers.ok(null);
        a.addProperty("message", "密码修改成功");
        return a;
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject byId(JsonArray list, String field, String id) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && Store.text(e.getAsJsonObject(), field).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
