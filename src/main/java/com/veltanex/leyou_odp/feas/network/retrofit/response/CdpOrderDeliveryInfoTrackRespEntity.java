/*
 * Maps a delivery tracking reply. Its data names the delivery man and the order and holds logList,
 * with one LogListBean per status step carrying its times, status, type and remark, all as
 * strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CdpOrderDeliveryInfoTrackRespEntity extends BaseEntity{

    public DataBean data;

    public static class DataBean {

        public String deliveryMan;
        public String orderId;

        public List<LogListBean> logList;

        public static class LogListBean {
            /**
             * createTime : 3月执
             * id : 3451255
             * isDel : 否
             * orderId : A1833509015
             * orderStatus : 待接单
             * remark : 你的订单申请已提交，等待中经社确认
             * type : 等待接单
             * updateTime : 3月执
             */

            public String createTime;
            public String id;
            public String isDel;
            public String orderId;
            public String orderStatus;
            public String remark;
            public String type;
            public String updateTime;
            /**
             * userId is absent from the sample above, so it keeps its default null when the reply
             * omits it.
             */
            public String userId;
        }
    }
}
