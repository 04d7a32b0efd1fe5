/*
 * String-only record of amt, correlationId, id, mainInfoInd and price.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.bean;

public class LiveOrderSubBean {


    public String amt;
    public String correlationId;
    public String id;
    public String mainInfoInd;
    public String price;


}
