/*
 * Holds the shared state of one SDK session, passed by reference between components. InfosBean,
 * ConfigBean and DetectionBean register themselves here from their Object constructors.
 * DatagramManager reads the collected infos and DataBean to build reports, and ModuleDataManager
 * reads DataBean switches and writes the progress flags. The sub-beans keep a back-reference to
 * this object, so a BaseBean and its beans point at each other.
 */
package com.rc.base;

import android.content.Context;
import android.os.Handler;

import com.rc.behavior.bean.BehaviorBean;
import com.rc.config.Configeration;

/**
 * BaseBean
 * 配置参数、采集的信息、风险检测的结果、bug保护
 */
public class BaseBean{

    private BehaviorBean behaviorBean;

    /**
     * Set true by ModuleDataManager once an info message has been handled, or as soon as any
     * message arrives while data processing is switched off.
     */
    private boolean isOverInfo;//信息是否收集完

    private Handler handler;

    /**
     * Once true, ModuleDataManager ignores info, bug, behavior and detection messages, but toast
     * messages are still passed on. It is set when the data process returns no device id and
     * DataBean.controlUniqueId is not "0".
     */
    private boolean stopAtferProcess;

    private ConfigBean configBean;//服务端配置结果

    private boolean stopBeforeProcess;

    //SDK启动接入方式不同时数据源
    private DataBean dataBean;

    //收集的信息
    private InfosBean infosBean;

    //安全检测
    private DetectionBean detectionBean;

    //bug保护
    private BugProverBean bugProverBean;


    private Configeration configeration;

    /**
     * Handed to CrashCachedLogThread when ModuleDataManager handles a bug message that the
     * processor accepts.
     */
    private Context context;



    public BehaviorBean getBehaviorBean() {
        return behaviorBean;
    }

    public void setBehaviorBean(BehaviorBean behaviorBean) {
        this.behaviorBean = behaviorBean;
    }




    public boolean isOverInfo() {
        return isOverInfo;
    }

    public void setOverInfo(boolean overInfo) {
        isOverInfo = overInfo;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean isStopAtferProcess() {
        return stopAtferProcess;
    }

    public void setStopAtferProcess(boolean stopAtferProcess) {
        this.stopAtferProcess = stopAtferProcess;
    }

    public ConfigBean getConfigBean() {
        return configBean;
    }

    public void setConfigBean(ConfigBean configBean) {
        this.configBean = configBean;
    }

    public boolean isStopBeforeProcess() {
        return stopBeforeProcess;
    }

    public void setStopBeforeProcess(boolean stopBeforeProcess) {
        this.stopBeforeProcess = stopBeforeProcess;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public InfosBean getInfosBean() {
        return infosBean;
    }

    public void setInfosBean(InfosBean infosBean) {
        this.infosBean = infosBean;
    }

    public DetectionBean getDetectionBean() {
        return detectionBean;
    }

    public void setDetectionBean(DetectionBean detectionBean) {
        this.detectionBean = detectionBean;
    }

    public BugProverBean getBugProverBean() {
        return bugProverBean;
    }

    public void setBugProverBean(BugProverBean bugProverBean) {
        this.bugProverBean = bugProverBean;
    }

    public Configeration getConfigeration() {
        return configeration;
    }

    public void setConfigeration(Configeration configeration) {
        this.configeration = configeration;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
