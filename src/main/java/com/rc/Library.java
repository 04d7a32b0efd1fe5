/*
 * Declares the native entry points for environment checks (root, emulator, debugger, injection,
 * hooks, cache and process scans), crash hooks and device identifiers, and loads the native
 * library that implements them. loadLibrary must run before any native method is called, or that
 * call fails with UnsatisfiedLinkError.
 */
package com.rc;

import android.content.Context;

import com.rc.base.BaseBean;
import com.rc.utils.Logger;

import java.io.File;

public class Library {
    public static native String getProp(String key);
    public static native int isRoot();
    public static native int checkEmulatorByDev();
    public static native int isFrida();
    public static native int isDebuger();
    public static native int checkEmulatorByThermal();
    public static native int detectInject();
    public static native int detectCache(String resultCache);
    public static native void testCrash();
    public static native void nativeCrash(Context context,BaseBean baseBean,String path);
    public static native int scanProc(String isTextHash);
    public static native String getHardwareSerialNumber();
    public static native void setThreadObj(Thread thread);
    public static native int checkNativehook(String symp,String libp,String libpath);
    public static native String getDomain();

    /**
     * Prefers a librc.so copy in the app's private .cache directory and falls back to the packaged
     * library named rc when that file is absent. Only Exception subclasses are caught and printed;
     * UnsatisfiedLinkError is an Error, so a failed load still propagates to the caller.
     */
    public static void loadLibrary(Context context) {
        try{
            Logger.i("loadLibrary start");
            String tmp = "/data/data/" + context.getPackageName()+"/.cache/librc.so";
            File tfile = new File(tmp);
            if(tfile.exists()){
                Logger.i("loadLibrary :"+ tmp);
                System.load(tmp);
            }else {
                Logger.i("loadLibrary : rc");
                System.loadLibrary("rc");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
