package com.veltanex.leyou_odp.feas.manage;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static com.veltanex.leyou_odp.feas.manage.ManageRun.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.StartRun;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.LoginEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** J13: the settings screen's password change against the backend stand-in (second shop of the DSD boss). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static final String USER = "dsd_boss2";

    @Before
    public void compiledAndLoggedIn() throws Exception {
        assumeTrue("the settings screens are still on the exclusion list", ManageRun.compiled("activity.SetUpActivity", "activity.ChangePwdActivity"));
        ManageRun.loginAs(USER, StartRun.BOSS_PASSWORD);
    }

    /** The stand-in runs once per JVM: the seed password comes back for the other tests. */
    @After
    public void seedPassword() throws Exception {
        backend.BackendServer.startForTests().store.userByAccount(USER).addProperty("password", StartRun.BOSS_PASSWORD);
    }

    private Activity changePwdScreen() throws Exception {
        open("activity.SetUpActivity").findViewById(R.id.change_pwd_layout).performClick();
        Activity change = next();
        assertEquals("ChangePwdActivity", change.getClass().getSimpleName());
        return change;
    }

    private static void type(Activity change, String old, String pwd, String again) {
        ((EditText) change.findViewById(R.id.old_pwd_edit)).setText(old);
        ((EditText) change.findViewById(R.id.new_pwd_edit)).setText(pwd);
        ((EditText) change.findViewById(R.id.pwd_sure_edit)).setText(again);
        change.findViewById(R.id.user_findpwd_submit).performClick();
    }

    private static String loginAnswer(String password) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("account", USER);
        params.put("password", password);
        LoginEntity login = RetrfitUtil.getRetrfitInstance(StartRun.app()).create(API.ApiUserLoginPwd.class).getCall(params).execute().body();
        return login.code + " " + login.message;
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneIsRefused() throws Exception {
        Activity change = changePwdScreen();
        type(change, StartRun.BOSS_PASSWORD, "new654321", "new654321");
        waitFor(change::isFinishing);
        assertEquals("0 成功", loginAnswer("new654321"));
        assertEquals("400 账号或密码错误", loginAnswer(StartRun.BOSS_PASSWORD));
    }

    @Test
    public void wrongOldOrEmptyNewPasswordShowsTheAppsMessageAndSendsNothing() throws Exception {
        Activity change = changePwdScreen();
        type(change, "wrong-old", "new654321", "new654321");
        assertEquals(change.getString(R.string.old_pwd_wrong_hint), ShadowToast.getTextOfLatestToast());
        type(change, StartRun.BOSS_PASSWORD, "", "");
        assertEquals(change.getString(R.string.put_new_pwd_empty), ShadowToast.getTextOfLatestToast());
        StartRun.idle(500);
        assertEquals("0 成功", loginAnswer(StartRun.BOSS_PASSWORD));
    }
}
