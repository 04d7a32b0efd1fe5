/*
 * Response with one price record: id, amount, amount type, customer id and excludeCola, all
 * strings.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class GetOrderPriceInfoEntity extends BaseEntity {
     public OrderPriceInfo data;

     /**
      * Inner rather than static, so constructing one in code needs an enclosing
      * GetOrderPriceInfoEntity instance.
      */
     public class OrderPriceInfo{
          public String id;
          public String amount;
          public String amountType;
          public String odpCustomerId;
          public String excludeCola;
     }
}
