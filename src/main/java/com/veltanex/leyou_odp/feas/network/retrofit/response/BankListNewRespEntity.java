/*
 * Response listing bank cards. Each entry carries card and bank names, ids, type and node codes,
 * agreement and trace numbers, check states and an isChosen flag.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class BankListNewRespEntity extends BaseEntity {

    public List<DataBean> data;

    /**
     * The only constructor takes the list, so the class has no no-argument constructor. The list
     * is stored as given, not copied.
     */
    public BankListNewRespEntity(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable, so a card entry can be passed on whole.
     */
    public static class DataBean implements Serializable {
        /**
         * id : 11
         * bankName : 中国建设银行
         * bankCardPro : S1
         * tranceNum : 202108061430253438632697
         * unionBankName : 中国建设银行(深圳支行)
         * cardType : G
         * node : Z0001
         * agreementNo : 202108061430253438632697
         * bindCxt : {"T":"2021-08-10 14:42:57","V":"04","S":"1"}
         * cardCheck : {"T":"2021-08-10 14:42:57","V":"04","S":"1"}
         */
        public String id;
        public String cardNo;
        public String bankName;
        public String bankCardPro;
        public String tranceNum;
        public String unionBankName;
        public String bizUserId;
        public String cardType;
        public String node;
        public String agreementNo;
        public String bindCxt;
        public String cardCheck;

        /**
         * Not among the sample keys. It starts false, and setting it on one entry does not clear
         * it on the others, so a single selection must be kept by the caller.
         */
        public boolean isChosen;//是不是被选中
    }
}
