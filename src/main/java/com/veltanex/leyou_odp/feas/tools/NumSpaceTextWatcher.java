/*
 * Reformats an EditText's content into space-separated blocks each time it changes, and keeps the
 * cursor after the same character it followed before. format does the grouping and can also be
 * used on its own; afterTextChanged applies it and moves the cursor.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.text.Editable;
import android.widget.EditText;

/**
 * Shows typed digits in blocks of the given size separated by spaces: "6222021234" becomes
 * "6222 0212 34" with blocks of 4.
 */
public class NumSpaceTextWatcher extends AfterTextWatcher {

    private final EditText editText;
    private final int block;
    /**
     * True while this watcher is rewriting the text. s.replace fires afterTextChanged again, and
     * this flag stops that nested call.
     */
    private boolean formatting;

    public NumSpaceTextWatcher(EditText editText, int block) {
        this.editText = editText;
        this.block = block;
    }

    /** the digits of s grouped in blocks separated by single spaces. */
    public static String format(CharSequence s, int block) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != ' ') {
                digits.append(c);
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % block == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String formatted = format(s, block);
        // Text that is already formatted is left untouched, so the cursor is not moved for no
        // reason.
        if (!formatted.contentEquals(s)) {
            formatting = true;
            int selection = editText.getSelectionEnd();
            // Counts the non-space characters before the cursor, then walks the new text until
            // that many have been passed. Example: "6222 02123" with the cursor at the end has 9
            // digits before it; in "6222 0212 3" the ninth digit ends at position 11, which is the
            // new end.
            int digitsBefore = 0;
            for (int i = 0; i < Math.min(selection, s.length()); i++) {
                if (s.charAt(i) != ' ') digitsBefore++;
            }
            s.replace(0, s.length(), formatted);
            int pos = 0;
            int seen = 0;
            while (pos < formatted.length() && seen < digitsBefore) {
                if (formatted.charAt(pos) != ' ') seen++;
                pos++;
            }
            editText.setSelection(Math.min(pos, editText.getText().length()));
            formatting = false;
        }
    }
}
