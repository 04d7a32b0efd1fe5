/*
 * Wallet balance response: data holds several amount strings and a questionUrl string. Java leaves
 * any field the response does not set as null.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class ActWalletAmountRespEntity extends BaseEntity {


    /**
     * data : {"allAmount":"0.00","transitAmount":"0.00","nonWithdrawAmount":"0.00","withdrawAmount":"0.00","freezenAmount":"0.00","questionUrl":""}
     */

    public DataBean data;

    /**
     * The amounts are decimal strings, so summing or comparing them needs parsing first.
     * questionUrl may be empty, as in the sample, so check it before loading it.
     */
    public static class DataBean implements Serializable {
        /**
         * allAmount : 0.00
         * transitAmount : 0.00
         * nonWithdrawAmount : 0.00
         * withdrawAmount : 0.00
         * freezenAmount : 0.00
         * questionUrl :
         */

        public String allAmount;
        public String transitAmount;
        public String nonWithdrawAmount;
        public String withdrawAmount;
        public String freezenAmount;
        public String questionUrl;
    }
}
