/*
 * Wraps a bank card list response whose data is a flat list of CardListCola rows holding account,
 * holder and bank fields as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class QueryCardListColaEntity extends BaseEntity {

    /**
     * data : [{"id":"412e874592424d928976deb6411a7aba","customerId":"1be1095fb64340f787ff2d167fd2a0ce","recvTgfi":"Y","cardNumber":"6200000000000000000","cardMobile":"13800000000","cardIdNum":"000000000000000000","cardColder":"示例用户","openBank":"中国建设银行股份有限公司广东省分行"}]
     */

    public List<CardListCola> data;

    /**
     * isSelect is absent from the sample payload and starts false, so it holds per-row selection
     * state on the client side.
     */
    public class CardListCola {
        /**
         * id : 412e874592424d928976deb6411a7aba
         * customerId : 1be1095fb64340f787ff2d167fd2a0ce
         * recvTgfi : Y
         * cardNumber : 6200000000000000000
         * cardMobile : 13800000000
         * cardIdNum : 000000000000000000
         * cardColder : 示例用户
         * openBank : 中国建设银行股份有限公司广东省分行
         */
        public boolean isSelect;
        /**
         * All payload fields stay Strings; recvTgfi carries a flag such as Y in the sample.
         */
        public String id;
        public String customerId;
        public String recvTgfi;
        public String cardNumber;
        public String cardMobile;
        public String cardIdNum;
        public String cardColder;
        public String openBank;
    }
}
