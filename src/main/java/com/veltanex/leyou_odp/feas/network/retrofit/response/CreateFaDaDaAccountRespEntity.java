/*
 * Account creation reply whose string data holds a server message on success.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class CreateFaDaDaAccountRespEntity extends BaseEntity {

    /**
     * data : 调用成功
     * success : true
     */
    public String data;
}
