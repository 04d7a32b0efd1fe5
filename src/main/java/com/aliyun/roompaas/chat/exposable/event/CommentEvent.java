package com.aliyun.roompaas.chat.exposable.event;

import java.io.Serializable;
import java.util.Map;

/**
 * 评论回调体
 *
 */
public class CommentEvent implements Serializable {
    /**
     * 主题id
     */
    public String topicId;

    /**
     * 消息唯一id
     */
    public String commentId;

    /**
     * 评论内容
     */
    public String content;

    /**
     * 评论时间
     */
    public Long createAt;

    /**
     * 评论类型
     */
    public int type;

    /**
     * 创建者用户id
     */
    public String creatorOpenId;

    /**
     * 创建者用户昵称
     */
    public String creatorNick;

    /**
     * 扩展字段，用于部分评论特定逻辑
     */
    public Map<String,String> extension;
}
