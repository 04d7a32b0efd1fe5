package com.veltanex.leyou_odp.feas;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test steps shared by the restock (J6) and bills (J7) tests: a logged-in shop, opening screens, signing. */
final class BillsRun {

    private BillsRun() {
    }

    /** Whether the screens of J6/J7 and the start are compiled (they stay listed until the main screen compiles). */
    static boolean compiled() {
        try {
            StartRun.appClass("dtc.restock.GoodsRestockManageActivity");
            StartRun.appClass("activity.ReconciliationActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The DSD boss logged in at the stand-in, with the settings LoginBiz stores from the answer. */
    @SuppressWarnings("unchecked")
    static void loggedIn() throws Exception {
        StartRun.backend();
        HttpURLConnection c = (HttpURLConnection) new URL(backend.BackendServer.startForTests().baseUrl()
                + "api/cola/app/user/login/byPassword").openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"userName\":\"" + StartRun.BOSS + "\",\"password\":\"" + StartRun.BOSS_PASSWORD + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        JsonObject login;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            login = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
        Application app = StartRun.app();
        PreferenceSettings.setSettingString(app, SettingsField.URL, login.get("serverIP").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.CODE, login.get("serverCode").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.LOGIN_ROLE, login.get("role").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.USER_NAME, login.get("userName").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.USER_ID, login.get("id").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.PLT_USER_ID, login.get("platuserId").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.TOKEN, login.get("token").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.LOGIN_NAME, login.get("name").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.MOBILE, login.get("mobile").getAsString());
        PreferenceSettings.setSettingString(app, SettingsField.APP_ROLE, login.get("appRole").getAsString());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the host creates the providers the manifest declares (Picasso's gives Picasso its context)
        Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName("com.squareup.picasso.PicassoProvider"));
    }

    /** Starts a screen of the app with the intent a caller would give it. */
    static Activity open(String name, Intent extras) throws Exception {
        Intent intent = new Intent(StartRun.app(), StartRun.appClass(name));
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(StartRun.appClass(name), intent).setup().get();
        StartRun.idle(600);
        return activity;
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity activity, String text) throws Exception {
        try {
            StartRun.waitFor(() -> StartRun.texts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + StartRun.texts(activity.getWindow().getDecorView()), e);
        }
    }

    /** The first visible view under root (a list row) whose texts contain the text. */
    static View row(View root, String text) {
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = row(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return root.getParent() instanceof androidx.recyclerview.widget.RecyclerView
                && StartRun.texts(root).contains(text) ? root : null;
    }

    /** Draws a stroke on the signature screen and saves it. */
    static void sign(Activity qm) {
        View board = ((FrameLayout) qm.findViewById(R.id.fl_qm_board)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 30, 0));
        qm.findViewById(R.id.tv_qm_save).performClick();
    }
}
