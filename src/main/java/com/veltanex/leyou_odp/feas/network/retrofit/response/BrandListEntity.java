/*
 * Brand list response grouped by category. Each top-level entry has a name, id, type and sort
 * values. It holds brands either directly in brandDtoList or one level down under categoryList,
 * where each subcategory has its own brandDtoList. In the sample a category uses one or the other,
 * so code walking the tree should check both lists for null or empty.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class BrandListEntity extends BaseEntity {

    /**
     * data : [{"categoryName":"特色产品","id":"9e6963bd99c147408c3deaaf642a808f","type":"1","sortno":0,"isSort":"1","brandDtoList":[]},{"categoryName":"啤酒白酒","id":"c4dbf68d09eb4283b62e4110c717f9bb","type":"1","sortno":1,"isSort":"1","brandDtoList":[{"name":"#品牌2庭v","isSelect":true,"id":"1646783975731308546","type":2}]},{"categoryName":"饮料","id":"cb4d1a16c43e49f4973f3e5336e9feda","type":"1","sortno":2,"isSort":"1","categoryList":[{"id":"1646027412561920006","name":"功能饮料","brandDtoList":[{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2}]},{"id":"1646027412561920005","name":"碳酸饮料","brandDtoList":[{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2},{"name":"#品牌2庭v","isSelect":true,"id":"1735691972360564738","type":2}]},{"id":"1646027412474048514","name":"常温饮料","brandDtoList":[{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2},{"name":"#品牌2庭v","isSelect":true,"id":"1735691972360564738","type":2}]}]},{"categoryName":"服化","id":"8e042e666b1b43868f5966f2880a3191","type":"1","sortno":4,"isSort":"1","brandDtoList":[{"name":"#品牌2庭v","isSelect":true,"id":"1735691972360564738","type":2},{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2}]}]
     */

    public List<BrandList> data;

    /**
     * sortno is a string, so ordering entries needs parsing; compared as text, "10" sorts before
     * "4".
     */
    public static class BrandList {
        /**
         * categoryName : 特色产品
         * id : 9e6963bd99c147408c3deaaf642a808f
         * type : 1
         * sortno : 0
         * isSort : 1
         * brandDtoList : []
         * categoryList : [{"id":"1646027412561920006","name":"功能饮料","brandDtoList":[{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2}]},{"id":"1646027412561920005","name":"碳酸饮料","brandDtoList":[{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2},{"name":"#品牌2庭v","isSelect":true,"id":"1735691972360564738","type":2}]},{"id":"1646027412474048514","name":"常温饮料","brandDtoList":[{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2},{"name":"#品牌2庭v","isSelect":true,"id":"1735691972360564738","type":2}]}]
         */

        public String categoryName;
        public String id;
        public String type;
        public String sortno;
        public String isSort;
        /**
         * Either list may be null or empty for a given category, as the sample's empty
         * brandDtoList shows.
         */
        public List<BrandListProductName> brandDtoList;
        public List<CategoryList> categoryList;
    }

    /**
     * Brand entry used at both levels. isSelect defaults to false, and the sample's type value has
     * no field here.
     */
    public static class BrandListProductName {
        public String name;
        public boolean isSelect;
        public String id;
    }

    /**
     * A non-static inner class, unlike the other two nested types, so each CategoryList keeps a
     * link to an enclosing BrandListEntity.
     */
    public class CategoryList {
        /**
         * id : 1646027412561920006
         * name : 功能饮料
         * brandDtoList : [{"name":"#品牌1庭v","isSelect":true,"id":"1646783975731308546","type":2}]
         */

        public String id;
        public String name;

        public List<BrandListProductName> brandDtoList;
    }
}
