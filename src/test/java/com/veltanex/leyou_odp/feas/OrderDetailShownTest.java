package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J3: what an order detail hides stands inside the area the code hides, from the start. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailShownTest {

    @Before
    public void setUp() throws Exception {
        StartRun.backend();
        StartRun.seed();
    }

    /** At 360×640: an order waiting to be accepted has no delivery person yet, so its detail shows no delivery row to call. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void waitingOrderDetailHidesTheDeliveryRow() throws Exception {
        FragmentActivity main = OrderTabTest.mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        waitFor(() -> OrderTabTest.rowIn(main, "WaitingListFragment", "张记小卖部") != null);
        shadowOf(StartRun.app()).clearNextStartedActivities();
        waitFor(() -> {
            JobRun.touchRow(OrderTabTest.fragment(main, "WaitingListFragment", null).getView(), "张记小卖部", R.id.order_price_text);
            return shadowOf(StartRun.app()).peekNextStartedActivity() != null;
        });
        Activity detail = next();
        assertEquals("OrderDetailsActivity", detail.getClass().getSimpleName());
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("NOO1001"));
        assertEquals(View.GONE, detail.findViewById(R.id.delivery_layout).getVisibility());
        assertFalse("the delivery person's phone stands in the hidden delivery row", detail.findViewById(R.id.delivery_p_icon).isShown());
    }
}
