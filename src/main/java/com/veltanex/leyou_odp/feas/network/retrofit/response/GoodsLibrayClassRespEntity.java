/*
 * Models a three-level category tree: each top-level DataBean holds its CategoryListBean children
 * in categoryList, and each of those holds its BrandListBean entries in brandList. All members are
 * public fields with no logic.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class GoodsLibrayClassRespEntity extends BaseEntity {

    public List<DataBean> data;


    public static class DataBean {

        /**
         * createTime and updateTime are long here, while the counts, ids and flags are Strings, so
         * using goodsCount or level as numbers needs parsing first.
         */
        public long createTime;
        public String goodsCount;
        public String id;
        public String isDel;
        public String level;
        public String name;
        public String seqNum;
        public long updateTime;
        public List<CategoryListBean> categoryList;


        public static class CategoryListBean {

            public String id;
            public long createTime;
            public String goodsCount;
            public String isDel;
            public String level;
            public String name;
            public String seqNum;
            public long updateTime;
            public String parentId;
            public List<BrandListBean> brandList;


            public static class BrandListBean {
                public String id;
                public String brand;
                /**
                 * A boolean that is never set reads false, so every brand starts unselected until
                 * code flips this flag.
                 */
                public boolean isSelect;

            }
        }
    }
}
