/*
 * Returns a list of AllProduct groups, each with a packing and spec plus the ProductData items
 * under it; each item repeats its own packing and spec.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class AllProductEntity extends BaseEntity {

    public List<AllProduct> result;

    public class AllProduct {
        public String packing;
        public String spec;
        public List<ProductData> data;
    }

    public class ProductData {
        public String brand;
        public String name;
        public String status;
        public String picture;
        public String taste;
        public String productId;
        public String odpProId;
        public String packing;
        public String spec;
    }
}
