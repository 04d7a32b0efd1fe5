package com.veltanex.leyou_odp.feas.manage;

import android.app.Activity;
import android.content.Intent;

import com.veltanex.leyou_odp.feas.StartRun;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the management and settings screens the way the 我的 menu does, after a password login against the backend
 * stand-in whose answer is stored as LoginBiz stores it. The screens are named by text: they stay on the build's
 * exclusion list while the start's classes do (README), and these tests are skipped until then.
 */
final class ManageRun {

    private ManageRun() {
    }

    static boolean compiled(String... names) {
        try {
            for (String name : names) {
                StartRun.appClass(name);
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Logs in through the app's login call and stores what LoginBiz stores for the screens. */
    static void loginAs(String account, String password) throws Exception {
        StartRun.backend();
        java.lang.reflect.Field retrofit = RetrfitUtil.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        LoginEntity login = RetrfitUtil.getRetrfitInstance(StartRun.app()).create(API.ApiUserLoginPwd.class).getCall(params).execute().body();
        if (login == null || login.data == null) {
            throw new AssertionError("login refused: " + (login == null ? "" : login.message));
        }
        Activity a = Robolectric.buildActivity(Activity.class).get();
        PreferenceSettings.setSettingString(a, SettingsField.TOKEN, login.data.token);
        PreferenceSettings.setSettingString(a, SettingsField.USER_NAME, login.data.userName);
        PreferenceSettings.setSettingString(a, SettingsField.USER_PSWD, password);
        PreferenceSettings.setSettingString(a, SettingsField.USER_ID, login.data.id);
        PreferenceSettings.setSettingString(a, SettingsField.PLT_USER_ID, login.data.platuserId);
        PreferenceSettings.setSettingString(a, SettingsField.IS_SIGN, login.data.isSign);
        PreferenceSettings.setSettingString(a, SettingsField.IS_CATER, login.data.isCater);
        PreferenceSettings.setSettingString(a, SettingsField.MOBILE, login.data.mobile);
        PreferenceSettings.setSettingString(a, SettingsField.LOGIN_NAME, login.data.name);
        PreferenceSettings.setSettingString(a, SettingsField.CODE, login.data.serverCode);
    }

    /** Starts a screen of the app with the extras given as name, value pairs. */
    static Activity open(String name, String... extras) throws Exception {
        Intent intent = new Intent(StartRun.app(), StartRun.appClass(name));
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = Robolectric.buildActivity(StartRun.appClass(name), intent).setup().get();
        StartRun.idle(0);
        return activity;
    }

    static String screen(Activity activity) {
        return StartRun.texts(activity.getWindow().getDecorView());
    }
}
