/*
 * Stand-in for the JPush push SDK's JCommonService (not served): the service an app subclasses so the
 * push SDK can run in its process. With no push server it binds nothing; a push handed to it (an intent with one of
 * the SDK's actions, cn.jpush.android.intent.*, and its extras) goes on, as the SDK does, as a broadcast to the app's
 * own receivers.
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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().startsWith("cn.jpush.android.intent.")) {
            Intent push = new Intent(intent.getAction()).setPackage(getPackageName());
            if (intent.getExtras() != null) {
                push.putExtras(intent.getExtras());
            }
            sendBroadcast(push);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
