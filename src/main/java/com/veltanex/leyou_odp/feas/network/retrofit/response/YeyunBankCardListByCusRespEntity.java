package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 根据客户id获取业绩云红包银行卡
 *
 */
public class YeyunBankCardListByCusRespEntity extends BaseEntity {

    /**
     * id :
     * bankName : 建设银行
     * bankAccount :
     * chooseDefault : Y
     */

    public List<DataBean> data;

    /**
     * One red-packet bank card of a customer.
     */
    public static class DataBean {
        /**
         * id :
         * bankName : 建设银行
         * bankAccount :
         * chooseDefault : Y
         * customerName : 客户名称
         * idCard : 身份证号
         * cellPhone : 手机号码
         * customerId : 客户id
         */

        public String id;
        public String bankName;
        public String bankAccount;
        /**
         * "Y" marks the default card; any other value, null included, means not default.
         */
        public String chooseDefault;
        public String customerName;
        public String idCard;
        public String cellPhone;
        public String customerId;
    }
}
