package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 业绩云红包 业务员未领取红包列表
 */
public class YeyunRedPocketListRespEntity extends BaseEntity {

    /**
     * claimTime :
     * customerId :
     * customerName :
     * id : 817d2a0b85ba34a0c9159f9fc54fff68
     * shouldIssueDate :
     * campaignName : 2017年度7月份盈利预决算激励
     * bonus : 11.64
     * status : 未领取
     * undoneTime :
     * campaignCreateTime : 2018/01/01 00:00:00
     */

    public List<ResultBean> data;

    /**
     * An unclaimed red packet; all values are strings.
     */
    public static class ResultBean  implements Serializable{
        public String claimTime;//领取时间
        public String customerId;
        public String customerName;
        public String id;
        /**
         * Carries the same label as startDate; read the key, not the label.
         */
        public String endDate;//应下发时间
        public String campaignId;
        public String campaignName;//活动标题
        public String bonus;
        public String status;
        public String startDate;//应下发时间
        public String campaignCreateTime;//活动创建时间

        //失败原因/正在到账原因
        public String errMsg;
    }
}
