/*
 * Holds the result of a successful order submission as four strings. OrderSubSuccess is a
 * non-static inner class, so building one in code needs an enclosing OrderSubSuccessEntity.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class OrderSubSuccessEntity extends BaseEntity {

    public OrderSubSuccess data;

    public class OrderSubSuccess {

        public String gsbAmt;//本次能存入的贡献值
        public String successMsg;
        public String nextMsg;//还差多少存满
        public String nonce;

    }

}
