/*
 * Drives the app's clerk screens end to end under Robolectric, plus two of the boss's device
 * screens. Each test logs in, taps through menus and forms, and checks what the screens show, what
 * toasts appear and, in one case, what the backend stored. Every test starts from the same backend
 * and seed data, set up before it runs. `clerkMain`, `menu`, `customerGoods` and
 * `exchangeOfTheCup` open the screens that several tests start from. Each step waits on `waitFor`
 * until the screen shows the expected text, because the screens fill themselves from network
 * calls.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.JobRun.tapRow;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Devices and clerk mode, from the start (the clerk's login to ClerkMainActivity; the boss's 我的 menu). */
@RunWith(RobolectricTestRunner.class)
public class ClerkTest {

    /**
     * Runs before every test, in this order: backend, seed data, then a new Retrofit instance.
     * Location permissions are granted last so the shop list can read the position set in
     * `clerkSeesTheTasksOfAShopAndOpensACashierOrder`.
     */
    @Before
    public void setUp() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The clerk's main screen after logging in from the launcher. */
    static Activity clerkMain() throws Exception {
        // Logs in with the clerk account from the launcher's login screen. The screen opened next
        // must be `ClerkMainActivity`, so a wrong account or a failed login fails here rather than
        // later in the test.
        StartRun.login(StartRun.loginScreen(), StartRun.CLERK, StartRun.CLERK_PASSWORD);
        Activity clerk = next();
        assertEquals("ClerkMainActivity", clerk.getClass().getSimpleName());
        return clerk;
    }

    /** Taps an entry of the clerk's menu and returns the screen it opens. */
    static Activity menu(Activity clerk, String key) throws Exception {
        // Taps the row whose text is `key`, clicking its `item_layout` child. `next()` then yields
        // the screen that tap started.
        tapRow(clerk, key, R.id.item_layout);
        return next();
    }

    /** The screen comes to the front again (the one over it closed). */
    static void backTo(Activity a) {
        // Pausing and then resuming the activity through instrumentation replays the lifecycle of
        // a screen coming back to the front. The mall uses this so its points balance is read
        // again after an exchange or a cancel.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
    }

    /**
     * Joins the visible texts of the whole window with the texts of its list rows. The tests only
     * check this string with `contains`, so the order of the parts does not matter.
     */
    static String shown(Activity a) {
        return texts(a.getWindow().getDecorView()) + JobRun.rows(a.getWindow().getDecorView());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void clerkSeesTheTasksOfAShopAndOpensACashierOrder() throws Exception {
        // Sets a last known network location (latitude 39.905, longitude 116.404) before the clerk
        // logs in. The shop list measures from this point, which is why it shows `距离1.11km` for
        // 王记烟酒店.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.905);
        here.setLongitude(116.404);
        shadowOf((LocationManager) StartRun.app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        Activity clerk = clerkMain();

        // 陈列检查 opens the list of shops. It fills asynchronously, so the test waits for the shop's
        // name before asserting the distance.
        Activity shops = menu(clerk, "陈列检查");
        waitFor(() -> shown(shops).contains("王记烟酒店"));
        assertTrue(shown(shops).contains("距离1.11km"));
        ListView list = shops.findViewById(R.id.lv_mini_clerk_task);
        // The item click goes through the list's own listener with position 0. The row view is
        // found by its text, so the row's order does not matter.
        list.performItemClick(JobRun.row(list, "王记烟酒店"), 0, 0);
        Activity tasks = next();
        assertEquals("TaskListNowInShopActivity", tasks.getClass().getSimpleName());
        waitFor(() -> shown(tasks).contains("冰柜陈列检查"));
        // The task list shows both states: 待执行 for the task still to do and 合格 for the one already
        // passed.
        assertTrue(shown(tasks).contains("待执行"));
        assertTrue(shown(tasks).contains("合格"));
        ListView taskList = tasks.findViewById(R.id.lv_task_in_shop);
        taskList.performItemClick(JobRun.row(taskList, "冰柜陈列检查"), 0, 0);
        Activity task = next();
        waitFor(() -> shown(task).contains("冰柜内可乐产品满陈列，价签齐全"));
        // The second task is clicked on the same task list with position 1, after the first task's
        // screen opened. Its screen must show the heap rule text.
        taskList.performItemClick(JobRun.row(taskList, "堆头陈列检查"), 1, 1);
        Activity passed = next();
        waitFor(() -> shown(passed).contains("店内堆头不少于20箱"));
        // a search matching no shop: 暂无数据 where the shops' rows begin, under the search
        ((EditText) shops.findViewById(R.id.search_layout_et)).setText("QX77");
        // The empty hint appears only after the search runs. `atListTop` then checks that the hint
        // sits where the rows begin, under the refresh layout.
        waitFor(() -> shops.findViewById(R.id.tv_no_data).isShown());
        JobRun.atListTop(shops.findViewById(R.id.tv_no_data), shops.findViewById(R.id.smrt_refresh_task_check_now));

        // 收银订单 lists cashier orders. The 王记烟酒店 row's `order_pay` button opens the payment screen,
        // which shows the 72.00 due.
        Activity orders = menu(clerk, "收银订单");
        waitFor(() -> JobRun.row(orders.getWindow().getDecorView(), "王记烟酒店") != null);
        tapRow(orders, "王记烟酒店", R.id.order_pay);
        Activity pay = next();
        waitFor(() -> shown(pay).contains("现金"));
        assertTrue(shown(pay).contains("72.00"));

        // collected in cash: 收款明细 adds it to today's collections (the seed's cash order O4002 stood there alone)
        tapRow(pay, "现金", R.id.item_layout);
        // Picking 现金 raises an alert dialog. Its 确定 confirms the cash payment and closes the pay
        // screen.
        JobRun.withText(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(pay::isFinishing);
        Activity collections = menu(clerk, "收款明细");
        waitFor(() -> shown(collections).contains("O4001"));
        // 176.00 for two orders means the new 72.00 was added to the 104.00 of the seed's O4002.
        assertTrue(shown(collections).contains("当日订单数量:2个\n金额:176.00"));
        // The O4001 row itself must carry 现金, not just some other part of the screen.
        assertTrue(texts(JobRun.row(collections.getWindow().getDecorView(), "O4001")).contains("现金"));
        // its detail: paid, in cash
        StartRun.touch(JobRun.withText(collections.getWindow().getDecorView(), "O4001"));
        Activity detail = next();
        // The detail loads asynchronously, so the wait is on `pay_status` reading 已付款. `pay_mode`
        // is checked after that.
        waitFor(() -> "已付款".equals(((android.widget.TextView) detail.findViewById(R.id.pay_status)).getText().toString()));
        assertEquals("现金", ((android.widget.TextView) detail.findViewById(R.id.pay_mode)).getText().toString());
        // its footer counts the pieces of its lines
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.fragment_order_detail_listview_footer_zcp_num)).getText().toString());
        // a year back, a day without collections: 暂无数据 where the rows begin
        StartRun.touch(collections.findViewById(R.id.tv_date_select));
        // Opens the date wheel and turns wheel 0 one row back. The view the call returns is
        // clicked to confirm the date.
        JobRun.turnWheel(collections, 0, -1).performClick();
        waitFor(() -> collections.findViewById(R.id.tv_no_data).isShown());
        JobRun.atListTop(collections.findViewById(R.id.tv_no_data), collections.findViewById(R.id.smrt_refresh));

        // 收银订单's search, sent by the keyboard's action key: the orders of that customer only
        EditText search = orders.findViewById(R.id.et_cus_group_search);
        search.setText("福满多");
        // Masking the IME options with `IME_MASK_ACTION` gives the keyboard's action id. Passing
        // that to `onEditorAction` imitates pressing the action key rather than just typing.
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        // The filter is done once 王记烟酒店's row is gone. 福满多超市 must then still be listed.
        waitFor(() -> JobRun.row(orders.getWindow().getDecorView(), "王记烟酒店") == null);
        assertTrue(shown(orders).contains("福满多超市"));
    }

    /** 订单管理 → 王记烟酒店: its goods screen, once its first calls have answered. */
    static Activity customerGoods(Activity clerk) throws Exception {
        Activity orders = menu(clerk, "订单管理");
        // Waits for the seed order NOO4001 so the list has loaded before the action bar's right
        // text opens the customer picker.
        waitFor(() -> shown(orders).contains("NOO4001"));
        orders.findViewById(R.id.action_bar_rigth_text).performClick();
        Activity customers = next();
        tapRow(customers, "王记烟酒店", 0);
        Activity goods = next();
        // the cart's count is asked with the goods; its answer, come after a +, would hide the +'s count
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil.getRetrfitInstance(goods).callFactory()).dispatcher();
        // The goods screen is ready only when its row has appeared and no call is running or
        // queued. `idle(0)` then runs the work already posted to the main looper, so a late
        // cart-count answer cannot overwrite a count set by a later tap.
        waitFor(() -> JobRun.row(goods.getWindow().getDecorView(), "可口可乐 330ml*24") != null && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        StartRun.idle(0);
        return goods;
    }

    /** 订单管理: an order placed for a customer from its cart shows in the list and its detail, and a cancel moves it. */
    @Test
    public void clerkPlacesAnOrderForACustomerAndCancelsIt() throws Exception {
        Activity clerk = clerkMain();
        Activity goods = customerGoods(clerk);
        // + on the row adds one piece, and the bar reads 共1件.
        tapRow(goods, "可口可乐 330ml*24", R.id.list_item_product_sp_jia);
        waitFor(() -> shown(goods).contains("共1件"));
        // − at a count of 1 is refused with the toast 请最少购买1件, so the count stays 1.
        JobRun.row(goods.getWindow().getDecorView(), "可口可乐 330ml*24").findViewById(R.id.list_item_product_sp_jian).performClick();
        assertEquals("请最少购买1件", ShadowToast.getTextOfLatestToast());
        // The first submit only opens the cart panel, whose list then holds one entry. The second
        // submit opens the order fill screen.
        goods.findViewById(R.id.selected_product_submit).performClick();
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) goods.findViewById(R.id.selected_product_list)).getAdapter().getItemCount() == 1);
        goods.findViewById(R.id.selected_product_submit).performClick();
        Activity fill = next();
        // The fill screen shows each line as price x count = total, here one case at 48.00.
        waitFor(() -> shown(fill).contains("¥48.00x1=¥48.00"));
        fill.findViewById(R.id.btn_order_sub).performClick();
        waitFor(fill::isFinishing);

        Activity placed = menu(clerk, "订单管理");
        // The placed order appears as NOCO1 with status 待接单. Tapping the row itself, with child id
        // 0, opens its detail with the goods and the delivery address.
        waitFor(() -> shown(placed).contains("订单号：NOCO1"));
        assertTrue(texts(JobRun.row(placed.getWindow().getDecorView(), "订单号：NOCO1")).contains("待接单"));
        tapRow(placed, "订单号：NOCO1", 0);
        Activity detail = next();
        waitFor(() -> shown(detail).contains("可口可乐 330ml*24"));
        assertTrue(shown(detail).contains("收货地址：和平路12号"));
        // The cancel button on the same row changes that row's status to 已取消 in the list, without
        // reopening it.
        tapRow(placed, "订单号：NOCO1", R.id.qx_order);
        waitFor(() -> texts(JobRun.row(placed.getWindow().getDecorView(), "订单号：NOCO1")).contains("已取消"));
    }

    /** A good added after the cart panel was opened is settled with the others when submitted. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void submitSettlesTheCartAsItIsThen() throws Exception {
        Activity goods = customerGoods(clerkMain());
        tapRow(goods, "可口可乐 330ml*24", R.id.list_item_product_sp_jia);
        waitFor(() -> shown(goods).contains("共1件"));
        // Opens the cart panel while it holds only the cola. 雪碧 is added with the panel open.
        StartRun.touch(goods.findViewById(R.id.selected_product_num_click_layout));
        waitFor(() -> JobRun.row(goods.findViewById(R.id.selected_product_list), "可口可乐 330ml*24") != null);
        tapRow(goods, "雪碧 500ml*24", R.id.list_item_product_sp_jia);
        waitFor(() -> shown(goods).contains("共2件"));
        goods.findViewById(R.id.selected_product_submit).performClick();
        Activity fill = next();
        // The fill screen lists both goods, 52.00 for 雪碧 and 48.00 for the cola. So the submit
        // reads the cart as it stands at submit time, not as it was when the panel opened.
        waitFor(() -> shown(fill).contains("¥52.00x1=¥52.00"));
        assertTrue(shown(fill).contains("¥48.00x1=¥48.00"));
    }

    /** A count typed over a good's count: the bar's 共N件 counts what the cart then holds. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTypedCountLeavesTheBarAtTheCartsCount() throws Exception {
        Activity goods = customerGoods(clerkMain());
        tapRow(goods, "可口可乐 330ml*24", R.id.list_item_product_sp_jia);
        waitFor(() -> shown(goods).contains("共1件"));
        // Touching the count field opens an alert dialog with an `EditText`. Typing 3 and pressing
        // its positive button sets the count directly.
        StartRun.touch(JobRun.row(goods.getWindow().getDecorView(), "可口可乐 330ml*24").findViewById(R.id.list_item_product_sp_num));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("3");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The newline on each side makes 3 match only as a whole text. A count such as 13 or 30
        // would not pass.
        waitFor(() -> texts(JobRun.row(goods.getWindow().getDecorView(), "可口可乐 330ml*24")).contains("\n3\n"));
        StartRun.touch(goods.findViewById(R.id.selected_product_num_click_layout));
        android.view.View cart = goods.findViewById(R.id.selected_product_list);
        // The cart panel's row must show 3 as well. The bar then reads 共3件, not 共1件 plus one more.
        waitFor(() -> JobRun.row(cart, "可口可乐 330ml*24") != null && texts(JobRun.row(cart, "可口可乐 330ml*24")).contains("\n3\n"));
        assertTrue(shown(goods).contains("共3件"));
    }

    /** 消费者订单: the clerk's list holds the consumer orders it delivers; it starts one's delivery. */
    @Test
    public void clerkStartsDeliveringItsConsumerOrder() throws Exception {
        // 消费者订单 opens a tabbed screen whose rows live in a `KlhOrderListFragment`. `rowIn` finds
        // the row by its address.
        FragmentActivity tabs = (FragmentActivity) menu(clerkMain(), "消费者订单");
        waitFor(() -> OrderTabTest.rowIn(tabs, "KlhOrderListFragment", "和平路20号") != null);
        assertTrue(shown(tabs).contains("配送员：理货员小王"));
        // The row's status button starts delivery, which the toast 操作成功 reports. The 配送中 tab then
        // lists the same order with status 配送中.
        OrderTabTest.rowIn(tabs, "KlhOrderListFragment", "和平路20号").findViewById(R.id.order_status_btn).performClick();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        tabs.findViewById(R.id.klh_in_delivery).performClick();
        waitFor(() -> OrderTabTest.rowIn(tabs, "KlhOrderListFragment", "和平路20号") != null
                && texts(OrderTabTest.rowIn(tabs, "KlhOrderListFragment", "和平路20号")).contains("配送中"));
        // the count shown (配送中's) stands under its own tab
        waitFor(() -> tabs.findViewById(R.id.news_num2).isShown());
        // The badge with the 配送中 count must be centred on the 配送中 tab to within 2 pixels.
        assertEquals(OrderTabTest.centre(tabs.findViewById(R.id.klh_in_delivery)), OrderTabTest.centre(tabs.findViewById(R.id.news_num2)), 2);
    }

    /** At 360×640, a finger on an entry's name in the clerk's menu opens the entry. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aTouchOnAClerkMenuEntryOpensIt() throws Exception {
        Activity clerk = clerkMain();
        // Uses a touch on the entry's text, not a click on the row, so the test covers the touch
        // actually reaching the row at this screen size.
        StartRun.touch(JobRun.withText(clerk.findViewById(R.id.lv_clerk_menu), "收银订单"));
        assertEquals("MiniClerkCashInOrderActivity", next().getClass().getSimpleName());
    }

    /**
     * Follows an open-account application from 新增客户's query list through its steps, its detail and
     * an edit. After the edit is saved, the application's steps show 修改开户资料.
     */
    @Test
    public void clerkFollowsTheStepsOfAnOpenRegisterApplication() throws Exception {
        Activity add = menu(clerkMain(), "新增客户");
        add.findViewById(R.id.customer_query_text).performClick();
        Activity applies = next();
        waitFor(() -> shown(applies).contains("好邻居便利店"));
        // The row for 好邻居便利店 must show 审核中. Tapping it opens the approval steps with their remarks
        // and approvers.
        assertTrue(texts(JobRun.row(applies.getWindow().getDecorView(), "好邻居便利店")).contains("审核中"));
        tapRow(applies, "好邻居便利店", 0);
        Activity steps = next();
        waitFor(() -> shown(steps).contains("资料齐全，转主管审批"));
        assertTrue(shown(steps).contains("主管审批  周主管"));

        // The footer's detail button opens the application's data, customer number and photos. The
        // test waits until the door image holds a bitmap.
        steps.findViewById(R.id.activity_my_aggrement_footer_detail).performClick();
        Activity detail = next();
        waitFor(() -> shown(detail).contains("孙店长"));
        assertTrue(shown(detail).contains("C2003"));
        // its photos as the stand-in serves them (the image loader draws each)
        waitFor(() -> ((android.widget.ImageView) detail.findViewById(R.id.image_door)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        StartRun.idle(1000); // the screen's guard drops a tap within a second of the one before
        // The footer's edit button opens the form with the saved values. The address field must
        // read 和平路30号.
        steps.findViewById(R.id.activity_my_aggrement_footer_edit).performClick();
        Activity edit = next();
        waitFor(() -> shown(edit).contains("每周一次"));
        assertEquals("和平路30号", ((EditText) edit.findViewById(R.id.tv_user_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_link_man)).setText("孙经理");
        edit.findViewById(R.id.tab_user_add_customer_applicant_submit).performClick();
        waitFor(edit::isFinishing);
        // Submitting the edit closes both the form and the steps screen behind it. Reopening the
        // application from the list shows the new step.
        assertTrue(steps.isFinishing());
        tapRow(applies, "好邻居便利店", 0);
        Activity changed = next();
        waitFor(() -> shown(changed).contains("修改开户资料"));
    }

    /** 编辑 of an application saved untouched keeps its 客户性质 and 客户状态 (seed: 流通, 装修中). */
    @Test
    public void editedApplicationKeepsItsNatureAndStatus() throws Exception {
        Activity add = menu(clerkMain(), "新增客户");
        add.findViewById(R.id.customer_query_text).performClick();
        Activity applies = next();
        waitFor(() -> shown(applies).contains("好邻居便利店"));
        tapRow(applies, "好邻居便利店", 0);
        Activity steps = next();
        waitFor(() -> shown(steps).contains("资料齐全，转主管审批"));
        StartRun.idle(1000); // the screen's guard drops a tap within a second of the one before
        steps.findViewById(R.id.activity_my_aggrement_footer_edit).performClick();
        Activity edit = next();
        waitFor(() -> shown(edit).contains("每周一次"));
        // The form must show the saved nature and status before anything is changed. It is then
        // submitted untouched.
        assertEquals("流通", ((TextView) edit.findViewById(R.id.tv_customer_nature)).getText().toString());
        assertEquals("装修中", ((TextView) edit.findViewById(R.id.tv_customer_status)).getText().toString());
        edit.findViewById(R.id.tab_user_add_customer_applicant_submit).performClick();
        waitFor(edit::isFinishing);
        // Reads the first saved application of the clerk directly from the backend's store. The
        // nature and status fields must still hold the codes "02" and "2" after the untouched
        // save.
        com.google.gson.JsonObject saved = ShopRun.store().object("clerk").getAsJsonArray("applies").get(0).getAsJsonObject();
        assertEquals("02", backend.Store.text(saved, "zzcustxz"));
        assertEquals("2", backend.Store.text(saved, "zzcusstat"));
    }

    /** 新增DSO客户: its region from the form's tree, refused by the app without the shop photo, then waits in review in 查询. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void clerkAddsADsoCustomerThatWaitsInReview() throws Exception {
        Activity add = menu(clerkMain(), "新增客户");
        // 新增DSO客户's form loads a new customer number, C2004, before it is filled.
        add.findViewById(R.id.new_SCO_text).performClick();
        Activity form = next();
        waitFor(() -> shown(form).contains("C2004"));
        // Opens the province, city and area pickers in turn and confirms each on its default
        // choice with 确定. The area text then reads 东城区/东华门街道.
        for (int picker : new int[]{R.id.tv_user_province, R.id.tv_user_city, R.id.tv_user_area}) {
            StartRun.touch(form.findViewById(picker));
            JobRun.withText(form.getWindow().getDecorView(), "确定").performClick();
            StartRun.idle(1000);
        }
        assertTrue(shown(form).contains("东城区/东华门街道"));
        int[] fields = {R.id.tv_customer_name, R.id.et_link_man, R.id.et_link_phone, R.id.et_ps_address};
        String[] values = {"新华便利店", "钱店长", "13900000066", "东城区东华门大街6号"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // With every text field filled but no shop photo, submit is refused with the toast 请拍摄证照.
        StartRun.touch(form.findViewById(R.id.tab_user_add_customer_applicant_submit));
        assertEquals("请拍摄证照", ShadowToast.getTextOfLatestToast());
        // Writes a 64×48 JPEG at quality 90 to a temp file, to be handed back as the picked photo.
        File photo = File.createTempFile("door", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.findViewById(R.id.iv_shop_front_pic).performClick();
        // Chooses the popup's `btn_no` option. The test then answers the activity started for a
        // result with `RESULT_OK` and the photo's file URI.
        shadowOf(StartRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_no).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The delete icon appears once the photo is attached. The second submit is then accepted
        // and the form closes.
        waitFor(() -> form.findViewById(R.id.iv_shop_front_pic_delete).getVisibility() == View.VISIBLE);
        StartRun.touch(form.findViewById(R.id.tab_user_add_customer_applicant_submit));
        waitFor(form::isFinishing);

        add.findViewById(R.id.customer_query_text).performClick();
        Activity applies = next();
        // The new application is listed in 查询, and its steps show 提交开户申请 with 审核中.
        tapRow(applies, "新华便利店", 0);
        Activity steps = next();
        waitFor(() -> shown(steps).contains("提交开户申请"));
        assertTrue(shown(steps).contains("审核中"));
    }

    /** A new customer, its region from the picker and its four photos from the album, waits in review in 查询. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void clerkRegistersANewCustomerThatWaitsInReview() throws Exception {
        // Grants the storage and phone-state permissions the registration form's photo picking
        // works with.
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity add = menu(clerkMain(), "新增客户");
        StartRun.touch(JobRun.withText(add.getWindow().getDecorView(), "新客户注册"));
        Activity register = next();
        ((EditText) register.findViewById(R.id.et_register_phone)).setText("13900000088");
        ((EditText) register.findViewById(R.id.et_register_pwd)).setText("new123456");
        ((EditText) register.findViewById(R.id.et_register_pwd_again)).setText("new123456");
        // The phone number, password and a matching repeat lead on to the registration form.
        register.findViewById(R.id.btn_register_next).performClick();
        Activity form = next();
        // The form must give the region row a height at 360×640, since the next line clicks that
        // row.
        assertTrue("the region row has its height (the form scrolls)", form.findViewById(R.id.tv_erea_select).getHeight() > 0);
        form.findViewById(R.id.tv_erea_select).performClick();
        // The region picker opens on the click. A short idle lets it draw before its wheels are
        // turned.
        StartRun.idle(100);
        for (int i = 0; i < 3; i++) { // each wheel a row on: 广东省, 深圳市, 福田区
            JobRun.turnWheel(form, i, 1);
        }
        JobRun.withText(form.getWindow().getDecorView(), "确定").performClick();
        // After 确定, the three picks are joined with commas into the region text.
        assertTrue(shown(form).contains("广东省,深圳市,福田区"));
        int[] fields = {R.id.et_real_name, R.id.et_id_card_no, R.id.et_shop_name, R.id.et_shop_address, R.id.et_social_credit_no};
        String[] values = {"赵新", "110101199001011234", "新开便利店", "福田区福华路88号", "91110101MA00000000"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        // One 64×48 JPEG file serves as all four photos.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // For each of the four photo slots, tapping it opens a popup list, and the test picks
        // 选择相册照片. It then answers the album request with the photo's file URI.
        for (int id : new int[]{R.id.iv_id_card_front, R.id.iv_id_card_back, R.id.iv_shop_front_pic, R.id.iv_yingyezhizhao_pic}) {
            Thread.sleep(600); // the screen's guard drops a tap within 500 ms of the one before
            form.findViewById(id).performClick();
            StartRun.idle(0);
            BillsRun.tapItem(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_choices), "选择相册照片");
            Intent album = shadowOf(form).getNextStartedActivityForResult().intent;
            shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // Waits out the same 500 ms guard before submitting. The first submit is refused because
        // the agreement checkbox is unticked.
        Thread.sleep(600);
        form.findViewById(R.id.tv_login_submit).performClick();
        assertEquals("请先阅读协议并同意", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb_zhongduan_agree)).setChecked(true);
        Thread.sleep(600);
        form.findViewById(R.id.tv_login_submit).performClick();
        // The submit is treated as done once the progress overlay is no longer visible.
        waitFor(() -> form.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE);

        add.findViewById(R.id.customer_query_text).performClick();
        Activity applies = next();
        waitFor(() -> shown(applies).contains("新开便利店"));
        assertTrue(texts(JobRun.row(applies.getWindow().getDecorView(), "新开便利店")).contains("审核中"));
        // the application keeps what was entered: its contact, address and photos in 详情, its region in 编辑
        tapRow(applies, "新开便利店", 0);
        Activity steps = next();
        waitFor(() -> shown(steps).contains("提交开户申请"));
        steps.findViewById(R.id.activity_my_aggrement_footer_detail).performClick();
        Activity detail = next();
        waitFor(() -> shown(detail).contains("赵新"));
        assertEquals("福田区福华路88号", ((TextView) detail.findViewById(R.id.tv_user_address)).getText().toString());
        for (int id : new int[]{R.id.image_id_front, R.id.image_id_back, R.id.image_door, R.id.image_view}) {
            waitFor(() -> ((android.widget.ImageView) detail.findViewById(id)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        }
        StartRun.idle(1000); // the screen's guard drops a tap within a second of the one before
        steps.findViewById(R.id.activity_my_aggrement_footer_edit).performClick();
        Activity edit = next();
        waitFor(() -> shown(edit).contains("赵新"));
        // The edit form fills its visit interval from an option list that arrives separately.
        // Waiting for it makes the region fields stable before they are read.
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_visit_interval)).length() > 0); // the option list came
        assertEquals("广东省", ((TextView) edit.findViewById(R.id.tv_user_province)).getText().toString());
        assertEquals("深圳市", ((TextView) edit.findViewById(R.id.tv_user_city)).getText().toString());
        // The area field holds the district followed by a slash. The street part is empty because
        // this registration's picker chose no street.
        assertEquals("福田区/", ((TextView) edit.findViewById(R.id.tv_user_area)).getText().toString());
        StartRun.idle(1000); // the guard's second ends (it is shared: a test after this one taps 详情 again)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void pointsMallExchangesWithinTheClerksPointsOnly() throws Exception {
        // The mall lists goods, and the clerk's balance starts at 120 points.
        Activity mall = menu(clerkMain(), "积分商城");
        waitFor(() -> shown(mall).contains("保温野餐袋"));
        assertTrue(shown(mall).contains("我的积分数：120"));
        // no exchange yet (seed): 查看兑换订单 shows 暂无数据 where the rows begin, under the tabs
        StartRun.touch(mall.findViewById(R.id.tv_check_intergral_exchange_order));
        Activity none = next();
        waitFor(() -> none.findViewById(R.id.tv_no_data).isShown());
        JobRun.atListTop(none.findViewById(R.id.tv_no_data), none.findViewById(R.id.refreshLayout));
        none.finish();

        // The picnic bag costs 300 points, more than the 120 held. Submitting its exchange ends in
        // the toast 积分不足，无法兑换.
        tapRow(mall, "保温野餐袋", 0);
        Activity detail = next();
        waitFor(() -> shown(detail).contains("积分300"));
        detail.findViewById(R.id.tv_intergral_exchange_action).performClick();
        Activity confirm = next();
        waitFor(() -> shown(confirm).contains("王小二"));
        confirm.findViewById(R.id.tv_intergral_exchange_order_submit).performClick();
        waitFor(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(mall, "定制玻璃杯", 0);
        Activity cup = next();
        waitFor(() -> shown(cup).contains("积分100"));
        cup.findViewById(R.id.tv_intergral_exchange_action).performClick();
        Activity confirmCup = next();
        waitFor(() -> shown(confirmCup).contains("王小二"));
        // The count on the confirm page starts at 1. + raises it to 2 and − brings it back to 1
        // before submitting.
        TextView count = confirmCup.findViewById(R.id.activity_product_detail_num);
        assertEquals("1", count.getText().toString());
        StartRun.touch(confirmCup.findViewById(R.id.activity_product_detail_num_jia));
        assertEquals("2", count.getText().toString());
        StartRun.touch(confirmCup.findViewById(R.id.activity_product_detail_num_jian));
        assertEquals("1", count.getText().toString());
        confirmCup.findViewById(R.id.tv_intergral_exchange_order_submit).performClick();
        // Exchanging one cup at 100 points leaves 120 − 100 = 20. The mall shows this once it is
        // resumed.
        assertEquals("IntergralExchangeOrderConfirmSuccessPage", next().getClass().getSimpleName());
        backTo(mall);
        waitFor(() -> shown(mall).contains("我的积分数：20"));
        // The points row opens the points log, whose 兑换定制玻璃杯 entry shows −100.
        StartRun.touch(mall.findViewById(R.id.tv_intergral_amount)); // the row of the points opens their log
        Activity log = next();
        waitFor(() -> JobRun.row(log.getWindow().getDecorView(), "兑换定制玻璃杯") != null);
        // Prefixing a newline lets −100 match as a whole text even when it is the row's first
        // text.
        assertTrue(("\n" + texts(JobRun.row(log.getWindow().getDecorView(), "兑换定制玻璃杯"))).contains("\n-100\n"));

        // The order is 待发货. Its action button and the dialog's 确认 close the order screen, after
        // which the balance is back at 120, so the 100 points are returned.
        mall.findViewById(R.id.tv_check_intergral_exchange_order).performClick();
        Activity orders = next();
        tapRow(orders, "定制玻璃杯", 0);
        Activity order = next();
        waitFor(() -> shown(order).contains("待发货"));
        order.findViewById(R.id.tv_intergral_ex_order_action).performClick();
        JobRun.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        waitFor(order::isFinishing);
        backTo(mall);
        waitFor(() -> shown(mall).contains("我的积分数：120"));
    }

    /** 定制玻璃杯 of the mall taken to its exchange: the confirm page with the clerk's address (王小二). */
    private static Activity exchangeOfTheCup(Activity mall) throws Exception {
        // Opens the cup's page, waits for its 积分100 price, then opens the exchange confirm page.
        // The wait is on the clerk's default address.
        tapRow(mall, "定制玻璃杯", 0);
        Activity cup = next();
        waitFor(() -> shown(cup).contains("积分100"));
        cup.findViewById(R.id.tv_intergral_exchange_action).performClick();
        Activity confirm = next();
        waitFor(() -> shown(confirm).contains("王小二"));
        return confirm;
    }

    /** 添加新地址 with name, mobile and street typed before the area is picked: the picked area lets a finger submit it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void addressTypedBeforeItsAreaIsSubmittedByATap() throws Exception {
        Activity mall = menu(clerkMain(), "积分商城");
        Activity confirm = exchangeOfTheCup(mall);
        // The address list shows the seed address, and the action bar's right text opens the
        // new-address form.
        confirm.findViewById(R.id.tv_add_exchange_order_deliver_addr).performClick();
        Activity addrs = next();
        waitFor(() -> shown(addrs).contains("王小二"));
        addrs.findViewById(R.id.action_bar_rigth_text).performClick();
        Activity add = next();
        ((EditText) add.findViewById(R.id.et_delivery_reciever_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_delivery_reciever_phone)).setText("13900000077");
        ((EditText) add.findViewById(R.id.et_delivery_reciever_location_detail)).setText("东华门大街6号");
        // The area is picked only after name, phone and street are typed. A touch on submit must
        // still be accepted and close the form, and the new address joins the list.
        add.findViewById(R.id.tv_delivery_reciever_location_area).performClick();
        JobRun.withText(add.getWindow().getDecorView(), "确定").performClick();
        StartRun.touch(add.findViewById(R.id.tv_submit));
        waitFor(add::isFinishing);
        waitFor(() -> shown(addrs).contains("李四"));
    }

    /** 我的收货地址: the seed's address deleted, one added (a short mobile refused by the app) and changed, then the exchange's. */
    @Test
    public void clerkAddsADeliveryAddressAndExchangesToIt() throws Exception {
        Activity mall = menu(clerkMain(), "积分商城");
        Activity confirm = exchangeOfTheCup(mall);
        confirm.findViewById(R.id.tv_add_exchange_order_deliver_addr).performClick();
        Activity addrs = next();
        // the list pulls itself once on opening; a refresh asked for while that pull runs is dropped
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = addrs.findViewById(R.id.smt_refresh_container);
        StartRun.idle(1000);
        waitFor(() -> pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        tapRow(addrs, "王小二", R.id.tv_addr_edit);
        // The seed address's edit screen offers delete in its action bar. Confirming the dialog
        // leaves the list empty, which shows the no-data hint.
        next().findViewById(R.id.action_bar_rigth_text).performClick();
        JobRun.withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> addrs.findViewById(R.id.no_data_hint_layout).getVisibility() == View.VISIBLE);

        addrs.findViewById(R.id.action_bar_rigth_text).performClick();
        Activity add = next();
        ((EditText) add.findViewById(R.id.et_delivery_reciever_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_delivery_reciever_phone)).setText("1390000");
        add.findViewById(R.id.tv_delivery_reciever_location_area).performClick();
        JobRun.withText(add.getWindow().getDecorView(), "确定").performClick();
        ((EditText) add.findViewById(R.id.et_delivery_reciever_location_detail)).setText("东华门大街6号");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请正确填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_delivery_reciever_phone)).setText("13900000077");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        // Editing the new address changes its street to 东华门大街8号, and the list shows the change.
        tapRow(addrs, "李四", R.id.tv_addr_edit);
        Activity edit = next();
        ((EditText) edit.findViewById(R.id.et_delivery_reciever_location_detail)).setText("东华门大街8号");
        edit.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> shown(addrs).contains("东华门大街8号"));
        ListView list = addrs.findViewById(R.id.lv_delivery_addr);
        // Clicking the address in the list picks it for the confirm page, which shows the new
        // street right away.
        list.performItemClick(JobRun.row(list, "李四"), 0, 0);
        assertTrue(shown(confirm).contains("东华门大街8号"));
        confirm.findViewById(R.id.tv_intergral_exchange_order_submit).performClick();
        assertEquals("IntergralExchangeOrderConfirmSuccessPage", next().getClass().getSimpleName());

        // The placed exchange order's detail carries the picked receiver and mobile.
        mall.findViewById(R.id.tv_check_intergral_exchange_order).performClick();
        Activity orders = next();
        tapRow(orders, "定制玻璃杯", 0);
        Activity order = next();
        waitFor(() -> shown(order).contains("李四  13900000077"));
    }

    @Test
    public void clerkAppliesToPutADeviceInAndSeesItWaiting() throws Exception {
        // 设备管理 lists device applications. Its action bar's right text opens a choice between 设备投放
        // and 设备回收.
        Activity devices = menu(clerkMain(), "设备管理");
        waitFor(() -> shown(devices).contains("福满多超市"));
        devices.findViewById(R.id.action_bar_rigth_text).performClick();
        Activity type = next();
        JobRun.withText(type.getWindow().getDecorView(), "设备投放").performClick();
        Activity customers = next();
        tapRow(customers, "王记烟酒店", 0);
        Activity apply = next();
        assertEquals("ClerkPutInDeviceActivity", apply.getClass().getSimpleName());
        assertEquals("身份证反面", apply.findViewById(R.id.iv_id_card_back).getContentDescription());
        // the form says what its choice asks and what its picker picks, and takes a typed remark
        assertTrue(shown(apply).contains("是否收费\n否\n是"));
        assertEquals("请选择设备大类", ((TextView) apply.findViewById(R.id.tab_user_add_customer_applicant_customer_province)).getHint().toString());
        ((EditText) apply.findViewById(R.id.tab_user_add_customer_applicant_bf_bz)).setText("新店铺货");

        // Submitting before a device class is picked is refused with the toast 请先选择设备大类.
        apply.findViewById(R.id.tab_user_add_customer_applicant_submit).performClick();
        assertEquals("请先选择设备大类", ShadowToast.getTextOfLatestToast());

        // The picker tap is repeated inside the waited condition until a 确定 appears. This lets the
        // tap land once the picker can open.
        waitFor(() -> {
            apply.findViewById(R.id.tab_user_add_customer_applicant_customer_province).performClick();
            return JobRun.withText(apply.getWindow().getDecorView(), "确定") != null;
        });
        JobRun.withText(apply.getWindow().getDecorView(), "确定").performClick();
        assertTrue(shown(apply).contains("冰柜"));
        // The capacity row opens its own screen, where 500升 is picked and confirmed with
        // `rl_sure_btn`.
        apply.findViewById(R.id.tv_capacity).performClick();
        Activity capacity = next();
        tapRow(capacity, "500升", 0);
        capacity.findViewById(R.id.rl_sure_btn).performClick();
        assertTrue(shown(apply).contains("500升"));
        apply.findViewById(R.id.tab_user_add_customer_applicant_submit).performClick();
        waitFor(apply::isFinishing);

        // After the form closes, the device list is resumed. Its 王记烟酒店 row then shows the new
        // application as 审批中 and of kind 投放.
        backTo(devices);
        waitFor(() -> {
            View r = JobRun.row(devices.getWindow().getDecorView(), "王记烟酒店");
            return r != null && texts(r).contains("审批中");
        });
        assertTrue(texts(JobRun.row(devices.getWindow().getDecorView(), "王记烟酒店")).contains("投放"));

        // 设备回收 lists customers with a device. The take-back form waits for its loading overlay to
        // go before its class picker is used.
        devices.findViewById(R.id.action_bar_rigth_text).performClick();
        Activity typeBack = next();
        JobRun.withText(typeBack.getWindow().getDecorView(), "设备回收").performClick();
        Activity withDevice = next();
        tapRow(withDevice, "王记烟酒店", 0);
        Activity back = next();
        waitFor(() -> back.findViewById(R.id.progress_container).getVisibility() != View.VISIBLE);
        waitFor(() -> {
            back.findViewById(R.id.tab_user_add_customer_applicant_customer_province).performClick();
            return JobRun.withText(back.getWindow().getDecorView(), "确定") != null;
        });
        JobRun.withText(back.getWindow().getDecorView(), "确定").performClick();
        // After the class is picked, the form shows 300 and 冰柜, and asks whether the device is
        // intact, offering 否 and 是.
        waitFor(() -> shown(back).contains("300"));
        assertTrue(shown(back).contains("冰柜"));
        assertTrue(shown(back).contains("设备是否完好\n否\n是"));
    }

    /** The seed's refused take-back of the 冰柜 at 王记烟酒店, reported intact: its detail says so. */
    @Test
    public void bossSeesATakenBackDeviceReportedIntact() throws Exception {
        // Opens the boss's 设备管理 from the main screen's menu. The seed's take-back at 王记烟酒店 opens
        // `BossRecoveryDeviceActivity`.
        JobRun.openMenu(JobRun.main(), "设备管理");
        Activity list = next();
        tapRow(list, "王记烟酒店", 0);
        Activity detail = next();
        assertEquals("BossRecoveryDeviceActivity", detail.getClass().getSimpleName());
        waitFor(() -> shown(detail).contains("店铺装修暂停营业"));
        // The refusal reason is shown, and the intact field reads 是.
        assertEquals("是", ((TextView) detail.findViewById(R.id.tv_device_is_good)).getText().toString());
    }

    @Test
    public void bossPassesADeviceApplicationOnce() throws Exception {
        // The boss opens 福满多超市's put-in application, which shows a 400升单门 device.
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "设备管理");
        Activity list = next();
        waitFor(() -> shown(list).contains("福满多超市"));
        tapRow(list, "福满多超市", 0);
        Activity detail = next();
        assertEquals("BossPutInDeviceActivity", detail.getClass().getSimpleName());
        waitFor(() -> shown(detail).contains("400升单门"));

        // Failing the application without a reason is refused with 请输入不合格原因. Passing it closes the
        // detail.
        detail.findViewById(R.id.tv_recovery_failed).performClick();
        assertEquals("请输入不合格原因", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_recovery_adopt).performClick();
        waitFor(detail::isFinishing);

        // Reopening the list shows the application as 审批通过.
        JobRun.openMenu(main, "设备管理");
        Activity again = next();
        waitFor(() -> {
            View r = JobRun.row(again.getWindow().getDecorView(), "福满多超市");
            return r != null && texts(r).contains("审批通过");
        });
    }
}
