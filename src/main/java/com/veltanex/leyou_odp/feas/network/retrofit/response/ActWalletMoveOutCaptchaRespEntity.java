/*
 * Response of a move-out verification step: data gives a bizUserId, two order numbers and a
 * confirmUrl string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class ActWalletMoveOutCaptchaRespEntity extends BaseEntity {


    /**
     * data : {"orderNo":"WDL16875922277","bizOrderNo":"201911190233020891924056","confirmUrl":"https://api.reapal.com/repealpaysdk/order/1d59612d0695fad5af22ce880c897b82853c2568.html"}
     */

    public DataBean data;

    /**
     * Unlike the other Act* DataBean classes in this package, this one does not implement
     * Serializable, so it cannot be passed where a Serializable is required.
     */
    public static class DataBean {
        /**
         * orderNo : WDL16875922277
         * bizOrderNo : 201911190233020891924056
         * confirmUrl : https://api.reapal.com/repealpaysdk/order/1d59612d0695fad5af22ce880c897b82853c2568.html
         */

        public String bizUserId;
        public String orderNo;
        public String bizOrderNo;
        public String confirmUrl;
    }

}
