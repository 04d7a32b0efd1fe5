/*
 * Handles print requests one intent at a time on the IntentService worker thread. For each one it
 * checks the saved printer address, the adapter and the order, asks PrintOrderDataMakerNew for the
 * receipt bytes, then opens an RFCOMM socket, writes every chunk and closes it. Each request opens
 * and closes its own connection, so no socket is shared between intents. Every outcome, success
 * included, reaches the screen only as a posted event.
 */
package com.vellarex.rn.printet;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.text.TextUtils;

import com.vellarex.rn.printet.base.AppInfo;
import com.vellarex.rn.printet.entity.OrderPrintCommonBean;
import com.vellarex.rn.printet.print.PrintMsgEvent;
import com.vellarex.rn.printet.print.PrinterMsgType;
import com.vellarex.rn.printet.printutil.PrintDataMaker;
import com.vellarex.rn.printet.printutil.PrintOrderDataMakerNew;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

/**
 * Prints on the chosen Bluetooth printer ({@link AppInfo#btAddress}), off the main thread: for
 * ACTION_PRINT_TEST the order receipt of the {@link OrderPrintCommonBean} in PRINT_ENTITY, built
 * as ESC/POS bytes by {@link PrintOrderDataMakerNew} and written to the printer's serial-port
 * (SPP) socket. What goes wrong is posted as a {@link PrintMsgEvent} of type MESSAGE_TOAST.
 */
public class BtService extends IntentService {

    public static final String ACTION_PRINT_TEST = "action_print_test";
    public static final String PRINT_ENTITY = "action_print_entity";

    /** The serial port profile that Bluetooth receipt printers offer. */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * PAPER_WIDTH is passed to getPrintData, while PAPER_DOTS and LINE_HEIGHT go to the maker's
     * constructor.
     */
    private static final int PAPER_WIDTH = 58;
    private static final int PAPER_DOTS = 384;
    private static final int LINE_HEIGHT = 30;

    public BtService() {
        super("BtService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_PRINT_TEST.equals(intent.getAction())) {
            return;
        }
        OrderPrintCommonBean bean = (OrderPrintCommonBean) intent.getSerializableExtra(PRINT_ENTITY);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The address is checked before the adapter, so with both missing the user is told to
        // connect; the later getRemoteDevice call relies on this check, because it throws on a
        // malformed address.
        if (TextUtils.isEmpty(AppInfo.btAddress) || !BluetoothAdapter.checkBluetoothAddress(AppInfo.btAddress)) {
            toast("请连接蓝牙...");
            return;
        }
        if (adapter == null || !adapter.isEnabled()) {
            toast("蓝牙被关闭请打开...");
            return;
        }
        if (bean == null) {
            toast("没有要打印的订单");
            return;
        }
        PrintDataMaker maker = new PrintOrderDataMakerNew(this, AppInfo.btAddress, PAPER_DOTS, LINE_HEIGHT, bean);
        List<byte[]> data = maker.getPrintData(PAPER_WIDTH);
        // An empty chunk list means the maker produced nothing to print, so no connection is
        // opened.
        if (data.isEmpty()) {
            toast("订单数据有误，无法打印");
            return;
        }
        send(adapter, adapter.getRemoteDevice(AppInfo.btAddress), data);
    }

    private void send(BluetoothAdapter adapter, BluetoothDevice device, List<byte[]> data) {
        BluetoothSocket socket = null;
        try {
            // Discovery is cancelled first because a running scan slows RFCOMM connection
            // attempts.
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // Blocks this worker thread until the printer accepts or the attempt fails with an
            // IOException.
            socket.connect();
            OutputStream out = socket.getOutputStream();
            // Chunks go out in list order over one connection; a failure partway reports the
            // connection message, though the printer may already have printed part of the receipt.
            for (byte[] chunk : data) {
                out.write(chunk);
            }
            out.flush();
            toast("打印完成");
        } catch (IOException | SecurityException e) {
            toast("打印机连接失败，请检查蓝牙打印机");
        } finally {
            // Close runs even after a failed connect, so the socket is released before the next
            // intent is handled.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // the socket is gone either way
                }
            }
        }
    }

    private void toast(String msg) {
        // Posted on the default EventBus; only subscribers registered for PrintMsgEvent receive
        // it, so with none registered the message is dropped.
        EventBus.getDefault().post(new PrintMsgEvent(PrinterMsgType.MESSAGE_TOAST, msg));
    }
}
