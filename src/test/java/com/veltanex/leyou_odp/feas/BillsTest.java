/*
 * Walks the bill screens as a user would, starting from the reconciliation list or the main
 * screen's menu, and checks what they show: sums, states, refused inputs and toasts. Each test
 * starts from BillsRun.prepare, opens its first screen through JobRun, and then follows each tap
 * with StartRun.next to take the screen that opened. Checks wait on texts rather than reading at
 * once, because the screens fill in from asynchronous answers. Tests where positions or real
 * touches matter run at 360×640.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.JobRun.row;
import static com.veltanex.leyou_odp.feas.BillsRun.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Bills and reconciliation with their sums, a bill confirmed with a signature, gross profit totals. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * Runs before each test, so every test begins from prepare's fresh start rather than from the
     * screens and data another test left.
     */
    @Before
    public void freshStart() throws Exception {
        BillsRun.prepare();
    }

    @Test
    public void monthlyBillIsConfirmedWithASignature() throws Exception {
        Activity list = JobRun.open("对账单", "activity.ReconciliationActivity");
        // The 2026年11月 bill is the unconfirmed one; tapping its row opens the detail screen.
        waitForText(list, "2026年11月对账单");
        row(list.getWindow().getDecorView(), "2026年11月对账单").performClick();
        Activity detail = StartRun.next();
        File pdf = new File(detail.getFilesDir() + "REC202611.pdf");
        // The file is written asynchronously, so the test polls for its existence before reading
        // it.
        StartRun.waitFor(pdf::exists);
        // Read as ASCII bytes: the check depends on the sums being written as plain text inside
        // the file.
        String statement = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertTrue(statement, statement.contains("purchases: 2060.50") && statement.contains("closing: 860.50"));

        detail.findViewById(R.id.tv_bill_confirm_ok).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        // An OK with the name left empty is refused with a toast and leaves the dialog up, which
        // is why the same dialog is used again below.
        name.findViewById(android.R.id.button1).performClick();
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        editText(name.getWindow().getDecorView()).setText("李四");
        name.findViewById(android.R.id.button1).performClick();
        // The second OK opens the signature screen, which BillsRun.sign draws on and saves.
        BillsRun.sign(StartRun.next());
        StartRun.waitFor(detail::isFinishing);
        assertEquals("对账单已确认", ShadowToast.getTextOfLatestToast());
        StartRun.waitFor(() -> !StartRun.texts(list.getWindow().getDecorView()).contains("未确认")); // the list reloads
        // a confirmed bill offers no 否 / 确定
        row(list.getWindow().getDecorView(), "2026年10月对账单").performClick();
        Activity confirmed = StartRun.next();
        // isShown is false both for a view hidden itself and for one inside a hidden parent, so
        // the check holds either way.
        assertFalse(confirmed.findViewById(R.id.tv_bill_confirm_no).isShown() || confirmed.findViewById(R.id.tv_bill_confirm_ok).isShown());
    }

    /** 对账单's detail shows the line of its own state only: an open bill no signer and no objection, a confirmed one its signer. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void billDetailShowsTheLineOfItsStateOnly() throws Exception {
        Activity list = JobRun.open("对账单", "activity.ReconciliationActivity");
        waitForText(list, "2026年10月对账单");
        View bills = list.getWindow().getDecorView();
        StartRun.touchFound(() -> JobRun.withText(bills, "2026年11月对账单"));
        Activity open = StartRun.next();
        assertTrue(open.findViewById(R.id.tv_bill_confirm_ok).isShown());
        // An open bill shows only the confirm button; tv_bill_ok and tv_bill_no, the signer and
        // objection lines, stay hidden.
        assertFalse(open.findViewById(R.id.tv_bill_ok).isShown() || open.findViewById(R.id.tv_bill_no).isShown());

        StartRun.touchFound(() -> JobRun.withText(bills, "2026年10月对账单"));
        Activity confirmed = StartRun.next();
        // The signer line puts the date and the signer two spaces apart.
        waitForText(confirmed, "2026-11-02  签署人张三");
        assertTrue(confirmed.findViewById(R.id.tv_bill_ok).isShown());
        assertFalse(confirmed.findViewById(R.id.tv_bill_no).isShown() || confirmed.findViewById(R.id.tv_bill_confirm_ok).isShown());
    }

    @Test
    public void billObjectionNeedsTwentyCharacters() throws Exception {
        Activity list = JobRun.open("对账单", "activity.ReconciliationActivity");
        waitForText(list, "2026年11月对账单");
        row(list.getWindow().getDecorView(), "2026年11月对账单").performClick();
        Activity detail = StartRun.next();
        detail.findViewById(R.id.tv_bill_confirm_no).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        // "数量不对" is four characters, short of the twenty the toast asks for.
        editText(reason.getWindow().getDecorView()).setText("数量不对");
        reason.findViewById(android.R.id.button1).performClick();
        assertEquals("差异说明需要大于20字", ShadowToast.getTextOfLatestToast());
        // A refused objection leaves the dialog open for more text.
        assertTrue(reason.isShowing());
    }

    @Test
    public void restockStatementAndGrossProfitShowComputedSums() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "DTC补货对账单");
        Activity bills = StartRun.next();
        // Once this sum shows, the screen has loaded, and all its texts are read in one go.
        waitForText(bills, "22.50元");
        String shown = StartRun.texts(bills.getWindow().getDecorView());
        assertTrue(shown, shown.contains("12箱") && shown.contains("3箱"));

        JobRun.openMenu(main, "消费者订单对账");
        Activity consumer = StartRun.next();
        waitForText(consumer, "86.00");
        // The consumer bills screen opens with the type filter set to "全部".
        assertEquals("全部", String.valueOf(((android.widget.TextView) consumer.findViewById(R.id.tv_bills_type)).getText()));

        JobRun.openMenu(main, "毛利汇总");
        Activity profit = StartRun.next();
        // The gross profit list is expandable; tapItem finds the row by the text its adapter
        // makes.
        BillsRun.tapItem(profit.findViewById(R.id.expand_shopping_cart), "月初毛利表");
        Activity sums = StartRun.next();
        waitForText(sums, "350.00");
        shown = StartRun.texts(sums.getWindow().getDecorView());
        assertTrue(shown, shown.contains("30") && shown.contains("55.00") && shown.contains("1365.00") && shown.contains("405.00"));
        sums.findViewById(R.id.tv_maori_detail).performClick();
        // The detail button opens a web screen; the test fetches the URL from its intent directly
        // instead of rendering it.
        String url = StartRun.next().getIntent().getStringExtra("webview_url");
        // A Scanner split on "\\A", the start of input, returns the whole stream as a single
        // token.
        String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("月初毛利表") && page.contains("20箱"));
    }

    /**
     * 垫付汇总 (its vouchers' uses): one bar, at the top, with its title; the dates (start, end, 查询) above the list; a
     * voucher's 详情 lists its uses, one voucher each, as its 核销量 counts them; its 返回 closes the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void advanceSummaryHasItsBarAtTheTop() throws Exception {
        JobRun.openMenu(JobRun.main(), "垫付汇总");
        Activity advances = StartRun.next();
        waitForText(advances, "V202612M1");
        // Both conditions must hold: the bar's title view is shown, and the bar layout holds the
        // text "垫付汇总".
        assertTrue(advances.findViewById(R.id.action_bar_title).isShown() && JobRun.withText(advances.findViewById(R.id.actionbar_layout), "垫付汇总") != null);
        // Each array receives one view's x and y in the window.
        int[] start = new int[2], end = new int[2], query = new int[2], list = new int[2];
        advances.findViewById(R.id.tv_time_start).getLocationInWindow(start);
        advances.findViewById(R.id.tv_time_finish).getLocationInWindow(end);
        advances.findViewById(R.id.tv_time_query_action).getLocationInWindow(query);
        advances.findViewById(R.id.smart_refresh).getLocationInWindow(list);
        // start, end and 查询 run left to right, and all three sit above the top of the list.
        assertTrue(start[0] < end[0] && end[0] < query[0] && start[1] < list[1] && end[1] < list[1] && query[1] < list[1]);
        StartRun.touch(advances.findViewById(R.id.btn_detail));
        Activity uses = StartRun.next();
        waitForText(uses, "V202612M1-2");
        String shown = StartRun.texts(uses.getWindow().getDecorView());
        // One voucher per use: the count reads 1, and 2 must not appear.
        assertTrue(shown, shown.contains("垫付张数:1") && !shown.contains("垫付张数:2"));
        // 返回 belongs to 垫付汇总's own bar; touching it must finish that screen, not the one opened
        // over it.
        View back = JobRun.withText(advances.getWindow().getDecorView(), "返回");
        int[] at = new int[2];
        back.getLocationInWindow(at);
        assertTrue(at[1] < advances.findViewById(R.id.data_content).getTop());
        StartRun.touch(back);
        assertTrue(advances.isFinishing());
    }

    /** 垫付汇总 turned to 产品券 and then made anew (as on a rotation) comes back on 产品券, its page alone shown. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void advanceSummaryKeepsItsTypeWhenMadeAnew() throws Exception {
        JobRun.openMenu(JobRun.main(), "垫付汇总");
        // The intent openMenu started is taken and built by hand, so the test holds an
        // ActivityController, which can recreate the screen.
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(StartRun.app()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<? extends Activity> screen = org.robolectric.Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        waitForText(screen.get(), "V202612M1");
        StartRun.touch(screen.get().findViewById(R.id.tv_type_filter));
        // The filter opens a popup whose list holds the voucher types.
        View menu = org.robolectric.Shadows.shadowOf(StartRun.app()).getLatestPopupWindow().getContentView();
        BillsRun.tapItem((android.widget.AdapterView<?>) menu.findViewById(R.id.lv_toptitle_menu), "产品券");
        waitForText(screen.get(), "V202612P1");
        // Destroys the activity and builds a new one from its saved state, as a configuration
        // change would.
        screen.recreate();
        Activity again = screen.get();
        waitForText(again, "V202612P1");
        assertEquals("产品券", String.valueOf(((android.widget.TextView) again.findViewById(R.id.tv_type_filter)).getText()));
        String shown = StartRun.texts(again.getWindow().getDecorView());
        // Only the 产品券 page shows, so the M1 voucher of the other type must be gone.
        assertFalse(shown, shown.contains("V202612M1"));
    }

    /**
     * Searches depth-first from root and returns the first EditText it meets, or null if there is
     * none; the name and reason dialogs here each hold a single field.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
