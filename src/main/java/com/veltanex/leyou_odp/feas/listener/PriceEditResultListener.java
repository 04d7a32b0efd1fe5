/*
 * Single callback that receives the typed text as a string together with its dialog.
 */
package com.veltanex.leyou_odp.feas.listener;

import android.app.Dialog;

/** the typed price; the listener closes the dialog when it accepts it. */
public interface PriceEditResultListener {
    void onEditResult(String result, Dialog dialog);
}
