/*
 * Keeps the SDK's basic records (device details, configuration and an SDK id) as strings in one
 * persisted, encrypted key/value store named "RCInfo". initialise must be called before any other
 * method, since every method goes through the static infoMap it creates. save(option, info)
 * flattens a DeviceHardWareBean or ConfigBean into a map, serializes it with TransformUtils and
 * stores it under a fixed tag. obtain(option) parses that string back and rebuilds the bean. The
 * tag-based save, obtain, clear and clearAll work on raw strings.
 */
package com.rc.cmpt.once;

import android.content.Context;

import com.rc.base.ConfigBean;
import com.rc.info.bean.DeviceHardWareBean;
import com.rc.utils.TransformUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * 将各个基础信息根据其特性加以分类，统一对共序的存取操作。
 */
public class Once {

    /**
     * This is null until initialise runs. A second call to initialise replaces it with a new store
     * that loads the same preferences again.
     */
    private static PersistedMap infoMap;//专门存放当前SDK变量的容器

    private Once() {
        //default
    }

    /**
     * 初始化基础数据容器
     * @param context 上下文工具类
     */
    public static void initialise(Context context) {
        infoMap = new PersistedMap(context, "RCInfo");//由于PersistedMap是一个共序的专用类，于是这里实质上是存放当前SDK变量的共序
    }

    public static final String IMPORT_INFO_DEVICE_TAG = "DEVICE";//设备信息字段标记
    public static final String IMPORT_INFO_SDKID_TAG = "SDKID";//SDK信息字段标记
    public static final String IMPORT_INFO_CONFIG_TAG = "CONFIG";//配置信息字段标记
    /**
     * Option values are 0 for device, 1 for config and 2 for SDK id. Any other value makes save do
     * nothing and makes obtain return null.
     */
    public static final int THIS_APP_DEVICE = 0;//设备信息的标识符
    public static final int THIS_APP_SDKID = 2;//SDK信息的标识符
    public static final int THIS_APP_CONFIG = 1;//配置信息的标识符

    /**
     * This is a source-only marker with no members. It labels parameters but restricts no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Option {//信息类别的标识符
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {//用于指定map集合的键名
    }

    /**
     * 是否存在指定的key值
     * @param tag 表示属于信息类型的特征字段
     */
    public static boolean isExist(@Tag String tag) {
        // A missing key and a stored empty string both give false. For example, after
        // clear("SDKID") or save("SDKID", ""), isExist("SDKID") is false.
        return !(infoMap.get(tag) == null || "".equals(infoMap.get(tag)));//不存在返回false
    }

    /**
     * 保存以键值对形式存在的设备信息
     * @param option 用于指定是属于设备信息(option=0)、SDK配置信息(option=1)、SDK唯一(option=2)中的哪一个
     * @param info 将Object转换为具体的对象类型
     */
    public static void save(@Option int option, Object info) {
        if (option == THIS_APP_DEVICE) {
            // The cast throws ClassCastException if info is not a DeviceHardWareBean, so the
            // option must match the object passed.
            DeviceHardWareBean hSinfo = (DeviceHardWareBean) info;//将设备信息转换成设备信息对象
            Map<String, String> device = new HashMap<>();//map集合是以键值对的形式存在
            device.put("deviceId", hSinfo.getDeviceId());//设备号
            device.put("imsi", hSinfo.getImsi());//sim卡码
            device.put("imei", hSinfo.getImei());//imei码
            device.put("bssid", hSinfo.getBssid());//wifi物理地址
            device.put("mac", hSinfo.getMac());//本地的wifi物理地址
            device.put("simid", hSinfo.getSimid());//sim卡id
            device.put("usbid", hSinfo.getUsbid());//usb设备id
            device.put("memsize", hSinfo.getMemsize());//全部/可用内存
            device.put("screen", hSinfo.getScreen());//手机分辨率
            device.put("model", hSinfo.getModel());//手机型号
            device.put("brand", hSinfo.getBrand());//手机品牌
            device.put("phoneNumber", hSinfo.getPhoneNumber());//电话号码
            device.put("blueTooth", hSinfo.getBlueTooth());//蓝牙信息
            device.put("serialNumber", hSinfo.getSerialNumber());//序列号
            device.put("version", hSinfo.getVersion());//手机版本
            device.put("board", hSinfo.getBoard());//主板
            device.put("display", hSinfo.getDisplay());//显示版本号
            device.put("cpuAbi", hSinfo.getCpuAbi());//CPU架构
            device.put("manufacturer", hSinfo.getManufacturer());//厂商
            device.put("androidId", hSinfo.getAndroidId());//android设备号
            // These map keys must match the ones obtain reads back, since the device record is
            // rebuilt by key name.
            String deviceString = TransformUtils.transMapToString(device);//将设备信息的map集合转换成设备信息字符串
            infoMap.put(IMPORT_INFO_DEVICE_TAG, deviceString);//将设备信息的字符串保存到当前SDK变量的共序
        } else if (option == THIS_APP_CONFIG) {
            Map<String, String> config = new HashMap<>();//map集合是以键值对的形式存在
            ConfigBean configBean = (ConfigBean) info;
            config.put("config", configBean.getConfig());
            config.put("version", configBean.getVersion());
            String configString = TransformUtils.transMapToString(config);
            infoMap.put(IMPORT_INFO_CONFIG_TAG, configString);
        } else if (option == THIS_APP_SDKID) {
            // String.valueOf turns a null info into the text "null", which is then stored and
            // counted as existing by isExist.
            String sdkidString = String.valueOf(info);
            infoMap.put(IMPORT_INFO_SDKID_TAG, sdkidString);
        }
    }

    /**
     * 保存以键值对形式存在的指定信息
     * @param tag 表示属于信息类型的特征字段
     * @param info 保存的内容
     */
    public static void save(@Tag String tag, String info) {
        // This stores under any tag, including the three reserved ones. It can therefore overwrite
        // a serialized record with arbitrary text that obtain(option) will later try to parse.
        infoMap.put(tag, info);
    }

    /**
     * 获取基础变量详细信息
     * @param option 信息类别的标识符
     * @return 返回值Object需要根据option取值来转换成对应的对象类型，未知的option返回null
     */
    public static Object obtain(@Option int option) {
        if (option == THIS_APP_DEVICE) {//如果是设备信息，那么就转换成DeviceHardWareBean对象
            // Any key missing from the stored string leaves the matching bean field null, because
            // Map.get returns null for it.
            Map<String, String> map = TransformUtils.transStringToMap(obtain(IMPORT_INFO_DEVICE_TAG));//读取数据并转换成Map集合
            DeviceHardWareBean deviceBean = new DeviceHardWareBean();
            String deviceId = map.get("deviceId");
            deviceBean.setDeviceId(deviceId);
            deviceBean.setImsi(map.get("imsi"));
            deviceBean.setImei(map.get("imei"));
            deviceBean.setBssid(map.get("bssid"));
            deviceBean.setMac(map.get("mac"));
            deviceBean.setSimid(map.get("simid"));
            deviceBean.setUsbid(map.get("usbid"));
            deviceBean.setMemsize(map.get("memsize"));
            deviceBean.setScreen(map.get("screen"));
            deviceBean.setModel(map.get("model"));
            deviceBean.setBrand(map.get("brand"));
            deviceBean.setPhoneNumber(map.get("phoneNumber"));
            deviceBean.setBlueTooth(map.get("blueTooth"));
            deviceBean.setSerialNumber(map.get("serialNumber"));
            deviceBean.setVersion(map.get("version"));
            deviceBean.setBoard(map.get("board"));
            deviceBean.setDisplay(map.get("display"));
            deviceBean.setCpuAbi(map.get("cpuAbi"));
            deviceBean.setManufacturer(map.get("manufacturer"));
            deviceBean.setAndroidId(map.get("androidId"));
            return deviceBean;
        }
        if (option == THIS_APP_CONFIG) {
            Map<String, String> map = TransformUtils.transStringToMap(obtain(IMPORT_INFO_CONFIG_TAG));
            ConfigBean configBean = new ConfigBean();
            configBean.setConfig(map.get("config"));
            configBean.setVersion(map.get("version"));
            return configBean;
        }
        if (option == THIS_APP_SDKID) {
            // The SDK id comes back as the stored String, not converted to the type of the object
            // that was saved.
            return obtain(IMPORT_INFO_SDKID_TAG);
        }
        return null;
    }

    /**
     * 获取基础变量详细信息
     * @param tag 表示属于信息类型的特征字段
     */
    public static String obtain(@Tag String tag) {
        return infoMap.get(tag);
    }

    /**
     * 清除基础数据
     * @param key 表示属于信息类型的特征字段
     */
    public static void clear(@Tag String key) {
        // Removes the key from both memory and preferences, and leaves the other entries in place.
        infoMap.remove(key);
    }

    /**
     * 清空所有数据
     */
    public static void clearAll() {
        // Wipes every key in the "RCInfo" store, including any saved through the tag-based save.
        infoMap.clear();
    }
}
