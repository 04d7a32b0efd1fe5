package com.aliyun.roompaas.chat.exposable.event;

import java.io.Serializable;

/**
 * 点赞回调体
 *
 */
public class LikeEvent implements Serializable {
    /**
     * 主题id
     */
    public String topicId;
    /**
     * 当前点赞数量
     */
    public int likeCount;
}
