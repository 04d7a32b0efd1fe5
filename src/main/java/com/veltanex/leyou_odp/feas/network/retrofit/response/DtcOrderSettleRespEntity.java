/*
 * Response for order settlement. data is declared as Object, so the parsed form is left open.
 * DataBean describes a settled order: price and discount strings, customer and salesman details,
 * payment types, coupon id lists and item lists. OrderItemListBean is the item shape also used by
 * the after-sales detail, order detail and order list entities, and it mixes server fields with
 * local edit state.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Description:     // 订单结算
 */

public class DtcOrderSettleRespEntity extends BaseEntity {

    /**
     * Object rather than DataBean, so parsing into this entity does not by itself produce a
     * DataBean.
     */
    public Object data;

    public static class DataBean implements Serializable {
        public String totalPrice;
        public String discountPrice;

        //商品总金额
        public String productMoney;
        //商品数量
        public String productNum;

        public String customerId;
        public String customerName;
        public String customerAddress;
        public String customerPhone;
        public String linkMan;
        public String userType;
        public String factoryCode;
        public String salesman;
        public String salesmanCode;
        public String salesmanPhone;
        public String actualPrice;  //实付金额
        public String preferencePrice; //优惠金额
        public String replaceMoney; //置换费用
        public String discountMoney; //折扣费用
        public String deliveryTime; //送达时间
        public List<PayTypeListBean> payTypeList;
        /**
         * Coupon ids are Long, unlike the string fields around them; a missing key leaves each
         * list null, not empty.
         */
        public List<Long> orderCouponIdList;
        public List<Long> orderActualCouponIdList;

        public String giftNum;   //系统赠送数量
        /**
         * Typed list of OrderItemListBean, while orderItemList below is List<Object>, so its
         * elements are untyped.
         */
        public List<OrderItemListBean> showOrderItemList;       //“默认展示的订单item流”=“有置换商品，其在前”
        public List<Object> orderItemList;
        /**
         * An int, so a missing value reads as 0, the not-opened case.
         */
        public int isOpenAccount; // 是否开户 0：否 1：是

        /**
         * Maps a string key to an int value; a missing value reads as 0.
         */
        public static class PayTypeListBean implements Serializable {
            public String key;
            public int value;
        }

        /**
         * Shared item shape, so a change here also changes the after-sales detail, order detail
         * and order list entities.
         */
        public static class OrderItemListBean implements Serializable {
            public String skuId;
            public String skuName;
            public String skuImage;
            /**
             * amount comes from the response; amountEdit is a separate field, so editing it leaves
             * amount unchanged.
             */
            public String amount;
            public String amountEdit;   //用于编辑，不从网络获取
            public String productGroupCode;
            public String actualPrice;
            public String stockNgTip;
            public String type;         //商品类型，1 正常，2 赠品，3 置换
            public String sourceName;   //促销类型组名  必传 不传用groupDiscountName
            public String sourceCode;   //促销类型组code 必传  不传用groupDiscountId
            public String discountPrice;//折后价格
            public String discountValue;//折扣
            public String unit;
            public String couponName;
            public String invoicePrice;
            public String invoiceTotalPrice;
            /**
             * Starts false for each parsed item unless the response sets it.
             */
            public boolean selected;    //用于编辑，不从网络获取
            public String spuCode;
            public String backGoodsType;
            public String groupDiscountId;  //组合优惠促销ID
            public String groupDiscountName; //组合优惠促销名字
            /**
             * Primitive boolean, false when the key is absent.
             */
            public boolean isSpecialPrice;
            public String expirationDate;
            public String orderCode;
        }

    }

}
