/*
 * Receipt writer for 80mm paper, reporting a printable width of 576 dots; the base class then uses
 * 576 / 12 = 48 columns.
 */
package com.vellarex.rn.printet.printutil;

/** Writer for 80mm paper: 576 dots, 48 half-width characters a line. */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm(int lineHeight, int width) {
        super(lineHeight, width);
    }

    @Override
    protected int getPaperDots() {
        return 576;
    }
}
