package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 获取/更新-签约状态
 *

 */
public class WalletLingGongContractRespEntity extends BaseEntity {

    /**
     * data : intravenid08451b0bf7e4a384125aa3a8b778427
     */

    public String data;
    //PROCESSING 签约中 处理中
    //SUCCESS 签约完成 直接跳转到更新状态
    //FAILED 失败
}
