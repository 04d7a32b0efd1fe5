package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 客户会领取礼品的实体类
 */

public class KhhGetGiftEntity extends BaseEntity{

    /**
     * status  :  {"code":"0","message":"成功","key":""}
     * isDraw : 顾客领取状态 N是未领取 Y是已领取
     */
    public String isDraw;

}
