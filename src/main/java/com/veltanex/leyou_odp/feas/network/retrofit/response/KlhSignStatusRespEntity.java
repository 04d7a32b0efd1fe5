package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 签署三方协议的 Entity
 */

public class KlhSignStatusRespEntity extends BaseEntity{

    /**
     * status : N
     * H5url : http://odp.example/agreement.html
     */

    public DataBean data;

    /**
     * Agreement status plus the page address shown for signing.
     */
    public static class DataBean {
        public String status;//Y to N
        public String agreementUrl;
        public String H5url;
    }


}
