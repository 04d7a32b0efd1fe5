/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the bottom bar of the room screen.
 */
package com.aliyun.standard.liveroom.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LiveBottomLayout extends FrameLayout {
    public LiveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
