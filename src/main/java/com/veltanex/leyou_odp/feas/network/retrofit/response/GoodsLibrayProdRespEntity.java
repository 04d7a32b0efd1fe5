/*
 * Holds one product page: data wraps the int field co and list, whose ListBean entries each
 * describe one product. Price, spec, brand and image values are all kept as Strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class GoodsLibrayProdRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public int co;
        public List<ListBean> list;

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
            /**
             * boolSelect defaults to false, so each product starts unselected.
             */
            public boolean boolSelect;

        }
    }
}
