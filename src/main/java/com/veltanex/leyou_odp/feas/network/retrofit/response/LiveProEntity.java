package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 获取直播商品列表
 */
public class LiveProEntity extends BaseEntity{
    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : [{"mainInfoId":"商品id Y不能为空","name":"直播中名称 0表示不限购","type":"商品类型 ","correlationTypeNum":"直播所需库存","correlationId":"优惠券id 或者是商品的id","type":"商品类型 1代表直播特价商品 2代表优惠券 3充值赠送","sort":"排序规则","isSale":"当前可用 Y或者N","currentPrice":"活动当前的价格 当天无优惠价 享受买二赠一优惠","originalPrice":"原价","stock":"库存","singlePurchase":"一天是否限购多个 0表示不限购","minOrderQuantity":"最低购物数量","picture":"图片地址"}]
     */


    public List<LiveProList> data;


    /**
     * One live product or coupon entry in the list.
     */
    public static class LiveProList {
        /**
         * mainInfoId : 商品id Y不能为空
         * name : 直播中名称 0表示不限购
         * type : 商品类型
         * correlationTypeNum : 直播所需库存
         * correlationId : 优惠券id 或者是商品的id
         * type : 商品类型 1代表直播特价商品 2代表优惠券 3充值赠送
         * sort : 排序规则
         * isSale : 当前可用 Y或者N
         * currentPrice : 活动当前的价格 当天无优惠价 享受买二赠一优惠
         * originalPrice : 原价
         * stock : 库存
         * singlePurchase : 一天是否限购多个 0表示不限购
         * minOrderQuantity : 最低购物数量
         * picture : 图片地址
         */

        public String mainInfoId;
        public String name;
        public String type;
        public String correlationTypeNum;
        public String correlationId;
        /**
         * Ordering value from the server, kept as text; comparing it as text does not give numeric
         * order.
         */
        public String sort;
        public String isSale;//商品是否有货  Y有货 N无货
        public String currentPrice;//当前的购买价格
        public String originalPrice;//原价
        public String stock;
        public String singlePurchase;
        public String minOrderQuantity;
        public String picture;
        public String id;

    }
}
