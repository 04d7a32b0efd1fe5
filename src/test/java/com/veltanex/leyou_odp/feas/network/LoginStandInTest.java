package com.veltanex.leyou_odp.feas.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ThreeLevelMenuData;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeYunRedPocketWindowRespEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import retrofit2.Call;

/** Password login through the app's own Retrofit call (as UserRegistFragment makes it) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginStandInTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.startForTests();
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** RetrfitUtil keeps its first caller's context; each test has a new application, so it starts afresh. */
    @Before
    public void freshRetrofit() throws Exception {
        Field retrofit = RetrfitUtil.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
    }

    /** Enqueues the call with the app's callback and runs the main looper until it answers. */
    private <T> Object answer(Call<T> call) throws InterruptedException {
        final Object[] result = new Object[1];
        call.enqueue(new MyRetrfitCallback<T>(activity) {
            public void onApiSuccess(T t) { result[0] = t; }
            public void onApiOrHttpFailure(String tips) { result[0] = tips; }
        });
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    private Object login(String account, String password) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        return answer(RetrfitUtil.getRetrfitInstance(activity).create(API.ApiUserLoginPwd.class).getCall(params));
    }

    @Test
    public void dsdOwnerLogsInAndGetsTokenAndMenu() throws Exception {
        LoginEntity login = (LoginEntity) login("dsd_boss", "dsd123456");
        assertEquals("0", login.code);
        assertFalse(TextUtils.isEmpty(login.data.token));
        assertEquals("DSD", login.data.role);

        // what the login screen stores, and the menu call of LoginBiz with it
        PreferenceSettings.setSettingString(activity, SettingsField.TOKEN, login.data.token);
        PreferenceSettings.setSettingString(activity, SettingsField.USER_NAME, login.data.userName);
        PreferenceSettings.setSettingString(activity, SettingsField.USER_PSWD, "dsd123456");
        PreferenceSettings.setSettingString(activity, SettingsField.PLT_USER_ID, login.data.platuserId);
        Map<String, String> params = new HashMap<>();
        params.put("authRoleId", "");
        ThreeLevelMenuData menu = (ThreeLevelMenuData) answer(
                RetrfitUtil.getRetrfitInstance(activity).create(API.ApiAppMenu.class).getCall(params));
        assertEquals(menu.message, "0", menu.code);
        ThreeLevelMenuData.DataBeanX mine = menu.data.menus.get(3);
        assertEquals("我的", mine.key);
        assertTrue(mine.subMenus.size() > 10);

        // a fixed *.example host of API.java, reached through the JVM proxy setting
        YeYunRedPocketWindowRespEntity window = (YeYunRedPocketWindowRespEntity) answer(RetrfitUtil
                .getRetrfitInstance(activity).create(API.ApiYeyunGetRedPocketWindow.class).getCall(new HashMap<String, String>()));
        assertEquals(window.message, "0", window.code);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        assertEquals("账号或密码错误", login("dsd_boss", "wrong"));
    }
}
