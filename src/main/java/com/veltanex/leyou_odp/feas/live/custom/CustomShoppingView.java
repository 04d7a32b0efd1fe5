/*
 * Shows a tappable goods icon in the live room and keeps its visibility in step with the live
 * status through the inner component that the live-room framework gets from getComponent. During
 * init the icon is hidden when the status is NOT_START. After the room is entered, a live event
 * handler shows the icon when the live starts and hides it when the live stops. Tapping the icon
 * opens a LiveProListPopupWindow at the bottom of this view's shopping_cart_bottom_layout child.
 */
package com.veltanex.leyou_odp.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.SampleLiveEventHandler;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.component.BaseComponent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.live.pop.LiveProListPopupWindow;

public class CustomShoppingView extends RelativeLayout implements ComponentHolder {

    /**
     * Handed to the live-room framework through getComponent; its lifecycle callbacks are the only
     * code that changes the icon's visibility.
     */
    private final Component component = new Component();

    private ImageView imageView;

    private final Context mContext;

    @Override
    public IComponent getComponent() {
        return component;
    }

    public CustomShoppingView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before findViewById, because goods_icon only exists once
        // live_goodsbag_view has been added to this layout.
        inflate(context, R.layout.live_goodsbag_view, this);
        imageView = (ImageView) findViewById(R.id.goods_icon);
        mContext = context;
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            // The check compares the status constant's name as text, so only a status named
            // exactly NOT_START hides the icon; any other status leaves its visibility from the
            // layout.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {
                imageView.setVisibility(GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(RoomDetail roomDetail) {
            super.onEnterRoomSuccess(roomDetail);
            // The handler is registered only when the live service reports a non-empty instance
            // id; with an empty id the icon keeps whatever visibility onInit gave it.
            if (!TextUtils.isEmpty(liveService.getInstanceId())) {
                liveService.addEventHandler(new SampleLiveEventHandler() {
                    @Override
                    public void onLiveStarted(LiveCommonEvent liveCommonEvent) {
                        imageView.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLiveStopped(LiveCommonEvent liveCommonEvent) {
                        imageView.setVisibility(GONE);
                    }
                });
            }
        }

        @Override
        public void onEvent(String eventName, Object... eventData) {
            super.onEvent(eventName, eventData);
        }
    }

    private void showPop() {
        LiveProListPopupWindow liveProListPopupWindow = new LiveProListPopupWindow(mContext);
        // The popup is anchored to a child of this view and placed at the bottom, centred
        // horizontally, with zero x and y offset.
        View rootView = findViewById(R.id.shopping_cart_bottom_layout);
        liveProListPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
}
