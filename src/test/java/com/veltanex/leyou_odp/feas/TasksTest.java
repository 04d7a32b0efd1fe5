/*
 * Robolectric tests that drive the app's task, protocol and agreement screens from their lists
 * through camera, signature and submit, then check the lists, the result screens and what the
 * backend store received. Before each test, the setup starts and seeds the backend, rebuilds
 * Retrofit, reopens the static click guard and grants the runtime permissions. The shared helpers
 * are used in a fixed order: a screen must first start the camera for a result before takePhoto
 * answers it, and sign expects the signature screen that the previous next() returned. The
 * protocolList, agreementTaskPeriods and agreementsFromTheOverlay helpers find or open the screens
 * that several tests start from.
 */
package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.JobRun.tapRow;
import static com.veltanex.leyou_odp.feas.StartRun.idle;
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Tasks and protocols, from the 我的 menu, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    @Before
    public void backend() throws Exception {
        // Runs before every test, so each test starts from the seeded data and not from what an
        // earlier test submitted.
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
        // the app's click guard is static; the test before may leave it closed (it reopened on that test's looper)
        com.veltanex.leyou_odp.feas.tools.UiUtils.isClickEnable = true;
        // Granted up front so the app's checks for camera, storage and location pass in every
        // test.
        shadowOf(StartRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Answers the camera the screen opened with a photo written where it asked for it. */
    static void takePhoto(Activity screen) throws Exception {
        // The default colour is an opaque blue; tests that need photos they can tell apart pass
        // their own colour.
        takePhoto(screen, 0xFF3366CC);
    }

    /** The same, with a photo of the colour. */
    static void takePhoto(Activity screen, int color) throws Exception {
        // Takes the camera request the screen made with startActivityForResult; if the screen
        // started none, this call has no intent to read and the test fails here.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Also takes the same start off the application's queue, so a later next() or
        // getNextStartedActivity does not return the camera.
        shadowOf(StartRun.app()).getNextStartedActivity();
        // getDeclaredField only looks at the screen's own class, so the screen must declare
        // cameraPhtotPath itself; the path it holds is where the screen expects the photo.
        Field path = screen.getClass().getDeclaredField("cameraPhtotPath");
        path.setAccessible(true);
        // 64 pixels wide on purpose: agreementPhotoTaskNeedsAPhotoThenWaitsForReview later
        // recognises the served photo by this width.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // One solid colour per call, so two photos taken with different colours compress to
        // different bytes.
        photo.eraseColor(color);
        // try-with-resources closes the file before the result is delivered, so the screen reads a
        // complete JPEG.
        try (FileOutputStream out = new FileOutputStream((String) path.get(screen))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes back against the original camera intent, with empty data, because the
        // photo already lies at the screen's path.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
        idle(0);
    }

    /** The texts of the protocol list of one state (ProtocolListFragment of that type). */
    static String protocolList(FragmentActivity activity, String type) throws Exception {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.getClass().getSimpleName().equals("ProtocolListFragment")) {
                continue;
            }
            Field t = f.getClass().getDeclaredField("type");
            // Fragments whose view is not created yet are skipped; calling equals on the requested
            // type means a null field value is simply no match.
            if (type.equals(t.get(f)) && f.getView() != null) {
                return texts(f.getView());
            }
        }
        // An empty string, not an exception, when no such fragment shows yet, so the contains
        // checks inside waitFor fail and polling goes on.
        return "";
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void taskDoneWithItsPhotosShowsItsResult() throws Exception {
        Activity list = JobRun.open("任务列表", "activity.TaskListlActivity");
        assertEquals("TaskListlActivity", list.getClass().getSimpleName());
        waitFor(() -> JobRun.withText(list.getWindow().getDecorView(), "冰柜陈列维护") != null);
        JobRun.touchRow(list.getWindow().getDecorView(), "冰柜陈列维护", R.id.list_item_tasklist_title);
        Activity task = next();
        assertEquals("TaskDetailActivity", task.getClass().getSimpleName());
        waitFor(() -> JobRun.row(task.getWindow().getDecorView(), "冰柜正面") != null);

        // Cleared so the assertion below reads the toast of this submit and not one left from
        // opening the screens.
        ShadowToast.reset();
        task.findViewById(R.id.activity_taskdetail_submit).performClick();
        assertEquals("请拍摄图片", ShadowToast.getTextOfLatestToast());

        // Each cue gets its own photo: orange for the front, purple for the side.
        for (String cue : new String[]{"冰柜正面", "冰柜侧面"}) {
            waitFor(() -> JobRun.withText(task.getWindow().getDecorView(), cue) != null);
            JobRun.touchRow(task.getWindow().getDecorView(), cue, R.id.list_item_taskdetail_addphoto_layout);
            takePhoto(task, cue.equals("冰柜正面") ? 0xFFFF8800 : 0xFF8833CC);
        }
        task.findViewById(R.id.activity_taskdetail_submit).performClick();
        waitFor(task::isFinishing);
        // the orange and the purple photo are uploaded as two files of their own
        java.util.Set<okio.ByteString> files = new java.util.HashSet<>();
        // Reads the first seeded task's submitted entries; each entry's eg path is joined to the
        // server's base URL and downloaded in full.
        for (com.google.gson.JsonElement p : ShopRun.store().array("tasks").get(0).getAsJsonObject().getAsJsonArray("submitted")) {
            files.add(okio.Okio.buffer(okio.Okio.source(new java.net.URL(backend.BackendServer.startForTests().baseUrl() + p.getAsJsonObject().get("eg").getAsString()).openStream())).readByteString());
        }
        // ByteString compares by content, so the set keeps one element per distinct file; if both
        // slots had sent the same photo its size would be 1.
        assertEquals(2, files.size());

        ((TextView) list.findViewById(R.id.tab_rb_2)).performClick();
        // tab_rb_2 switches the list to the history fragment; its texts are polled until the task
        // just submitted appears there.
        waitFor(() -> JobRun.textsOf((FragmentActivity) list, "HistoryTaskListFragment").contains("冰柜陈列维护"));
        // The history list is taken as the second fragment of the activity's manager.
        JobRun.row(((FragmentActivity) list).getSupportFragmentManager().getFragments().get(1).getView(), "冰柜陈列维护")
                .findViewById(R.id.list_item_tasklist_layout).performClick();
        Activity result = next();
        assertEquals("TaskResultActivity", result.getClass().getSimpleName());
        waitFor(() -> JobRun.rows(result.getWindow().getDecorView()).contains("冰柜侧面"));
        assertTrue(texts(result.getWindow().getDecorView()).contains("待审核"));
        // A pending task has nothing to redo, so its try-again button is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.bt_taskresult_try_again).getVisibility());

        // a task passed in review (堆头陈列, 审核通过) shows as 合格
        waitFor(() -> com.veltanex.leyou_odp.feas.tools.UiUtils.isClickEnable);
        // Waited for above because the earlier row click closed the click guard; a click while it
        // is closed would open nothing.
        JobRun.row(((FragmentActivity) list).getSupportFragmentManager().getFragments().get(1).getView(), "堆头陈列")
                .findViewById(R.id.list_item_tasklist_layout).performClick();
        Activity passed = next();
        waitFor(() -> texts(passed.getWindow().getDecorView()).contains("合格"));
        // contains("合格") also matches "不合格", so this second check is what shows the task passed
        // rather than failed.
        assertTrue(!texts(passed.getWindow().getDecorView()).contains("不合格"));
    }

    @Test
    public void agreementPhotoTaskNeedsAPhotoThenWaitsForReview() throws Exception {
        Activity list = JobRun.open("任务列表", "activity.TaskListlActivity");
        tapRow(list, "冰柜协议拍照", R.id.list_item_tasklist_layout);
        Activity task = next();
        assertEquals("DoTaskXyxActivity", task.getClass().getSimpleName());
        android.widget.GridView photos = task.findViewById(R.id.list_item_do_task_xyx_rwpz);
        // The grid's adapter is set only after the task loads; the clicks below need it.
        waitFor(() -> photos.getAdapter() != null);

        ShadowToast.reset();
        task.findViewById(R.id.activity_do_task_xyx_lv_submit).performClick();
        assertEquals("至少拍摄一张照片", ShadowToast.getTextOfLatestToast());
        // The refused submit closed the click guard, so the photo cell is tapped only after it
        // reopens.
        waitFor(() -> com.veltanex.leyou_odp.feas.tools.UiUtils.isClickEnable);
        // Cell 0 of the grid is the take-picture cell that starts the camera.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.list_item_clpz_option_gv_take_pic).performClick();
        takePhoto(task);
        // The grid goes from one cell to two once the photo is added, and submit again waits for
        // the click guard.
        waitFor(() -> photos.getAdapter().getCount() == 2 && com.veltanex.leyou_odp.feas.tools.UiUtils.isClickEnable);
        task.findViewById(R.id.activity_do_task_xyx_lv_submit).performClick();
        waitFor(task::isFinishing);

        ((TextView) list.findViewById(R.id.tab_rb_2)).performClick();
        waitFor(() -> JobRun.textsOf((FragmentActivity) list, "HistoryTaskListFragment").contains("冰柜协议拍照"));
        JobRun.row(((FragmentActivity) list).getSupportFragmentManager().getFragments().get(1).getView(), "冰柜协议拍照")
                .findViewById(R.id.list_item_tasklist_layout).performClick();
        Activity result = next();
        assertEquals("TaskXyxDetailActivity", result.getClass().getSimpleName());
        waitFor(() -> texts(result.getWindow().getDecorView()).contains("待审核"));
        // the photo sent, shown as the image the stand-in serves (64×48, not the 8×8 placeholder)
        android.widget.ListView sent = result.findViewById(R.id.lv_task_xyx_photos);
        // Polled because the image loads after the screen opens: the first row must show a bitmap
        // 64 wide, the width takePhoto drew.
        waitFor(() -> {
            android.widget.ImageView shown = sent.getChildCount() == 0 ? null : sent.getChildAt(0).findViewById(R.id.list_item_clpz_option_gv_take_pic);
            return shown != null && shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 64;
        });
    }

    @Test
    public void protocolSignedWithASignatureShowsAsSigned() throws Exception {
        Activity protocols = JobRun.open("协议签署", "activity.xieyi.ProtocolListActivity");
        assertEquals("ProtocolListActivity", protocols.getClass().getSimpleName());
        tapRow(protocols, "2027年度陈列协议", 0);
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("乐友便利店"));
        java.io.File pdf = new java.io.File(detail.getFilesDir() + "XY1001.pdf");
        // Waits until the protocol PDF has been written out completely, read as ASCII and ending
        // with the PDF trailer "%%EOF" and a newline.
        waitFor(() -> pdf.exists() && new String(java.nio.file.Files.readAllBytes(pdf.toPath()), "US-ASCII").endsWith("%%EOF\n"));

        detail.findViewById(R.id.protocol_sub).performClick();
        // Submit without a signature is refused with the app's empty-signature message.
        assertEquals(StartRun.app().getString(R.string.tab_user_xysq_dzqm_empty), ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.btn_sign).performClick();
        sign(next());
        Field signature = detail.getClass().getDeclaredField("imgPath");
        signature.setAccessible(true);
        // imgPath is filled once the signature screen has saved; submitting earlier would be
        // refused again.
        waitFor(() -> signature.get(detail) != null && !signature.get(detail).toString().isEmpty());
        detail.findViewById(R.id.protocol_sub).performClick();
        waitFor(detail::isFinishing);

        // After signing, the protocol moves to the "finish" list and is no longer among those
        // still to sign ("ok").
        waitFor(() -> protocolList((FragmentActivity) protocols, "finish").contains("2027年度陈列协议"));
        assertTrue(!protocolList((FragmentActivity) protocols, "ok").contains("2027年度陈列协议"));
    }

    /** A protocol refused (with a remark) leaves the 协议签约 tab for the 历史协议 one. */
    @Test
    public void protocolRefusedShowsInTheHistory() throws Exception {
        Activity protocols = JobRun.open("协议签署", "activity.xieyi.ProtocolListActivity");
        tapRow(protocols, "2027年度陈列协议", 0);
        Activity detail = next();
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("乐友便利店"));
        ((TextView) detail.findViewById(R.id.et_remark_back_content)).setText("陈列位不符");
        detail.findViewById(R.id.protocol_qx).performClick();
        waitFor(detail::isFinishing);
        // The refused protocol shows in the "finish" list with the 已拒签 status, and leaves the
        // "dealing" list.
        waitFor(() -> protocolList((FragmentActivity) protocols, "finish").contains("已拒签"));
        assertTrue(!protocolList((FragmentActivity) protocols, "dealing").contains("2027年度陈列协议"));
        // The refused status is drawn in the app's red comment colour.
        assertEquals(protocols.getColor(R.color.comment_text_color_red),
                ((TextView) JobRun.withText(protocols.getWindow().getDecorView(), "已拒签")).getCurrentTextColor());
    }

    /** 协议签署 of tl_shop (seed: 21 protocols to sign, a page and one more): pulled up, the list adds the 21st once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void protocolListPulledUpAddsTheNextPage() throws Exception {
        StartRun.login(StartRun.loginScreen(), "tl_shop", "tl123456");
        FragmentActivity main = (FragmentActivity) next();
        // Lets the main screen finish starting before the menu is opened.
        idle(2000);
        JobRun.openMenu(main, "协议签署");
        FragmentActivity protocols = (FragmentActivity) next();
        waitFor(() -> protocolList(protocols, "ok").contains("长江路冰柜协议01"));
        // Climbs from the first row's text view up through its parents to the RecyclerView that
        // holds it.
        View list = (View) JobRun.withText(protocols.getWindow().getDecorView(), "长江路冰柜协议01").getParent();
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) {
            list = (View) list.getParent();
        }
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> rows = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) list).getAdapter();
        // Size of the first page, counted before the pull.
        int first = rows.getData().size();
        // An effectively final copy of list: list is reassigned in the loop above, so the lambda
        // cannot capture it directly.
        View pulled = list;
        waitFor(() -> {
            // Each poll drags up by 400 pixels from 5 pixels above the list's bottom, repeating
            // until the adapter holds more rows.
            StartRun.drag(pulled, pulled.getHeight() - 5, -400);
            return rows.getData().size() > first;
        });
        StringBuilder shown = new StringBuilder();
        // Joins every row's conName with a trailing space, so a page loaded twice or a missing row
        // makes the strings differ.
        for (Object row : rows.getData()) {
            shown.append(((com.veltanex.leyou_odp.feas.response.ProtocolListEntity.ProtocolList) row).conName).append(' ');
        }
        assertEquals(CouponsTest.names("长江路冰柜协议", 21), shown.toString());
    }

    /** 任务列表's agreement task (seed: 2026年冰柜协议任务) opened on its periods, the second one to do. */
    private static Activity agreementTaskPeriods() throws Exception {
        Activity list = JobRun.open("任务列表", "activity.TaskListlActivity");
        tapRow(list, "2026年冰柜协议任务", R.id.list_item_tasklist_layout);
        Activity periods = next();
        // The period screen is ready once its second footer row exists and reads 去完成;
        // contentEquals compares the CharSequence from getText directly.
        waitFor(() -> periods.findViewById(R.id.taskdetail_xy_lv_footer_btn_two) != null
                && "去完成".contentEquals(((TextView) periods.findViewById(R.id.taskdetail_xy_lv_footer_btn_two)).getText()));
        return periods;
    }

    @Test
    public void agreementTaskPeriodNeedsEveryItemsPhotoThenWaitsForReview() throws Exception {
        Activity periods = agreementTaskPeriods();
        periods.findViewById(R.id.taskdetail_xy_lv_footer_btn_two).performClick();
        Activity task = next();
        waitFor(() -> JobRun.row(task.getWindow().getDecorView(), "价格标签") != null);

        ShadowToast.reset();
        task.findViewById(R.id.activity_do_task_xy_lv_submit).performClick();
        // The first refusal names the first item still without a photo, here 冰柜陈列.
        assertEquals("冰柜陈列未拍摄照片", ShadowToast.getTextOfLatestToast());
        for (String item : new String[]{"冰柜陈列", "价格标签"}) {
            // Each photo tap waits for the click guard, which the previous click or submit closed.
            waitFor(() -> com.veltanex.leyou_odp.feas.tools.UiUtils.isClickEnable);
            android.widget.GridView slots = JobRun.row(task.getWindow().getDecorView(), item).findViewById(R.id.list_item_do_task_xy_gv);
            slots.getAdapter().getView(0, null, slots).findViewById(R.id.list_item_clpz_option_gv_take_pic).performClick();
            takePhoto(task);
            // The item's row is looked up again on each poll, and its grid counts more than the
            // take-picture cell once the photo is in.
            waitFor(() -> {
                android.widget.GridView g = JobRun.row(task.getWindow().getDecorView(), item).findViewById(R.id.list_item_do_task_xy_gv);
                return g.getAdapter().getCount() > 1;
            });
        }
        task.findViewById(R.id.activity_do_task_xy_lv_submit).performClick();
        waitFor(task::isFinishing);
        // After submit, the period screen shows the second period as 待审核.
        waitFor(() -> "待审核".contentEquals(((TextView) periods.findViewById(R.id.taskdetail_xy_lv_footer_btn_two)).getText()));
    }

    /** The agreement task's two periods (seed) fill two of the four footer rows; a tap on the third row (its 详情) opens nothing and keeps the screen. */
    @Test
    public void agreementTaskOfTwoPeriodsIgnoresATapOnItsThirdRow() throws Exception {
        Activity periods = agreementTaskPeriods();
        idle(600); // past the double-tap guard
        periods.findViewById(R.id.taskdetail_xy_lv_footer_btn_three).performClick();
        idle(0);
        // Nothing was started on the application's queue and the screen stays open, so the tap on
        // the third row did nothing.
        assertNull(shadowOf(StartRun.app()).getNextStartedActivity());
        assertFalse(periods.isFinishing());
    }

    /** From the start, the main screen's contract overlay (type AG) to the shop's agreements (MyContractActivity). */
    static Activity agreementsFromTheOverlay() throws Exception {
        // dsd_boss2's overlays (seed): the ad passes, then the contract overlay
        StartRun.login(StartRun.loginScreen(), "dsd_boss2", StartRun.BOSS_PASSWORD);
        FragmentActivity main = (FragmentActivity) next();
        waitFor(() -> main.findViewById(R.id.bt_skip_ad) != null);
        // the ad counts itself down (10 s of the looper's clock, which the main screen's start may have spent): skipped while it shows
        if (main.findViewById(R.id.bt_goto) == null) {
            main.findViewById(R.id.bt_skip_ad).performClick();
        }
        waitFor(() -> main.findViewById(R.id.bt_goto) != null);
        main.findViewById(R.id.bt_goto).performClick();
        Activity agreements = next();
        assertEquals("MyContractActivity", agreements.getClass().getSimpleName());
        return agreements;
    }

    /** Signs on the signature screen (QmActivity) and saves. */
    static void sign(Activity qm) {
        // The drawing board is the first child of the signature frame.
        View board = (View) ((ViewGroup) qm.findViewById(R.id.fl_qm_board)).getChildAt(0);
        // One stroke: down at (5,5), a move to (40,30) after 10 ms, up at (60,20) after 20 ms, so
        // the board holds a drawing to save.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 20, 0));
        qm.findViewById(R.id.tv_qm_save).performClick();
    }

    @Test
    public void agreementRenewedWithSignatureAndPhotoWaitsForReview() throws Exception {
        Activity agreements = agreementsFromTheOverlay();
        tapRow(agreements, "2026年货架陈列协议", R.id.bt_contacts_go);
        Activity reading = next();
        // The agreement PDF must be downloaded before the reading timer matters.
        waitFor(() -> new java.io.File(reading.getFilesDir(), "HT1002.pdf").length() > 0);
        View agree = reading.findViewById(R.id.tv_time_count_agree);
        idle(6000); // the reading time (TimeCountPdfActivity.READ_SECONDS) on the looper's clock
        // The agree button enables itself only after the reading time has run out.
        waitFor(agree::isEnabled);
        agree.performClick();
        Activity apply = next();
        waitFor(() -> JobRun.withText(apply.getWindow().getDecorView(), "门头照片") != null);
        // the option's cost stands under its label
        assertTrue(texts(apply.getWindow().getDecorView()).contains("陈列费用（元）\n30\n"));

        ShadowToast.reset();
        apply.findViewById(R.id.activity_aggrement_apply_submit).performClick();
        // The apply form checks the signature first, then the photos.
        assertEquals(StartRun.app().getString(R.string.tab_user_xysq_dzqm_empty), ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.activity_aggrement_apply_qm).performClick();
        sign(next());
        Field signature = apply.getClass().getDeclaredField("qmFile");
        signature.setAccessible(true);
        // qmFile is set once the signature screen has saved.
        waitFor(() -> signature.get(apply) != null);
        apply.findViewById(R.id.activity_aggrement_apply_submit).performClick();
        // Signed but without photos, submit is refused for the missing agreement photos.
        waitFor(() -> "请上传全部协议照片".equals(ShadowToast.getTextOfLatestToast()));
        View slot = JobRun.withText(apply.getWindow().getDecorView(), "门头照片");
        // Climbs from the 门头照片 label until the ancestor holds the group's upload image, which is
        // that group's slot.
        while (slot.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img) == null) {
            slot = (View) slot.getParent();
        }
        // the groups stand one under the other: the slot lies within the screen's width, with a size
        View up = slot.findViewById(R.id.list_item_aggrement_apply_contact_up_photo_img);
        int[] at = new int[2];
        up.getLocationInWindow(at);
        // The slot's left edge plus its width must fit within the window's width; the message
        // shows both numbers if it fails.
        assertTrue(at[0] + " " + up.getWidth(), up.getWidth() > 0 && at[0] + up.getWidth() <= apply.getWindow().getDecorView().getWidth());
        up.performClick();
        takePhoto(apply);
        apply.findViewById(R.id.activity_aggrement_apply_submit).performClick();
        // A complete form returns to the agreement list, where the renewed agreement shows 审核中.
        Activity after = next();
        assertEquals("MyContractActivity", after.getClass().getSimpleName());
        waitFor(() -> JobRun.rows(after.getWindow().getDecorView()).contains("审核中"));
        // the form (seed) has options (type 4) but no required group (3 or 8): the chosen option is sent once, as an option
        com.google.gson.JsonObject sent = null;
        for (com.google.gson.JsonElement a : ShopRun.store().array("agreements")) {
            // Keeps the last agreement whose contractId is HT1002; the ternary keeps the earlier
            // value for any other row, and stays null if none matches.
            sent = "HT1002".equals(backend.Store.text(a.getAsJsonObject(), "contractId")) ? a.getAsJsonObject() : sent;
        }
        // Exactly one option with its type, standard and amount 30, matching the 30 shown on the
        // form.
        assertEquals("[{\"type\":\"货架陈列\",\"standard\":\"主货架两层\",\"amt\":\"30\"}]", sent.get("options").toString());
        assertEquals("[]", sent.get("choices").toString());
    }

    @Test
    public void signedAgreementEndedWithAPhotoShowsAsEnded() throws Exception {
        Activity agreements = agreementsFromTheOverlay();
        tapRow(agreements, "2026年冰柜投放协议", R.id.cl_item_contacts);
        Activity detail = next();
        waitFor(() -> JobRun.withText(detail.getWindow().getDecorView(), "终止协议") != null);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("双门冰柜 SC-400"));
        // A signed agreement's detail offers its PDF under the label 查看协议.
        assertEquals("查看协议", ((TextView) detail.findViewById(R.id.tab_user_agreement_detail_pdf)).getText().toString());
        JobRun.withText(detail.getWindow().getDecorView(), "终止协议").performClick();
        Activity end = next();

        ShadowToast.reset();
        end.findViewById(R.id.activity_end_agreement_submit).performClick();
        // Ending an agreement needs a photo first.
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        end.findViewById(R.id.activity_end_agreement_up_photo_img).performClick();
        Field menu = end.getClass().getDeclaredField("menuWindow");
        menu.setAccessible(true);
        ((android.widget.PopupWindow) menu.get(end)).getContentView().findViewById(R.id.btn_yes).performClick();
        takePhoto(end);
        end.findViewById(R.id.activity_end_agreement_submit).performClick();
        waitFor(end::isFinishing);
        // Back on the agreement list, the ended agreement shows 已终止.
        waitFor(() -> JobRun.rows(agreements.getWindow().getDecorView()).contains("已终止"));
    }

    /** A task 审核中 (seed 价签检查), the other pending status, opens as pending: no result, 合格 or 不合格. */
    @Test
    public void taskUnderReviewOpensAsPending() throws Exception {
        Activity list = JobRun.open("任务列表", "activity.TaskListlActivity");
        ((TextView) list.findViewById(R.id.tab_rb_2)).performClick();
        waitFor(() -> JobRun.textsOf((FragmentActivity) list, "HistoryTaskListFragment").contains("价签检查"));
        JobRun.row(((FragmentActivity) list).getSupportFragmentManager().getFragments().get(1).getView(), "价签检查")
                .findViewById(R.id.list_item_tasklist_layout).performClick();
        Activity result = next();
        waitFor(() -> JobRun.rows(result.getWindow().getDecorView()).contains("货架价签"));
        // The pending layout shows for a task still under review.
        assertTrue(result.findViewById(R.id.tab_user_rwlb_task_result_jd_layout).isShown());
        // No "合格" anywhere also rules out "不合格", since the one contains the other.
        assertFalse(texts(result.getWindow().getDecorView()).contains("合格"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void taskPhotoHandsTheCameraAContentUri() throws Exception {
        Activity list = JobRun.open("任务列表", "activity.TaskListlActivity");
        waitFor(() -> JobRun.withText(list.getWindow().getDecorView(), "冰柜陈列维护") != null);
        JobRun.touchRow(list.getWindow().getDecorView(), "冰柜陈列维护", R.id.list_item_tasklist_title);
        Activity task = next();
        waitFor(() -> JobRun.withText(task.getWindow().getDecorView(), "冰柜正面") != null);
        JobRun.touchRow(task.getWindow().getDecorView(), "冰柜正面", R.id.list_item_taskdetail_addphoto_layout);
        // Only the camera request is read here; no photo is delivered in this test.
        Intent camera = shadowOf(task).getNextStartedActivityForResult().intent;
        // Android 7 and newer refuse to start the camera with a file:// uri
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // The camera also needs the write-permission flag on the intent to write to the content
        // uri.
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }
}
