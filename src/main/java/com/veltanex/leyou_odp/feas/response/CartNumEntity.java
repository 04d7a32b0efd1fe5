/*
 * Wraps a single count string under data; it is not parsed here.
 */
package com.veltanex.leyou_odp.feas.response;

public class CartNumEntity extends BaseEntity {

    public CartNum data;

    public class CartNum {
        public String count;
    }
}
