package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Order-creation result; Serializable throughout so it can move to the payment screen.
 */
public class LiveCreateOrderEntity extends BaseEntity implements Serializable{

    /**
     * status : {"code":"0","message":"成功","key":""}
     * data : {"amt":"应付总金额","total":"商品总金额","orderId":"订单id","linkMan":"联系人","mobile":"联系电话","address":"详细地址","paySource":"支付来源","pro":[{}],"payTypeList":[{"key":"支付方式key","value":"支付方式名称"}]}
     */

    public LiveOrderData data;


    public static class LiveOrderData implements Serializable {
        /**
         * amt : 应付总金额
         * total : 商品总金额
         * orderId : 订单id
         * linkMan : 联系人
         * mobile : 联系电话
         * address : 详细地址
         * paySource : 支付来源
         * payBalance : 余额
         * pro : [{}]
         * payTypeList : [{"key":"支付方式key","value":"支付方式名称"}]
         */

        public String amt;
        public String total;
        public String orderId;
        public String linkMan;
        public String mobile;
        public String address;
        public String paySource;
        public String payBalance;
        /**
         * A single object, even though the sample and the name suggest a list.
         */
        public ProList pro;
        public List<PayTypesList> payTypeList;
        /**
         * A countdown value as a string; its unit is not defined here.
         */
        public String countdownTime;


        /**
         * Product on the order. totalPrice is the unit price without discount and amt is the
         * quantity.
         */
        public static class ProList implements Serializable {

            /**
             * id : 商品id
             * picture : 商品图片
             * name : 商品名称
             * price : 商品单价 以元为单位
             * totalPrice : 商品单价（不含优惠金额） 以元为单位
             * amt : 商品数量
             * skus : [{"name":"规格名称","sku":"sku","amt":"数量"}]
             */

            public String id;
            public String picture;
            public String name;
            public String price;
            public String totalPrice;
            /**
             * Here amt means a quantity, while LiveOrderData.amt is the total amount payable.
             */
            public String amt;
            public String mainInfoId;
            public List<LiveOrderSku> skus;

            //规格值 内部类
            public static class LiveOrderSku implements Serializable {
                /**
                 * name : 规格名称
                 * sku : sku
                 * amt : 数量
                 */

                public String name;
                public String sku;
                public String amt;

            }
        }

        /**
         * One payment option, keyed by key and labelled by value.
         */
        public static class PayTypesList implements Serializable{
            /**
             * key : 支付方式key
             * value : 支付方式名称
             */

            public String key;
            public String value;
            /**
             * Client-side selection flag, false after parsing.
             */
            public boolean isCheck;
        }

    }
}
