/*
 * Detects screenshots through three sources that each keep a state: a MediaStore content observer,
 * a recursive file observer on /sdcard for CLOSE_WRITE events, and a ScreenShotServiceThread that
 * is given this instance. The constructor sets up the observers first and then starts the thread.
 * isScreenShot reports true while any source has a positive state. Once repeat's five-second
 * window has passed, it clears all three states and reports false.
 */
package com.rc.detection.biz;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.os.FileObserver;
import android.provider.MediaStore;

import com.rc.base.BaseBiz;
import com.rc.detection.RecursiveFileObserver;
import com.rc.detection.ScreenShotContentObserver;
import com.rc.detection.ScreenShotServiceThread;
import com.rc.utils.PermissionUtils;

public class ScreenShotBiz extends BaseBiz{

    private static ScreenShotBiz screenShotBiz;

    private ScreenShotContentObserver contentObserver = null;

    private ContentResolver contentResolver = null;

    private ScreenShotServiceThread serviceThread;

    private RecursiveFileObserver recursiveFileObserver;

    public static ScreenShotBiz getInstance(Context context) {
        synchronized (ScreenShotBiz.class) {
            if (screenShotBiz == null) {
                screenShotBiz = new ScreenShotBiz(context);
            }
        }

        return screenShotBiz;
    }

    private ScreenShotBiz(Context context) {
        super(context);

        this.initFileObserver(context);

        this.initServerThread(context);
    }

    private void initFileObserver(Context context) {
        contentResolver = context.getContentResolver();

        contentObserver = new ScreenShotContentObserver(contentResolver);

        // notifyForDescendants is true, so changes to individual rows under the external images
        // URI are reported too.
        contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);

        // Write permission is requested before the file observer starts, and the observer is
        // started whatever the outcome of the request.
        PermissionUtils.checkOrApplyPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        recursiveFileObserver = new RecursiveFileObserver("/sdcard", FileObserver.CLOSE_WRITE, 3, context);
        recursiveFileObserver.startWatching();
    }

    private void initServerThread(Context context) {
        serviceThread = new ScreenShotServiceThread(this, context);
        serviceThread.start();
    }

    private long runTime = 0;

    public boolean repeat(){
        // Same timer as in InjectBiz: the first call starts it, and the first call more than 5000
        // ms later returns true and resets it.
        if (runTime == 0) {
            runTime = System.currentTimeMillis();
        }

        if (System.currentTimeMillis() - runTime > 5000) {
            runTime = 0;

            return true;
        }

        return false;
    }

    public boolean isScreenShot() {
        synchronized (this) {
            // Reading and clearing the three states happens under the instance lock. If the first
            // positive call is at t=0, it starts the timer and calls up to t=5000 ms return true;
            // the first call after that clears every state and returns false.
            if(	recursiveFileObserver.getState() > 0 ||
                    serviceThread.getScreenShotState() > 0 ||
                    contentObserver.getState() > 0) {

                if (this.repeat()) {
                    recursiveFileObserver.retState();
                    serviceThread.retScreenShotState();
                    contentObserver.retState();

                    return false;
                }

                return true;
            }
        }

        return false;


    }
}
