package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods, tray back, min delivery amount and stock month report, each from the 我的 menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageScreensTest {

    @Before
    public void freshStart() throws Exception {
        BillsRun.prepare();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Types the word into the search field and sends the field's own keyboard action. */
    private static void send(EditText field, String word) {
        field.setText(word);
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    /** Waits until the screen's request is answered (BaseHttpActivity hides its progress view). */
    private static void loaded(Activity activity) throws Exception {
        waitFor(() -> activity.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE);
    }

    /** The view of the goods manager's tab fragment of that class. */
    private static View page(FragmentActivity manage, String fragment) {
        for (Fragment f : manage.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goodTakenOffShelfWithNewPriceShowsInTheOffShelfList() throws Exception {
        FragmentActivity manage = (FragmentActivity) JobRun.open("商品管理", "activity.goods.GoodsManageActivity");
        StartRun.touch(page(manage, "ColaGoodsManageFragment").findViewById(R.id.ll_click_to_search));
        Activity colaSearch = next();
        assertEquals("SearchGoodsActivity", colaSearch.getClass().getSimpleName());
        // the 可乐 tab's search: the brand group holding 可口可乐 330ml*24, counted as the tab's list counts it
        send(colaSearch.findViewById(R.id.et_search_key), "可口");
        waitFor(() -> screen(colaSearch).contains("上架商品数量：1") && screen(colaSearch).contains("商品总数量：1"));
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(2);
        View self = page(manage, "SelfGoodsManageFragment");
        waitFor(() -> JobRun.row(self, "店内自制冰水 550ml") != null);
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(1);
        View plat = page(manage, "PlatGoodsManageFragment");
        View platList = plat;
        // the first category's goods (碳酸饮料, brand 可口可乐) have arrived (arriving after 果汁's, they would replace them)
        waitFor(() -> JobRun.rows(platList.findViewById(R.id.expand_list)).contains("果汁")
                && platList.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE
                && JobRun.row(platList, "可口可乐 330ml*24") != null);
        // the brand chips: each as wide as its brand
        View brands = plat.findViewById(R.id.screen_list_view);
        assertTrue(JobRun.row(brands, "可口可乐").getWidth() < brands.getWidth() / 3);
        // a finger on the good's spec: its row (item_layout) opens the good
        // a group's price: the field starts empty, and a price set from it closes the dialog and shows on the row
        JobRun.touchRow(platList, "可口可乐 330ml*24", R.id.list_item_product_sp_spec);
        Activity cola = next();
        TextView group = cola.findViewById(R.id.tv_group_1_price);
        waitFor(() -> "￥46.00".equals(group.getText().toString()));
        group.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText field = (EditText) ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        assertEquals("", field.getText().toString());
        field.setText("45.50");
        confirm();
        assertFalse(dialog.isShowing());
        waitFor(() -> "￥45.50".equals(group.getText().toString()));
        BillsRun.tapItem(plat.findViewById(R.id.expand_list), "果汁");
        waitFor(() -> JobRun.row(platList, "美汁源果粒橙 420ml*12") != null);
        JobRun.touchRow(platList, "美汁源果粒橙 420ml*12", R.id.list_item_product_sp_spec);
        Activity detail = next();
        EditText price = detail.findViewById(R.id.et_goods_price);
        waitFor(() -> "36.00".equals(price.getText().toString()));
        // the three price levels, which the screen neither fills nor reads, are not shown as blank fields
        for (int level : new int[]{R.id.et_price_level_1, R.id.et_price_level_2, R.id.et_price_level_3}) {
            assertFalse(detail.findViewById(level).isShown());
        }
        detail.findViewById(R.id.iv_shangjia_zhuangtai).performClick();
        price.setText("33.50");
        detail.findViewById(R.id.tv_goods_detail_submit).performClick();
        waitFor(detail::isFinishing);

        manage.findViewById(R.id.tv_shelf_status).performClick();
        ListView shelf = (ListView) shadowOf(StartRun.app()).getLatestPopupWindow().getContentView();
        shelf.performItemClick(shelf.getAdapter().getView(2, null, shelf), 2, 2);
        waitFor(() -> texts(platList).contains("33.50"));
        assertTrue(texts(platList).contains("美汁源果粒橙"));

        // the 平台 tab's 商品搜索, sent by the keyboard's action key: the goods whose name holds the word
        StartRun.touch(plat.findViewById(R.id.ll_click_to_search));
        Activity search = next();
        send(search.findViewById(R.id.et_search_key), "美汁源");
        waitFor(() -> JobRun.row(search.getWindow().getDecorView(), "美汁源果粒橙 420ml*12") != null);
        assertTrue(JobRun.row(search.getWindow().getDecorView(), "雪碧 500ml*24") == null);
        // each tab's search answers its own goods: 店内自制冰水 550ml is 自营's
        send(search.findViewById(R.id.et_search_key), "冰水");
        waitFor(() -> search.findViewById(R.id.no_data_hint_layout).getVisibility() == View.VISIBLE);
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(2);
        StartRun.touch(self.findViewById(R.id.ll_click_to_search));
        Activity selfSearch = next();
        send(selfSearch.findViewById(R.id.et_search_key), "冰水");
        waitFor(() -> JobRun.row(selfSearch.getWindow().getDecorView(), "店内自制冰水 550ml") != null);
    }

    /** 商品管理 → 可乐: a brand group sold in two channels, switched to the second (which has no price of its own), shows it chosen. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void colaGroupSwitchedToAnotherChannelShowsIt() throws Exception {
        FragmentActivity manage = (FragmentActivity) JobRun.open("商品管理", "activity.goods.GoodsManageActivity");
        View cola = page(manage, "ColaGoodsManageFragment");
        waitFor(() -> JobRun.row(cola, "可口可乐") != null);
        StartRun.touch(JobRun.row(cola, "可口可乐"));
        Activity group = next();
        TextView channel = group.findViewById(R.id.tv_channel_current);
        waitFor(() -> "传统渠道".equals(channel.getText().toString()));
        StartRun.touch(channel);
        JobRun.turnWheel(group, 0, 1).performClick();
        assertEquals("餐饮渠道", channel.getText().toString());
    }

    /** 商品管理's 平台 tab, its goods listed. */
    private static View platGoods() throws Exception {
        FragmentActivity manage = (FragmentActivity) JobRun.open("商品管理", "activity.goods.GoodsManageActivity");
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(1);
        View plat = page(manage, "PlatGoodsManageFragment");
        waitFor(() -> JobRun.row(plat, "可口可乐 330ml*24") != null);
        return plat;
    }

    /** The goods library opened by 前往 of the 平台 tab, its goods listed. */
    private static Activity goodsLibrary(View plat) throws Exception {
        plat.findViewById(R.id.tv_action_goto_goods_conduct).performClick();
        Activity library = next();
        waitFor(() -> JobRun.row(library.getWindow().getDecorView(), "零度可口可乐 330ml*24") != null);
        return library;
    }

    /** 商品管理 → 平台 → 前往 the goods library: a good taken in (none chosen is refused) leaves the library and shows on the 平台 tab (是: on the shelf); the library's search finds the rest. */
    @Test
    public void goodTakenFromTheLibraryShowsInGoodsManagement() throws Exception {
        View plat = platGoods();
        Activity library = goodsLibrary(plat);
        View shown = library.getWindow().getDecorView();
        assertTrue(JobRun.rows(shown), JobRun.rows(shown).contains("碳酸饮料\n(2)"));
        library.findViewById(R.id.tv_confirm_goods_conduct).performClick();
        assertEquals("请选择导入商品", ShadowToast.getTextOfLatestToast());
        JobRun.row(shown, "零度可口可乐 330ml*24").findViewById(R.id.ib_is_selected).performClick();
        library.findViewById(R.id.tv_confirm_goods_conduct).performClick();
        confirm();
        waitFor(() -> JobRun.rows(shown).contains("碳酸饮料\n(1)") && JobRun.row(shown, "零度可口可乐 330ml*24") == null);
        // the 平台 tab's list (refreshed by the import) holds it beside 可口可乐 330ml*24 under 碳酸饮料, one more there
        waitFor(() -> JobRun.rows(plat).contains("碳酸饮料\n(4)"));
        // scrolled again on each try: a late answer of the refresh lays the list out from its top
        waitFor(() -> {
            ((androidx.recyclerview.widget.RecyclerView) plat.findViewById(R.id.product_list_view)).scrollToPosition(1);
            return JobRun.row(plat, "零度可口可乐 330ml*24") != null;
        });
        assertEquals("已上架", ((TextView) JobRun.row(plat, "零度可口可乐 330ml*24").findViewById(R.id.list_item_product_shelf_status)).getText().toString());

        library.findViewById(R.id.ll_click_to_search).performClick();
        Activity search = next();
        send(search.findViewById(R.id.et_search_key), "纯悦");
        waitFor(() -> JobRun.row(search.getWindow().getDecorView(), "纯悦饮用水 550ml*24") != null);
    }

    /** The goods library on its second category (饮用水): a good taken in from its search brings it back on that category, with its goods. */
    @Test
    public void libraryReloadedAfterASearchImportShowsItsCategorysGoods() throws Exception {
        View plat = platGoods();
        Activity library = goodsLibrary(plat);
        View shown = library.getWindow().getDecorView();
        BillsRun.tapItem(library.findViewById(R.id.expand_list), "饮用水");
        waitFor(() -> JobRun.row(shown, "纯悦饮用水 550ml*24") != null);
        library.findViewById(R.id.ll_click_to_search).performClick();
        Activity search = next();
        send(search.findViewById(R.id.et_search_key), "雪碧");
        waitFor(() -> JobRun.row(search.getWindow().getDecorView(), "雪碧纤维+ 500ml*24") != null);
        JobRun.row(search.getWindow().getDecorView(), "雪碧纤维+ 500ml*24").findViewById(R.id.ib_is_selected).performClick();
        search.findViewById(R.id.tv_confirm_goods_conduct).performClick();
        confirm();
        // the library's categories asked again (碳酸饮料 one good less), then the goods of 饮用水, still chosen
        waitFor(() -> JobRun.rows(shown).contains("碳酸饮料\n(1)"));
        loaded(library);
        assertNotNull(JobRun.row(shown, "纯悦饮用水 550ml*24"));
    }

    /** 商品管理 → 平台 → a good's detail: a minimum order quantity that is no whole number is refused with a message. */
    @Test
    public void goodsMinimumOrderOfNoWholeNumberIsRefused() throws Exception {
        View plat = platGoods();
        waitFor(() -> JobRun.rows(plat.findViewById(R.id.expand_list)).contains("果汁")
                && plat.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE);
        BillsRun.tapItem(plat.findViewById(R.id.expand_list), "果汁");
        waitFor(() -> JobRun.row(plat, "美汁源果粒橙 420ml*12") != null);
        JobRun.touchRow(plat, "美汁源果粒橙 420ml*12", R.id.list_item_product_sp_spec);
        Activity detail = next();
        EditText start = detail.findViewById(R.id.et_goods_start_num);
        waitFor(() -> "1".equals(start.getText().toString()));
        start.setText("1.5");
        detail.findViewById(R.id.tv_goods_detail_submit).performClick();
        assertEquals("请填写正确的最小订货量", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    /** 价格管理: the cola tab lists the cola goods only; a cola good on the shelf shows 已上架 there and in the 平台 tab. */
    @Test
    public void priceManagementTabsListTheirOwnGoods() throws Exception {
        FragmentActivity prices = (FragmentActivity) JobRun.open("价格管理", "activity.goods.CyGoodsManageActivity");
        View cola = page(prices, "CyColaGoodsManageFragment");
        waitFor(() -> JobRun.row(cola, "可口可乐 330ml*24") != null);
        String shown = texts(cola) + JobRun.rows(cola);
        assertTrue(shown, shown.contains("已上架") && !shown.contains("自营") && !shown.contains("雪碧"));
        ((ViewPager) prices.findViewById(R.id.viewPager)).setCurrentItem(1);
        View plat = page(prices, "CyPlatGoodsManageFragment");
        waitFor(() -> JobRun.row(plat, "可口可乐 330ml*24") != null);
        assertEquals("已上架", ((TextView) JobRun.row(plat, "可口可乐 330ml*24").findViewById(R.id.list_item_product_shelf_status)).getText().toString());
    }

    /** 价格管理: a good's picture (no picture yet) keeps its size, and a finger on it opens the good as its row does. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void goodsPictureIsLargeEnoughToTouch() throws Exception {
        FragmentActivity prices = (FragmentActivity) JobRun.open("价格管理", "activity.goods.CyGoodsManageActivity");
        View cola = page(prices, "CyColaGoodsManageFragment");
        waitFor(() -> JobRun.row(cola, "可口可乐 330ml*24") != null);
        View pic = JobRun.row(cola, "可口可乐 330ml*24").findViewById(R.id.list_item_product_img);
        assertTrue(pic.getWidth() > 0 && pic.getHeight() > 0);
        JobRun.touchRow(cola, "可口可乐 330ml*24", R.id.list_item_product_img);
        assertNotNull(next());
    }

    /** 客户管理: a customer moved to another group is counted there when the groups are opened again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void customerMovedToAnotherGroupCountsThere() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "客户管理");
        Activity groups = next();
        BillsRun.tapItem(groups.findViewById(R.id.lv_cus_groups), "A类客户(1)");
        Activity edit = next();
        waitFor(() -> JobRun.row(edit.getWindow().getDecorView(), "东街餐厅") != null);
        assertEquals(screen(edit).indexOf("返回"), screen(edit).lastIndexOf("返回"));
        // the search, sent by the keyboard's action key: the group's shops holding the word (西街饭馆 is in B); emptied, all again
        EditText search = edit.findViewById(R.id.et_cus_group_search);
        assertFalse(screen(edit).contains("暂无数据"));
        send(search, "西街");
        waitFor(() -> JobRun.row(edit.getWindow().getDecorView(), "东街餐厅") == null);
        waitFor(() -> screen(edit).contains("暂无数据")); // an empty search says so, where the shops' rows begin
        JobRun.atListTop(edit.findViewById(R.id.tv_no_data), edit.findViewById(R.id.smrt_custom_shop));
        search.setText("");
        waitFor(() -> JobRun.row(edit.getWindow().getDecorView(), "东街餐厅") != null);
        StartRun.touch(JobRun.withText(edit.getWindow().getDecorView(), "移动分组"));
        assertEquals("请选择店铺", ShadowToast.getTextOfLatestToast());
        // the shop's select mark keeps 24dp with the tick image set into it, and a finger marks the shop
        View mark = ((ListView) edit.findViewById(R.id.lv_custom_shop)).getChildAt(0).findViewById(R.id.ib_is_selected);
        assertTrue(mark.getHeight() >= 24 * edit.getResources().getDisplayMetrics().density);
        JobRun.touchRow(edit.getWindow().getDecorView(), "东街餐厅", R.id.ib_is_selected);
        edit.findViewById(R.id.tv_move_group_members).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> JobRun.withText(dialog.findViewById(R.id.lv_groups), "B类客户") != null);
        JobRun.touchRow(dialog.findViewById(R.id.lv_groups), "B类客户", R.id.tv_group_name);
        dialog.findViewById(R.id.btn_sure).performClick();
        waitFor(edit::isFinishing);

        JobRun.openMenu(main, "客户管理");
        Activity again = next();
        waitFor(() -> screen(again).contains("B类客户(2)"));
    }

    /** 托盘退库 → 新建: that many 可乐周转筐 for 张三 submitted; the list opened again, its order's detail (未确认). */
    private static Activity newTrayBack(FragmentActivity main, int trays) throws Exception {
        JobRun.openMenu(main, "托盘退库");
        Activity list = next();
        assertEquals("新建", list.findViewById(R.id.right_action_bar).getContentDescription().toString());
        StartRun.touch(list.findViewById(R.id.right_action_bar));
        Activity create = next();
        waitFor(() -> screen(create).contains("可乐周转筐"));
        androidx.recyclerview.widget.RecyclerView rows = create.findViewById(R.id.rv_create_tray_back);
        for (int i = 0; i < trays; i++) {
            rows.getChildAt(0).findViewById(R.id.list_item_create_tray_back_jia).performClick();
        }
        ((EditText) create.findViewById(R.id.et_create_tray_back_linkman)).setText("张三");
        create.findViewById(R.id.tv_create_tray_back_submit).performClick();
        confirm();
        waitFor(create::isFinishing);

        JobRun.openMenu(main, "托盘退库");
        Activity listed = next();
        waitFor(() -> listed.findViewById(R.id.list_item_trayback_layout) != null && screen(listed).contains("退库单号：TB"));
        assertFalse(screen(listed).contains("已取消"));
        StartRun.touch(listed.findViewById(R.id.list_item_trayback_title));
        Activity detail = next();
        waitFor(() -> screen(detail).contains("未确认"));
        return detail;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void trayBackIsCreatedListedAndCancelled() throws Exception {
        FragmentActivity main = JobRun.main();
        Activity detail = newTrayBack(main, 2);
        assertTrue(screen(detail), screen(detail).contains("可乐周转筐\n2\n") && !detail.findViewById(R.id.list_item_create_tray_back_jia).isShown());
        detail.findViewById(R.id.action_bar_rigth_text).performClick();
        confirm();
        waitFor(detail::isFinishing);
        JobRun.openMenu(main, "托盘退库");
        Activity again = next();
        waitFor(() -> screen(again).contains("已取消"));
    }

    /** What a screen's code hides stands inside the container it hides: a signed-for 托盘退库 order offers no 签收确认 or 修改. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmedTrayBackOrderOffersNoSignOrEdit() throws Exception {
        Activity detail = newTrayBack(JobRun.main(), 1);
        StartRun.touch(detail.findViewById(R.id.tv_trayback_detail_confirm));
        confirm();
        waitFor(() -> screen(detail).contains("已确认"));
        assertFalse(detail.findViewById(R.id.tv_trayback_detail_confirm).isShown());
        assertFalse(detail.findViewById(R.id.tv_trayback_detail_revise).isShown());
        assertTrue(detail.findViewById(R.id.tv_trayback_detail_status).isShown());
    }

    /** 托盘查看: a finger pulling the usage log up asks its next page, which repeats no line already shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void trayLogPulledUpRepeatsNoLine() throws Exception {
        Activity check = JobRun.open("托盘查看", "activity.TrayCheckActivity");
        waitFor(() -> screen(check).contains("凭证号：V0001"));
        View logs = check.findViewById(R.id.smrt_refresh_tray);
        StartRun.drag(logs, logs.getHeight() - 5, -300);
        waitFor(((com.scwang.smartrefresh.layout.SmartRefreshLayout) logs)::isLoading);
        long answered = System.currentTimeMillis() + 1500; // the next page's answer comes meanwhile
        waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(screen(check).indexOf("凭证号：V0001"), screen(check).lastIndexOf("凭证号：V0001"));
    }

    @Test
    public void minDeliveryAmountIsSavedAndReadBack() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "起送价设置");
        Activity first = next();
        loaded(first);
        ((EditText) first.findViewById(R.id.et_amount)).setText("88");
        StartRun.touch(first.findViewById(R.id.product_type_layout)); // 可乐商品不计入起送金额
        first.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "设置价格成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", backend.Store.text(ShopRun.store().object("manage").getAsJsonObject("orderPrices")
                .getAsJsonObject(backend.Store.text(ShopRun.store().userByAccount(StartRun.BOSS), "id")), "excludeCola"));

        JobRun.openMenu(main, "起送价设置");
        Activity again = next();
        waitFor(() -> "88".equals(((EditText) again.findViewById(R.id.et_amount)).getText().toString()));
    }

    /** Closing stock = opening + in + free in - out - free out - other channel out (100+60+4-40-2-2 = 120), in the month report and in 我的库存. */
    @Test
    public void monthReportShowsComputedClosingStock() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "库存月报表");
        Activity report = next();
        waitFor(() -> screen(report).contains("可口可乐 330ml*24"));
        String text = screen(report);
        assertTrue(text, text.contains("2026-12") && text.contains("期末库存：120"));
        assertFalse(text, text.contains("2026-11")); // the list's period heading is the month shown

        // 我的库存: the same screen in its 我的库存 mode
        JobRun.openMenu(main, "我的库存");
        Activity stock = next();
        waitFor(() -> screen(stock).contains("可口可乐 330ml*24"));
        assertTrue(screen(stock), screen(stock).contains("我的库存") && screen(stock).contains("期末库存：120"));
    }

    /** 我的库存 → a good's 其他销量 添加: an amount of 0 is refused. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void otherChannelSalesOfZeroAreRefused() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "我的库存");
        Activity stock = next();
        waitFor(() -> screen(stock).contains("可口可乐 330ml*24"));
        JobRun.touchRow(stock.getWindow().getDecorView(), "可口可乐 330ml*24", R.id.tv_other_channel_add_action);
        ((EditText) shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getView()).setText("0");
        confirm();
        waitFor(() -> "数量不能为空或零".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** 我的库存: the search area (shown for 实时库存 only) hides its field; a good's row keeps its five movements in its bottom area, each label beside its number, 添加 with 其他渠道. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myStockRowKeepsEachMovementWithItsNumber() throws Exception {
        Activity stock = JobRun.open("我的库存", "activity.stock.StockMonthReportActivity");
        View screen = stock.getWindow().getDecorView();
        waitFor(() -> JobRun.row(screen, "可口可乐 330ml*24") != null);
        assertFalse(stock.findViewById(R.id.et_search).isShown());

        View row = JobRun.row(screen, "可口可乐 330ml*24");
        ViewGroup bottom = row.findViewById(R.id.ll_item_bottom);
        assertTrue(bottom.isShown());
        int[][] pairs = {{R.id.tv_text_cai_gou_jin_huo, R.id.tv_cai_gou_jin_huo_num}, {R.id.tv_text_zeng_pin_jin_huo, R.id.tv_zeng_pin_jin_huo_num},
                {R.id.tv_text_xiao_shou_chu_huo, R.id.tv_xiao_shou_chu_huo_num}, {R.id.tv_text_zeng_pin_chu_huo, R.id.tv_zeng_pin_chu_huo_num},
                {R.id.tv_text_qi_ta_qu_dao, R.id.tv_qi_ta_qu_dao_num, R.id.tv_other_channel_add_action}};
        for (int[] pair : pairs) {
            View label = bottom.findViewById(pair[0]);
            assertNotNull(label);
            for (int id : pair) {
                assertEquals(label.getParent(), bottom.findViewById(id).getParent());
            }
        }
        String shown = texts(bottom);
        assertTrue(shown, shown.contains("采购进货") && shown.contains("60") && shown.contains("添加"));
    }

    /** 我的库存 made anew by the system (rotation, process death) shows its category's goods again. */
    @Test
    public void myStockShowsItsGoodsAgainWhenMadeAnew() throws Exception {
        JobRun.openMenu(JobRun.main(), "我的库存");
        android.content.Intent intent = shadowOf(StartRun.app()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = org.robolectric.Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitFor(() -> screen(screen.get()).contains("可口可乐 330ml*24"));
        screen.recreate();
        Activity again = screen.get();
        waitFor(() -> screen(again).contains("可口可乐 330ml*24"));
    }
}
