/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; a part of the room screen, told when the
 * room is set up, when the user entered it, and of the room's events.
 */
package com.aliyun.standard.liveroom.lib.component;

import com.alibaba.dingpaas.room.RoomDetail;
import com.aliyun.standard.liveroom.lib.LiveContext;

public interface IComponent {
    void onInit(LiveContext liveContext);

    void onEnterRoomSuccess(RoomDetail roomDetail);

    void onEvent(String action, Object... args);
}
