/*
 * Response whose payload is one string value in data.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 *
 * @Description:     // 获取单位税号
 */

public class DutyParagraphEntity extends BaseEntity {


    public String data;
}
