/*
 * Builds a receipt in memory as ESC/POS bytes. The constructor fixes the number of normal-size
 * columns from the paper width a subclass reports, then writes a reset and an optional line
 * spacing. The layout methods append alignment, emphasis, size and GBK text to one buffer. The
 * two-part and three-part line methods pad with spaces, counting columns from each character's
 * width. The buffer is handed out with getDataAndReset or getDataAndClose.
 */
package com.vellarex.rn.printet.printutil;

import com.vellarex.rn.printet.print.GPrinterCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes a receipt as ESC/POS bytes (text in GBK, as the printers read Chinese). The bytes
 * gather until {@link #getDataAndReset()} or {@link #getDataAndClose()} hands them out.
 * Columns are counted in half-width characters of the normal font (12 dots each; a Chinese
 * character takes two).
 */
public abstract class PrinterWriter {

    /**
     * GBK encodes ASCII in one byte and Chinese characters in two, which matches the one- and
     * two-column widths that width() counts.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Width of one normal half-width character in dots; the paper width divided by this gives the
     * columns per line.
     */
    private static final int DOTS_PER_CHAR = 12;

    private ByteArrayOutputStream bos = new ByteArrayOutputStream();
    /**
     * Fixed at construction; every padding and rule calculation is based on this count of
     * normal-size columns.
     */
    private final int lineChars;

    /**
     * @param lineHeight line spacing in dots (ESC 3 n), 0 or less for the printer's default
     * @param width      printable width in dots, 0 or less (or beyond the paper) for the paper's width
     */
    public PrinterWriter(int lineHeight, int width) {
        // Example on 58mm paper: width 0 or 500 becomes 384 dots, so there are 32 columns; width
        // 300 gives 300 / 12 = 25 columns.
        int dots = width <= 0 || width > getPaperDots() ? getPaperDots() : width;
        lineChars = dots / DOTS_PER_CHAR;
        // Reset comes first so modes left over from an earlier job do not affect this receipt.
        write(GPrinterCommand.reset);
        if (lineHeight > 0) {
            // ESC 3 takes a single byte, so larger spacings are capped at 255 dots.
            write(new byte[]{0x1B, 0x33, (byte) Math.min(lineHeight, 255)});
        }
    }

    /** Printable width of the paper in dots. */
    protected abstract int getPaperDots();

    private void write(byte[] data) {
        bos.write(data, 0, data.length);
    }

    public void setAlignLeft() {
        write(GPrinterCommand.left);
    }

    public void setAlignCenter() {
        write(GPrinterCommand.center);
    }

    public void setEmphasizedOn() {
        write(GPrinterCommand.bold);
    }

    public void setEmphasizedOff() {
        write(GPrinterCommand.boldCancel);
    }

    /** @param size the GS ! size byte: 0 normal, 1 double height, 0x11 double width and height */
    public void setFontSize(int size) {
        write(GPrinterCommand.textSize(size));
    }

    public void print(String text) {
        if (text != null) {
            // Null text writes nothing. The text is not followed by a line feed; call
            // printLineFeed to print the line.
            write(text.getBytes(GBK));
        }
    }

    public void printLineFeed() {
        write(GPrinterCommand.print);
    }

    /** A dashed rule across the line, then a line feed. */
    public void printLine() {
        StringBuilder sb = new StringBuilder();
        // One dash for each normal-size column.
        for (int i = 0; i < lineChars; i++) {
            sb.append('-');
        }
        print(sb.toString());
        printLineFeed();
    }

    /** left at the left edge, right at the right edge, in the size textSize (GS ! byte). */
    public void printInOneLine(String left, String right, int textSize) {
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        // The gap can come out negative when the texts are too long; spaces() still writes at
        // least one space.
        int gap = columns(textSize) - width(left) - width(right);
        // The size command stays in effect for all later text until it is changed again; no line
        // feed is added.
        setFontSize(textSize);
        print(left + spaces(gap) + right);
    }

    /** left at the left edge, middle centred on the line, right at the right edge. */
    public void printInOneLine(String left, String middle, String right, int textSize) {
        left = left == null ? "" : left;
        middle = middle == null ? "" : middle;
        right = right == null ? "" : right;
        int columns = columns(textSize);
        // Example with 32 columns, "Item", "x2" and "9.50": firstGap = 16 - 1 - 4 = 11 and
        // secondGap = 32 - 4 - 11 - 2 - 4 = 11, which fills exactly 32 columns.
        int firstGap = columns / 2 - width(middle) / 2 - width(left);
        // Keeps at least one space after a long left text, even when that pushes the middle text
        // off centre.
        if (firstGap < 1) {
            firstGap = 1;
        }
        int secondGap = columns - width(left) - firstGap - width(middle) - width(right);
        setFontSize(textSize);
        print(left + spaces(firstGap) + middle + spaces(secondGap) + right);
    }

    /** Feeds the paper to the cutter and cuts. */
    public void feedPaperCut() {
        write(GPrinterCommand.walkPaperCut);
    }

    public byte[] getDataAndReset() {
        byte[] data = bos.toByteArray();
        // The writer can be used again afterwards, but the reset and line spacing written by the
        // constructor are not repeated in the next batch.
        bos.reset();
        return data;
    }

    public byte[] getDataAndClose() {
        byte[] data = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ignored) {
            // a ByteArrayOutputStream does not fail on close
        }
        return data;
    }

    /** Half-width columns of a line at the size byte n (width multiplier in bits 4-6). */
    private int columns(int n) {
        // Divides by the width multiplier from bits 4-6; for example, 32 columns at size 0x11 give
        // 32 / 2 = 16.
        return lineChars / (((n >> 4) & 0x07) + 1);
    }

    private static int width(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            // Any character at or above 0x80 is counted as two columns.
            w += s.charAt(i) < 0x80 ? 1 : 2;
        }
        return w;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        // Writes at least one space, even for zero or negative n.
        for (int i = 0; i < Math.max(n, 1); i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
