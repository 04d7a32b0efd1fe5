package com.aliyun.roompaas.roombase;

import android.content.Context;

import com.aliyun.roompaas.base.IDestroyable;
import com.aliyun.roompaas.base.exposable.Callback;

/**
 * roompaas initializer
 */
public interface IRoomInitializer<P extends BizInitParam> extends IDestroyable {

    /***************************** 初始化 *****************************/

    /**
     * 初始化
     *
     * @param context     context
     * @param bizInitParam 初始化参数
     * @param callback 初始化结果回调, 回调于主线程
     */
    void init(Context context,
              P bizInitParam,
              Callback<Void> callback);

    /**
     * 初始化并登录，用于本地测试，会无感知自动在线生成测试房间等
     *
     * @param callback 初始化登录结果回调, 回调于主线程
     */
    void initAndLogin(Callback<Void> callback);

    /**
     * 注入配置参数
     *
     * @param srcContext src context
     * @param overwriteInitParam 用于覆盖默认初始化参数、需序列化跨进程传递
     */
    void injectConfig(Context srcContext,
                      P overwriteInitParam);

    /**
     * 设置业务身份，区分不同业务身份的宿主
     *
     * @param bizType bizType
     */
    void setBizType(String bizType);
}
