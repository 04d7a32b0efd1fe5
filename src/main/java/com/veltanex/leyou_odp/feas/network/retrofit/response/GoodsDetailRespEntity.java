/*
 * Response with one product's details: a DataBean of string fields for category, name, barcode,
 * spec, price, stock and image path, plus a list of RecEntity recommendation entries.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 *
 * @Description:     // 商品详情响应实体
 */

public class GoodsDetailRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {
        public String id;
        public String categoryId;
        public String categoryName;
        public String subCategoryId;
        public String subCategoryName;
        public String name;
        public String barcode;
        public String spec;
        public String taste;
        /**
         * price, minNum and inventory are strings, so comparing them numerically needs parsing; as
         * text, "10" sorts before "9".
         */
        public String price;
        public String minNum;
        public String status;
        public String inventory;
        public String type;
        public String unitName;
        public String brand;
        public String imgPath;

        public List<GoodsDetailRespEntity.DataBean.RecEntity> recom;

        public static class RecEntity {
            public String recomId;
            public String recomName;
            /**
             * A string flag, so compare it as text rather than as a boolean.
             */
            public String isRecom;
        }
    }

}
