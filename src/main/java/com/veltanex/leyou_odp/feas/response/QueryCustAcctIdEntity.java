/*
 * Carries one sub-account query result in data: the sub-account number, available, cash and frozen
 * balances, and a reserved message, all as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;

public class QueryCustAcctIdEntity extends BaseEntity {

    /**
     * data : {"subAcctNo":"000000000000","subAcctAvailBal":"302600","subAcctCashBal":"302600","subAcctFreezeAmt":"0","reservedMsg":"交易成功"}
     */

    public QueryCustAcctId data;

    public class QueryCustAcctId implements Serializable {
        /**
         * subAcctNo : 000000000000
         * subAcctAvailBal : 302600
         * subAcctCashBal : 302600
         * subAcctFreezeAmt : 0
         * reservedMsg : 交易成功
         */
        public String subAcctNo;
        /**
         * In the sample the balances are integer-looking strings: available and cash are both
         * 302600 and frozen is 0. Parse them before any comparison or sum.
         */
        public String subAcctAvailBal;
        public String subAcctCashBal;
        public String subAcctFreezeAmt;
        public String reservedMsg;
    }
}
