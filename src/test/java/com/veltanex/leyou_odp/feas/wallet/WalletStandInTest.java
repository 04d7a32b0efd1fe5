package com.veltanex.leyou_odp.feas.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_odp.feas.response.SendSMSCodeEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.WalletArea;
import retrofit2.Call;

/**
 * Error paths of the wallets (J8) through the app's own calls, as its wallet screens make them, against the backend
 * stand-in, logged in as the seed's DSD boss (what LoginBiz stores); the jobs themselves run from the start in WalletTest.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletStandInTest {

    private static final String CODE = "246810";

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.startForTests();
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void login() throws Exception {
        Field retrofit = RetrfitUtil.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        AppContext.init(activity);
        Map<String, String> params = new HashMap<>();
        params.put("account", "dsd_boss");
        params.put("password", "dsd123456");
        LoginEntity login = (LoginEntity) answer(api(API.ApiUserLoginPwd.class).getCall(params));
        PreferenceSettings.setSettingString(activity, SettingsField.TOKEN, login.data.token);
        PreferenceSettings.setSettingString(activity, SettingsField.USER_NAME, login.data.userName);
        PreferenceSettings.setSettingString(activity, SettingsField.USER_PSWD, "dsd123456");
        PreferenceSettings.setSettingString(activity, SettingsField.PLT_USER_ID, login.data.platuserId);
    }

    private <A> A api(Class<A> type) {
        return RetrfitUtil.getRetrfitInstance(activity).create(type);
    }

    /** Enqueues the call with the app's callback and runs the main looper until it answers. */
    private <T> Object answer(Call<T> call) throws InterruptedException {
        final Object[] result = new Object[1];
        call.enqueue(new MyRetrfitCallback<T>(activity) {
            public void onApiSuccess(T t) { result[0] = t; }
            public void onApiOrHttpFailure(String tips) { result[0] = tips; }
        });
        return await(result);
    }

    private static Object await(Object[] result) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private BigDecimal platCash() throws InterruptedException {
        QueryCustAcctIdEntity acct = (QueryCustAcctIdEntity) answer(api(API.ApiQueryCustAcctId.class).getCall(map("memberProperty", "SH")));
        return new BigDecimal(acct.data.subAcctCashBal);
    }

    private Object sendCashOutCode(String amount) throws InterruptedException {
        return answer(api(API.ApiSendSMSCode.class).getCall(map("tranAmt", amount, "tranType", "1",
                "takeCashAcctNo", "6222020200001234567", "payRole", "1")));
    }

    @Test
    public void cashOutAboveTheBalanceOrWithAWrongCodeIsRefused() throws Exception {
        BigDecimal balance = platCash();
        assertEquals(WalletArea.MSG_OVER_BALANCE, sendCashOutCode(balance.add(new BigDecimal("0.01")).toPlainString()));

        SendSMSCodeEntity sent = (SendSMSCodeEntity) sendCashOutCode("1.00");
        assertEquals(WalletArea.MSG_WRONG_CODE, answer(api(API.ApiApplyWithdraw.class).getCall(map(
                "messageCheckCode", "000000", "messageOrderNo", sent.data.messageOrderNo))));
        assertEquals(balance, platCash());
    }

    @Test
    public void aTongLianCallForAnUnopenedWalletGoesToTheUnopenedHook() throws Exception {
        final Object[] result = new Object[1];
        api(API.ApiTongLianYunstMemberInfo.class).getCall(map()).enqueue(
                new MyRetrfitCallbackToCode<TongLianYunstMemberInfoRespEntity>(activity) {
                    public void onApiSuccess(TongLianYunstMemberInfoRespEntity t) { result[0] = "opened"; }
                    public void onApiOrHttpFailure(String tips) { result[0] = tips; }
                    protected void onApiTongLianPayUnopen(TongLianYunstMemberInfoRespEntity t) { result[0] = "unopened"; }
                });
        assertEquals("unopened", await(result));
    }
}
