/*
 * Maps a customer list reply whose rows hold contact, street and partner fields, plus a cartCount
 * kept as a string.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class CustomerPlaceOrderEntity extends BaseEntity {

    public List<CustomerPlaceOrder> data;

    public class CustomerPlaceOrder {

       public  String streetCk;
        public String cartCount;
        public String partner;
        public String street;
        public String busort1;
        public String telnumbermb;

    }
}
