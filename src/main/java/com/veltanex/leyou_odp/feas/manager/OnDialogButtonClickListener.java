/*
 * Callback pair for a dialog: confirm passes a string value, cancel passes none.
 */
package com.veltanex.leyou_odp.feas.manager;

public interface OnDialogButtonClickListener {

    public void butSureClick(String s);
    public void butCancelClick();

}
