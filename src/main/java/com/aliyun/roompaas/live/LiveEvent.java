package com.aliyun.roompaas.live;

/**
 * Events of the stream pusher, reported through LiveEventHandler.onPusherEvent.
 */
public enum LiveEvent {
}
