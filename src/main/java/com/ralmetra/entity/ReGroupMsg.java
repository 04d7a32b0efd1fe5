/*
 * Builds result messages. The constructor fills the six head fields, and @JsonField maps each one
 * to its wire name. getBodyInfo wraps a given head and body into one object under
 * CommonConstants.HEAD and DATA. The second overload serves the b.a.a types by going through JSON
 * text.
 */
package com.ralmetra.entity;

import com.alibaba.fastjson.JSON;
import com.ralmetra.business.domain.CommonConstants;

import json.core.model.Json;
import json.core.model.JsonObject;
import support.json.mapping.annotation.JsonField;

/**
 * Head of a result message for the page (response date and time, journal number, return code and
 * text, trace id); getBodyInfo regroups a head and a body into the message {"Head": head, "Data": body}.
 */
public class ReGroupMsg {
    @JsonField(name = "Rsp_Dt")
    private String Rsp_Dt;
    @JsonField(name = "Rsp_Tm")
    private String Rsp_Tm;
    @JsonField(name = "Rqs_Jrnl_No")
    private String Rqs_Jrnl_No;
    @JsonField(name = "Txn_Rsp_Cd_Dsc")
    private String Txn_Rsp_Cd_Dsc;
    @JsonField(name = "Txn_Rsp_Inf")
    private String Txn_Rsp_Inf;
    @JsonField(name = "Sys_Evt_Trace_Id")
    private String Sys_Evt_Trace_Id;

    public ReGroupMsg(String rspDt, String rspTm, String rqsJrnlNo, String txnRspCdDsc, String txnRspInf, String sysEvtTraceId) {
        this.Rsp_Dt = rspDt;
        this.Rsp_Tm = rspTm;
        this.Rqs_Jrnl_No = rqsJrnlNo;
        this.Txn_Rsp_Cd_Dsc = txnRspCdDsc;
        this.Txn_Rsp_Inf = txnRspInf;
        this.Sys_Evt_Trace_Id = sysEvtTraceId;
    }

    /**
     * The message with head as "Head" and body as "Data".
     */
    public Json getBodyInfo(JsonObject body, JsonObject head) {
        JsonObject message = new JsonObject();
        // The head passed in is used as it is; the head fields of this instance are never read
        // here.
        message.put(CommonConstants.HEAD, head);
        message.put(CommonConstants.DATA, body);
        return message;
    }

    /**
     * Same message for the SDK's own JSON objects.
     */
    public b.a.a.cobp_d32of getBodyInfo(b.a.a.cobp_nseilw body, b.a.a.cobp_nseilw head) {
        // Each argument's cobp_d32of() text is parsed by fastjson and converted to a JsonObject,
        // then wrapped by the first overload. The message is serialized again and passed to
        // cobp_d32of.cobp_ftvfxor.
        Json message = getBodyInfo(toJsonObject(body), toJsonObject(head));
        return b.a.a.cobp_d32of.cobp_ftvfxor(message.toJsonString());
    }

    private static JsonObject toJsonObject(b.a.a.cobp_nseilw value) {
        // JSON.parseObject needs text that is a JSON object, and the cast relies on Json.toJson
        // returning a JsonObject for that result.
        return (JsonObject) Json.toJson(JSON.parseObject(value.cobp_d32of()));
    }
}
