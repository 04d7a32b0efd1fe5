package com.aliyun.roompaas.live;

/**
 * <p>
 *     推流事件监听器
 * </p>
 *
 */
public abstract class IBaseEventHandler {

    /**
     * 推流预览开始
     */
    public void onPreviewStarted() {

    }

    /**
     * 推流预览结束
     */
    public void onPreviewStopped() {

    }

    /**
     * 推流开始
     */
    public void onPushStarted() {

    }

    /**
     * 推流结束
     */
    public void onPushStopped() {

    }

    /**
     * 发生错误
     */
    public void onError() {

    }

    /**
     * 网络状况不好
     */
    public void onNetworkPoor() {

    }

    /**
     * 网络连接失败
     */
    public void onConnectionFail() {

    }

    /**
     * 网络连接丢失
     */
    public void onConnectionLost() {

    }

    /**
     * 首帧图像已预览
     */
    public void onFirstFramePreviewed() {

    }

    /**
     * 第一帧音视频帧已推出
     */
    public void onFirstAVFramePushed() {

    }
}
