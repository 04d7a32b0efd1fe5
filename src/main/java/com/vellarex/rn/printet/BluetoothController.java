/*
 * On each init call, checks for Bluetooth, whether it is on, and whether the saved printer is
 * valid and still bonded, then reports exactly one outcome. setPrinterInterface must come first,
 * since init does nothing without a listener.
 */
package com.vellarex.rn.printet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.vellarex.rn.printet.base.AppInfo;

/**
 * Tells a printing screen the state of Bluetooth and of the chosen printer
 * ({@link AppInfo#btAddress}) through its {@link PrinterInterface}.
 */
public class BluetoothController {

    public interface PrinterInterface {
        /** Bluetooth is on and the chosen printer is paired. */
        void BT_Bind(String deviceName, String bdAdress);

        /** Bluetooth is on, but no printer is chosen or it is no longer paired. */
        void BT_NoBind();

        /** Bluetooth is off. */
        void BT_NoOpen();

        /** The device has no Bluetooth. */
        void NoBT();
    }

    private final Activity activity;
    private final BluetoothAdapter mAdapter;
    private PrinterInterface printerInterface;

    public BluetoothController(Activity activity) {
        this.activity = activity;
        this.mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public BluetoothAdapter getmAdapter() {
        return mAdapter;
    }

    public void init() {
        if (printerInterface == null) {
            return;
        }
        // The checks run from the most basic upward, so an adapter that is off reports BT_NoOpen
        // even when no printer is chosen.
        if (mAdapter == null) {
            printerInterface.NoBT();
        } else if (!mAdapter.isEnabled()) {
            printerInterface.BT_NoOpen();
        } else if (TextUtils.isEmpty(AppInfo.btAddress) || !BluetoothAdapter.checkBluetoothAddress(AppInfo.btAddress)) {
            printerInterface.BT_NoBind();
        } else {
            BluetoothDevice device = mAdapter.getRemoteDevice(AppInfo.btAddress);
            boolean bonded;
            try {
                // A printer unpaired in system settings keeps its saved address but is no longer
                // BOND_BONDED, so it reports BT_NoBind.
                bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
            } catch (SecurityException e) {
                // Bluetooth permission not granted to the app
                bonded = false;
            }
            if (bonded) {
                printerInterface.BT_Bind(AppInfo.btName, AppInfo.btAddress);
            } else {
                printerInterface.BT_NoBind();
            }
        }
    }
}
