/*
 * Models brand entries, each with packing, groupCount, a selection flag and a nested data list of
 * CategoryListBean. CategoryListBean declares no fields, so those elements hold no values.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * @description: 组合商品管理之获取分类、品牌数据
 */
public class GroupGoodsManageClassRespEntity extends BaseEntity {

    public List<BrandBean> data;

    public static class CategoryListBean {
    }

    public static class BrandBean {
        public String brandId;
        public String packing;//是否需要长期冷藏
        public String groupCount;//分组数量
        public boolean isSelect;
        public List<CategoryListBean> data;
    }
}
