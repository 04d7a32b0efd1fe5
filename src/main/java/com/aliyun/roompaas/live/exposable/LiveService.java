/*
 * Gives access to a room's live: the id of its live instance, and registration of LiveEventHandler
 * listeners.
 */
package com.aliyun.roompaas.live.exposable;

/**
 * The live service of a room: the id of its live instance and the listeners of that live.
 */
public interface LiveService {

    /**
     * The id of the room's live instance; empty when the room has none.
     */
    String getInstanceId();

    void addEventHandler(LiveEventHandler handler);
}
