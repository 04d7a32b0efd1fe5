/*
 * Wraps one numeric EditText capped at LENGTH digits and reports to a single listener after every
 * edit. The listener is read at each edit, so one set late hears only the edits made after it.
 * getEditContent returns the current text, whether or not it is complete.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltanex.leyou_odp.feas.tools.AfterTextWatcher;

/**
 * Six-digit SMS code input: a full code reports inputComplete, any shorter change invalidContent.
 */
public class VerifyCodeView extends LinearLayout {

    public static final int LENGTH = 6;

    public interface InputCompleteListener {
        void inputComplete();

        void invalidContent();
    }

    private final EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Because of this cap the text is at most six digits, so the else branch covers lengths
        // zero to five.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.8f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are dropped, not queued.
                if (inputCompleteListener == null) {
                    return;
                }
                // Example: typing the sixth digit reports inputComplete. Deleting one afterwards
                // reports invalidContent, and clearing to empty reports invalidContent again.
                if (s.length() == LENGTH) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public String getEditContent() {
        return editText.getText().toString();
    }
}
