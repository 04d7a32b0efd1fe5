package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** #53 item 3: what the DSD screens' code hides stands inside the container it hides. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DsdShownTest {

    /** The seed's order (paid online, no original goods list): its detail shows the pay serial but not the 确认商品/原订单商品 switch. */
    @Test
    public void anOrderWithoutAnOriginalListHasNoGoodsSwitch() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "我的订单");
        Activity list = next();
        waitFor(() -> JobRun.row(list.getWindow().getDecorView(), "¥104.00") != null);
        StartRun.touch(JobRun.row(list.getWindow().getDecorView(), "¥104.00"));
        Activity detail = next();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("PAY202601050001"));
        StartRun.idle(500);
        StartRun.write(detail, new File("target/dsd-shown"), "order-detail");
        assertTrue(detail.findViewById(R.id.tv_flow_order_no).isShown());
        assertFalse(detail.findViewById(R.id.tv_confirm_order_goods).isShown());
        assertFalse(detail.findViewById(R.id.tv_origin_order_goods).isShown());
    }
}
