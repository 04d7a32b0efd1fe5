package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The goods-ordering rules of the backend stand-in: totals, coupon deduction, coupons used once. */
public class ShopRulesTest {

    private Store store;
    private String token;

    @Before
    public void seed() throws Exception {
        store = Store.load();
        token = store.openSession(store.userByAccount("dsd_boss"));
    }

    private JsonObject call(Endpoint endpoint, Object... keyValues) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return endpoint.answer(new ApiRequest("POST", "", "", params, false, false), store);
    }

    private static Map<String, String> line(String skuId, String amount) {
        Map<String, String> m = new HashMap<>();
        m.put("skuId", skuId);
        m.put("amount", amount);
        return m;
    }

    /** 2 x 52.00 + 3 x 58.50 = 279.50. */
    private final Object twoGoods = Arrays.asList(line("S1001", "2"), line("S1003", "3"));

    @Test
    public void settleTotalsTheLinesAndTakesOffTheReachedCoupon() {
        JsonObject plain = call(ShopArea::settle, "whetherUseCoupon", "noUse", "skuList", twoGoods).getAsJsonObject("data");
        assertEquals("279.50", plain.get("totalPrice").getAsString());
        assertEquals("279.50", plain.get("actualPrice").getAsString());

        // the settle page's first call names no coupon: the reachable one that takes off most (满500减50 is not reached)
        JsonObject withCoupon = call(ShopArea::settle, "whetherUseCoupon", "use", "skuList", twoGoods).getAsJsonObject("data");
        assertEquals(9001L, withCoupon.getAsJsonArray("orderActualCouponIdList").get(0).getAsLong());
        assertEquals("10.00", withCoupon.get("discountMoney").getAsString());
        assertEquals("269.50", withCoupon.get("actualPrice").getAsString());
    }

    @Test
    public void aCouponAboveTheTotalOrUsedBeforeIsRefused() {
        JsonObject tooSmall = call(ShopArea::settle, "whetherUseCoupon", "use", "userCouponId", Arrays.asList("9002"), "skuList", twoGoods);
        assertEquals(ShopArea.MSG_COUPON_UNUSABLE, tooSmall.get("message").getAsString());

        JsonObject order = call(ShopArea::submit, "whetherUseCoupon", "use", "userCouponId", Arrays.asList("9001"),
                "payType", "4", "skuList", twoGoods);
        assertEquals("0", order.get("code").getAsString());
        JsonObject again = call(ShopArea::settle, "whetherUseCoupon", "use", "userCouponId", Arrays.asList("9001"), "skuList", twoGoods);
        assertEquals(ShopArea.MSG_COUPON_UNUSABLE, again.get("message").getAsString());

        // cancelling the order gives the coupon back
        call(ShopArea::cancel, "orderCode", order.getAsJsonObject("data").get("orderCode").getAsString(), "cancelType", "1");
        assertEquals("0", call(ShopArea::settle, "whetherUseCoupon", "use", "userCouponId", Arrays.asList("9001"),
                "skuList", twoGoods).get("code").getAsString());
    }

    @Test
    public void cartCountIsSetNotAddedAndBoundByStock() {
        JsonArray cart = MainScreenArea.cart(store, "10001");
        int before = cart.size();
        call(ShopArea::cartSet, "skuId", "S1001", "amount", "2");
        call(ShopArea::cartSet, "skuId", "S1001", "amount", "5");
        assertEquals(before + 1, cart.size());
        assertEquals("260.00", ShopArea.cartLine(cart, "S1001").get("actualTotalPrice").getAsString());
        assertEquals(ShopArea.MSG_UNDER_STOCK, call(ShopArea::cartSet, "skuId", "S1004", "amount", "1").get("message").getAsString());
        assertEquals(ShopArea.MSG_EMPTY_SKU, call(ShopArea::settle, "skuList", Arrays.asList()).get("message").getAsString());
    }

    @Test
    public void olderShopOrdersMoveOnlyFromTheStatesTheirActionsAllow() {
        JsonObject shop = store.userByAccount("shop_boss");
        token = store.openSession(shop);
        String id = call(ShopArea::nybCreate, "nybGoodsList", "[{\"id\":\"P2001\",\"amt\":\"2\"}]").get("data").getAsString();
        assertEquals(ShopArea.MSG_CANNOT_CONFIRM, call(ShopArea::cdpReceive, "orderId", id).get("message").getAsString());
        // pay on delivery sends it to the distributor to accept (待接单), where it can still be cancelled, once
        call(ShopArea::nybCharge, "orderId", id, "payType", "HDFK");
        assertEquals(1, ShopArea.cdpCounts(store, shop).get("DJD").getAsInt());
        assertEquals("0", call(ShopArea::cdpCancel, "orderId", id).get("code").getAsString());
        assertEquals(ShopArea.MSG_CANNOT_CANCEL, call(ShopArea::cdpCancel, "orderId", id).get("message").getAsString());

        // a purchase order is rejected only with a reason, and answered once
        String code = "CP20260001";
        assertEquals("请填写拒收原因", call(ShopArea::purchaseUpdate, "orderCode", code, "status", "3", "rejectReason", " ").get("message").getAsString());
        assertEquals("0", call(ShopArea::purchaseUpdate, "orderCode", code, "status", "2", "signatureForm", "sign.png").get("code").getAsString());
        assertEquals("该订单当前状态不可操作", call(ShopArea::purchaseUpdate, "orderCode", code, "status", "3", "rejectReason", "破损").get("message").getAsString());
    }
}
