package com.vellarex.rn.printet.printutil;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Print Data Maker Interface
 */
public interface PrintDataMaker {

    /**
     * Print data to be sent separately in the list
     *
     * @param width paper width 58mm or 80mm
     * @return List of the Data
     */
    List<byte[]> getPrintData(int width);

    /**
     * Print image to be sent separately in the list
     *
     * @param width paper width 58mm or 80mm
     * @return List of the Data
     */
    List<byte[]> getPrintImage(int width, Bitmap bitmap);
}
