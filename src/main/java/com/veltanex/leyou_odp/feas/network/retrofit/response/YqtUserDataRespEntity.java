/*
 * Wraps the enterprise user's profile in data.yqtUser: company identity and status, loan quota,
 * account amount, bank details for incoming funds, certificate and ID images, and record
 * timestamps. Every field of YqtUserDataBean is a String. Amounts such as accountAmount "9.12" and
 * quotas such as loanQuotas "5" must be parsed, and dates come as "yyyy-MM-dd HH:mm:ss" text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 易企通用户基础信息
 *

 */
public class YqtUserDataRespEntity extends BaseEntity {

    /**
     * data : {"yqtUser":{"lastUpdatedDate":"2018-04-02 10:32:57","loanQuotas":"5","corpId":"1ca7dfa9-c6d1-457c-acb8-97ac82585ed6","corpName":"测试公司2","accountAmount":"9.12","corpStatus":"NORMAL","createTime":"2018-03-29 14:11:26","corpStatusDesc":"正常","corpCertNo":"91110108MA01BJA27R","expiredDate":"2022-05-27 00:00:00","cstBankCode":"4483","cstBankAccount":""}}
     */

    public DataBean data;

    /**
     * Not Serializable itself, unlike the YqtUserDataBean it holds, so pass the inner bean where a
     * Serializable is required.
     */
    public static class DataBean {
        /**
         * yqtUser : {"lastUpdatedDate":"2018-04-02 10:32:57","loanQuotas":"5","corpId":"1ca7dfa9-c6d1-457c-acb8-97ac82585ed6","corpName":"测试公司2","accountAmount":"9.12","corpStatus":"NORMAL","createTime":"2018-03-29 14:11:26","corpStatusDesc":"正常","corpCertNo":"91110108MA01BJA27R","expiredDate":"2022-05-27 00:00:00","cstBankCode":"4483","cstBankAccount":""}
         */

        public YqtUserDataBean yqtUser;

        public static class YqtUserDataBean implements Serializable{
            /**
             * lastUpdatedDate : 2018-04-02 10:32:57
             * loanQuotas : 5
             * corpId : 1ca7dfa9-c6d1-457c-acb8-97ac82585ed6
             * corpName : 测试公司2
             * accountAmount : 9.12
             * corpStatus : NORMAL
             * createTime : 2018-03-29 14:11:26
             * corpStatusDesc : 正常
             * corpCertNo : 91110108MA01BJA27R
             * expiredDate : 2022-05-27 00:00:00
             * cstBankCode : 4483
             * cstBankAccount :
             */

            public String lastUpdatedDate;
            public String loanQuotas;//可贷款额度
            public String corpId;//公司ID
            public String corpName;//公司名称
            public String accountAmount;//账户金额
            /**
             * A code such as "NORMAL" in the sample. corpStatusDesc beside it holds the display
             * text, so compare on this field and show the other.
             */
            public String corpStatus;//客户状态代码
            public String createTime;//创建时间
            public String corpStatusDesc;//客户状态
            public String corpCertNo;//统一社会信用代码
            /**
             * Dates such as "2022-05-27 00:00:00" stay text. Ordering them as strings works only
             * while every value keeps this fixed-width format.
             */
            public String expiredDate;//营业执照到期时间
            public String cstBankCode;//入款银行编码
            public String cstBankAccount;//入款账号

            /**
             * From certImage down, the fields are absent from the sample and stay null when the
             * server omits them.
             */
            public String certImage;
            public String registeredDate;
            public String corpCertDate;
            public String corpCertPicUrl;
            public String regisAddress;
            public String regisAddPostalCode;
            public String appCode;
            public String cstLvl;
            public String cst3rdErpId;
            public String cstIdNumber;
            public String cstIdNumberFacePicUrl;
            public String cstIdNumberNationPicUrl;
            public String id;
            public String cstBankName;
            public String cstName;
            public String cstPhone;

            public String isDel;
            public String updateTime;



        }
    }
}
