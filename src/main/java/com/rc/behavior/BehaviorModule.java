/*
 * Starts periodic upload of behavior chains for one base bean. invokeModule wraps the bean in a
 * BehaviorBean and schedules a runnable on a five-thread pool. The runnable first runs after one
 * second, then again five seconds after each run ends. Each run waits until info collection
 * reports done, then takes the closed chains from the shared BehaviorBiz singleton and, if there
 * are any, sends them. The runnable reads the outer behaviorHttpBiz field, so it uses whichever
 * instance the latest invokeModule call set.
 */
package com.rc.behavior;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.behavior.bean.BehaviorBean;
import com.rc.behavior.biz.BehaviorBiz;
import com.rc.behavior.biz.BehaviorHttpBiz;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BehaviorModule extends ValueBase {
    private BehaviorBean behaviorBean;
    private ScheduledThreadPoolExecutor schedual;
    /**
     * Handle of the most recently scheduled task; every invokeModule call that gets past the stop
     * check overwrites it.
     */
    private ScheduledFuture future;
    private BehaviorHttpBiz behaviorHttpBiz;
    private static final SimpleDateFormat timeFormater = LocaleUtils.createSimpleDateFormat("HH:mm:ss:SSS");

    public BehaviorModule(Configeration superConf) {
        super(superConf);
        schedual = new ScheduledThreadPoolExecutor(5);
    }

    @Override
    public void invokeModule(Object _modulstart) {

        Logger.i("goto BehaviroModule.invoke");
        // The argument must be a BaseBean, otherwise this cast throws before anything is
        // scheduled.
        BaseBean bean = (BaseBean) _modulstart;
        //本步骤如果配置停止则返回，不执行这步啦
        if (bean.isStopBeforeProcess()) {
            return;
        }
        Context context = bean.getContext();
        behaviorHttpBiz = new BehaviorHttpBiz(context);
        // The BehaviorBean constructor registers itself on the base bean, which is how
        // BehaviorJsonBiz later reaches the chains.
        behaviorBean = new BehaviorBean(_modulstart);
        BehaviorScheduleRunnable behaviorScheduleRunnable = new BehaviorScheduleRunnable(behaviorBean);
        //延迟指定时间后启动任务并以固定间隔运行
        future = schedual.scheduleWithFixedDelay(behaviorScheduleRunnable, 1, 5, TimeUnit.SECONDS);
    }

    public class BehaviorScheduleRunnable implements Runnable {
        private BehaviorBean bhBean;

        public BehaviorScheduleRunnable(BehaviorBean _bean) {
            this.bhBean = _bean;
        }

        @Override
        public void run() {

            //等待信息采集完成后再发送行为数据
            while (!bhBean.getBaseBean().isOverInfo()) {
                Logger.i("BehaviorModule.BehaviorScheduleRunnable.run:sleep info exe 500ms");
                // An interrupt is only printed and the loop keeps polling every 500 ms, so the run
                // continues only once isOverInfo turns true.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                // getSendChain removes the returned chains from the shared map before sending, so
                // an exception during sending does not put them back.
                List<BehaviorPipeline> chain = BehaviorBiz.getInstance().getSendChain(bhBean.getBaseBean());
                if (chain.size() > 0) {
                    bhBean.setChain(chain);
                    behaviorHttpBiz.sendBehaviorInfos(bhBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("BehaviorModule.invokeModule:%s", e.getMessage());
            }

            Logger.d("tid name: %s", Thread.currentThread().getName());
            Logger.i("*************************** a beautiful split line *************************** ");
        }
    }
}
