/*
 * Mutable holder for the software side of a device snapshot. DeviceSoftWareValue fills it once per
 * run and sets appPermission and app to empty values first, so once that value has run they are
 * never null, even when package lookups fail.
 */
package com.rc.info.bean;

import java.util.Map;

/**
 * 设备软件信息：本应用、已装应用、时间、网络地址与用户
 */
public class DeviceSoftWareBean {

    private String appName;
    private String appPackage;
    private String appVersionName;
    /**
     * Permission names this app requests; an empty array when it requests none.
     */
    private String[] appPermission;
    /**
     * Maps label to package name for apps without FLAG_SYSTEM; two apps with the same label share
     * one key, so only the last one seen is kept.
     */
    private Map<String, String> app;
    /**
     * installTime and bootTime are both formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String installTime;
    private String bootTime;
    /**
     * Country of the default locale, e.g. "CN"; it may be empty.
     */
    private String countryCode;
    /**
     * First IPv4 address of an interface that is up and not loopback, or "" when there is none.
     */
    private String localIp;
    private String netIp;
    private String userId;
    private String currUserId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String[] getAppPermission() {
        return appPermission;
    }

    public void setAppPermission(String[] appPermission) {
        this.appPermission = appPermission;
    }

    public Map<String, String> getApp() {
        return app;
    }

    public void setApp(Map<String, String> app) {
        this.app = app;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public String getBootTime() {
        return bootTime;
    }

    public void setBootTime(String bootTime) {
        this.bootTime = bootTime;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getNetIp() {
        return netIp;
    }

    public void setNetIp(String netIp) {
        this.netIp = netIp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(String currUserId) {
        this.currUserId = currUserId;
    }

}
