package com.veltanex.leyou_odp.feas.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.WalletTypeChecker;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CreditQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TotalAssetsEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceYoudaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletPayTypeRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntityFromDss;
import com.veltanex.leyou_odp.feas.response.IncomeEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_odp.feas.response.SendSMSCodeEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CardBindFirstStepRespEntity;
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
 * The wallets (J8) and the loan credit (J9) through the app's own calls, as its wallet screens make them, against
 * the backend stand-in, logged in as the seed's DSD boss (what LoginBiz stores).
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
    public void j8PlatformWalletCashOutLowersTheBalanceAndShowsInTheBills() throws Exception {
        final Object[] type = new Object[1];
        new WalletTypeChecker().check(activity, new WalletTypeChecker.OnWalletTypeResultCallback() {
            public void onSuccess(WalletPayTypeRespEntity model) { type[0] = model.data.payChannel; }
            public void onFail(String msg) { type[0] = msg; }
        });
        assertEquals("2", await(type)); // MyWalletActivity

        TotalAssetsEntity assets = (TotalAssetsEntity) answer(api(API.ApiQueryTotalAssets.class).getCall(map("memberProperty", "SH")));
        BigDecimal before = platCash();
        assertEquals(new BigDecimal(assets.data.accounts.get(0).money).add(before), new BigDecimal(assets.data.sumMoney));

        SendSMSCodeEntity sent = (SendSMSCodeEntity) sendCashOutCode("100.25");
        BaseEntity done = (BaseEntity) answer(api(API.ApiApplyWithdraw.class).getCall(map("cashAmt", "100.25",
                "messageCheckCode", CODE, "messageOrderNo", sent.data.messageOrderNo, "takeCashAcctNo", "6222020200001234567")));
        assertEquals("0", done.code);
        assertEquals(before.subtract(new BigDecimal("100.25")), platCash());

        IncomeEntity bills = (IncomeEntity) answer(api(API.ApiBillList.class).getCall(map("tranType", "2", "memberProperty", "SH")));
        assertEquals("100.25", bills.data.list.get(0).tranAmt);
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
    public void aCardIsBoundWithItsSmsCode() throws Exception {
        Object first = answer(api(API.ApiBindCard.class).getCall(map("accountNumber", "6228 4800 0000 1111",
                "phoneNumber", "13800000001", "cardHolder", "乐友便利店", "accountBankName", "农业银行")));
        String id = ((CardBindFirstStepRespEntity) first).data.id;
        assertEquals(WalletArea.MSG_WRONG_CODE, answer(api(API.ApiFillVerCode.class).getCall(map("id", id, "messageCheckCode", "1"))));
        assertEquals("0", ((BaseEntity) answer(api(API.ApiFillVerCode.class).getCall(map("id", id, "messageCheckCode", CODE)))).code);
        QueryCardListEntity cards = (QueryCardListEntity) answer(api(API.ApiQueryCardList.class).getCall(map("queryFlag", "2")));
        assertEquals("6228480000001111", cards.data.list.get(cards.data.list.size() - 1).memberAcctNo);
        assertEquals(WalletArea.MSG_CARD_BOUND, answer(api(API.ApiBindCard.class).getCall(map("accountNumber", "6228480000001111",
                "phoneNumber", "13800000001"))));
    }

    @Test
    public void redPocketsAreListedTakenOnceAndAddToTheBalance() throws Exception {
        YeyunRedPocketListRespEntityFromDss open = (YeyunRedPocketListRespEntityFromDss) answer(
                api(API.ApiYeyunRedPocketListFromDss.class).getCall(map("status", "0")));
        assertTrue(open.data.size() > 0);
        YeyunRedPocketListRespEntityFromDss.DataBean pocket = open.data.get(0);
        BigDecimal before = new BigDecimal(((WalletBalanceYoudaRespEntity) answer(api(API.ApiYoudaBalanceQuery.class).getCall(map()))).data.accountBalance);

        assertEquals("0", ((BaseEntity) answer(api(API.ApiYeyunRedPocketTaken.class).getCall(map("bonusId", pocket.id)))).code);
        assertEquals(WalletArea.MSG_NO_POCKET, answer(api(API.ApiYeyunRedPocketTaken.class).getCall(map("bonusId", pocket.id))));
        WalletBalanceYoudaRespEntity after = (WalletBalanceYoudaRespEntity) answer(api(API.ApiYoudaBalanceQuery.class).getCall(map()));
        assertEquals(before.add(new BigDecimal(pocket.bonus)), new BigDecimal(after.data.accountBalance));

        assertEquals(WalletArea.MSG_WRONG_PASSWORD, answer(api(API.ApiYeyunRedPocketCheckPwd.class).getCall(map("password", "111111"))));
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

    @Test
    public void j9LoanCreditOfTheShop() throws Exception {
        CreditQueryRespEntity credit = (CreditQueryRespEntity) answer(api(API.ApiLoanSpareMoneyQuery.class).getCall(map()));
        assertEquals("50000.00", credit.data.klimk);
    }
}
