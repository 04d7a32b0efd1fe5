/*
 * Backend stand-in (stands in for the app's server): the shop's agreements (contracts, 我的协议) — the list
 * grouped by kind (MY_CONTACTS), an agreement's detail with the actions its state allows (CONTACTS_DETAIL), the
 * apply form of a renewal or change (CONTACTDETAIL), its submit (CONTACTSUBMIT: signature, the required choice and
 * every photo of the form must be there; the agreement then waits for review, its options and required choices
 * kept) and the end of a signed agreement (ABORT_SUBMIT). States: 签约成功 (signed, can be ended), 待续签 (running
 * out, can be renewed), 审核中, 已终止.
 * Seed: "agreements" (one row per agreement, owner = user id), its "contents" shown in the detail and its
 * "applyForm" (the groups of the apply screen: 4 options, 3 one-of-two, 5 photos); its "conPdf", a file of the
 * seed's folder (files/agreement/).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class AgreementsArea implements BackendServer.Area {

    public static final String SIGNED = "签约成功";
    public static final String RENEW = "待续签";
    public static final String REVIEW = "审核中";
    public static final String ENDED = "已终止";
    public static final String MSG_NO_AGREEMENT = "协议不存在";
    public static final String MSG_NOT_SIGNED = "协议未签约，不能终止";
    public static final String MSG_NO_SIGNATURE = "请先完成电子签名";
    public static final String MSG_NO_CHOICE = "请选择必选协议项";
    public static final String MSG_PHOTOS_MISSING = "请上传全部协议照片";

    @Override
    public void register(BackendServer server) {
        server.on(TasksArea.legacy("my_contacts"), (r, s) -> TasksArea.withUser(r, s, u -> list(s, u)));
        server.on(TasksArea.legacy("contacts_detail"), (r, s) -> TasksArea.withUser(r, s, u -> detail(r, s, u)));
        server.on(TasksArea.legacy("contactdetail"), (r, s) -> TasksArea.withUser(r, s, u -> applyForm(r, s, u)));
        server.on(TasksArea.legacy("contactsubmit"), (r, s) -> TasksArea.withUser(r, s, u -> submit(r, s, u)));
        server.on(TasksArea.legacy("abort_submit"), (r, s) -> TasksArea.withUser(r, s, u -> abort(r, s, u)));
        server.onFiles("files/agreement/", (name, s) -> TasksArea.seedFile("files/agreement", name));
    }

    static JsonObject find(Store s, JsonObject user, String contractId, String custContractId) {
        for (JsonElement e : TasksArea.mine(s, "agreements", user)) {
            JsonObject a = e.getAsJsonObject();
            if (Store.text(a, "contractId").equals(contractId) || Store.text(a, "custContractId").equals(custContractId)) {
                return a;
            }
        }
        return null;
    }

    /** The renewal button of the list, for an agreement running out. */
    static String listButton(JsonObject a) {
        return RENEW.equals(Store.text(a, "contractStatus")) ? "一键续签" : null;
    }

    /** MyAgreementEntity.result: one group per kind, its agreements in seed order. */
    static JsonObject list(Store s, JsonObject user) {
        JsonArray groups = new JsonArray();
        synchronized (s) {
            for (JsonElement e : TasksArea.mine(s, "agreements", user)) {
                JsonObject a = e.getAsJsonObject();
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (Store.text(g.getAsJsonObject(), "type").equals(Store.text(a, "type"))) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("type", Store.text(a, "type"));
                    group.add("conList", new JsonArray());
                    groups.add(group);
                }
                JsonObject con = new JsonObject();
                for (String f : new String[]{"contractId", "contractName", "contractStatus", "type", "conType",
                        "custContractId", "bapchaCode"}) {
                    con.addProperty(f, Store.text(a, f));
                }
                con.addProperty("conPdf", TasksArea.fileUrl(s, Store.text(a, "conPdf")));
                con.addProperty("color", RENEW.equals(Store.text(a, "contractStatus")) ? "1" : "0");
                con.addProperty("btnName", listButton(a));
                group.getAsJsonArray("conList").add(con);
            }
        }
        return TasksArea.legacyOk(groups);
    }

    private static JsonObject btn(String name, String applyType, JsonObject a) {
        JsonObject b = new JsonObject();
        b.addProperty("btnName", name);
        b.addProperty("applyType", applyType);
        b.addProperty("conType", Store.text(a, "conType"));
        return b;
    }

    /** AgreementDetailEntity.result: its contents, its state, and the actions the state allows. */
    static JsonObject detail(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject a = find(s, user, r.get("contractId"), r.get("custContractId"));
            if (a == null) {
                return Answers.refused(MSG_NO_AGREEMENT);
            }
            JsonArray types = a.has("contents") ? a.getAsJsonArray("contents").deepCopy() : new JsonArray();
            JsonObject state = new JsonObject();
            state.addProperty("title", "协议状态");
            state.addProperty("value", Store.text(a, "contractStatus"));
            JsonArray rows = new JsonArray();
            rows.add(state);
            JsonObject stateGroup = new JsonObject();
            stateGroup.addProperty("type", "6");
            stateGroup.addProperty("name", "协议状态");
            stateGroup.add("contactList", rows);
            types.add(stateGroup);
            JsonArray btns = new JsonArray();
            String status = Store.text(a, "contractStatus");
            if (SIGNED.equals(status)) {
                btns.add(btn("终止协议", "Z", a));
            } else if (RENEW.equals(status)) {
                btns.add(btn("一键续签", "C", a));
                btns.add(btn("变更续签", "B", a));
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.text(a, "contractId"));
            d.addProperty("conPdf", TasksArea.fileUrl(s, Store.text(a, "conPdf")));
            d.addProperty("isExtral", "");
            d.add("contactTypeList", types);
            d.add("btnList", btns);
            return TasksArea.legacyOk(d);
        }
    }

    /** AggrementApplyEntity.result: the groups of the apply form, the options at most chosen (conOptSelect). */
    static JsonObject applyForm(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject a = find(s, user, r.get("contractId"), "-");
            if (a == null || !a.has("applyForm")) {
                return Answers.refused(MSG_NO_AGREEMENT);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.text(a, "contractId"));
            d.addProperty("conOptSelect", a.has("conOptSelect") ? Store.text(a, "conOptSelect") : "1");
            d.add("contactTypeList", a.getAsJsonArray("applyForm").deepCopy());
            return TasksArea.legacyOk(d);
        }
    }

    static JsonArray jsonList(String text) {
        try {
            return text.isEmpty() ? new JsonArray() : new JsonParser().parse(text).getAsJsonArray();
        } catch (RuntimeException notJson) {
            return new JsonArray();
        }
    }

    /** Submits an apply: signed, its one-of-two group chosen, each photo of the form uploaded; it then waits for review. */
    static JsonObject submit(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject a = find(s, user, r.get("contractId"), "-");
            if (a == null || !a.has("applyForm")) {
                return Answers.refused(MSG_NO_AGREEMENT);
            }
            if (r.get("personSign").isEmpty()) {
                return Answers.refused(MSG_NO_SIGNATURE);
            }
            JsonArray pictures = jsonList(r.get("pictureList"));
            for (JsonElement g : a.getAsJsonArray("applyForm")) {
                String type = Store.text(g.getAsJsonObject(), "type");
                if ("3".equals(type) && jsonList(r.get("conReqChoiceList")).size() == 0) {
                    return Answers.refused(MSG_NO_CHOICE);
                }
                if (!"5".equals(type)) {
                    continue;
                }
                for (JsonElement need : g.getAsJsonObject().getAsJsonArray("contactList")) {
                    boolean there = false;
                    for (JsonElement p : pictures) {
                        JsonObject pic = p.getAsJsonObject();
                        there |= Store.text(pic, "type").equals(Store.text(need.getAsJsonObject(), "title"))
                                && !Store.text(pic, "path").isEmpty();
                    }
                    if (!there) {
                        return Answers.refused(MSG_PHOTOS_MISSING);
                    }
                }
            }
            a.addProperty("contractStatus", REVIEW);
            a.addProperty("applyType", r.get("applyType"));
            a.addProperty("personSign", r.get("personSign"));
            a.add("options", jsonList(r.get("conOptList")));
            a.add("choices", jsonList(r.get("conReqChoiceList")));
            a.add("pictures", pictures);
            JsonObject ok = Answers.ok(null);
            ok.addProperty("message", "协议已提交，等待审核");
            return ok;
        }
    }

    /** Ends a signed agreement (the shop's photo of the end, when sent, is kept). */
    static JsonObject abort(ApiRequest r, Store s, JsonObject user) {
        synchronized (s) {
            JsonObject a = find(s, user, "-", r.get("custContractId"));
            if (a == null) {
                return Answers.refused(MSG_NO_AGREEMENT);
            }
            if (!SIGNED.equals(Store.text(a, "contractStatus"))) {
                return Answers.refused(MSG_NOT_SIGNED);
            }
            a.addProperty("contractStatus", ENDED);
            a.addProperty("abortionPic", r.get("abortionPic"));
            JsonObject ok = Answers.ok(null);
            ok.addProperty("message", "协议已终止");
            return ok;
        }
    }
}
