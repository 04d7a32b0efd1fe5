/*
 * Chat panel that hides itself while the room has not started and then follows the live start and
 * stop events. The inner Component gets the room lifecycle. In onInit it hides the panel when the
 * live status enum is named NOT_START. In onEnterRoomSuccess, and only when the live service
 * reports a non-empty instance id, it registers a handler that shows the panel on start and hides
 * it on stop. The remaining overrides switch on the base view's system-message and unread-tip
 * behaviour and supply no system alert message.
 */
package com.veltanex.leyou_odp.feas.live.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.SampleLiveEventHandler;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;
import com.aliyun.standard.liveroom.lib.LiveContext;
import com.aliyun.standard.liveroom.lib.MessageModel;
import com.aliyun.standard.liveroom.lib.component.BaseComponent;
import com.aliyun.standard.liveroom.lib.component.ComponentHolder;
import com.aliyun.standard.liveroom.lib.component.IComponent;
import com.aliyun.standard.liveroom.lib.component.view.LiveMessageView;

import java.util.List;

/**
 * @title：评论区(聊天区)
 */
public class CustomLiveMessageView extends LiveMessageView implements ComponentHolder {

    /**
     * Single component instance, returned by every getComponent call, through which the room
     * lifecycle reaches this view.
     */
    private final Component component = new Component();

    public CustomLiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public IComponent getComponent() {
        return component;
    }

    private class Component extends BaseComponent {
        @Override
        public void onInit(LiveContext liveContext) {
            super.onInit(liveContext);
            // Compares the enum's name as text; any other status leaves the visibility unchanged,
            // so a room that is already live shows the panel at once.
            if (TextUtils.equals(liveContext.getLiveStatus().name(), "NOT_START")) {  //直播间状态：未开始(NOT_START)
                setVisibility(GONE);
            }
        }

        @Override
        public void onEnterRoomSuccess(RoomDetail roomDetail) {
            super.onEnterRoomSuccess(roomDetail);

            String playBackKey = liveService.getInstanceId();
            // With an empty instance id no handler is added, so the panel stays as onInit left it,
            // hidden for a NOT_START room.
            if (!TextUtils.isEmpty(playBackKey)){
                //根据开播/下播事件，显示或隐藏评论区
                liveService.addEventHandler(new SampleLiveEventHandler(){
                    @Override
                    public void onLiveStarted(LiveCommonEvent event) { //开播事件
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onLiveStopped(LiveCommonEvent event) { //下播事件
                        setVisibility(GONE);
                    }
                });
            }
        }
    }

    @Override
    protected boolean enableSystemLogic() {
        return true;
    }

    @Override
    protected boolean enableUnreadTipsLogic() {
        return true;
    }

    @Override
    protected MessageModel getSystemAlertMessageModel() {
        // Returning null gives the base view no system alert message model to show.
        return null;
    }

    @Override
    protected void addMessageToPanel(List<MessageModel> msg) {
        super.addMessageToPanel(msg);
        //该方法是收到信息进行回调
    }
}
