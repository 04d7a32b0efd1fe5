/*
 * Holds one page of loan records. DataBean carries the paging counters and list, and each ListBean
 * is one record with payee, payer, loan, bill, payment-order and audit fields, all as Strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class LoanListRespEntity extends BaseEntity{

    /**
     * totalPages : 1
     * totalElements : 4
     * page : 0
     * size : 10
     */

    public DataBean data;


    public static class DataBean {
        /**
         * The paging counters are ints and read 0 when unset. The sample above fits a zero-based
         * page index with totalPages = ceil(totalElements / size): ceil(4 / 10) = 1, and page 0 is
         * the first page.
         */
        public int totalPages;
        public int totalElements;
        public int page;
        public int size;
        public List<ListBean> list;

        public static class ListBean {
            /**
             * id : 1308a9fbf06a40518414821b9ce4478b
             * cst3rdErpId : 97
             * loanAccNo : 12
             * powerAccountNum : 9
             * payeeCorpCertNo : 123
             * payeeName : 哈哈
             * payeeBankName : 哈哈在
             * payeeBankAccountName : 哈哈卡
             * payerPhone : 13800000000
             * payerIdNumber : 4324555555
             * payerCorpName : 123
             * payerName : 示例
             * payerCorpCertNo : abc
             * provinceCode : 北京
             * loanLimit : 22
             * loanAmt : 11
             * loanRate : 0.35
             * repaymentDate : 15号
             * repaymentMethod : 等额本息
             * billNo : 9i
             * billAmt : 10
             * billType : 标准
             * billDesc : 手动
             * paymentDate : 2018-09-05
             * repaymentClosingDate : 2018-09-05
             * payorderUrl : asd
             * payorderId : 9ab561256b0c4857801da9f655118db6
             * payorderStatus : 9addd04a8be64921bf45ab349eec89d4
             * payorderStatusDesc : 账户拟制成功
             * payorderCreatedDate : 2018-09-05 15:39:57
             * payorderUpdatedDate : 2018-09-05 15:39:57
             * createTime : 2018-09-28 16:42:33
             * updateTime : 2018-09-28 16:42:31
             * isDel : 0
             */

            public String id;
            public String cst3rdErpId;
            public String loanAccNo;
            public String powerAccountNum;
            public String payeeCorpCertNo;
            public String payeeName;
            public String payeeBankName;
            public String payeeBankAccountName;
            public String payerPhone;
            public String payerIdNumber;
            public String payerCorpName;
            public String payerName;
            public String payerCorpCertNo;
            public String provinceCode;
            public String loanLimit;
            /**
             * loanLimit, loanAmt and loanRate are Strings, so comparing or computing with them
             * needs parsing; the sample rate 0.35 needs a decimal parse, not an integer one.
             */
            public String loanAmt;
            public String loanRate;
            public String repaymentDate;
            public String repaymentMethod;
            public String billNo;
            public String billAmt;
            public String billType;
            public String billDesc;
            /**
             * In the sample, paymentDate and repaymentClosingDate hold only a date, while the
             * payorder and audit timestamps below also carry a time, so they need different parse
             * patterns.
             */
            public String paymentDate;
            public String repaymentClosingDate;
            public String payorderUrl;
            public String payorderId;
            /**
             * payorderStatus and payorderStatusDesc are separate Strings; the display text comes
             * from payorderStatusDesc and is not derived from payorderStatus here.
             */
            public String payorderStatus;
            public String payorderStatusDesc;
            public String payorderCreatedDate;
            public String payorderUpdatedDate;
            public String createTime;
            public String updateTime;
            /**
             * isDel is a String, so flag checks compare text, such as the sample's 0, rather than
             * an int.
             */
            public String isDel;

        }
    }
}
