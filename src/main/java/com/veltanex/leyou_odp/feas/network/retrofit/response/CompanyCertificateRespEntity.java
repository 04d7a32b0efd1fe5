package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * Certificate result holding the transaction number and the links returned for it.
 */
public class CompanyCertificateRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public String customerId;
        public String sourceUrl;
        public String transactionNo;
        public String url;
    }
}
