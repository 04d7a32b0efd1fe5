/*
 * Order detail response: result holds order totals, address, status and delivery time, a list of
 * Details product lines and a list of Free entries. Each Details row also has its own freeDetail
 * list of the same Free type, so free entries can sit per line as well as per order.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 订单详情
 */
public class OdpOrderDetailEntity extends BaseEntity {

    public OdpOrderDetail result;


    public class OdpOrderDetail {

        public String id;
        public String ordprice;//商品总额
        public String jszkprice;//折扣总额
        public String hbprice;//返利总额
        public String pxyjprice;//补贴总额
        public String kpprice;//总返点
        public String tonnage;//总箱量
        public String subTime;
        public String address;
        public String remark;
        public String status;
        public String deliveryTime;
        public List<Details> details;
        public List<Free> frees;

        public class Details {

            public String id;
            public String vrkme;
            public String name;
            public String tpType;
            public String amt;
            public String price;
            public String brand;
            public String spec;
            public String taste;
            public String picture;
            public String unit;
            public String totalPrice;//最小总量
            public String totalVigour;//大总量
            /**
             * This class only stores the value the comment's formula describes. For example, a
             * minimum price of 2 with quantity 6, a large price of 20 with quantity 1, and 1 free
             * per case give 2*6 + 20*1 + 1*2 = 34.
             */
            public String totalprice;//单行总额：最小价*最小量+大价*大量+每箱搭赠数量*最小价

            public String packing;
            public String vigour;
            public List<Free> freeDetail;
        }

        public class Free {

            public String price;
            public String tp;
            public String tpType;
            public String title;
        }
    }
}
