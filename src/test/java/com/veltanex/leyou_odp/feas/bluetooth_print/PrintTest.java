/*
 * Tests the Bluetooth print flow from the order lists down to the bytes a printer receives, using
 * a Robolectric shadow of BluetoothDevice whose sockets write into a pipe the test can read. The
 * screens under test only queue BtService intents. printed() runs each queued job synchronously on
 * the test thread and decodes what reached the pipe as GBK text, so receipt content can be matched
 * with regular expressions. Before each test the Bluetooth permissions are granted, the default
 * adapter reports enabled and StartRun.seed() restores the server data, because one test moves an
 * order to another tab.
 */
package com.veltanex.leyou_odp.feas.bluetooth_print;

import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_odp.feas.OrderTabTest;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.StartRun;
import com.veltanex.leyou_odp.feas.activity.SearchBluetoothActivity;
import com.veltanex.leyou_odp.feas.response.OrderBatchPrintRespEntity;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.base.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/** Orders chosen in OrderPrintActivity (the 收单 tab's print icon), printed from the print screen on the Bluetooth printer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintTest.Printer.class)
public class PrintTest {

    /** The printer: each connection gets its own socket; what the app writes to it arrives in received. */
    @Implements(BluetoothDevice.class)
    public static class Printer extends ShadowBluetoothDevice {
        /**
         * Static and replaced on every new socket, so it only ever holds the pipe of the latest
         * connection. A job's output must be read before the next job connects.
         */
        public static PipedInputStream received;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            // Builds a socket without opening any connection; only its shadow's output stream is
            // replaced.
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            // A job's output must fit in this 65536-byte buffer, because the pipe is read only
            // after the job has finished writing.
            received = new PipedInputStream(1 << 16);
            ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream(received));
            return socket;
        }
    }

    /**
     * The application whose shadow records granted permissions and started activities and
     * services, and which AppInfo stores the printer in.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Lets the screens find an enabled adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Each test starts from the stand-in's seed (one of them moves the shop's orders). */
    @Before
    public void seed() throws Exception {
        StartRun.seed();
    }

    /** The print screen as OrderPrintActivity opens it for the chosen orders. */
    private Activity printScreenFor(OrderBatchPrintRespEntity.ResultBean order) {
        // The pageType extra selects batch printing, and data carries a one-order list.
        Intent intent = new Intent(app, PrintActivity.class)
                .putExtra("pageType", "PrintActivity_PAGE_TYPE_BATCH_PRINT")
                .putExtra("data", new ArrayList<>(Arrays.asList(order)));
        // setup() runs create, start and resume, so the screen's views exist when the caller
        // clicks them.
        return Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
    }

    /**
     * Only the number and customer name are set; every other field keeps its default.
     */
    private static OrderBatchPrintRespEntity.ResultBean order() {
        OrderBatchPrintRespEntity.ResultBean order = new OrderBatchPrintRespEntity.ResultBean();
        order.orderNum = "NO1001";
        order.cusName = "张记小卖部";
        return order;
    }

    /** Runs each print job the screen started (one connection each); what the printer received, as text. */
    private String printed() throws Exception {
        StringBuilder text = new StringBuilder();
        // Drains every service intent started since the last call. Any action other than
        // ACTION_PRINT_TEST fails the test.
        for (Intent job = shadowOf(app).getNextStartedService(); job != null; job = shadowOf(app).getNextStartedService()) {
            assertEquals(BtService.ACTION_PRINT_TEST, job.getAction());
            // handleIntent runs the job on the test thread, so all its bytes are already in the
            // pipe when it returns.
            Robolectric.buildIntentService(BtService.class, job).create().handleIntent();
            // available() counts everything buffered, and nothing else reads the pipe, so one read
            // takes the whole job. A job that wrote nothing adds "".
            byte[] bytes = new byte[Printer.received.available()];
            Printer.received.read(bytes);
            text.append(new String(bytes, Charset.forName("GBK")));
        }
        return text.toString();
    }

    /** Taps the row of the print list that shows the text. */
    private static void choose(ListView orders, String text) {
        // getView is called with a null convertView, so each call inflates a fresh row. The click
        // lands on a second fresh view, so the row's handler must act on the adapter's data rather
        // than on the view's state.
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            if (StartRun.texts(orders.getAdapter().getView(i, null, orders)).contains(text)) {
                orders.getAdapter().getView(i, null, orders).performClick();
                return;
            }
        }
        // A missing order fails loudly instead of leaving nothing chosen.
        throw new AssertionError("no order of " + text);
    }

    /** The colour in the middle of a row's first goods picture as the app's image loader shows it; 0 for none. */
    private static int picture(View row) {
        GridView grid = row.findViewById(R.id.product_grid);
        // Only the first goods cell is inspected; a row without cells counts as no picture.
        Drawable d = grid.getChildCount() == 0 ? null : ((ImageView) grid.getChildAt(0).findViewById(R.id.product_img)).getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        // The centre pixel, for example (50, 50) of a 100×100 bitmap. A placeholder that is not a
        // BitmapDrawable gives 0.
        return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The 收单 tab on 配送中, its print icon tapped: the print list. */
    private Activity printListInDelivery(FragmentActivity main) throws Exception {
        View tab = OrderTabTest.fragment(main, "TabOrderListFragment", null).getView();
        tab.findViewById(R.id.tab_in_delivery).performClick();
        // The print icon is tapped only after the list has loaded, and activities started earlier
        // are cleared so next() returns the print list.
        waitFor(() -> OrderTabTest.rowIn(main, "PsAllOrderFragment", "赵家商店") != null);
        shadowOf(app).clearNextStartedActivities();
        tab.findViewById(R.id.iv_order_print).performClick();
        return StartRun.next();
    }

    @Test
    public void ordersInDeliveryPrintedFromTheOrderTabOneAfterAnotherThenTheirDeliveryScript() throws Exception {
        // A stored printer name and address make the print screen start a job instead of asking to
        // connect, as the test without a printer shows.
        AppInfo.setBtPrinter(app, "GP-58", "00:11:22:33:44:55");
        FragmentActivity main = OrderTabTest.mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        Activity list = printListInDelivery(main);
        ListView orders = (ListView) list.findViewById(R.id.lv_orders_print);
        waitFor(() -> orders.getAdapter().getCount() > 1 && StartRun.texts(orders).contains("钱记烟酒"));
        // each row shows its order's goods pictures, as the stand-in serves them (files/goods/G1.png, red)
        waitFor(() -> Color.red(picture(orders.getChildAt(0))) > 150 && Color.green(picture(orders.getChildAt(0))) < 60);
        choose(orders, "赵家商店");
        choose(orders, "钱记烟酒");
        // The label is checked first so that the click below is known to hit the order-receipt
        // button.
        assertEquals("打印订单票据", ((TextView) list.findViewById(R.id.tv_print_order_detail)).getText().toString());
        list.findViewById(R.id.tv_print_order_detail).performClick();
        // next() is the print screen that the button opened.
        StartRun.next().findViewById(R.id.tv_print_start).performClick();
        // Both orders' receipts arrive in one string, since printed() concatenates every job.
        String receipts = printed();
        assertTrue(receipts.contains("订单编号: NOO1004\n") && receipts.contains("订单编号: NOO1005\n"));
        assertTrue(receipts.contains("客户名称: 赵家商店") && receipts.contains("客户名称: 钱记烟酒") && receipts.contains("联系方式: 13700000000\n"));
        // The (?s) flag lets . cross newlines. A line of 48.00 X2 gives 48.00 × 2 = 96.00, which
        // with a 0.00 discount is both the goods total and the total.
        assertTrue(receipts.matches("(?s).*可口可乐 330ml\\*24\n[^\n]* 48\\.00 +X2\n.*商品总计： +￥96\\.00\n.*优惠金额： +￥0\\.00\n[^\n]*总计： +￥96\\.00\n.*"));

        assertEquals("打印配送单", ((TextView) list.findViewById(R.id.tv_print_deliver_script)).getText().toString());
        list.findViewById(R.id.tv_print_deliver_script).performClick();
        StartRun.next().findViewById(R.id.tv_print_start).performClick();
        String script = printed();
        assertTrue(script.contains("客户名称: 赵家商店、钱记烟酒") && script.contains("送货地址: 幸福路05号"));
        // 192.00 is the two orders' 96.00 each, combined on one delivery script.
        assertTrue(script.matches("(?s).*订单状态: 配送中\n.*支付方式: 货到付款\n.*总计： +￥192\\.00\n.*"));
        // Catches unset fields printed as the literal text "null".
        assertFalse(script, script.contains("null"));
        // each order's number and creation time (NOO1005: three days ago), the loading list's head all numbers, the earliest time
        String created = "\n下单时间: " + java.time.LocalDate.now().minusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        // The combined head lists both numbers and comes before the section for NOO1005 alone, and
        // both carry the same creation date.
        assertTrue(script, script.matches("(?s).*订单编号: NOO1004、NOO1005\n[^\n]*" + created + " .*订单编号: NOO1005\n[^\n]*" + created + " .*"));

        // one order's receipt from its detail (赵家商店 → 打印 → 打印): its discount with two decimals
        OrderTabTest.rowIn(main, "PsAllOrderFragment", "赵家商店").findViewById(R.id.pro_layout).performClick();
        Activity detail = StartRun.next();
        // The action-bar text reads 打印 only once the detail has loaded, so clicking earlier could
        // miss the print action.
        waitFor(() -> "打印".contentEquals(((TextView) detail.findViewById(R.id.action_bar_rigth_text)).getText()));
        detail.findViewById(R.id.action_bar_rigth_text).performClick();
        StartRun.next().findViewById(R.id.tv_print_start).performClick();
        // The detail prints one receipt, with the same totals as in the batch.
        assertTrue(printed().matches("(?s).*商品总计： +￥96\\.00\n.*优惠金额： +￥0\\.00\n.*"));
    }

    /** At 360×640: the 待发货 print list opens empty (暂无数据); pulled down after the shop takes an order, it lists that order and the hint goes. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anEmptyPrintListPulledDownListsTheOrderTakenMeanwhile() throws Exception {
        FragmentActivity main = OrderTabTest.mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        View tab = OrderTabTest.fragment(main, "TabOrderListFragment", null).getView();
        // 待发货's one order (王氏超市) sent on its way
        StartRun.touch(tab.findViewById(R.id.tab_wait_fh));
        waitFor(() -> OrderTabTest.rowIn(main, "AllOrderFragment", "王氏超市") != null);
        // Confirming the row's action moves 王氏超市 out of 待发货, leaving that tab empty before the
        // print list opens.
        OrderTabTest.rowIn(main, "AllOrderFragment", "王氏超市").findViewById(R.id.order_sure).performClick();
        OrderTabTest.confirm();
        // Waiting for the row to go ensures the server has answered before the print list is
        // requested.
        waitFor(() -> OrderTabTest.rowIn(main, "AllOrderFragment", "王氏超市") == null);
        shadowOf(app).clearNextStartedActivities();
        StartRun.touch(tab.findViewById(R.id.iv_order_print));
        Activity list = StartRun.next();
        View hint = list.findViewById(R.id.no_data_hint_layout);
        // The hint appears only after the empty answer arrives.
        waitFor(hint::isShown);

        // meanwhile the shop takes 张记小卖部 (its 收单 tab, as on its other phone), and a finger pulls the list down
        OrderTabTest.rowIn(main, "WaitingListFragment", "张记小卖部").findViewById(R.id.order_sure).performClick();
        OrderTabTest.confirm();
        waitFor(() -> OrderTabTest.rowIn(main, "WaitingListFragment", "张记小卖部") == null);
        ListView orders = (ListView) list.findViewById(R.id.lv_orders_print);
        // A downward drag on the list starts the pull-to-refresh.
        StartRun.drag(orders, 5, 400);
        // Exactly one row: the newly taken order.
        waitFor(() -> orders.getChildCount() == 1 && StartRun.texts(orders).contains("张记小卖部"));
        assertFalse(hint.isShown());
        // and the pull's header goes once the list has answered
        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = list.findViewById(R.id.smrt_refresh);
        // State None means the refresh has finished and its header has closed.
        waitFor(() -> pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
    }

    /** At 360×640: an order chosen, then the print list pulled down: its rows come back unchosen, and printing asks for a choice again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void anOrderChosenThenTheListPulledDownIsNoLongerPrinted() throws Exception {
        FragmentActivity main = OrderTabTest.mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        Activity list = printListInDelivery(main);
        ListView orders = (ListView) list.findViewById(R.id.lv_orders_print);
        waitFor(() -> orders.getAdapter().getCount() > 1 && StartRun.texts(orders).contains("赵家商店"));
        // The chosen mark must not survive the reload below.
        choose(orders, "赵家商店");

        com.scwang.smart.refresh.layout.SmartRefreshLayout pull = list.findViewById(R.id.smrt_refresh);
        StartRun.drag(orders, 5, 400);
        // Waits for the refresh to end and the rows to return, so the print click sees the
        // reloaded list.
        waitFor(() -> pull.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None
                && orders.getAdapter().getCount() > 1 && StartRun.texts(orders).contains("赵家商店"));
        // Cleared so that the toast checked below can only come from this click.
        ShadowToast.reset();
        list.findViewById(R.id.tv_print_order_detail).performClick();
        assertEquals("请选择需要打印的订单", ShadowToast.getTextOfLatestToast());
        // No selection means no print screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutAPrinterItAsksToConnectOne() {
        // An empty name and address count as no printer.
        AppInfo.setBtPrinter(app, "", "");
        printScreenFor(order()).findViewById(R.id.tv_print_start).performClick();

        assertEquals("请连接蓝牙...", ShadowToast.getTextOfLatestToast());
        assertEquals("com.veltanex.leyou_odp.feas.activity.SearchBluetoothActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // No print job was queued.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPairedPrinterTappedInTheSearchBecomesThePrinter() {
        AppInfo.setBtPrinter(app, "", "");
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        // The device becomes the adapter's only bonded device, so the search list shows it at
        // position 0.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        Activity search = Robolectric.buildActivity(SearchBluetoothActivity.class).setup().get();
        ListView devices = (ListView) search.findViewById(R.id.lv_search_bluetooth_devices);
        shadowOf(devices).performItemClick(0);

        // The tap stores the device's address in AppInfo's static field.
        assertEquals("00:11:22:33:44:66", AppInfo.btAddress);
        assertTrue(search.isFinishing());
    }
}
