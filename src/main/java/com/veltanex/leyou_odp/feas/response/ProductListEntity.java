/*
 * Carries a list of goods as parsed from a response, with every value kept as text. ProductList is
 * Serializable, so a single good can be handed on as a whole object. The caller must turn the
 * price and amount strings into numbers itself and handle nulls and empty strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

/**
 * A list of goods; prices and amounts arrive as strings.
 */
public class ProductListEntity extends BaseEntity {

    /**
     * May be null when the response holds no list.
     */
    public List<ProductList> data;

    /** one good: num is the amount in the cart (amt when num is empty), minNum the least order amount. */
    public static class ProductList implements Serializable {
        public String id;
        public String proId;
        public String name;
        public String goodsName;
        public String title;
        public String picture;
        public String price;
        public String num;
        public String amt;
        public String minNum;
        public String spec;
        public String taste;
        public String unit;
        public String remark;
        public String dsdStock;
        /** "1" a cola good, "0" another. */
        public String isCola;
        /**
         * No size or content rule is enforced here; it is filled from the response as it arrives.
         */
        public List<String> idList;
    }
}
