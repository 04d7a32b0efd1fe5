package com.vellarex.rn.printet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.entity.OrderPrintCommonBean;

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

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BtServiceTest.Printer.class)
public class BtServiceTest {

    /** The printer: what the app writes to a socket of this device arrives in received. */
    @Implements(BluetoothDevice.class)
    public static class Printer extends ShadowBluetoothDevice {
        public static PipedInputStream received;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
            received = new PipedInputStream(1 << 16);
            ((ShadowBluetoothSocket) Shadow.extract(socket)).setOutputStream(new PipedOutputStream(received));
            return socket;
        }
    }

    @Test
    public void orderReceiptReachesThePrinterAsEscPos() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppInfo.setBtPrinter(RuntimeEnvironment.getApplication(), "GP-58", "00:11:22:33:44:55");
        OrderPrintCommonBean order = new OrderPrintCommonBean();
        order.title = "订单票据";
        order.orderNo = "DD20261214001";
        order.orderCreateTime = "1765670400000";
        order.pricePriactical = "36.00";
        OrderPrintCommonBean.OrderPrintEntityGoods goods = new OrderPrintCommonBean.OrderPrintEntityGoods();
        goods.goodsName = "可乐";
        goods.price = "3.00";
        goods.count = "12";
        order.goodsList = Collections.singletonList(goods);

        Intent print = new Intent(BtService.ACTION_PRINT_TEST).putExtra(BtService.PRINT_ENTITY, order);
        Robolectric.buildIntentService(BtService.class, print).create().handleIntent();

        byte[] bytes = new byte[Printer.received.available()];
        Printer.received.read(bytes);
        String text = new String(bytes, Charset.forName("GBK"));
        assertTrue(text.startsWith("\u001b@"));                                   // ESC @ reset
        assertTrue(text.contains("\u001ba\u0001\u001bE\u0001\u001d!\u0001订单票据")); // centred, bold, tall title
        assertTrue(text.contains("订单编号: DD20261214001\n"));
        assertTrue(text.matches("(?s).*可乐 +3\\.00 +X12\n.*总计： +￥36\\.00.*"));
    }
}
