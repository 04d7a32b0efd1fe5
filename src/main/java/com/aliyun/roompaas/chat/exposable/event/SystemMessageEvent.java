package com.aliyun.roompaas.chat.exposable.event;

import java.io.Serializable;

/**
 * 系统消息回调体
 */
public class SystemMessageEvent implements Serializable {
    /**
     * 消息唯一id
     */
    public String messageId;
    /**
     * 系统消息的json
     */
    public String data;
}
