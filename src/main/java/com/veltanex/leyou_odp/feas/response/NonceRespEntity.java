/*
 * Response whose data carries a single nonce string.
 */
package com.veltanex.leyou_odp.feas.response;

public class NonceRespEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public String nonce;  //生成li临时密钥
    }
}
