/*
 * Carries flag, nowMoney, message and sxf strings under data; this message is separate from the
 * inherited one.
 */
package com.veltanex.leyou_odp.feas.response;

public class ApplyWithdrawCheckEntity extends BaseEntity {

    public ApplyWithdrawCheck data;


    public class ApplyWithdrawCheck {
        public String flag;
        public String nowMoney;
        public String message;
        public String sxf;
    }
}
