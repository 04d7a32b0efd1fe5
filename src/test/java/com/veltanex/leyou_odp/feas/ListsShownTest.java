package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.BillsRun.waitForText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Areas the code shows or hides hold the views of their area, so hiding one hides what it stands for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListsShownTest {

    @Before
    public void freshStart() throws Exception {
        BillsRun.prepare();
    }

    /** 对账单's detail shows the line of its own state only: an open bill no signer and no objection, a confirmed one its signer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void billDetailShowsTheLineOfItsStateOnly() throws Exception {
        Activity list = JobRun.open("对账单", "activity.ReconciliationActivity");
        waitForText(list, "2026年10月对账单");
        View bills = list.getWindow().getDecorView();
        StartRun.touchFound(() -> JobRun.withText(bills, "2026年11月对账单"));
        Activity open = StartRun.next();
        assertTrue(open.findViewById(R.id.tv_bill_confirm_ok).isShown());
        assertFalse(open.findViewById(R.id.tv_bill_ok).isShown() || open.findViewById(R.id.tv_bill_no).isShown());

        StartRun.touchFound(() -> JobRun.withText(bills, "2026年10月对账单"));
        Activity confirmed = StartRun.next();
        waitForText(confirmed, "2026-11-02  签署人张三");
        StartRun.idle(200);
        StartRun.write(confirmed, new File("target/lists-shown"), "bill-confirmed");
        assertTrue(confirmed.findViewById(R.id.tv_bill_ok).isShown());
        assertFalse(confirmed.findViewById(R.id.tv_bill_no).isShown() || confirmed.findViewById(R.id.tv_bill_confirm_ok).isShown());
    }
}
