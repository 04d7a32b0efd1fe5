/*
 * Holds integer constants for video scaling modes inside a nested annotation type.
 */
package com.aliyun.roompaas.player.exposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CanvasScale {

    /**
     * Runtime retention keeps the annotation visible to reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Mode {
        //视屏拉伸铺满屏幕，不会留黑边，但是可能画面会变形
        int SCALE_FILL = 0;
        //视频模式缩放到完整显示在屏幕内，可能会有黑边
        int ASPECT_FIT = 1;
        //视频模式缩放到铺满至屏幕，可能有一边画面被裁减，但是不变形
        int ASPECT_FILL = 2;
    }
}
