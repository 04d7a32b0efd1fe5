/*
 * Stand-in for the Aliyun "standard live room" UI kit (com.aliyun.standard.liveroom.lib; not served). A
 * plain live-video stand-in: no stream is played and no chat server is reached; the state of a live.
 */
package com.aliyun.standard.liveroom.lib;

public enum LiveStatus {
    NOT_START, DOING, END
}
