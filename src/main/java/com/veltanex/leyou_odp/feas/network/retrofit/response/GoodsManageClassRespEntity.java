/*
 * Mirrors the library category tree of DataBean, CategoryListBean and BrandListBean, but every
 * field here is a String and each node also carries storeId, parentId and type. Brands are keyed
 * by brandId rather than id.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class GoodsManageClassRespEntity extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean {

        public String id;
        public String parentId;
        public String type;
        public String goodsCount;
        public String level;
        public String name;
        public String seqNum;
        public String storeId;

        public List<CategoryListBean> categoryList;


        public static class CategoryListBean {

            public String id;
            public String parentId;
            public String type;
            public String goodsCount;
            public String level;
            public String name;
            public String seqNum;
            public String storeId;

            public List<BrandListBean> brandList;


            public static class BrandListBean {
                public String brandId;
                public String brand;
                /**
                 * An unset boolean reads false, so each brand starts unselected.
                 */
                public boolean isSelect;

            }
        }
    }
}
