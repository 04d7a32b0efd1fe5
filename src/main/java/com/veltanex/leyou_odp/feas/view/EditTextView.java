/*
 * An EditText with nothing added; both constructors only pass their arguments through.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** the search field of the bank lists. */
public class EditTextView extends EditText {

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
