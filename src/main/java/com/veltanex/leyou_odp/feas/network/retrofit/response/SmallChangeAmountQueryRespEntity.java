/*
 * Models a small-change balance reply: data holds the receiving user's ids and names, the total,
 * frozen, in-transit, withdrawable and non-withdrawable amounts as text, and status flags.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class SmallChangeAmountQueryRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{

        public String receiverBizUserId;
        public String allAmount;
        public String freezenAmount;
        public String transitAmount;
        public String withdrawAmount;
        public String memberType;
        public String legalName;
        public String receiverName;
        public String nonWithdrawAmount;
        /**
         * This flag is held as text, like ocrStatus below.
         */
        public String isBindPhone;
        public String companyName;
        public String phone;
        public String questionUrl;
        public String ocrStatus;
    }
}
