/*
 * Holds a list of points flow records. Each record has a type, a num amount kept as a string and a
 * numeric createTime that stays 0 when unset.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class MiniClerkIntergralFlowRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String id;
        public String smallCode;
        public String type;
        public String num;
        public String taskId;
        public String describe;
        public long createTime;
    }
}
