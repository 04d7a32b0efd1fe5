/*
 * Gives empty beforeTextChanged and onTextChanged bodies, so a subclass only has to write
 * afterTextChanged.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.text.TextWatcher;

/** A TextWatcher that only wants the text after a change: the two other calls do nothing. */
public abstract class AfterTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
