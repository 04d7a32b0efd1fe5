/*
 * Response to order creation. data is declared as Object, so parsing leaves its concrete form
 * open. Two beans are declared alongside it.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 *
 * @Description:     // 创建订单
 */

public class DtcOrderCreateRespEntity extends BaseEntity {

    public Object data;      // 订单编号，后续订单流程均以此订单号为凭据

    public static class DataBean {
        public String orderCode;
        public String hintMessage;  //返回的趋加提示信息：包含文字和趋加
    }

    public static class DataBeanInSkuList {
        public String skuId;
        public String stockNum;
    }

}
