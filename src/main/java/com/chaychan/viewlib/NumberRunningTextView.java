/*
 * TextView subclass with only the code constructor and the constructor that takes attributes; the
 * second one is what inflation from XML layouts needs.
 */
package com.chaychan.viewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The wallet's amount text view.
 */
public class NumberRunningTextView extends TextView {

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
