/*
 * Callbacks that each take the Intent for one Bluetooth event: pairing request, state change,
 * discovery start and finish, device found, bond change.
 */
package com.vellarex.rn.printet.bt;

import android.content.Intent;

public interface BtInterface {
    void btPairingRequest(Intent intent);
    void btStatusChanged(Intent intent);
    void btStartDiscovery(Intent intent);
    void btFinishDiscovery(Intent intent);
    void btFoundDevice(Intent intent);
    void btBondStatusChange(Intent intent);
}
