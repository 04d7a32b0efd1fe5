/*
 * Wraps one titled group of cart rows, pairing a title with a list of cart-list entries; the outer
 * class only groups the nested type.
 */
package com.veltanex.leyou_odp.feas.dsd_new.entity;

import java.util.List;

public class NewDsdCartBean {
    public static class CartList {
        public List<DsdCartListRespEntity.DataBean> cartList;
        public String title;
        public CartList(List<DsdCartListRespEntity.DataBean> cartList, String title) {
            this.cartList = cartList;
            this.title = title;
        }
    }
}
