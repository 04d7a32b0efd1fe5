/*
 * Wraps data whose cartList reuses ProductListEntity.ProductList; CartProductList is static and
 * Serializable.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;
import java.util.List;

public class CartProductListEntity extends BaseEntity {

    public CartProductList data;

    public static class CartProductList implements Serializable{

        public List<ProductListEntity.ProductList> cartList;
    }
}
