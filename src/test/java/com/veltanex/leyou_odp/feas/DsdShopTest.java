package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.ShopRun.inRow;
import static com.veltanex.leyou_odp.feas.ShopRun.next;
import static com.veltanex.leyou_odp.feas.ShopRun.texts;
import static com.veltanex.leyou_odp.feas.ShopRun.views;
import static com.veltanex.leyou_odp.feas.ShopRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** J4: the DSD shop, from the goods list through the cart, settle, submit and pay choice to the order list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class DsdShopTest {

    private JsonObject user;
    private JsonArray seededCart;

    @Before
    public void signIn() throws Exception {
        assumeTrue("the DSD shop is still on the exclusion list", ShopRun.compiled("dsd_new.GoodsListHomeFragmentDSD",
                "dsd_new.ShopCartFragmentDSD", "dsd_new.OrderSubmitNewDsdActivity", "dsd_new.OrderTabActivityDSD"));
        user = ShopRun.signIn("dsd_boss");
        seededCart = ShopRun.cart(user).deepCopy();
    }

    @After
    public void restoreCart() throws Exception {
        if (user != null) {
            JsonArray cart = ShopRun.cart(user);
            while (cart.size() > 0) {
                cart.remove(0);
            }
            cart.addAll(seededCart);
        }
    }

    private boolean inCart(String skuId, String amount) throws Exception {
        for (int i = 0; i < ShopRun.cart(user).size(); i++) {
            JsonObject line = ShopRun.cart(user).get(i).getAsJsonObject();
            if (Store.text(line, "skuId").equals(skuId) && Store.text(line, "amount").equals(amount)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoGoodsWithACouponToThePayChoiceAndTheOrderListWhereItIsCancelled() throws Exception {
        ShopRun.cart(user).remove(0);   // only the goods this test adds
        Activity goods = ShopRun.fragment("dsd_new.GoodsListHomeFragmentDSD", "订货");
        waitFor(() -> views(goods, R.id.list_item_product_sp_jia).size() >= 3);
        inRow(goods, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1001", "1"));
        inRow(goods, R.id.list_item_product_sp_name, "雪碧 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1002", "1"));

        // the cart: one more of the cola (2 x 52.00 + 50.00 = 154.00, reaching the 满100减10 coupon)
        Activity cart = ShopRun.fragment("dsd_new.ShopCartFragmentDSD", "购物车", "shopping", "shopping");
        waitFor(() -> views(cart, R.id.list_item_product_sp_jia).size() == 2);
        inRow(cart, R.id.list_item_product_sp_name, "可口可乐 330ml*24罐", R.id.list_item_product_sp_jia).performClick();
        waitFor(() -> inCart("S1001", "2") && texts(cart).contains("结算(3)"));
        cart.findViewById(R.id.cart_shopp_sub_sum_all).performClick();

        // settle: the coupon is taken off, then the order goes to the pay choice
        Activity settle = next();
        waitFor(() -> texts(settle).contains("144.00") && texts(settle).contains("样例大街X"));
        assertTrue(texts(settle), texts(settle).contains("10.00"));
        settle.findViewById(R.id.tv_order_submit).performClick();
        Activity pay = next();
        assertEquals("DtcPayTypeSelectActivity", pay.getClass().getSimpleName());
        waitFor(() -> views(pay, R.id.rl_pay_type_item_click).size() == 2);
        views(pay, R.id.rl_pay_type_item_click).get(0).performClick();
        pay.findViewById(R.id.bt_pay_type_sure).performClick();
        waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        Intent toSdk = shadowOf(pay).getNextStartedActivityForResult().intent;
        ActivityController<?> sdk = Robolectric.buildActivity(Class.forName(toSdk.getComponent().getClassName()).asSubclass(Activity.class), toSdk).setup();
        shadowOf(pay).receiveResult(toSdk, shadowOf(sdk.get()).getResultCode(), shadowOf(sdk.get()).getResultIntent());
        waitFor(() -> "支付失败，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = store().array("dsdOrders").get(store().array("dsdOrders").size() - 1).getAsJsonObject();
        assertEquals("144.00", Store.text(order, "actualPrice"));

        // the DSD order list shows it unpaid; its detail cancels it
        Activity orders = ShopRun.start(new Intent(goods, Class.forName("com.veltanex.leyou_odp.feas.dsd_new.OrderTabActivityDSD")));
        waitFor(() -> texts(orders).contains("¥144.00"));
        assertTrue(texts(orders), texts(orders).contains("待付款"));
        Intent detailIntent = new Intent(goods, Class.forName("com.veltanex.leyou_odp.feas.dsd_new.OrderDetailNewDsdActivity"));
        detailIntent.putExtra("OrderDetailNewDsdActivity_ORDER_CODE", Store.text(order, "orderCode"));
        Activity detail = ShopRun.start(detailIntent);
        waitFor(() -> views(detail, R.id.tv_dfh_action_order_cancel).size() == 1 && texts(detail).contains(Store.text(order, "orderCode")));
        detail.findViewById(R.id.tv_dfh_action_order_cancel).performClick();
        waitFor(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        android.view.View sheet = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((android.widget.RadioButton) sheet.findViewById(R.id.rb_bxyl)).setChecked(true);
        sheet.findViewById(R.id.tv_cancel).performClick();
        waitFor(() -> "5".equals(Store.text(order, "orderStatus")));
    }

    private static Store store() throws Exception {
        return ShopRun.store();
    }

    @Test
    public void settlingAnEmptyCartShowsTheAppsMessage() throws Exception {
        ShopRun.cart(user).remove(0);
        Activity cart = ShopRun.fragment("dsd_new.ShopCartFragmentDSD", "购物车", "shopping", "shopping");
        waitFor(() -> texts(cart).contains("结算(0)"));
        cart.findViewById(R.id.cart_shopp_sub_sum_all).performClick();
        assertEquals("未有选中的商品", ShadowToast.getTextOfLatestToast());
    }
}
