/*
 * Builds the shared BaseBean from the context and data bean, and parses data and HTTP
 * configuration in the constructor. start() then runs module setup on its own looper thread. That
 * thread creates a ModuleDataManager and puts its handler on the bean, parses module
 * configuration, initializes RcHelper, and passes the bean once through a pipeline of the
 * configured main values. The volatile done flag is set only after that pass returns without an
 * exception. Until then addSchedule returns false and getData returns null, because mainValues and
 * the data cache are filled on the other thread.
 */
package com.rc.base;

import android.content.Context;
import android.os.Looper;

import com.rc.RcHelper;
import com.rc.auth.Auther;
import com.rc.cmpt.rules.Value;
import com.rc.config.Configeration;
import com.rc.detection.DetectionModule;

import java.util.List;

//模块管理者
public class ModuleManager {
    // 配置模块
    private Configeration configeration;
    // 通用数据载体
    private BaseBean baseBean;
    private Context context;
    /**
     * Written on the loop thread after mainValues is assigned, so a caller that reads true through
     * this volatile field also sees mainValues.
     */
    private volatile boolean done;
    //管道
    private PipilineManager modulePipiline;
    // base Value
    private List<Value> mainValues;
    private Auther auther;
    private LoopThread loopThread;

    public BaseBean getBaseBean() {
        return baseBean;
    }

    public ModuleManager(Context context, DataBean dataBean, Auther auther) {
        this.context = context;
        this.auther = auther;
        baseBean = new BaseBean();
        baseBean.setContext(context);
        baseBean.setDataBean(dataBean);
        // Module configuration is not parsed here; it waits for the loop thread.
        this.configeration = configeration();
    }

    // 初始化并配置各模块
    private Configeration configeration() {
        // 初始化模块配置信息
        Configeration configeration = new Configeration(context, baseBean);
        configeration.parseDataConfigeration(context);
        configeration.parseHttpConfigeration(context);
        return configeration;
    }

    public void start() {
        loopThread = new LoopThread();
        loopThread.start();
    }

    private void stop() {
    }

    public class LoopThread extends Thread {
        public ModuleDataManager mdm;

        @Override
        public void run() {
            // prepare must come before the Looper.loop call at the end of run, so the thread keeps
            // handling messages after setup, even when setup threw.
            Looper.prepare();
            // The handler is on the bean before module configuration is parsed and before the
            // pipeline runs.
            initHandler();
            try {
                configeration.parseModuleConfigeration(context);
                RcHelper.init(baseBean);
                modulePipiline = new PipilineManager(configeration);
                mainValues = configeration.getMainValues();
                modulePipiline.addValues(mainValues);
                modulePipiline.process(baseBean);
                // If any step above throws, done stays false and this manager never reports itself
                // ready.
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Looper.loop();
        }

        private void initHandler() {
            mdm = new ModuleDataManager(baseBean);
            mdm.start();
            baseBean.setHandler(mdm.getHandler());
        }
    }

    /**
     * Returns false before setup finishes or when no main value is a DetectionModule; otherwise it
     * returns the result from the first one found.
     */
    public boolean addSchedule() {
        if (!done) {
            return false;
        }
        DetectionModule detectionModule = null;
        for (Value value : mainValues) {
            if (value instanceof DetectionModule) {
                detectionModule = (DetectionModule) value;
                break;
            }
        }
        if (detectionModule == null) {
            return false;
        }
        return detectionModule.addSchedule();
    }

    public boolean isDone() {
        return done;
    }

    // 模块类型：I 信息(1)，D 攻击(2)，B 异常(3)，其余为 -1
    public String getData(char moduletype) {
        if (!done)
            return null;
        int type = -1;
        switch (moduletype) {
            case 'I':
                type = 1;
                break;
            case 'D':
                type = 2;
                break;
            case 'B':
                type = 3;
                break;
            case 'A':
                break;
        }
        return (String) loopThread.mdm.getModuleDataCache().get(type);
    }
}
