/*
 * Keeps the BaseBean in a lazily created singleton and offers synchronous, on-demand detection
 * checks plus dialogs and toasts on the foreground activity. Each check builds a fresh
 * DetectionBean, runs the first configured detection Value of the requested class into it, and
 * reads one result field. Until init is called, every check returns false (getRcid returns null)
 * and every UI method does nothing.
 */
package com.rc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.rc.base.BaseBean;
import com.rc.base.DetectionBean;
import com.rc.cmpt.rules.Value;
import com.rc.cmpt.rules.ValueBase;
import com.rc.detection.value.CacheValue;
import com.rc.detection.value.DebugerValue;
import com.rc.detection.value.DeviceDistortValue;
import com.rc.detection.value.DomainFraudValue;
import com.rc.detection.value.EmulatorValue;
import com.rc.detection.value.GameHackerValue;
import com.rc.detection.value.InjectValue;
import com.rc.detection.value.LocationFraudValue;
import com.rc.detection.value.LocationMockValue;
import com.rc.detection.value.MultiAppValue;
import com.rc.detection.value.NativeHookValue;
import com.rc.detection.value.RootValue;
import com.rc.detection.value.ScreenShotValue;
import com.rc.detection.value.SensitiveInfoValue;
import com.rc.detection.value.SubstrateValue;
import com.rc.detection.value.TcpdumpValue;
import com.rc.detection.value.ThreatsValue;
import com.rc.detection.value.WifiProxyValue;
import com.rc.detection.value.XposedCheckValue;
import com.rc.detection.value.XposedInjectValue;
import com.rc.utils.Logger;

import java.lang.reflect.Field;
import java.util.Map;

public class RcHelper {
    private static RcHelper rcHelper;
    private BaseBean baseBean;
    private RcHelper(BaseBean baseBean){
        this.baseBean = baseBean;
    }

    /**
     * Synchronised so that only one instance is created. The first BaseBean wins, and later calls
     * with another BaseBean are ignored.
     */
    public static void init(BaseBean baseBean){
        synchronized (RcHelper.class){
            if(rcHelper==null) rcHelper = new RcHelper(baseBean);
        }
    }

    /**
     * Finds the foreground activity by reflecting on ActivityThread's internal mActivities map and
     * returning the first record whose paused flag is false. Map iteration order decides which one
     * wins when several are unpaused. Any reflection failure, such as a missing hidden field, is
     * logged and yields null, as does an empty map.
     */
    public static Activity getActivity(){
        try{
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            if (activities == null)
                return null;
            for (Object activityRecord:activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    return activity;
                }
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }
        return null;
    }

    /**
     * A toast appears only when an unpaused activity is found; otherwise only a log line is
     * written.
     */
    public static void showToast(String msg){
        if(rcHelper==null) return;
        Activity activity = getActivity();
        if(activity!=null) {
            Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();
        }else{
            Logger.e("showToast.activity is null");
        }
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so the user's way out ends
     * the process with status 1. Nothing is shown or logged when no activity is found.
     */
    public static void showDialog(String title,String msg,String yes,String no) {
        if(rcHelper==null) return;
        Activity activity = getActivity();
        if(activity!=null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(1);
                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Unlike showDialog, this builds on the context stored in BaseBean instead of the foreground
     * activity, and it exits with status 0.
     */
    public static void showExitDialog(String title,String msg,String yes){
        if(rcHelper==null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(rcHelper.baseBean.getContext())
                .setCancelable(false)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    });
        builder.create().show();
    }

    /**
     * Picks the first configured detection Value that is an instance of clazz, so subclasses also
     * match, and lets it write into a new DetectionBean. The match must also be a ValueBase, or
     * the cast throws ClassCastException. If nothing matches, the bean comes back unfilled and
     * callers read its default fields.
     */
    private static DetectionBean checkDetection(Class clazz) {
        if (rcHelper == null) return null;
        DetectionBean detectionBean = new DetectionBean(rcHelper.baseBean);
        for (Value value : rcHelper.baseBean.getConfigeration().getDetectionValues()) {
            if (clazz.isInstance(value)) {
                ((ValueBase) value).invokeModule(detectionBean);
                break;
            }
        }
        return detectionBean;
    }

    /**
     * The boolean checks below share one pattern: false when RcHelper is not initialised,
     * otherwise the single result field the matching Value produced.
     */
    public static boolean antiDebuger(){
        DetectionBean detectionBean = checkDetection(DebugerValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isDebuger();
    }

    public static boolean checkRoot(){
        DetectionBean detectionBean = checkDetection(RootValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isRoot();
    }

    public static boolean checkAttackFramewk(){
        DetectionBean detectionBean = checkDetection(XposedCheckValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isXposedCheck();
    }

    public static boolean checkEmulator(){
        DetectionBean detectionBean = checkDetection(EmulatorValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isEmulator();
    }

    /**
     * checkDangerApp and checkThreats run the same ThreatsValue check and give the same answer:
     * true when the threats map has at least one entry.
     */
    public static boolean checkDangerApp(){
        DetectionBean detectionBean = checkDetection(ThreatsValue.class);
        if(detectionBean==null) return false;
        Map<String,String> threatsMap = detectionBean.getThreatsMap();
        return threatsMap!=null && threatsMap.size()!=0;
    }

    public static boolean checkGameHacker(){
        DetectionBean detectionBean = checkDetection(GameHackerValue.class);
        if(detectionBean==null) return false;
        Map<String,String> gameHackerMap = detectionBean.getGameHackerMap();
        return gameHackerMap!=null && gameHackerMap.size()!=0;
    }

    public static boolean checkThreats(){
        DetectionBean detectionBean = checkDetection(ThreatsValue.class);
        if(detectionBean==null) return false;
        Map<String,String> threatsMap = detectionBean.getThreatsMap();
        return threatsMap!=null && threatsMap.size()!=0;
    }

    /**
     * Map-based checks count as positive only when the map is non-null and non-empty.
     */
    public static boolean checkInfoTamper(){
        DetectionBean detectionBean = checkDetection(DeviceDistortValue.class);
        if(detectionBean==null) return false;
        Map deviceDistortMap = detectionBean.getDeviceDistortMap();
        return deviceDistortMap!=null && deviceDistortMap.size()!=0;
    }

    public static boolean checkProxy(){
        DetectionBean detectionBean = checkDetection(WifiProxyValue.class);
        if(detectionBean==null) return false;
        String proxy = detectionBean.getWifiProxy();
        // A proxy counts as present when the reported string is neither null nor empty.
        return !TextUtils.isEmpty(proxy);
    }

    public static boolean checkProxySoft(){
        DetectionBean detectionBean = checkDetection(TcpdumpValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isTcpDump();
    }

    public static boolean antiNHook(){
        DetectionBean detectionBean = checkDetection(NativeHookValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isNativeHook();
    }

    public static boolean checkXposed(){
        DetectionBean detectionBean = checkDetection(XposedInjectValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isXposedHijack();
    }

    public static boolean antiScreenShot(){
        DetectionBean detectionBean = checkDetection(ScreenShotValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isScreenShot();
    }

    public static boolean antiProcInjec(){
        DetectionBean detectionBean = checkDetection(InjectValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isInject();
    }

    public static boolean antiClone(){
        DetectionBean detectionBean = checkDetection(MultiAppValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isMultiApp();
    }

    public static boolean checkCache(){
        DetectionBean detectionBean = checkDetection(CacheValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isCache();
    }

    public static boolean checkSubstrate(){
        DetectionBean detectionBean = checkDetection(SubstrateValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isSubstrateCheck();
    }

    public static boolean checkDomainFake(){
        DetectionBean detectionBean = checkDetection(DomainFraudValue.class);
        if(detectionBean==null) return false;
        // Positive when at least one domain is listed. The list is dereferenced directly, so it
        // must be non-null.
        return detectionBean.getDomainLst().size()>0;
    }

    public static boolean checkLocationFake(){
        DetectionBean detectionBean = checkDetection(LocationFraudValue.class);
        if(detectionBean==null) return false;
        // Positive whenever any gps value is set, whatever its contents.
        return detectionBean.getGps()!=null;
    }

    public static boolean checkMock(){
        DetectionBean detectionBean = checkDetection(LocationMockValue.class);
        if(detectionBean==null) return false;
        return detectionBean.isMock();
    }

    public static boolean checkSensitiveInfo() {
        DetectionBean detectionBean = checkDetection(SensitiveInfoValue.class);
        if(detectionBean==null) return false;
        Map<String,String> sensitiveInfoMap = detectionBean.getSensitiveInfoMap();
        return sensitiveInfoMap!=null && sensitiveInfoMap.size()!=0;
    }

    /**
     * Runs the SensitiveInfoValue check and returns the rcid from the resulting bean, or null
     * before init.
     */
    public static String getRcid(){
        DetectionBean detectionBean = checkDetection(SensitiveInfoValue.class);
        if(detectionBean==null) return null;
        return detectionBean.getRcid();
    }

}
