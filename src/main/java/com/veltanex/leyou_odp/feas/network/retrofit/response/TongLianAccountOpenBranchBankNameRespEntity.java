/*
 * Models a branch-bank list reply: each ListBean holds an id, payNo, bankCode, areaCode and the
 * branch bank's name.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 开户银行支行名称列表信息
 */

public class TongLianAccountOpenBranchBankNameRespEntity extends BaseEntity {

    /**
     * data : [{"id":"104362208520","payNo":"104362208520","bankCode":"103","areaCode":"110","bankName":"中国农业银行"}]
     * state : true
     */

    public List<ListBean> data;

    /**
     * In the samples, bankCode "103" equals the code in the bank-name list, and id equals payNo.
     */
    public static class ListBean implements Serializable{
        /**
         * id : 104362208520
         * payNo : 104362208520
         * bankCode : 103
         * areaCode : 110
         * bankName : 中国农业银行
         */

        public String id;
        public String payNo;
        public String bankCode;
        public String areaCode;
        public String bankName;

    }
}
