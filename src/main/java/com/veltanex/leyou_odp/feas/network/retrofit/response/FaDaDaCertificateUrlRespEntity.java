/*
 * Response carrying a Serializable bean with a transaction number, two URLs, a customer id and a
 * person auth id, all strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class FaDaDaCertificateUrlRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable{
        public String transactionNo;
        public String url;
        public String sourceUrl;
        public String customerId;
        public String fddPersonAuthId;
    }
}
