/*
 * Models the reply after creating a payment link. Its data holds the link record: payer and
 * receiver ids, link number, amount and fee as text, type and status codes, order numbers and
 * times. It also holds the payment method and outcome fields, and the record can be passed as one
 * Serializable object.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 生成收款链接
 */
public class TongLianPayLinkRespEntity extends BaseEntity {


    /**
     * state : true
     * data : {"id":"806","payerId":"9941561962504","recieverId":"9531559123065","payerCustomerId":"10300","number":"5702420190624000085","amount":"0.01","type":"TRANSFER","fee":"0","payInfo":"","isDel":"0","orderStatus":"16","bizOrderNo":"5702420190624000085","createTime":"20190624160824","updateTime":"20190624160824","payInterfaceOutTradeNo":null,"yunstOrderNo":null,"payStatus":"REQUEST_SUCESS","payDatetime":null,"payMethod":"eAccount","payFailMessage":null,"isAccountSuccess":"0","vkorg":"9502","vkorgLong":"9502","recieverCustomerId":"10300","extendInfo":""}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * id : 806
         * payerId : 9941561962504
         * recieverId : 9531559123065
         * payerCustomerId : 10300
         * number : 5702420190624000085
         * amount : 0.01
         * type : TRANSFER
         * fee : 0
         * payInfo :
         * isDel : 0
         * orderStatus : 16
         * bizOrderNo : 5702420190624000085
         * createTime : 20190624160824
         * updateTime : 20190624160824
         * payInterfaceOutTradeNo : null
         * yunstOrderNo : null
         * payStatus : REQUEST_SUCESS
         * payDatetime : null
         * payMethod : eAccount
         * payFailMessage : null
         * isAccountSuccess : 0
         * vkorg : 9502
         * vkorgLong : 9502
         * recieverCustomerId : 10300
         * extendInfo :
         */

        public String id;
        public String payerId;
        public String recieverId;
        public String payerCustomerId;
        public String number;               //链接的编号即 三段数字
        /**
         * Amount and fee are decimal text, e.g. "0.01" and "0"; parse them before arithmetic.
         */
        public String amount;
        public String type;
        public String fee;
        public String payInfo;
        public String isDel;
        /**
         * Text code; for the same id 806, the status reply's sample shows "8" instead of this
         * "16", so the value here can differ from a later status check.
         */
        public String orderStatus;
        /**
         * In the sample, bizOrderNo equals number.
         */
        public String bizOrderNo;
        public String createTime;
        public String updateTime;
        public String payInterfaceOutTradeNo;
        public String yunstOrderNo;
        /**
         * The status text is spelled exactly "REQUEST_SUCESS" in the sample; payFailMessage,
         * payDatetime and the trade and order numbers above are null there.
         */
        public String payStatus;
        public String payDatetime;
        public String payMethod;
        public String payFailMessage;
        public String isAccountSuccess;
        /**
         * vkorg and vkorgLong carry the same value in the sample.
         */
        public String vkorg;
        public String vkorgLong;
        public String recieverCustomerId;
        public String extendInfo;
    }
}
