/*
 * Models a wallet-info reply: data holds an amount as decimal text and a display message, and can
 * be passed as one Serializable object.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class RechargeActWalletInfoRespEntity extends BaseEntity {

    /**
     * data : {"amount":"0.00","openCxt":"可使用子渠道进货"}
     * state : true
     */

    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * amount : 0.00
         * openCxt : 可使用子渠道进货
         */

        public String amount;
        public String openCxt;

    }
}
