/*
 * Tracks whether a group of input fields are all filled. textChangeListener attaches one shared
 * watcher to every field. After each edit the watcher checks all the fields again and passes the
 * result to the single static listener stored by setChangeListener.
 */
package com.veltanex.leyou_odp.feas.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veltanex.leyou_odp.feas.tools.AfterTextWatcher;

/**
 * Watches a group of EditTexts and tells the listener whether every one of them has text.
 * The listener is static: the screen that set it last receives the changes.
 */
public class EditStatusListener {

    private static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public interface IEditTextChangeListener {
        void textChange(boolean isHasContent);
    }

    public static class textChangeListener {
        private final View button;
        private EditText[] editTexts;

        public textChangeListener(View button) {
            this.button = button;
        }

        public textChangeListener addAllEditText(EditText... editTexts) {
            // Replaces any earlier array. Fields from an earlier call keep their watcher, and that
            // watcher's check now reads this new array.
            this.editTexts = editTexts;
            TextWatcher watcher = new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    boolean all = allHaveContent();
                    // With no listener set, edits are still checked but the result is dropped.
                    if (mChangeListener != null) {
                        mChangeListener.textChange(all);
                    }
                }
            };
            for (EditText et : editTexts) {
                et.addTextChangedListener(watcher);
            }
            return this;
        }

        boolean allHaveContent() {
            for (EditText et : editTexts) {
                // The text is trimmed, so a field holding only spaces counts as empty; an empty
                // array returns true.
                if (TextUtils.isEmpty(et.getText().toString().trim())) {
                    return false;
                }
            }
            return true;
        }
    }
}
