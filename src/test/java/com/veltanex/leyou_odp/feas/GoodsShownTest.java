package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** J12: what the stock screens show or hide stands inside the area the code shows or hides. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsShownTest {

    @Before
    public void freshStart() throws Exception {
        BillsRun.prepare();
    }

    /** 我的库存: the search area (shown for 实时库存 only) hides its field; a good's row keeps its five movements in its bottom area, each label beside its number, 添加 with 其他渠道. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myStockRowKeepsEachMovementWithItsNumber() throws Exception {
        Activity stock = JobRun.open("我的库存", "activity.stock.StockMonthReportActivity");
        View screen = stock.getWindow().getDecorView();
        waitFor(() -> JobRun.row(screen, "可口可乐 330ml*24") != null);
        StartRun.write(stock, new File("target/goods-shown"), "my-stock");
        assertFalse(stock.findViewById(R.id.et_search).isShown());

        View row = JobRun.row(screen, "可口可乐 330ml*24");
        ViewGroup bottom = row.findViewById(R.id.ll_item_bottom);
        assertTrue(bottom.isShown());
        int[][] pairs = {{R.id.tv_text_cai_gou_jin_huo, R.id.tv_cai_gou_jin_huo_num}, {R.id.tv_text_zeng_pin_jin_huo, R.id.tv_zeng_pin_jin_huo_num},
                {R.id.tv_text_xiao_shou_chu_huo, R.id.tv_xiao_shou_chu_huo_num}, {R.id.tv_text_zeng_pin_chu_huo, R.id.tv_zeng_pin_chu_huo_num},
                {R.id.tv_text_qi_ta_qu_dao, R.id.tv_qi_ta_qu_dao_num, R.id.tv_other_channel_add_action}};
        for (int[] pair : pairs) {
            View label = bottom.findViewById(pair[0]);
            assertNotNull(label);
            for (int id : pair) {
                assertEquals(label.getParent(), bottom.findViewById(id).getParent());
            }
        }
        String shown = texts(bottom);
        assertTrue(shown, shown.contains("采购进货") && shown.contains("60") && shown.contains("添加"));
    }
}
