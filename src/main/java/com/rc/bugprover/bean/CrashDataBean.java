/*
 * Carries one crash report from the detector to the sender. AnrMonitorBiz builds it with the
 * shared BaseBean, chains the setters that return this (type, time, longMsg and both trace
 * arrays), and passes it to CrashHttpBiz. setThrowable, setNdkTrace and setBaseBean return void,
 * so they cannot be chained and must be separate statements. Any field left unset stays null.
 */
package com.rc.bugprover.bean;

import com.rc.base.BaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * crash的数据bean
 */
public class CrashDataBean {

    /**
     * 异常类型，如: anr
     */
    private String type;
    /**
     * 异常信息
     */
    private String throwable;
    /**
     * 发生时间
     */
    private String time;
    /**
     * 长报文
     */
    private String longMsg;
    /**
     * Java程序堆栈
     */
    private JSONArray anrJavaTraces;
    /**
     * /data/anr/文件夹下ANR文件中的线程堆栈
     */
    private JSONArray anrFileTraces;

    /**
     * NDK错误日志
     */
    private JSONObject ndkTrace;

    /**
     * The shared pipeline bean. It is set by the one-argument constructor or by setBaseBean, and
     * it stays null after the no-argument constructor.
     */
    private BaseBean baseBean;

    public CrashDataBean() {
    }

    public CrashDataBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }

    public String getType() {
        return type;
    }

    public CrashDataBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getTime() {
        return time;
    }

    /**
     * time is a formatted string. AnrMonitorBiz passes DateUtils.stampToDate of the current millis
     * here, not the time parsed from the trace file.
     */
    public CrashDataBean setTime(String time) {
        this.time = time;
        return this;
    }

    public String getThrowable() {
        return throwable;
    }

    public void setThrowable(String throwable) {
        this.throwable = throwable;
    }

    public String getLongMsg() {
        return longMsg;
    }

    public CrashDataBean setLongMsg(String longMsg) {
        this.longMsg = longMsg;
        return this;
    }

    public JSONArray getAnrJavaTraces() {
        return anrJavaTraces;
    }

    public CrashDataBean setAnrJavaTraces(JSONArray anrJavaTraces) {
        this.anrJavaTraces = anrJavaTraces;
        return this;
    }

    public JSONArray getAnrFileTraces() {
        return anrFileTraces;
    }

    public CrashDataBean setAnrFileTraces(JSONArray anrFileTraces) {
        this.anrFileTraces = anrFileTraces;
        return this;
    }

    public JSONObject getNdkTrace() {
        return ndkTrace;
    }

    public void setNdkTrace(JSONObject ndkTrace) {
        this.ndkTrace = ndkTrace;
    }
}
