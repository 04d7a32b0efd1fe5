/*
 * Byte sequences for the ESC/POS commands that the receipt writer and the picture encoder put in
 * front of their text and image data; each constant or method returns one complete command.
 */
package com.vellarex.rn.printet.print;

/**
 * ESC/POS commands of the receipt printers.
 */
public class GPrinterCommand {

    /** ESC @: initialise the printer (clears the buffer, default modes). */
    public static final byte[] reset = {0x1B, 0x40};
    /** LF: print the buffer and feed one line. */
    public static final byte[] print = {0x0A};
    /** ESC a n: justification left / centre. */
    public static final byte[] left = {0x1B, 0x61, 0x00};
    public static final byte[] center = {0x1B, 0x61, 0x01};
    /** ESC E n: emphasized (bold) on / off. */
    public static final byte[] bold = {0x1B, 0x45, 0x01};
    public static final byte[] boldCancel = {0x1B, 0x45, 0x00};
    /** GS V 66 n: feed the paper to the cutter and cut. */
    public static final byte[] walkPaperCut = {0x1D, 0x56, 0x42, 0x00};

    /** GS ! n: character size, width multiplier in bits 4-6, height multiplier in bits 0-2 (0 = normal). */
    public static byte[] textSize(int n) {
        // n is cast to a byte, so only its low 8 bits are sent; for example 0x11 doubles both the
        // width and the height.
        return new byte[]{0x1D, 0x21, (byte) n};
    }

    /** GS v 0: raster bit image, widthBytes bytes a row (1 bit a dot, 1 = black), height rows. */
    public static byte[] rasterHead(int widthBytes, int height) {
        // Sizes go out low byte first. For example, widthBytes 48 and height 300 give the bytes
        // 48, 0, 44, 1. The mode byte 0 selects normal scale.
        return new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) widthBytes, (byte) (widthBytes >> 8), (byte) height, (byte) (height >> 8)};
    }
}
