/*
 * Holds a settlement result: delivery time, payment type, totals, settled SKU rows, gift goods,
 * per-SKU activity and coupon details, and coupon id lists. Activity and coupon details appear
 * twice, as a typed list and as a string beside it, and rebate details appear only as a string.
 * productGiftList, couponGiftList and followUpList are typed as Object, so their shape is left
 * open.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class NewDsdOrderSettleRespEntity extends BaseEntity {
    public String id;
    public DataBean data;

    public static class DataBean implements Serializable{
        public String deliveryTime;
        public List<GiftGoodsDoBean> giftGoodsDoList;
        public String payType;
        public String customerId;
        public String totalPrice;
        public List<SkuVoListBean> skuVoList;
        public Object productGiftList;
        public Object couponGiftList;
        /**
         * Typed form of the activity details; orderActivityDetailStr holds them as a single
         * string, and nothing here keeps the two in step.
         */
        public List<OrderActivityBean> orderActivityDetail;
        public String orderActivityDetailStr;
        public String discountPrice;
        public String actualPrice;
        /**
         * orderCouponIdList and orderActualCouponIdList are separate lists of coupon ids, and
         * nothing here links one to the other.
         */
        public List<String> orderCouponIdList;
        public List<String> orderActualCouponIdList;
        public Object followUpList;

        public String factoryCode;
        public String couponDetailStr;
        /**
         * Typed coupon details; couponDetailStr above holds them as a string, with no link kept
         * between the two.
         */
        public List<CouponDetailBean> couponDetail;
        public String  rebateActivityDetailStr;

        public static class GiftGoodsDoBean implements Serializable{
            public String amount;
            public String giftType;
            public String giftCode;
            public String giftName;
            public String giftAmount;
            public String groupDiscountId;
            public String discountType;
            public String activityNum;
            public String giftImg;
            public String conditionType;
        }

        /**
         * Settled SKU row; here productCodeList is List<String>, whereas the cart row declares the
         * same name as Object.
         */
        public static class SkuVoListBean implements Serializable{
            public String skuId;
            public String skuName;
            public String skuImage;
            public String discountPrice;
            public String invoicePrice;
            public String priceFlag;
            public String flagName;
            public String priceCondition;
            public String id;
            public String activityNum;
            public String amount;
            public String isSelect;
            public String actualPrice;
            public List<String> productCodeList;
            public boolean invoicePriceFlag;
            public String actualTotalPrice;
            public String invoiceTotalPrice;
        }

        /**
         * One activity result for a SKU, tied to it by skuId; its gift fields describe any gift
         * the activity grants.
         */
        public static class OrderActivityBean implements Serializable{
            public String skuId;
            public String discountType;
            public String discountPrice;
            public String groupDiscountId;
            public String groupDiscountName;
            public String giftType ;
            public String giftName ;//赠品名称
            public String giftAmount;//赠品数量
            public String giftCode;//赠品id
            public String giftImg;//赠品图片大图
            public String conditionType;
            public String activityNum;
        }

        /**
         * A coupon applied to a SKU, tied to it by skuId, with couponId and couponNum held as
         * separate strings.
         */
        public static class CouponDetailBean implements Serializable{
            public String skuId;
            // 优惠券类型 0：金额券 1：折扣券 2：赠品券
            public String couponType;
            public String couponNum;
            public String couponId;

            public String couponName; //优惠券名字
            public String discountPrice; //折扣金额
            public String amount;
        }
    }

}
