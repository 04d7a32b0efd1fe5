/*
 * Wraps a product list response whose result is a list of flat Product rows, each holding only
 * String fields.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 产品列表
 */
public class ProductEntity extends BaseEntity {
    public List<Product> result;

    public class Product {
        public String id;
        public String spec;
        public String num;
        public String name;
        public String price;
        public String content;
        public String title;
        public String picture;
    }
}
