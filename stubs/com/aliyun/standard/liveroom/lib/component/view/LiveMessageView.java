/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the chat panel of the room screen: a
 * vertical list of message lines. When a subclass enables the system logic, its system alert message is
 * the first line.
 */
package com.aliyun.standard.liveroom.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.standard.liveroom.lib.MessageModel;

import java.util.Collections;
import java.util.List;

public class LiveMessageView extends LinearLayout {
    public LiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageModel alert = enableSystemLogic() ? getSystemAlertMessageModel() : null;
        if (alert != null && getChildCount() == 0) {
            addMessageToPanel(Collections.singletonList(alert));
        }
    }

    protected boolean enableSystemLogic() {
        return false;
    }

    protected boolean enableUnreadTipsLogic() {
        return false;
    }

    protected MessageModel getSystemAlertMessageModel() {
        return null;
    }

    protected void addMessageToPanel(List<MessageModel> messages) {
        for (MessageModel message : messages) {
            TextView line = new TextView(getContext());
            line.setText(message.nick != null ? message.nick + ": " + message.content : message.content);
            addView(line);
        }
    }
}
