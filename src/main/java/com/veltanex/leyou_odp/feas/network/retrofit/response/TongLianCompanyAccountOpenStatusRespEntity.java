package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class TongLianCompanyAccountOpenStatusRespEntity extends BaseEntity {

    /**
     * data : {"bizUserId":"9541567145253","status":"AUDIT_REJECT","node":"AUDITED_CORPORATE","authType":"01","ocrRegnumComparisonResult":"0","ocrIdcardComparisonResult":"0","isPrivate":"true"}
     * state : true
     */

    public DataBean data;

    /**
     * Account opening status. The documented codes above apply to status, node, authType and the
     * two OCR results.
     */
    public static class DataBean implements Serializable {
        /**
         * bizUserId : 9541567145253
         * status : AUDIT_REJECT

         *
         AUDIT_IN：审核中

         AUDIT_FAIL：审核失败

         AUDIT_REJECT：审核拒绝

         AUDIT_SUCCESS：审核成功

         AUDIT_FROZEN：冻结

         AUDIT_CLOSED：注销

         AUDIT_PAYMENT_ PASSWORD：未设置支付密码

         * node : AUDITED_CORPORATE

         AUDITED_CORPORATE   （法人实名）

         AUDITED_SELLER          (小BD开通)

         AUDITED_MANAGER     (经理开通)

         AUDITED_OCR                 (开通钱包)

         * authType : 01

         01：对公认证，复核文件信息

         02：对私认证，经办人申请主体开通

         03：对私认证，法人申请主体开通

         * ocrRegnumComparisonResult : 0

         -1：结果有争议

         0：与已上传数据一致

         1：与已上传数据不一致

         * ocrIdcardComparisonResult : 0

         -1：结果有争议

         0：与已上传数据一致

         1：与已上传数据不一致

         * isPrivate : true
         */

        public String bizUserId;
        public String status;
        public String node;
        public String authType;
        /**
         * -1 means disputed, 0 means consistent with the uploaded data, and 1 means inconsistent.
         * This is a string, so compare it as "-1", "0" or "1".
         */
        public String ocrRegnumComparisonResult;
        public String ocrIdcardComparisonResult;
        /**
         * A boolean sent as the string "true", so compare it as text.
         */
        public String isPrivate;

    }
}
