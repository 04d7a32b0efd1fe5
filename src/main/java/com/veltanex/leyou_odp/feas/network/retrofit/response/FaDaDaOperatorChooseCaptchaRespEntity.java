/*
 * Response returning a customer id and a person auth id as strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class FaDaDaOperatorChooseCaptchaRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String customerId;
        public String fddPersonAuthId;
    }
}
