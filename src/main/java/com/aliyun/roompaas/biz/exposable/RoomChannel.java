package com.aliyun.roompaas.biz.exposable;

/**
 * The channel of one live room (its services hang off it).
 */
public interface RoomChannel {
}
