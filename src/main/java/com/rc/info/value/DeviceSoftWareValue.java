/*
 * Pipeline value that builds a fresh software snapshot from the InfosBean's context and attaches
 * it to that InfosBean. All package manager work sits in one try block; boot time, country and
 * local IP are read after it, so they are filled even when the package lookups fail.
 */
package com.rc.info.value;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.rc.base.InfosBean;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.info.bean.DeviceSoftWareBean;
import com.rc.utils.DateUtils;
import com.rc.utils.DeviceUtils;
import com.rc.utils.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Reads this app's identity and permissions, the user-installed apps, boot and install times and
 * the local address into a new DeviceSoftWareBean on the InfosBean.
 */
public class DeviceSoftWareValue extends ValueBase {

    public DeviceSoftWareValue(Configeration configeration) {
        super(configeration);
    }

    @Override
    public void invokeModule(Object param) {
        Logger.i("DeviceSoftWareValue.invoke ...");
        InfosBean infosBean = (InfosBean) param;
        Context context = infosBean.getBaseBean().getContext();
        DeviceSoftWareBean bean = new DeviceSoftWareBean();
        // Empty defaults come first, so a failed lookup leaves an empty array and an empty map
        // instead of null.
        bean.setAppPermission(new String[0]);
        bean.setApp(new HashMap<String, String>());
        try {
            PackageManager pm = context.getPackageManager();
            // GET_PERMISSIONS is what fills requestedPermissions; without that flag the field
            // stays null.
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            bean.setAppPackage(self.packageName);
            bean.setAppVersionName(self.versionName);
            bean.setAppName(String.valueOf(self.applicationInfo.loadLabel(pm)));
            if (self.requestedPermissions != null) {
                bean.setAppPermission(self.requestedPermissions);
            }
            bean.setInstallTime(DateUtils.stampToDate(self.firstInstallTime));

            // Apps the user installed, label to package name.
            Map<String, String> apps = new HashMap<String, String>();
            for (PackageInfo pkg : pm.getInstalledPackages(0)) {
                // Apps carrying FLAG_SYSTEM are skipped, and so are packages without
                // applicationInfo.
                if (pkg.applicationInfo != null && (pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apps.put(String.valueOf(pkg.applicationInfo.loadLabel(pm)), pkg.packageName);
                }
            }
            bean.setApp(apps);
        } catch (Exception e) {
            Logger.e("DeviceSoftWareValue.invokeModule:%s", e.getMessage());
        }
        // Boot instant is wall-clock now minus the time since boot, e.g. now 10,000,000 ms and
        // 4,000,000 ms since boot give 6,000,000 ms; changing the wall clock moves the result.
        bean.setBootTime(DateUtils.stampToDate(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        bean.setCountryCode(Locale.getDefault().getCountry());
        bean.setLocalIp(DeviceUtils.getLocalIP());
        infosBean.setDeviceSoftWareBean(bean);
    }
}
