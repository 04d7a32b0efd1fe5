/*
 * Holds the order confirmation data: customer contact, payAmount, one ProductInfo with its SkuInfo
 * list, one CouponInfo and a list of AddressInfo. Gson matches JSON keys to field names, so
 * renaming a field drops its value unless @SerializedName keeps the old key.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 下单确认
 */
public class LiveOrderConfirmEntity extends BaseEntity {


    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"customerName":"客户名称","linkMan":"联系人","phone":"联系电话","productInfo":{"picture":"图片","productName":"商品名称","amt":"数量","totalPrice":"固定金额","currentPrice":"优惠后金额","skuInfo":[{"skuId":"910800620647116800","skuName":"味道","taste":"香辣粉","spec":"80g","brand":"不卖肉","id":"商品id","picture":"图片地址","package":"组合数","skuAmt":"数量"}]},"couponInfo":{"couponName":"优惠券名称","coupponId":"优惠券id","usableNum":"可使用优惠券数量","needSubtract":"优惠金额","payAmount":"应付款金额","winPrizeId":"中奖id"},"addressInfo":{"streetNum":"街道门牌号","street":"街道"}}
     */

    public LiveOrderConfirm data;


    public static class LiveOrderConfirm {
        /**
         * customerName : 客户名称
         * linkMan : 联系人
         * phone : 联系电话
         * productInfo : {"picture":"图片","productName":"商品名称","amt":"数量","totalPrice":"固定金额","currentPrice":"优惠后金额","skuInfo":[{"skuId":"910800620647116800","skuName":"味道","taste":"香辣粉","spec":"80g","brand":"不卖肉","id":"商品id","picture":"图片地址","package":"组合数","skuAmt":"数量"}]}
         * couponInfo : {"couponName":"优惠券名称","coupponId":"优惠券id","usableNum":"可使用优惠券数量","needSubtract":"优惠金额","payAmount":"应付款金额","winPrizeId":"中奖id"}
         * addressInfo : {"streetNum":"街道门牌号","street":"街道"}
         */

        public String customerName;
        public String linkMan;
        public String phone;
        /**
         * payAmount appears both here and in CouponInfo; they are separate fields, each filled
         * from its own key.
         */
        public String payAmount;
        public ProductInfo productInfo;
        public CouponInfo couponInfo;
        /**
         * Declared as a List, so Gson expects a JSON array under addressInfo, and a single object
         * there makes parsing throw.
         */
        public List<AddressInfo> addressInfo;


        public static class ProductInfo {
            /**
             * picture : 图片
             * productName : 商品名称
             * amt : 数量
             * totalPrice : 固定金额
             * currentPrice : 优惠后金额
             * mainProductAmt : 优惠后金额
             * skuInfo : [{"skuId":"910800620647116800","skuName":"味道","taste":"香辣粉","spec":"80g","brand":"不卖肉","id":"商品id","picture":"图片地址","package":"组合数","skuAmt":"数量"}]
             */

            public String picture;
            public String productName;
            public String amt;
            public String totalPrice;
            public String currentPrice;
            /**
             * mainProductAmt sits beside amt; both are Strings, and neither is derived from the
             * other here.
             */
            public String mainProductAmt;
            /**
             * Each SkuInfo is one SKU line with its own id, attributes and skuAmt.
             */
            public List<SkuInfo> skuInfo;


            public static class SkuInfo {
                /**
                 * skuId : 910800620647116800
                 * skuName : 味道
                 * taste : 香辣粉
                 * spec : 80g
                 * brand : 不卖肉
                 * id : 商品id
                 * picture : 图片地址
                 * package : 组合数
                 * skuAmt : 数量
                 */

                public String skuId;
                public String skuName;
                public String taste;
                public String spec;
                public String brand;
                public String id;
                public String picture;
                /**
                 * package is a reserved word in Java, so the field is named packages and this
                 * annotation maps it to the package key.
                 */
                @SerializedName("package")
                public String packages;
                public String skuAmt;

            }
        }

        /**
         * All values, including needSubtract and payAmount, are Strings, so amounts need parsing
         * before any arithmetic.
         */
        public static class CouponInfo {
            /**
             * couponName : 优惠券名称
             * coupponId : 优惠券id
             * usableNum : 可使用优惠券数量
             * needSubtract : 优惠金额
             * payAmount : 应付款金额
             * winPrizeId : 中奖id
             */

            public String couponName;
            /**
             * coupponId keeps its spelling because it must equal the response key;
             * LiveCouponsSelectEntity uses the same name.
             */
            public String coupponId;
            public String usableNum;
            public String needSubtract;
            public String payAmount;
            public String winPrizeId;
        }

        /**
         * streetNum and street are the only fields, both Strings, and no other address parts are
         * kept.
         */
        public static class AddressInfo {
            /**
             * streetNum : 街道门牌号
             * street : 街道
             */

            public String streetNum;
            public String street;
        }
    }
}
