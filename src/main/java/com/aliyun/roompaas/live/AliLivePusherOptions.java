package com.aliyun.roompaas.live;

import com.aliyun.roompaas.live.exposable.AliLiveBeautyOptions;
import com.aliyun.roompaas.live.exposable.AliLiveMediaStreamOptions;

/**
 * 推流选项配置类
 *
 */
public class AliLivePusherOptions {
    /**
     * @deprecated 已弃用
     */
    @Deprecated
    public AliLiveBeautyOptions beautyOptions = new AliLiveBeautyOptions.Builder().build();

    /**
     * 推流配置选项
     */
    public AliLiveMediaStreamOptions mediaStreamOptions = new AliLiveMediaStreamOptions();
}
