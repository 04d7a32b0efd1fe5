/*
 * Puts the given text on the system clipboard as a plain-text clip, replacing the current primary
 * clip.
 */
package com.veltanex.leyou_odp.feas.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /**
     * 复制指定字符串到剪切板
     *
     * @param context
     * @param copyStr
     */
    public static void copy(Context context, String copyStr) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is a fixed name; only copyStr is the clip's content.
        ClipData clipData = ClipData.newPlainText("Label", copyStr);
        clipboardManager.setPrimaryClip(clipData);

    }
}
