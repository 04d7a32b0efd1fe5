/*
 * Left and right button taps; the right tap passes the entered phone and name.
 */
package com.veltanex.leyou_odp.feas.listener;

public interface DeliveryInfoListener {
    void onLeftClick();

    void onRightClick(String phone, String name);
}
