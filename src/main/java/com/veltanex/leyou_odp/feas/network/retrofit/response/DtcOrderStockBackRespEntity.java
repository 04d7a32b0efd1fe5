/*
 * Response to an after-sales request, returning the after-sales code and the original order code
 * as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 *
 * @Description:     // 售后单
 */

public class DtcOrderStockBackRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {

        public String backOrderCode; //售后编码
        public String orderCode;    //订单编码

    }
}
