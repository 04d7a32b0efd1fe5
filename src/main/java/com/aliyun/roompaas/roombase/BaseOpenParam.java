package com.aliyun.roompaas.roombase;

import java.util.HashMap;

/**
 * base open param
 */
public class BaseOpenParam {

    /**
     * Default cap on comment (bullet) length, used unless sendCommentMaxLength is overridden.
     */
    public static final int DEFAULT_SEND_COMMENT_MAX_LEN = 50;

    /**
     * 用户昵称, 房间内展示用
     */
    public String nick;

    /**
     * 用户可扩展字典, 信息会存在房间内, 其他用户可以拿到用户扩展信息, 用于扩展用户信息
     */
    public HashMap<String, String> userExtension;
    /**
     * 消息(弹幕)的最大长度, default: DEFAULT_SEND_COMMENT_MAX_LEN
     */
    public int sendCommentMaxLength = DEFAULT_SEND_COMMENT_MAX_LEN;

    /**
     * disable immersive mode. Application may provide full screen by default, recommend set to `false`,
     * operate color/brightness by {@link #statusBarColorStringWhenDisableImmersive}
     */
    public boolean disableImmersive;

    /**
     * set android systemUIFlag, color must be format as '#E6FFFFFF'
     */
    public String statusBarColorStringWhenDisableImmersive;

    /**
     * ignore permission strictly check
     */
    public boolean permissionIgnoreStrictCheck;
}
