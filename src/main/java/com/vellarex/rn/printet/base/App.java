/*
 * Application subclass that passes its application context to AppInfo.init when the process
 * starts.
 */
package com.vellarex.rn.printet.base;

import android.app.Application;

public class App extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        AppInfo.init(getApplicationContext());
    }

}
