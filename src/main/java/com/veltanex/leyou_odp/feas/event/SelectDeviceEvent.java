/*
 * Carries a device code and its display name as two separate strings. Each stays null until its
 * setter is called.
 */
package com.veltanex.leyou_odp.feas.event;

/** the chosen device kind, posted on EventBus. */
public class SelectDeviceEvent {
    private String deviceCode;
    private String deviceName;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
