/*
 * Only passes the context to Dialog; no date pickers or content are set up here.
 */
package com.veltanex.leyou_odp.feas.widget.double_time_choose;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog for choosing a start and an end date.
 */
public class DoubleTimeSelectDialog extends Dialog {

    public DoubleTimeSelectDialog(Context context) {
        super(context);
    }
}
