package com.aliyun.roompaas.biz;

/**
 * 登录 token 处理器，由 {@link LoginCallback#onGetToken(TokenHandler)} 交给调用方，在其中获取 token
 */
public interface TokenHandler {
}
