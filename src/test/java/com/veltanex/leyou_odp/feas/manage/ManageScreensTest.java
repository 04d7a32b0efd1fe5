package com.veltanex.leyou_odp.feas.manage;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static com.veltanex.leyou_odp.feas.manage.ManageRun.open;
import static com.veltanex.leyou_odp.feas.manage.ManageRun.screen;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.StartRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: goods, price, stock, min delivery amount and tray back screens of the 我的 menu against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageScreensTest {

    @Before
    public void compiledAndLoggedIn() throws Exception {
        assumeTrue("the management screens are still on the exclusion list", ManageRun.compiled(
                "activity.goods.GoodsManageActivity", "activity.TrayBackListActivity", "activity.MinDeliveryAmountActivity"));
        ManageRun.loginAs(StartRun.BOSS, StartRun.BOSS_PASSWORD);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void goodTakenOffShelfWithNewPriceShowsInOffShelfListAndBackOn() throws Exception {
        Activity detail = open("activity.goods.GoodsDetailActivity", "id", "G1003");
        EditText price = detail.findViewById(R.id.et_goods_price);
        waitFor(() -> "36.00".equals(price.getText().toString()));
        detail.findViewById(R.id.iv_shangjia_zhuangtai).performClick();
        price.setText("33.50");
        detail.findViewById(R.id.tv_goods_detail_submit).performClick();
        waitFor(detail::isFinishing);

        FragmentActivity manage = (FragmentActivity) open("activity.goods.GoodsManageActivity");
        Fragment plat = null;
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("PlatGoodsManageFragment")) {
                plat = f;
            }
        }
        plat.getClass().getMethod("refreshUpperAndLowerStatus", String.class).invoke(plat, "OFF");
        waitFor(() -> screen(manage).contains("美汁源果粒橙"));
        assertTrue(screen(manage).contains("33.50"));
        assertTrue(!screen(manage).contains("雪碧"));

        Activity back = open("activity.goods.GoodsDetailActivity", "id", "G1003");
        waitFor(() -> "33.50".equals(((EditText) back.findViewById(R.id.et_goods_price)).getText().toString()));
        back.findViewById(R.id.iv_shangjia_zhuangtai).performClick();
        back.findViewById(R.id.tv_goods_detail_submit).performClick();
        waitFor(back::isFinishing);
        plat.getClass().getMethod("refreshUpperAndLowerStatus", String.class).invoke(plat, "OFF");
        waitFor(() -> screen(manage).contains("芬达 500ml*24") && !screen(manage).contains("美汁源"));
    }

    private static void createTrayBack() throws Exception {
        Activity create = open("activity.CreateTrayBackActivity");
        waitFor(() -> screen(create).contains("可乐周转筐"));
        androidx.recyclerview.widget.RecyclerView trays = create.findViewById(R.id.rv_create_tray_back);
        trays.getChildAt(0).findViewById(R.id.list_item_create_tray_back_jia).performClick();
        trays.getChildAt(0).findViewById(R.id.list_item_create_tray_back_jia).performClick();
        ((EditText) create.findViewById(R.id.et_create_tray_back_linkman)).setText("张三");
        create.findViewById(R.id.tv_create_tray_back_submit).performClick();
        confirm();
        waitFor(create::isFinishing);
    }

    @Test
    public void trayBackIsCreatedAndListedToConfirm() throws Exception {
        createTrayBack();
        Activity list = open("activity.TrayBackListActivity");
        waitFor(() -> screen(list).contains("退库单号：TB"));
    }

    /** Cancelling from the detail moves the order from 待确认 to the finished tab, shown as 已取消. */
    @Test
    public void cancelledTrayBackShowsAsCancelled() throws Exception {
        createTrayBack();
        Activity list = open("activity.TrayBackListActivity");
        waitFor(() -> list.findViewById(R.id.list_item_trayback_layout) != null);
        assertTrue(!screen(list).contains("已取消"));
        list.findViewById(R.id.list_item_trayback_layout).performClick();
        Activity detail = next();
        waitFor(() -> screen(detail).contains("未确认"));
        detail.findViewById(R.id.action_bar_rigth_text).performClick();
        confirm();
        waitFor(detail::isFinishing);
        Activity again = open("activity.TrayBackListActivity");
        waitFor(() -> screen(again).contains("已取消"));
    }

    @Test
    public void minDeliveryAmountIsSavedAndReadBack() throws Exception {
        Activity first = open("activity.MinDeliveryAmountActivity");
        StartRun.idle(500);
        ((EditText) first.findViewById(R.id.et_amount)).setText("88");
        first.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "设置价格成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        Activity again = open("activity.MinDeliveryAmountActivity");
        waitFor(() -> "88".equals(((EditText) again.findViewById(R.id.et_amount)).getText().toString()));
    }

    /** Closing stock = opening + in + free in - out - free out - other channel out (100+60+4-40-2-2 = 120). */
    @Test
    public void monthReportShowsComputedClosingStock() throws Exception {
        Activity report = open("activity.stock.StockMonthReportActivity", "TYPE_KEY_WITCH_PAGE_TITLE", "库存月报表");
        waitFor(() -> screen(report).contains("可口可乐 330ml*24"));
        String text = screen(report);
        assertTrue(text, text.contains("2026-12") && text.contains("期末库存：120"));
    }
}
