/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the chat input box of the room screen (the
 * text goes nowhere).
 */
package com.aliyun.standard.liveroom.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LiveInputView extends EditText {
    public LiveInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
