package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.idle;
import static com.veltanex.leyou_odp.feas.StartRun.launch;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: the start, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Each test from the seed and fresh RetrfitUtil* singletons, so that any of them passes alone. */
    @Before
    public void freshStart() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
    }

    @Test
    public void firstRunAgreementThenLoginThenLogout() throws Exception {
        StartRun.backend();
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        Activity agreement = next();
        assertEquals("LicenseAggrementActivity", agreement.getClass().getSimpleName());
        assertFalse(agreement.findViewById(R.id.bt_agree).isEnabled());
        idle(9000);
        agreement.findViewById(R.id.bt_agree).performClick();
        next();
        Activity login = next();
        assertEquals("UserLoginActivity", login.getClass().getSimpleName());

        StartRun.login(login, StartRun.BOSS, "wrong-password");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(StartRun.app()).peekNextStartedActivity());

        StartRun.login(login, StartRun.BOSS, StartRun.BOSS_PASSWORD);
        Activity main = next();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertTrue(login.isFinishing());
        assertEquals(StartRun.BOSS, PreferenceSettings.getSettingString(main, PreferenceSettings.SettingsField.USER_NAME, ""));

        Activity setUp = launch(com.veltanex.leyou_odp.feas.activity.SetUpActivity.class);
        setUp.findViewById(R.id.logout_btn).performClick();
        assertEquals("UserLoginActivity", next().getClass().getSimpleName());
        assertTrue(main.isFinishing());
        assertEquals("", PreferenceSettings.getSettingString(setUp, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
    }

    @Test
    public void storedUserLogsInAutomatically() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.BOSS, StartRun.BOSS_PASSWORD);
        next().finish();
        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        assertEquals("MainActivity", next().getClass().getSimpleName());
    }

    @Test
    public void clerkOpensClerkMain() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.CLERK, StartRun.CLERK_PASSWORD);
        Activity clerk = next();
        assertEquals("ClerkMainActivity", clerk.getClass().getSimpleName());
        assertTrue(texts(clerk.getWindow().getDecorView()).contains("理货员小王"));
    }

    @Test
    public void codeLoginWithTwoShopsAsksWhichShop() throws Exception {
        // the choice left (返回): the next start asks for a login again
        Activity choose = codeLogin(StartRun.loginScreen());
        choose.findViewById(R.id.action_bar_back).performClick();
        assertTrue(choose.isFinishing());
        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        choose = codeLogin(next());
        android.widget.ListView shops = (android.widget.ListView) choose.findViewById(R.id.lv_cus_list);
        assertEquals(2, shops.getAdapter().getCount());
        shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
        choose.findViewById(R.id.tv_confirm).performClick();
        Activity main = next();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertEquals("dsd_boss2", PreferenceSettings.getSettingString(main, PreferenceSettings.SettingsField.USER_NAME, ""));
        assertEquals("乐友便利店二店", PreferenceSettings.getSettingString(main, PreferenceSettings.SettingsField.LOGIN_NAME, ""));
    }

    /** On the login screen: the SMS code login of the boss's mobile, to the screen that asks which shop. */
    private static Activity codeLogin(Activity login) throws Exception {
        assertEquals("UserLoginActivity", login.getClass().getSimpleName());
        ShadowToast.reset();
        login.findViewById(R.id.tv_login_tab_code).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(StartRun.BOSS_MOBILE);
        login.findViewById(R.id.tv_login_get_code).performClick();
        ((EditText) login.findViewById(R.id.et_login_code)).setText(StartRun.SMS_CODE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        login.findViewById(R.id.bt_login).performClick();
        Activity choose = next();
        assertEquals("ChangeLoginCusActivity", choose.getClass().getSimpleName());
        return choose;
    }
}
