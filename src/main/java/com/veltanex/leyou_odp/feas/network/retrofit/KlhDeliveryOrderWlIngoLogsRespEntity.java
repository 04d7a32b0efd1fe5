/*
 * Gson target for the answer of a consumer order's delivery log: the common BaseEntity fields plus
 * a list of time-and-message entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 到家订单物流信息: the delivery log of a consumer order, newest first.
 */
public class KlhDeliveryOrderWlIngoLogsRespEntity extends BaseEntity {

    /**
     * Left null when the answer has no data.
     */
    public List<DataBean> data;

    public static class DataBean implements Serializable {
        public String createTime;   // 时间
        public String message;      // 物流状态说明
    }
}
