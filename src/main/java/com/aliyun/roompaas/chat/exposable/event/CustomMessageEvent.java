package com.aliyun.roompaas.chat.exposable.event;

import java.io.Serializable;

/**
 * 自定义消息回调体
 *
 */
public class CustomMessageEvent implements Serializable {
    /**
     * 消息唯一id
     */
    public String messageId;
    /**
     * 主要内容的json
     */
    public String data;
}
