/*
 * Serializable holder of app, user and server values for business initialization, so it can travel
 * between processes; toString renders every field.
 */
package com.aliyun.roompaas.roombase;

import java.io.Serializable;

/**
 * 业务初始化参数
 */
public class BizInitParam implements Serializable {

    /**
     * app id，应用的 ID
     */
    public String appId;

    /**
     * appKey for sdk auth
     */
    public String appKey;

    /**
     * 当前用户 userId
     */
    public String userId;

    /**
     * 服务端域名 Host
     */
    public String serverHost;

    /**
     * 服务端 Secret，对应服务端{@link #appKey}
     */
    public String serverSecret;

    @Override
    public String toString() {
        // Each field is printed inside quotes, so a null field shows as appId='null'.
        return "BizInitParam{" +
                "appId='" + appId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", userId='" + userId + '\'' +
                ", serverHost='" + serverHost + '\'' +
                ", serverSecret='" + serverSecret + '\'' +
                '}';
    }
}
