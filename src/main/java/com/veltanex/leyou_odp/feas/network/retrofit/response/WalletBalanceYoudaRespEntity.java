package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 获取易单达用户钱包余额
 *
 */
public class WalletBalanceYoudaRespEntity extends BaseEntity {

    /**
     * data : {"errorMsg":"","status":"0000","platformType":"1","accountBalance":"0.0大","loseBalance":"0.0小","expireBalance":"0.0:47.14"}
     */

    public DataBean data;

    /**
     * Youda balance; the balance fields carry extra text after the number, so they do not parse as
     * plain decimals.
     */
    public static class DataBean {
        /**
         * errorMsg :
         * status : 0000
         * platformType : 1
         * accountBalance : 0.0大
         * loseBalance : 0.0小
         * expireBalance : 0.0:47.14 //易单达 总金额：47.14
         */
        public String status;
        public String platformType;
        public String accountBalance; //大
        public String loseBalance; //冻结 小 TODO 是冻结
        /**
         * The sample "0.0:47.14" holds two values split by a colon; the total is the part after
         * it, 47.14.
         */
        public String expireBalance; //过期：14
        public String errorMsg;
        /**
         * Not in the sample; may be null.
         */
        public String signed;//是否签署合同
    }
}
