/*
 * Implements every LiveEventHandler method as an empty body. A listener passed to
 * LiveService.addEventHandler can extend this class and override only the callbacks it needs;
 * events it does not override are dropped. Nothing here forwards one callback to another, so each
 * override stands alone.
 */
package com.aliyun.roompaas.live;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.roompaas.live.exposable.LiveEventHandler;
import com.aliyun.roompaas.live.exposable.event.LiveCommonEvent;

import java.util.Map;

/**
 * LiveEventHandler that ignores every event: subclasses override only the ones they need.
 */
public class SampleLiveEventHandler implements LiveEventHandler {

    /**
     * The two onPlayerError overloads do not call each other. A subclass that wants every player
     * error must override both of them.
     */
    @Override
    public void onPlayerError() {
    }

    @Override
    public void onPlayerError(ErrorInfo errorInfo) {
    }

    @Override
    public void onPlayerEnd() {
    }

    @Override
    public void onRenderStart() {
    }

    /**
     * The position, buffer, size, speed, status and loading callbacks ignore their values by
     * default.
     */
    @Override
    public void onPlayerCurrentPosition(long position) {
    }

    @Override
    public void onPlayerBufferedPosition(long position) {
    }

    @Override
    public void onPlayerVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onPlayerDownloadSpeedChanged(long downloadSpeed) {
    }

    @Override
    public void onPlayerStatusChange(int status) {
    }

    @Override
    public void onLoadingBegin() {
    }

    @Override
    public void onLoadingProgress(int percent) {
    }

    @Override
    public void onLoadingEnd() {
    }

    @Override
    public void onPrepared() {
    }

    /**
     * The live-state callbacks receive a LiveCommonEvent; by default it is ignored.
     */
    @Override
    public void onLiveCreated(LiveCommonEvent event) {
    }

    @Override
    public void onLiveStarted(LiveCommonEvent event) {
    }

    @Override
    public void onLiveStopped(LiveCommonEvent event) {
    }

    @Override
    public void onLiveStreamStarted(LiveCommonEvent event) {
    }

    @Override
    public void onLiveStreamStopped(LiveCommonEvent event) {
    }

    /**
     * Like onPlayerError, the two onPusherEvent overloads are independent: the one with extras
     * does not fall back to this one.
     */
    @Override
    public void onPusherEvent(LiveEvent liveEvent) {
    }

    @Override
    public void onPusherEvent(LiveEvent liveEvent, Map<String, Object> extras) {
    }
}
