/*
 * Holds groups of goods rows, each tagged by a groupType string, reusing the goods list entity's
 * per-SKU row type.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class NewDsdOrderMergeGoodsListRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean implements Serializable{
        public String groupType;
        public List<NewDsdGoodsListRespEntity.DataBean> skuList;
    }
}
