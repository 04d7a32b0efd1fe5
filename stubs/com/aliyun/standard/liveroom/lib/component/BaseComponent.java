/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the base of a component: it keeps the
 * room's context and its live service for subclasses.
 */
package com.aliyun.standard.liveroom.lib.component;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.roompaas.live.exposable.LiveService;
import com.aliyun.standard.liveroom.lib.LiveContext;

public class BaseComponent implements IComponent {
    protected LiveContext liveContext;
    protected LiveService liveService;

    @Override
    public void onInit(LiveContext liveContext) {
        this.liveContext = liveContext;
        this.liveService = liveContext.getLiveService();
    }

    @Override
    public void onEnterRoomSuccess(RoomDetail roomDetail) {
    }

    @Override
    public void onEvent(String action, Object... args) {
    }
}
