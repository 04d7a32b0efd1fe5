/*
 * Other-sales response grouped by name; each group lists product rows that carry descriptive
 * fields and an otherAmount.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取其他销售信息
 */
public class MyOtherSalesEntity extends BaseEntity {

    public List<MyOtherSales> result;

    public class MyOtherSales {
        public String name;
        public List<OtherSalesData> tallyProductListDto;
    }

    public class OtherSalesData {

        public String brand;
        public String taste;
        public String name;
        public String spec;
        public String picture;
        public String packing;
        public String id;
        public String otherAmount;

        /**
         * The only non-String field in the row; it is false in every newly created instance.
         */
        public boolean isEdit = false;
    }
}
