/*
 * Checks and asks for the app's exemption from the system's battery optimisation, both for the
 * app's own package. Both PowerManager calls used here need Android 6.0 (API 23) or later.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/** keeping the app alive in the background (battery optimisation). */
public class AppBhUtils {

    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // False when the system gives no PowerManager.
        return pm != null && pm.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        try {
            // Opens the system prompt for this package; the answer is not reported back, so call
            // isIgnoringBatteryOptimizations again later to learn the result.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // A device with no screen for this request does nothing instead of crashing.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
