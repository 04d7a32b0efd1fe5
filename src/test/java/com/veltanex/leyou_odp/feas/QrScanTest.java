package com.veltanex.leyou_odp.feas;

import static com.veltanex.leyou_odp.feas.BillsRun.waitForText;
import static com.veltanex.leyou_odp.feas.StartRun.app;
import static com.veltanex.leyou_odp.feas.StartRun.next;
import static com.veltanex.leyou_odp.feas.StartRun.texts;
import static com.veltanex.leyou_odp.feas.StartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** From the ordering tab's scan button, each kind of code goes through QRscanActivity's router to its screen. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private static final int W = 640, H = 480;

    /** The stand-in runs once per JVM: what a code gives only once (box rewards, redeems, draws, sign-ins) is given afresh. */
    @Before
    public void signedIn() throws Exception {
        StartRun.backend();
        StartRun.seed();
        JobRun.freshRetrofit();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
    }

    /** The main screen on its ordering tab (订货), the DSD boss signed in from the launcher. */
    private static FragmentActivity orderingTab() throws Exception {
        FragmentActivity main = JobRun.main();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(1);
        StartRun.idle(500);
        return main;
    }

    /** Taps the ordering tab's scan button: the scanner it opens. */
    private static Activity scanner(FragmentActivity main) throws Exception {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("GoodsListHomeFragmentDSD")) {
                f.getView().findViewById(R.id.tabbar_shopcart_saoma).performClick();
                return next();
            }
        }
        throw new AssertionError("no ordering tab");
    }

    /** Shows the scanner's camera one preview frame (its luminance plane), drawn by the painter. */
    private static void show(Activity scanner, Painter painter) {
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(W, H);
        camera.setParameters(p);
        byte[] frame = new byte[W * H * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        painter.paint(frame);
        ((ZXingView) scanner.findViewById(R.id.zxingview)).onPreviewFrame(frame, camera);
    }

    interface Painter {
        void paint(byte[] frame);
    }

    /** A QR code of the text in the frame. */
    private static Painter qr(String text) {
        return frame -> {
            Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, 400);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    frame[(y + 40) * W + x + 120] = (byte) (Color.red(qr.getPixel(x, y)) < 128 ? 0 : 255);
                }
            }
        };
    }

    /** An EAN-13 bar code, drawn across the camera's frame so that it stands level on the upright (portrait) screen. */
    private static Painter ean13(String code) {
        return frame -> {
            boolean[] bars = new EAN13Writer().encode(code);
            for (int y = 0; y < H; y++) {
                int module = (H - 1 - y - 90) / 3;
                for (int x = 100; x < 540; x++) {
                    if (H - 1 - y >= 90 && module < bars.length && bars[module]) {
                        frame[y * W + x] = 0;
                    }
                }
            }
        };
    }

    /** Scans a code from the ordering tab and opens the screen the router starts. */
    private static Activity scan(FragmentActivity main, String code) throws Exception {
        show(scanner(main), qr(code));
        return next();
    }

    @Test
    public void eachKindOfCodeOpensItsScreen() throws Exception {
        FragmentActivity main = orderingTab();

        Activity scan = scanner(main);
        show(scan, qr("https://q.example/zz?c=NOPE"));
        TextView error = (TextView) scan.findViewById(R.id.tv_error_info);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("无法识别的二维码", error.getText().toString());

        Activity qplus = scan(main, "https://q.example/qp?c=QP1001");
        assertEquals("QPlusActivity", qplus.getClass().getSimpleName());
        assertTrue(texts(qplus.getWindow().getDecorView()).contains("可乐 330ml 兑换券"));

        Activity box = scan(main, "https://q.example/box?c=BX2001");
        assertEquals("OoocSwipeResultActivity", box.getClass().getSimpleName());
        StartRun.touch(box.findViewById(R.id.ib_check_reward)); // 查看奖励: what the box gave among the prizes
        waitForText(next(), "2个开箱红包");
        assertEquals("OoocSwipeFailResultActivity", scan(main, "https://q.example/box?c=BX2001").getClass().getSimpleName());

        Activity exchange = scan(main, "https://q.example/kl?c=KL4001");
        assertEquals("ExchangeToBarcodeActivity", exchange.getClass().getSimpleName());
        assertTrue(texts(exchange.getWindow().getDecorView()).contains("饮品兑换券"));

        show(scanner(main), qr("https://q.example/ls?c=LS3001"));
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        assertTrue(texts(shadowOf(app()).getLatestPopupWindow().getContentView()).contains("猎手码扫码成功"));

        assertEquals("SignLoginActivity", scan(main, "https://meeting.example/meidiandakehuhui?huiyiqiandao=MT01").getClass().getSimpleName());
        Activity flashSale = scan(main, "https://meeting.example/meidiandakehuhui?xianxiamiaosha=101");
        assertEquals("LiveProDetailActivity", flashSale.getClass().getSimpleName());
        waitForText(flashSale, "冰红茶 500ml*15");
        assertEquals("HuDongWebActivity", scan(main, "https://meeting.example/meidiandakehuhui?hudonghaoli=C9").getClass().getSimpleName());
        Activity gift = scan(main, "https://meeting.example/meidiandakehuhui?banshouli=SV01");
        assertEquals("GetGiftResultActivity", gift.getClass().getSimpleName());
        assertTrue(texts(gift.getWindow().getDecorView()).contains("您还未领取伴手礼"));
        gift.findViewById(R.id.btn_get_gift).performClick();
        waitForText(gift, "您已领取伴手礼");
    }

    /** The exchange code's goods bar code: another product's code gets the prompt page (验证结果, with 兑换记录), the right one the coupon, once. */
    @Test
    public void exchangeWantsTheGoodsBarcode() throws Exception {
        FragmentActivity main = orderingTab();
        String code = "https://q.example/kl?c=KL4001";
        Activity exchange = scan(main, code);
        exchange.findViewById(R.id.tv_swipe_act_goods_barcode).performClick();
        Activity barcodeScan = next();
        show(barcodeScan, ean13("6901234567885"));
        Activity page = next();
        assertEquals("CommonWebActivity", page.getClass().getSimpleName());
        String url = page.getIntent().getStringExtra("webview_url");
        assertTrue(url, url.startsWith("http://h5.example/exchange/result?msgResult=") && url.contains(java.net.URLEncoder.encode("条码与兑换商品不符")));
        assertEquals("兑换记录", ((TextView) page.findViewById(R.id.action_bar_rigth_text)).getText().toString());

        // the right one exchanges it, once; an exchange lowers the exchanges left today
        Activity again = scan(main, code);
        assertTrue(texts(again.getWindow().getDecorView()).contains("本日剩余核销次数：3次"));
        again.findViewById(R.id.tv_swipe_act_goods_barcode).performClick();
        show(next(), ean13("6901234567892"));
        assertEquals("兑换详情", next().getIntent().getStringExtra("title_name"));
        Activity twice = scan(main, code);
        assertTrue(texts(twice.getWindow().getDecorView()).contains("本日剩余核销次数：2次"));
        twice.findViewById(R.id.tv_swipe_act_goods_barcode).performClick();
        Activity scanner = next();
        show(scanner, ean13("6901234567892"));
        TextView error = (TextView) scanner.findViewById(R.id.tv_error_info);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("该券已兑换", error.getText().toString());
    }

    /**
     * An exchange code that wants no bar code is exchanged at once (兑换详情), once; another code of its activity is
     * refused with none left today, while an other activity's code keeps its own exchanges left.
     */
    @Test
    public void exchangeWithoutBarcodeAtOnceWhileExchangesAreLeft() throws Exception {
        FragmentActivity main = orderingTab();
        assertEquals("兑换详情", scan(main, "https://q.example/kl?c=KL4002").getIntent().getStringExtra("title_name"));
        String url = scan(main, "https://q.example/kl?c=KL4002").getIntent().getStringExtra("webview_url");
        assertTrue(url, url.contains(java.net.URLEncoder.encode("该券已兑换")));
        url = scan(main, "https://q.example/kl?c=KL4003").getIntent().getStringExtra("webview_url");
        assertTrue(url, url.contains(java.net.URLEncoder.encode("本日核销次数已用完")));
        assertTrue(texts(scan(main, "https://q.example/kl?c=KL4001").getWindow().getDecorView()).contains("本日剩余核销次数：3次"));
    }

    /** A Q+ coupon that wants the goods' bar code: a wrong code is refused on the scanner, the right one lets it redeem. */
    @Test
    public void qplusWriteOffAfterTheGoodsBarcode() throws Exception {
        FragmentActivity main = orderingTab();
        Activity qplus = scan(main, "https://q.example/qp?c=QP1002");
        TextView action = (TextView) qplus.findViewById(R.id.tv_bottom_action);
        assertEquals("扫条码", action.getText().toString());
        action.performClick();
        Activity scan = next();
        show(scan, ean13("6901234567885"));
        TextView error = (TextView) scan.findViewById(R.id.tv_error_info);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("条码与兑换商品不符", error.getText().toString());
        StartRun.idle(1000);
        show(scan, ean13("6901234567892"));
        waitFor(() -> "确认兑换".equals(action.getText().toString()));
        action.performClick();
        assertEquals("QPlusCheckResultActivity", next().getClass().getSimpleName());
    }

    /**
     * A meeting code: the sign-in pages the first time, the meeting's page once signed in; from it the customer's
     * prizes (奖品), without 暂无数据 while they load, and an agenda item's comments (评论): 暂无数据 while it has none, an empty comment
     * refused, one sent shows.
     */
    @Test
    public void meetingCodeSignsInOnce() throws Exception {
        FragmentActivity main = orderingTab();
        String code = "https://meeting.example/meidiandakehuhui?huiyiqiandao=MT01";
        Activity login = scan(main, code);
        login.findViewById(R.id.tv_login_submit).performClick();
        Activity welcome = next();
        assertEquals("HuanYingXinActivity", welcome.getClass().getSimpleName());
        welcome.findViewById(R.id.tv_sign_in_submit).performClick();
        assertEquals("KhhMainPageActivity", next().getClass().getSimpleName());
        Activity again = scan(main, code);
        assertEquals("KhhMainPageActivity", again.getClass().getSimpleName());
        waitForText(again, "滨江酒店");

        again.findViewById(R.id.jiangpin).performClick();
        Activity prizes = next();
        // 暂无数据 neither while the prizes load nor after they came
        assertFalse(texts(prizes.getWindow().getDecorView()).contains("暂无数据"));
        waitForText(prizes, "晚宴抽奖 二等奖");
        assertFalse(texts(prizes.getWindow().getDecorView()).contains("暂无数据"));
        again.findViewById(R.id.tv_pinglun).performClick();
        JobRun.tapRow(next(), "·参观展区", 0);
        Activity comments = next();
        // no comment yet: the empty answer says so
        waitForText(comments, "暂无数据");
        comments.findViewById(R.id.pl_sub).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_feed_back_content)).setText("无糖系列口感很好");
        comments.findViewById(R.id.pl_sub).performClick();
        View list = comments.findViewById(R.id.huiyiliuchengrv);
        waitFor(() -> JobRun.row(list, "无糖系列口感很好") != null);
        assertFalse(texts(comments.getWindow().getDecorView()).contains("暂无数据"));
        assertTrue(texts(JobRun.row(list, "无糖系列口感很好")).contains("乐友便利店 "));
    }

    /** The meeting's 奖品 of dsd_boss, a full page (seed: 20), pulled up by a finger ask the next page: none repeats. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void meetingPrizesPulledUpRepeatNoRow() throws Exception {
        FragmentActivity main = orderingTab();
        scan(main, "https://meeting.example/meidiandakehuhui?huiyiqiandao=MT01").findViewById(R.id.tv_login_submit).performClick();
        next().findViewById(R.id.tv_sign_in_submit).performClick();
        next().findViewById(R.id.jiangpin).performClick();
        Activity prizes = next();
        androidx.recyclerview.widget.RecyclerView list = prizes.findViewById(R.id.prize_log_list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        pullUp(prizes.findViewById(R.id.refreshLayout), list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(texts(prizes.getWindow().getDecorView()).contains("No More Data")); // its empty page 2 came
    }

    /** 新品发布's comments, a full page (seed: 20), pulled up by a finger ask the next page: none repeats. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void agendaCommentsPulledUpRepeatNoRow() throws Exception {
        FragmentActivity main = orderingTab();
        scan(main, "https://meeting.example/meidiandakehuhui?huiyiqiandao=MT01").findViewById(R.id.tv_login_submit).performClick();
        next().findViewById(R.id.tv_sign_in_submit).performClick();
        next().findViewById(R.id.tv_pinglun).performClick();
        JobRun.tapRow(next(), "·新品发布", 0);
        Activity comments = next();
        androidx.recyclerview.widget.RecyclerView list = comments.findViewById(R.id.huiyiliuchengrv);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        pullUp(comments.findViewById(R.id.refreshLayout), list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(texts(comments.getWindow().getDecorView()).contains("No More Data")); // its empty page 2 came
    }

    /** A finger drags the list up to its last row, then once more: the area loads more; its answer comes meanwhile. */
    private static void pullUp(View area, View list) throws Exception {
        for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
            StartRun.drag(area, area.getHeight() - 5, -300);
            StartRun.idle(300);
        }
        StartRun.drag(area, area.getHeight() - 5, -300);
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
    }
}
