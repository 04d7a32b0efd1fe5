package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 全部状态订单列表
 * orderStatus
 * - 资质未上传：checkLicense(0) 4
 * - 待付款：unpaid(1) 2
 * - 待配送：undelivered(2)3
 * - 部分配送：partialDelivered
 * - 已完成：completed(3)1
 * - 代发货:toBeDelivered(4)
 * - 已取消(退单专用)：cancelled
 * - 待退款：待退款
 * - 待审核：待审核
 * - 待取货：待取货
 * - 已退款：已退款
 * - 待收货：待收货
 *
 * backOrderStatus
 * 0-待审核 1-已审核 1 -已完结 2-已取消
 */
public class NewDsdOrderListRespEntity extends BaseEntity {
    /**
     * Order list response. Each entry reuses the Dtc item and distribution types.
     */
    public String id;
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        /**
         * The codes in the class javadoc and in this comment do not line up one to one. Check the
         * value itself before mapping it to a status tab.
         */
        public String orderStatus; //0:全部 1:待付款 2:待配送 3:已完成 4:代发货
        public String createTime;
        public String orderCode;
        public String countdownTime;
        /**
         * The button booleans are primitives, so a missing field hides the button.
         */
        public boolean payBtn; //默认false 去支付按钮
        public String payStatus; //Y:展示在线付款标识 null:不展示
        public String customerName;
        public String customerId;
        public boolean cancelBtn; //默认false 取消订单按钮
        public String isDelivery; //N：不可申请配送 Y 可申请配送
        public boolean deliveryBtn; //默认false 申请配送按钮
        public String hintMessage; //提示信息
        public String payType;
        public List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> orderItemList;
        public String actualPrice;
        public String customerAddress;
        /**
         * Unlike the detail entity, this list is not initialised and may be null.
         */
        public List<DtcOrderDetailRespEntity.DataBean.DistributionListBean> distributionList;
        public String customerPhone;
        /**
         * The count is a string and must be parsed before any arithmetic.
         */
        public String productNum;
        /**
         * May be null when the response omits it.
         */
        public List<String> imageList ;

        public String linkMan;
        public String confirmBtn;
        public String factoryCode;
        public String backOrderType;
        public String backOrderCode;
    }
}
