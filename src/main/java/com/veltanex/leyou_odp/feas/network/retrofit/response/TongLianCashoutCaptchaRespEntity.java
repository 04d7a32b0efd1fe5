/*
 * Models the reply to a cash-out captcha request: data holds the biz user id, an order number, a
 * pay status code and an optional failure message.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 提现验证码
 */

public class TongLianCashoutCaptchaRespEntity extends BaseEntity {


    /**
     * data : {"bizUserId":"9544106015504","bizOrderNo":"20190906144840992113","payStatus":"REQUEST_SUCESS","payFailMessage":null}
     * state : true
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * bizUserId : 9544106015504
         * bizOrderNo : 20190906144840992113
         * payStatus : REQUEST_SUCESS
         * payFailMessage : null
         */

        public String bizUserId;
        public String bizOrderNo;
        /**
         * The status is text spelled exactly "REQUEST_SUCESS" in the sample and compared as given;
         * payFailMessage is null there.
         */
        public String payStatus;
        public String payFailMessage;
    }
}
