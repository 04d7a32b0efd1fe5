package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import java.util.ArrayList;

/** J3: the order-receiving tab (收单) — its lists, detail, status log, cancel and collect payment — against the backend stand-in's orders (stubs/backend/data.json, OrdersArea). */
@RunWith(RobolectricTestRunner.class)
public class OrderTabTest {

    /** Whether an app class is compiled (the order screens stay on the exclusion list until all they reach compiles). */
    static boolean compiled(String name) {
        try {
            StartRun.appClass(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void acceptedOrderMovesToNextListWithDetailAndLog() throws Exception {
        assumeTrue(compiled("fragment.WaitingListFragment") && compiled("fragment.AllOrderFragment"));
        signedIn(StartRun.SHOP);
        View waiting = hosted("fragment.WaitingListFragment").getWindow().getDecorView();
        waitFor(() -> row(waiting, "张记小卖部") != null);

        row(waiting, "张记小卖部").findViewById(R.id.order_sure).performClick();
        confirm();
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(waiting, "张记小卖部") == null);

        View toSend = hosted("fragment.AllOrderFragment").getWindow().getDecorView();
        waitFor(() -> row(toSend, "张记小卖部") != null);
        row(toSend, "张记小卖部").findViewById(R.id.pro_layout).performClick();
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("NOO1001"));

        detail.findViewById(R.id.order_status_layout).performClick();
        Activity log = next();
        waitFor(() -> texts(log.getWindow().getDecorView()).contains("商家已接单"));
    }

    @Test
    public void cancellingWithOtherReasonNeedsTheReason() throws Exception {
        assumeTrue(compiled("dtc.DtcOrderCancelReasonActivity"));
        signedIn(StartRun.BOSS);
        Intent intent = new Intent().setClassName(StartRun.app(), "com.veltanex.leyou_odp.feas.dtc.DtcOrderCancelReasonActivity")
                .putExtra("DtcOrderCancelReasonActivity_ORDER_CODE", "D3002")
                .putExtra("DtcOrderCancelReasonActivity_ORDER_STATUS", new ArrayList<>());
        Activity cancel = Robolectric.buildActivity(StartRun.appClass("dtc.DtcOrderCancelReasonActivity"), intent).setup().get();

        cancel.findViewById(R.id.rb_else_reason).performClick();
        cancel.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写取消原因", ShadowToast.getTextOfLatestToast());
        assertFalse(cancel.isFinishing());

        ((EditText) cancel.findViewById(R.id.et_remark)).setText("客户不要了");
        cancel.findViewById(R.id.tv_submit).performClick();
        waitFor(cancel::isFinishing);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingPaymentChecksTheReceivingCode() throws Exception {
        assumeTrue(compiled("fragment.PsFinishFragment"));
        signedIn(StartRun.SHOP);
        Intent intent = new Intent().setClassName(StartRun.app(), "com.veltanex.leyou_odp.feas.activity.GeneralSubActivity")
                .putExtra("key_title", "付款")
                .putExtra("key_class", "com.veltanex.leyou_odp.feas.fragment.PsFinishFragment")
                .putExtra("order_num", "O1004").putExtra("order_m", "96.00");
        Activity pay = Robolectric.buildActivity(StartRun.appClass("activity.GeneralSubActivity"), intent).setup().get();
        View root = pay.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("现金"));

        row(root, "现金").findViewById(R.id.item_layout).performClick();
        EditText code = find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        code.setText("0000");
        confirm();
        waitFor(() -> "收货验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        row(root, "现金").findViewById(R.id.item_layout).performClick();
        find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("1234");
        confirm();
        waitFor(pay::isFinishing);
    }

    /** One of the tab's order lists in the app's fragment host, made visible as the tab's pager makes its pages. */
    private static Activity hosted(String fragment) throws Exception {
        Intent intent = new Intent().setClassName(StartRun.app(), "com.veltanex.leyou_odp.feas.activity.GeneralSubActivity")
                .putExtra("key_title", "收单").putExtra("key_class", "com.veltanex.leyou_odp.feas." + fragment);
        Activity host = Robolectric.buildActivity(StartRun.appClass("activity.GeneralSubActivity"), intent).setup().get();
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            f.setUserVisibleHint(true);
        }
        return host;
    }

    /** Signs the user in as LoginBiz leaves it: a session of the stand-in, its token and the user's name stored. */
    private static void signedIn(String account) throws Exception {
        backend.BackendServer server = backend.BackendServer.startForTests();
        JobRun.freshRetrofit();
        com.google.gson.JsonObject login = server.store.loginData(server.store.userByAccount(account));
        PreferenceSettings.setSettingString(StartRun.app(), PreferenceSettings.SettingsField.TOKEN, login.get("token").getAsString());
        PreferenceSettings.setSettingString(StartRun.app(), PreferenceSettings.SettingsField.USER_NAME, account);
        PreferenceSettings.setSettingString(StartRun.app(), PreferenceSettings.SettingsField.PLT_USER_ID, login.get("id").getAsString());
    }

    /** Presses the positive button of the latest dialog. */
    private static void confirm() {
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The row of a visible list that shows the text, or null. */
    static View row(View root, String text) {
        if (root.getVisibility() != View.VISIBLE || !root.isShown()) {
            return null;
        }
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            return null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
