/*
 * Sales response grouped by brand; each group's data rows carry product descriptors, sale amount,
 * total price and tally date, all as strings. brand appears both on the group and on each row.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取我的销售信息
 */
public class MySalesEntity  extends BaseEntity{

    public List<MySales> result;

    public class MySales {

        public String brand;
        public List<MySalesData> data;
    }

    public class MySalesData {

        public String totalPrice;
        public String brand;
        public String saleAmount;
        public String taste;
        public String name;
        public String spec;
        public String picture;
        public String packing;
        public String tallyDate;
    }
}
