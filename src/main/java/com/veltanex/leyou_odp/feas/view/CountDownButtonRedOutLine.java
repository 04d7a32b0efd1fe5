/*
 * Behaves exactly like CountDownButton; both constructors only pass their arguments through.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.util.AttributeSet;

/** the count-down "get code" button drawn with a red outline (the outline comes from its layout). */
public class CountDownButtonRedOutLine extends CountDownButton {

    public CountDownButtonRedOutLine(Context context) {
        super(context);
    }

    public CountDownButtonRedOutLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
