/*
 * Contract for a live listener. It covers player callbacks (errors, end, rendering, position,
 * buffering, size, speed, status, loading and prepare), live-state callbacks that carry a
 * LiveCommonEvent, and pusher events given as a LiveEvent with optional extras. Implementers must
 * provide every method; SampleLiveEventHandler supplies empty ones to extend.
 */
package com.aliyun.roompaas.live.exposable;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.roompaas.live.LiveEvent;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;

import java.util.Map;

/**
 * Listener of a live: the player's progress and errors, the live's state changes and the pusher's events.
 */
public interface LiveEventHandler {

    void onPlayerError();

    /**
     * Overload that carries the player's ErrorInfo, while the plain onPlayerError has no details.
     */
    void onPlayerError(ErrorInfo errorInfo);

    void onPlayerEnd();

    void onRenderStart();

    void onPlayerCurrentPosition(long position);

    void onPlayerBufferedPosition(long position);

    void onPlayerVideoSizeChanged(int width, int height);

    void onPlayerDownloadSpeedChanged(long downloadSpeed);

    void onPlayerStatusChange(int status);

    void onLoadingBegin();

    void onLoadingProgress(int percent);

    void onLoadingEnd();

    void onPrepared();

    void onLiveCreated(LiveCommonEvent event);

    void onLiveStarted(LiveCommonEvent event);

    void onLiveStopped(LiveCommonEvent event);

    void onLiveStreamStarted(LiveCommonEvent event);

    void onLiveStreamStopped(LiveCommonEvent event);

    void onPusherEvent(LiveEvent liveEvent);

    /**
     * Same pusher event as the other overload, plus a map of extra values.
     */
    void onPusherEvent(LiveEvent liveEvent, Map<String, Object> extras);
}
