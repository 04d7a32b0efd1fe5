/*
 * Response whose data is a plain list of strings, with no nested bean.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class NewDsdOrderMergeLevelListRespEntity extends BaseEntity {
    public List<String> data;
}
