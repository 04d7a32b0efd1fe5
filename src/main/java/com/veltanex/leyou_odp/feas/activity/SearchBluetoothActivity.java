/*
 * Builds a printer picker from Bluetooth. On creation it registers a receiver for found-device and
 * discovery-finished broadcasts, then fills the list from the bonded devices. The search button
 * starts discovery, and every found device passes through addDevice into both the device list and
 * the display adapter. A tap maps the row position back to its device, stores it and closes. The
 * receiver stays registered from onCreate to onDestroy even when there is no adapter, so the
 * unregister in onDestroy always has a matching register.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.vellarex.rn.printet.base.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索蓝牙打印机: lists the paired devices and those a search finds; the one tapped becomes the printer
 * ({@link AppInfo#setBtPrinter}) and the screen closes.
 */
public class SearchBluetoothActivity extends BaseActivity {

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Kept in step with adapter: addDevice appends to both at once, so row n in the list view is
     * devices.get(n). Anything that adds or removes rows must change both.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // ACTION_FOUND carries the device in EXTRA_DEVICE. addDevice drops a null extra or
                // an already-listed device, so repeated broadcasts for one device show a single
                // row.
                addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                // Only a notice. The list is not cleared, so devices from earlier searches and the
                // bonded ones remain.
                UiUtils.showCrouton(getActivity(), "搜索完成");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bluetooth);
        setActionBarTitle("选择蓝牙打印机");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ListView lvDevices = (ListView) findViewById(R.id.lv_search_bluetooth_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvDevices.setAdapter(adapter);
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(devices.get(position));
            }
        });
        findViewById(R.id.tv_search_bluetooth_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);
        // Without an adapter the list stays empty, and the search button only repeats this notice.
        if (bluetoothAdapter == null) {
            UiUtils.showCrouton(this, "设备不支持蓝牙");
            return;
        }
        // getBondedDevices can throw SecurityException when the Bluetooth permission is missing.
        // The list then starts empty and a notice asks for the permission.
        try {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                addDevice(device);
            }
        } catch (SecurityException e) {
            UiUtils.showCrouton(this, "请允许使用蓝牙");
        }
    }

    private void search() {
        if (bluetoothAdapter == null) {
            UiUtils.showCrouton(this, "设备不支持蓝牙");
        } else if (!bluetoothAdapter.isEnabled()) {
            // Asks for Bluetooth to be switched on but does not search. The user has to tap search
            // again once it is on.
            bluetoothAdapter.enable();
            UiUtils.showCrouton(this, "蓝牙被关闭请打开...");
        } else {
            try {
                // Any search already running is cancelled first, so each tap starts a fresh
                // discovery.
                bluetoothAdapter.cancelDiscovery();
                bluetoothAdapter.startDiscovery();
                UiUtils.showCrouton(this, "正在搜索...");
            } catch (SecurityException e) {
                UiUtils.showCrouton(this, "请允许使用蓝牙");
            }
        }
    }

    private void addDevice(BluetoothDevice device) {
        // contains relies on BluetoothDevice.equals, which compares hardware addresses. A printer
        // found by a search that is already in the bonded list therefore shows once.
        if (device == null || devices.contains(device)) {
            return;
        }
        devices.add(device);
        String name = name(device);
        // Row text is the name, or the unknown-device placeholder when the name is null or empty,
        // with the address on a second line.
        adapter.add((TextUtils.isEmpty(name) ? "未知设备" : name) + "\n" + device.getAddress());
    }

    private void choose(BluetoothDevice device) {
        try {
            // Discovery is stopped before the screen finishes so the search does not keep running
            // after the selection.
            bluetoothAdapter.cancelDiscovery();
        } catch (SecurityException ignored) {
            // nothing was searching without the permission
        }
        // The name may be empty when it could not be read. The address is always stored and is
        // what the notice confirms.
        AppInfo.setBtPrinter(getApplicationContext(), name(device), device.getAddress());
        UiUtils.showCrouton(this, "已选择打印机 " + device.getAddress());
        finish();
    }

    /**
     * Returns an empty string instead of throwing when reading the name is denied. Callers then
     * treat the device like one without a name.
     */
    private static String name(BluetoothDevice device) {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
