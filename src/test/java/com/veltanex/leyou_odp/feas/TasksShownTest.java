package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a screen's code hides stands inside the container it hides: a signed-for 托盘退库 order offers no 签收确认 or 修改. */
@RunWith(RobolectricTestRunner.class)
public class TasksShownTest {

    @Before
    public void freshStart() throws Exception {
        BillsRun.prepare();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void confirmedTrayBackOrderOffersNoSignOrEdit() throws Exception {
        FragmentActivity main = JobRun.main();
        JobRun.openMenu(main, "托盘退库");
        Activity list = next();
        StartRun.touch(list.findViewById(R.id.right_action_bar));
        Activity create = next();
        waitFor(() -> texts(create.getWindow().getDecorView()).contains("可乐周转筐"));
        RecyclerView trays = create.findViewById(R.id.rv_create_tray_back);
        trays.getChildAt(0).findViewById(R.id.list_item_create_tray_back_jia).performClick();
        ((EditText) create.findViewById(R.id.et_create_tray_back_linkman)).setText("张三");
        create.findViewById(R.id.tv_create_tray_back_submit).performClick();
        confirm();
        waitFor(create::isFinishing);

        JobRun.openMenu(main, "托盘退库");
        Activity listed = next();
        waitFor(() -> listed.findViewById(R.id.list_item_trayback_layout) != null);
        StartRun.touch(listed.findViewById(R.id.list_item_trayback_title));
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("未确认"));
        StartRun.touch(detail.findViewById(R.id.tv_trayback_detail_confirm));
        confirm();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("已确认"));
        assertFalse(detail.findViewById(R.id.tv_trayback_detail_confirm).isShown());
        assertFalse(detail.findViewById(R.id.tv_trayback_detail_revise).isShown());
        assertTrue(detail.findViewById(R.id.tv_trayback_detail_status).isShown());
    }
}
