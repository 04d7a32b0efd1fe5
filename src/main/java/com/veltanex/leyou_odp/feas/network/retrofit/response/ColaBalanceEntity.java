/*
 * Maps a balance reply whose data holds availableBalance and transitMoney as decimal strings such
 * as 3199646.10, so callers must parse them before doing arithmetic.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class ColaBalanceEntity extends BaseEntity {

    /**
     * data : {"availableBalance":"3199646.10","transitMoney":"640201.90"}
     * success : true
     */


    public ColaBalance data;

    public class ColaBalance {
        /**
         * availableBalance : 3199646.10
         * transitMoney : 640201.90
         */

        public String availableBalance;
        public String transitMoney;
    }

}
