package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.JobRun.row;
import static com.veltanex.leyou_odp.feas.BillsRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.dtc.restock.RestockDetailConfirmSignReceiveActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ReplenishmentDetailOdpRespEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DTC restock (a replenishment order signed for) and stock back (goods of a DTC order sent back and listed). */
@RunWith(RobolectricTestRunner.class)
public class RestockTest {

    @Before
    public void freshStart() throws Exception {
        BillsRun.prepare();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void restockOrderIsSignedFor() throws Exception {
        Activity manage = JobRun.open("补货管理", "dtc.restock.GoodsRestockManageActivity");
        waitForText(manage, "签收单号:DTC202612001");
        // a finger on the order's goods pictures opens it, as anywhere on its row
        StartRun.touch(row(manage.getWindow().getDecorView(), "签收单号:DTC202612001").findViewById(R.id.product_grid));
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

        // the search, sent by the keyboard's action key: the shown list keeps the orders holding the word
        EditText search = manage.findViewById(R.id.et_search_key);
        search.setText("DTC202612002");
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        ViewPager pager = manage.findViewById(R.id.viewPager);
        StartRun.waitFor(() -> row(shownPage(pager), "签收单号:DTC202612001") == null && row(shownPage(pager), "签收单号:DTC202612002") != null);
        // a word no order holds: 暂无数据 where the rows begin, under the search and the tabs
        search.setText("QX77");
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        StartRun.waitFor(() -> shownPage(pager).findViewById(R.id.tv_no_data).isShown());
        JobRun.atListTop(shownPage(pager).findViewById(R.id.tv_no_data), shownPage(pager).findViewById(R.id.refreshLayout));
    }

    /** From the 配送中 list of the order tab's DTC orders: goods of an order go back, and the stock back shows in 回库管理. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void goodsOfADtcOrderAreSentBackAndListed() throws Exception {
        FragmentActivity main = JobRun.main();
        Fragment orders = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("TabOrderListFragment")) {
                orders = f;
            }
        }
        View tab = orders.getView();
        tab.findViewById(R.id.action_bar_order_list_dtc).performClick();
        tab.findViewById(R.id.dtc_in_delivery).performClick();
        StartRun.waitFor(() -> JobRun.row(tab, "西城副食") != null);
        JobRun.touchRow(tab, "西城副食", R.id.tv_order_stock_back);
        Activity action = StartRun.next();

        action.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择回库理由", ShadowToast.getTextOfLatestToast());
        action.findViewById(R.id.tv_stock_back_reason).performClick();
        StartRun.touch(org.robolectric.Shadows.shadowOf(StartRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_zhiliang));
        action.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择回库商品", ShadowToast.getTextOfLatestToast());

        action.findViewById(R.id.rl_choose_goods).performClick();
        Activity choose = StartRun.next();
        ListView list = choose.findViewById(R.id.lv_goods);
        View first = list.getAdapter().getView(0, null, list);
        ((EditText) first.findViewById(R.id.et_amount)).setText("9");
        ((CheckBox) first.findViewById(R.id.cb_choose)).setChecked(true);
        choose.findViewById(R.id.tv_confirm).performClick();
        assertFalse("more than ordered", choose.isFinishing());
        ((EditText) first.findViewById(R.id.et_amount)).setText("1");
        choose.findViewById(R.id.tv_confirm).performClick();
        assertTrue(choose.isFinishing());
        ListView chosen = action.findViewById(R.id.lv_choosed_goods);
        assertEquals(1, chosen.getAdapter().getCount());
        assertTrue(StartRun.texts(chosen.getAdapter().getView(0, null, chosen)).contains("30.00"));

        action.findViewById(R.id.tv_submit).performClick();
        StartRun.waitFor(action::isFinishing);
        assertEquals("回库单已提交", ShadowToast.getTextOfLatestToast());

        JobRun.openMenu(main, "回库管理");
        Activity manage = StartRun.next();
        waitForText(manage, "订单号：D3004");
        assertTrue(StartRun.texts(manage.getWindow().getDecorView()).contains("待客户确认"));
        // the order's customer, in the list and the detail
        waitForText(manage, "西城副食");
        row(manage.getWindow().getDecorView(), "西城副食").performClick();
        Activity detail = StartRun.next();
        waitForText(detail, "13600000004");
        // its status line opens the order the customer confirms
        StartRun.touch(detail.findViewById(R.id.tv_staus_desc));
        assertEquals("DtcOrderDetailActivity", StartRun.next().getClass().getSimpleName());
    }

    /** 回库管理 → 已完成: the seed's completed back order (of a restock order's DTC order) opens the order its customer signed for. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void completedBackOrderOpensTheSignedOrder() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "回库管理");
        Activity manage = StartRun.next();
        ViewPager pager = manage.findViewById(R.id.viewPager);
        // 待客户确认 holds no back order (seed): 暂无数据 where its rows begin, under the tabs
        StartRun.touch(JobRun.withText(manage.findViewById(R.id.s_tab_layout), "待客户确认"));
        StartRun.waitFor(() -> pager.getCurrentItem() == 1 && shownPage(pager).findViewById(R.id.tv_no_data).isShown());
        JobRun.atListTop(shownPage(pager).findViewById(R.id.tv_no_data), shownPage(pager).findViewById(R.id.refreshLayout));
        StartRun.touch(JobRun.withText(manage.findViewById(R.id.s_tab_layout), "已完成"));
        StartRun.waitFor(() -> pager.getCurrentItem() == 2 && row(shownPage(pager), "回库单：HK202610001") != null);
        JobRun.touchRow(shownPage(pager), "回库单：HK202610001", R.id.tv_back_order_code);
        Activity detail = StartRun.next();
        waitForText(detail, "客户已确认签收订单");
        StartRun.touch(detail.findViewById(R.id.tv_staus_desc));
        Activity signed = StartRun.next();
        waitForText(signed, "DTC202610007");
        waitForText(signed, "可口可乐 330ml×24");
        // paid as the restock order was (its payChannelType 1)
        assertEquals("货到付款", ((android.widget.TextView) signed.findViewById(R.id.tv_pay_type)).getText().toString());
    }

    /** 确认签收 of the seed's restock order: its goods, its gift and its shipment number. */
    @Test
    public void confirmSignReceiveShowsTheOrder() throws Exception {
        android.content.Intent intent = new android.content.Intent().putExtra(RestockDetailConfirmSignReceiveActivity.PASS_ENTITY_KEY,
                new com.google.gson.Gson().fromJson(ShopRun.store().array("replenishmentOrders").get(0), ReplenishmentDetailOdpRespEntity.DataBean.class));
        Activity sign = org.robolectric.Robolectric.buildActivity(RestockDetailConfirmSignReceiveActivity.class, intent).setup().get();
        String shown = StartRun.texts(sign.getWindow().getDecorView());
        assertTrue(shown, shown.contains("ZY900001") && shown.contains("可口可乐 330ml×24") && shown.contains("芬达 330ml×24"));
    }

    /** The pager's page of its current item (the one its tab selected). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }
}
