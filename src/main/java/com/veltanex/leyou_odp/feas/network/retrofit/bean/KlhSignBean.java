/*
 * Two-field string record of a status and an agreement URL.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class KlhSignBean {

    public String status;
    public String agreementUrl;

}
