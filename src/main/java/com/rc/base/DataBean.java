/*
 * Stores the start-up settings the host supplies, most as strings that other components compare
 * against "0", plus numeric modes and an optional custom processor. DatagramManager reads sdkVer,
 * platform, appId and ignoreHeaderPlatform to build report headers. ModuleDataManager reads
 * sdkMode when choosing its default processor, and reads openDataProcess, controlUniqueId and
 * process on each message. Those string switches are compared by calling equals on the field, so
 * they must be set before use or the readers throw NullPointerException.
 */
package com.rc.base;

import com.rc.base.dataprocess.IDataProcess;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要存放SDK启动接入方式不同时数据源
 */
public class DataBean {


    private String sdkVer;

    private String platform;

    private String appId;

    private String appVer;

    private String projectName;

    private String openOnlineConfig;

    /**
     * Exactly "0" makes DatagramManager add platform to the header; any other value leaves it out.
     */
    private String ignoreHeaderPlatform;

    /**
     * 1 makes ModuleDataManager default to DataProcess; every other value, including the default
     * 0, keeps CustomWarningHttpProcess.
     */
    private int sdkMode;

    private String server;

    private String userId;

    //数据安全
    private String openHttps;

    //延迟上传及问题修复确认才上传时间
    private long dtDelay;
    //优化数据上传，空值处理方式
    private String dtAllowNull;
    //增加数据上传严谨性，服务端结果校验
    private String dtSendCheck;
    //需要过滤的上报数据名称
    private String [] dtSendFilter;

    private String cryptKey;

    private int cryptMode;
    //基本信息过滤，异常跳过方式
    private String infosAllowNull;

    //接口复写方式获取信息
    private Map<String,String> customInfos;

    //调用信息加密方式
    private String signMd5;

    //自定义数据处理接口是否开放
    private String openDataProcess;
    //是否启用自定义设备ID
    private String controlUniqueId;
    //自定义数据处理接口
    private IDataProcess process;

    private long initTime;

    public String getSignMd5() {
        return signMd5;
    }

    public void setSignMd5(String signMd5) {
        this.signMd5 = signMd5;
    }

    public String getDtAllowNull() {
        return dtAllowNull;
    }

    public void setDtAllowNull(String dtAllowNull) {
        this.dtAllowNull = dtAllowNull;
    }

    public String getDtSendCheck() {
        return dtSendCheck;
    }

    public void setDtSendCheck(String dtSendCheck) {
        this.dtSendCheck = dtSendCheck;
    }

    /**
     * Stays null until the first setCustomInfos call, so callers must handle a null map.
     */
    public Map<String, String> getCustomInfos() {
        return customInfos;
    }

    /**
     * Adds one entry rather than replacing the map, creating a HashMap on first use. A repeated
     * key overwrites its earlier value: ("a","1") then ("a","2") leaves a=2.
     */
    public void setCustomInfos(String key,String value) {
        if (customInfos == null)
            customInfos = new HashMap<>();
        this.customInfos.put(key,value);
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public String getInfosAllowNull() {
        return infosAllowNull;
    }

    public void setInfosAllowNull(String infosAllowNull) {
        this.infosAllowNull = infosAllowNull;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public String[] getDtSendFilter() {
        return dtSendFilter;
    }

    public void setDtSendFilter(String[] dtSendFilter) {
        this.dtSendFilter = dtSendFilter;
    }

    public int getCryptMode() {
        return cryptMode;
    }

    public void setCryptMode(int cryptMode) {
        this.cryptMode = cryptMode;
    }

    /**
     * "0" makes ModuleDataManager cache each message and mark info as done without calling any
     * processor.
     */
    public String getOpenDataProcess() {
        return openDataProcess;
    }

    public void setOpenDataProcess(String openDataProcess) {
        this.openDataProcess = openDataProcess;
    }

    /**
     * Consulted only when the processor returns no device id: "0" stores an empty id, and anything
     * else halts later processing.
     */
    public String getControlUniqueId() {
        return controlUniqueId;
    }

    public void setControlUniqueId(String controlUniqueId) {
        this.controlUniqueId = controlUniqueId;
    }

    /**
     * When null, ModuleDataManager falls back to its default processor chosen from sdkMode.
     */
    public IDataProcess getProcess() {
        return process;
    }

    public void setProcess(IDataProcess process) {
        this.process = process;
    }

    public String getOpenHttps() {
        return openHttps;
    }

    public void setOpenHttps(String openHttps) {
        this.openHttps = openHttps;
    }

    public long getDtDelay() {
        return dtDelay;
    }

    public void setDtDelay(long dtDelay) {
        this.dtDelay = dtDelay;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIgnoreHeaderPlatform() {
        return ignoreHeaderPlatform;
    }

    public void setIgnoreHeaderPlatform(String ignoreHeaderPlatform) {
        this.ignoreHeaderPlatform = ignoreHeaderPlatform;
    }

    public String getOpenOnlineConfig() {
        return openOnlineConfig;
    }

    public void setOpenOnlineConfig(String openOnlineConfig) {
        this.openOnlineConfig = openOnlineConfig;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    /**
     * Written into every report header as the version field.
     */
    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    /**
     * Written to the header as platform only when ignoreHeaderPlatform is "0".
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Written into every report header as appid.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public int getSdkMode() {
        return sdkMode;
    }

    public void setSdkMode(int sdkMode) {
        this.sdkMode = sdkMode;
    }


}
