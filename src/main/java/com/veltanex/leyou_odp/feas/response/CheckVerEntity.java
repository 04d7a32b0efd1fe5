/*
 * Carries a result holding one url string.
 */
package com.veltanex.leyou_odp.feas.response;

public class CheckVerEntity extends BaseEntity {

    public CheckVer result;

    public class CheckVer {
        public String url;
    }
}
