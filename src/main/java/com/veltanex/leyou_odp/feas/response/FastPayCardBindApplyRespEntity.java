/*
 * Carries a static, Serializable data bean with cardType, transDate, bizUserId, bankCode, bankName
 * and tranceNum strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;

public class FastPayCardBindApplyRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * bizUserId : 会员号
         */

        public String cardType;
        public String transDate;
        public String bizUserId;
        public String bankCode;
        public String bankName;
        public String tranceNum;
    }
}
