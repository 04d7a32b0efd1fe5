/*
 * Pipeline value that, on each call, builds a fresh hardware snapshot from the InfosBean's context
 * and attaches it to that InfosBean. All device reads share one try block, so an exception in any
 * of them stops the reads after it and leaves those fields null, while the SDK id, the attachment
 * and the save still run.
 */
package com.rc.info.value;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.rc.base.InfosBean;
import com.rc.cmpt.once.Once;
import com.rc.cmpt.rules.ValueBase;
import com.rc.config.Configeration;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.utils.DeviceUtils;
import com.rc.utils.FileUtils;
import com.rc.utils.Logger;
import com.rc.utils.ToolUtils;

import java.util.UUID;

/**
 * Reads the device's hardware and system values into a new DeviceHardWareBean on the InfosBean.
 * The SDK id is made once per installation and kept (Once SDKID); the device values are saved
 * (Once DEVICE) on every run.
 */
public class DeviceHardWareValue extends ValueBase {

    public DeviceHardWareValue(Configeration configeration) {
        super(configeration);
    }

    @Override
    public void invokeModule(Object param) {
        Logger.i("DeviceHardWareValue.invoke ...");
        InfosBean infosBean = (InfosBean) param;
        Context context = infosBean.getBaseBean().getContext();
        DeviceHardWareBean bean = new DeviceHardWareBean();
        try {
            bean.setImei(DeviceUtils.getImei(context));
            bean.setImsi(DeviceUtils.getImsi(context));
            bean.setMac(DeviceUtils.getMac(context));
            bean.setBssid(DeviceUtils.getBssid(context));
            bean.setSimid(DeviceUtils.getSimid(context));
            bean.setUsbid(DeviceUtils.getUsbid());
            bean.setMemsize(DeviceUtils.getMemTotal());
            bean.setScreen(DeviceUtils.getScreen(context));
            bean.setModel(Build.MODEL);
            bean.setBrand(Build.BRAND);
            bean.setDeviceName(DeviceUtils.getDeviceName());
            bean.setPhoneNumber(DeviceUtils.getPhoneNumber(context));
            bean.setBlueTooth(DeviceUtils.getBlueTooth(context));
            bean.setSerialNumber(Build.SERIAL);
            bean.setVersion(DeviceUtils.getVersion());
            bean.setName("Android");
            bean.setUiVersion(Build.DISPLAY);
            bean.setKernelVersion(System.getProperty("os.version"));
            bean.setBaseBandVersion(ToolUtils.getProp("gsm.version.baseband"));
            bean.setBoard(Build.BOARD);
            bean.setDisplay(Build.DISPLAY);
            bean.setCpuAbi(DeviceUtils.getCpuAbi());
            bean.setCpuName(Build.HARDWARE);
            bean.setManufacturer(Build.MANUFACTURER);
            bean.setAndroidId(DeviceUtils.getAndroidId(context));
            // getTotalBytes and getAvailableBytes on StatFs need Android 4.3 or later; both
            // results are written as decimal byte counts.
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            bean.setRomsize(String.valueOf(statFs.getTotalBytes()));
            bean.setRomAvailableSize(String.valueOf(statFs.getAvailableBytes()));
        } catch (Exception e) {
            Logger.e("DeviceHardWareValue.invokeModule:%s", e.getMessage());
        }

        // When the import tag is present, the id is read from storage; otherwise a new one is made
        // and stored, a 36-character UUID minus its 4 dashes leaving 32 hex digits.
        if (Once.isExist(Once.IMPORT_INFO_SDKID_TAG)) {
            bean.setSdkId((String) Once.obtain(Once.THIS_APP_SDKID));
        } else {
            bean.setSdkId(UUID.randomUUID().toString().replace("-", ""));
            Once.save(Once.THIS_APP_SDKID, bean.getSdkId());
        }
        // Attached before the save, so the InfosBean holds the snapshot even if storing it throws.
        infosBean.setDeviceHardWareBean(bean);
        Once.save(Once.THIS_APP_DEVICE, bean);
    }
}
