package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.ShopRun.next;
import static com.veltanex.leyou_odp.feas.ShopRun.texts;
import static com.veltanex.leyou_odp.feas.ShopRun.views;
import static com.veltanex.leyou_odp.feas.ShopRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** J5: the older shop (no DSD role), from the goods its cart hands on through submit and pay type to its success page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class OldShopTest {

    @Test
    public void twoGoodsSubmittedAndPaidOnDeliveryReachTheSuccessPage() throws Exception {
        assumeTrue("the older shop is still on the exclusion list", ShopRun.compiled("fragment.SubmitOrderFragment",
                "activity.ping.PayTypeSelectActivity", "activity.ping.OrderSubSuccessActivity"));
        ShopRun.signIn("shop_boss");
        JsonArray seed = ShopRun.store().object("shop").getAsJsonArray("nybGoods");
        ArrayList<CDPProductListRespEntity.DataBean> goods = new Gson().fromJson(seed,
                new TypeToken<ArrayList<CDPProductListRespEntity.DataBean>>() { }.getType());
        goods.get(0).num = 2;
        goods.get(1).num = 1;

        // the cart hands the chosen goods to the submit page (2 x 60.00 + 55.00)
        android.content.Intent intent = ShopRun.fragmentIntent("fragment.SubmitOrderFragment", "提交订单");
        intent.putExtra("SubmitOrderFragment_PLAT_GOODS_LIST", goods);
        Activity submit = ShopRun.start(intent);
        waitFor(() -> texts(submit).contains("175.00"));
        submit.findViewById(R.id.submit_order_sure).performClick();

        Activity pay = next();
        waitFor(() -> views(pay, R.id.tv_more_type).size() == 1 && views(pay, R.id.rl_pay_type_item_click).size() > 0);
        pay.findViewById(R.id.tv_more_type).performClick();
        ShopRun.idle(0);
        java.util.List<android.view.View> types = views(pay, R.id.rl_pay_type_item_click);
        types.get(types.size() - 1).performClick();
        pay.findViewById(R.id.bt_pay_type_sure).performClick();

        Activity success = next();
        assertEquals("OrderSubSuccessActivity", success.getClass().getSimpleName());
        assertTrue(texts(success), texts(success).contains("恭喜您,成功提交订单"));
        assertEquals("175.00", backend.Store.text(ShopRun.store().array("nybOrders")
                .get(ShopRun.store().array("nybOrders").size() - 1).getAsJsonObject(), "actualPrice"));
    }
}
