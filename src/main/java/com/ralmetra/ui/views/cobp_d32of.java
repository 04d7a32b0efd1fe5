package com.ralmetra.ui.views;

import android.app.Dialog;
import android.content.Context;

/**
 * {@link CommonDialog} under its obfuscated name, as CloudJsHelper spells it: the listener
 * cobp_d32of_2 is CommonDialog's OnButtonClickListener and cobp_ftvfxor(title) its setTitleText.
 */
public class cobp_d32of extends CommonDialog {

    public interface cobp_d32of_2 {
        void cobp_d32of(Dialog dialog, boolean isConfirm);
    }

    public cobp_d32of(Context context, int themeResId, String message, final cobp_d32of_2 listener) {
        super(context, themeResId, message, new OnButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog, boolean isConfirm) {
                listener.cobp_d32of(dialog, isConfirm);
            }
        });
    }

    public cobp_d32of cobp_ftvfxor(String titleText) {
        setTitleText(titleText);
        return this;
    }
}
