/*
 * Cart response whose data splits products into two lists of ProductListEntity.ProductList and
 * adds the minimum delivery amount and a delivery-area flag.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 获取购物车列表数据
 */
public class GetCartListEntity extends BaseEntity {
    public GetCartList data;
    public class GetCartList {
        public List<ProductListEntity.ProductList> colaList;
        public List<ProductListEntity.ProductList> platList;

        public String startDeliveryPrice;     //起送金额
        public String iscontain;                      //是否包含暂定配送区域 0 不包含 1 包含
    }
}
