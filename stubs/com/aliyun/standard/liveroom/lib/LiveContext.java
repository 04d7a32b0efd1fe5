/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; what the room tells its components:
 * the live's state and its live service.
 */
package com.aliyun.standard.liveroom.lib;

import com.aliyun.roompaas.live.exposable.LiveService;

public interface LiveContext {
    LiveStatus getLiveStatus();

    LiveService getLiveService();
}
