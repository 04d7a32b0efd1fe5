/*
 * Static readers of device, network and environment values. Most wrap their platform call in their
 * own try block and pass the result through nonNull; a few read files or JVM properties instead of
 * platform services. getSDKVersion, isVpnUsed and getAddress return an int, a boolean and a map
 * rather than text.
 */
package com.rc.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设备信息采集。Every getter answers "" when the value cannot be read (no permission, no such
 * service), never throws.
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtils {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getCpuAbi() {
        // SUPPORTED_ABIS lists ABIs in order of preference; its first entry is used, with the
        // older CPU_ABI field as the fallback when the list is empty.
        return Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }

    public static String getDeviceName() {
        return Build.DEVICE;
    }

    public static String getUserName() {
        return Build.USER;
    }

    public static String getAndroidId(Context context) {
        try {
            // A missing setting returns null, which nonNull turns into "".
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager telephony(Context context) {
        // May return null on devices without telephony; the callers' catch blocks then turn the
        // resulting exception into "".
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            // Without the phone-state permission this call throws SecurityException, and the catch
            // returns "" instead.
            return nonNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return nonNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimid(Context context) {
        try {
            return nonNull(telephony(context).getSimSerialNumber());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNumber(Context context) {
        try {
            return nonNull(telephony(context).getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Operator name from the IMSI's mobile network code (460 = China).
     */
    public static String imsiCode(String imsi) {
        // Fewer than 5 characters cannot hold a country code and a network code, so "" comes back.
        if (imsi == null || imsi.length() < 5) {
            return "";
        }
        // The first five digits are the country code followed by the network code.
        String code = imsi.substring(0, 5);
        if (code.equals("46000") || code.equals("46002") || code.equals("46004") || code.equals("46007") || code.equals("46008")) {
            return "中国移动";
        } else if (code.equals("46001") || code.equals("46006") || code.equals("46009")) {
            return "中国联通";
        } else if (code.equals("46003") || code.equals("46005") || code.equals("46011")) {
            return "中国电信";
        }
        // An unlisted prefix returns the five digits themselves, e.g. "31026..." gives "31026".
        return code;
    }

    /**
     * Hardware address of the Wi-Fi interface.
     */
    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; when there is none, the loop ends and ""
                // is returned.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02X on a byte adds 256 to negative values, so (byte) 0xAB prints "AB"
                        // with no sign; each pair gets a trailing colon.
                        sb.append(String.format("%02X:", b));
                    }
                    // The last colon is dropped, e.g. bytes 0A 1B give "0A:1B"; an empty address
                    // gives "".
                    return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
                }
            }
        } catch (Exception e) {
            Logger.e("DeviceUtils.getMac:%s", e.getMessage());
        }
        return "";
    }

    public static String getBlueTooth(Context context) {
        try {
            // The setting is read by its plain key name; "" when that setting is absent.
            return nonNull(Settings.Secure.getString(context.getContentResolver(), "bluetooth_address"));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Serial number the USB gadget reports.
     */
    public static String getUsbid() {
        // Trimming removes the trailing newline that sysfs files end with.
        return FileUtils.readFile("/sys/class/android_usb/android0/iSerial").trim();
    }

    /**
     * Total memory as /proc/meminfo states it, e.g. "3875564 kB".
     */
    public static String getMemTotal() {
        // Lines look like "MemTotal:       3875564 kB"; the label is cut off and the padding
        // trimmed away.
        for (String line : FileUtils.readFile("/proc/meminfo").split("\n")) {
            if (line.startsWith("MemTotal:")) {
                return line.substring("MemTotal:".length()).trim();
            }
        }
        return "";
    }

    /**
     * Memory in use, in percent of the total.
     */
    public static String getMemoryUsage(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            if (info.totalMem <= 0) {
                return "";
            }
            // Integer percent of memory in use, e.g. total 4000 and available 1000 give 3000 * 100
            // / 4000 = 75; the division truncates.
            return String.valueOf((info.totalMem - info.availMem) * 100 / info.totalMem);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Screen size in pixels, "width*height".
     */
    public static String getScreen(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
            return dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * type 1: charge level in percent; type 2: temperature in degrees Celsius.
     */
    public static String getBatteryInfo(Context context, int type) {
        try {
            // Registering a null receiver returns the sticky battery intent without registering
            // anything.
            Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) {
                return "";
            }
            if (type == 1) {
                int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The level is scaled to percent, e.g. level 45 on scale 50 gives 90; a missing
                // level or a scale of zero or less gives "".
                return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
            } else if (type == 2) {
                // Temperature comes in tenths of a degree, e.g. 312 gives "31.2"; a missing extra
                // gives "0.0".
                return String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
            }
        } catch (Exception e) {
            Logger.e("DeviceUtils.getBatteryInfo:%s", e.getMessage());
        }
        // Any type other than 1 or 2 also ends here, with "".
        return "";
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static String getSsid(Context context) {
        try {
            WifiInfo info = wifiInfo(context);
            // The platform wraps UTF-8 SSIDs in double quotes; they are removed, so "\"home\""
            // gives home.
            return info == null ? "" : nonNull(info.getSSID()).replace("\"", "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBssid(Context context) {
        try {
            WifiInfo info = wifiInfo(context);
            return info == null ? "" : nonNull(info.getBSSID());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Type of the active network ("WIFI", "MOBILE", ...), "" when offline.
     */
    public static String getNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that exists but is not connected, e.g. one still connecting, counts as
            // offline.
            return info == null || !info.isConnected() ? "" : nonNull(info.getTypeName());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * DNS servers of the active network, comma separated (Android 6.0 and later).
     */
    public static String getDNS(Context context) {
        // getActiveNetwork exists only from API 23, so older versions get "" straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
            if (lp == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (InetAddress dns : lp.getDnsServers()) {
                // A comma goes before every address but the first.
                sb.append(sb.length() > 0 ? "," : "").append(dns.getHostAddress());
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * First IPv4 address of an interface that is up and not loopback.
     */
    public static String getLocalIP() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down or loopback are skipped before their addresses are
                // read.
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    // A 4-byte address is IPv4; IPv6 addresses have 16 bytes and are passed over.
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("DeviceUtils.getLocalIP:%s", e.getMessage());
        }
        return "";
    }

    /**
     * True when a tunnel interface (tun, ppp, pptp) is up.
     */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // Names are matched by prefix, so tun0 and ppp0 both count, and the interface must
                // also be up.
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.e("DeviceUtils.isVpnUsed:%s", e.getMessage());
        }
        return false;
    }

    /**
     * The HTTP proxy the system uses, "host:port", or "" for none.
     */
    public static String getProxy(Context context) {
        // Reads the JVM proxy properties, not the per-network proxy setting.
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.length() == 0) {
            return "";
        }
        String port = System.getProperty("http.proxyPort");
        // A host with no port property gives "host:" with nothing after the colon.
        return host + ":" + (port == null ? "" : port);
    }

    /**
     * "1" when the GPS or network location provider is on, else "0".
     */
    public static String getLocationProviderEnabled(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Either provider being on is enough; a null LocationManager throws, so the result is
            // "" rather than "0".
            boolean on = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return on ? "1" : "0";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSystemBrightness(Context context) {
        try {
            // A missing setting throws SettingNotFoundException, which gives "".
            return String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCurrentTime() {
        return DateUtils.stampToDate(System.currentTimeMillis());
    }

    /**
     * Milliseconds since the SDK was initialised.
     */
    public static String getAppRunningTime(long initTime) {
        // initTime must be a System.currentTimeMillis stamp; changing the wall clock shifts the
        // result.
        return String.valueOf(System.currentTimeMillis() - initTime);
    }

    /**
     * Milliseconds since boot.
     */
    public static String getDeviceRunningTime() {
        // elapsedRealtime keeps counting through deep sleep.
        return String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * Reverse-geocodes the location into address, province, city and area; an empty map when the
     * geocoder has no answer.
     */
    public static Map<String, String> getAddress(Context context, Location location) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // At most one result is requested; a null location throws inside the try, so the map
            // stays empty.
            List<Address> list = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list != null && list.size() > 0) {
                Address address = list.get(0);
                map.put("address", nonNull(address.getAddressLine(0)));
                map.put("province", nonNull(address.getAdminArea()));
                map.put("city", nonNull(address.getLocality()));
                // Missing address parts are stored as "" instead of being left out.
                map.put("area", nonNull(address.getSubLocality()));
            }
        } catch (Exception e) {
            Logger.e("DeviceUtils.getAddress:%s", e.getMessage());
        }
        return map;
    }

    private static String nonNull(String s) {
        // Turns null into "", so the readers above never pass a null from a platform call on to
        // their callers.
        return s == null ? "" : s;
    }
}
