/*
 * Custom bottom bar for the live room that inflates its own layout and switches three parts
 * together: the bottom row, the message input and the message list. Its inner component hides all
 * three during init when the live status is NOT_START. After a successful room entry it registers
 * a live event handler that shows all three when the live starts and hides them when it stops. The
 * live-room framework reaches that component through getComponent.
 */
package com.veltanex.leyou_odp.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.SampleLiveEventHandler;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.component.BaseComponent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;
import com.aliyun.standard.liveroom.lib.component.view.LiveBottomLayout;
import com.aliyun.standard.liveroom.lib.component.view.LiveInputView;
import com.aliyun.standard.liveroom.lib.component.view.LiveMessageView;
import com.veltanex.leyou_odp.feas.R;

public class LiveBottomLayoutView extends LiveBottomLayout implements ComponentHolder {

    private final Component component = new Component();

    private final LiveInputView liveInput;
    private final LiveMessageView liveMessageView;
    private final LinearLayout bottomLayout;
    /**
     * Holds the result of inflate, which is this view itself because it is passed as the parent,
     * so the lookups below search the newly inflated children.
     */
    View mView;

    @Override
    public IComponent getComponent() {
        return component;
    }

    public LiveBottomLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, R.layout.view_live_bottom, this);
        liveInput = (LiveInputView) mView.findViewById(R.id.live_input);
        liveMessageView = (LiveMessageView) mView.findViewById(R.id.room_message_view);
        bottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_layout);
    }

    private class Component extends BaseComponent {

        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            // Only a status named exactly NOT_START hides the views, and every visibility change
            // in this class sets all three together so the bar never shows only in part.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {
                bottomLayout.setVisibility(GONE);
                liveInput.setVisibility(GONE);
                liveMessageView.setVisibility(GONE);
            }

        }

        @Override
        public void onEnterRoomSuccess(RoomDetail roomDetail) {
            super.onEnterRoomSuccess(roomDetail);
            // No handler is added when the instance id is empty, so views hidden by onInit are not
            // shown again by this class.
            if (!TextUtils.isEmpty(liveService.getInstanceId())) {
                liveService.addEventHandler(new SampleLiveEventHandler() {
                    @Override
                    public void onLiveStarted(LiveCommonEvent liveCommonEvent) {
                        bottomLayout.setVisibility(VISIBLE);
                        liveInput.setVisibility(VISIBLE);
                        liveMessageView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLiveStopped(LiveCommonEvent liveCommonEvent) {
                        bottomLayout.setVisibility(GONE);
                        liveInput.setVisibility(GONE);
                        liveMessageView.setVisibility(GONE);
                    }
                });
            }
        }

        @Override
        public void onEvent(String eventName, Object... eventData) {
            super.onEvent(eventName, eventData);
        }
    }
}
