/*
 * Combines radio-group selection changes with a confirm handler that is given the AlertDialog
 * itself.
 */
package com.veltanex.leyou_odp.feas.manager;

import android.app.AlertDialog;
import android.widget.RadioGroup;

public interface OnRadioCheckChangeListener extends RadioGroup.OnCheckedChangeListener {

    public void onBtnSureClick(AlertDialog dialog);

}
