package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order-receiving tab (收单) of the main screen, from the start, against the backend stand-in's orders
 * (stubs/backend/data.json, OrdersArea), logged in as each role the tab switches on: the shop (business, platform and
 * consumer lists), APP_ROLE DSD (platform lists first), the consumer-order shop (consumer lists first), new DSD (DTC).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {

    /** At 360×640 with a finger: the row's goods open the detail, its status the log; every consumer-order tab is reachable. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void shopOrderMovesToNextListWithDetailAndLog() throws Exception {
        FragmentActivity main = mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        waitFor(() -> rowIn(main, "WaitingListFragment", "张记小卖部") != null);
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        rowIn(main, "WaitingListFragment", "张记小卖部").findViewById(R.id.order_sure).performClick();
        confirm();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rowIn(main, "WaitingListFragment", "张记小卖部") == null);

        tab.findViewById(R.id.tab_wait_fh).performClick();
        waitFor(() -> rowIn(main, "WaitFhFragment", "张记小卖部") != null);
        shadowOf(StartRun.app()).clearNextStartedActivities();
        // the list redraws itself after the tab change, and a touch that lands meanwhile is lost, as on a phone: again
        waitFor(() -> {
            JobRun.touchRow(fragment(main, "WaitFhFragment", null).getView(), "张记小卖部", R.id.order_price_text);
            return shadowOf(StartRun.app()).peekNextStartedActivity() != null;
        });
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("NOO1001"));
        assertFalse("查看 only for an unpaid card or link payment", texts(detail.getWindow().getDecorView()).contains("查看"));
        StartRun.touch(detail.findViewById(R.id.order_status));
        Activity log = next();
        assertFalse("暂无数据 while the log loads", texts(log.getWindow().getDecorView()).contains("暂无数据"));
        waitFor(() -> texts(log.getWindow().getDecorView()).contains("商家已接单"));
        assertFalse(texts(log.getWindow().getDecorView()).contains("暂无数据"));
        // 今天's row, as 近七天's, offers 查看 only where it listens (配送中)
        StartRun.touch(fragment(main, "WaitFhFragment", null).getView().findViewById(R.id.tab_today));
        waitFor(() -> rowIn(main, "TodayOrderFragment", "张记小卖部") != null);
        assertFalse(texts(rowIn(main, "TodayOrderFragment", "张记小卖部")).contains("查看"));
        // the range tabs' rows (近七天) open their order by a finger on the goods' count too
        StartRun.touch(fragment(main, "WaitFhFragment", null).getView().findViewById(R.id.tab_seven));
        waitFor(() -> rowIn(main, "SevenOrderFragment", "张记小卖部") != null);
        assertFalse("查看 shows only where it listens (配送中)", texts(rowIn(main, "SevenOrderFragment", "张记小卖部")).contains("查看"));
        shadowOf(StartRun.app()).clearNextStartedActivities();
        waitFor(() -> {
            JobRun.touchRow(fragment(main, "SevenOrderFragment", "张记小卖部").getView(), "张记小卖部", R.id.product_count);
            return shadowOf(StartRun.app()).peekNextStartedActivity() != null;
        });
        assertEquals("OrderDetailsActivity", next().getClass().getSimpleName());

        tab.findViewById(R.id.action_bar_order_list_ptdd).performClick();
        waitFor(() -> rowIn(main, "PtddWaitingListFragment", "平台客户甲") != null);
        // the platform lists' counts are of the shop's platform orders (P2001 waiting, P2002 to send)
        waitFor(() -> texts(tab.findViewById(R.id.tab_rg_ptdd)).equals("待接单(1)\n待发货(1)\n配送中\n已完成\n"));
        tab.findViewById(R.id.action_bar_order_list_sjhs).performClick();
        waitFor(() -> rowIn(main, "KlhOrderListFragment", "花园小区1栋") != null);
        // 抢单中's row, as it stands on screen, holds its goods' cells at once, before their pictures come
        View shown = JobRun.withText(fragment(main, "KlhOrderListFragment", "花园小区1栋").getView(), "花园小区1栋");
        while (!(shown.getParent() instanceof android.widget.AdapterView)) {
            shown = (View) shown.getParent();
        }
        android.widget.GridView grid = shown.findViewById(R.id.product_grid);
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0);
        StartRun.touch(tab.findViewById(R.id.klh_reject));
        assertTrue(((android.widget.RadioButton) tab.findViewById(R.id.klh_reject)).isChecked());
        tab.findViewById(R.id.klh_grabing).performClick();

        // a consumer order waiting to be grabbed: given up, then grabbed for a delivery person (the shop has signed)
        rowIn(main, "KlhOrderListFragment", "花园小区1栋").findViewById(R.id.order_give_up_order).performClick();
        confirm();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        android.view.ViewGroup content = main.findViewById(android.R.id.content);
        int views = content.getChildCount();
        rowIn(main, "KlhOrderListFragment", "花园小区1栋").findViewById(R.id.order_status_btn).performClick();
        waitFor(() -> content.getChildCount() > views);
        JobRun.withText(content.getChildAt(content.getChildCount() - 1), "确定").performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        tab.findViewById(R.id.klh_wait_delivery).performClick();
        waitFor(() -> rowIn(main, "KlhOrderListFragment", "花园小区1栋") != null
                && texts(rowIn(main, "KlhOrderListFragment", "花园小区1栋")).contains("待配送"));
        assertTrue(texts(rowIn(main, "KlhOrderListFragment", "花园小区1栋")).contains("配送员：张配送"));

        // a consumer refusing the delivery: the reason sheet asks for a reason first
        tab.findViewById(R.id.klh_in_delivery).performClick();
        waitFor(() -> rowIn(main, "KlhOrderListFragment", "花园小区3栋") != null);
        rowIn(main, "KlhOrderListFragment", "花园小区3栋").findViewById(R.id.order_delivery_rejected).performClick();
        waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).equals("请确认顾客是否要拒收？"));
        confirm();
        Fragment klh = fragment(main, "KlhOrderListFragment", "花园小区3栋");
        java.lang.reflect.Field sheet = klh.getClass().getDeclaredField("popupWindow_manage_offline");
        sheet.setAccessible(true);
        ((android.widget.PopupWindow) sheet.get(klh)).getContentView().findViewById(R.id.tv_reject_confirm).performClick();
        assertEquals("请选择拒收原因", ShadowToast.getTextOfLatestToast());
    }

    /** At 360×640 with a finger: an accepted order's goods open its detail; 已完成 is reachable. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void dsdRoleOpensOnPlatformOrdersAndAcceptsThem() throws Exception {
        FragmentActivity main = mainAs("odp_dsd", "odp123456");
        assertEquals("订单", ((android.widget.TextView) main.findViewById(R.id.action_bar_title)).getText().toString());
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.bussiness_order_list).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ptdd_list).getVisibility());
        waitFor(() -> rowIn(main, "PtddWaitingListFragment", "平台客户丙") != null);

        rowIn(main, "PtddWaitingListFragment", "平台客户丙").findViewById(R.id.order_sure).performClick();
        confirm();
        waitFor(() -> rowIn(main, "PtddWaitingListFragment", "平台客户丙") == null);
        tab.findViewById(R.id.ptdd_wait_fh).performClick();
        waitFor(() -> rowIn(main, "PtddDfhListFragment", "平台客户丙") != null);
        waitFor(() -> {
            JobRun.touchRow(fragment(main, "PtddDfhListFragment", null).getView(), "平台客户丙", R.id.order_price_text);
            return shadowOf(StartRun.app()).peekNextStartedActivity() != null;
        });
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("NOP2003"));
        assertFalse("the action button stands in its area, shown with it", detail.findViewById(R.id.order_detail_btn).isShown());
        StartRun.touch(tab.findViewById(R.id.ptdd_completed));
        assertTrue(((android.widget.RadioButton) tab.findViewById(R.id.ptdd_completed)).isChecked());
    }

    /** klh_shop's cloud warehouse (seed): 发货 and 配送完成 act on the order whose check was asked, though another row is opened before it answers. */
    @Test
    public void cloudWarehouseChecksActOnTheCheckedOrder() throws Exception {
        StartRun.seed();
        FragmentActivity main = mainAs("klh_shop", "klh123456");
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        tab.findViewById(R.id.action_bar_order_list_ptdd).performClick();
        tab.findViewById(R.id.ptdd_wait_fh).performClick();
        waitFor(() -> rowIn(main, "PtddDfhListFragment", "平台客户丁") != null && rowIn(main, "PtddDfhListFragment", "平台客户戊") != null);
        rowIn(main, "PtddDfhListFragment", "平台客户丁").findViewById(R.id.order_sure).performClick();
        rowIn(main, "PtddDfhListFragment", "平台客户戊").findViewById(R.id.pro_detail_layout).performClick();
        waitFor(() -> rowIn(main, "PtddDfhListFragment", "平台客户丁") == null);
        assertTrue(rowIn(main, "PtddDfhListFragment", "平台客户戊") != null);

        rowIn(main, "PtddDfhListFragment", "平台客户戊").findViewById(R.id.order_sure).performClick();
        waitFor(() -> rowIn(main, "PtddDfhListFragment", "平台客户戊") == null);
        tab.findViewById(R.id.ptdd_in_delivery).performClick();
        waitFor(() -> rowIn(main, "PtddPszListFragment", "平台客户丁") != null && rowIn(main, "PtddPszListFragment", "平台客户戊") != null);
        rowIn(main, "PtddPszListFragment", "平台客户丁").findViewById(R.id.order_sure).performClick();
        rowIn(main, "PtddPszListFragment", "平台客户戊").findViewById(R.id.pro_detail_layout).performClick();
        waitFor(() -> rowIn(main, "PtddPszListFragment", "平台客户丁") == null);
        tab.findViewById(R.id.ptdd_completed).performClick();
        waitFor(() -> rowIn(main, "PtddYwcListFragment", "平台客户丁") != null);
        assertTrue(rowIn(main, "PtddYwcListFragment", "平台客户戊") == null);
    }

    /** At 360×640 with a finger: the started delivery's detail shows its log, newest first, from its status area. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void consumerOrderShopOpensOnConsumerOrdersAndStartsADelivery() throws Exception {
        FragmentActivity main = mainAs("klh_shop", "klh123456");
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.sjhs_order_list).getVisibility());
        // the 待配送 list's count: K4004
        waitFor(() -> tab.findViewById(R.id.news_num2).isShown() && "1".equals(((android.widget.TextView) tab.findViewById(R.id.news_num2)).getText().toString()));
        StartRun.idle(0);
        assertEquals(centre(tab.findViewById(R.id.klh_wait_delivery)), centre(tab.findViewById(R.id.news_num2)), 2);
        tab.findViewById(R.id.klh_wait_delivery).performClick();
        waitFor(() -> rowIn(main, "KlhOrderListFragment", "花园小区4栋") != null);

        rowIn(main, "KlhOrderListFragment", "花园小区4栋").findViewById(R.id.order_status_btn).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        tab.findViewById(R.id.klh_in_delivery).performClick();
        waitFor(() -> rowIn(main, "KlhOrderListFragment", "花园小区4栋") != null
                && texts(rowIn(main, "KlhOrderListFragment", "花园小区4栋")).contains("配送中"));
        shadowOf(StartRun.app()).clearNextStartedActivities();
        waitFor(() -> {
            JobRun.touchRow(fragment(main, "KlhOrderListFragment", "花园小区4栋").getView(), "花园小区4栋", R.id.order_price_text);
            return shadowOf(StartRun.app()).peekNextStartedActivity() != null;
        });
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("K4004"));
        StartRun.touch(detail.findViewById(R.id.order_detail_wl_layout));
        waitFor(() -> shadowOf(StartRun.app()).getLatestPopupWindow() != null
                && texts(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView()).contains("开始配送"));
        assertTrue(texts(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView()).matches("(?s)开始配送\n.+\n消费者已下单\n.+"));
    }

    /** At 360×640 with a finger: a line of a row's goods opens its order. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void newDsdCancelsAnOrderOnlyWithAReason() throws Exception {
        FragmentActivity main = mainAs(StartRun.BOSS, StartRun.BOSS_PASSWORD);
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.action_bar_order_list_dtc).getVisibility());
        tab.findViewById(R.id.action_bar_order_list_dtc).performClick();
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "光明小超市") != null);

        shadowOf(StartRun.app()).clearNextStartedActivities();
        View waiting = fragment(main, "DtcWaitingListFragment", "和平街便利店").getView();
        waitFor(() -> JobRun.withText(waiting, "和平街便利店") != null);
        JobRun.touchRow(waiting, "和平街便利店", R.id.lv_item_goods);
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("D3001"));
        detail.finish();
        StartRun.idle(0);
        rowIn(main, "DtcWaitingListFragment", "光明小超市").findViewById(R.id.tv_order_cancel).performClick();
        confirm();
        Activity cancel = next();
        cancel.findViewById(R.id.rb_else_reason).performClick();
        cancel.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());

        ((android.widget.EditText) cancel.findViewById(R.id.et_remark)).setText("客户不要了");
        cancel.findViewById(R.id.tv_submit).performClick();
        waitFor(cancel::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "光明小超市") == null);

        // a delivery started (no back order yet): its 回库 opens the stock back
        ShadowToast.reset();
        tab.findViewById(R.id.dtc_wait_fh).performClick();
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "东方商店") != null);
        rowIn(main, "DtcWaitingListFragment", "东方商店").findViewById(R.id.tv_order_start_deliver).performClick();
        confirm();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && rowIn(main, "DtcWaitingListFragment", "东方商店") == null);
        tab.findViewById(R.id.dtc_in_delivery).performClick();
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "东方商店") != null);
        rowIn(main, "DtcWaitingListFragment", "东方商店").findViewById(R.id.tv_order_stock_back).performClick();
        assertEquals("DtcStockBackActionActivity", next().getClass().getSimpleName());

        // a delivery on its way is finished: 送货到达
        ShadowToast.reset();
        tab.findViewById(R.id.dtc_in_delivery).performClick();
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "西城副食") != null);
        android.widget.TextView arrived = rowIn(main, "DtcWaitingListFragment", "西城副食").findViewById(R.id.tv_order_deliver_ok);
        assertEquals("送货到达", arrived.getText().toString());
        arrived.performClick();
        confirm();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // a completed order without a back order offers no 回库单
        tab.findViewById(R.id.dtc_completed).performClick();
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "南门烟酒") != null);
        assertEquals(View.GONE, rowIn(main, "DtcWaitingListFragment", "南门烟酒").findViewById(R.id.tv_order_stock_back_bills).getVisibility());
        // the consumer orders take the DTC lists' place
        StartRun.touch(tab.findViewById(R.id.action_bar_order_list_sjhs));
        assertTrue(tab.findViewById(R.id.sjhs_order_list).isShown());
        assertFalse(tab.findViewById(R.id.dtc_list).isShown());
    }

    /** The cancel reason lists the order's goods with their price and count (光明小超市: 雪碧 500ml*12, 30.00 x2). */
    @Test
    public void theCancelReasonListsTheGoodsWithPriceAndCount() throws Exception {
        StartRun.seed();
        FragmentActivity main = mainAs(StartRun.BOSS, StartRun.BOSS_PASSWORD);
        fragment(main, "TabOrderListFragment", null).getView().findViewById(R.id.action_bar_order_list_dtc).performClick();
        waitFor(() -> rowIn(main, "DtcWaitingListFragment", "光明小超市") != null);
        rowIn(main, "DtcWaitingListFragment", "光明小超市").findViewById(R.id.tv_order_cancel).performClick();
        confirm();
        String goods = texts(JobRun.row(next().findViewById(R.id.lv_cancel_reason_goods_choose), "雪碧 500ml*12"));
        assertTrue(goods, goods.contains("30.00") && goods.contains("x2"));
    }

    /** At 360×640: an order waiting to be accepted has no delivery person yet, so its detail shows no delivery row to call. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void waitingOrderDetailHidesTheDeliveryRow() throws Exception {
        StartRun.backend();
        StartRun.seed();
        FragmentActivity main = mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        waitFor(() -> rowIn(main, "WaitingListFragment", "张记小卖部") != null);
        shadowOf(StartRun.app()).clearNextStartedActivities();
        waitFor(() -> {
            JobRun.touchRow(fragment(main, "WaitingListFragment", null).getView(), "张记小卖部", R.id.order_price_text);
            return shadowOf(StartRun.app()).peekNextStartedActivity() != null;
        });
        Activity detail = next();
        assertEquals("OrderDetailsActivity", detail.getClass().getSimpleName());
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("NOO1001"));
        assertEquals(View.GONE, detail.findViewById(R.id.delivery_layout).getVisibility());
        assertFalse("the delivery person's phone stands in the hidden delivery row", detail.findViewById(R.id.delivery_p_icon).isShown());
    }

    @Test
    public void collectingPaymentChecksTheReceivingCode() throws Exception {
        FragmentActivity main = mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        tab.findViewById(R.id.tab_in_delivery).performClick();
        waitFor(() -> rowIn(main, "PsAllOrderFragment", "赵家商店") != null);
        String row = texts(rowIn(main, "PsAllOrderFragment", "赵家商店"));
        assertTrue(row.contains("撤销订单") && !row.contains("取消订单"));
        shadowOf(StartRun.app()).clearNextStartedActivities();
        rowIn(main, "PsAllOrderFragment", "赵家商店").findViewById(R.id.order_sure).performClick();
        Activity pay = next();
        View root = pay.getWindow().getDecorView();
        waitFor(() -> JobRun.row(root, "现金") != null);

        // scanning to pay: the QR pop over the pay page, polled until paid (the stand-in's link stays unpaid)
        JobRun.row(root, "微信扫码").findViewById(R.id.item_layout).performClick();
        waitFor(() -> shadowOf(StartRun.app()).getLatestPopupWindow() != null && shadowOf(StartRun.app()).getLatestPopupWindow().isShowing()
                && texts(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView()).contains("请客户通过微信扫码完成支付"));
        shadowOf(StartRun.app()).getLatestPopupWindow().dismiss();

        JobRun.row(root, "现金").findViewById(R.id.item_layout).performClick();
        editText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).setText("0000");
        confirm();
        waitFor(() -> "收货验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        JobRun.row(root, "现金").findViewById(R.id.item_layout).performClick();
        editText(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView()).setText("1234");
        confirm();
        waitFor(pay::isFinishing);
        tab.findViewById(R.id.tab_completed).performClick();
        waitFor(() -> rowIn(main, "WcAllOrderFragment", "赵家商店") != null);
        // a completed order's row offers no buttons: its 订单 (revoke) stands in the hidden button row
        fragment(main, "CompletedFragment", null).getView().findViewById(R.id.tab_seven).performClick();
        waitFor(() -> rowIn(main, "WcSevenOrderFragment", "孙氏百货") != null);
        assertFalse(texts(rowIn(main, "WcSevenOrderFragment", "孙氏百货")).contains("订单\n"));
    }

    /** The main screen after logging in from the launcher; it opens on the 收单 tab. */
    public static FragmentActivity mainAs(String account, String password) throws Exception {
        JobRun.freshRetrofit();
        StartRun.login(StartRun.loginScreen(), account, password);
        FragmentActivity main = (FragmentActivity) next();
        StartRun.idle(2000);
        return main;
    }

    /** The fragment (at any depth, by its class's simple name) whose list shows the text (any, for null), or null. */
    public static Fragment fragment(FragmentActivity activity, String name, String text) {
        return fragment(activity.getSupportFragmentManager(), name, text);
    }

    private static Fragment fragment(FragmentManager fm, String name, String text) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(name) && f.getView() != null && (text == null || JobRun.row(f.getView(), text) != null)) {
                return f;
            }
            Fragment inner = fragment(f.getChildFragmentManager(), name, text);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static android.widget.EditText editText(View root) {
        if (root instanceof android.widget.EditText) {
            return (android.widget.EditText) root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.widget.EditText found = editText(((android.view.ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Where a view's middle stands across its window. */
    static float centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2f;
    }

    /** Presses the positive button of the latest dialog. */
    public static void confirm() {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartRun.idle(0);
    }

    /** The row (as its list's adapter makes it) that shows the text in a fragment (by simple name) of the activity, or null. */
    public static View rowIn(FragmentActivity activity, String name, String text) {
        Fragment f = fragment(activity, name, text);
        return f == null ? null : JobRun.row(f.getView(), text);
    }

    /** tl_shop's 待发货 (seed: 16 orders to send, a page and one more): pulled up to its 16th, then left and opened again, it lists each order once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void waitFhListOpenedAgainAfterTheNextPageListsEachOrderOnce() throws Exception {
        FragmentActivity main = mainAs("tl_shop", "tl123456");
        View tab = fragment(main, "TabOrderListFragment", null).getView();
        tab.findViewById(R.id.tab_wait_fh).performClick();
        waitFor(() -> rowIn(main, "AllOrderFragment", "长江路客户01") != null);
        View list = fragment(main, "AllOrderFragment", null).getView().findViewById(R.id.pull_refresh_list);
        StartRun.idle(600);
        StartRun.write(main, new java.io.File("target/screens"), "orders-wait-fh"); // a frame drawn: the page change comes to rest
        waitFor(() -> {
            StartRun.drag(list, list.getHeight() - 5, -400);
            return JobRun.rows(list).contains("长江路客户16");
        });
        tab.findViewById(R.id.tab_waiting_list).performClick();
        tab.findViewById(R.id.tab_wait_fh).performClick();
        // page 1 comes again (the 16th gone), or page 2 once more (the 16th twice)
        waitFor(() -> JobRun.rows(list).split("长江路客户16", -1).length != 2);
        assertFalse("长江路客户16 listed twice", JobRun.rows(list).contains("长江路客户16"));
    }
}
