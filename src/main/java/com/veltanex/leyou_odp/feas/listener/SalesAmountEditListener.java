/*
 * Returns an edited sales amount as text, together with the skuid it belongs to.
 */
package com.veltanex.leyou_odp.feas.listener;

public interface SalesAmountEditListener {
    void onEditResult(String amount, String skuid);
}
