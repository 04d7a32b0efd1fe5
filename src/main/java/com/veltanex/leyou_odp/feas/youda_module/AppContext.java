/*
 * Process-wide holder for a Context, used to read the signed-in user's saved settings through
 * PreferenceSettings. init must be called with a Context before the getters are useful. If init
 * has not run, getInstance creates an instance whose mContext is null. Each String getter falls
 * back to "". getIsNewDsd is true only when LOGIN_ROLE holds non-empty text.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

public class AppContext {
    private static AppContext mDemoContext;
    public Context mContext;
    private SharedPreferences mPreferences;

    public static AppContext getInstance() {
        // Only builds an instance here when init has not run, and that instance passes a null
        // Context to PreferenceSettings.
        if (mDemoContext == null)
            mDemoContext = new AppContext();
        return mDemoContext;
    }

    private AppContext() {
    }

    private AppContext(final Context context) {
        mContext = context;
        mDemoContext = this;
    }

    public static void init(final Context context) {

        Log.d(AppContext.class.getName(), "##init with " + (context == null ? "null" : context.getPackageName()));
        // Replaces any existing instance, so a reference taken earlier from getInstance keeps its
        // old context.
        mDemoContext = new AppContext(context);

    }

    public String getPlatUserId() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.PLT_USER_ID, "");
    }

    /**
     * Reads the same USER_NAME key as getUserName, so both return the same value.
     */
    public String getColaNum() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, "");
    }
    public String getUserName() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, "");
    }
    public String getSmallId_IfExsist(){ return PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.SMALL_CODE,"");}
    public String getSmallClerkUserCode(){ return PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.CLERK_CODE,"");}
    public boolean getIsNewDsd(){ return !TextUtils.isEmpty(PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.LOGIN_ROLE,""));}
    public String getZzsaleorg(){ return PreferenceSettings.getSettingString(mContext,PreferenceSettings.SettingsField.ZZSALESCODE,"");}
    public String getUserId() {
        return PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "");
    }
}
