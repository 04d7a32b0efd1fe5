/*
 * Response for a category tree. Top-level DataBean nodes each hold a list of CategoryListBean
 * children, which in turn hold BrandListBean brands. Both category levels repeat the same id,
 * parent, name, sum, type, level and sequence fields.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 *
 * @Description:     // 商品分类数据响应
 */

public class GoodsCateGoryDataRespEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String storeId;
        public String id;
        public String parentId;
        public String name;
        public String sum;
        public String type;//分类类型  : 0、系统自定义分类  1、accord  2、Nielsen  3、consumer
        public String level;//类目级别： 1、一级  2、二级  3、三级
        /**
         * seqNum is a string, so sorting by it compares text, placing "10" before "9" unless
         * parsed first.
         */
        public String seqNum;//品类序号
        public List<CategoryListBean> categoryList;

        public static class CategoryListBean {
            public String storeId;
            public String id;
            public String parentId;
            public String name;
            public String sum;
            public String type;//分类类型  : 0、系统自定义分类  1、accord  2、Nielsen  3、consumer
            public String level;//类目级别： 1、一级  2、二级  3、三级
            public String seqNum;//品类序号
            /**
             * Brands hang only off the second level; DataBean itself has no brand list.
             */
            public List<BrandListBean> brandList;

            public static class BrandListBean {
                public String brand;
                public String brandId;
            }
        }
    }
}
