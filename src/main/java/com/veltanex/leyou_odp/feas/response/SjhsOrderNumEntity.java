/*
 * Holds recycling order counts in result as one SjhsOrderNum, whose four counts are Strings and
 * need parsing before arithmetic.
 */
package com.veltanex.leyou_odp.feas.response;

public class SjhsOrderNumEntity extends BaseEntity {

    public class SjhsOrderNum {
        /**
         * zgCount : 0
         * delivered : 0/*已签收
         * delivery : 5/*配送中
         * received : 3/*待收件
         */

        public String zgCount;
        public String delivered;
        public String delivery;
        public String received;
    }

    public SjhsOrderNum result;
}
