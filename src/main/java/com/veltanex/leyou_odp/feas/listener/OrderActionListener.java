/*
 * Cancel and confirm-received actions on an order, each identified by its list position.
 */
package com.veltanex.leyou_odp.feas.listener;

public interface OrderActionListener {
    void onCancel(int pos);

    void onConfirmRecieved(int pos);
}
