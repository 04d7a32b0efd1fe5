package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 待领取业绩云红包
 *
 */
public class YeYunRedPocketWindowRespEntity extends BaseEntity {

    /**
     * 一直有数据
     */

    public int data;
}
