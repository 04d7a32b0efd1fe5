/*
 * Left and right button taps of a number input; the right tap passes the typed text.
 */
package com.veltanex.leyou_odp.feas.listener;

public interface ChangeNumListener {
    void onLeftClick();

    void onRightClick(String num);
}
