/*
 * Keys under which parameters are passed to the room page.
 */
package com.aliyun.roompaas.roombase;

/**
 * 房间页参数的 key
 */
public class Const {
    public static final String PARAM_KEY_ROOM_ID = "roomId";
    public static final String PARAM_KEY_ROOM_TITLE = "roomTitle";
    public static final String PARAM_KEY_NICK = "nick";
    /**
     * 后接可序列化对象的类名
     */
    public static final String PARAM_KEY_EXTRA_SERIALIZABLE = "extraSerializable_";
}
