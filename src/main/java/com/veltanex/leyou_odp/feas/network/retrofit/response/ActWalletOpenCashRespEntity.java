/*
 * Response describing an opened cash-out account: name, phone, identity number, card number and
 * two user ids, all strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class ActWalletOpenCashRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {

        public String name;
        public String phone;
        public String identityNo;
        public String cardNo;
        public String cxtUserId;
        public String bizUserId;
    }
}
