/*
 * Static entry point over one shared DataBean. The static initializer fills defaults, and
 * putKeyValue overrides them by string key. init runs the Auther gate once, loads the native
 * library, initialises Once and starts a ModuleManager. The query methods check readiness and then
 * ask the manager for one data category by a one-letter code. Event tracking goes straight to
 * BehaviorBiz.
 */
package com.rc;

import android.content.Context;

import com.rc.auth.Auther;
import com.rc.base.DataBean;
import com.rc.base.EventBean;
import com.rc.base.ModuleManager;
import com.rc.base.dataprocess.IDataProcess;
import com.rc.behavior.biz.BehaviorBiz;
import com.rc.cmpt.once.Once;
import com.rc.detection.InjectServiceThread;
import com.rc.detection.LocationFraudServiceThread;
import com.rc.detection.ScreenShotServiceThread;
import com.rc.utils.Logger;

public class RcAPI {
    /**
     * Null until start passes authorisation; every query method depends on it.
     */
    private static ModuleManager manager;
    private static boolean isInitial;
    /**
     * Shared settings holder: written by the static block, putKeyValue and init, and handed to
     * ModuleManager at start.
     */
    private static DataBean dataBean = new DataBean();

    static {
        // Defaults applied at class load, before any caller can reach putKeyValue. Each one can be
        // overridden later through its set- key; for example, dtDelay starts at 360000 until
        // set-detectDelay replaces it.
        dataBean.setPlatform("android");
        dataBean.setSdkVer("2.1.2");
        dataBean.setOpenOnlineConfig("0");
        dataBean.setIgnoreHeaderPlatform("1");
        dataBean.setControlUniqueId("0");
        dataBean.setDtDelay(360000L);
        dataBean.setOpenHttps("0");
        dataBean.setOpenDataProcess("1");
        dataBean.setCryptMode(0);
        String[] dtSendFilter = {"screenshot"};
        dataBean.setDtSendFilter(dtSendFilter);
        dataBean.setInfosAllowNull("1");
        dataBean.setDtSendCheck("1");
        dataBean.setDtAllowNull("0");
        dataBean.setSdkMode(1);
    }

    public static synchronized void setDataProcess(IDataProcess process) {
        dataBean.setProcess(process);
    }

    public static synchronized void setDetectionSendFilter(String[] filter){
        dataBean.setDtSendFilter(filter);
    }

    /**
     * Dispatches on exact key strings, and unknown keys are silently ignored. A null key throws
     * NullPointerException. Numeric keys are parsed with Long.valueOf or Integer.valueOf, so a
     * value such as abc throws NumberFormatException out of this method.
     */
    public static synchronized void putKeyValue(String key,String value){
        if(key.equals("set-appid")) {
            dataBean.setAppId(value);
        }else if(key.equals("set-server")){
            dataBean.setServer(value);
        }
        else if(key.equals("set-appver")){
            dataBean.setAppVer(value);
        }
        else if(key.equals("set-projName")){
            dataBean.setProjectName(value);
        }
        else if(key.equals("set-userId")){
            dataBean.setUserId(value);
        }
        else if(key.equals("set-detectDelay")){
            dataBean.setDtDelay(Long.valueOf(value));
        }
        else if(key.equals("set-detectCheck")){
            dataBean.setDtSendCheck(value);
        }
        else if(key.equals("set-debugMode")){
            // Global logging switch: only the exact string 1 turns debug logging on, and any other
            // value turns it off.
            Logger.isDebug = value.equals("1");
        }
        else if(key.equals("set-cryptMode")){
            dataBean.setCryptMode(Integer.valueOf(value));
        }
        else if(key.equals("set-cryptKey")){
            dataBean.setCryptKey(value);
        }
        else if(key.equals("set-openOnlineConfig")){
            dataBean.setOpenOnlineConfig(value);
        }
        else if(key.equals("set-ignoreHeaderPlatform")){
            dataBean.setIgnoreHeaderPlatform(value);
        }
        else if(key.equals("set-controlUniqueId")){
            dataBean.setControlUniqueId(value);
        }
        else if(key.equals("set-openHttps")){
            dataBean.setOpenHttps(value);
        }
        else if(key.equals("set-openDataProcess")){
            dataBean.setOpenDataProcess(value);
        }
        else if(key.equals("set-infosAllowNull")){
            dataBean.setInfosAllowNull(value);
        }
        else if(key.equals("set-detectSendCheck")){
            dataBean.setDtSendCheck(value);
        }
        else if(key.equals("set-signMd5")){
            dataBean.setSignMd5(value);
        }
        else if(key.equals("set-screenshotDelay")){
            // These three keys write static fields on the monitor thread classes rather than the
            // DataBean, so they apply process-wide.
            ScreenShotServiceThread.monitorSleepTime = Long.valueOf(value);
        }
        else if(key.equals("set-gpsDelay")){
            LocationFraudServiceThread.monitorSleepTime = Long.valueOf(value);
        }
        else if(key.equals("set-injectDelay")){
            InjectServiceThread.monitorSleepTime = Long.valueOf(value);
        }
        else if(key.startsWith("cus")) {
            dataBean.setCustomInfos(key,value);
        }else if(key.equals("set-sdkMode")){
            dataBean.setSdkMode(Integer.valueOf(value));
        }
    }

    /**
     * Read-only counterpart using get- keys. Only six keys are recognised, and any other key
     * returns null; get-detectDelay is returned as a decimal string.
     */
    public static String getKeyValue(String key){
        String value = null;
        if(key.equals("get-appid")){
            value = dataBean.getAppId();
        }else if(key.equals("get-server")){
            value = dataBean.getServer();
        }else if(key.equals("get-appver")){
            value = dataBean.getAppVer();
        }else if(key.equals("get-projName")){
            value = dataBean.getProjectName();
        }else if(key.equals("get-userId")){
            value = dataBean.getUserId();
        }else if(key.equals("get-detectDelay")){
            value = String.valueOf(dataBean.getDtDelay());
        }

        return value;
    }

    /**
     * 启动rc
     * @param context
     */
    public synchronized static void init(Context context){
        // The init time is refreshed on every call, even on repeated calls that start nothing.
        dataBean.setInitTime(System.currentTimeMillis());
        // isInitial becomes true after start returns, whatever the auth result, so later init
        // calls never call start again. After a failed auth, manager stays null and isInited
        // reports false.
        if(!isInitial) {
            start(context);
            isInitial = true;
        }
    }

    /**
     * appid and server are written before delegating, so they take effect even when init already
     * ran. Both overloads lock RcAPI.class, and the nested call re-enters the same lock.
     */
    public synchronized static void init(Context context,String appid,String server) {
        dataBean.setAppId(appid);
        dataBean.setServer(server);
        init(context);
    }

    /**
     * 返回启动状态
     * @return
     */
    public static boolean isInited(){
        // Ready only when init ran, auth passed so that manager exists, and the manager reports
        // done; most getters gate on this.
        return isInitial && manager != null && manager.isDone();
    }

    /**
     * The native library is loaded before Once and ModuleManager are set up, so native methods are
     * available by the time the manager starts.
     */
    private static void start(Context context){
        Auther auther = new Auther();
        if(auther.isPass()){
            Library.loadLibrary(context);
            Once.initialise(context);
            manager = new ModuleManager(context,dataBean,auther);
            manager.start();
        }else {
            Logger.i("RcAPI.start: auther fail");
            isInitial = false;
        }
    }

    /**
     * 开始扫描
     */
    public static boolean scan(){
        // Returns false before readiness; otherwise the manager's addSchedule result is passed
        // through.
        if(!isInited()) return false;
        return manager.addSchedule();
    }

    /**
     * 获取唯一编码
     * @return
     */
    public static String getHash(){
        if(!isInited()) return null;
        // The hash is the sdkId of the device hardware info held by the manager's BaseBean.
        return manager.getBaseBean().getInfosBean().getDeviceHardWareBean().getSdkId();
    }

    public static String getInfo(){
        if(!isInited()) return null;
        return manager.getData('I');
    }

    public static String getDetection(){
        if(!isInited()) return null;
        return manager.getData('D');
    }

    public static String getBug(){
        if(!isInited()) return null;
        return manager.getData('B');
    }

    /**
     * Unlike the other getters, this one skips manager.isDone, so behavior data can be read while
     * the manager is still starting.
     */
    public static String getBehavior(){
        if(!isInitial || manager==null) return null;
        return manager.getData('A');
    }

    /**
     * Event calls do not require init. A null event is ignored, and any other event is passed to
     * the BehaviorBiz singleton.
     */
    public static void startEvent(EventBean eventBean){
        if(eventBean==null) return;
        BehaviorBiz.getInstance().startChain(eventBean);
    }

    public static void addEvent(EventBean eventBean){
        if(eventBean==null) return;
        BehaviorBiz.getInstance().addChain(eventBean);
    }

    public static void stopEvent(EventBean eventBean){
        if(eventBean==null) return;
        BehaviorBiz.getInstance().endChain(eventBean);
    }

}
