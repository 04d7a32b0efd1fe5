package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 商品或者优惠券的详情（特价商品 或者优惠券的详情）
 */

public class LiveProDetailEntity extends BaseEntity {


    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"mainInfoId":"凌驾","picture":"商品图片 优惠券无图","name":"凌驾","type":"商品类型 1代表直播特价商品 2代表优惠券 3充值赠送","correlationTypeNum":"直播所需库存","correlationId":"优惠券 id 或者是商品的id","skus":[{"skuId":"订单Id","skuName":"味道","taste":"香辣粉"}],"isSale":"Y有货 N无货","currentPrice":"用户订单确认页面的需要的价格 当天无优惠价 享受买二赠一优惠","originalPrice":"原价","stock":"库存","singlePurchase":"一天是否限购多个 0表示不限购","minOrderQuantity":"起订数量"}
     */

    public LiveProDetailData data;


    /**
     * Detail for a special-price product or a coupon; which one is set by type.
     */
    public static class LiveProDetailData {

        /**
         * mainInfoId : 凌驾
         * picture : 商品图片 优惠券无图
         * name : 凌驾
         * type : 商品类型 1代表直播特价商品 2代表优惠券 3充值赠送
         * correlationTypeNum : 直播所需库存
         * correlationId : 优惠券 id 或者是商品的id
         * skus : [{"skuId":"订单Id","skuName":"味道","taste":"香辣粉"}]
         * isSale : Y有货 N无货
         * currentPrice : 用户订单确认页面的需要的价格 当天无优惠价 享受买二赠一优惠
         * originalPrice : 原价
         * stock : 库存
         * singlePurchase : 一天是否限购多个 0表示不限购
         * minOrderQuantity : 起订数量
         */

        public String mainInfoId;
        public String picture;
        public String name;
        /**
         * 1 is a live special product, 2 a coupon, 3 a top-up bonus.
         */
        public String type;//商品类型 1代表直播特价商品 2代表优惠券 3充值赠送
        //当购买优惠券时需要（商品对应的库存Id）
        public String correlationTypeNum;
        //商品或者是优惠券具体的对应的Id
        public String correlationId;
        public String isSale;//商品是否有货  Y有货 N无货
        public String currentPrice;//当前的购买价格
        public String originalPrice;//原价
        public String stock;
        /**
         * 0 means there is no purchase limit; compare it as a string.
         */
        public String singlePurchase;//物品是否限购 0表示不限购
        public String minOrderQuantity;//起购数量
        public String id;

        public List<LiveProDetailSku> skus;

        public static class LiveProDetailSku {
            /**
             * skuId : 订单Id
             * skuName : 味道
             * taste : 香辣粉
             */

            public String skuId;
            public String skuName;
            public String spec;
            public String brand;
            public String taste;
            @SerializedName("package")
            public String packages;

        }
    }
}
