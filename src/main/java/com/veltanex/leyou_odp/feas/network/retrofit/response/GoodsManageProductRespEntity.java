/*
 * Wraps goodsList, a list of GoodsListBean product records. GoodsManageSearchRespEntity reuses
 * GoodsListBean for its data list, so changing a field here changes both responses.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsManageProductRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public List<GoodsListBean> goodsList;

        /**
         * Implements Serializable, so every field type added here must also be serializable, or
         * Java serialization of an entry fails.
         */
        public static class GoodsListBean implements Serializable {
            /**
             * Starts false for every instance, and nothing in this class sets it.
             */
            public boolean isEdited = false;
            public String odpProId;//门店产品id
            public String productId;//商品id
            public String id;

            public String goodsType;//商品类型
            public String categoryId;//一级分类id
            public String categoryName;//一级分类名字
            public String subCategoryId;//二级分类id
            public String subCategoryName;//二级分类名字
            public String unitName;//单位名
            public String onlyCoding;//易碎易变质
            public String brand;//品牌名
            public String spec;//规格
            public String price;//单价
            public String taste;//口味
            public String inventory;//库存
            public String name;//名字
            public String picture;//图片地址
            public String imgPath;
            public String status;//商品状态

            /**
             * maxPrice, minPrice and minNum are Strings, so comparisons need parsing; num below is
             * the one int field and reads 0 when unset.
             */
            public String maxPrice;
            public String minPrice;
            public String minNum;
            public String detailCount;
            public String upCount;
            public String barcode;
            public String packing;
            public String productGroupId;
            //组合数量
            public int num;
            //组合类型
            public String type;

        }
    }
}
