package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 获取用户钱包余额
 *

 */
public class WalletBalanceRespEntity extends BaseEntity {

    /**
     * 2788999999.45
     */

    public String data;
}
