package com.aliyun.roompaas.chat.exposable.event;

import java.io.Serializable;

/**
 * 全部禁言回调体
 *
 */
public class MuteAllCommentEvent implements Serializable {
    /**
     * 主题id
     */
    public String topicId;
    /**
     * 是否禁言
     */
    public boolean mute;
}
