/*
 * Beauty options, made through the nested Builder; each call of build returns a new instance.
 */
package com.aliyun.roompaas.live.exposable;

/**
 * 美颜选项
 */
public class AliLiveBeautyOptions {

    public static class Builder {

        public AliLiveBeautyOptions build() {
            return new AliLiveBeautyOptions();
        }
    }
}
