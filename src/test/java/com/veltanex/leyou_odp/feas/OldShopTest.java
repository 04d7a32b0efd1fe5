/*
 * Drives the older shop's ordering flow from the launcher under Robolectric: log in, add goods on
 * the 订货 tab, choose lines on the 购物车 tab, submit with a remark and a delivery time, then choose a
 * pay type. mainWithAnEmptyCart logs in, sets the shared cache field and empties the device-side
 * cart. count reads that cache to tell when a tap has taken effect, so mainWithAnEmptyCart must
 * run before any count call. payTypePage builds on it and returns the pay type page for an order
 * of 175.00, from which two tests go on. Results are checked on screen and in the stored order
 * that lastOrder reads.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.ShopRun.inRow;
import static com.veltanex.leyou_odp.feas.ShopRun.views;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltanex.leyou_odp.feas.activity.biz.ShopCartCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.ShopArea;
import backend.Store;

/** The older shop (no DSD role) from the start: the 订货 tab, the 购物车 tab, submit, pay type, success page or online payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class OldShopTest {

    /** The goods in the app's cart cache (the older shop keeps its cart on the device). */
    private static int count(ShopCartCacheManager cache) {
        // The cache can answer null when nothing is stored, which reads as an empty cart.
        java.util.List<com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity.DataBean> goods = cache.getGoodListFromCache();
        // Sums units, not lines: two colas and one zero give 3, not 2.
        return goods == null ? 0 : goods.stream().mapToInt(g -> g.num).sum();
    }

    /**
     * Set only by mainWithAnEmptyCart; every test calls that first, directly or through
     * payTypePage, before count reads it.
     */
    private ShopCartCacheManager cache;

    /** The older shop's boss logged in from the start, its cart emptied. */
    private FragmentActivity mainWithAnEmptyCart() throws Exception {
        JobRun.freshRetrofit();
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        FragmentActivity main = (FragmentActivity) next();
        // Lets the main screen's start-up work run before the test touches the cart or the tabs.
        StartRun.idle(2000);
        cache = ShopCartCacheManager.getInstance(main);
        cache.clearAllGoods(); // the cart kept on the device outlives a failed first attempt (the manager keeps its first context)
        return main;
    }

    /** From the start through the 订货 and 购物车 tabs and the submit page: the pay type page of an order of 175.00. */
    private Activity payTypePage() throws Exception {
        FragmentActivity main = mainWithAnEmptyCart();

        // two of the cola, one of the zero
        View goods = ShopRun.tab(main, 1);
        // Waits until both goods' add buttons are drawn; a tap before the list loads would find no
        // row.
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() == 2);
        for (String name : new String[] {"可口可乐 600ml*24瓶", "可口可乐 600ml*24瓶", "零度可乐 330ml*24罐"}) {
            // Taken again each round, so the wait below ends only once this tap's unit has landed:
            // for the cola's two taps the count goes 0→1 and then 1→2, and the zero's tap takes it
            // to 3.
            int before = count(cache);
            inRow(goods, R.id.list_item_product_sp_name, name, R.id.list_item_product_sp_jia).performClick();
            waitFor(() -> count(cache) == before + 1);
        }

        // the cart tab: both lines come chosen (2 x 60.00 + 55.00); with none chosen the order is refused
        View cart = ShopRun.tab(main, 2);
        // The settle button counts units: 2 colas + 1 zero = 3.
        waitFor(() -> texts(cart).contains("结算(3)"));
        String[] lines = {"可口可乐 600ml*24瓶", "零度可乐 330ml*24罐"};
        // Each select icon toggles its line, so a first pass unchooses both lines and the count
        // falls to 0.
        for (String line : lines) {
            JobRun.row(cart, line).findViewById(R.id.iv_select_icon).performClick();
        }
        assertTrue(texts(cart).contains("结算(0)"));
        cart.findViewById(R.id.cart_shopp_sub).performClick();
        // With nothing chosen the submit button only shows this toast and opens no page, so the
        // next() below still finds the submit page.
        assertEquals(main.getString(R.string.submit_order_go_down_error), ShadowToast.getTextOfLatestToast());
        // The same toggle run a second time chooses both lines again, so the order holds all 3
        // units.
        for (String line : lines) {
            JobRun.row(cart, line).findViewById(R.id.iv_select_icon).performClick();
        }
        cart.findViewById(R.id.cart_shopp_sub).performClick();

        Activity submit = next();
        // the address is the user's own (the seed's)
        waitFor(() -> texts(submit.getWindow().getDecorView()).contains("175.00") && texts(submit.getWindow().getDecorView()).contains("演示市幸福路20号"));
        // a remark typed and the second delivery time go with the order
        ((android.widget.EditText) submit.findViewById(R.id.et_remark_plat)).setText("请送到后门");
        // The second choice is 明天 14:00-18:00, which the first test later finds in the stored
        // order.
        secondTime(submit);
        submit.findViewById(R.id.submit_order_sure).performClick();
        return next();
    }

    /**
     * Takes the last entry of the stored nybOrders array as the order just placed, so it counts on
     * new orders being appended at the end.
     */
    private static JsonObject lastOrder() throws Exception {
        JsonArray orders = ShopRun.store().array("nybOrders");
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    /**
     * Only the online pay type shows at first; after 更多 there are two rows, and the one at index 1
     * is cash on delivery.
     */
    @Test
    public void twoGoodsFromTheTabsSubmittedAndPaidOnDeliveryReachTheSuccessPage() throws Exception {
        // the pay type page keeps cash on delivery behind 更多
        Activity pay = payTypePage();
        waitFor(() -> pay.findViewById(R.id.tv_more_type).getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.tv_more_type).performClick();
        waitFor(() -> views(pay.getWindow().getDecorView(), R.id.rl_pay_type_item_click).size() == 2);
        views(pay.getWindow().getDecorView(), R.id.rl_pay_type_item_click).get(1).performClick();
        pay.findViewById(R.id.bt_pay_type_sure).performClick();

        Activity success = next();
        assertEquals("OrderSubSuccessActivity", success.getClass().getSimpleName());
        assertTrue(texts(success.getWindow().getDecorView()).contains("恭喜您,成功提交订单"));
        // The stored price matches the submit page's total, and a successful order leaves the
        // device cart empty.
        assertEquals("175.00", Store.text(lastOrder(), "actualPrice"));
        assertEquals(0, count(cache));

        // 我的订单 lists it, waiting for the distributor
        JobRun.withText(success.getWindow().getDecorView(), "查看订单").performClick();
        Activity mine = next();
        // The stored id finds the new order's row among 我的订单's lists.
        String id = Store.text(lastOrder(), "id");
        waitFor(() -> JobRun.row(mine.getWindow().getDecorView(), id) != null);
        assertTrue(texts(JobRun.row(mine.getWindow().getDecorView(), id)).contains("待接单"));
        // only its own lists: the business tabs (待接单 … 已完成) stay hidden; the seed's order reads as a row
        assertFalse(mine.findViewById(R.id.tab_rg_menu).isShown());
        waitFor(() -> JobRun.row(mine.getWindow().getDecorView(), "周记粮油") != null);
        String seedRow = texts(JobRun.row(mine.getWindow().getDecorView(), "周记粮油"));
        assertTrue(seedRow, seedRow.contains("待确认") && seedRow.contains("幸福路03号"));
        // a history order opens its detail: its status as text and its goods
        mine.findViewById(R.id.order_list_odp_lsdd).performClick();
        waitFor(() -> JobRun.row(mine.getWindow().getDecorView(), "O1008") != null);
        JobRun.row(mine.getWindow().getDecorView(), "O1008").findViewById(R.id.layout_order).performClick();
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("历史订单"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("可口可乐 330ml*24"));
        // One history line as the detail writes it: 2 × 48.00 = 96.00.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("2箱 × ￥48.00 = ￥96.00"));
        // ours keeps the time and remark sent (its detail opens once the distributor takes it, which no screen here does)
        assertEquals("明天 14:00-18:00", Store.text(lastOrder(), "deliveryTime"));
        assertEquals("请送到后门", Store.text(lastOrder(), "remark"));
    }

    /** Touches the submit page's delivery time and chooses the second of its list; the time it then shows. */
    private static String secondTime(Activity submit) throws Exception {
        // Touching the time opens a single-choice AlertDialog. Item 1 is chosen through the
        // ListView, and the positive button sets it on the page. Because the text is read after
        // that, the caller gets the time the page now shows.
        android.widget.TextView time = submit.findViewById(R.id.fragment_submit_order_footer_time);
        StartRun.touch(time);
        android.app.AlertDialog times = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // getChildAt(1) needs the dialog's list laid out with at least two items; it also serves
        // as the clicked view.
        times.getListView().performItemClick(times.getListView().getChildAt(1), 1, 1);
        times.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        return time.getText().toString();
    }

    /** At a phone's size a finger adds both goods on the 订货 tab; the cart and the submit page (which scroll) hold both lines at full height. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneBothGoodsAreTouchedAndEveryPageHoldsBothLines() throws Exception {
        FragmentActivity main = mainWithAnEmptyCart();
        View goods = ShopRun.tab(main, 1);
        androidx.recyclerview.widget.RecyclerView list = goods.findViewById(R.id.product_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        String[] names = {"可口可乐 600ml*24瓶", "零度可乐 330ml*24罐"};
        // Works on a phone-sized screen, where each row is scrolled into view and touched rather
        // than clicked directly.
        for (int i = 0; i < names.length; i++) {
            int before = count(cache);
            list.scrollToPosition(i); // a swipe brings the row into sight
            // Gives the RecyclerView time to lay out the scrolled row before the touch looks it
            // up.
            StartRun.idle(300);
            StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, names[i], R.id.list_item_product_sp_jia));
            waitFor(() -> count(cache) == before + 1);
        }
        // a good's detail: 增加 / 减少 change its count; the cart icon closes it
        StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, names[1], R.id.list_item_product_sp_name));
        Activity detail = next();
        StartRun.touch(detail.findViewById(R.id.activity_product_detail_num_jia));
        // The count on the detail goes 1→2 with 增加 and back to 1 with 减少, so the cart still holds
        // one of each good.
        assertEquals("2", texts(detail.findViewById(R.id.activity_product_detail_num)).trim());
        StartRun.touch(detail.findViewById(R.id.activity_product_detail_num_jian));
        assertEquals("1", texts(detail.findViewById(R.id.activity_product_detail_num)).trim());
        StartRun.touch(detail.findViewById(R.id.rebate_right_action_bar_layout));
        assertTrue(detail.isFinishing());
        View cart = ShopRun.tab(main, 2);
        waitFor(() -> texts(cart).contains("结算(2)"));
        // At this height the cart's ListView holds both lines as children at once.
        assertEquals(2, ((ListView) cart.findViewById(R.id.lv_plat_goods)).getChildCount());
        // the 购物车 tab's badge (2) is drawn whole within its item
        View badge = badge(main.findViewById(R.id.nav_view));
        assertEquals("2", String.valueOf(badge.getContentDescription()));
        // Draws the badge on a bitmap of its own size, then reads the first circle Robolectric
        // recorded. If centerX + radius is no more than the badge's width, the circle's right edge
        // is not cut off.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        org.robolectric.shadows.ShadowCanvas.CirclePaintHistoryEvent circle = org.robolectric.Shadows.shadowOf(canvas).getDrawnCircle(0);
        assertTrue(circle.centerX + circle.radius <= badge.getWidth());
        // Toggling one line off and back on moves the settle count 2→1→2.
        JobRun.touchRow(cart, names[1], R.id.iv_select_icon);
        waitFor(() -> texts(cart).contains("结算(1)"));
        JobRun.touchRow(cart, names[1], R.id.iv_select_icon);
        waitFor(() -> texts(cart).contains("结算(2)"));
        StartRun.touch(cart.findViewById(R.id.cart_shopp_sub));
        Activity submit = next();
        ListView lines = submit.findViewById(R.id.submit_order_pro_list_plat);
        // Waits until the list is at least as tall as its two rows together, so neither line is
        // clipped behind the other.
        waitFor(() -> lines.getChildCount() == 2 && lines.getHeight() >= lines.getChildAt(0).getHeight() + lines.getChildAt(1).getHeight());
        // the delivery time: the seed's first, another chosen from its list
        android.widget.TextView time = submit.findViewById(R.id.fragment_submit_order_footer_time);
        // The page starts on the seed's first delivery time before another is chosen.
        waitFor(() -> "明天 09:00-12:00".equals(time.getText().toString()));
        assertEquals("明天 14:00-18:00", secondTime(submit));
        // a line's 删除 (its swipe menu's button) takes it out of the cart
        JobRun.row(cart, names[1]).findViewById(R.id.bt_del).performClick();
        waitFor(() -> texts(cart).contains("结算(1)") && count(cache) == 1);
        // the last line taken out: the empty cart says so beside 前往
        JobRun.row(cart, names[0]).findViewById(R.id.bt_del).performClick();
        // texts joins the view texts with a newline after each, hence the trailing \n after 前往.
        waitFor(() -> count(cache) == 0 && texts(cart).contains("购物车还没有商品\n前往\n"));
    }

    /** A good's detail: a count typed too long for a number is refused with the page's message and leaves the cart as it was. */
    @Test
    public void aTypedCountTooLongOnAGoodsDetailIsRefused() throws Exception {
        FragmentActivity main = mainWithAnEmptyCart();
        View goods = ShopRun.tab(main, 1);
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() == 2);
        StartRun.touch(inRow(goods, R.id.list_item_product_sp_name, "零度可乐 330ml*24罐", R.id.list_item_product_sp_name));
        Activity detail = next();
        StartRun.touch(detail.findViewById(R.id.activity_product_detail_num));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        // Eleven digits: 10000000000 exceeds Integer.MAX_VALUE (2147483647), so the typed count
        // cannot be read as an int.
        OrderTabTest.editText(dialog.getWindow().getDecorView()).setText("10000000000");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's handling post its toast before the checks.
        StartRun.idle(300);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        // The detail stays open, and the cart cache is still empty after the refused count.
        assertFalse(detail.isFinishing());
        assertEquals(0, count(cache));
    }

    /** The cart badge under the bottom bar. */
    private static View badge(View view) {
        // Depth-first: returns the first QBadgeView found under the view, or null when none
        // exists.
        if (view instanceof q.rorbin.badgeview.QBadgeView) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = badge(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The online payment goes through the payment SDK part, whose stand-in answers unpaid. */
    @Test
    public void payingOnlineThroughThePaymentSdkEndsUnpaid() throws Exception {
        Activity pay = payTypePage();
        // Before 更多 is touched, only the online pay type is listed, at index 0.
        waitFor(() -> views(pay.getWindow().getDecorView(), R.id.rl_pay_type_item_click).size() == 1);
        views(pay.getWindow().getDecorView(), R.id.rl_pay_type_item_click).get(0).performClick();
        pay.findViewById(R.id.bt_pay_type_sure).performClick();

        Activity detail = next();
        // The page after the pay type shows the whole 175.00 on its 去支付 button.
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("去支付：￥175.00"));
        detail.findViewById(R.id.tv_go_pay).performClick();
        ShopRun.payThroughSdk(detail);
        waitFor(() -> "支付失败，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment leaves the stored order not paid.
        assertEquals(ShopArea.NOT_PAID, Store.text(lastOrder(), "payStatus"));
    }
}
