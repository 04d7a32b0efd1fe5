package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * Verification status for payment setup.
 */
public class PaymentSetInfoRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String ocrStatus;
        public String name;//实名认证
        public String idCard;//实名认证
        /**
         * 0 is the default, meaning no change. 1 is success, 2 is in progress and 3 is failure.
         * phoneStatus and cardStatus use the same codes.
         */
        public String realStatus;//3.验证失败 2.验证中 1.验证成功 0.无变动-默认
        public String realMsg;//实名认证备注
        public String phone;//手机认证
        public String phoneMsg;//手机认证备注
        public String cardMsg;//银行卡认证备注
        public String phoneStatus;//手机认证状态 3.验证失败 2.验证中 1.验证成功 0.无变动-默认
        public String cardStatus;//银行卡认证状态 3.验证失败 2.验证中 1.验证成功 0.无变动-默认
    }



}
