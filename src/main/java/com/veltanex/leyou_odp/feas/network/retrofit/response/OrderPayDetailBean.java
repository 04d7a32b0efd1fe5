/*
 * Holds one pay group: type_name is its label and items are the goods listed under it, using
 * ProductListEntity.ProductList as the element type. The getter and setter hand the list through
 * as given, so callers share the same list instance.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.ProductListEntity;

import java.util.List;

/**
 * One pay group of an order's payment detail: its label (pay way and amount) and the goods paid that way.
 */
public class OrderPayDetailBean {

    private String type_name;
    private List<ProductListEntity.ProductList> items;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<ProductListEntity.ProductList> getItems() {
        return items;
    }

    public void setItems(List<ProductListEntity.ProductList> items) {
        this.items = items;
    }
}
