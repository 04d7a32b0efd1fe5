/*
 * Models the final account-open reply, whose data is a single message string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class TongLianAccountOpenFinalResultRespEntity extends BaseEntity {



    /**
     * data : 数据提交成功，现在已经着力审核您的账号中……
     * state : true
     */

    public String data;
}
