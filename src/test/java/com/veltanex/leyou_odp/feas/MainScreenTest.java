/*
 * Robolectric tests that log in and drive the main screen: its tabs, the 我的 menu, the chain of
 * full-screen overlays and how touches reach the views beneath them. Before every test, backend()
 * starts the backend, seeds it and calls JobRun.freshRetrofit. mainAs then logs in through the
 * login screen and takes the next started activity as the main screen. The helpers tabs and
 * overlay read the support fragment manager: tabs collects the fragments held in the pager's
 * container, and overlay returns the fragment held in fr_baping_layout. Tests assert on views, on
 * adapter data and, where a change must reach the server, on ShopRun's view of the stored cart.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.idle;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MineMenuEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen after login, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Runs before each test, so every test starts from a freshly seeded backend instead of from
     * the data an earlier test changed.
     */
    @Before
    public void backend() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
    }

    /**
     * JobRun.freshRetrofit is called again before the login, so the login's requests go through a
     * client made for this session.
     */
    private Activity mainAs(String user, String password) throws Exception {
        JobRun.freshRetrofit();
        StartRun.login(StartRun.loginScreen(), user, password);
        // The login starts the main screen, so the next started activity is it; the idle then lets
        // its first requests be answered before a test reads views.
        Activity main = next();
        idle(2000);
        return main;
    }

    /** The fragments the main screen's pager holds (all four stay alive). */
    private String tabs(Activity main) {
        // Collects names in the fragment manager's order, so a test that compares the whole string
        // also checks the tab order.
        java.util.List<String> names = new java.util.ArrayList<>();
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // Only fragments whose container is the pager count; overlays and other fragments sit
            // in other containers and are skipped.
            if (f.getId() == R.id.view_pager) {
                names.add(f.getClass().getSimpleName());
            }
        }
        // Returns List.toString, for example "[TabOrderListFragment, GoodsListHomeFragment, ...]",
        // which tests compare or search as one string.
        return names.toString();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h3000dp")
    public void fourTabsAndTheMineMenuFromTheServer() throws Exception {
        Activity main = mainAs(StartRun.BOSS, StartRun.BOSS_PASSWORD);
        Menu tabs = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(4, tabs.size());
        assertEquals("收单", tabs.getItem(0).getTitle().toString());
        assertEquals("我的", tabs.getItem(3).getTitle().toString());
        for (int i = 0; i < 4; i++) {
            // the bar labels only the selected tab: each tab shows its icon, drawn from its Lottie asset
            assertTrue(((com.airbnb.lottie.LottieDrawable) tabs.getItem(i).getIcon()).getComposition() != null);
        }
        // The DSD variants of the goods and cart fragments prove the boss account gets the newer
        // tab set.
        assertTrue(tabs(main).contains("GoodsListHomeFragmentDSD") && tabs(main).contains("ShopCartFragmentDSD"));

        // the 订货 list shows a good's count in the cart (the seed's 可乐 2), and + counts on from it
        View goods = ShopRun.tab((FragmentActivity) main, 1);
        // Waits until at least three rows with a + button are bound, so the row lookups below find
        // their views.
        StartRun.waitFor(() -> ShopRun.views(goods, R.id.list_item_product_sp_jia).size() >= 3);
        assertTrue("a tab has no 返回 of its own", ShopRun.views(goods, R.id.action_bar_back).isEmpty());
        // The count shown is the seed's cart amount of 2 for this good, read from the row whose
        // name view holds the text.
        assertEquals("2", ((TextView) ShopRun.inRow(goods, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_num)).getText().toString());
        ShopRun.inRow(goods, R.id.list_item_product_sp_name, "可乐 330ml*24", R.id.list_item_product_sp_jia).performClick();
        // Checks the server and not just the row: one tap on + must move the stored cart amount
        // from 2 to 3.
        StartRun.waitFor(() -> "3".equals(backend.Store.text(ShopRun.cart(StartRun.BOSS).get(0).getAsJsonObject(), "amount")));

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(3);
        idle(500);
        // The adapter's data mixes group headers and entries; the item type splits them, so
        // headers come out in display order.
        java.util.List<String> entries = new java.util.ArrayList<>(), headers = new java.util.ArrayList<>();
        androidx.recyclerview.widget.RecyclerView menu = (androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_mine_menu);
        for (Object e : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) menu.getAdapter()).getData()) {
            MineMenuEntity m = (MineMenuEntity) e;
            if (m.getItemType() == MineMenuEntity.TYPE_GROUP) {
                headers.add(m.getGroupName());
            } else {
                entries.add(m.getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("我的钱包") && entries.contains("毛利汇总") && entries.contains("起送价设置"));
        // The exact string fixes both the set of groups and their order.
        assertEquals("[订单与对账, 资金与返利, 商品与库存, 任务与协议, 店铺设置]", headers.toString());
        main.findViewById(R.id.tv_mine_setting).performClick();
        // The settings link opens SetUpActivity, the next activity started.
        assertEquals("SetUpActivity", next().getClass().getSimpleName());
        // a header shows its group name only; 查看 is in the entry's row, and a tap on it opens the entry
        assertEquals("订单与对账\n", StartRun.texts(menu.getChildAt(0)));
        // The tap goes through the decor view at the centre of 查看, in window coordinates, so
        // normal hit testing picks the view instead of performClick calling it directly.
        int[] at = new int[2];
        View look = JobRun.withText(JobRun.row(menu, "我的红包"), "查看");
        look.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            main.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + look.getWidth() / 2, at[1] + look.getHeight() / 2, 0));
        }
        idle(200);
        // The red pocket screen opening proves that 查看 inside the entry's row handles the tap.
        assertEquals("MyRedPocketActivityFromDss", next().getClass().getSimpleName());
    }

    @Test
    public void salesOfTheMonthAndMyCouponsOpenFromTheMineMenu() throws Exception {
        // Each openMenu taps an entry of the 我的 menu on the same main screen, and next() takes the
        // activity it starts.
        FragmentActivity main = (FragmentActivity) mainAs(StartRun.BOSS, StartRun.BOSS_PASSWORD);
        JobRun.openMenu(main, "我的销量");
        Activity sales = next();
        // the month's sales out at the good's price: 40 x 48.00
        StartRun.waitFor(() -> JobRun.rows(sales.getWindow().getDecorView()).contains("¥1920.00")
                && JobRun.rows(sales.getWindow().getDecorView()).contains("【可口可乐】罐装330ml*24"));
        // 其他销量 lists the same good; the test only waits until its row is bound.
        JobRun.openMenu(main, "其他销量");
        Activity other = next();
        StartRun.waitFor(() -> JobRun.row(other.getWindow().getDecorView(), "【可口可乐】罐装") != null);
        // a finger on the good's name: its row (item_layout) opens the changes
        JobRun.touchRow(other.getWindow().getDecorView(), "【可口可乐】罐装", R.id.product_name);
        // A touch on the name is handled by the row, so the change list opens as AddSalesDetails.
        Activity changes = next();
        assertEquals("AddSalesDetails", changes.getClass().getSimpleName());
        StartRun.waitFor(() -> JobRun.rows(changes.getWindow().getDecorView()).contains("2026.12.05 10:00"));
        // The coupon entry opens TabYhqActivity, whose list is wrapped in a HeaderViewListAdapter;
        // the wrapped adapter's count of 3 is what the wait checks.
        JobRun.openMenu(main, "我的优惠券");
        Activity mine = next();
        assertEquals("TabYhqActivity", mine.getClass().getSimpleName());
        // its rows are the user's current tasks, as its legacy TASK call lists them (the row adapter binds none of their fields)
        StartRun.waitFor(() -> ShopRun.views(mine.getWindow().getDecorView(), android.R.id.list).size() > 0
                && ((android.widget.ListView) ShopRun.views(mine.getWindow().getDecorView(), android.R.id.list).get(0)).getAdapter()
                instanceof android.widget.HeaderViewListAdapter && ((android.widget.HeaderViewListAdapter) ((android.widget.ListView)
                ShopRun.views(mine.getWindow().getDecorView(), android.R.id.list).get(0)).getAdapter()).getWrappedAdapter().getCount() == 3);
    }

    @Test
    public void shopWithoutDsdRoleGetsTheOlderShopTabs() throws Exception {
        // A shop account without the DSD role gets four tab fragments of the older classes, in
        // this order.
        Activity main = mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        assertEquals("[TabOrderListFragment, GoodsListHomeFragment, ShopCartFragment, TabMineFragment]", tabs(main));
    }

    @Test
    public void signPageOverlayClosesToTheRedPocketCheck() throws Exception {
        // dsd_boss2's overlays (seed overTheTopOfUser), one after the other: ad, contract, coupon, sign page, carousel
        FragmentActivity main = (FragmentActivity) mainAs("dsd_boss2", StartRun.BOSS_PASSWORD);
        // Each overlay is closed by its own button, and the next one replaces it in
        // fr_baping_layout; the waits follow the seed's order.
        StartRun.waitFor(() -> "AdFragment".equals(overlay(main)));
        main.findViewById(R.id.bt_skip_ad).performClick();
        StartRun.waitFor(() -> "ContractAdFragment".equals(overlay(main)));
        // The contract overlay is told apart from the ad by its renewal message, because both use
        // bt_skip_ad.
        assertTrue(StartRun.texts(main.findViewById(R.id.fr_baping_layout)).contains("您有协议待续签，请及时查看"));
        main.findViewById(R.id.bt_skip_ad).performClick();
        StartRun.waitFor(() -> "CouponViewFragment".equals(overlay(main)));
        StartRun.waitFor(() -> JobRun.rows(main.findViewById(R.id.fr_baping_layout)).contains("有效期：2026-12-01至2027-01-31"));
        main.findViewById(R.id.btn_close_coupon).performClick();
        StartRun.waitFor(() -> "WebViewFragment".equals(overlay(main)));
        main.findViewById(R.id.bt_sign_close).performClick();
        StartRun.waitFor(() -> "CarouselFragment".equals(overlay(main)));
        main.findViewById(R.id.bt_skip_ad).performClick();
        idle(500);
        // When the last overlay is skipped, the container is hidden, so nothing covers the tabs
        // afterwards.
        assertEquals(android.view.View.GONE, main.findViewById(R.id.fr_baping_layout).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void anAdOverTheTabsKeepsTheTouchesBeneathIt() throws Exception {
        FragmentActivity main = (FragmentActivity) mainAs("dsd_boss2", StartRun.BOSS_PASSWORD);
        StartRun.waitFor(() -> "AdFragment".equals(overlay(main)));
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        // The selected tab before the touch; the asserts below show the touch never reached the
        // bar.
        int before = bar.getSelectedItemId();
        // Saves an image of the screen under target/screens as main-ad, to look at the layout by
        // eye.
        StartRun.write(main, new java.io.File("target/screens"), "main-ad");
        // a finger on 我的 lands on the ad's picture, not on the bar beneath it: the ad's page opens (seed AD1)
        StartRun.touch(bar.findViewById(3));
        assertEquals(before, bar.getSelectedItemId());
        Activity opened = next();
        assertEquals("CommonWebActivity", opened.getClass().getSimpleName());
        // The web screen is given the ad's page address from the seed in its webview_url extra.
        assertEquals("http://activity.example/summer", opened.getIntent().getStringExtra("webview_url"));
        // the contract ad follows; a finger mid-screen stays on it: nothing of the tab beneath opens
        StartRun.waitFor(() -> "ContractAdFragment".equals(overlay(main)));
        StartRun.write(main, new java.io.File("target/screens"), "main-contract");
        View root = main.getWindow().getDecorView();
        // A real down and up at the screen's centre; the contract overlay must take them.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, root.getWidth() / 2f, root.getHeight() / 2f, 0));
        }
        idle(200);
        // No activity was queued by the touch, so nothing beneath the overlay was clicked.
        assertEquals(null, org.robolectric.Shadows.shadowOf(StartRun.app()).peekNextStartedActivity());
        assertEquals("ContractAdFragment", overlay(main));
        assertEquals(before, bar.getSelectedItemId());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aSidewaysSwipeLeavesTheMainScreenOnItsTab() throws Exception {
        FragmentActivity main = (FragmentActivity) mainAs(StartRun.BOSS, StartRun.BOSS_PASSWORD);
        BottomNavigationView bar = main.findViewById(R.id.nav_view);
        // The tab is chosen by a touch on the bar's item 1 (订货), which also moves the pager to
        // page 1.
        StartRun.touch(bar.findViewById(1));
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // a finger dragged from right to left across the lower half of 订货
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        // The swipe runs across the lower half: y is three quarters down the pager in window
        // coordinates, x goes from 90% to 10% of its width.
        float y = at[1] + pager.getHeight() * 3 / 4f;
        float right = pager.getWidth() * 0.9f, left = pager.getWidth() * 0.1f;
        View root = main.getWindow().getDecorView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, right, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each covering a tenth of the way; with a 1000 px pager, right
            // is 900, left is 100, and move 5 is at x = 500.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, i * 10, android.view.MotionEvent.ACTION_MOVE, right - (right - left) * i / 10, y, 0));
        }
        // The up event comes at 110 ms at the left end; the idle lets any page scroll settle
        // before the asserts.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 110, android.view.MotionEvent.ACTION_UP, left, y, 0));
        idle(1000);
        StartRun.write(main, new java.io.File("target/screens"), "main-swiped");
        // Pager and bar both stay on 订货: the swipe did not turn the page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, bar.getSelectedItemId());
    }

    /** The full-screen overlay the main screen shows, by its class's simple name. */
    private static String overlay(FragmentActivity main) {
        // Returns null when no fragment sits in the container, so callers can poll it before the
        // first overlay arrives.
        androidx.fragment.app.Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.fr_baping_layout);
        return f == null ? null : f.getClass().getSimpleName();
    }
}
