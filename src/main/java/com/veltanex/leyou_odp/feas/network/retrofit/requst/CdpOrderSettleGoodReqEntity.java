/*
 * Request entry pairing a settled goods id with its amount, both held as text.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.requst;

public class CdpOrderSettleGoodReqEntity {
    /**
     * id : 332db8fc60ff45f68413d945890dc794
     * amt : 12.45
     */

    public String id;
    public String amt;
}
