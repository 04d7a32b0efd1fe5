/*
 * Holds the payment options offered for an order: total, remaining time and balance as strings, a
 * list of key/value pay types and a list of bank cards. Both nested beans are Serializable and
 * carry a selection flag, isCheck or isChosen, that starts false unless set.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class OrderPayTypeListEntity extends BaseEntity {

    public OrderPayTypeBean data;

    public static class OrderPayTypeBean implements Serializable {
        /**
         * total : 1
         * remainingTime : 2017年11月11日 12:12:12
         * balance : 3000.00
         * 交易模块支付订单说明
         *     无法进货 1     进货理论配货大于额度：如果订单配货总金额大于最大变卖现金或者最大信用额度     无线上支付方式 2     理论配货只能使用线下支付、吉运付支付 ；无控货区域的存活商品
         *     无法进货 6     经销商在此地发货时，不支持配货；
         */

        public String total;
        public String remainingTime;
        public String balance;
        public String paySource;//1，2，3，4，5，6
        public List<BankCardListBean> bankCardList;
        public List<OrderPayType> payTypeList;
        public String memberSource;//1,2
        public String payMemberType;//1,2

        public static class OrderPayType implements Serializable {

            public String key;
            public String value;
            public boolean isCheck;

            /**
             * No-argument form leaves key and value null and isCheck false.
             */
            public OrderPayType() {
            }

            /**
             * Lets code build a pay-type entry directly, for example new OrderPayType(key, value,
             * true) to create one with isCheck already true.
             */
            public OrderPayType(String key, String value, boolean isCheck) {
                this.key = key;
                this.value = value;
                this.isCheck = isCheck;
            }
        }

        public static class BankCardListBean implements Serializable {
            public String name;
            public String idCard;
            public String bankCardNo;
            public String bankName;
            public String phone;
            public String agreementNo;
            public boolean isChosen;

            /**
             * The only constructor. phone and agreementNo start null and isChosen starts false
             * until they are assigned.
             */
            public BankCardListBean(String name, String idCard, String bankCardNo, String bankName) {
                this.name = name;
                this.idCard = idCard;
                this.bankCardNo = bankCardNo;
                this.bankName = bankName;
            }
        }
    }
}
