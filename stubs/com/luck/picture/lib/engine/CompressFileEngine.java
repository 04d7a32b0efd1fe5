/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector; served, but its layouts need
 * ConstraintLayout 2.1 resources that Debian's aapt cannot digest). Compresses the chosen files and reports each
 * result through the callback.
 */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

public interface CompressFileEngine {
    void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call);
}
