package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 获取所有银行名称
 *
 */
public class YeyunBankNameListRespEntity extends BaseEntity {

    /**
     * abbreviation : 1
     * bankName : 中国工商银行
     * bankNo : 102100099996
     * id :
     */

    public List<DataBean> data;

    /**
     * A bank entry; the abbreviation and bankNo keys in the sample have no field here, so they are
     * dropped.
     */
    public static class DataBean {
        /**
         * abbreviation : 1
         * bankName : 中国工商银行
         * bankNo : 102100099996
         * id :
         * bankLiquidationNo : 102100099996
         * createTime : 2018-06-15 11:17:06
         * updateTime : 2018-06-15 11:17:06
         * isDel : false
         * bankCode : ICBC
         * bankAbbrName : ICBC
         * superOnlineBankNo :
         */

        public String bankLiquidationNo;
        public String createTime;
        public String updateTime;
        /**
         * The sample sends false; it is read as the text "false", not as a boolean.
         */
        public String isDel;
        public String bankCode;
        public String bankAbbrName;
        public String superOnlineBankNo;
        public String bankName;
        public String id;
    }
}
