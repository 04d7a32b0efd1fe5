package com.veltanex.leyou_odp.feas.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntityFromDss;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.WalletArea;

/**
 * The wallet screens (J8) and the loans screen (J9) as the 我的 menu opens them, logged in as the seed's DSD boss
 * (the prefs LoginBiz stores). The screens are looked up by name: while the start chain they extend is still on the
 * exclusion list, the tests are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    private static final String P = "com.veltanex.leyou_odp.feas.";

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.startForTests();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static Class<? extends Activity> screen(String name) {
        try {
            return Class.forName(P + name).asSubclass(Activity.class);
        } catch (ClassNotFoundException excluded) {
            assumeTrue(name + " is not compiled yet", false);
            return null;
        }
    }

    @Before
    public void login() throws Exception {
        Field retrofit = RetrfitUtil.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        AppContext.init(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] result = new Object[1];
        Map<String, String> params = new HashMap<>();
        params.put("account", "dsd_boss");
        params.put("password", "dsd123456");
        RetrfitUtil.getRetrfitInstance(host).create(API.ApiUserLoginPwd.class).getCall(params)
                .enqueue(new MyRetrfitCallback<LoginEntity>(host) {
                    public void onApiSuccess(LoginEntity t) { result[0] = t; }
                    public void onApiOrHttpFailure(String tips) { result[0] = tips; }
                });
        waitFor(() -> result[0] != null);
        LoginEntity login = (LoginEntity) result[0];
        PreferenceSettings.setSettingString(app, SettingsField.TOKEN, login.data.token);
        PreferenceSettings.setSettingString(app, SettingsField.USER_NAME, login.data.userName);
        PreferenceSettings.setSettingString(app, SettingsField.USER_PSWD, "dsd123456");
        PreferenceSettings.setSettingString(app, SettingsField.PLT_USER_ID, login.data.platuserId);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    private BigDecimal platBalance() throws Exception {
        final Activity wallet = Robolectric.buildActivity(screen("activity.qianbao.MyWalletActivity")).setup().get();
        waitFor(() -> text(wallet, R.id.tv_assets_total_amount).startsWith("¥"));
        return new BigDecimal(text(wallet, R.id.tv_account_plat_amount));
    }

    @Test
    public void j8WalletShowsTheBalanceAndACashOutLowersIt() throws Exception {
        BigDecimal before = platBalance();
        Intent intent = new Intent(app, screen("activity.qianbao.TxActivity"));
        intent.putExtra("tx_amount", before.toPlainString());
        final Activity tx = Robolectric.buildActivity(screen("activity.qianbao.TxActivity"), intent).setup().get();
        waitFor(() -> tx.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        ((EditText) tx.findViewById(R.id.et_cash_out_amount)).setText(before.add(BigDecimal.ONE).toPlainString());
        tx.findViewById(R.id.tv_cash_out).performClick();
        waitFor(() -> WalletArea.MSG_OVER_BALANCE.equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) tx.findViewById(R.id.et_cash_out_amount)).setText("50.00");
        tx.findViewById(R.id.tv_cash_out).performClick();
        final Field pop = tx.getClass().getDeclaredField("pop");
        pop.setAccessible(true);
        waitFor(() -> pop.get(tx) != null);
        EditText code = firstEdit(((PopupWindow) pop.get(tx)).getContentView().findViewById(R.id.verify_code_view));
        assertNotNull(code);
        code.setText("246810");
        waitFor(tx::isFinishing);

        assertEquals(before.subtract(new BigDecimal("50.00")), platBalance());
    }

    @Test
    public void redPocketsAreListedAndOneIsTaken() throws Exception {
        final Activity pockets = Robolectric.buildActivity(screen("youda_module.MyRedPocketActivityFromDss")).setup().get();
        waitFor(() -> list(pockets) != null && list(pockets).getAdapter() != null && list(pockets).getAdapter().getCount() > 0);
        ListView list = list(pockets);
        int open = -1;
        for (int i = 0; i < list.getAdapter().getCount() && open < 0; i++) {
            if ("0".equals(((YeyunRedPocketListRespEntityFromDss.DataBean) list.getAdapter().getItem(i)).status)) {
                open = i;
            }
        }
        String id = ((YeyunRedPocketListRespEntityFromDss.DataBean) list.getAdapter().getItem(open)).id;
        list.getAdapter().getView(open, null, list).findViewById(R.id.tv_red_pocket_action_top).performClick();
        waitFor(() -> {
            ListView now = list(pockets);
            for (int i = 0; i < now.getAdapter().getCount(); i++) {
                YeyunRedPocketListRespEntityFromDss.DataBean b = (YeyunRedPocketListRespEntityFromDss.DataBean) now.getAdapter().getItem(i);
                if (id.equals(b.id) && "1".equals(b.status)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void redPocketCashOutWithAWrongPasswordShowsTheAppsMessage() throws Exception {
        final Activity out = Robolectric.buildActivity(screen("youda_module.YeyunCashOutActionActivity")).setup().get();
        final Field card = out.getClass().getDeclaredField("mChosenCard");
        card.setAccessible(true);
        waitFor(() -> card.get(out) != null);
        out.findViewById(R.id.tv_cashout_action).performClick();
        Field pop = out.getClass().getDeclaredField("popWindowPwd");
        pop.setAccessible(true);
        firstEdit(((PopupWindow) pop.get(out)).getContentView()).setText("111111");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(app.getString(R.string.classes_pwd_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private static ListView list(Activity a) {
        View pager = a.findViewById(R.id.cdp_orders_pager);
        return pager == null ? null : findList(pager);
    }

    private static ListView findList(View v) {
        if (v instanceof ListView && v.isShown()) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void j9LoansScreenOpensTheLoanPage() throws Exception {
        Activity loans = Robolectric.buildActivity(screen("activity.MineDKActivity")).setup().get();
        loans.findViewById(R.id.tv_ping_an).performClick();
        Intent next = shadowOf(loans).getNextStartedActivity();
        assertEquals(P + "activity.X5WebViewActivity", next.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(screen("activity.X5WebViewActivity"), next).setup().get();
        assertEquals("平安速票贷", page.getIntent().getStringExtra("title_name"));
    }
}
