/*
 * Stand-in for the JPush push SDK's JCommonService (not served): the service an app subclasses so the
 * push SDK can run in its process. With no push server it binds nothing and does no work.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
