/*
 * Collects security detection results for one session. It keeps boolean verdicts for checks such
 * as root, emulator, debugger, VPN, hooking frameworks, repackaging and multi-app. It also keeps
 * string, list and map results for proxies, domains, libraries, GPS and threats. All fields are
 * plain storage that stays at Java defaults, false or null, until a setter runs, so a false flag
 * also covers a check that was never set. The Object constructor links it both ways to a BaseBean,
 * and getRcid reaches through that link to the device hardware bean.
 */
package com.rc.base;

import java.util.List;
import java.util.Map;

/**
 * 安全检测，
 * 多账户，Root，Xpsoed,模拟器，盗版
 */
public class DetectionBean {


    /**
     * Back-reference used only by getRcid; null after the no-argument constructor.
     */
    private BaseBean baseBean;

    //***************************infos

    private Map<String,String[]> deviceDistortMap;

    private Map<String,String> gameHackerMap;

    private Map<String,String> sensitiveInfoMap;

    //多账户检查列表
    private String [] accountArr;

    private boolean repack;

    private boolean nagaShell;

    private List<String> domainLst;

    private List<String> fraudLibLst;

    private boolean customRom;
    //***************************multi_account
    private boolean multiApp;
    //***************************root
    private boolean root;
    //***************************vpn
    private boolean vpn;
    //***************************servicesHijack
    private boolean screenHijack;//截屏劫持
    private boolean screenShot;//截屏识别
    private boolean tcpDump;//抓包识别
    /**
     * Held as a String, unlike the neighbouring boolean checks; null until set.
     */
    private String wifiProxy;//WIFI代理
    //***************************frida
    private boolean nativeHook;
    private boolean frida;
    private boolean substrateCheck;
    //***************************xposed
    private boolean xposedHijack;
    private boolean xposedCheck;
    //***************************inject
    private boolean inject;
    //***************************threats
    private Map<String,String> threatsMap;
    //***************************sandbox
    //模拟器
    private boolean emulator;
    //***************************debugger
    private boolean debuger;
    private boolean cache;
    /**
     * Values are untyped Objects, so readers cast each entry themselves.
     */
    private Map<String, Object> gps;
    /**
     * Kept separately from DataBean's userId; this class does not sync the two.
     */
    private String userId;
    //***************************mock
    private boolean mock;

    /**
     * Any argument other than a BaseBean throws ClassCastException, and null throws
     * NullPointerException. Registration replaces the DetectionBean previously held by that
     * BaseBean.
     */
    public DetectionBean(Object bean) {
        this.baseBean = (BaseBean) bean;
        baseBean.setDetectionBean(this);
    }


    /**
     * Leaves the bean unlinked; getRcid throws NullPointerException until setBaseBean supplies
     * one.
     */
    public DetectionBean() {
        this.baseBean = null;
    }


    public boolean isRepack() {
        return repack;
    }

    public void setRepack(boolean repack) {
        this.repack = repack;
    }

    public boolean isScreenHijack() {
        return screenHijack;
    }

    public void setScreenHijack(boolean screenHijack) {
        this.screenHijack = screenHijack;
    }

    public List<String> getDomainLst() {
        return domainLst;
    }

    /**
     * Stores the caller's list directly, so later edits by the caller show through getDomainLst.
     */
    public void setDomainLst(List<String> domainLst) {
        this.domainLst = domainLst;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public Map<String, Object> getGps() {
        return gps;
    }

    public void setGps(Map<String, Object> gps) {
        this.gps = gps;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSubstrateCheck() {
        return substrateCheck;
    }

    public void setSubstrateCheck(boolean substrateCheck) {
        this.substrateCheck = substrateCheck;
    }

    public String getWifiProxy() {
        return wifiProxy;
    }

    public void setWifiProxy(String wifiProxy) {
        this.wifiProxy = wifiProxy;
    }

    public boolean isTcpDump() {
        return tcpDump;
    }

    public void setTcpDump(boolean tcpDump) {
        this.tcpDump = tcpDump;
    }

    public boolean isScreenShot() {
        return screenShot;
    }

    public void setScreenShot(boolean screenShot) {
        this.screenShot = screenShot;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isNativeHook() {
        return nativeHook;
    }

    public void setNativeHook(boolean nativeHook) {
        this.nativeHook = nativeHook;
    }

    public boolean isMultiApp() {
        return multiApp;
    }

    public void setMultiApp(boolean multiApp) {
        this.multiApp = multiApp;
    }

    public boolean isXposedCheck() {
        return xposedCheck;
    }

    public void setXposedCheck(boolean xposedCheck) {
        this.xposedCheck = xposedCheck;
    }

    public boolean isXposedHijack() {
        return xposedHijack;
    }

    public void setXposedHijack(boolean xposedHijack) {
        this.xposedHijack = xposedHijack;
    }

    public boolean isInject() {
        return inject;
    }

    public void setInject(boolean inject) {
        this.inject = inject;
    }

    /**
     * Null until setThreatsMap is called; this class never creates the map.
     */
    public Map<String, String> getThreatsMap() {
        return threatsMap;
    }

    public void setThreatsMap(Map<String, String> threatsMap) {
        this.threatsMap = threatsMap;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }

    public boolean isDebuger() {
        return debuger;
    }

    public void setDebuger(boolean debuger) {
        this.debuger = debuger;
    }

    public BaseBean getBaseBean() {
        return baseBean;
    }

    /**
     * Sets only this side of the link; the BaseBean keeps whichever DetectionBean it already had.
     */
    public void setBaseBean(BaseBean baseBean) {
        this.baseBean = baseBean;
    }




    /**
     * Each key maps to an array of strings rather than a single value, unlike the other info maps.
     */
    public Map<String, String[]> getDeviceDistortMap() {
        return deviceDistortMap;
    }

    public void setDeviceDistortMap(Map<String, String[]> deviceDistortMap) {
        this.deviceDistortMap = deviceDistortMap;
    }

    public Map<String, String> getGameHackerMap() {
        return gameHackerMap;
    }

    public void setGameHackerMap(Map<String, String> gameHackerMap) {
        this.gameHackerMap = gameHackerMap;
    }

    public Map<String, String> getSensitiveInfoMap() {
        return sensitiveInfoMap;
    }

    public void setSensitiveInfoMap(Map<String, String> sensitiveInfoMap) {
        this.sensitiveInfoMap = sensitiveInfoMap;
    }

    /**
     * Returns the array itself, so changes made by a caller are seen by this bean.
     */
    public String[] getAccountArr() {
        return accountArr;
    }

    public void setAccountArr(String[] accountArr) {
        this.accountArr = accountArr;
    }

    public boolean isCustomRom() {
        return customRom;
    }

    public void setCustomRom(boolean customRom) {
        this.customRom = customRom;
    }

    public boolean isNagaShell() {
        return nagaShell;
    }

    public void setNagaShell(boolean nagaShell) {
        this.nagaShell = nagaShell;
    }

    public boolean isMock() {
        return mock;
    }

    public void setMock(boolean mock) {
        this.mock = mock;
    }

    public boolean isFrida() {
        return frida;
    }

    public void setFrida(boolean frida) {
        this.frida = frida;
    }

    public boolean isVpn() {
        return vpn;
    }

    public void setVpn(boolean vpn) {
        this.vpn = vpn;
    }

    /**
     * Returns the stored list reference as set, which may be null.
     */
    public List<String> getFraudLibLst() {
        return fraudLibLst;
    }

    public void setFraudLibLst(List<String> fraudLibLst) {
        this.fraudLibLst = fraudLibLst;
    }


    /**
     * Follows baseBean to InfosBean to DeviceHardWareBean, and each step must be non-null. This
     * works only after the hardware bean has been set on the linked InfosBean.
     */
    public String getRcid(){
        return this.baseBean.getInfosBean().getDeviceHardWareBean().getRcid();
    }
}
