package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.idle;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: coupons and rebates, from the main screen's coupon overlay and the 我的 menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void screensAreCompiled() throws Exception {
        assumeTrue("the start is still on the exclusion list", StartRun.compiled());
        StartRun.backend();
    }

    /** The texts a fragment of the activity (at any depth) shows, by its class's simple name. */
    static String textsOf(FragmentActivity activity, String fragment) {
        return find(activity.getSupportFragmentManager(), fragment);
    }

    private static String find(FragmentManager fm, String name) {
        for (Fragment f : fm.getFragments()) {
            if (f.getClass().getSimpleName().equals(name) && f.getView() != null) {
                return texts(f.getView());
            }
            String inner = find(f.getChildFragmentManager(), name);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Opens an entry of the 我的 menu as a tap on it does (TabMineFragment.openMenu with the menu key). */
    static void openMenu(FragmentActivity main, String key) throws Exception {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("TabMineFragment")) {
                java.lang.reflect.Method open = f.getClass().getDeclaredMethod("openMenu", String.class, String.class, String.class);
                open.setAccessible(true);
                open.invoke(f, key, "", "");
                return;
            }
        }
        throw new AssertionError("no 我的 tab");
    }

    /** The main screen of the DSD boss; with a registration gift the coupon overlay comes up. */
    static FragmentActivity main() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.BOSS, StartRun.BOSS_PASSWORD);
        Activity main = next();
        idle(2000);
        return (FragmentActivity) main;
    }

    @Test
    public void couponOverlayLeadsToTheRebateCouponsByState() throws Exception {
        JsonObject gift = new JsonObject();
        gift.addProperty("id", "G1");
        gift.addProperty("name", "新店开业礼券");
        gift.addProperty("type", "D");
        gift.addProperty("amt", "10");
        gift.addProperty("timeStr", "2099-12-31");
        JsonArray gifts = new JsonArray();
        gifts.add(gift);
        JsonObject overTheTop = backend.BackendServer.startForTests().store.object("overTheTop");
        overTheTop.add("gitList", gifts);
        try {
            FragmentActivity main = main();
            assertEquals("CouponViewFragment", main.getSupportFragmentManager().findFragmentById(R.id.fr_baping_layout).getClass().getSimpleName());
            assertTrue(texts(main.getWindow().getDecorView()).contains("新店开业礼券"));
            main.findViewById(R.id.bt_goto_mycoupon).performClick();
            FragmentActivity coupons = (FragmentActivity) next();
            assertEquals("RebateCouponActivity", coupons.getClass().getSimpleName());
            waitFor(() -> textsOf(coupons, "WsyFlFragment") != null && textsOf(coupons, "WsyFlFragment").contains("陈列返利现金券"));
            String unused = textsOf(coupons, "WsyFlFragment");
            assertFalse(unused, unused.contains("季度返利现金券") || unused.contains("新品返利现金券"));
            assertTrue(textsOf(coupons, "YgqFlFragment").contains("季度返利现金券"));
        } finally {
            overTheTop.add("gitList", new JsonArray());
        }
    }

    @Test
    public void rebateQueryShowsTheUsableRebatesWithTheirSums() throws Exception {
        FragmentActivity main = main();
        openMenu(main, "返利查询");
        FragmentActivity rebates = (FragmentActivity) next();
        assertEquals("RebateListActivity", rebates.getClass().getSimpleName());
        waitFor(() -> textsOf(rebates, "RebateListMFragment") != null && textsOf(rebates, "RebateListMFragment").contains("年度货款返利"));
        String usable = textsOf(rebates, "RebateListMFragment");
        assertTrue(usable, usable.contains("350.50") && usable.contains("649.50"));
        assertFalse(usable, usable.contains("季度货款返利"));
    }
}
