package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 拼团订单移除检查
 */

public class PtddOrderDelYunCangCheckRespEntity extends BaseEntity {

    /**
     * data : true
     * state : true
     */

    public boolean data;
}
