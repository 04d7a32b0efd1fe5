package com.veltanex.leyou_odp.feas.response;

/**
 * Up to ten grade and price pairs, numbered 1 to 10, rather than a list.
 */
public class CustomerPriceGroupRespEntity extends BaseEntity {


    public DataBean result;

    public static class DataBean {
        /**
         * gradeName8 : 等级名称
         * price8 : 价格
         * gradeName9 : 等级名称
         * price9 : 价格
         * gradeName10 : 等级名称
         * price10 : 价格
         * gradeName3 : 等级名称
         * userId : 客户编码
         * gradeName2 : 等级名称
         * gradeName1 : 等级名称
         * channel : 渠道编码
         * price3 : 价格
         * price2 : 价格
         * price1 : 价格
         * gradeName7 : 等级名称
         * price7 : 价格
         * gradeName6 : 等级名称
         * price6 : 价格
         * gradeName5 : 等级名称
         * price5 : 价格
         * gradeName4 : 等级名称
         * price4 : 价格
         * productId : 产品编码
         */

        public String gradeName8;
        public String price8;
        public String gradeName9;
        public String price9;
        public String gradeName10;
        public String price10;
        public String gradeName3;
        public String userId;
        public String gradeName2;
        public String gradeName1;
        public String channel;
        public String price3;
        public String price2;
        public String price1;
        public String gradeName7;
        public String price7;
        public String gradeName6;
        public String price6;
        public String gradeName5;
        public String price5;
        public String gradeName4;
        public String price4;
        public String productId;
    }
}
