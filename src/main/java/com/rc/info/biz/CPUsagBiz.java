/*
 * Process-wide singleton that starts one daemon sampling thread in its constructor and reads that
 * thread's latest rate on demand. getInstance creates it under a class lock, so the thread starts
 * only once; the Context from the first call is the one kept, and later ones are ignored.
 */
package com.rc.info.biz;

import android.content.Context;

import com.rc.base.BaseBiz;
import com.rc.info.CPUsageServiceThread;

/**
 * Holds the CPU sampling thread, started on first use; the rate is the latest sample in percent.
 */
public class CPUsagBiz extends BaseBiz {

    private static CPUsagBiz cpUsagBiz;
    private CPUsageServiceThread serviceThread;

    public static CPUsagBiz getInstance(Context context) {
        synchronized (CPUsagBiz.class) {
            if (cpUsagBiz == null) {
                cpUsagBiz = new CPUsagBiz(context);
            }
        }
        return cpUsagBiz;
    }

    private CPUsagBiz(Context context) {
        super(context);
        serviceThread = new CPUsageServiceThread(context);
        // As a daemon, the sampling thread never keeps the VM from shutting down.
        serviceThread.setDaemon(true);
        serviceThread.start();
    }

    public String getTotalCpuRate() {
        return String.valueOf(serviceThread.getRate());
    }
}
