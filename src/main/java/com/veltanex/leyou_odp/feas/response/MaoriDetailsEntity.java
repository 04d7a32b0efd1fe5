/*
 * Month-start gross-profit response: data pairs a URL with one MaoriDetails record of sums and
 * counts. Every value, including the sums, is a String, so any arithmetic needs parsing first.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 月初毛利表
 */
public class MaoriDetailsEntity extends BaseEntity {
    public MaoriData data;

    public class MaoriData {
        public String url;      //月初毛利达标型易淘直达页面
        public MaoriDetails details;

        public class MaoriDetails{
            public String id;
            public String isDel;
            public String createTime;
            public String updateTime;
            public String maoriName;//毛利类型（6类）
            public String colaNum;
            public String shipmentSum;//出货箱数
            public String profitSum;//年计划完成率
            public String discountAmountSum;
            public String profitDiscountSum;
            public String discountNumberSum;//折扣金
        }
    }
}
