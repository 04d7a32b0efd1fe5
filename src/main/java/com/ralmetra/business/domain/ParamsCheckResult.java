/*
 * Carries the outcome of a check or request: a success flag plus response code, message, response
 * date and time, journal number and trace id. Each String field and its getter carry the same
 * @JsonField name, equal to a CommonConstants key such as Txn_Rsp_Cd_Dsc; isSuccess has none.
 * Constructors fill different subsets and leave the rest null, and setters change fields
 * afterwards. setErrorMessage and toString pass the whole object to JniLib1585729454 rather than
 * doing their work in Java.
 */
package com.ralmetra.business.domain;

import support.json.mapping.annotation.JsonField;

import com.bangcle.andJni.JniLib1585729454;

public class ParamsCheckResult {
    /**
     * Every constructor leaves this false, either by assignment or by the default, so only
     * setSuccess can make it true.
     */
    private boolean isSuccess;
    @JsonField(name = "Txn_Rsp_Cd_Dsc")
    private String Txn_Rsp_Cd_Dsc;
    @JsonField(name = "Txn_Rsp_Inf")
    private String Txn_Rsp_Inf;
    @JsonField(name = "Rsp_Dt")
    private String Rsp_Dt;
    @JsonField(name = "Rsp_Tm")
    private String Rsp_Tm;
    @JsonField(name = "Rqs_Jrnl_No")
    private String Rqs_Jrnl_No;
    @JsonField(name = "Sys_Evt_Trace_Id")
    private String Sys_Evt_Trace_Id;

    // The boolean argument is ignored; these constructors always start as unsuccessful
    public ParamsCheckResult(boolean isSuccess) {
        this.isSuccess = false;
    }

    public ParamsCheckResult(boolean isSuccess, String resMsg) {
        this.isSuccess = false;
        this.Txn_Rsp_Inf = resMsg;
    }

    public ParamsCheckResult(boolean isSuccess, String resCode, String resMsg) {
        this.isSuccess = false;
        this.Txn_Rsp_Cd_Dsc = resCode;
        this.Txn_Rsp_Inf = resMsg;
    }

    public ParamsCheckResult(boolean isSuccess, String resCode, String resMsg, String requestDate) {
        this.isSuccess = false;
        this.Txn_Rsp_Cd_Dsc = resCode;
        this.Txn_Rsp_Inf = resMsg;
    }

    public ParamsCheckResult(boolean isSuccess, String resCode, String resMsg, String requestDate, String res_time, String jrn_number, String traceID) {
        this.isSuccess = false;
        this.Txn_Rsp_Cd_Dsc = resCode;
        this.Txn_Rsp_Inf = resMsg;
        this.Rsp_Dt = requestDate;
        this.Rsp_Tm = res_time;
        this.Rqs_Jrnl_No = jrn_number;
        this.Sys_Evt_Trace_Id = traceID;
    }
    /**
     * Leaves isSuccess at its default false and the date, time, journal and trace fields null.
     */
    public ParamsCheckResult(String resCode, String resMsg) {
        this.Txn_Rsp_Cd_Dsc = resCode;
        this.Txn_Rsp_Inf = resMsg;
    }

    /**
     * Takes the message before the code, the reverse of the other constructors, so swapped
     * arguments silently swap Txn_Rsp_Inf and Txn_Rsp_Cd_Dsc.
     */
    public ParamsCheckResult(String resMsg, String resCode, String requestDate, String res_time, String jrn_number, String traceID) {
        this.Txn_Rsp_Inf = resMsg;
        this.Txn_Rsp_Cd_Dsc = resCode;
        this.Rsp_Dt = requestDate;
        this.Rsp_Tm = res_time;
        this.Rqs_Jrnl_No = jrn_number;
        this.Sys_Evt_Trace_Id = traceID;
    }


    @JsonField(name = "Rqs_Jrnl_No")
    public String getRqs_Jrnl_No() {
        return Rqs_Jrnl_No;
    }

    @JsonField(name = "Rsp_Dt")
    public String getRsp_Dt() {
        return Rsp_Dt;
    }

    @JsonField(name = "Rsp_Tm")
    public String getRsp_Tm() {
        return Rsp_Tm;
    }

    @JsonField(name = "Sys_Evt_Trace_Id")
    public String getSys_Evt_Trace_Id() {
        return Sys_Evt_Trace_Id;
    }

    @JsonField(name = "Txn_Rsp_Cd_Dsc")
    public String getTxn_Rsp_Cd_Dsc() {
        return Txn_Rsp_Cd_Dsc;
    }

    @JsonField(name = "Txn_Rsp_Inf")
    public String getTxn_Rsp_Inf() {
        return Txn_Rsp_Inf;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorMessage(String resCode, String resMsg, String requestDate, String res_time, String jrn_number, String traceID) {
        // No fields are assigned in Java: this object, all six arguments and the constant 39 go to
        // JniLib1585729454.cV, so the effect on the fields is not visible here. The argument
        // order, with the code before the message, matches the seven-argument constructor.
        JniLib1585729454.cV(this, resCode, resMsg, requestDate, res_time, jrn_number, traceID, 39);
    }

    public void setRqs_Jrnl_No(String rqs_Jrnl_No) {
        Rqs_Jrnl_No = rqs_Jrnl_No;
    }

    public void setRsp_Dt(String rsp_Dt) {
        Rsp_Dt = rsp_Dt;
    }

    public void setRsp_Tm(String rsp_Tm) {
        Rsp_Tm = rsp_Tm;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setSys_Evt_Trace_Id(String sys_Evt_Trace_Id) {
        Sys_Evt_Trace_Id = sys_Evt_Trace_Id;
    }

    public void setTxn_Rsp_Cd_Dsc(String txn_Rsp_Cd_Dsc) {
        Txn_Rsp_Cd_Dsc = txn_Rsp_Cd_Dsc;
    }

    public void setTxn_Rsp_Inf(String txn_Rsp_Inf) {
        Txn_Rsp_Inf = txn_Rsp_Inf;
    }

    @Override
	public String toString()
    {
        // Returns the result of JniLib1585729454.cL for this object and the constant 40, cast to
        // String; no field is formatted in Java, and a non-String result throws
        // ClassCastException.
        return (String) JniLib1585729454.cL(this, 40);
    }
}
