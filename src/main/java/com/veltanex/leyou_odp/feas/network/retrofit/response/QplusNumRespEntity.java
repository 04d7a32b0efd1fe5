/*
 * Models a reply whose data is a single count sent as text, e.g. "1".
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class QplusNumRespEntity extends BaseEntity {

    /**
     * data : 1
     * state : true
     */

    public String data;

}
