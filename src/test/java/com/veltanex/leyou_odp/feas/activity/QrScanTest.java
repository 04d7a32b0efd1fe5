package com.veltanex.leyou_odp.feas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings.SettingsField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/** J17: a code shown to QRscanActivity's scanner view goes through its router to the screen of its kind. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.startForTests();
    }

    /** The Retrofit singletons keep their first caller's context; each test has a new application. */
    @Before
    public void freshRetrofit() throws Exception {
        for (Class<?> util : new Class<?>[] {RetrfitUtil.class, RetrfitUtilCustomerMeeting.class}) {
            Field retrofit = util.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            retrofit.set(null, null);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PreferenceSettings.setSettingString(app, SettingsField.USER_NAME, "dsd_boss");
    }

    /** One camera preview frame (its luminance plane, 640x480) showing the QR code of the text. */
    private static byte[] frameShowing(String text, Camera camera) {
        Camera.Parameters p = camera.getParameters();
        p.setPreviewSize(640, 480);
        camera.setParameters(p);
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(text, 400);
        byte[] frame = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                frame[(y + 40) * 640 + x + 120] = (byte) (Color.red(qr.getPixel(x, y)) < 128 ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSouvenirCodeOpensItsGiftResult() throws Exception {
        Class<? extends Activity> screen;
        try {
            screen = (Class<? extends Activity>) Class.forName("com.veltanex.leyou_odp.feas.activity.QRscanActivity");
        } catch (ClassNotFoundException e) {
            assumeTrue("QRscanActivity is still on the exclusion list while its base classes are", false);
            return;
        }
        Activity scan = Robolectric.buildActivity(screen).setup().get();
        ZXingView scanner = (ZXingView) scan.findViewById(R.id.zxingview);
        Camera camera = Camera.open();
        scanner.onPreviewFrame(frameShowing("https://meeting.example/meidiandakehuhui?banshouli=SV01", camera), camera);

        String gift = "com.veltanex.leyou_odp.feas.kehuhui.GetGiftResultActivity";
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && (next == null || !gift.equals(next.getComponent().getClassName())); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            next = started != null ? started : next;
        }
        assertEquals(gift, next.getComponent().getClassName());
        assertEquals("N", next.getStringExtra("gift_result"));
        assertEquals("SV01", next.getStringExtra("gift_id"));
    }
}
