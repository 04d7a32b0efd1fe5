/*
 * Returns the hardware address of the first network interface that has a non-loopback address, as
 * colon-separated hex pairs. Interfaces are checked in the order the system lists them. Any
 * exception along the way turns the result into an empty string.
 */
package com.veltanex.leyou_odp.feas.tools;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MACAddressUtil {

    /** MAC of the interface holding the first non-loopback address, as AA:BB:..; "" when none is readable. */
    public static String getLocalMacAddressFromIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a.isLoopbackAddress()) continue;
                    byte[] mac = ni.getHardwareAddress();
                    // Some interfaces have no hardware address; they are skipped and the search
                    // goes on.
                    if (mac == null || mac.length == 0) continue;
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        // For a Byte argument, %X prints the unsigned value, so a negative byte
                        // comes out as two hex digits rather than a minus sign.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
