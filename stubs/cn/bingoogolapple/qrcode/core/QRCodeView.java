/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), which no registry serves:
 * the scanner view. startCamera() opens the back camera (android.hardware.Camera) and shows its preview;
 * startSpotAndShowRect() shows the scan box and reads the preview frames: each frame's brightness goes to
 * the Delegate when it turns dark or light, and the first frame that decodes hands its text to
 * onScanQRCodeSuccess, after which spotting stops until started again. A camera that cannot open is
 * reported by onScanQRCodeOpenCameraError. Decoding is the subclass's (ZXingView).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.IOException;

public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private static final int DARK_LUMINANCE = 60;

    protected Camera mCamera;
    protected Delegate mDelegate;
    private final SurfaceView mPreview;
    private final ScanBoxView mScanBox;
    private boolean mSpotAble;
    private Boolean mDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        addView(mPreview, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScanBox = new ScanBoxView(context);
        mScanBox.setVisibility(GONE);
        addView(mScanBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCamera.setDisplayOrientation(isPortrait() ? 90 : 0);
        startPreview();
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
        } catch (IOException | RuntimeException ignored) {
            // the preview is shown once the surface exists (surfaceCreated)
        }
        mCamera.startPreview();
        if (mSpotAble) {
            mCamera.setPreviewCallback(this);
        }
    }

    public void stopCamera() {
        mSpotAble = false;
        mScanBox.setVisibility(GONE);
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void startSpotAndShowRect() {
        mScanBox.setVisibility(VISIBLE);
        mSpotAble = true;
        startCamera();
        if (mCamera != null) {
            mCamera.setPreviewCallback(this);
        }
    }

    public void changeToScanBarcodeStyle() {
        mScanBox.setBarcode(true);
    }

    public void changeToScanQRCodeStyle() {
        mScanBox.setBarcode(false);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || mDelegate == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        if (data.length < width * height) {
            return;
        }
        long sum = 0;
        int samples = 0;
        for (int i = 0; i < width * height; i += 10) {
            sum += data[i] & 0xFF;
            samples++;
        }
        boolean dark = samples > 0 && sum / samples < DARK_LUMINANCE;
        if (mDark == null || mDark != dark) {
            mDark = dark;
            mDelegate.onCameraAmbientBrightnessChanged(dark);
        }
        if (isPortrait()) {
            // the camera's frames are landscape: turn the luminance plane upright
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = rotated;
            int tmp = width;
            width = height;
            height = tmp;
        }
        // Decoding runs right here, inside onPreviewFrame, on the thread the preview callbacks
        // arrive on; BGAQRCode hands each frame to a background task instead.
        String result = processData(data, width, height);
        if (result != null && mSpotAble && mDelegate != null) {
            mSpotAble = false;
            camera.setPreviewCallback(null);
            mDelegate.onScanQRCodeSuccess(result);
        }
    }

    /** The text of the code in this luminance frame, or null if none is read. */
    protected abstract String processData(byte[] luminance, int width, int height);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    /** The scan box: a square frame for QR codes, a wide low one for bar codes. */
    private static class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean barcode;

        ScanBoxView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            paint.setColor(0xFF33CC66);
        }

        void setBarcode(boolean barcode) {
            this.barcode = barcode;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A fixed green outline at fixed proportions here; BGAQRCode's scan box takes its look
            // from layout attributes and animates a scan line.
            float w = getWidth() * (barcode ? 0.8f : 0.65f);
            float h = barcode ? w / 2 : w;
            float left = (getWidth() - w) / 2;
            float top = (getHeight() - h) / 2;
            canvas.drawRect(left, top, left + w, top + h, paint);
        }
    }
}
