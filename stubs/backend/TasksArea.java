/*
 * Backend stand-in (stands in for the app's server): tasks, protocols and agreements — the legacy
 * requests (Protocol.ProtocolType, "api/legacy/<type>") of the task list (current / history), task detail,
 * task submit with its photos (TASKPHOTO: every required photo must be there, the task then waits for review)
 * and result; the agreement photo tasks (type XYRWX: CONTRACT_X_TASK, SAVE_CONTRACT_X_TASK — at least one photo,
 * then it waits for review) and the agreement tasks by period (type XYRW: CONTRACT_TASK_LIST / STORE_CONTRACT_TASK_LIST
 * the periods and items, CONTRACT_TASK one period's items, DO_TASK its photos — every item needs its photos
 * (evNum at least, else one), then the period waits for review); protocols to sign by state (签署中 → signed with a signature image → 已签署), their detail,
 * the signature upload, their PDFs (files/protocol/, files of the seed's folder). The shop's agreements are AgreementsArea's.
 * Legacy answers carry their data in "result" (BaseEntity: code, message, success).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

public final class TasksArea implements BackendServer.Area {

    public static final String TODO = "去完成";
    public static final String REVIEW = "待审核";
    public static final String SIGNING = "签署中";
    public static final String SIGNED = "已签署";
    public static final String MSG_NO_TASK = "任务不存在";
    public static final String MSG_PHOTOS_MISSING = "请上传全部任务照片";
    public static final String MSG_TASK_DONE = "任务已提交，请勿重复提交";
    public static final String MSG_NO_PROTOCOL = "协议不存在";
    public static final String MSG_NOT_SIGNING = "协议不在签署中";
    public static final String MSG_NO_SIGNATURE = "请先完成电子签名";

    static String legacy(String type) {
        return "api/legacy/" + type;
    }

    @Override
    public void register(BackendServer server) {
        server.on(legacy("task"), (r, s) -> withUser(r, s, u -> taskList(r, s, u)));
        server.on(legacy("storelist_task"), (r, s) -> withUser(r, s, u -> taskList(r, s, u)));
        server.on(legacy("taskdetail"), (r, s) -> withUser(r, s, u -> taskDetail(r, s, u)));
        server.on(legacy("storelist_taskdetail"), (r, s) -> withUser(r, s, u -> taskDetail(r, s, u)));
        server.on(legacy("taskphoto"), (r, s) -> withUser(r, s, u -> submitTask(r, s, u)));
        server.on(legacy("contract_x_task"), (r, s) -> withUser(r, s, u -> contractXTask(r, s, u)));
        server.on(legacy("save_contract_x_task"), (r, s) -> withUser(r, s, u -> saveContractXTask(r, s, u)));
        server.on(legacy("contract_task_list"), (r, s) -> withUser(r, s, u -> contractTaskList(r, s, u)));
        server.on(legacy("store_contract_task_list"), (r, s) -> withUser(r, s, u -> contractTaskList(r, s, u)));
        server.on(legacy("contract_task"), (r, s) -> withUser(r, s, u -> contractTask(r, s, u)));
        server.on(legacy("do_task"), (r, s) -> withUser(r, s, u -> doContractTask(r, s, u)));
        server.on(legacy("protocol_list"), (r, s) -> withUser(r, s, u -> protocolList(r, s, u)));
        server.on(legacy("protocol_detail"), (r, s) -> withUser(r, s, u -> protocolDetail(r, s, u)));
        server.on(legacy("protocol_submit"), (r, s) -> withUser(r, s, u -> signProtocol(r, s, u)));
        server.onFiles("files/protocol/", (name, s) -> seedFile("files/protocol", name));
        // the signature image: a multipart upload, answered with the stored file's path
        server.on(legacy("xy_apiupload"), (r, s) -> {
            JsonObject a = legacyOk(null);
            a.addProperty("result", "files/sign/" + UUID.randomUUID().toString().replace("-", "") + ".jpg");
            return a;
        });
    }

    /** The URL the stand-in serves a seed's file path ("files/...") at; none for an empty path. */
    static String fileUrl(Store s, String path) {
        return path.isEmpty() ? "" : s.baseUrl + path;
    }

    /** A file of a folder beside the data file (the seed's folder), or null. */
    static byte[] seedFile(String folder, String name) {
        try {
            return Files.readAllBytes(Paths.get(System.getProperty(Store.DATA_SETTING, Store.DEFAULT_DATA))
                    .resolveSibling(folder).resolve(Paths.get(name).getFileName()));
        } catch (IOException | RuntimeException missing) {
            return null;
        }
    }

    interface Handler {
        JsonObject answer(JsonObject user);
    }

    static JsonObject withUser(ApiRequest r, Store s, Handler h) {
        return RestockArea.withUser(r, s, h::answer);
    }

    /** A done legacy answer: code "0", success "1", the data in "result". */
    static JsonObject legacyOk(JsonElement result) {
        JsonObject a = Answers.ok(null);
        if (result != null) {
            a.add("result", result);
        }
        return a;
    }

    /** The rows of a seed list that belong to the user (owner = user id). */
    static JsonArray mine(Store s, String list, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.array(list)) {
            if (Store.text(e.getAsJsonObject(), "owner").equals(Store.text(user, "id"))) {
                rows.add(e);
            }
        }
        return rows;
    }

    static JsonObject byId(Store s, String list, JsonObject user, String id) {
        for (JsonElement e : mine(s, list, user)) {
            JsonObject o = e.getAsJsonObject();
            if (Store.text(o, "id").equals(id) || Store.text(o, "taskId").equals(id)) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ tasks

    /** curTask: the tasks still to do; hisTask: the submitted ones (TaskListEntityNew.result). */
    static JsonObject taskList(ApiRequest r, Store s, JsonObject user) {
        boolean current = !"hisTask".equals(r.get("type"));
        JsonArray rows = new JsonArray();
        synchronized (s) {
            for (JsonElement e : mine(s, "tasks", user)) {
                JsonObject t = e.getAsJsonObject();
                if (TODO.equals(Store.text(t, "status")) == current) {
                    JsonObject row = t.deepCopy();
                    row.remove("photos");
                    row.remove("submitted");
                    rows.add(row);
                }
            }
        }
        return legacyOk(rows);
    }

    /** TaskDetailEntity.result: the photos to take (examples), or, once submitted, the photos sent. */
    static JsonObject taskDetail(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject t = byId(s, "tasks", user, r.get("taskId"));
            if (t == null) {
                return Answers.refused(MSG_NO_TASK);
            }
            JsonObject d = new JsonObject();
            d.addProperty("title", Store.text(t, "title"));
            d.addProperty("description", Store.text(t, "description"));
            d.addProperty("desc", Store.text(t, "status"));
            d.addProperty("isGood", 0);
            d.addProperty("qualified", "审核通过".equals(Store.text(t, "status")));
            d.add("multiBonus", new JsonArray());
            JsonArray photos = new JsonArray();
            JsonArray sent = t.has("submitted") ? t.getAsJsonArray("submitted") : null;
            for (JsonElement e : t.getAsJsonArray("photos")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (sent != null) {
                    for (JsonElement x : sent) {
                        if (x.getAsJsonObject().get("sortId").getAsInt() == p.get("sortId").getAsInt()) {
                            p.addProperty("echoUrl", s.baseUrl + Store.text(x.getAsJsonObject(), "eg"));
                        }
                    }
                }
                photos.add(p);
            }
            d.add("zkDisplayServersDto", photos);
            return legacyOk(d);
        }
    }

    /** Submits a task: zkPhotos must hold an uploaded photo for every required one; the task then waits for review. */
    static JsonObject submitTask(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject t = byId(s, "tasks", user, r.get("taskId"));
            if (t == null) {
                return Answers.refused(MSG_NO_TASK);
            }
            if (!TODO.equals(Store.text(t, "status"))) {
                return Answers.refused(MSG_TASK_DONE);
            }
            JsonArray sent;
            try {
                sent = new JsonParser().parse(r.get("zkPhotos")).getAsJsonArray();
            } catch (RuntimeException notJson) {
                return Answers.refused(MSG_PHOTOS_MISSING);
            }
            for (JsonElement need : t.getAsJsonArray("photos")) {
                int sort = need.getAsJsonObject().get("sortId").getAsInt();
                boolean there = false;
                for (JsonElement x : sent) {
                    JsonObject p = x.getAsJsonObject();
                    there |= p.has("sortId") && p.get("sortId").getAsInt() == sort && !Store.text(p, "eg").isEmpty();
                }
                if (!there) {
                    return Answers.refused(MSG_PHOTOS_MISSING);
                }
            }
            t.add("submitted", sent);
            t.addProperty("status", REVIEW);
            t.addProperty("takePhotoCreateTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            JsonObject a = Answers.ok(null);
            a.addProperty("message", "提交成功，等待审核");
            return a;
        }
    }

    /** DoTaskXyXEntity.result: an agreement photo task, its example photos and the photos sent, at their URLs (status 0 to do, 1 sent). */
    static JsonObject contractXTask(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject t = byId(s, "tasks", user, r.get("taskId"));
            if (t == null || !"XYRWX".equals(Store.text(t, "type"))) {
                return Answers.refused(MSG_NO_TASK);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.text(t, "taskPhotoId"));
            d.addProperty("mainId", Store.text(t, "taskId"));
            d.addProperty("title", Store.text(t, "title"));
            d.addProperty("description", Store.text(t, "description"));
            d.addProperty("reward", Store.text(t, "bonusInfo"));
            d.addProperty("status", TODO.equals(Store.text(t, "status")) ? "0" : "1");
            d.addProperty("isPass", "审核通过".equals(Store.text(t, "status")) ? "0" : "");
            JsonArray examples = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("photos")) {
                examples.add(Store.text(e.getAsJsonObject(), "eg"));
            }
            d.add("successPathList", examples);
            JsonArray sent = new JsonArray();
            for (JsonElement p : t.has("submitted") ? t.getAsJsonArray("submitted") : new JsonArray()) {
                sent.add(fileUrl(s, p.getAsString()));
            }
            d.add("paths", sent);
            return legacyOk(d);
        }
    }

    /** Saves an agreement photo task: paths (a JSON list) must hold at least one uploaded photo; it then waits for review. */
    static JsonObject saveContractXTask(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject t = byId(s, "tasks", user, r.get("mainId"));
            if (t == null || !"XYRWX".equals(Store.text(t, "type"))) {
                return Answers.refused(MSG_NO_TASK);
            }
            if (!TODO.equals(Store.text(t, "status"))) {
                return Answers.refused(MSG_TASK_DONE);
            }
            JsonArray paths = new JsonArray();
            try {
                for (JsonElement p : new JsonParser().parse(r.get("paths")).getAsJsonArray()) {
                    if (!p.getAsString().isEmpty()) {
                        paths.add(p.getAsString());
                    }
                }
            } catch (RuntimeException notJson) {
                paths = new JsonArray();
            }
            if (paths.size() == 0) {
                return Answers.refused(MSG_PHOTOS_MISSING);
            }
            t.add("submitted", paths);
            t.addProperty("status", REVIEW);
            JsonObject a = Answers.ok(null);
            a.addProperty("message", "提交成功，等待审核");
            return a;
        }
    }

    /** TaskListXyEntity.result: the periods of an agreement task (listData) and its items (progressData). */
    static JsonObject contractTaskList(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject t = byId(s, "tasks", user, r.get("contractTaskId"));
            if (t == null || !t.has("periods")) {
                return Answers.refused(MSG_NO_TASK);
            }
            JsonArray periods = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("periods")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.remove("photos");
                periods.add(p);
            }
            JsonObject d = new JsonObject();
            d.addProperty("goodTimes", Store.text(t, "goodTimes"));
            d.add("listData", periods);
            d.add("progressData", t.getAsJsonArray("items").deepCopy());
            return legacyOk(d);
        }
    }

    /** The agreement task and its period of a period id, or null. */
    static JsonObject[] period(Store s, JsonObject user, String periodId) {
        for (JsonElement e : mine(s, "tasks", user)) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement p : t.has("periods") ? t.getAsJsonArray("periods") : new JsonArray()) {
                if (Store.text(p.getAsJsonObject(), "taskId").equals(periodId)) {
                    return new JsonObject[]{t, p.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** DoTaskXyEntity.result: one period's items, each with its photos (sent, or one empty slot). */
    static JsonObject contractTask(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject[] tp = period(s, user, r.get("contractTaskId"));
            if (tp == null) {
                return Answers.refused(MSG_NO_TASK);
            }
            JsonObject sent = tp[1].has("photos") ? tp[1].getAsJsonObject("photos") : new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement e : tp[0].getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonArray pics = new JsonArray();
                for (String path : Store.text(sent, Store.text(item, "itemId")).split(",")) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("picPath", path);
                    pics.add(pic);
                }
                item.add("picDtosList", pics);
                items.add(item);
            }
            JsonObject d = new JsonObject();
            d.addProperty("name", Store.text(tp[0], "title") + " " + Store.text(tp[1], "title"));
            d.addProperty("contractTaskId", Store.text(tp[1], "taskId"));
            d.addProperty("reviewStatus", Store.text(tp[1], "status"));
            d.add("contractItemDtos", items);
            return legacyOk(d);
        }
    }

    /** Submits a period: contractTaskItems gives each item's photos (paths joined by ","); the period then waits for review. */
    static JsonObject doContractTask(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject[] tp = period(s, user, r.get("contractTaskId"));
            if (tp == null) {
                return Answers.refused(MSG_NO_TASK);
            }
            if (!TODO.equals(Store.text(tp[1], "status"))) {
                return Answers.refused(MSG_TASK_DONE);
            }
            JsonObject photos = new JsonObject();
            try {
                for (JsonElement e : new JsonParser().parse(r.get("contractTaskItems")).getAsJsonArray()) {
                    photos.addProperty(Store.text(e.getAsJsonObject(), "itemId"), Store.text(e.getAsJsonObject(), "imagePath"));
                }
            } catch (RuntimeException notJson) {
                return Answers.refused(MSG_PHOTOS_MISSING);
            }
            for (JsonElement e : tp[0].getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int need = Store.text(item, "evNum").isEmpty() ? 1 : Math.max(1, Integer.parseInt(Store.text(item, "evNum")));
                int have = 0;
                for (String path : Store.text(photos, Store.text(item, "itemId")).split(",")) {
                    have += path.trim().isEmpty() ? 0 : 1;
                }
                if (have < need) {
                    return Answers.refused(MSG_PHOTOS_MISSING);
                }
            }
            tp[1].add("photos", photos);
            tp[1].addProperty("status", REVIEW);
            JsonObject a = Answers.ok(null);
            a.addProperty("message", "提交成功，等待审核");
            return a;
        }
    }

    // ------------------------------------------------------------------ protocols

    /** ok: to sign (签署中); dealing: under review; finish: signed or refused, the history (ProtocolListEntity.result), a page (page, pageSize) at a time. */
    static JsonObject protocolList(ApiRequest r, Store s, JsonObject user) {
        JsonArray rows = new JsonArray();
        synchronized (s) {
            for (JsonElement e : mine(s, "protocols", user)) {
                JsonObject p = e.getAsJsonObject();
                if (listOf(Store.text(p, "approvalStatus")).equals(r.get("type").isEmpty() ? "ok" : r.get("type"))) {
                    rows.add(p);
                }
            }
        }
        return legacyOk(RestockArea.page(rows, r.get("page"), r.get("pageSize")));
    }

    static String listOf(String approvalStatus) {
        return SIGNING.equals(approvalStatus) ? "ok" : SIGNED.equals(approvalStatus) || "已拒签".equals(approvalStatus) ? "finish" : "dealing";
    }

    static JsonObject protocolDetail(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject p = byId(s, "protocols", user, r.get("id"));
            if (p == null) {
                return Answers.refused(MSG_NO_PROTOCOL);
            }
            JsonObject d = p.deepCopy();
            d.addProperty("pdf", fileUrl(s, Store.text(p, "pdf")));
            if (!d.has("auditLogs")) {
                d.add("auditLogs", new JsonArray());
            }
            if (!d.has("pictures")) {
                d.add("pictures", new JsonArray());
            }
            return legacyOk(d);
        }
    }

    /** result "1" signs (with the uploaded signature image), "0" refuses; either is logged. */
    static JsonObject signProtocol(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject p = byId(s, "protocols", user, r.get("id"));
            if (p == null) {
                return Answers.refused(MSG_NO_PROTOCOL);
            }
            if (!SIGNING.equals(Store.text(p, "approvalStatus"))) {
                return Answers.refused(MSG_NOT_SIGNING);
            }
            boolean sign = "1".equals(r.get("result"));
            if (sign && r.get("signImg").isEmpty()) {
                return Answers.refused(MSG_NO_SIGNATURE);
            }
            String after = sign ? SIGNED : "已拒签";
            p.addProperty("approvalStatus", after);
            p.addProperty("approvalStatusColor", sign ? "green" : "red"); // the colour names ProtocolListAdapter knows
            p.addProperty("signImg", r.get("signImg"));
            if (!p.has("auditLogs")) {
                p.add("auditLogs", new JsonArray());
            }
            JsonObject log = new JsonObject();
            log.addProperty("createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            log.addProperty("remark", r.get("remark"));
            log.addProperty("dealManName", Store.text(user.getAsJsonObject("login"), "name"));
            log.addProperty("approvalStatusAfter", after);
            log.addProperty("approvalStatusAfterColor", sign ? "#2E7D32" : "#C62828");
            p.getAsJsonArray("auditLogs").add(log);
            JsonObject a = Answers.ok(null);
            a.addProperty("message", sign ? "签署成功" : "已拒签");
            return a;
        }
    }
}
