/*
 * Hides the soft keyboard, and guesses whether it is showing from the window's visible area.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies a window token, so hiding works
            // anyway.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** true when the visible part of the window is a quarter or more shorter than the screen. */
    public static boolean isSoftShowing(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int screenHeight = decor.getHeight();
        // A height of 0 means layout has not happened yet, so the answer is false.
        if (screenHeight == 0) {
            return false;
        }
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        // Example: a decor height of 2000 and a visible bottom of 1400 leave 600 px covered, which
        // is more than 2000/4 = 500, so the result is true.
        return screenHeight - rect.bottom > screenHeight / 4;
    }
}
