/*
 * Backend stand-in (stands in for the app's server): the clerk side and device management, seed "clerk".
 * A clerk is a user with a smallId; its customers are those whose smallCode is that smallId.
 * Devices: the clerk applies to put a device in at a customer (category and capacity from the seed) or to take
 * one back that is there; the application waits (auditStatus 0) for the boss whose account the customer's "odp"
 * names, who passes (1) or refuses (2) it once. A device is at a customer from its passed put-in application until
 * a passed take-back names it. Display checks: the clerk's shops (with their distance from where the clerk stands,
 * when the app knows it), the tasks in a shop or in one state (the results) and their detail; a task to do is submitted with a photo of each
 * example item and then waits for review (DSH). Cashier orders: the clerk's ODP orders of OrdersArea (whose
 * settlement gives the pay types). Points mall: the clerk's points, the goods, the default address; an exchange
 * costs the goods' points times the count, within the goods' stock and per-person limit and the clerk's points,
 * which it takes off, writing an exchange order and a line of the points log (type 0 spent, 1 gained); the clerk cancels
 * an order not yet sent (QX: points and stock given back) or confirms a sent one as received (WC). Open register: the clerk registers a
 * new customer's mobile (none a user or an application holds), which becomes an application in review holding what the
 * form sent (contact, region, address, photos) under the names an application's detail reads; the clerk's
 * applications and their approval nodes. Customer applications (新增DSO客户): the form's option lists and region tree
 * (seed baseInfo) with the next free customer code; an application sent with codes of one path of the tree, a shop
 * photo and a mobile no one else holds waits in review, and one not yet passed is changed by sending it again with
 * its applyId (a node 理货员修改). Delivery addresses of the points mall: the clerk's own, added, changed and deleted;
 * one marked default (or a clerk's first) is the only default.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.Predicate;

public final class ClerkArea implements BackendServer.Area {

    public static final String MSG_NOT_CLERK = "当前账号不是理货员";
    public static final String MSG_NO_CUSTOMER = "客户不存在";
    public static final String MSG_NO_CATEGORY = "请选择设备大类";
    public static final String MSG_NO_CAPACITY = "请选择设备容量";
    public static final String MSG_NO_DEVICE = "该客户没有这台设备";
    public static final String MSG_NO_APPLY = "申请不存在";
    public static final String MSG_RECOVERING = "该设备已在回收审批中";
    public static final String MSG_AUDITED = "该申请已审批";
    public static final String MSG_NO_GOODS = "商品不存在";
    public static final String MSG_NO_POINTS = "积分不足，无法兑换";
    public static final String MSG_NO_STOCK = "商品库存不足";
    public static final String MSG_LIMIT = "超出每人限购数量";
    public static final String MSG_SUBMITTED = "提交成功";
    public static final String MSG_NO_TASK = "任务不存在";
    public static final String MSG_TASK_SUBMITTED = "任务已提交，请勿重复提交";
    public static final String MSG_PHOTOS_MISSING = "请上传全部陈列照片";
    public static final String MSG_AUDIT_DONE = "审批完成";
    public static final String MSG_PHONE_TAKEN = "该手机号已注册或已在申请中";
    public static final String MSG_ORDER_STATUS = "订单状态已变更，请刷新";
    public static final String MSG_APPLY_PASSED = "该申请已审核通过，不能修改";
    public static final String MSG_NO_REGION = "请选择省市区县";
    public static final String MSG_NO_DOOR_PHOTO = "请拍摄证照";
    public static final String MSG_NO_ADDRESS = "收货地址不存在";
    public static final String MSG_NO_RECEIVER = "请填写收货人姓名";
    public static final String MSG_BAD_PHONE = "请正确填写手机号码";
    public static final String MSG_NO_AREA = "请选择所在区域";
    public static final String MSG_NO_DETAIL = "请填写详细地址";

    private static final String DEVICE = "api/cola/app/bosssmall/device/";
    private static final String TASK = "api/cola/app/bosssmall/display/task/";
    private static final String POINT = "api/cola/app/bosssmall/point/";
    private static final String SCO = "api/cola/app/bosssmall/sco/";

    @Override
    public void register(BackendServer server) {
        server.on(DEVICE + "getSmallDeviceCusList", (r, s) -> asClerk(r, s, c -> page(r, customers(s, c, r.get("content"), false))));
        server.on(DEVICE + "getSmallRecycledCustomer", (r, s) -> asClerk(r, s, c -> page(r, customers(s, c, r.get("content"), true))));
        server.on(DEVICE + "getSmallDropDevice", (r, s) -> TasksArea.withUser(r, s, u -> Answers.ok(
                "2".equals(r.get("type")) ? capacities(s, r.get("evDl")) : seed(s, "deviceTypes"))));
        server.on(DEVICE + "getSmallRecycledDevice", (r, s) -> asClerk(r, s, c -> Answers.ok(devicesAt(s, r.get("customerId"), null, true))));
        server.on(DEVICE + "getSmallRecycledDeviceData", (r, s) -> asClerk(r, s, c -> {
            JsonArray at = devicesAt(s, r.get("customerId"), r.get("evDl"), false);
            if (at.size() == 0) {
                return Answers.refused(MSG_NO_DEVICE);
            }
            JsonObject d = at.get(0).getAsJsonObject(), data = new JsonObject();
            data.addProperty("deviceId", Store.text(d, "id"));
            data.addProperty("depositNum", Store.text(d, "depositNum"));
            data.addProperty("depositType", Store.text(d, "ifCharge"));
            return Answers.ok(data);
        }));
        server.on(DEVICE + "submitSmallDevice", (r, s) -> asClerk(r, s, c -> apply(r, s, c)));
        server.on(DEVICE + "querySmallDeviceLog", (r, s) -> asClerk(r, s, c -> page(r,
                applications(s, a -> Store.text(a, "smallCode").equals(smallId(c)), r.get("content")))));
        server.on(DEVICE + "querySmallDeviceLogOdp", (r, s) -> TasksArea.withUser(r, s, u -> page(r, applications(s,
                a -> Store.text(a, "odp").equals(Store.text(u, "userName"))
                        && (r.get("type").isEmpty() || r.get("type").equals(Store.text(a, "operationType"))), r.get("content")))));
        server.on(DEVICE + "querySmallDeviceLogDetail", (r, s) -> TasksArea.withUser(r, s, u -> {
            JsonObject a = application(s, u, r.get("id"));
            return a == null ? Answers.refused(MSG_NO_APPLY) : Answers.ok(a);
        }));
        server.on(DEVICE + "auditSmallDeviceLog", (r, s) -> TasksArea.withUser(r, s, u -> audit(r, s, u)));

        server.on(TASK + "scoList", (r, s) -> asClerk(r, s, c -> page(r, shops(r, s, c))));
        server.on(TASK + "queryPlatform", (r, s) -> asClerk(r, s, c -> page(r, rows(s, "shopTasks",
                t -> Store.text(t, "smallId").equals(smallId(c))
                        && (r.get("customerCode").isEmpty() || Store.text(t, "customerCode").equals(r.get("customerCode")))
                        && (r.get("taskStatus").isEmpty() || Store.text(t, "taskStatus").equals(r.get("taskStatus")))))));
        server.on(TASK + "queryPlatformTaskDetail", (r, s) -> asClerk(r, s, c -> {
            JsonObject t = shopTask(s, c, r.get("taskId"), r.get("customerId"));
            return t == null ? Answers.refused(MSG_NO_TASK) : Answers.ok(taskDetail(t));
        }));
        server.on(TASK + "submitPlatformTask", (r, s) -> asClerk(r, s, c -> submitTask(r, s, c)));

        server.on(SCO + "customerApplyList", (r, s) -> asClerk(r, s, c -> page(r, rows(s, "applies",
                a -> Store.text(a, "smallId").equals(smallId(c)) && matches(a, r.get("keyWord"), "storeName", "telnumbermb", "streetCk")))));
        server.on(SCO + "customerApplyNode", (r, s) -> asClerk(r, s, c -> {
            JsonObject a = byId(s, "applies", r.get("applyId"));
            return a == null || !Store.text(a, "smallId").equals(smallId(c)) ? Answers.refused(MSG_NO_APPLY) : Answers.ok(applyNodes(a));
        }));
        server.on("api/cola/app/user/platform/register/v2", (r, s) -> asClerk(r, s, c -> register(r, s, c)));

        server.on("api/cola/app/order/odp/clerk/orderList", (r, s) ->
                OrdersArea.list(r, s, "odp", "All".equals(r.get("status")) ? "" : r.get("status")));

        server.on(POINT + "getSmallPoint", (r, s) -> asClerk(r, s, c -> Answers.ok(points(s, c))));
        server.on(POINT + "getSmallPointGoods", (r, s) -> asClerk(r, s, c -> page(r, rows(s, "pointGoods", g -> "1".equals(Store.text(g, "status"))))));
        server.on(POINT + "getSmallPointGoodsById", (r, s) -> asClerk(r, s, c -> {
            JsonObject g = byId(s, "pointGoods", r.get("goodsId"));
            return g == null ? Answers.refused(MSG_NO_GOODS) : Answers.ok(g);
        }));
        server.on(POINT + "queryDefaultSmallOrderAddress", (r, s) -> asClerk(r, s, c -> {
            JsonArray mine = rows(s, "addresses", a -> Store.text(a, "smallCode").equals(smallId(c)));
            for (JsonElement a : mine) {
                if ("1".equals(Store.text(a.getAsJsonObject(), "ifDefault"))) {
                    return Answers.ok(a);
                }
            }
            return Answers.ok(mine.size() > 0 ? mine.get(0) : null);
        }));
        server.on(POINT + "addSmallPointOrder", (r, s) -> asClerk(r, s, c -> exchange(r, s, c)));
        server.on(POINT + "updateSmallOrderStatus", (r, s) -> asClerk(r, s, c -> orderAction(r, s, c)));
        server.on(POINT + "getSmallPointLog", (r, s) -> asClerk(r, s, c -> page(r, rows(s, "pointLog",
                l -> Store.text(l, "smallCode").equals(smallId(c))))));
        server.on(POINT + "getSmallPointOrder", (r, s) -> asClerk(r, s, c -> page(r, rows(s, "pointOrders",
                o -> Store.text(o, "smallCode").equals(smallId(c))
                        && (r.get("orderStatus").isEmpty() || r.get("orderStatus").equals(Store.text(o, "orderStatus")))))));
        server.on(POINT + "getSmallPointOrderById", (r, s) -> asClerk(r, s, c -> {
            JsonObject o = byId(s, "pointOrders", r.get("orderId"));
            return o == null || !Store.text(o, "smallCode").equals(smallId(c)) ? Answers.refused(MSG_NO_GOODS) : Answers.ok(o);
        }));

        // customer applications (新增DSO客户: form, detail, change) and the points mall's delivery addresses
        server.on(SCO + "klgo/baseInfo", (r, s) -> asClerk(r, s, c -> Answers.ok(baseInfo(s))));
        server.on(SCO + "customerApplyNodeDetail", (r, s) -> asClerk(r, s, c -> {
            JsonObject a = byId(s, "applies", r.get("applyId"));
            return a == null || !Store.text(a, "smallId").equals(smallId(c)) ? Answers.refused(MSG_NO_APPLY) : Answers.ok(applyDetail(a));
        }));
        server.on(SCO + "add", (r, s) -> asClerk(r, s, c -> applyCustomer(r, s, c)));
        // the seed applications' photos (files of the seed's folder)
        server.onFiles("files/apply/", (name, s) -> TasksArea.seedFile("files/apply", name));
        server.on(POINT + "querySmallOrderAddress", (r, s) -> asClerk(r, s, c -> page(r, rows(s, "addresses",
                a -> Store.text(a, "smallCode").equals(smallId(c))))));
        server.on(POINT + "addSmallOrderAddress", (r, s) -> asClerk(r, s, c -> saveAddress(r, s, c, null)));
        server.on(POINT + "updateSmallOrderAddress", (r, s) -> asClerk(r, s, c -> saveAddress(r, s, c, r.get("id"))));
        server.on(POINT + "deleteSmallOrderAddress", (r, s) -> asClerk(r, s, c -> deleteAddress(r, s, c)));
    }

    static String smallId(JsonObject user) {
        return Store.text(user.getAsJsonObject("login"), "smallId");
    }

    /** Answers for a signed-in clerk only. */
    static JsonObject asClerk(ApiRequest r, Store s, TasksArea.Handler h) {
        return TasksArea.withUser(r, s, u -> smallId(u).isEmpty() ? Answers.refused(MSG_NOT_CLERK) : h.answer(u));
    }

    static JsonObject clerk(Store s) {
        return s.object("clerk");
    }

    static JsonArray seed(Store s, String name) {
        JsonObject c = clerk(s);
        if (!c.has(name)) {
            c.add(name, new JsonArray());
        }
        return c.getAsJsonArray(name);
    }

    static JsonArray rows(Store s, String name, Predicate<JsonObject> keep) {
        JsonArray rows = new JsonArray();
        synchronized (s) {
            for (JsonElement e : seed(s, name)) {
                if (keep.test(e.getAsJsonObject())) {
                    rows.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return rows;
    }

    static JsonObject byId(Store s, String name, String id) {
        for (JsonElement e : seed(s, name)) {
            if (Store.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One page (pageNo / page, pageSize / size: 订单管理 and its goods search send size) of the rows. */
    static JsonObject page(ApiRequest r, JsonArray all) {
        int page = number(r.first("pageNo", "page"), 1), size = number(r.first("pageSize", "size"), 20);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            rows.add(all.get(i));
        }
        return Answers.ok(rows);
    }

    static int number(String text, int otherwise) {
        try {
            return (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static boolean matches(JsonObject row, String word, String... fields) {
        if (word == null || word.trim().isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (Store.text(row, f).contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ devices

    /** The clerk's customers matching the search; with a device only: those that have a device in. */
    static JsonArray customers(Store s, JsonObject clerk, String content, boolean withDevice) {
        return rows(s, "customers", c -> Store.text(c, "smallCode").equals(smallId(clerk))
                && matches(c, content, "customerName", "customerId", "address", "mobile")
                && (!withDevice || devicesAt(s, Store.text(c, "customerId"), null, false).size() > 0));
    }

    static JsonObject customer(Store s, JsonObject clerk, String id) {
        for (JsonElement e : customers(s, clerk, "", false)) {
            if (Store.text(e.getAsJsonObject(), "customerId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray capacities(Store s, String category) {
        JsonObject all = clerk(s).getAsJsonObject("capacities");
        return all != null && all.has(category) ? all.getAsJsonArray(category) : new JsonArray();
    }

    private static String nameIn(JsonArray list, String code) {
        for (JsonElement e : list) {
            if (Store.text(e.getAsJsonObject(), "code").equals(code)) {
                return Store.text(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /**
     * The devices in at a customer (passed put-in applications that no passed take-back names), of one category
     * when given; as categories (code, name, once each) or as the applications.
     */
    static JsonArray devicesAt(Store s, String customerId, String category, boolean asCategories) {
        JsonArray at = new JsonArray();
        synchronized (s) {
            for (JsonElement e : seed(s, "devices")) {
                JsonObject d = e.getAsJsonObject();
                if (!"1".equals(Store.text(d, "operationType")) || !"1".equals(Store.text(d, "auditStatus"))
                        || !Store.text(d, "customerId").equals(customerId)
                        || (category != null && !category.isEmpty() && !Store.text(d, "evDl").equals(category))
                        || takenBack(s, Store.text(d, "id"))) {
                    continue;
                }
                if (!asCategories) {
                    at.add(d);
                } else if (nameIn(at, Store.text(d, "evDl")) == null) {
                    JsonObject c = new JsonObject();
                    c.addProperty("code", Store.text(d, "evDl"));
                    c.addProperty("name", Store.text(d, "evDlName"));
                    at.add(c);
                }
            }
        }
        return at;
    }

    private static boolean takenBack(Store s, String deviceId) {
        for (JsonElement e : seed(s, "devices")) {
            JsonObject d = e.getAsJsonObject();
            if ("2".equals(Store.text(d, "operationType")) && "1".equals(Store.text(d, "auditStatus"))
                    && Store.text(d, "deviceId").equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /** A put-in (operationType 1) or take-back (2) application of the clerk for one of its customers. */
    static JsonObject apply(ApiRequest r, Store s, JsonObject clerk) {
        synchronized (s) {
            JsonObject customer = customer(s, clerk, r.get("customerId"));
            if (customer == null) {
                return Answers.refused(MSG_NO_CUSTOMER);
            }
            String op = "2".equals(r.get("operationType")) ? "2" : "1";
            String category = nameIn(seed(s, "deviceTypes"), r.get("evDl"));
            if (category == null) {
                return Answers.refused(MSG_NO_CATEGORY);
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", "D" + (9001 + seed(s, "devices").size()));
            a.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            for (String f : new String[]{"customerId", "customerName", "linkMan", "mobile", "address", "odp"}) {
                a.addProperty(f, Store.text(customer, f));
            }
            a.addProperty("smallCode", smallId(clerk));
            a.addProperty("smallName", Store.text(clerk.getAsJsonObject("login"), "name"));
            a.addProperty("smallPhone", r.get("smallPhone"));
            a.addProperty("operationType", op);
            a.addProperty("auditStatus", "0");
            a.addProperty("auditRemark", "");
            a.addProperty("evDl", r.get("evDl"));
            a.addProperty("evDlName", category);
            if ("1".equals(op)) {
                String capacity = nameIn(capacities(s, r.get("evDl")), r.get("ecvolType"));
                if (capacity == null) {
                    return Answers.refused(MSG_NO_CAPACITY);
                }
                a.addProperty("ecvolType", r.get("ecvolType"));
                a.addProperty("ecvolTypeName", capacity);
            } else {
                JsonArray at = devicesAt(s, r.get("customerId"), r.get("evDl"), false);
                JsonObject device = null;
                for (JsonElement e : at) {
                    if (Store.text(e.getAsJsonObject(), "id").equals(r.get("deviceId"))) {
                        device = e.getAsJsonObject();
                    }
                }
                if (device == null) {
                    return Answers.refused(MSG_NO_DEVICE);
                }
                for (JsonElement e : seed(s, "devices")) {
                    JsonObject other = e.getAsJsonObject();
                    if ("2".equals(Store.text(other, "operationType")) && "0".equals(Store.text(other, "auditStatus"))
                            && Store.text(other, "deviceId").equals(r.get("deviceId"))) {
                        return Answers.refused(MSG_RECOVERING);
                    }
                }
                a.addProperty("ecvolType", Store.text(device, "ecvolType"));
                a.addProperty("ecvolTypeName", Store.text(device, "ecvolTypeName"));
            }
            for (String f : new String[]{"depositNum", "ifCharge", "identity", "remark", "deviceId", "deviceDesc", "ifIntact",
                    "returnDepositType", "returnNum", "returnRemark"}) {
                a.addProperty(f, r.get(f));
            }
            seed(s, "devices").add(a);
        }
        JsonObject done = Answers.ok(null);
        done.addProperty("message", MSG_SUBMITTED);
        return done;
    }

    /** The applications that pass the filter and the search, newest first. */
    static JsonArray applications(Store s, Predicate<JsonObject> keep, String content) {
        JsonArray all = rows(s, "devices", a -> keep.test(a) && matches(a, content, "customerName", "customerId", "address", "mobile"));
        JsonArray newest = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            newest.add(all.get(i));
        }
        return newest;
    }

    /** An application the user may see: the clerk's own, or one for the boss to audit. */
    static JsonObject application(Store s, JsonObject user, String id) {
        JsonObject a = byId(s, "devices", id);
        boolean mine = a != null && (smallId(user).isEmpty()
                ? Store.text(a, "odp").equals(Store.text(user, "userName"))
                : Store.text(a, "smallCode").equals(smallId(user)));
        return mine ? a : null;
    }

    /** The boss passes (1) or refuses (2) a waiting application of its customers, once. */
    static JsonObject audit(ApiRequest r, Store s, JsonObject boss) {
        synchronized (s) {
            JsonObject a = byId(s, "devices", r.get("id"));
            if (a == null || !Store.text(a, "odp").equals(Store.text(boss, "userName"))) {
                return Answers.refused(MSG_NO_APPLY);
            }
            if (!"0".equals(Store.text(a, "auditStatus"))) {
                return Answers.refused(MSG_AUDITED);
            }
            String status = r.get("auditStatus");
            if (!"1".equals(status) && !"2".equals(status)) {
                return Answers.refused(MSG_NO_APPLY);
            }
            a.addProperty("auditStatus", status);
            a.addProperty("auditRemark", r.get("remark"));
        }
        JsonObject done = Answers.ok(null);
        done.addProperty("message", MSG_AUDIT_DONE);
        return done;
    }

    // ------------------------------------------------------------------ open register

    /** The clerk registers a new customer (a mobile no user and no application holds): an application in review. */
    static JsonObject register(ApiRequest r, Store s, JsonObject clerk) {
        String phone = r.get("phone");
        synchronized (s) {
            if (phone.isEmpty() || !s.usersByMobile(phone).isEmpty()
                    || rows(s, "applies", a -> Store.text(a, "telnumbermb").equals(phone)).size() > 0) {
                return Answers.refused(MSG_PHONE_TAKEN);
            }
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
            JsonObject node = new JsonObject();
            node.addProperty("currNode", "理货员提交");
            node.addProperty("spr", Store.text(clerk.getAsJsonObject("login"), "name"));
            node.addProperty("spsj", now);
            node.addProperty("spms", "提交开户申请");
            node.addProperty("nextNode", "业务代表审核");
            JsonArray nodes = new JsonArray();
            nodes.add(node);
            JsonObject a = new JsonObject();
            a.addProperty("id", "AP" + (1 + seed(s, "applies").size()));
            a.addProperty("smallId", smallId(clerk));
            a.addProperty("storeName", r.get("storeName"));
            a.addProperty("busort1", r.get("storeName"));
            a.addProperty("telnumbermb", phone);
            a.addProperty("coper", r.get("userName"));
            a.addProperty("street", r.get("address"));
            a.addProperty("streetCk", r.get("address"));
            region(s, a, r.get("areaCode"), r.get("area"));
            a.addProperty("idCardFrontImg", r.get("idCardFront"));
            a.addProperty("idCardBackImg", r.get("idCardBack"));
            a.addProperty("doorImg", r.get("doorImg"));
            a.addProperty("photo", r.get("businessImg"));
            for (String f : new String[]{"idCard", "license", "invitationCode", "lat", "lon"}) {
                a.addProperty(f, r.get(f));
            }
            a.addProperty("appDate", now.substring(0, 10));
            a.addProperty("applyType", "新客户");
            a.addProperty("status", "审核中");
            a.addProperty("lastUpdateTime", now);
            a.add("applyDetail", nodes);
            seed(s, "applies").add(a);
        }
        return Answers.ok(null);
    }

    /**
     * The registration's region: the district (code and name as sent), its province and city (codes from the district
     * code, names from the region tree where it holds them); a registration names no township.
     */
    static void region(Store s, JsonObject a, String code, String name) {
        String[] codes = {code.length() < 6 ? code : code.substring(0, 2) + "0000", code.length() < 6 ? code : code.substring(0, 4) + "00", code};
        String[] codeKeys = {"region", "zzfld0000Q8", "zzfld0000Q9"}, nameKeys = {"regiondesc", "zzfld0000q8desc", "zzfld0000q9desc"};
        JsonArray level = clerk(s).getAsJsonObject("baseInfo").getAsJsonArray("provinceList");
        for (int i = 0; i < codes.length; i++) {
            JsonObject e = child(level, codes[i]);
            a.addProperty(codeKeys[i], codes[i]);
            a.addProperty(nameKeys[i], e != null ? Store.text(e, "label") : i == codes.length - 1 ? name : "");
            level = e == null ? null : e.getAsJsonArray("child");
        }
        a.addProperty("zztown", "");
        a.addProperty("zztowndesc", "");
    }

    // ------------------------------------------------------------------ customer applications (新增DSO客户)

    /** The form's option lists and region tree (seed baseInfo), with the next free customer code. */
    static JsonObject baseInfo(Store s) {
        synchronized (s) {
            JsonObject info = clerk(s).getAsJsonObject("baseInfo").deepCopy();
            info.addProperty("zzhzhbbh", "C" + (2001 + seed(s, "customers").size() + seed(s, "applies").size()));
            return info;
        }
    }

    /** ApplyQueryCustDetailEntity.data: the application with its nodes; the clerk may change it until it is passed. */
    static JsonObject applyNodes(JsonObject a) {
        JsonObject d = a.deepCopy();
        d.addProperty("updateFlag", !"审核通过".equals(Store.text(a, "status")));
        return d;
    }

    /** CustomerApplyNodeDetailEntity.data: the customer's data as sent (the name of a registration is its shop name). */
    static JsonObject applyDetail(JsonObject a) {
        JsonObject d = a.deepCopy();
        d.remove("applyDetail");
        if (Store.text(d, "busort1").isEmpty()) {
            d.addProperty("busort1", Store.text(a, "storeName"));
        }
        return d;
    }

    /** The entry with the code (value) in one level of the region tree, or null. */
    static JsonObject child(JsonArray list, String code) {
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (Store.text(e.getAsJsonObject(), "value").equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * sco/add: a new application (no applyId) or a change of one of the clerk's not yet passed. Province, city,
     * district and township must be one path of the region tree (their names come from it), the shop photo sent and
     * the mobile no user's nor another application's; it then waits in review.
     */
    static JsonObject applyCustomer(ApiRequest r, Store s, JsonObject clerk) {
        String phone = r.get("telnumbermb"), applyId = r.get("applyId");
        synchronized (s) {
            JsonObject a = applyId.isEmpty() ? new JsonObject() : byId(s, "applies", applyId);
            if (a == null || (!applyId.isEmpty() && !Store.text(a, "smallId").equals(smallId(clerk)))) {
                return Answers.refused(MSG_NO_APPLY);
            }
            if ("审核通过".equals(Store.text(a, "status"))) {
                return Answers.refused(MSG_APPLY_PASSED);
            }
            JsonObject province = child(clerk(s).getAsJsonObject("baseInfo").getAsJsonArray("provinceList"), r.get("region"));
            JsonObject city = province == null ? null : child(province.getAsJsonArray("child"), r.get("zzfld0000q8"));
            JsonObject district = city == null ? null : child(city.getAsJsonArray("child"), r.get("zzfld0000q9"));
            JsonObject town = district == null ? null : child(district.getAsJsonArray("child"), r.get("zztown"));
            if (town == null) {
                return Answers.refused(MSG_NO_REGION);
            }
            if (r.get("doorImg").isEmpty()) {
                return Answers.refused(MSG_NO_DOOR_PHOTO);
            }
            if (phone.isEmpty() || !s.usersByMobile(phone).isEmpty() || rows(s, "applies",
                    o -> Store.text(o, "telnumbermb").equals(phone) && !Store.text(o, "id").equals(applyId)).size() > 0) {
                return Answers.refused(MSG_PHONE_TAKEN);
            }
            for (String f : new String[]{"busort1", "street", "postcode1", "coper", "region", "zztown", "telnumbermb", "zzcustxz",
                    "zzcustxzdesc", "zzcusstat", "zzcusstatdesc", "zzshopstim", "zzshopetim", "zzdeliverylimt2", "zzsunqd",
                    "zzsunqddesc", "salesLine", "zzweekdat", "zzperi", "zzquev", "zzdatef", "photo", "remark", "lat",
                    "lon", "idCardFrontImg", "idCardBackImg", "doorImg"}) {
                a.addProperty(f, r.get(f));
            }
            if (Store.text(a, "zzhzhbbh").isEmpty()) {
                a.addProperty("zzhzhbbh", r.get("zzhzhbbh"));
            }
            a.addProperty("zzfld0000Q8", r.get("zzfld0000q8"));
            a.addProperty("zzfld0000Q9", r.get("zzfld0000q9"));
            a.addProperty("regiondesc", Store.text(province, "label"));
            a.addProperty("zzfld0000q8desc", Store.text(city, "label"));
            a.addProperty("zzfld0000q9desc", Store.text(district, "label"));
            a.addProperty("zztowndesc", Store.text(town, "label"));
            a.addProperty("streetCk", r.get("streetck"));
            a.addProperty("zzsalrout", r.get("salesLine"));
            a.addProperty("storeName", r.get("busort1"));
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date());
            JsonObject node = new JsonObject();
            node.addProperty("currNode", applyId.isEmpty() ? "理货员提交" : "理货员修改");
            node.addProperty("spr", Store.text(clerk.getAsJsonObject("login"), "name"));
            node.addProperty("spsj", now);
            node.addProperty("spms", applyId.isEmpty() ? "提交开户申请" : "修改开户资料");
            node.addProperty("nextNode", "业务代表审核");
            if (applyId.isEmpty()) {
                a.addProperty("id", "AP" + (1 + seed(s, "applies").size()));
                a.addProperty("smallId", smallId(clerk));
                a.addProperty("appDate", now.substring(0, 10));
                a.addProperty("applyType", "新客户");
                a.add("applyDetail", new JsonArray());
                seed(s, "applies").add(a);
            }
            a.getAsJsonArray("applyDetail").add(node);
            a.addProperty("status", "审核中");
            a.addProperty("lastUpdateTime", now);
        }
        JsonObject done = Answers.ok(null);
        done.addProperty("message", MSG_SUBMITTED);
        return done;
    }

    // ------------------------------------------------------------------ display checks

    /** The clerk's shops matching the key word, with their distance in km from (lat, lon) when the app sends one. */
    static JsonArray shops(ApiRequest r, Store s, JsonObject clerk) {
        double lat, lon;
        try {
            lat = Double.parseDouble(r.get("lat"));
            lon = Double.parseDouble(r.get("lon"));
        } catch (NumberFormatException e) {
            lat = -1;
            lon = -1;
        }
        JsonArray shops = new JsonArray();
        for (JsonElement e : customers(s, clerk, r.get("keyWord"), false)) {
            JsonObject c = e.getAsJsonObject(), shop = new JsonObject();
            shop.addProperty("partner", Store.text(c, "customerId"));
            shop.addProperty("storeName", Store.text(c, "customerName"));
            shop.addProperty("address", Store.text(c, "address"));
            shop.addProperty("mobile", Store.text(c, "mobile"));
            shop.addProperty("distance", lat == -1 || lon == -1 ? ""
                    : String.format(java.util.Locale.ROOT, "%.2f", km(lat, lon, c.get("lat").getAsDouble(), c.get("lon").getAsDouble())));
            shops.add(shop);
        }
        return shops;
    }

    static JsonObject shopTask(Store s, JsonObject clerk, String taskId, String customerCode) {
        for (JsonElement e : seed(s, "shopTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (Store.text(t, "taskId").equals(taskId) && Store.text(t, "customerCode").equals(customerCode)
                    && Store.text(t, "smallId").equals(smallId(clerk))) {
                return t;
            }
        }
        return null;
    }

    /**
     * ApiOdpClerkTaskDetailRespEntity.data: the task with its audit state ("" to do, 0 in review, 1 passed, 2 failed);
     * the photos sent only once there are some (the app pairs them with the examples by index).
     */
    static JsonObject taskDetail(JsonObject t) {
        JsonObject d = t.deepCopy();
        String status = Store.text(t, "taskStatus");
        d.addProperty("auditStatus", "DSH".equals(status) ? "0" : "HG".equals(status) ? "1" : "BHG".equals(status) ? "2" : "");
        return d;
    }

    /** A task to do (or failed, to do again) is submitted with a photo of every example item; it then waits for review. */
    static JsonObject submitTask(ApiRequest r, Store s, JsonObject clerk) {
        synchronized (s) {
            JsonObject t = shopTask(s, clerk, r.get("taskId"), r.get("customerCode"));
            if (t == null) {
                return Answers.refused(MSG_NO_TASK);
            }
            String status = Store.text(t, "taskStatus");
            if (!"DZX".equals(status) && !"BHG".equals(status)) {
                return Answers.refused(MSG_TASK_SUBMITTED);
            }
            JsonArray photos;
            try {
                photos = new com.google.gson.JsonParser().parse(r.get("taskSubmitPhotos")).getAsJsonArray();
            } catch (RuntimeException e) {
                photos = new JsonArray();
            }
            for (JsonElement example : t.getAsJsonArray("examplePhotos")) {
                boolean taken = false;
                for (JsonElement photo : photos) {
                    JsonObject p = photo.getAsJsonObject();
                    taken |= Store.text(p, "taskSubmitItem").equals(Store.text(example.getAsJsonObject(), "exampleItem"))
                            && !Store.text(p, "taskSubmitPhoto").isEmpty();
                }
                if (!taken) {
                    return Answers.refused(MSG_PHOTOS_MISSING);
                }
            }
            t.add("submitPhotos", photos);
            t.addProperty("taskStatus", "DSH");
            t.addProperty("taskSubmitId", "PS" + Store.text(t, "taskId"));
        }
        return Answers.ok(null);
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    // ------------------------------------------------------------------ points mall

    static String points(Store s, JsonObject clerk) {
        JsonObject points = clerk(s).getAsJsonObject("points");
        return points != null && points.has(smallId(clerk)) ? Store.text(points, smallId(clerk)) : "0";
    }

    /** Exchanges count goods for their points: within stock, the per-person limit and the clerk's points. */
    static JsonObject exchange(ApiRequest r, Store s, JsonObject clerk) {
        synchronized (s) {
            JsonObject g = byId(s, "pointGoods", r.get("exchangeGoodsId"));
            if (g == null || !"1".equals(Store.text(g, "status"))) {
                return Answers.refused(MSG_NO_GOODS);
            }
            int count = Math.max(1, number(r.get("exchangeGoodsNum"), 1));
            int stock = number(Store.text(g, "wareNum"), 0), limit = number(Store.text(g, "purchaseNum"), 0);
            int had = 0;
            for (JsonElement e : rows(s, "pointOrders", o -> Store.text(o, "smallCode").equals(smallId(clerk))
                    && Store.text(o, "exchangeGoodsId").equals(Store.text(g, "id")) && !"YQX".equals(Store.text(o, "orderStatus")))) {
                had += number(Store.text(e.getAsJsonObject(), "exchangeGoodsNum"), 0);
            }
            if (limit > 0 && had + count > limit) {
                return Answers.refused(MSG_LIMIT);
            }
            if (count > stock) {
                return Answers.refused(MSG_NO_STOCK);
            }
            long need = (long) number(Store.text(g, "useIntegral"), 0) * count;
            long have = number(points(s, clerk), 0);
            if (need > have) {
                return Answers.refused(MSG_NO_POINTS);
            }
            clerk(s).getAsJsonObject("points").addProperty(smallId(clerk), String.valueOf(have - need));
            g.addProperty("wareNum", String.valueOf(stock - count));
            long now = System.currentTimeMillis();
            JsonObject o = new JsonObject();
            o.addProperty("id", "PO" + (1 + seed(s, "pointOrders").size()));
            o.addProperty("smallCode", smallId(clerk));
            o.addProperty("smallName", Store.text(clerk.getAsJsonObject("login"), "name"));
            o.addProperty("smallPhone", r.get("smallPhone"));
            o.addProperty("exchangeGoodsId", Store.text(g, "id"));
            o.addProperty("exchangeGoodsName", Store.text(g, "goodsName"));
            o.addProperty("exchangeGoodsNum", String.valueOf(count));
            o.addProperty("num", String.valueOf(need));
            o.addProperty("image", Store.text(g, "image"));
            o.addProperty("description", Store.text(g, "description"));
            for (String f : new String[]{"receiverAddress", "receiverPerson", "receiverPhone", "receiverProvince"}) {
                o.addProperty(f, r.get(f));
            }
            o.addProperty("orderStatus", "DFH");
            o.addProperty("createTime", now);
            seed(s, "pointOrders").add(o);
            pointLog(s, clerk, "0", need, "兑换" + Store.text(g, "goodsName"), now);
        }
        return Answers.ok(null);
    }

    /** Adds an entry to the clerk's points log: type "0" spends (the app shows "-"), any other gives back ("+"). */
    static void pointLog(Store s, JsonObject clerk, String type, long num, String describe, long time) {
        JsonObject log = new JsonObject();
        log.addProperty("id", "L" + (1 + seed(s, "pointLog").size()));
        log.addProperty("smallCode", smallId(clerk));
        log.addProperty("type", type);
        log.addProperty("num", String.valueOf(num));
        log.addProperty("describe", describe);
        log.addProperty("createTime", time);
        seed(s, "pointLog").add(log);
    }

    /** QX cancels an exchange order not yet sent (DFH), giving its points and stock back; WC completes a sent one (YFH). */
    static JsonObject orderAction(ApiRequest r, Store s, JsonObject clerk) {
        synchronized (s) {
            JsonObject o = byId(s, "pointOrders", r.get("orderId"));
            if (o == null || !Store.text(o, "smallCode").equals(smallId(clerk))) {
                return Answers.refused(MSG_NO_GOODS);
            }
            long now = System.currentTimeMillis();
            if ("QX".equals(r.get("type")) && "DFH".equals(Store.text(o, "orderStatus"))) {
                long back = number(Store.text(o, "num"), 0);
                clerk(s).getAsJsonObject("points").addProperty(smallId(clerk), String.valueOf(number(points(s, clerk), 0) + back));
                JsonObject g = byId(s, "pointGoods", Store.text(o, "exchangeGoodsId"));
                if (g != null) {
                    g.addProperty("wareNum", String.valueOf(number(Store.text(g, "wareNum"), 0) + number(Store.text(o, "exchangeGoodsNum"), 0)));
                }
                o.addProperty("orderStatus", "YQX");
                o.addProperty("cancelTime", now);
                pointLog(s, clerk, "1", back, "取消兑换" + Store.text(o, "exchangeGoodsName"), now);
            } else if ("WC".equals(r.get("type")) && "YFH".equals(Store.text(o, "orderStatus"))) {
                o.addProperty("orderStatus", "YWC");
                o.addProperty("completeTime", now);
            } else {
                return Answers.refused(MSG_ORDER_STATUS);
            }
        }
        return Answers.ok(null);
    }

    // ------------------------------------------------------------------ delivery addresses

    static JsonObject address(Store s, JsonObject clerk, String id) {
        JsonObject a = byId(s, "addresses", id);
        return a != null && Store.text(a, "smallCode").equals(smallId(clerk)) ? a : null;
    }

    /** Adds (id null) or changes one of the clerk's addresses; a default one (or the clerk's first) is the only default. */
    static JsonObject saveAddress(ApiRequest r, Store s, JsonObject clerk, String id) {
        synchronized (s) {
            JsonObject a = id == null ? new JsonObject() : address(s, clerk, id);
            if (a == null) {
                return Answers.refused(MSG_NO_ADDRESS);
            }
            if (r.get("receiverPerson").trim().isEmpty()) {
                return Answers.refused(MSG_NO_RECEIVER);
            }
            if (!r.get("receiverPhone").matches("1\\d{10}")) {
                return Answers.refused(MSG_BAD_PHONE);
            }
            if (r.get("province").isEmpty() || r.get("city").isEmpty() || r.get("area").isEmpty()) {
                return Answers.refused(MSG_NO_AREA);
            }
            if (r.get("address").trim().isEmpty()) {
                return Answers.refused(MSG_NO_DETAIL);
            }
            JsonArray mine = rows(s, "addresses", o -> Store.text(o, "smallCode").equals(smallId(clerk)) && !Store.text(o, "id").equals(id));
            boolean isDefault = "1".equals(r.get("ifDefault")) || mine.size() == 0;
            for (JsonElement e : seed(s, "addresses")) {
                if (isDefault && Store.text(e.getAsJsonObject(), "smallCode").equals(smallId(clerk))) {
                    e.getAsJsonObject().addProperty("ifDefault", "0");
                }
            }
            for (String f : new String[]{"receiverPerson", "receiverPhone", "province", "city", "area", "address"}) {
                a.addProperty(f, r.get(f).trim());
            }
            a.addProperty("ifDefault", isDefault ? "1" : "0");
            if (id == null) {
                int next = 1;
                while (byId(s, "addresses", "A" + next) != null) {
                    next++;
                }
                a.addProperty("id", "A" + next);
                a.addProperty("smallCode", smallId(clerk));
                a.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
                seed(s, "addresses").add(a);
            }
        }
        JsonObject done = Answers.ok(null);
        done.addProperty("message", "保存成功");
        return done;
    }

    /** Deletes one of the clerk's addresses; when it was the default, the clerk's first left becomes it. */
    static JsonObject deleteAddress(ApiRequest r, Store s, JsonObject clerk) {
        synchronized (s) {
            JsonObject a = address(s, clerk, r.get("addressId"));
            if (a == null) {
                return Answers.refused(MSG_NO_ADDRESS);
            }
            seed(s, "addresses").remove(a);
            for (JsonElement e : seed(s, "addresses")) {
                if ("1".equals(Store.text(a, "ifDefault")) && Store.text(e.getAsJsonObject(), "smallCode").equals(smallId(clerk))) {
                    e.getAsJsonObject().addProperty("ifDefault", "1");
                    break;
                }
            }
        }
        JsonObject done = Answers.ok(null);
        done.addProperty("message", "删除成功");
        return done;
    }
}
