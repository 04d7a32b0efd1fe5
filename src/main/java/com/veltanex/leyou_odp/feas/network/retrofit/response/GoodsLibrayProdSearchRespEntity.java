/*
 * Carries a product search result as a direct list of ListBean rather than a wrapped page.
 * ListBean has the same fields as the ListBean in GoodsLibrayProdRespEntity but is a separate
 * type, so a change to one is not reflected in the other.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class GoodsLibrayProdSearchRespEntity extends BaseEntity {

    public List<ListBean> data;


    public static class ListBean {
        public String gmId;
        public String brand;
        public String brandId;
        public String unitId;
        public String unitName;
        public String categoryName;
        public String odpPrice;
        public String zcPrice;
        public String spec;
        public String taste;
        public String name;
        public String imgPath;
        public String type;
        public boolean boolSelect;

    }
}
