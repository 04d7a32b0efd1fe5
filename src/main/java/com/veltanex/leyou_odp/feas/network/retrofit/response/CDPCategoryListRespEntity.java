/*
 * Category tree response. Each DataBean has name, id, type and sort strings, subcategories in
 * categoryList and brands in brandDtoList. Each subcategory carries its own brand list.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CDPCategoryListRespEntity extends BaseEntity {

    /**
     * data : [{"categoryName":"饮料","id":"110011","type":"2","sortno":0,"typeSortno":0,"categoryList":[{"name":"碳酸饮料","id":"110012"}],"brandDtoList":[]}]
     */

    public List<DataBean> data;

    /**
     * The sample shows a category with subcategories and an empty brand list, so null and empty
     * checks apply to both lists.
     */
    public static class DataBean {
        /**
         * categoryName : 饮料
         * id : 110011
         * type : 2
         * sortno : 0
         * typeSortno : 0
         * categoryList : [{"name":"碳酸饮料","id":"110012"}]
         * brandDtoList : []
         */

        public String categoryName;
        public String id;
        public String type;
        public String sortno;
        public String typeSortno;
        public List<CategoryListBean> categoryList;
        /**
         * Top-level brands reuse CategoryListBean.BrandDtoListBean, so brands at both levels share
         * one type and can go through the same code.
         */
        public List<CategoryListBean.BrandDtoListBean> brandDtoList;

        public static class CategoryListBean {
            /**
             * name : 碳酸饮料
             * id : 110012
             */

            public String name;
            public String id;

            public List<BrandDtoListBean> brandDtoList;

            /**
             * isSelect is a boolean defaulting to false. spec and taste are not among the sample
             * keys and may be null.
             */
            public static class BrandDtoListBean {
                /**
                 * name : 农夫山泉
                 * isSelect : false
                 * id : 1
                 * packing : 1
                 */

                public String name;
                public boolean isSelect;
                public String id;
                public String packing;
                public String spec;
                public String taste;
            }
        }
    }
}
