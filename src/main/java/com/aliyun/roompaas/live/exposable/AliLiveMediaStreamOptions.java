package com.aliyun.roompaas.live.exposable;

/**
 * 推流配置选项
 */
public class AliLiveMediaStreamOptions {
}
