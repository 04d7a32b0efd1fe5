/*
 * Feeds JPush-shaped intents into MyPushService under Robolectric and reads which activity that
 * starts. For a new-order push it then runs the started SplashActivity, takes the MainActivity it
 * opens, and waits for the order row to show. A logged-in shop, set up through
 * OrderTabTest.mainAs, is what makes a received message open anything. Started activities are read
 * from the application's shadow queue, so that queue is cleared before a push is delivered.
 */
package com.veltanex.leyou_odp.feas.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import static com.veltanex.leyou_odp.feas.StartRun.waitFor;

import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_odp.feas.OrderTabTest;
import com.veltanex.leyou_odp.feas.StartRun;
import com.veltanex.leyou_odp.feas.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push reaches the app's push service, which hands it to TalkReceiver, which opens the app's start, which goes on to the order tab. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A push as the SDK hands it over: the business part is JSON whose "message" comes as a quoted JSON string. */
    private Intent push(String action, String orderList) {
        // orderList is spliced raw into the outer JSON, so it must not contain quotes. The inner
        // message is escaped twice, once for Java and once as a JSON string value.
        return new Intent(action).setClass(app, MyPushService.class).putExtra("cn.jpush.android.EXTRA",
                "{\"orderList\":\"" + orderList + "\",\"message\":\"{\\\"title\\\":\\\"新订单\\\",\\\"orderId\\\":\\\"O1001\\\",\\\"type\\\":1}\"}");
    }

    private Intent deliver(Intent push) {
        // Creates the service and sends one start command with flags 0 and start id 1.
        Robolectric.buildService(MyPushService.class, push).create().startCommand(0, 1);
        // Idles the main looper so work queued there during delivery runs before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the push started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newOrderPushOpensTheOrderTab() throws Exception {
        OrderTabTest.mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        // Drops the activities started during login, so the next one read is the push's.
        shadowOf(app).clearNextStartedActivities();
        Intent opened = deliver(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "1"));
        assertEquals("com.veltanex.leyou_odp.feas.activity.SplashActivity", opened.getComponent().getClassName());
        // A received message carries no finish_order extra on to the start screen.
        assertNull(opened.getStringExtra("finish_order"));

        Robolectric.buildActivity(SplashActivity.class, opened).setup();
        // StartRun.next() hands back the activity the splash went on to start.
        FragmentActivity main = (FragmentActivity) StartRun.next();
        assertEquals("com.veltanex.leyou_odp.feas.activity.MainActivity", main.getClass().getName());
        // Polls until the shop's row appears in the waiting list fragment.
        waitFor(() -> OrderTabTest.rowIn(main, "WaitingListFragment", "张记小卖部") != null);
    }

    @Test
    public void openedFinishedDeliveryCarriesItOnAndAMessageWithoutLoginOpensNothing() {
        // An opened notification passes orderList "10" through as finish_order, and does so in
        // this test without any login.
        Intent opened = deliver(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "10"));
        assertEquals("10", opened.getStringExtra("finish_order"));

        // Without a login, a received message starts nothing, so deliver returns null.
        assertNull(deliver(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "1")));
    }

}
