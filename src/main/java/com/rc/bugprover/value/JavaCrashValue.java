/*
 * Reports uncaught Java exceptions and starts ANR monitoring once the module is invoked.
 * invokeModule takes the BaseBean passed in, installs this object as the process-wide default
 * uncaught-exception handler while keeping the previous one, and starts an AnrMonitorBiz. When a
 * thread dies, uncaughtException turns the throwable into text and wraps it with the BaseBean in a
 * CrashDataBean marked "java". It hands that bean to CrashHttpBiz for asynchronous upload. It then
 * passes the crash on to the earlier handler, or, if there was none, shows the home screen and
 * kills the process.
 */
package com.rc.bugprover.value;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.rc.base.BaseBean;
import com.rc.bugprover.bean.CrashDataBean;
import com.rc.bugprover.biz.AnrMonitorBiz;
import com.rc.bugprover.biz.CrashHttpBiz;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.utils.CrashUtils;
import com.rc.utils.DateUtils;
import com.rc.utils.Logger;

public class JavaCrashValue extends ValueBase implements Thread.UncaughtExceptionHandler {

    private CrashHttpBiz crashHttpBiz = null;
    private AnrMonitorBiz anrMonitorBiz = null;
    private Context context = null;
    private BaseBean baseBean;
    /**
     * Holds the handler that was the default before invokeModule ran. It is null when none was
     * set, and a null here selects the go-home-and-kill branch.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    public JavaCrashValue(Configeration configeration) {
        super(configeration);
        this.context = configeration.getContext();
        this.crashHttpBiz = new CrashHttpBiz(context);
    }

    @Override
    public void invokeModule(Object value) {
        Logger.D(JavaCrashValue.class, "JavaCrashValue invoke");
        // This must run before any crash is handled, because uncaughtException copies this bean
        // into every report it builds.
        baseBean = (BaseBean) value;

        //记下原有的默认处理器，并把自己设为默认的未捕获异常处理器
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        anrMonitorBiz = new AnrMonitorBiz(context, baseBean);
        anrMonitorBiz.start();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (null != ex) {
            String stringCrash = CrashUtils.throwable(ex);
            Logger.d("%s", stringCrash);

            CrashDataBean crashDataBean = new CrashDataBean(baseBean);
            crashDataBean.setType("java")
                    .setTime(DateUtils.stampToDate(System.currentTimeMillis()))
                    .setThrowable(stringCrash);

            //发送上传java异常数据
            crashHttpBiz.asySendReportToServer(crashDataBean);
        }
        //转移控制权给原有的处理器
        if (null != crashHandler) {
            crashHandler.uncaughtException(thread, ex);
        }
        // 没有原有处理器时，回到桌面并直接结束应用
        else {
            final Intent intent=new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(intent);
            Process.killProcess(Process.myPid());//java层,类似系统强制杀进程
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(context.getPackageName());
        }
    }

}
