package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * Delivery data: per-customer orders plus the main order's products.
 */
public class DeliverDataRespEntity extends BaseEntity {


    public ResultBean result;

    public static class ResultBean implements Serializable {
        /**
         * userOrderList : 客户订单列表
         * mainOrderList : 主订单产品列表
         * orderNum : 订单编号
         */

        public int orderNum;
        public List<UserOrderListBean> userOrderList;
        public List<MainOrderListBean> mainOrderList;

        public static class UserOrderListBean implements Serializable {
            /**
             * address : 客户地址
             * id : 主订单ID
             * cusName : 客户名称
             * linkMan : 客户联系人
             * linkMobile : 客户联系人电话
             * orderNum : 订单编号
             * createTime : 下单时间（毫秒）
             */

            public String address;
            public String id;
            public String cusName;
            public String linkMan;
            public String linkMobile;
            public String statusName;
            public String payType;
            public String totlePrice;
            public double couponMoney;
            public String payPrice;
            public String remark;
            public String orderNum;
            public String createTime;
            public List<OrderDetailDtosBean> orderDetailDtos;

            public static class OrderDetailDtosBean implements Serializable {
                /**
                 * amt : 购买数量
                 * id : 物料ID
                 * name : 物料描述
                 * isGift : 是否赠品 是1 否0
                 * unit : 单位
                 */

                public String amt;
                public String id;
                public String name;
                public String isGift;
                public String unit;
                public String price;
            }
        }

        public static class MainOrderListBean implements Serializable {
            /**
             * amt : 购买数量
             * id : 产品ID
             * name : 产品名称
             * isGift : 是否赠品 是1 否0
             * unit : 单位
             */

            public String amt;
            public String id;
            public String name;
            public String isGift;
            public String unit;
            public String price;
        }
    }
}
