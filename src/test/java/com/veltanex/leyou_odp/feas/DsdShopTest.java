package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.ShopRun.inRow;
import static com.veltanex.leyou_odp.feas.ShopRun.views;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltanex.leyou_odp.feas.dsd_new.OrderTabActivityDSD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** The DSD shop from the start: the 订货 tab, the 购物车 tab, settle, submit, pay choice, and 我的订单 in the 我的 menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class DsdShopTest {

    /** The store as seeded (an order uses its coupons), the boss's cart emptied. */
    @Before
    public void emptyCart() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
        while (ShopRun.cart(StartRun.BOSS).size() > 0) {
            ShopRun.cart(StartRun.BOSS).remove(0);
        }
    }

    private static boolean inCart(String skuId, String amount) throws Exception {
        for (int i = 0; i < ShopRun.cart(StartRun.BOSS).size(); i++) {
            JsonObject line = ShopRun.cart(StartRun.BOSS).get(i).getAsJsonObject();
            if (Store.text(line, "skuId").equals(skuId) && Store.text(line, "amount").equals(amount)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoGoodsWithACouponToThePayChoiceAndTheOrderListWhereItIsCancelled() throws Exception {
        FragmentActivity main = JobRun.main();
        View goods = ShopRun.tab(main, 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 3);
        inRow(goods, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1001", "1"));
        inRow(goods, R.id.list_item_product_sp_name, "雪碧 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1002", "1"));

        // the cart tab: one more of the cola (2 x 52.00 + 50.00 = 154.00, reaching the 满100减10 coupon)
        View cart = ShopRun.tab(main, 2);
        waitFor(() -> views(cart, R.id.list_item_product_sp_jia).size() == 2);
        inRow(cart, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1001", "2") && texts(cart).contains("结算(3)"));
        cart.findViewById(R.id.cart_shopp_sub_sum_all).performClick();

        // settle: the coupon is taken off, then the order goes to the pay choice
        Activity settle = next();
        waitFor(() -> texts(settle.getWindow().getDecorView()).contains("144.00") && texts(settle.getWindow().getDecorView()).contains(StartRun.BOSS_MOBILE));
        assertTrue(texts(settle.getWindow().getDecorView()).contains("10.00"));
        assertTrue(texts(settle.getWindow().getDecorView()).contains("x2"));
        // its coupons: 满100减10 usable, 满500减50 not
        settle.findViewById(R.id.tv_choose_coupon).performClick();
        Activity coupons = next();
        waitFor(() -> texts(coupons.getWindow().getDecorView()).contains("可用(1)\n不可用(1)"));
        coupons.finish();
        settle.findViewById(R.id.tv_order_submit).performClick();
        Activity pay = next();
        assertEquals("DtcPayTypeSelectActivity", pay.getClass().getSimpleName());
        View payView = pay.getWindow().getDecorView();
        waitFor(() -> views(payView, R.id.rl_pay_type_item_click).size() == 2);
        views(payView, R.id.rl_pay_type_item_click).get(0).performClick();
        pay.findViewById(R.id.bt_pay_type_sure).performClick();
        ShopRun.payThroughSdk(pay);
        waitFor(() -> "支付失败，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray orders = ShopRun.store().array("dsdOrders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("144.00", Store.text(order, "actualPrice"));

        // 我的订单 shows it unpaid; its detail cancels it
        JobRun.openMenu(main, "我的订单");
        Activity list = next();
        waitFor(() -> JobRun.row(list.getWindow().getDecorView(), "¥144.00") != null);
        assertTrue(texts(list.getWindow().getDecorView()).contains("待付款"));
        JobRun.row(list.getWindow().getDecorView(), "¥144.00").performClick();
        Activity detail = next();
        waitFor(() -> views(detail.getWindow().getDecorView(), R.id.tv_dfh_action_order_cancel).size() == 1
                && texts(detail.getWindow().getDecorView()).contains(Store.text(order, "orderCode")));
        detail.findViewById(R.id.tv_dfh_action_order_cancel).performClick();
        waitFor(() -> shadowOf(StartRun.app()).getLatestPopupWindow() != null);
        View sheet = shadowOf(StartRun.app()).getLatestPopupWindow().getContentView();
        ((android.widget.RadioButton) sheet.findViewById(R.id.rb_bxyl)).setChecked(true);
        sheet.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "5".equals(Store.text(order, "orderStatus")));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("已取消"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_action_order_confirm).getVisibility());

        // the seed's paid order on its way: 确认签收 completes it
        JobRun.row(list.getWindow().getDecorView(), "¥104.00").performClick();
        Activity delivering = next();
        waitFor(() -> "确认签收".equals(((TextView) delivering.findViewById(R.id.tv_action_order_confirm)).getText().toString())
                && delivering.findViewById(R.id.tv_action_order_confirm).getVisibility() == View.VISIBLE);
        delivering.findViewById(R.id.tv_action_order_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "4".equals(Store.text(orders.get(0).getAsJsonObject(), "orderStatus")));
    }

    /** At a phone's size the goods list below the banner and beside the categories holds more than one row, and a finger adds the second. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFingerAddsTheSecondGoodsRow() throws Exception {
        View goods = ShopRun.tab(JobRun.main(), 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 2);
        // the brand chips, each as wide as its brand, all in sight
        assertEquals(2, views(goods, R.id.tv_user_screen_content).size());
        for (View chip : views(goods, R.id.tv_user_screen_content)) {
            assertTrue(chip.isShown() && chip.getWidth() < goods.getWidth() / 2);
        }
        StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_jia));
        waitFor(() -> inCart("S1001", "1"));
        // its name opens its detail: the seed's goods have no pictures, so no picture count ("1/0") either
        StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_name));
        View detail = next().getWindow().getDecorView();
        waitFor(() -> texts(detail).contains("凑单满减"));
        assertFalse(texts(detail).contains("1/0"));
    }

    /** The seed's 可乐 330ml*24 (2 in the cart): its detail's 凑单满减 → 去凑单 shows it with its count, and a finger adds one more. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theMergePageCountsOnFromTheCart() throws Exception {
        StartRun.seed();
        View goods = ShopRun.tab(JobRun.main(), 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 1);
        StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_name));
        View detail = next().getWindow().getDecorView();
        waitFor(() -> texts(detail).contains("凑单满减"));
        StartRun.touch(detail.findViewById(R.id.tv_youhui));
        StartRun.touch(views(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView(), R.id.tv_go_to_order_merge).get(0));
        View merge = next().getWindow().getDecorView();
        waitFor(() -> views(merge, R.id.list_item_product_sp_jia).size() > 0);
        StartRun.touch(inRow(merge, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_jia));
        waitFor(() -> inCart("sku-1001", "3"));
    }

    /** At a phone's size the cart's lines run below its area and scroll within it: a finger drag brings the last into sight. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneAFingerDragBringsTheLastCartLineIntoSight() throws Exception {
        FragmentActivity main = JobRun.main();
        View goods = ShopRun.tab(main, 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 2);
        inRow(goods, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1001", "1"));
        inRow(goods, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("sku-1001", "1"));
        View cart = ShopRun.tab(main, 2);
        waitFor(() -> views(cart, R.id.list_item_shop_car_delete).size() == 2);
        View area = cart.findViewById(R.id.refreshLayout);
        View last = views(cart, R.id.list_item_shop_car_delete).get(1);
        assertTrue(bottom(last) > bottom(area));
        // a finger dragged up from the area's foot to the top of the screen
        float x = area.getWidth() / 2f, y = bottom(area) - 10;
        View root = main.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 20, android.view.MotionEvent.ACTION_MOVE, x, y * (20 - i) / 20, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 420, android.view.MotionEvent.ACTION_UP, x, 0, 0));
        StartRun.idle(1000);
        assertTrue(bottom(last) <= bottom(area));
    }

    /** Where a view's bottom stands down its window. */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /** The seed's order (paid online, no original goods list): its 详情 shows its delivery log; its detail shows the pay serial but not the 确认商品/原订单商品 switch. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOrderWithoutAnOriginalListHasNoGoodsSwitch() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "我的订单");
        Activity list = next();
        waitFor(() -> JobRun.row(list.getWindow().getDecorView(), "¥104.00") != null);
        // its 详情 (配送详情): the order's delivery log in a pop-up
        JobRun.touchRow(list.getWindow().getDecorView(), "¥104.00", R.id.tv_action_order_delivery_detail);
        String log = JobRun.rows(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView());
        assertTrue(log, log.contains("开始配送") && log.contains("配送员已出发，请保持电话畅通"));
        shadowOf(StartRun.app()).getLatestPopupWindow().dismiss();
        StartRun.touch(JobRun.row(list.getWindow().getDecorView(), "¥104.00"));
        Activity detail = next();
        View root = detail.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("PAY202601050001"));
        assertTrue(detail.findViewById(R.id.tv_flow_order_no).isShown());
        assertFalse(detail.findViewById(R.id.tv_confirm_order_goods).isShown());
        assertFalse(detail.findViewById(R.id.tv_origin_order_goods).isShown());
    }

    /** The seed's order on its way gives a coupon: its detail shows the coupon with its expiration date. */
    @Test
    public void anOrdersGiftCouponShowsItsExpirationDate() throws Exception {
        JobRun.openMenu(JobRun.main(), "我的订单");
        Activity list = next();
        waitFor(() -> JobRun.row(list.getWindow().getDecorView(), "¥104.00") != null);
        StartRun.touch(JobRun.row(list.getWindow().getDecorView(), "¥104.00"));
        View detail = next().getWindow().getDecorView();
        waitFor(() -> texts(detail).contains("满100减10元券"));
        assertTrue(texts(detail).contains("满100减10元券\n2027-06-30"));
    }

    /** In a good's detail, plus counts on from the count typed in its number dialog: 5 typed, plus, 6 go to the cart. */
    @Test
    public void theDetailCountsOnFromATypedCount() throws Exception {
        View goods = ShopRun.tab(JobRun.main(), 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 3);
        StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_name));
        Activity detail = next();
        detail.findViewById(R.id.activity_product_detail_num).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("5");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartRun.idle(0);
        detail.findViewById(R.id.activity_product_detail_num_jia).performClick();
        assertEquals("6", ((TextView) detail.findViewById(R.id.activity_product_detail_num)).getText().toString());
        detail.findViewById(R.id.tv_add_shopcart).performClick();
        waitFor(() -> inCart("S1001", "6"));
    }

    /** 我的订单 asked, again or fresh, for orders of status 4 (已完成) shows its 已完成 page. */
    @Test
    public void theOrderTabsAskedForCompletedOrdersShowThatPage() throws Exception {
        JobRun.openMenu(JobRun.main(), "我的订单");
        Activity list = next();
        Intent again = new Intent(list, list.getClass()).putExtra(OrderTabActivityDSD.SELECT_TAB, "4");
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(list, again);
        ViewPager pager = list.findViewById(R.id.viewPager);
        assertEquals("已完成", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        ViewPager fresh = org.robolectric.Robolectric.buildActivity(OrderTabActivityDSD.class, again).setup().get().findViewById(R.id.viewPager);
        assertEquals("已完成", fresh.getAdapter().getPageTitle(fresh.getCurrentItem()));
    }

    @Test
    public void theSeedCartLineIsSettled() throws Exception {
        StartRun.seed();
        View cart = ShopRun.tab(JobRun.main(), 2);
        waitFor(() -> texts(cart).contains("结算(2)"));
        cart.findViewById(R.id.cart_shopp_sub_sum_all).performClick();
        assertEquals("OrderSubmitNewDsdActivity", next().getClass().getSimpleName());
    }

    /** 雪碧 unticked, the settle holds the seed's ¥96 line alone: 满100减10 is not usable with it. */
    @Test
    public void theCouponsFollowTheTickedLinesOnly() throws Exception {
        StartRun.seed();
        FragmentActivity main = JobRun.main();
        View goods = ShopRun.tab(main, 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 3);
        inRow(goods, R.id.list_item_product_sp_name, "雪碧 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1002", "1"));
        View cart = ShopRun.tab(main, 2);
        waitFor(() -> texts(cart).contains("结算(3)"));
        inRow(cart, R.id.list_item_product_sp_name, "雪碧 330ml*24罐", R.id.cat_checkbox).performClick();
        waitFor(() -> texts(cart).contains("结算(2)"));
        cart.findViewById(R.id.cart_shopp_sub_sum_all).performClick();
        Activity settle = next();
        waitFor(() -> texts(settle.getWindow().getDecorView()).contains("96.00"));
        settle.findViewById(R.id.tv_choose_coupon).performClick();
        Activity coupons = next();
        waitFor(() -> texts(coupons.getWindow().getDecorView()).contains("可用(0)\n不可用(2)"));
    }

    /** The seed's line unticked, then one more of it: the cart loaded again keeps it unticked. */
    @Test
    public void anUntickedLineStaysUntickedWhenTheCartLoadsAgain() throws Exception {
        StartRun.seed();
        View cart = ShopRun.tab(JobRun.main(), 2);
        waitFor(() -> texts(cart).contains("结算(2)"));
        inRow(cart, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.cat_checkbox).performClick();
        waitFor(() -> texts(cart).contains("结算(0)"));
        inRow(cart, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> "3".equals(((TextView) inRow(cart, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_num)).getText().toString()));
        assertTrue(texts(cart).contains("结算(0)"));
    }

    @Test
    public void anEmptyCartSaysSoAndCannotBeSettled() throws Exception {
        View cart = ShopRun.tab(JobRun.main(), 2);
        waitFor(() -> texts(cart).contains("结算(0)"));
        assertTrue(texts(cart).contains("购物车还没有商品"));
        assertFalse(cart.findViewById(R.id.cart_shopp_sub_sum_all).isEnabled());
    }
}
