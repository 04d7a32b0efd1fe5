package com.veltanex.leyou_odp.feas.bluetooth_print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.SearchBluetoothActivity;
import com.veltanex.leyou_odp.feas.response.OrderBatchPrintRespEntity;
import com.vellarex.rn.printet.BtService;
import com.vellarex.rn.printet.BtServiceTest;
import com.vellarex.rn.printet.base.AppInfo;

import static com.veltanex.leyou_odp.feas.StartRun.waitFor;

import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_odp.feas.OrderTabTest;
import com.veltanex.leyou_odp.feas.StartRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/** J19: an order chosen in OrderPrintActivity (the 收单 tab's print icon), printed from the print screen on the Bluetooth printer stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BtServiceTest.Printer.class)
public class PrintTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Class<? extends Activity> printScreen;

    @Before
    public void bluetoothOn() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * The print screen as OrderPrintActivity opens it for the chosen orders. It is named by text: it stays on the
     * exclusion list while its base classes do.
     */
    @SuppressWarnings("unchecked")
    private Activity printScreenFor(OrderBatchPrintRespEntity.ResultBean order) {
        try {
            printScreen = (Class<? extends Activity>) Class.forName("com.veltanex.leyou_odp.feas.bluetooth_print.PrintActivity");
        } catch (ClassNotFoundException e) {
            assumeTrue("PrintActivity is still on the exclusion list", false);
        }
        Intent intent = new Intent(app, printScreen)
                .putExtra("pageType", "PrintActivity_PAGE_TYPE_BATCH_PRINT")
                .putExtra("data", new ArrayList<>(Arrays.asList(order)));
        return Robolectric.buildActivity(printScreen, intent).setup().get();
    }

    private static OrderBatchPrintRespEntity.ResultBean order() {
        OrderBatchPrintRespEntity.ResultBean order = new OrderBatchPrintRespEntity.ResultBean();
        order.orderNum = "NO1001";
        order.createTime = 1765670400000L;
        order.cusName = "张记小卖部";
        order.totlePrice = "96.00";
        order.payPrice = "90.00";
        OrderBatchPrintRespEntity.ResultBean.OrderDetailDtosBean cola = new OrderBatchPrintRespEntity.ResultBean.OrderDetailDtosBean();
        cola.name = "可口可乐";
        cola.price = "48.00";
        cola.amt = "2";
        OrderBatchPrintRespEntity.ResultBean.OrderDetailDtosBean gift = new OrderBatchPrintRespEntity.ResultBean.OrderDetailDtosBean();
        gift.name = "开瓶器";
        gift.amt = "1";
        gift.isGift = "1";
        order.orderDetailDtos = Arrays.asList(cola, gift);
        return order;
    }

    @Test
    public void orderPrintedFromTheOrderTabReachesThePrinterWithNumberGoodsAndSums() throws Exception {
        AppInfo.setBtPrinter(app, "GP-58", "00:11:22:33:44:55");
        FragmentActivity main = OrderTabTest.mainAs(StartRun.SHOP, StartRun.SHOP_PASSWORD);
        waitFor(() -> OrderTabTest.rowIn(main, "WaitingListFragment", "张记小卖部") != null);
        shadowOf(app).clearNextStartedActivities();
        OrderTabTest.fragment(main, "TabOrderListFragment", null).getView().findViewById(R.id.iv_order_print).performClick();

        Activity choose = StartRun.next();
        ListView orders = (ListView) choose.findViewById(R.id.lv_orders_print);
        waitFor(() -> orders.getAdapter().getCount() > 0 && StartRun.texts(orders.getAdapter().getView(0, null, orders)).contains("张记小卖部"));
        orders.getAdapter().getView(0, null, orders).performClick();
        choose.findViewById(R.id.tv_print_order_detail).performClick();
        StartRun.next().findViewById(R.id.tv_print_start).performClick();

        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(BtService.ACTION_PRINT_TEST, job.getAction());
        Robolectric.buildIntentService(BtService.class, job).create().handleIntent();
        byte[] bytes = new byte[BtServiceTest.Printer.received.available()];
        BtServiceTest.Printer.received.read(bytes);
        String text = new String(bytes, Charset.forName("GBK"));
        assertTrue(text.contains("订单编号: NOO1001\n"));
        assertTrue(text.contains("客户名称: 张记小卖部"));
        assertTrue(text.matches("(?s).*可口可乐 330ml\\*24\n[^\n]* 48\\.00 +X2\n.*商品总计： +￥96\\.00\n.*\n[^\n]*总计： +￥96\\.00\n.*"));
    }

    @Test
    public void withoutAPrinterItAsksToConnectOne() {
        AppInfo.setBtPrinter(app, "", "");
        printScreenFor(order()).findViewById(R.id.tv_print_start).performClick();

        assertEquals("请连接蓝牙...", ShadowToast.getTextOfLatestToast());
        assertEquals("com.veltanex.leyou_odp.feas.activity.SearchBluetoothActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aPairedPrinterTappedInTheSearchBecomesThePrinter() {
        AppInfo.setBtPrinter(app, "", "");
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        Activity search = Robolectric.buildActivity(SearchBluetoothActivity.class).setup().get();
        ListView devices = (ListView) search.findViewById(R.id.lv_search_bluetooth_devices);
        shadowOf(devices).performItemClick(0);

        assertEquals("00:11:22:33:44:66", AppInfo.btAddress);
        assertTrue(search.isFinishing());
    }
}
