/*
 * Carries the result of an SMS send in data: a message order number, the receiving mobile,
 * handlingFee and handlingFeePer, a balance, a reserved message and a service amount type, all as
 * Strings.
 */
package com.veltanex.leyou_odp.feas.response;

public class SendSMSCodeEntity extends BaseEntity {

    /**
     * data : {"messageOrderNo":"GL123456789","receiveMobile":"13800000000","handlingFee":"0","handlingFeePer":"0","balance":"123476.43","reservedMsg":"短信发送成功","serviceAmtType":"IDT"}
     */

    public SendSMSCode data;

    public class SendSMSCode {
        /**
         * messageOrderNo : GL123456789
         * receiveMobile : 13800000000
         * handlingFee : 0
         * handlingFeePer : 0
         * balance : 123476.43
         * reservedMsg : 短信发送成功
         * serviceAmtType : IDT
         */

        public String messageOrderNo;
        public String receiveMobile;
        public String handlingFee;
        public String handlingFeePer;
        /**
         * Keeps decimals (123476.43 in the sample), so parse it as a decimal rather than an
         * integer.
         */
        public String balance;
        public String reservedMsg;
        public String serviceAmtType;
    }
}
