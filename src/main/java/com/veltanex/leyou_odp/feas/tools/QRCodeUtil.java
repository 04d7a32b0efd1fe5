/*
 * Encodes a string as a QR code, paints it into a bitmap, optionally overlays a centred logo, and
 * writes the result as a JPEG to a fixed name in the qrcode disk cache directory. createQRImage
 * returns that file path, or null when the input is empty or any step throws; each call overwrites
 * the same file. addLogo is used only by createQRImage.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    //二维码图片较大时，生成图片、保存文件的时间可能较长
    public static String createQRImage(String url, final int width, final int height, Bitmap logoBitmap) {
        try {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Level H error correction lets the code stay readable with part of it covered by the
            // logo; MARGIN 1 keeps a one-module quiet zone.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row at y * width + x, e.g. with width 200 the point (5, 2)
            // is index 405, matching the stride width passed to setPixels.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            //生成二维码图片的格式，使用ARGB_8888
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logoBitmap != null) {
                bitmap = addLogo(bitmap, logoBitmap);
            }
            String savePath = FinalKit.getDiskCacheDir("qrcode") + "kln.jpg";
            //保存二维码图片，保存为jpg格式
            try (FileOutputStream out = new FileOutputStream(savePath)) {
                // JPEG has no alpha, which suits the fully opaque black and white pixels; quality
                // 100 is the least lossy setting.
                bitmap.compress(
                        Bitmap.CompressFormat.JPEG, 100, out
                );
            }
            return savePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param src      原始二维码
     * @param logoFile logo图片
     * @return 带logo的二维码
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logoFile) {
        Bitmap bitmap = null;
        if (null == src) {
            return null;
        }
        if (null == logoFile) {
            return src;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logoFile.getWidth();
        int logoHeight = logoFile.getHeight();
        // A zero-sized code yields null, while a zero-sized logo just returns the code without a
        // logo.
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        // logo大小为二维码整体大小的1/4
        float scaleFactor = srcWidth * 1.0f / 4 / logoWidth;
        try {
            
            bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps the centred logo centred: in the example the logo
            // drawn at (100,100)-(300,300) lands at (150,150)-(250,250), a quarter of the width.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logoFile, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }

}
