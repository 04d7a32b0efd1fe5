/*
 * Holds one phone recycling order in result. The order level has device, price, payment, pickup
 * and delivery fields; dtoList holds per-entry records and proList holds product lines. DtoList
 * carries its own proList, so products can appear at both levels. Status and type codes are kept
 * as Strings, so compare them by string equality, for example "2".equals(status).
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 手机回收（会员体系）订单详情
 */
public class SjhsOrderDetailsEntity extends BaseEntity {
    public SjhsOrderDetails result;

    public class SjhsOrderDetails {
        public String imei;
        public String password;
        public String phoneModel;
        public String network;
        public String phoneType;
        public String remark;
        public String serverCode;
        public String token;
        public String appCode;
        public String page;
        public String pageSize;
        public String createTime;
        /**
         * Compare as text: "1" or "0".
         */
        public String isReal;//是否真机（1是，0否）
        public String id;
        public String totalPrice;
        public String addressId;
        public String userId;
        /**
         * Codes include -1, so parse with Integer.parseInt before any range check; compared as
         * text, "-1" only equals itself.
         */
        public String status;//-1：已删除，0：在途，1：质检中，2：已完成
        public String userName;
        /**
         * Compare the code as text, "0", "1" or "2", to pick the payment wording.
         */
        public String payType;//0：余额支付，1：积分支付，2现金支付
        public String version;
        /**
         * Codes run 1 to 6 and then jump to 99, so a test such as value > 6 would also match 99.
         */
        public String wlStatus;//物流更新状态：（1：待接单 2：待取件 3：配送中 4：待收货 5：待评价 6：订单完成 99订单取消）
        public String logisticsTime;//取件时间
        public String payTime;//支付时间
        public String integral;//兑换积分
        public String payPrice;//实际支付
        public String conPrice;//兑换价格
        public String finishTime;//签收时间
        public String odpId;//供应商id
        public String dadaId;//达达订单id
        public String cardId;//银行卡号
        public String takeLinkMan;//上门取件联系人
        public String takeMobile;//上门取件联系人电话
        public String takeAddress;//上门取件地址
        public String dmName;
        public String dmMobile;
        /**
         * 物流方式：1.商家自配 2.普通物流
         */
        public String dispatchType;
        /**
         * Per-entry records under this order; each carries its own status fields and proList.
         */
        public List<DtoList> dtoList;
        /**
         * Order-level products; the same ProList type is reused inside each DtoList.
         */
        public List<ProList> proList;

        /**
         * Inner class of SjhsOrderDetails, which is itself an inner class, so creating one with
         * new needs an enclosing SjhsOrderDetails instance.
         */
        public class DtoList {
            public String userName;
            public String userType;//回收订单id
            public String imei;
            public String password;
            public String phoneModel;
            public String network;
            public String phoneType;
            public String serverCode;
            public String token;
            public String appCode;
            public String status;
            public String createTime;
            public String isReal;
            public String dadaId;//达达订单id：签收后才会有此数据
            public String dmName;
            public String dmMobile;
            public String version;
            /**
             * The listed codes skip 3, so 1 to 8 cannot be treated as a contiguous range.
             */
            public String daStatus;//达达状态 1.待接单，2：已接单，4：已完成，5：取货失败，6：待取货，7：已取消，8：指派单
            public List<ProList> proList;//商品列表
            public String num;//签收数量
            public String idNum;//身份证号码
        }

        /**
         * Product line with every price and count as a String; per the field comments, integral
         * holds the price in yuan and integration holds the bonus points.
         */
        public class ProList {
            /**
             * 描述
             */
            public String description;
            /**
             * 描述
             */
            public String index;
            /**
             * 内部价格
             */
            public String insidePrice;
            /**
             * 价格(元)
             */
            public String integral;
            /**
             * 赠送积分
             */
            public String integration;
            /**
             * 会员价格(元)
             */
            public String memberShipPrice;
            /**
             * 商品名称
             */
            public String name;
            /**
             * 签收数量
             */
            public String num;
            /**
             * 商品图片
             */
            public String pic;
            /**
             * 商品详情图片
             */
            public String picDetails;
            /**
             * 支付价格
             */
            public String price;
            /**
             * 0积分 1支付
             */
            public String priceIcon;
            /**
             * 商品id
             */
            public String proId;
            /**
             * 验机失败,提交之后的新价格  proDetails里面有此key 就用这个显示验机失败,提交之后的新价格
             */
            public String title;
        }
    }
}
