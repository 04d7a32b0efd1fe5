/*
 * Lists product groups. GoodsManageGroupList implements Serializable, so an entry can go through
 * Java serialization, and its counts are Strings that need parsing before any arithmetic.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 商品组管理之组合列表
 */
public class GoodsManageGroupListEntity extends BaseEntity {
    public List<GoodsManageGroupList> data;

    public static class GoodsManageGroupList implements Serializable {
        public String productGroupId;
        public String name;
        public String picture;
        public String detailCount;
        public String upCount;
    }
}
