/*
 * Carries a bankName and cardType pair under data.
 */
package com.veltanex.leyou_odp.feas.response;

public class BankCardNameEntity extends BaseEntity {

    public BankCardName data;

    public class BankCardName {
        public String bankName;
        public String cardType;
    }

}
