/*
 * Runs independent checks on the device and on the app's own process: identifier drift, hooking
 * frameworks, debuggers, injection, multiple instances, root, packet capture, packing libraries,
 * domain lists, signing certificate, foreground state, ADB and developer settings, account
 * switches, mock location, Frida, VPN, and libraries loaded from a temp directory. Most checks
 * delegate to native Library calls, DeviceUtils or ToolUtils and reduce their integer or boolean
 * result to a boolean, list or map. The only shared field is virtualPkgs, which checkMaps reads.
 * isDeviceDistort and isAccountSwitch write values back into the beans they are given, so each
 * call compares against what earlier calls filled in.
 */
package com.rc.detection.biz;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import com.rc.Library;
import com.rc.base.BaseBiz;
import com.rc.base.InfosBean;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.info.bean.DeviceSoftWareBean;
import com.rc.utils.DeviceUtils;
import com.rc.utils.LocaleUtils;
import com.rc.utils.Logger;
import com.rc.utils.ToolUtils;
import com.rc.utils.processutil.ProcessManager;
import com.rc.utils.processutil.models.AndroidAppProcess;

import dalvik.system.PathClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * None of the methods here call getContext; each one that needs a Context takes it as a parameter.
 */
public class DetectionBiz extends BaseBiz {
    /**
     * checkMaps searches each line of /proc/self/maps for these substrings, and any match counts
     * as a multi-instance signal; adding an entry widens that check.
     */
    private Set<String> virtualPkgs = new HashSet<String>() {
        {
            add("libbreakpad-jni-1.5.so");
        }
    };

    public DetectionBiz(Context context) {
        super(context);
    }

    /**
     * Checks 19 identifiers, each against a live reading, and returns the pairs for which
     * ToolUtils.compareString returned 0, keyed by a short name, as {stored, live}; an empty map
     * means none did.
     */
    public Map<String, String[]> isDeviceDistort(Context context, DeviceHardWareBean deviceHardWareBean) {
        Map<String, String[]> closeMap = new HashMap<>();
        String imsi = deviceHardWareBean.getImsi();
        String imsi_temp = DeviceUtils.getImsi(context);
        // Every block below has this shape: a 0 result records both values; otherwise an empty
        // stored value is replaced by the live one so later calls have a baseline, and a non-empty
        // stored value is left as it was.
        if (ToolUtils.compareString(imsi, imsi_temp) == 0) {
            closeMap.put("imsi", new String[]{deviceHardWareBean.getImsi(), imsi_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getImsi())) {
                deviceHardWareBean.setImsi(imsi_temp);
            }
        }
        String imei = deviceHardWareBean.getImei();
        String imei_temp = DeviceUtils.getImei(context);
        if (ToolUtils.compareString(imei, imei_temp) == 0) {
            closeMap.put("imei", new String[]{deviceHardWareBean.getImei(), imei_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getImei())) {
                deviceHardWareBean.setImei(imei_temp);
            }
        }
        String mac = deviceHardWareBean.getMac();
        String mac_temp = DeviceUtils.getMac(context);
        if (ToolUtils.compareString(mac, mac_temp) == 0) {
            closeMap.put("mac", new String[]{deviceHardWareBean.getMac(), mac_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getMac())) {
                deviceHardWareBean.setMac(mac_temp);
            }
        }
        String simid = deviceHardWareBean.getSimid();
        String simid_temp = DeviceUtils.getSimid(context);
        if (ToolUtils.compareString(simid, simid_temp) == 0) {
            closeMap.put("simid", new String[]{deviceHardWareBean.getSimid(), simid_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getSimid())) {
                deviceHardWareBean.setSimid(simid_temp);
            }
        }
        String usbid = deviceHardWareBean.getUsbid();
        String usbid_temp = DeviceUtils.getUsbid();
        if (ToolUtils.compareString(usbid, usbid_temp) == 0) {
            closeMap.put("usbid", new String[]{deviceHardWareBean.getUsbid(), usbid_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getUsbid())) {
                deviceHardWareBean.setUsbid(usbid_temp);
            }
        }
        String memsize = deviceHardWareBean.getMemsize();
        String memsize_temp = DeviceUtils.getMemTotal();
        if (ToolUtils.compareString(memsize, memsize_temp) == 0) {
            // The key is "ram", not the bean's field name, so readers of the map must use this
            // key.
            closeMap.put("ram", new String[]{deviceHardWareBean.getMemsize(), memsize_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getMemsize())) {
                deviceHardWareBean.setMemsize(memsize_temp);
            }
        }
        String screensize = deviceHardWareBean.getScreen();
        String screensize_temp = DeviceUtils.getScreen(context);
        if (ToolUtils.compareString(screensize, screensize_temp) == 0) {
            // The key is "screensize" although the bean field is screen.
            closeMap.put("screensize", new String[]{deviceHardWareBean.getScreen(), screensize_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getScreen())) {
                deviceHardWareBean.setScreen(screensize_temp);
            }
        }
        String model = deviceHardWareBean.getModel();
        // Model, brand, serial, board, display and manufacturer come straight from Build constants
        // rather than through DeviceUtils.
        String model_temp = android.os.Build.MODEL;
        if (ToolUtils.compareString(model, model_temp) == 0) {
            closeMap.put("model", new String[]{deviceHardWareBean.getModel(), model_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getModel())) {
                deviceHardWareBean.setModel(model_temp);
            }
        }
        String brand = deviceHardWareBean.getBrand();
        String brand_temp = android.os.Build.BRAND;
        if (ToolUtils.compareString(brand, brand_temp) == 0) {
            closeMap.put("brand", new String[]{deviceHardWareBean.getBrand(), brand_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getBrand())) {
                deviceHardWareBean.setBrand(brand_temp);
            }
        }
        String phonenum = deviceHardWareBean.getPhoneNumber();
        String phonenum_temp = DeviceUtils.getPhoneNumber(context);
        if (ToolUtils.compareString(phonenum, phonenum_temp) == 0) {
            closeMap.put("phonenum", new String[]{deviceHardWareBean.getPhoneNumber(), phonenum_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getPhoneNumber())) {
                deviceHardWareBean.setPhoneNumber(phonenum_temp);
            }
        }
        String bluetooth = deviceHardWareBean.getBlueTooth();
        String bluetooth_temp = DeviceUtils.getBlueTooth(context);
        if (ToolUtils.compareString(bluetooth, bluetooth_temp) == 0) {
            closeMap.put("bluetooth", new String[]{deviceHardWareBean.getBlueTooth(), bluetooth_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getBlueTooth())) {
                deviceHardWareBean.setBlueTooth(bluetooth_temp);
            }
        }
        String sn = deviceHardWareBean.getSerialNumber();
        String sn_temp = android.os.Build.SERIAL;
        if (ToolUtils.compareString(sn, sn_temp) == 0) {
            closeMap.put("sn", new String[]{deviceHardWareBean.getSerialNumber(), sn_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getSerialNumber())) {
                deviceHardWareBean.setSerialNumber(sn_temp);
            }
        }
        String osversion = deviceHardWareBean.getVersion();
        String osversion_temp = DeviceUtils.getVersion();
        if (ToolUtils.compareString(osversion, osversion_temp) == 0) {
            closeMap.put("osversion", new String[]{deviceHardWareBean.getVersion(), osversion_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getVersion())) {
                deviceHardWareBean.setVersion(osversion_temp);
            }
        }
        String board = deviceHardWareBean.getBoard();
        String board_temp = android.os.Build.BOARD;
        if (ToolUtils.compareString(board, board_temp) == 0) {
            closeMap.put("board", new String[]{deviceHardWareBean.getBoard(), board_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getBoard())) {
                deviceHardWareBean.setBoard(board_temp);
            }
        }
        String display = deviceHardWareBean.getDisplay();
        String display_temp = android.os.Build.DISPLAY;
        if (ToolUtils.compareString(display, display_temp) == 0) {
            closeMap.put("display", new String[]{deviceHardWareBean.getDisplay(), display_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getDisplay())) {
                deviceHardWareBean.setDisplay(display_temp);
            }
        }
        String cpuabi = deviceHardWareBean.getCpuAbi();
        String cpuabi_temp = DeviceUtils.getCpuAbi();
        if (ToolUtils.compareString(cpuabi, cpuabi_temp) == 0) {
            closeMap.put("cpuabi", new String[]{deviceHardWareBean.getCpuAbi(), cpuabi_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getCpuAbi())) {
                deviceHardWareBean.setCpuAbi(cpuabi_temp);
            }
        }
        String manufacturer = deviceHardWareBean.getManufacturer();
        String manufacturer_temp = android.os.Build.MANUFACTURER;
        if (ToolUtils.compareString(manufacturer, manufacturer_temp) == 0) {
            closeMap.put("manufacturer", new String[]{deviceHardWareBean.getManufacturer(), manufacturer_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getManufacturer())) {
                deviceHardWareBean.setManufacturer(manufacturer_temp);
            }
        }
        String androidid = deviceHardWareBean.getAndroidId();
        String androidid_temp = DeviceUtils.getAndroidId(context);
        if (ToolUtils.compareString(androidid, androidid_temp) == 0) {
            closeMap.put("androidid", new String[]{deviceHardWareBean.getAndroidId(), androidid_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getAndroidId())) {
                deviceHardWareBean.setAndroidId(androidid_temp);
            }
        }
        String devicename = deviceHardWareBean.getDeviceName();
        String devicename_temp = DeviceUtils.getDeviceName();
        if (ToolUtils.compareString(devicename, devicename_temp) == 0) {
            closeMap.put("devicename", new String[]{deviceHardWareBean.getDeviceName(), devicename_temp});
        } else {
            if (TextUtils.isEmpty(deviceHardWareBean.getDeviceName())) {
                deviceHardWareBean.setDeviceName(devicename_temp);
            }
        }
        return closeMap;
    }

    /**
     * Stops at the first positive of three stages: the installer package (installed-app scan on
     * SDK 24+, native process scan below), then whether XposedHelpers loads through the system
     * class loader, then a search for XposedBridge.jar.
     */
    public boolean isXposedCheck(Context context) {
        //安装扫描
        if (DeviceUtils.getSDKVersion() >= 24) {
            if (ToolUtils.scanInstallApp(context, "de.robv.android.xposed.installer")) {
                return true;
            }
        } else {
            //发现进程
            if (Library.scanProc("de.robv.android.xposed.installer") == 1) {
                return true;
            }
        }
        //尝试加载
        try {
            ClassLoader cl = ClassLoader.getSystemClassLoader();
            // When the class is absent, loadClass throws, and the empty catch lets the check fall
            // through to the file search.
            Class<?> hack = cl.loadClass("de.robv.android.xposed.XposedHelpers");
            if (hack != null) {
                return true;
            }
        } catch (Exception e) {
        }
        if (ToolUtils.findHookAppFile("XposedBridge.jar")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * A native result of 1 decides the answer. Any other value falls back to
     * Debug.isDebuggerConnected, which reports only an attached Java debugger.
     */
    public boolean isDebuger() {
        //native接口库
        if (Library.isDebuger() == 1) {
            return true;
        } else {
            //java接口
            return Debug.isDebuggerConnected();
        }
    }

    /**
     * hackApps maps a label to a package or process name. The result keeps the entries whose value
     * is found, under their original keys; an empty input gives an empty map.
     */
    public Map<String, String> isHack(Context context, Map<String, String> hackApps) {
        /*sdk 24及以上扫描已安装应用，以下使用Library.scanProc扫描进程 */
        Map<String, String> result = new HashMap<String, String>();
        for (Map.Entry<String, String> info : hackApps.entrySet()) {
            if (DeviceUtils.getSDKVersion() >= 24) {
                if (ToolUtils.scanInstallApp(context, info.getValue())) {
                    result.put(info.getKey(), info.getValue());
                }
            } else if (Library.scanProc(info.getValue()) == 1) {
                result.put(info.getKey(), info.getValue());
            }
        }
        return result;
    }

    /**
     * The native call uses the reverse convention of isRoot: 0 means injection was found.
     */
    public boolean isInject() {
        //native库检测注入，返回0表示检测到
        if (Library.detectInject() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 非主进程为疑似多开
     */
    public boolean isMulti(Context context) {
        // The checks short-circuit left to right: the UID test first, then the data path, the ps
        // listing, the maps scan and last the readability of the parent directory. The first true
        // skips the rest.
        return isDualApp() || checkFiles(context) || checkPs() || checkMaps() || isDualApp(context.getFilesDir().getParent());
    }

    private boolean isDualApp() {
        // Android UIDs carry the user number as uid / 100000. For example, uid 1010123 gives 10, a
        // secondary user, so the result is true; uid 10123 gives 0, so it is false.
        int primaryUID = android.os.Process.myUid() / 100000;
        if (primaryUID != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the parent of getFilesDir matches neither /data/user/<user>/<package> (API
     * 17+) nor /data/data/<package>. Any exception gives false.
     */
    private boolean checkFiles(Context context) {
        try {
            String packageName = context.getPackageName();

            String currentFilesPath = context.getFilesDir().getParent();
            String fileUserPrimaryPath8 = LocaleUtils.format("/%s/%s/",
                    "data",
                    "user");
            String fileDataPrimaryPath8 = LocaleUtils.format("/%s/%s/",
                    "data",
                    "data");
            String filesUserPrimaryPath = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // The hashCode of the UserHandle is used as the user segment of the expected path.
                int userID = android.os.Process.myUserHandle().hashCode();
                filesUserPrimaryPath = fileUserPrimaryPath8 + userID + "/" + packageName;
            }


            String filesDataPrimaryPath = fileDataPrimaryPath8 + packageName;
            // && binds tighter than ||, so a match on either path alone returns false. For
            // example, /data/user/0/com.example for package com.example as user 0 gives false, and
            // any other location gives true.
            if (filesUserPrimaryPath != null && filesUserPrimaryPath.equals(currentFilesPath) || filesDataPrimaryPath.equals(currentFilesPath)) {
                return false;
            } else {
                return true;
            }

        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Counts installed packages whose name equals this app's; more than one gives true, and
     * exceptions give false.
     */
    private boolean checkPkg(Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
            int count = 0;
            for (PackageInfo pkg : installedPackages) {
                if (packageName.equals(pkg.packageName)) {
                    count++;
                }

            }
            if (count > 1) {
                return true;
            }

        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Runs ps, keeps the lines that contain ToolUtils.getUidStrFormat, treats the last
     * space-separated token as a process name, and counts the names that have a /data/data
     * directory. More than one such name counts as multiple instances.
     */
    private boolean checkPs() {
        int count = 0;
        try {
            String UIDStr = ToolUtils.getUidStrFormat();
            String psStdResult = ToolUtils.exec("ps");
            if (psStdResult != null && !psStdResult.isEmpty()) {
                String[] udidProcList = null;
                udidProcList = psStdResult.split("\n");
                if (udidProcList != null && udidProcList.length > 0) {
                    for (int i = 0; i < udidProcList.length; i++) {
                        if (udidProcList[i].contains(UIDStr)) {
                            // When a line has no space, or only a leading one, beginIndex stays 0
                            // and the whole line is taken as the name.
                            int s = udidProcList[i].lastIndexOf(" ");
                            int beginIndex = 0;
                            if (s > 0) {
                                beginIndex = s + 1;
                            }
                            String packageName = udidProcList[i].substring(beginIndex, udidProcList[i].length());
                            File file = new File(String.format("/data/data/%s", packageName, Locale.CHINA));
                            if (file.exists()) {
                                count++;
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        // An exception partway through keeps the count reached so far, so a partial listing can
        // still report true.
        return count > 1;
    }

    /**
     * Returns true on the first line of this process's memory map that contains any virtualPkgs
     * entry. A read failure gives false, and finally closes the reader even after the early
     * return.
     */
    private boolean checkMaps() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = br.readLine()) != null) {
                for (String maps : virtualPkgs) {
                    if (line.contains(maps)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * dual app可访问相对应用目录
     */
    private boolean isDualApp(String appForDataDir) {
        // Returns whether the directory that holds this app's data directory can be read. For
        // example, /data/user/0/com.example/.. resolves to /data/user/0.
        File file = new File(appForDataDir + File.separator + "..");
        return file.canRead();
    }


    //检测设备是否root
    public boolean isRoot() {
        // The native check reports 1 for root; any other value is false.
        return (Library.isRoot() == 1) ? true : false;
    }

    public boolean isTcpDump() {
        //sdk24及以上不检测tcpdump
        if (DeviceUtils.getSDKVersion() >= 24) {
            return false;
        } else {
            // ToolUtils.isRunning returns -1 when tcpdump is not found. On SDK 24 and above this
            // method always returns false.
            int tcpdumpProcId = ToolUtils.isRunning("tcpdump");
            return (tcpdumpProcId == -1) ? false : true;
        }

    }

    /**
     * Uses the same stages as isXposedCheck without the class-load step, and the file search here
     * uses the package name itself.
     */
    public boolean isSubstrateCheck(Context context) {
        //安装扫描
        if (DeviceUtils.getSDKVersion() >= 24) {
            if (ToolUtils.scanInstallApp(context, "com.saurik.substrate")) {
                return true;
            }
        } else if (Library.scanProc("com.saurik.substrate") == 1) {
            return true;
        }

        if (ToolUtils.findHookAppFile("com.saurik.substrate")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isCache(Context context) {
        // As with detectInject, a native result of 0 means a cache was detected.
        return (Library.detectCache(context.getPackageName()) == 0) ? true : false;
    }

    //检测到的域名以+号分隔
    public List<String> getDomain(Map<String, String> blacklist) {
        List<String> domains = new ArrayList<>();
        //返回检测到的黑名单域名
        String ds = Library.getDomain();
        if (ds != null) {
            //+号有转义
            String[] domainArray = ds.split("\\+");
            for (int i = 0; i < domainArray.length; i++) {
                if (!domainArray[i].equals("") && isBlack(blacklist, domainArray[i])) {
                    domains.add(domainArray[i]);
                }
            }
        }
        return domains;
    }

    /**
     * A null or empty blacklist accepts every domain. Otherwise the test is a substring test on
     * the map values, and the keys are ignored: a value "x.a.com,y.com" accepts "a.com".
     */
    private boolean isBlack(Map<String, String> blacklist, String domain) {
        if (blacklist == null || blacklist.size() == 0) {
            return true;
        }
        for (Map.Entry<String, String> ds : blacklist.entrySet()) {
            if (ds.getValue().contains(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the first signing certificate with ToolUtils.md5 and compares it, ignoring case, with
     * the expected digest after its colons are stripped. It returns true when they differ, so true
     * signals a signature mismatch. A null or empty expected digest, or an unknown package, gives
     * false.
     */
    public boolean verifySign(Context context, String md5) {
        if (md5 == null || md5.equals("")) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] certRaw = pi.signatures[0].toByteArray();
            String md5Result = ToolUtils.md5(certRaw);
            // Stripping colons and ignoring case lets "AB:CD:…" match a digest written "abcd…".
            return md5Result.equalsIgnoreCase(md5.replace(":", "")) ? false : true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("DetectionBiz.verifySign:%s", e.getMessage());
        }
        return false;
    }

    /**
     * Returns false while ToolUtils.isBackground is false. Otherwise it reports whether this
     * package appears as foreground in ProcessManager's list.
     */
    public boolean isScreenHijack(Context context) {
        getLinuxCoreInfo(context, context.getPackageName());
        if (!ToolUtils.isBackground(context)) {
            return false;
        } else {
            return getLinuxCoreInfo(context, context.getPackageName());
        }
    }

    //判断该包名是否再前台
    private boolean getLinuxCoreInfo(Context context, String pkgName) {
        List<AndroidAppProcess> processes = ProcessManager.getRunningForegroundApps(context);
        for (AndroidAppProcess process1 : processes) {
            if (process1.getPackageName().equals(pkgName)) {
                if (process1.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With null infos, both the ADB and developer settings are checked. Otherwise a setting is
     * checked only when its key maps to exactly "true", and "1" is recorded only when the setting
     * is above 0.
     */
    public Map<String, String> isSensitiveInfo(Context context, Map<String, String> infos) {
        Map<String, String> result = new HashMap<>();
        if (infos == null || (infos.containsKey("usb") && infos.get("usb").equals("true"))) {
            int adbStatus = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
            if (adbStatus > 0) {
                result.put("usb", "1");
            }
        }

        if (infos == null || (infos.containsKey("developer") && infos.get("developer").equals("true"))) {
            int developerStatus = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
            if (developerStatus > 0) {
                result.put("developer", "1");
            }
        }
        return result;
    }

    /**
     * A null stored user is seeded with the current one and gives null. When compareString returns
     * 0 and the current user is non-empty, the stored user is updated and {previous, current} is
     * returned; otherwise the bean is unchanged and null is returned.
     */
    public String[] isAccountSwitch(Context context, InfosBean infosBean) {
        DeviceSoftWareBean deviceSoftWareBean = infosBean.getDeviceSoftWareBean();
        String originalUser = deviceSoftWareBean.getUserId();
        String currentUser = infosBean.getBaseBean().getDataBean().getUserId();
        if (originalUser == null) {
            deviceSoftWareBean.setUserId(currentUser);
            return null;
        }
        if (ToolUtils.compareString(originalUser, currentUser) == 0 && !currentUser.equals("")) {
            deviceSoftWareBean.setUserId(currentUser);
            return new String[]{originalUser, currentUser};
        } else {
            return null;
        }

    }

    public boolean isNagaShell(Context context) {
        if (context == null) {
            return false;
        }
        //按库名检测加固壳
        String[] libnames = {"ddog", "edog", "vdog", "nllvm"};
        // The cast requires the context's class loader to be a PathClassLoader; any other loader
        // type throws ClassCastException.
        PathClassLoader loader = (PathClassLoader) context.getClassLoader();
        for (String libname : libnames) {
            // findLibrary takes a bare name: "ddog" resolves to a path for libddog.so when the
            // loader can find one, or to null when it cannot.
            if (loader.findLibrary(libname) != null) {
                return true;
            }
        }
        return false;
    }

    public boolean isNagaShell2(Context context) {
        if (context == null) {
            return false;
        }
        //按本地库目录下的文件名检测加固壳
        String[] libnames = {"libddog.so", "libedog.so", "libvdog.so", "libnllvm.so", "libddog", "libedog", "libvdog", "libnllvm"};
        // Matching is by substring on each file name in the native library directory, so "libddog"
        // also matches names such as "libddog.so".
        String soPath = context.getApplicationInfo().nativeLibraryDir;
        File file = new File(soPath);
        String[] fileList = file.list();
        // list() returns null when the directory is missing or unreadable, and that case counts as
        // not detected.
        if (fileList == null) {
            return false;
        }
        for (String f : fileList) {
            for (String ss : libnames) {
                if (f.contains(ss)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMock(Context context) {
        try {
            // The sub-checks short-circuit in this order. An exception from any of them is logged
            // and treated as not detected.
            if (isMockSettings(context) || isLocationHook(context) || areThereMockPermission(context) || isMockPackage(context)) {
                return true;
            }
        } catch (Exception e) {
            Logger.e("DetectionBiz.isMock:%s", e.getMessage());
        }
        return false;
    }

    private boolean isMockSettings(Context context) {
        // Below SDK 23 the global mock-location setting is read. From 23 on, the check tries to
        // register a test provider instead. Success means this app is allowed to mock location,
        // and the test provider is removed again once the check is done.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0) {
                return true;
            }
        } else {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String providers[] = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            if (locationManager == null) {
                return false;
            }
            for (String providerStr : providers) {
                try {
                    locationManager.addTestProvider(providerStr, false,
                            false, false, false, true,
                            true, true, 0, 5);
                    try {
                        locationManager.setTestProviderEnabled(providerStr, true);
                    } finally {
                        // The finally block removes the test provider even when enabling it
                        // throws, so the check does not leave a provider registered.
                        locationManager.removeTestProvider(providerStr);
                    }
                    Logger.i("DetectionBiz.isMockSettings is true");
                    return true;
                } catch (Exception e) {
                    // A failure to add or enable the test provider, for example when this app may
                    // not mock location, moves on to the next provider.
                    continue;
                }
            }
        }
        return false;
    }

    private boolean isLocationHook(Context context) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // A newly constructed Location holds latitude and longitude 0, so any other value read
        // back right after construction counts as tampering with the Location class.
        if (location.getLongitude() != 0 || location.getLatitude() != 0) {
            Logger.i("DetectionBiz.isLocationHook is true");
            return true;
        } else {
            return false;
        }

    }

    private boolean areThereMockPermission(Context context) {
        return false;

    }

    private boolean isMockPackage(Context context) {
        // Matches installed package names exactly against this fixed list and returns on the first
        // hit.
        List<String> mockPkgList = Arrays.asList("com.qyqd", "com.huichongzi.locationmocker", "com.wl.chawei_location", "com.mengyinyi.cn", "com.pdwl.mockgps", "com.ce.uk312", "com.mobilesec.pvcp", "com.lerist.fakelocation");
        List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo pkg : pkgList) {
            if (mockPkgList.contains(pkg.packageName)) {
                Logger.i("DetectionBiz.isMockPackage is true");
                return true;
            }
        }
        return false;
    }


    public boolean isFrida(Context context) {
        // The native check reports 1 for Frida; any other value is false.
        return (Library.isFrida() == 1) ? true : false;
    }

    public boolean isVpn() {
        return DeviceUtils.isVpnUsed();
    }

    /**
     * Collects, without duplicates, the paths of .so and .jar mappings under /data/local/tmp in
     * this process's memory map. The list comes back in no fixed order, and a read error logs and
     * returns what was gathered.
     */
    public List<String> findFraudLib(Context context) {
        Set<String> fraudLibs = new HashSet<String>();
        int pid = android.os.Process.myPid();
        String mapsPath = "/proc/" + pid + "/maps";

        BufferedReader mapsReader = null;

        try {
            context.getPackageName();
            mapsReader = new BufferedReader(new FileReader(mapsPath));
            String line;
            while ((line = mapsReader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    // The path is the last space-separated field. For example, "7f00-7f10 r-xp
                    // 00000000 fd:01 1234 /data/local/tmp/libx.so" yields
                    // "/data/local/tmp/libx.so".
                    String libPath = line.substring(n + 1);
                    // 只记录从/data/local/tmp加载的库
                    if (libPath.startsWith("/data/local/tmp")) {
                        fraudLibs.add(libPath);
                    }
                }
            }
        } catch (IOException e) {
            if (mapsReader != null) {
                try {
                    mapsReader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            Logger.i("DetectionBiz.findFraudLib read maps fail:%s", e.getMessage());
        }
        return new ArrayList<>(fraudLibs);
    }

}
