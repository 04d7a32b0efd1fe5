/*
 * Keeps one shared picture as a copied ARGB pixel array and turns it into a 1-bit raster command.
 * The single instance holds only the last picture given to init, so each caller must call
 * printDraw after its own init. Both methods are synchronized so that a printDraw never reads a
 * pixel array that is only half replaced.
 */
package com.vellarex.rn.printet.print;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a picture into ESC/POS raster data: {@link #init(Bitmap)} takes its pixels (so the bitmap
 * may be recycled right after), {@link #printDraw()} returns the GS v 0 command with one bit a
 * dot, black where a pixel is darker than mid grey.
 */
public class PrintPic {

    /**
     * One instance per process, shared by every caller through getInstance.
     */
    private static final PrintPic INSTANCE = new PrintPic();

    private int width;
    private int height;
    /**
     * Row-major ARGB pixels, width times height entries; starts empty so printDraw works before
     * any init.
     */
    private int[] pixels = new int[0];

    public static PrintPic getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Bitmap bitmap) {
        // A null or recycled bitmap clears the state, so printDraw then returns only an 8-byte
        // header with zero width and height.
        if (bitmap == null || bitmap.isRecycled()) {
            width = 0;
            height = 0;
            pixels = new int[0];
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        // Copies the pixels, so the array stays valid after the bitmap is recycled.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    public synchronized byte[] printDraw() {
        // Rows are padded to whole bytes; for example, a width of 100 dots gives 13 bytes per row,
        // and the last 4 bits of each row stay white.
        int widthBytes = (width + 7) / 8;
        byte[] head = GPrinterCommand.rasterHead(widthBytes, height);
        // The new array is zero-filled, so every dot starts white and only dark pixels need
        // setting.
        byte[] data = new byte[head.length + widthBytes * height];
        System.arraycopy(head, 0, data, 0, head.length);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                // Weighted grey value from 0 to 255 (299/587/114 per thousand for red, green and
                // blue).
                int grey = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
                // Pixels that are mostly transparent (alpha below 128) print white whatever their
                // colour.
                boolean dark = Color.alpha(p) >= 128 && grey < 128;
                if (dark) {
                    // The leftmost dot is the high bit. For example, x = 9 sets bit 0x40 of byte 1
                    // in its row.
                    data[head.length + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
