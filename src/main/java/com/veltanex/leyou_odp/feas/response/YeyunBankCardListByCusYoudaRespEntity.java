/*
 * Response listing a customer's bank cards: each DataBean holds card, holder, contact and status
 * fields, including the binding and default-choice flags, all as strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

public class YeyunBankCardListByCusYoudaRespEntity extends BaseEntity {

    public List<DataBean> data;

    /**
     * Implementing Serializable lets a single card entry be stored in a Bundle or Intent extra
     * through putSerializable or putExtra.
     */
    public static class DataBean implements Serializable {

        public String id;
        public String factoryCode;
        public String customerId;
        public String bankName;
        public String bankAccount;
        public String idCard;
        public String chooseDefault;
        public String cellPhone;
        public String binded;
        public String isSignCard;
        public String unbindTime;
        public String customerColalinkman;
        public String customerColaname;
        public String customerColamobile;
        public String customerName;
        public String reserved1;
        public String reserved2;
        public String reserved3;
        public String remark;
        public String customerColanum;
        public String createTime;
        public String updateTime;
    }
}
