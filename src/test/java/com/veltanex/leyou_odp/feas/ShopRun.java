package com.veltanex.leyou_odp.feas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.MainScreenArea;
import backend.Store;

/**
 * Drives the goods-ordering screens against the backend stand-in: signs a user in the way LoginBiz stores it,
 * opens a tab's fragment in the app's GeneralSubActivity, follows started activities and waits for HTTP answers.
 */
final class ShopRun {

    private ShopRun() {
    }

    /** Whether the named classes of the app (under its package) are compiled, i.e. off the exclusion list. */
    static boolean compiled(String... names) {
        try {
            for (String n : names) {
                Class.forName("com.veltanex.leyou_odp.feas." + n);
            }
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    static Store store() throws Exception {
        return BackendServer.startForTests().store;
    }

    /**
     * Stores what LoginBiz stores after a login of the account, with a session of the stand-in. The app's Retrofit
     * singletons keep their first caller's context, and each test has a new application: they start afresh.
     */
    static JsonObject signIn(String account) throws Exception {
        for (String util : new String[] {"RetrfitUtil", "RetrfitUtilConverterClean", "RetrfitUtilConverterCleanTest"}) {
            java.lang.reflect.Field retrofit = Class.forName("com.veltanex.leyou_odp.feas.network.retrofit." + util).getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        }
        JsonObject user = store().userByAccount(account);
        JsonObject login = store().loginData(user);
        android.content.Context c = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(c, SettingsField.TOKEN, login.get("token").getAsString());
        PreferenceSettings.setSettingString(c, SettingsField.URL, login.get("serverIP").getAsString());
        PreferenceSettings.setSettingString(c, SettingsField.USER_NAME, account);
        PreferenceSettings.setSettingString(c, SettingsField.USER_ID, Store.text(user, "id"));
        PreferenceSettings.setSettingString(c, SettingsField.PLT_USER_ID, Store.text(user, "id"));
        PreferenceSettings.setSettingString(c, SettingsField.LOGIN_ROLE, Store.text(login, "role"));
        PreferenceSettings.setSettingString(c, SettingsField.ZZSALESCODE, Store.text(login, "zzsalesorg"));
        // the menu permissions, as LoginBiz stores the menu answer
        JsonObject menu = new JsonObject();
        menu.addProperty("authRoleId", Store.text(user, "authRoleId"));
        menu.add("menus", store().object("menus").get(Store.text(user, "authRoleId")));
        PreferenceSettings.setSettingString(c, SettingsField.USER_MENU_PERIMISSION, backend.Answers.ok(menu).toString());
        com.veltanex.leyou_odp.feas.activity.biz.UserMenuPermissionUtil.initData(Robolectric.buildActivity(Activity.class).get());
        return user;
    }

    /** The user's cart lines in the stand-in. */
    static JsonArray cart(JsonObject user) throws Exception {
        return MainScreenArea.cart(store(), Store.text(user, "id"));
    }

    /** Opens a fragment of the app the way its GeneralSubActivity router does (extras: key, value, ...). */
    static Activity fragment(String name, String title, String... extras) throws Exception {
        Intent intent = fragmentIntent(name, title);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(intent);
    }

    static Intent fragmentIntent(String name, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.veltanex.leyou_odp.feas.activity.GeneralSubActivity"));
        intent.putExtra("key_class", "com.veltanex.leyou_odp.feas." + name);
        intent.putExtra("key_title", title);
        return intent;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Waits until the app starts an activity, then starts it with its intent. */
    static Activity next() throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (HTTP answers come from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** The visible views with the id under the activity's window. */
    static List<View> views(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** In the list row that shows the name (a text view with nameId), the view with the id. */
    static View inRow(Activity activity, int nameId, String name, int id) {
        for (View label : views(activity, nameId)) {
            if (((TextView) label).getText().toString().equals(name)) {
                for (View row = (View) label.getParent(); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                    View v = row.findViewById(id);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }
        throw new AssertionError("no row showing " + name);
    }

    /** The texts of the visible text views of the activity, one a line. */
    static String texts(Activity activity) {
        StringBuilder sb = new StringBuilder();
        texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
