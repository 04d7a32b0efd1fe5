/*
 * Models the opened-account status reply: data holds card, identity, bank and image fields, all as
 * text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 已开户状态
 */
public class QueryOpenAccountEntity extends BaseEntity {
    public QueryOpenAccount data;

    /**
     * This is a non-static inner class, so building one with new needs an enclosing
     * QueryOpenAccountEntity instance.
     */
    public class QueryOpenAccount {

        public String cardMobile;   //法人卡预留手机号
        public String agreementImage; //协议签约url
        public String cardIdNum;
        public String customerName;
        public String idNum;
        public String mobile;
        public String cardColder;
        public String cardNumber;
        public String openBank;
        public String dutyParagraph;
        public String businessImage;
        public String legalName;
    }

}
