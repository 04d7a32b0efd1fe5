package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.BillsRun.open;
import static com.veltanex.leyou_odp.feas.BillsRun.row;
import static com.veltanex.leyou_odp.feas.BillsRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity.DataBean.OrderItemListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J6: DTC restock (a replenishment order signed for) and stock back (goods of a DTC order sent back and listed). */
@RunWith(RobolectricTestRunner.class)
public class RestockTest {

    @Before
    public void screensAreCompiled() throws Exception {
        assumeTrue("the restock screens are still on the exclusion list", BillsRun.compiled());
        BillsRun.loggedIn();
    }

    @Test
    public void restockOrderIsSignedFor() throws Exception {
        Activity manage = open("dtc.restock.GoodsRestockManageActivity", null);
        waitForText(manage, "签收单号:DTC202612001");
        row(manage.getWindow().getDecorView(), "签收单号:DTC202612001").performClick();
        Activity detail = StartRun.next();
        waitForText(detail, "补货中");

        detail.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先完成电子签名", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.iv_sign).performClick();
        Activity qm = StartRun.next();
        BillsRun.sign(qm);
        assertTrue(qm.isFinishing());

        detail.findViewById(R.id.tv_submit).performClick();
        waitForText(detail, "已完成");
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsOfADtcOrderAreSentBackAndListed() throws Exception {
        ArrayList<OrderItemListBean> goods = new ArrayList<>();
        goods.add(item("S001", "可口可乐 330ml×24", "5", "48.00"));
        goods.add(item("S002", "雪碧 330ml×24", "3", "46.00"));
        Intent order = new Intent();
        order.putExtra("DtcStockBackActionActivity_GOODS_LIST", goods);
        order.putExtra("DtcStockBackActionActivity_ORDER_CODE", "DTC202612001");
        order.putExtra("DtcStockBackActionActivity_BACK_ORDER_TYPE", "1");
        order.putExtra("DtcStockBackActionActivity_CUSTOMER_NAME", "乐友便利店");
        Activity action = open("dtc.stock_back.DtcStockBackActionActivity", order);

        action.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择回库理由", ShadowToast.getTextOfLatestToast());
        action.findViewById(R.id.tv_stock_back_reason).performClick();
        org.robolectric.Shadows.shadowOf(StartRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_zhiliang).performClick();
        action.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择回库商品", ShadowToast.getTextOfLatestToast());

        action.findViewById(R.id.rl_choose_goods).performClick();
        Activity choose = StartRun.next();
        ListView list = choose.findViewById(R.id.lv_goods);
        android.view.View first = list.getAdapter().getView(0, null, list);
        ((EditText) first.findViewById(R.id.et_amount)).setText("9");
        ((CheckBox) first.findViewById(R.id.cb_choose)).setChecked(true);
        choose.findViewById(R.id.tv_confirm).performClick();
        assertFalse("more than ordered", choose.isFinishing());
        ((EditText) first.findViewById(R.id.et_amount)).setText("2");
        choose.findViewById(R.id.tv_confirm).performClick();
        assertTrue(choose.isFinishing());
        ListView chosen = action.findViewById(R.id.lv_choosed_goods);
        assertEquals(1, chosen.getAdapter().getCount());
        assertTrue(StartRun.texts(chosen.getAdapter().getView(0, null, chosen)).contains("96.00"));

        action.findViewById(R.id.tv_submit).performClick();
        StartRun.waitFor(action::isFinishing);
        assertEquals("回库单已提交", ShadowToast.getTextOfLatestToast());

        Activity manage = open("dtc.stock_back.StockBackManageActivity", null);
        waitForText(manage, "订单号：DTC202612001");
        assertTrue(StartRun.texts(manage.getWindow().getDecorView()).contains("待客户确认"));
    }

    private static OrderItemListBean item(String sku, String name, String amount, String price) {
        OrderItemListBean item = new OrderItemListBean();
        item.skuId = sku;
        item.skuName = name;
        item.amount = amount;
        item.invoicePrice = price;
        item.type = "Z";
        return item;
    }
}
