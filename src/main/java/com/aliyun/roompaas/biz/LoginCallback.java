package com.aliyun.roompaas.biz;

/**
 * 登录回调
 *
 * @see #onGetToken(TokenHandler)
 * @see #onLoginSuccess()
 * @see #onLoginError(String)
 */
public interface LoginCallback {
    /**
     * 获取登录 token。
     * @param tokenHandler token 处理器，请在这里获取 token
     */
    void onGetToken(TokenHandler tokenHandler);

    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 登录失败
     * @param reason 失败原因
     */
    void onLoginError(String reason);
}
