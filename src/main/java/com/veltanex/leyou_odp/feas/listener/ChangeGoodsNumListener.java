/*
 * Receives the two button taps of a goods number dialog; only the right tap carries values.
 */
package com.veltanex.leyou_odp.feas.listener;

public interface ChangeGoodsNumListener {
    void onLeftClick();

    /** the typed number and its change from the number the dialog started from. */
    void onRightClick(String inputNum, int currentNum);
}
