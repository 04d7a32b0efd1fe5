package com.aliyun.roompaas.live.exposable.event;

/**
 * A live-state event (created, started, stopped, stream started or stopped) of one live.
 */
public class LiveCommonEvent {
}
