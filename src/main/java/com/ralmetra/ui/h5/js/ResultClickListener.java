/*
 * Dialog button listener that holds a ResultCallback and hands each click, with the dialog and
 * button index, to JniLib1585729454.cV with tag 147.
 */
package com.ralmetra.ui.h5.js;

import android.content.DialogInterface;

import com.bangcle.andJni.JniLib1585729454;

final class ResultClickListener implements DialogInterface.OnClickListener {
    final CloudJsHelper.ResultCallback callback;

     ResultClickListener(CloudJsHelper.ResultCallback resultcallback) {
        callback = resultcallback;
    }

 @Override
 public void onClick(DialogInterface dialogInterface, int i)
    {

        JniLib1585729454.cV(this,dialogInterface,i,147);
    }
}
