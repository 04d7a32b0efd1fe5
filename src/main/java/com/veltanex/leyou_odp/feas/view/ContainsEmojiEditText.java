/*
 * An edit text whose input also passes through a filter that strips emoji-like characters from
 * every insertion or replacement. The filter is added after any filters the view already has.
 */
package com.veltanex.leyou_odp.feas.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/** an EditText that refuses emoji (characters outside the basic plane and symbol pictographs). */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        init();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // setFilters replaces the whole array, so the existing filters are copied first; this
        // keeps limits such as a length limit from the layout.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new EmojiFilter();
        setFilters(filters);
    }

    private static boolean isEmoji(char c) {
        // Any surrogate half matches, so every character outside the basic plane is dropped, not
        // only emoji. The symbol ranges, variation selector 16 and the zero-width joiner catch the
        // pieces that make up combined emoji.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
    }

    static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // sb stays null while every character so far is kept, and returning null tells the
            // framework to accept source as it is. At the first rejected character, the kept
            // prefix is copied and only kept characters are appended after it. For example, "a😀b"
            // loses both surrogates and becomes "ab".
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmoji(c)) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(c);
                }
            }
            return sb == null ? null : sb.toString();
        }
    }
}
