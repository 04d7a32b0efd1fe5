/*
 * Holds a list of order summaries. Each entry has its identifiers, status, shipping and reject
 * details as strings, plus imageList, a list of image path strings that stays null when the
 * payload omits it.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class NybOrderListRespEntity extends BaseEntity {

    public List<DataBean> data;

    public static class DataBean {

        public String cdpId;
        public String createTime;
        public String orderCode;
        public String status;
        public String id;
        public String signatureForm;
        public String dispatchBill;
        public String shippingChannel;
        public String rejectReason;
        public String remark;
        public String purchaseOrderId;
        public String createUser;
        public String purchaseBrandOrderId;
        //视图对象-订单图片列表
        public List<String> imageList;

    }
}
