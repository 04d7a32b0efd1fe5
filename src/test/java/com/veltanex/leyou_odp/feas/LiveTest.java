package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.LiveArea;
import com.veltanex.leyou_odp.feas.activity.ping.OrderSubSuccessActivity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

/** Live shopping from the 收单 tab's live icon against the backend stand-in (LiveArea, seed "lives"). */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /** Taps the room's sign-in icon and confirms the sign-in dialog that opens (the coupon is taken, or the server's message shows). */
    private static void signIn(Activity room) throws Exception {
        ShadowAlertDialog.reset();
        room.findViewById(R.id.view_middle_sign).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
    }

    /** From the room's goods icon: the product's detail, bought, to the order confirm page. */
    private static Activity confirmPage(Activity room) throws Exception {
        room.findViewById(R.id.goods_icon).performClick();
        View products = shadowOf(StartRun.app()).getLatestPopupWindow().getContentView();
        waitFor(() -> JobRun.row(products, "冰红茶 500ml*15") != null);
        JobRun.row(products, "冰红茶 500ml*15").performClick();
        Activity product = next();
        waitFor(() -> product.findViewById(R.id.btn_buy).isShown());
        product.findViewById(R.id.btn_buy).performClick();
        return next();
    }

    @Test
    public void aLiveEnteredFromTheListKeepsItsLiveStatus() throws Exception {
        StartRun.seed();
        JobRun.main().findViewById(R.id.iv_live_icon).performClick();
        Activity lives = next();
        JobRun.tapRow(lives, "夏日饮品直播", 0);
        next();
        // the seed's live_status of the live entered (NORMAL)
        assertEquals("NORMAL", PreferenceSettings.getSettingString(lives, PreferenceSettings.SettingsField.ZB_STATUS, ""));
    }

    @Test
    public void aLiveProductOrderedWithTheSignInCouponShowsInTheLiveOrders() throws Exception {
        StartRun.seed();
        JobRun.main().findViewById(R.id.iv_live_icon).performClick();
        Activity lives = next();
        // 直播中 asks for its lives; 直播预告, not asked yet, reads no 暂无数据 either
        assertFalse(texts(lives.getWindow().getDecorView()).contains("暂无数据"));
        // the preview (新品预告直播) has not started: its room shows the not-started panel, no sign-in
        ((View) JobRun.withText(lives.findViewById(R.id.s_tab_layout), "直播预告").getParent()).performClick();
        JobRun.tapRow(lives, "新品预告直播", 0);
        Activity preview = next();
        assertTrue(preview.findViewById(R.id.live_status_view).isShown());
        assertFalse(preview.findViewById(R.id.view_middle_sign).isShown());
        ((View) JobRun.withText(lives.findViewById(R.id.s_tab_layout), "直播中").getParent()).performClick();
        JobRun.tapRow(lives, "夏日饮品直播", 0);
        Activity room = next();
        assertTrue(!texts(room.getWindow().getDecorView()).contains("2026-12-14 09:00:00")); // running: no start time
        // the middle panel (sign-in, lottery) leaves the room's goods icon on screen
        assertTrue(room.findViewById(R.id.goods_icon).getHeight() > 0);

        signIn(room);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        signIn(room);
        waitFor(() -> LiveArea.MSG_COUPON_TAKEN.equals(ShadowToast.getTextOfLatestToast()));

        Activity confirm = confirmPage(room);
        waitFor(() -> ((TextView) confirm.findViewById(R.id.tv_coupon)).getText().toString().contains("直播签到券"));
        assertEquals("\u00A540.00", ((TextView) confirm.findViewById(R.id.tv_pay_amount)).getText().toString());
        confirm.findViewById(R.id.btn_order_sub).performClick();

        Activity pay = next();
        JobRun.tapRow(pay, "货到付款", R.id.rl_pay_type_item_click);
        pay.findViewById(R.id.bt_pay_type_sure).performClick();
        Activity placed = next();
        placed.findViewById(R.id.submit_order_to_my_order).performClick();
        Activity orders = next();
        waitFor(() -> JobRun.row(orders.getWindow().getDecorView(), "\u00A540.00") != null);
        assertTrue(texts(JobRun.row(orders.getWindow().getDecorView(), "\u00A540.00")).contains("准备中"));
        // 全部 with its row, and the tabs not asked yet (待付款 and the rest), read no 暂无数据; 已完成, asked, has none and says so
        assertFalse(texts(orders.getWindow().getDecorView()).contains("暂无数据"));
        StartRun.touch(JobRun.withText(orders.findViewById(R.id.s_tab_layout), "已完成"));
        waitFor(() -> texts(orders.getWindow().getDecorView()).contains("暂无数据"));
        JobRun.tapRow(orders, "\u00A540.00", 0);
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("冰红茶 500ml*15"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("实付款：\u00A540.00"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("演示市中心路1号"));

        // a second order left unpaid: 待付款's 去支付 lists the pay channels; 准备中 is cancelled from the list
        Activity confirm2 = confirmPage(room);
        waitFor(() -> "\u00A545.00".equals(((TextView) confirm2.findViewById(R.id.tv_pay_amount)).getText().toString()));
        confirm2.findViewById(R.id.btn_order_sub).performClick();
        next();
        ((View) JobRun.withText(orders.findViewById(R.id.s_tab_layout), "待付款").getParent()).performClick();
        JobRun.tapRow(orders, "\u00A545.00", R.id.order_pay);
        Activity repay = next();
        JobRun.tapRow(repay, "货到付款", R.id.rl_pay_type_item_click);
        repay.findViewById(R.id.bt_pay_type_sure).performClick();
        assertEquals(OrderSubSuccessActivity.class, next().getClass());
        JobRun.tapRow(orders, "\u00A540.00", R.id.psz_order_cancel);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(JobRun.row(orders.getWindow().getDecorView(), "\u00A540.00")).contains("已取消"));
        // its goods go back to the stock (less the other order's one) and its sign-in coupon comes back for the next order
        room.findViewById(R.id.goods_icon).performClick();
        waitFor(() -> texts(shadowOf(StartRun.app()).getLatestPopupWindow().getContentView()).contains("剩余99件"));
        Activity confirm3 = confirmPage(room);
        waitFor(() -> ((TextView) confirm3.findViewById(R.id.tv_coupon)).getText().toString().contains("直播签到券"));
    }
}
