/*
 * data holds one String, isConfig, so callers compare text rather than a number.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class IsPwdOkRespEntity extends BaseEntity{
    /**
     * isConfig : 0
     *
     */

    public DataBean data;

    public static class DataBean {
        public String isConfig;
    }
}
