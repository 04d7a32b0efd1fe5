/*
 * Receipt writer for 58mm paper, reporting a printable width of 384 dots; the base class then uses
 * 384 / 12 = 32 columns.
 */
package com.vellarex.rn.printet.printutil;

/** Writer for 58mm paper: 384 dots, 32 half-width characters a line. */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm(int lineHeight, int width) {
        super(lineHeight, width);
    }

    @Override
    protected int getPaperDots() {
        return 384;
    }
}
