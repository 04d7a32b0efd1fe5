package com.rc.info.biz;

import android.content.Context;
import android.location.Location;

import com.rc.base.BaseBean;
import com.rc.base.BaseBiz;
import com.rc.base.ConfigBean;
import com.rc.detection.biz.EmulatorBiz;
import com.rc.info.GpsLocation;
import com.rc.utils.DeviceUtils;
import com.rc.utils.JsonUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfosJsonBiz extends BaseBiz {

    public InfosJsonBiz(Context context) {
        super(context);
    }


    public JSONArray generateInstallApps(BaseBean bean ) throws JSONException {
        // A disallowed app list gives an empty array, not null, so callers can always put the
        // result straight into JSON.
        if(!allow(bean.getConfigBean(),"applist")){
            return  new JSONArray();
        }
        Context context = bean.getContext();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;

        // Each entry becomes {"appname": key, "appidentifier": value}. The array order follows the
        // map's iteration order.
        Map<String,String> map = bean.getInfosBean().getDeviceSoftWareBean().getApp();

        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            jsonObject = new JSONObject();
            Map.Entry<String, String> entry = it.next();
            JsonUtils.put2Json(jsonObject,"appname",entry.getKey());
            JsonUtils.put2Json(jsonObject,"appidentifier",entry.getValue());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * This method has no allow() check of its own. The only gate is "appermissions" in
     * generateApplication. The permission array must be non-null, because array.length is read
     * without a check.
     */
    public JSONArray generateAppPermission(BaseBean bean ) throws JSONException {
        Context context = bean.getContext();
        JSONArray jsonArray = new JSONArray();

       String[] array =  bean.getInfosBean().getDeviceSoftWareBean().getAppPermission();
       for(int i=0;i<array.length;i++){
           jsonArray.put(array[i]);
       }
        return jsonArray;
    }


    public JSONObject generateFingerprint(BaseBean bean) throws JSONException {
        // Only the exact string "1" turns on allowNull. It is passed to every put2Json call in
        // this object. getInfosAllowNull() must not return null, or equals throws.
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject fingerprintInfos = new JSONObject();
        // imei, mac and sn have no allow() gate and are always read, unlike the other fingerprint
        // fields.
        JsonUtils.put2Json(fingerprintInfos, "imei", bean.getInfosBean().getDeviceHardWareBean().getImei(), allowNull);
        JsonUtils.put2Json(fingerprintInfos, "mac", bean.getInfosBean().getDeviceHardWareBean().getMac(), allowNull);
        JsonUtils.put2Json(fingerprintInfos, "sn", bean.getInfosBean().getDeviceHardWareBean().getSerialNumber(), allowNull);

        // Every gated field follows one pattern: the real value if allowed, otherwise "". This way
        // the key set stays the same whatever the configuration, subject to how put2Json treats
        // allowNull.
        if(allow(bean.getConfigBean(),"androidid")){
            JsonUtils.put2Json(fingerprintInfos, "androidid", bean.getInfosBean().getDeviceHardWareBean().getAndroidId(), allowNull);
        }else{
            JsonUtils.put2Json(fingerprintInfos, "androidid", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"usbid")){
            JsonUtils.put2Json(fingerprintInfos, "usbid", bean.getInfosBean().getDeviceHardWareBean().getUsbid(), allowNull);
        }else{
            JsonUtils.put2Json(fingerprintInfos, "usbid",  "", allowNull);
        }


        if(allow(bean.getConfigBean(),"bluetooth")){
            JsonUtils.put2Json(fingerprintInfos, "bluetooth",bean.getInfosBean().getDeviceHardWareBean().getBlueTooth(), allowNull);
        }else{
            JsonUtils.put2Json(fingerprintInfos, "bluetooth", "", allowNull);
        }

        return fingerprintInfos;
    }

    public JSONObject generateDevice(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject deviceInfos = new JSONObject();
        if(allow(bean.getConfigBean(),"devicename")){
            JsonUtils.put2Json(deviceInfos, "devicename", bean.getInfosBean().getDeviceHardWareBean().getDeviceName(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "devicename",  "", allowNull);
        }

        if(allow(bean.getConfigBean(),"ram")){
            JsonUtils.put2Json(deviceInfos, "ram", bean.getInfosBean().getDeviceHardWareBean().getMemsize(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "ram", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"rom")){
            JsonUtils.put2Json(deviceInfos, "rom", bean.getInfosBean().getDeviceHardWareBean().getRomsize(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "rom", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"screensize")){
            JsonUtils.put2Json(deviceInfos, "screensize", bean.getInfosBean().getDeviceHardWareBean().getScreen(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "screensize", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"model")){
            JsonUtils.put2Json(deviceInfos, "model", bean.getInfosBean().getDeviceHardWareBean().getModel(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "model", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"brand")){
            JsonUtils.put2Json(deviceInfos, "brand", bean.getInfosBean().getDeviceHardWareBean().getBrand(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "brand", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"board")){
            JsonUtils.put2Json(deviceInfos, "board", bean.getInfosBean().getDeviceHardWareBean().getBoard(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "board", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"display")){
            JsonUtils.put2Json(deviceInfos, "display", bean.getInfosBean().getDeviceHardWareBean().getDisplay(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "display", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"cpuabi")){
            JsonUtils.put2Json(deviceInfos, "cpuabi", bean.getInfosBean().getDeviceHardWareBean().getCpuAbi(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "cpuabi","", allowNull);
        }

        if(allow(bean.getConfigBean(),"manufacturer")){
            JsonUtils.put2Json(deviceInfos, "manufacturer", bean.getInfosBean().getDeviceHardWareBean().getManufacturer(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "manufacturer", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"countrycode")){
            JsonUtils.put2Json(deviceInfos, "countrycode", bean.getInfosBean().getDeviceSoftWareBean().getCountryCode(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "countrycode", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"cpuname")){
            JsonUtils.put2Json(deviceInfos, "cpuname", bean.getInfosBean().getDeviceHardWareBean().getCpuName(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "cpuname", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"freerom")){
            JsonUtils.put2Json(deviceInfos, "freerom", bean.getInfosBean().getDeviceHardWareBean().getRomAvailableSize(), allowNull);
        }else{
            JsonUtils.put2Json(deviceInfos, "freerom", "", allowNull);
        }


        return deviceInfos;
    }

    public JSONObject generateEnv(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject envInfos = new JSONObject();

        if(allow(bean.getConfigBean(),"simid")){
            JsonUtils.put2Json(envInfos, "simid", bean.getInfosBean().getDeviceHardWareBean().getSimid(), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "simid", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"imsi")){
            JsonUtils.put2Json(envInfos, "imsi", bean.getInfosBean().getDeviceHardWareBean().getImsi(), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "imsi", "", allowNull);
        }

        // isp is derived from the IMSI via DeviceUtils.imsiCode. It is gated separately, so isp
        // can be sent while the raw imsi is blanked, and the other way round.
        if(allow(bean.getConfigBean(),"isp")){
            JsonUtils.put2Json(envInfos, "isp", DeviceUtils.imsiCode(bean.getInfosBean().getDeviceHardWareBean().getImsi()), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "isp", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"batterylevel")){
            // The second argument picks which battery reading is returned. 1 is used for level and
            // 2 for temperature, as passed here.
            JsonUtils.put2Json(envInfos, "batterylevel", DeviceUtils.getBatteryInfo(bean.getContext(), 1), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "batterylevel", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"batterystatus")){
            // The charge status comes from the emulator-detection singleton, not from DeviceUtils
            // like the other battery fields.
            JsonUtils.put2Json(envInfos, "batterystatus", EmulatorBiz.getInstance(bean.getContext()).getChargeStatus(), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "batterystatus",  "", allowNull);
        }


        if(allow(bean.getConfigBean(),"batterytemp")){
            JsonUtils.put2Json(envInfos, "batterytemp", DeviceUtils.getBatteryInfo(bean.getContext(), 2), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "batterytemp", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"ssid")){
            JsonUtils.put2Json(envInfos, "ssid", DeviceUtils.getSsid(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "ssid", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"bssid")){
            JsonUtils.put2Json(envInfos, "bssid", DeviceUtils.getBssid(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "bssid",  "", allowNull);
        }

        if(allow(bean.getConfigBean(),"netype")){
            JsonUtils.put2Json(envInfos, "netype", DeviceUtils.getNetworkInfo(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "netype", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"localip")){
            JsonUtils.put2Json(envInfos, "localip", bean.getInfosBean().getDeviceSoftWareBean().getLocalIp(), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "localip", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"netip")){
            JsonUtils.put2Json(envInfos, "netip", bean.getInfosBean().getDeviceSoftWareBean().getNetIp(), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "netip", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"brightness")){
            JsonUtils.put2Json(envInfos, "brightness", DeviceUtils.getSystemBrightness(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "brightness", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"cellinfo")){
            JsonUtils.put2Json(envInfos, "cellinfo", bean.getInfosBean().getDeviceHardWareBean().getCellInfo(), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "cellinfo", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"dns")){
            JsonUtils.put2Json(envInfos, "dns", DeviceUtils.getDNS(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "dns", "", allowNull);
        }

        // location, system, time and performance are always nested under env. They are not gated
        // here, only their own fields are. applist is the one sub-object that is omitted entirely
        // when not allowed, rather than written as "".
        JSONObject location = generateLocation(bean);
        JsonUtils.put2Json(envInfos, "location", location, allowNull);
        JsonUtils.put2Json(envInfos, "system", generateSystem(bean), allowNull);
        // generateInstallApps checks "applist" itself and returns an empty array when it is not
        // allowed. This outer check keeps the key out of env altogether instead of sending an
        // empty array.
        if (allow(bean.getConfigBean(), "applist")) {
            JsonUtils.put2Json(envInfos, "applist", generateInstallApps(bean), allowNull);
        }
        JsonUtils.put2Json(envInfos, "time", generateTime(bean), allowNull);
        JsonUtils.put2Json(envInfos, "performance", generatePerformance(bean), allowNull);

        return envInfos;
    }

    /**
     * Builds a flat object holding address, area, city, province and a nested gps object {lon,
     * lat}. The device location is always queried and reverse-geocoded, even when all five keys
     * are disallowed. The gates only decide what is written.
     */
    public JSONObject generateLocation(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject envInfos = new JSONObject();
        JSONObject location = new JSONObject();

        String address = "";
        String province = "";
        String area = "";
        String city = "";

        // With no fix (null), gps is an empty object and the four address fields stay "".
        Location mlocation = GpsLocation.getInstance(bean.getContext()).findLocation();
        if(mlocation!=null) {
            location.put("lon", mlocation.getLongitude());
            location.put("lat", mlocation.getLatitude());
            // Only the keys present in the geocoder's map are copied. Missing ones keep their ""
            // defaults.
            Map<String, String> map =  DeviceUtils.getAddress(bean.getContext(),mlocation);
            if(map.containsKey("address")){
                address = map.get("address");
            }
            if(map.containsKey("province")){
                province = map.get("province");
            }
            if(map.containsKey("area")){
                area = map.get("area");
            }
            if(map.containsKey("city")){
                city = map.get("city");
            }
        }

        if(allow(bean.getConfigBean(),"address")){
            JsonUtils.put2Json(envInfos, "address", address, allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "address", "", allowNull);
        }
        if(allow(bean.getConfigBean(),"area")){
            JsonUtils.put2Json(envInfos, "area", area, allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "area", "", allowNull);
        }
        if(allow(bean.getConfigBean(),"city")){
            JsonUtils.put2Json(envInfos, "city", city, allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "city", "", allowNull);
        }
        if(allow(bean.getConfigBean(),"province")){
            JsonUtils.put2Json(envInfos, "province", province, allowNull);
        }else{
            JsonUtils.put2Json(envInfos, "province", "", allowNull);
        }
        if(allow(bean.getConfigBean(),"gps")){
            JsonUtils.put2Json(envInfos, "gps", location, allowNull);
        }else{
            // When not allowed, gps becomes the string "" rather than an empty object, so its JSON
            // type depends on the configuration.
            JsonUtils.put2Json(envInfos, "gps", "", allowNull);
        }


        return envInfos;
    }

    public JSONObject generateSystem(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject systemInfos = new JSONObject();

        if(allow(bean.getConfigBean(),"osversion")){
            JsonUtils.put2Json(systemInfos, "osversion", bean.getInfosBean().getDeviceHardWareBean().getVersion(), allowNull);
        }else{
            JsonUtils.put2Json(systemInfos, "osversion", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"osname")){
            JsonUtils.put2Json(systemInfos, "osname", bean.getInfosBean().getDeviceHardWareBean().getName(), allowNull);
        }else{
            JsonUtils.put2Json(systemInfos, "osname", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"uiversion")){
            JsonUtils.put2Json(systemInfos, "uiversion", bean.getInfosBean().getDeviceHardWareBean().getUiVersion(), allowNull);
        }else{
            JsonUtils.put2Json(systemInfos, "uiversion", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"kernelversion")){
            JsonUtils.put2Json(systemInfos, "kernelversion", bean.getInfosBean().getDeviceHardWareBean().getKernelVersion(), allowNull);
        }else{
            JsonUtils.put2Json(systemInfos, "kernelversion", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"basebandversion")){
            JsonUtils.put2Json(systemInfos, "basebandversion", bean.getInfosBean().getDeviceHardWareBean().getBaseBandVersion(), allowNull);
        }else{
            JsonUtils.put2Json(systemInfos, "basebandversion", "", allowNull);
        }


        return systemInfos;
    }

    public JSONObject generateTime(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject timeInfos = new JSONObject();

        if(allow(bean.getConfigBean(),"bootime")){
            JsonUtils.put2Json(timeInfos, "bootime", bean.getInfosBean().getDeviceSoftWareBean().getBootTime(), allowNull);
        }else{
            JsonUtils.put2Json(timeInfos, "bootime", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"currentime")){
            JsonUtils.put2Json(timeInfos, "currentime", DeviceUtils.getCurrentTime(), allowNull);
        }else{
            JsonUtils.put2Json(timeInfos, "currentime", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"activetime")){
            // activetime is measured from the init time held in the data bean.
            JsonUtils.put2Json(timeInfos, "activetime", DeviceUtils.getAppRunningTime(bean.getDataBean().getInitTime()), allowNull);
        }else{
            JsonUtils.put2Json(timeInfos, "activetime", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"installtime")){
            JsonUtils.put2Json(timeInfos, "installtime", bean.getInfosBean().getDeviceSoftWareBean().getInstallTime(), allowNull);
        }else{
            JsonUtils.put2Json(timeInfos, "installtime", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"sysactivetime")){
            JsonUtils.put2Json(timeInfos, "sysactivetime", DeviceUtils.getDeviceRunningTime(), allowNull);
        }else{
            JsonUtils.put2Json(timeInfos, "sysactivetime", "", allowNull);
        }


        return timeInfos;
    }

    public JSONObject generatePerformance(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject powerInfos = new JSONObject();

        if(allow(bean.getConfigBean(),"cpusage")){
            JsonUtils.put2Json(powerInfos, "cpusage", CPUsagBiz.getInstance(bean.getContext()).getTotalCpuRate(), allowNull);
        }else{
            JsonUtils.put2Json(powerInfos, "cpusage", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"memusage")){
            JsonUtils.put2Json(powerInfos, "memusage", DeviceUtils.getMemoryUsage(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(powerInfos, "memusage", "", allowNull);
        }

        return powerInfos;
    }


   // vpn proxy locationenabled
    public JSONObject generateSetting(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject settingInfos = new JSONObject();
        if(allow(bean.getConfigBean(),"isvpn")){
            // isvpn is written with JSONObject.put directly, bypassing put2Json and allowNull, so
            // the value returned by isVpnUsed is stored as is.
            settingInfos.put("isvpn", DeviceUtils.isVpnUsed());
        }else{
            JsonUtils.put2Json(settingInfos, "isvpn", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"proxy")){
            JsonUtils.put2Json(settingInfos, "proxy", DeviceUtils.getProxy(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(settingInfos, "proxy", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"locationenabled")){
            JsonUtils.put2Json(settingInfos, "locationenabled", DeviceUtils.getLocationProviderEnabled(bean.getContext()), allowNull);
        }else{
            JsonUtils.put2Json(settingInfos, "locationenabled", "", allowNull);
        }



        return settingInfos;
    }

    public JSONObject generateCustom(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject customInfos = new JSONObject();
        // Custom entries are copied as they are, with no allow() gate, so the caller controls both
        // keys and values. A key that repeats within the map is not possible, but put2Json will
        // overwrite any earlier key of the same name. A null map gives an empty object.
        Map<String, String> map = bean.getDataBean().getCustomInfos();
        if (map == null) {
            return customInfos;
        }
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            JsonUtils.put2Json(customInfos, entry.getKey(), entry.getValue(),allowNull);

        }

        return customInfos;
    }


    public JSONObject generateUser(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject userInfos = new JSONObject();

        if(allow(bean.getConfigBean(),"phonenum")){
            JsonUtils.put2Json(userInfos, "phonenum", bean.getInfosBean().getDeviceHardWareBean().getPhoneNumber(), allowNull);
        }else{
            JsonUtils.put2Json(userInfos, "phonenum", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"username")){
            JsonUtils.put2Json(userInfos, "username", DeviceUtils.getUserName(), allowNull);
        }else{
            JsonUtils.put2Json(userInfos, "username", "", allowNull);
        }

        // Works out userstate by comparing the caller's userId with the id stored from the
        // previous call. "login" means a non-empty id that differs from the stored one (or there
        // was none stored). "logined" means the same id as last time. "nologin" means a null or
        // empty id.
        String userId = bean.getDataBean().getUserId();
        String lastUserId = bean.getInfosBean().getDeviceSoftWareBean().getCurrUserId();

        String userstate;
        // An empty string counts as logged out, the same as null.
        boolean isLogon = ((userId != null) && !userId.equals(""));
        if (isLogon) {
            if((lastUserId!=null) && lastUserId.equals(userId)){
                userstate = "logined";
            }else{
                userstate = "login";
            }
            // Side effect: the current id is stored in the software bean here, so calling
            // generateUser twice in a row with the same id gives "login" and then "logined". This
            // happens even when "userstate" is not allowed. On "nologin" the stored id is left as
            // it was, so logging back in as the same user later gives "logined".
            bean.getInfosBean().getDeviceSoftWareBean().setCurrUserId(userId);
        } else {
            userstate = "nologin";
        }

        if(allow(bean.getConfigBean(),"userstate")){
            JsonUtils.put2Json(userInfos, "userstate", userstate, allowNull);
        }else{
            JsonUtils.put2Json(userInfos, "userstate", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"userid")){
            JsonUtils.put2Json(userInfos, "userid", userId, allowNull);
        }else{
            JsonUtils.put2Json(userInfos, "userid", "", allowNull);
        }

        return userInfos;
    }

    public JSONObject generateApplication(BaseBean bean) throws JSONException {
        boolean allowNull = bean.getDataBean().getInfosAllowNull().equals("1") ? true : false;

        JSONObject appInfos = new JSONObject();
        if(allow(bean.getConfigBean(),"appversion")){
            JsonUtils.put2Json(appInfos, "appversion", bean.getInfosBean().getDeviceSoftWareBean().getAppVersionName(), allowNull);
        }else{
            JsonUtils.put2Json(appInfos, "appversion", "", allowNull);
        }

        if(allow(bean.getConfigBean(),"appname")){
            JsonUtils.put2Json(appInfos, "appname", bean.getInfosBean().getDeviceSoftWareBean().getAppName(), allowNull);
        }else{
            JsonUtils.put2Json(appInfos, "appname", "",allowNull);
        }


        if(allow(bean.getConfigBean(),"projectname")){
            JsonUtils.put2Json(appInfos, "projectname", bean.getDataBean().getProjectName(), allowNull);
        }else{
            JsonUtils.put2Json(appInfos, "projectname", "", allowNull);
        }


        if(allow(bean.getConfigBean(),"appidentifier")){
            JsonUtils.put2Json(appInfos, "appidentifier", bean.getInfosBean().getDeviceSoftWareBean().getAppPackage(), allowNull);
        }else{
            JsonUtils.put2Json(appInfos, "appidentifier", "",allowNull);
        }


        // Like applist, a disallowed permission list omits the key entirely instead of writing "".
        if(allow(bean.getConfigBean(),"appermissions")){
            JsonUtils.put2Json(appInfos, "appermissions", generateAppPermission(bean), allowNull);
        }
        return appInfos;
    }

    /**
     * Assembles the top-level payload. Sections are always present (allowNull is true here), while
     * each section applies the per-field allowNull from the data bean. generateUser is called once
     * per build, so each build advances the stored user id.
     */
    public JSONObject generateInfos(BaseBean bean) throws JSONException {
        JSONObject infosObject = new JSONObject();

        // Sections are built in this order. generateEnv also calls generateLocation,
        // generateSystem, generateTime and generatePerformance, and possibly generateInstallApps,
        // so the device is queried for them only once per build.
        JsonUtils.put2Json(infosObject, "fingerprint", generateFingerprint(bean),true);
        JsonUtils.put2Json(infosObject, "device",   generateDevice(bean),true);
        JsonUtils.put2Json(infosObject, "env", generateEnv(bean),true);
        JsonUtils.put2Json(infosObject, "setting", generateSetting(bean),true);
        JsonUtils.put2Json(infosObject, "custom", generateCustom(bean),true);
        JsonUtils.put2Json(infosObject, "user", generateUser(bean),true);
        JsonUtils.put2Json(infosObject, "application", generateApplication(bean),true);

        return infosObject;
    }

    /**
     * Gate for every optional field. With no ConfigBean at all, everything is allowed. With a
     * ConfigBean whose information list is null, nothing is allowed. Otherwise a field is allowed
     * only if its exact key string is in the list, so a misspelt key silently disables that field.
     */
    private boolean allow(ConfigBean configBean,String info){
        if(configBean == null){
            return true;
        }else{
            List<String> list = configBean.getInformation();
            if(list == null){
                return false;
            }else{
                return list.contains(info);
            }
        }
    }

}
