package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.JobRun.textsOf;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Coupons and rebates, from the main screen's coupon overlay and the 我的 menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CouponsTest {

    @Before
    public void backend() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
    }

    @Test
    public void couponOverlayLeadsToTheRebateCouponsByState() throws Exception {
        // dsd_boss2's overlays (seed): the ad and the contract pass, then the coupon gifts
        StartRun.login(StartRun.loginScreen(), "dsd_boss2", StartRun.BOSS_PASSWORD);
        FragmentActivity main = (FragmentActivity) next();
        waitFor(() -> main.findViewById(R.id.bt_skip_ad) != null);
        // the ad counts itself down (10 s of the looper's clock, which the main screen's start may have spent): skipped while it shows
        if (main.findViewById(R.id.bt_goto) == null) {
            main.findViewById(R.id.bt_skip_ad).performClick();
        }
        waitFor(() -> main.findViewById(R.id.bt_goto) != null);
        main.findViewById(R.id.bt_skip_ad).performClick();
        waitFor(() -> texts(main.findViewById(R.id.fr_baping_layout)).contains("新店开业礼券"));
        main.findViewById(R.id.bt_goto_mycoupon).performClick();
        FragmentActivity coupons = (FragmentActivity) next();
        assertEquals("RebateCouponActivity", coupons.getClass().getSimpleName());
        waitFor(() -> textsOf(coupons, "WsyFlFragment") != null && textsOf(coupons, "WsyFlFragment").contains("陈列返利现金券")
                && textsOf(coupons, "YgqFlFragment") != null && textsOf(coupons, "YgqFlFragment").contains("季度返利现金券"));
        String unused = textsOf(coupons, "WsyFlFragment");
        assertFalse(unused, unused.contains("季度返利现金券") || unused.contains("新品返利现金券"));
        assertTrue(unused, unused.contains("50.00"));
        // the list overlaps its rows by 20 px (setDividerHeight(-20)): the first amount is still drawn inside the list
        View amount = JobRun.withText(coupons.getWindow().getDecorView(), "50.00");
        View rows = amount;
        while (!(rows instanceof android.widget.ListView)) {
            rows = (View) rows.getParent();
        }
        int[] at = new int[2], list = new int[2];
        amount.getLocationInWindow(at);
        rows.getLocationInWindow(list);
        assertTrue(at[1] + " < " + list[1], at[1] >= list[1]);
        assertEquals("现金券", ((android.widget.TextView) coupons.findViewById(R.id.tab_rb_1_inner)).getText().toString());
        assertTrue(textsOf(coupons, "YgqFlFragment").contains("季度返利现金券"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rebateQueryShowsTheUsableRebatesWithTheirSums() throws Exception {
        FragmentActivity rebates = (FragmentActivity) JobRun.open("返利查询", "activity.RebateListActivity");
        assertEquals("RebateListActivity", rebates.getClass().getSimpleName());
        waitFor(() -> textsOf(rebates, "RebateListMFragment") != null && textsOf(rebates, "RebateListMFragment").contains("年度货款返利"));
        String usable = textsOf(rebates, "RebateListMFragment");
        assertTrue(usable, usable.contains("1000.00") && usable.contains("649.50"));
        assertFalse(usable, usable.contains("季度货款返利"));

        // its detail's 使用记录: the seed's uses of that rebate and their sum
        JobRun.touchRow(rebates.getWindow().getDecorView(), "返利名称：年度货款返利", R.id.list_item_rebate_title);
        FragmentActivity detail = (FragmentActivity) next();
        detail.findViewById(R.id.tab_rb_2).performClick();
        waitFor(() -> textsOf(detail, "RebateDetailUsedFragment") != null && textsOf(detail, "RebateDetailUsedFragment").contains("D0002"));
        String uses = textsOf(detail, "RebateDetailUsedFragment");
        assertTrue(uses, uses.contains("D0001") && uses.contains("200.00元") && uses.contains("150.50元") && uses.contains("350.500元"));
    }

    /** 返利查询 of tl_shop (seed: 16 usable rebates of each kind, a page and one more): pulled up, each list adds the 16th once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rebateQueryPulledUpAddsTheNextPage() throws Exception {
        StartRun.login(StartRun.loginScreen(), "tl_shop", "tl123456");
        FragmentActivity main = (FragmentActivity) next();
        StartRun.idle(2000);
        JobRun.openMenu(main, "返利查询");
        FragmentActivity rebates = (FragmentActivity) next();
        assertEquals(names("长江路货款返利", 16), pulledUp(rebates, "RebateListMFragment", "长江路货款返利"));
        StartRun.touch(rebates.findViewById(R.id.tab_rb_2));
        assertEquals(names("长江路产品返利", 16), pulledUp(rebates, "RebateListPFragment", "长江路产品返利"));
    }

    /** name01 to name of n, each followed by a space. */
    static String names(String name, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            sb.append(String.format("%s%02d ", name, i));
        }
        return sb.toString();
    }

    /** A finger pulls the fragment's list, its first page shown, up past its end until more come; the names it then lists. */
    private static String pulledUp(FragmentActivity activity, String fragment, String name) throws Exception {
        View[] list = new View[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.getClass().getSimpleName().equals(fragment) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.pull_refresh_list);
                }
            }
            return list[0] != null && JobRun.rows(list[0]).contains(name + "01");
        });
        StartRun.idle(600);
        StartRun.write(activity, new java.io.File("target/screens"), "rebates-" + fragment); // a frame drawn: the page change comes to rest
        android.widget.ListView rows = (android.widget.ListView) list[0].findViewById(android.R.id.list);
        int first = rows.getAdapter().getCount();
        waitFor(() -> {
            StartRun.drag(list[0], list[0].getHeight() - 5, -400);
            return rows.getAdapter().getCount() > first;
        });
        StringBuilder shown = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(name + "\\d\\d").matcher(JobRun.rows(list[0]));
        while (m.find()) {
            shown.append(m.group()).append(' ');
        }
        return shown.toString();
    }

    /**
     * 返利查看: the sums of the period chosen (the rebates in force in it, their uses in it), each with its unit; the period
     * and 查询 above the lists, each title above its list; an end before the start is refused.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rebateSummaryFollowsThePeriod() throws Exception {
        android.app.Activity summary = JobRun.open("返利查看", "activity.rebate.RebaseCouponSummaryActivity");
        View sums = summary.findViewById(R.id.lv_dianfu_total);
        waitFor(() -> texts(sums).contains("返利总额"));
        String thisMonth = texts(sums);
        assertTrue(thisMonth, thisMonth.contains("1300.00元"));
        assertTrue(y(summary, R.id.tv_time_query_action) < y(summary, R.id.tv_dianfu_zongliang)
                && y(summary, R.id.tv_dianfu_zongliang) < y(summary, R.id.lv_dianfu_total)
                && y(summary, R.id.tv_dianfu_detail) < y(summary, R.id.lv_dianfu_details));
        // the end a year back, before the start: the screen's own check
        StartRun.touch(summary.findViewById(R.id.tv_time_finish));
        JobRun.turnWheel(summary, 0, -1).performClick();
        StartRun.touch(summary.findViewById(R.id.tv_time_query_action));
        assertEquals("开始时间需要小于结束时间", ShadowToast.getTextOfLatestToast());
        // the start a year back too: that month of last year, before any use
        StartRun.touch(summary.findViewById(R.id.tv_time_start));
        JobRun.turnWheel(summary, 0, -1).performClick();
        StartRun.touch(summary.findViewById(R.id.tv_time_query_action));
        waitFor(() -> texts(sums).contains("返利总额") && !texts(sums).equals(thisMonth));
    }

    /** 返利查看 of a user with no rebates (shop_boss): the sums are money in two decimals all the same. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void rebateSummaryWithoutRebatesShowsZeroInTwoDecimals() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.SHOP, StartRun.SHOP_PASSWORD);
        FragmentActivity main = (FragmentActivity) next();
        StartRun.idle(2000);
        JobRun.openMenu(main, "返利查看");
        View sums = next().findViewById(R.id.lv_dianfu_total);
        waitFor(() -> texts(sums).contains("返利总额"));
        assertTrue(texts(sums), texts(sums).contains("0.00"));
    }

    @Test
    public void dsdCouponsAreUsableUntilUsed() throws Exception {
        FragmentActivity coupons = (FragmentActivity) JobRun.open("优惠券", "activity.DtcCouponListActivity");
        waitFor(() -> textsOf(coupons, "DtcCouponIsUsingTrueListFragment") != null
                && textsOf(coupons, "DtcCouponIsUsingTrueListFragment").contains("满500减50元"));
        assertTrue(textsOf(coupons, "DtcCouponIsUsingTrueListFragment").contains("满100减10元"));
        assertFalse(textsOf(coupons, "DtcCouponIsUsingTrueListFragment").contains("满200减20元"));
        coupons.findViewById(R.id.tab_rb_2).performClick();
        waitFor(() -> textsOf(coupons, "DtcCouponIsUsingFalseListFragment") != null
                && textsOf(coupons, "DtcCouponIsUsingFalseListFragment").contains("满200减20元"));
        assertEquals("不可用（1）", ((android.widget.TextView) coupons.findViewById(R.id.tab_rb_2)).getText().toString());
    }

    /** 我的优惠券: a row's area, which its adapter listens on, holds the row's views, so it is as tall as they are. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myCouponRowsHoldTheirViews() throws Exception {
        android.app.Activity mine = JobRun.open("我的优惠券", "activity.TabYhqActivity");
        waitFor(() -> mine.findViewById(R.id.list_item_tab_yhq_layout) != null);
        assertTrue(mine.findViewById(R.id.list_item_tab_yhq_layout).getHeight() > 0);
    }

    /** At 360×640 with a finger: a rebate's row opens 关联订单, the finished orders of its period on which a rebate of its kind went. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gsbStatsShowWhatEachMoneyRebateHasLeftAndOpenItsOrders() throws Exception {
        FragmentActivity gsb = (FragmentActivity) JobRun.open("GSB统计", "activity.GeneralSubActivity");
        waitFor(() -> textsOf(gsb, "OdpGsbStatsYListFragment") != null && textsOf(gsb, "OdpGsbStatsYListFragment").contains("年度货款返利"));
        String money = textsOf(gsb, "OdpGsbStatsYListFragment");
        assertTrue(money, money.contains("350.50") && money.contains("649.50") && money.contains("已使用：0.00"));
        assertFalse(money, money.contains("陈列产品返利"));

        View screen = gsb.getWindow().getDecorView();
        assertEquals("¥280.00 ¥109.50 ¥36.00 ", relatedOrders(screen, "年度货款返利")); // D0001, D0002, D0003
        assertEquals("", relatedOrders(screen, "上年货款返利"));
        StartRun.touch(gsb.findViewById(R.id.tab_cp));
        waitFor(() -> !loading(screen) && JobRun.withText(screen, "陈列产品返利") != null); // the tab shown reloads its list
        StartRun.write(gsb, new java.io.File("target/screens"), "gsb-products"); // a frame drawn: the page change comes to rest
        assertEquals("¥192.00 ", relatedOrders(screen, "陈列产品返利")); // D0004
    }

    /** Whether a list under the view is loading (its progress shown). */
    private static boolean loading(View view) {
        if (view.getId() == R.id.progress_container && view.getVisibility() == View.VISIBLE) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (loading(((android.view.ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A finger on the rebate's row; what the orders its 关联订单 lists came to, each followed by a space. */
    private static String relatedOrders(View screen, String rebate) throws Exception {
        JobRun.touchRow(screen, rebate, R.id.odp_gsb_stats_y_list_item_layout);
        android.app.Activity orders = next();
        waitFor(() -> texts(orders.getWindow().getDecorView()).contains("关联订单")
                && (JobRun.rows(orders.getWindow().getDecorView()).contains("¥") || texts(orders.getWindow().getDecorView()).contains("暂无数据")));
        StartRun.write(orders, new java.io.File("target/screens"), "gsb-orders-" + rebate);
        StringBuilder paid = new StringBuilder();
        java.util.regex.Matcher price = java.util.regex.Pattern.compile("¥[\\d.]+").matcher(JobRun.rows(orders.getWindow().getDecorView()));
        while (price.find()) {
            paid.append(price.group()).append(' ');
        }
        orders.finish();
        return paid.toString();
    }

    @Test
    public void prizesShowWhetherTheyAreGivenAndOpenTheirDetail() throws Exception {
        android.app.Activity prizes = JobRun.open("我的奖品", "activity.one_obj_one_code.MyOoocRewardActivity");
        waitFor(() -> JobRun.rows(prizes.getWindow().getDecorView()).contains("季度陈列奖 50元"));
        String rows = JobRun.rows(prizes.getWindow().getDecorView());
        assertTrue(rows, rows.contains("待发放") && rows.contains("已发放"));
        assertTrue(rows, rows.indexOf("季度陈列奖") < rows.indexOf("开箱红包 2元"));
        JobRun.tapRow(prizes, "季度陈列奖 50元", 0);
        android.app.Activity prize = next();
        waitFor(() -> texts(prize.getWindow().getDecorView()).contains("待经销商发放"));
    }

    private static int y(android.app.Activity activity, int id) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        return at[1];
    }
}
