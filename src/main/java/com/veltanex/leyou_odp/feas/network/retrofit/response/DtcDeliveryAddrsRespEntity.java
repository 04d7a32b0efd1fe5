/*
 * Response listing delivery addresses, each with a delivery code, address text and warehouse code
 * as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 *
 * @Description:     // 获取配送地址
 */

public class DtcDeliveryAddrsRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {
        public String deliveryCode;
        public String deliveryAddress;
        public String warehouseCode;
    }
}
