/*
 * Holds initial stock summary data under result rather than data: a finance period, month labels,
 * category entries and product rows. Each ProductsBean pairs every quantity with its own title
 * string, such as amountIn with amountInTitle, so a display can show the server-supplied label
 * next to each value.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class OdpStockSummaryInitalDataRespEntity extends BaseEntity{

    public ResultBean result;

    public static class ResultBean {
        public String financePeriod;
        public List<String> months;
        public List<CategoriesBean> categories;
        public List<ProductsBean> products;

        public static class CategoriesBean {
            public String category;
            public String id;
        }

        public static class ProductsBean {

            public String skuId;
            public String name;
            public String picture;
            public String amountTitle;
            public String amount;
            public String amountIn;
            public String amountInTitle;
            public String amountOut;
            public String amountOutTitle;
            public String amountDefaultTitle;
            public String amountDefault;
            /**
             * The free and other quantities follow the same value-and-title pairing as the fields
             * above.
             */
            public String freeAmountIn;
            public String freeAmountInTitle;
            public String freeAmountOut;
            public String freeAmountOutTitle;
            public String otherAmountOut;
            public String otherAmountOutTitle;
        }
    }
}
