/*
 * Response listing exchange records, each with creation time, coupon count and activity name as
 * snake_case string fields.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class ExchangeRecordQplusEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String create_time;
        public String coupon_num;
        public String activity_name;
    }
}
