/*
 * Covers the path from the launcher to the main screen against BackendServer: the agreement,
 * password and SMS-code logins, automatic login of a stored user, the clerk's own main screen,
 * registration, the forgotten-password reset and logout. Every test begins at SplashActivity and
 * follows started activities with next(). The shop choice left without picking and the refused
 * codes and passwords are checked as well as the successful paths.
 */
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

/** The start, from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Each test from the seed and fresh RetrfitUtil* singletons, so that any of them passes alone. */
    @Before
    public void freshStart() throws Exception {
        // Same reset as SettingsTest, run before each test so that password changes never carry
        // over.
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
    }

    @Test
    public void firstRunAgreementThenLoginThenLogout() throws Exception {
        // Unlike loginScreen, this test does not set the agreement flag, so the splash leads to
        // the agreement screen.
        StartRun.backend();
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        Activity agreement = next();
        assertEquals("LicenseAggrementActivity", agreement.getClass().getSimpleName());
        assertFalse(agreement.findViewById(R.id.bt_agree).isEnabled());
        // The agree button starts disabled. Moving the looper clock on 9 s runs the delayed step
        // the test expects to enable it.
        idle(9000);
        agreement.findViewById(R.id.bt_agree).performClick();
        // One started activity comes between the agreement and the login screen, and it is taken
        // and left unused.
        next();
        Activity login = next();
        assertEquals("UserLoginActivity", login.getClass().getSimpleName());

        StartRun.login(login, StartRun.BOSS, "wrong-password");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A refused login starts nothing.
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
        // The logout must clear PLT_USER_ID. The default is also "", so the check also passes when
        // the key has been removed.
        assertEquals("", PreferenceSettings.getSettingString(setUp, PreferenceSettings.SettingsField.PLT_USER_ID, ""));
    }

    @Test
    public void storedUserLogsInAutomatically() throws Exception {
        StartRun.login(StartRun.loginScreen(), StartRun.BOSS, StartRun.BOSS_PASSWORD);
        // Finishing the main screen leaves the stored login in place for the next launch.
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
        // Because no shop was chosen, the new splash ends on the login screen, and next() inside
        // codeLogin's call takes it.
        launch(com.veltanex.leyou_odp.feas.activity.SplashActivity.class);
        choose = codeLogin(next());
        android.widget.ListView shops = (android.widget.ListView) choose.findViewById(R.id.lv_cus_list);
        assertEquals(2, shops.getAdapter().getCount());
        // Item index 1 is the second shop, and the stored user name then becomes dsd_boss2.
        shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
        choose.findViewById(R.id.tv_confirm).performClick();
        Activity main = next();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertEquals("dsd_boss2", PreferenceSettings.getSettingString(main, PreferenceSettings.SettingsField.USER_NAME, ""));
        assertEquals("乐友便利店二店", PreferenceSettings.getSettingString(main, PreferenceSettings.SettingsField.LOGIN_NAME, ""));
    }

    /** 注册: the boss of a customer registers with the code sent to the customer's mobile (a wrong code refused) and is logged in. */
    @Test
    public void bossRegistersWithTheSmsCodeAndIsLoggedIn() throws Exception {
        StartRun.loginScreen().findViewById(R.id.tv_login_register).performClick();
        Activity register = next();
        type(register, R.id.fragment_user_register_khbh, "new_shop");
        type(register, R.id.fragment_user_register_tel, "13800000007");
        register.findViewById(R.id.fragment_user_register_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // 135790 is not the code the backend sent, so the refusal toast is waited for below.
        type(register, R.id.fragment_user_register_tel_code, "135790");
        type(register, R.id.find_pwd_pwd1, "new123456");
        type(register, R.id.find_pwd_pwd2, "new123456");
        register.findViewById(R.id.fragment_user_register_next).performClick();
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        // Only the code is replaced; the other fields keep what was typed before the refusal.
        type(register, R.id.fragment_user_register_tel_code, StartRun.SMS_CODE);
        register.findViewById(R.id.fragment_user_register_next).performClick();
        Activity main = next();
        assertEquals("MainActivity", main.getClass().getSimpleName());
        assertEquals("新华路便利店", PreferenceSettings.getSettingString(main, PreferenceSettings.SettingsField.LOGIN_NAME, ""));
        // 我的 holds the boss's groups of the login answer
        JobRun.openMenu((androidx.fragment.app.FragmentActivity) main, "对账单");
        assertEquals("ReconciliationActivity", next().getClass().getSimpleName());
    }

    /** 忘记密码: the code sent to the account's mobile sets a new password, which logs in; the old one no longer does. */
    @Test
    public void forgottenPasswordIsSetAgainWithTheSmsCode() throws Exception {
        Activity login = StartRun.loginScreen();
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        Activity find = next();
        type(find, R.id.find_pwd_khbh, StartRun.SHOP);
        // The mobile has to be the one stored for the SHOP account, or no code would be sent.
        type(find, R.id.find_pwd_tel, "13800000003");
        find.findViewById(R.id.find_pwd_get_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(find, R.id.find_pwd_tel_code, StartRun.SMS_CODE);
        type(find, R.id.find_pwd_pwd1, "shop654321");
        type(find, R.id.find_pwd_pwd2, "shop654321");
        find.findViewById(R.id.user_findpwd_submit).performClick();
        waitFor(find::isFinishing);
        StartRun.login(login, StartRun.SHOP, StartRun.SHOP_PASSWORD);
        // The old password no longer works after the reset.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        StartRun.login(login, StartRun.SHOP, "shop654321");
        assertEquals("MainActivity", next().getClass().getSimpleName());
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** On the login screen: the SMS code login of the boss's mobile, to the screen that asks which shop. */
    private static Activity codeLogin(Activity login) throws Exception {
        assertEquals("UserLoginActivity", login.getClass().getSimpleName());
        // Toasts are cleared so the wait below answers to this call's code request and not to a
        // toast left by an earlier login in the same test.
        ShadowToast.reset();
        login.findViewById(R.id.tv_login_tab_code).performClick();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(StartRun.BOSS_MOBILE);
        login.findViewById(R.id.tv_login_get_code).performClick();
        ((EditText) login.findViewById(R.id.et_login_code)).setText(StartRun.SMS_CODE);
        // The code request is answered over HTTP, so its toast is waited for before login is
        // pressed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        login.findViewById(R.id.bt_login).performClick();
        Activity choose = next();
        assertEquals("ChangeLoginCusActivity", choose.getClass().getSimpleName());
        return choose;
    }
}
