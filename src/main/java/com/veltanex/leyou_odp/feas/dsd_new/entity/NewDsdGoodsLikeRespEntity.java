/*
 * Response whose data reuses the goods list entity's per-SKU rows.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class NewDsdGoodsLikeRespEntity extends BaseEntity {
    public List<NewDsdGoodsListRespEntity.DataBean> data;
}
