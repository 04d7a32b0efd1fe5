/*
 * Polls running services on a background thread and sets a 0/1 flag when a system UI screenshot
 * process appears. run checks every monitorSleepTime milliseconds. Callers read the flag with
 * getScreenShotState and clear it with retScreenShotState.
 */
package com.rc.detection;

import android.app.ActivityManager;
import android.content.Context;

import com.rc.detection.biz.ScreenShotBiz;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenShotServiceThread extends Thread {
    // 轮询间隔(毫秒)
    public static long monitorSleepTime = 2000;
    /**
     * Process id of the last matched screenshot service, so the same running process is reported
     * only once.
     */
    private int pid = -1;
    private long runTime = 0;
    private Context context;

    private ScreenShotBiz screenShotBiz;

    private AtomicInteger screenShotState;
    public int getScreenShotState() {
        return screenShotState.get();
    }

    public void retScreenShotState() {
        screenShotState.set(0);
    }
    public ScreenShotServiceThread(ScreenShotBiz biz, Context context){
        screenShotBiz=biz;
        this.context = context;
        screenShotState = new AtomicInteger(0);
    }
    @Override
    public void run() {
        try {
            // The loop ends only on an exception; interrupting the thread during sleep throws
            // InterruptedException, which stops it.
            while (true) {
                if (isScreenShot(context)) {
                    screenShotState.set(1);
                }
                sleep(monitorSleepTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isScreenShot(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(500);
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            // A match needs a new pid, a system UI screenshot process name and a cleared flag, so
            // while the flag is 1 no new pid is recorded.
            if (pid != info.pid && (info.process.equals("com.android.systemui:screenshot") || info.process.contains("com.android.systemui") && info.process.contains("screenshot")) && getScreenShotState() == 0) {
                pid = info.pid;
                return true;
            }
        }
        return false;
    }

    /**
     * Rate limiter in the unit of monitorSleepTime. The first call stores the time and returns
     * false; after a first call at 5000, a call at 6500 returns false and one at 7001 returns true
     * and stores 7001.
     */
    public boolean repeat( long currentTime) {

        if(runTime==0){
            runTime = currentTime;
        }

        if ((currentTime - runTime) > monitorSleepTime) {
            runTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

}
