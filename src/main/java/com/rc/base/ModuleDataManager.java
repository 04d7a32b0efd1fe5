/*
 * Receives module results as Android Handler messages, caches the latest string per message type,
 * and routes each one to a data processor chosen per message. That processor is the host's
 * IDataProcess from DataBean if set, otherwise a default picked once in the constructor from
 * sdkMode. Info results set the device id or stop further handling. Accepted bug results call
 * sendCachedLogSuccess with the message's cachedLogId, and toast results go to RcHelper.showToast.
 * Call start before getHandler, since the handler is created there.
 */
package com.rc.base;

import android.os.Handler;
import android.os.Message;

import com.rc.RcHelper;
import com.rc.base.dataprocess.DataProcess;
import com.rc.base.dataprocess.IDataAnalyse;
import com.rc.base.dataprocess.IDataParam;
import com.rc.base.dataprocess.IDataProcess;
import com.rc.base.dataprocess.custom.CustomWarningHttpProcess;
import com.rc.bugprover.CrashCachedLogThread;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口数据后台业务
 * 数据匹配 自定义
 *
 */
public class ModuleDataManager {

    public static class DataType {
        public static final int DATA_INFO  = 1;
        public static final int DATA_DETECTION = 2;
        public static final int DATA_BUG = 3;
        public static final int DATA_TOAST = 4;
        public static final int DATA_BEHAVIOR = 5;
    }

    private BaseBean baseBean;

    private Handler handler;

    //真正的数据处理
    private IDataProcess defaultProcess;

    /**
     * Keyed by DataType value; each message overwrites the previous entry for its type, and
     * entries are kept even when processing is skipped.
     */
    private Map<Integer,String> moduleDataCache;


    public ModuleDataManager(BaseBean baseBean){
        moduleDataCache = new HashMap<>();
        this.baseBean = baseBean;
        defaultProcess = new CustomWarningHttpProcess();
        if (baseBean.getDataBean().getSdkMode() == 1)//在线配置接入
            defaultProcess = new DataProcess();
    }


    public void start(){
        // The no-argument Handler binds to the Looper of the thread calling start, so start must
        // run on a thread with a Looper, and messages are handled there.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                int type = msg.what;
                // A null obj becomes the text "null" here, and that string is cached and
                // processed.
                String data = String.valueOf(msg.obj);
                moduleDataCache.put(type,data);//增加当前数据缓存
                if (baseBean.getDataBean().getOpenDataProcess().equals("0")) {
                    baseBean.setOverInfo(true);//标识完成
                    return;
                }//屏蔽数据处理接口
                // Looked up on every message, so a processor set in DataBean after start still
                // takes effect.
                IDataProcess process = baseBean.getDataBean().getProcess();
                if (process == null)
                    process = defaultProcess;
                if (process instanceof IDataParam)
                    ((IDataParam)process).setBean(baseBean);
                switch (type){
                    case DataType.DATA_INFO:
                        if (baseBean.isStopAtferProcess())
                            return;
                        // There are three outcomes: a non-null id is stored, null with
                        // controlUniqueId "0" stores an empty id, and null otherwise sets
                        // stopAtferProcess. For example, null with controlUniqueId "1" makes later
                        // info, bug, behavior and detection messages return early.
                        String deviceId = process.data_info(data);
                        if (deviceId != null)
                            baseBean.getInfosBean().getDeviceHardWareBean().setDeviceId(deviceId);
                        else if (baseBean.getDataBean().getControlUniqueId().equals("0")){
                            baseBean.getInfosBean().getDeviceHardWareBean().setDeviceId("");
                        }
                        else
                            baseBean.getInfosBean().getBaseBean().setStopAtferProcess(true);
                        baseBean.setOverInfo(true);
                        break;
                    case DataType.DATA_BUG:
                        if (baseBean.isStopAtferProcess())
                            return;
                        if (process.data_bug(data)) {
                            CrashCachedLogThread thread = new CrashCachedLogThread(baseBean.getContext(), baseBean, null);
                            // Bundle.getLong returns 0 when the sender put no cachedLogId.
                            long cachedLogId = msg.getData().getLong("cachedLogId");
                            thread.sendCachedLogSuccess(cachedLogId);
                        }
                        break;
                    case DataType.DATA_BEHAVIOR:
                        if (baseBean.isStopAtferProcess())
                            return;
                        process.data_behavior(data);
                        break;
                    // Toasts are shown even after stopAtferProcess is set.
                    case DataType.DATA_TOAST:
                        RcHelper.showToast(data);
                        break;
                    case DataType.DATA_DETECTION:
                        if (baseBean.isStopAtferProcess())
                            return;
                        process.data_detection(data);
                        break;
                }
                // Reached only when the switch did not return early; unknown types skip the switch
                // and still get here.
                if (process instanceof IDataAnalyse)
                    ((IDataAnalyse)process).data_analyse(type,data);
            }
        };
    }


    public Handler getHandler() {
        return handler;
    }

    public Map<Integer, String> getModuleDataCache() {
        return moduleDataCache;
    }
}
