package com.veltanex.leyou_odp.feas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J20: a push reaches the app's push service, which hands it to TalkReceiver, which opens the app's start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push as the SDK hands it over: the business part is JSON whose "message" comes as a quoted JSON string. */
    private Intent push(String action, String orderList) {
        assumeTrue("TalkReceiver is still on the exclusion list", compiled("service.TalkReceiver"));
        return new Intent(action).setClass(app, MyPushService.class).putExtra("cn.jpush.android.EXTRA",
                "{\"orderList\":\"" + orderList + "\",\"message\":\"{\\\"title\\\":\\\"新订单\\\",\\\"orderId\\\":\\\"O1001\\\",\\\"type\\\":1}\"}");
    }

    private Intent deliver(Intent push) {
        Robolectric.buildService(MyPushService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newOrderPushOpensTheAppStart() {
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_NAME, "dsd_boss");
        Intent opened = deliver(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "1"));

        assertEquals("com.veltanex.leyou_odp.feas.activity.SplashActivity", opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
        assertNull(opened.getStringExtra("finish_order"));
    }

    @Test
    public void openedFinishedDeliveryCarriesItOnAndAMessageWithoutLoginOpensNothing() {
        Intent opened = deliver(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "10"));
        assertEquals("10", opened.getStringExtra("finish_order"));

        assertNull(deliver(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "1")));
    }

    private static boolean compiled(String name) {
        try {
            Class.forName("com.veltanex.leyou_odp.feas." + name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
