/*
 * Response entity whose payload is a single string in data, alongside BaseEntity's fields.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class TongLianForGroundCapcthaRespEntity extends BaseEntity {


    public String data;


}
