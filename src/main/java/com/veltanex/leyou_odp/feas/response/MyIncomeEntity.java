/*
 * Income response: result wraps a list of Data rows, each holding a sale date with total price and
 * order, customer and sale amounts as strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 我的收入
 */
public class MyIncomeEntity extends BaseEntity{

    public MyIncome result;

    public class MyIncome {

        public List<Data> data;
    }


    public class Data{
        public String saleDate;
        public String totalPrice;
        public String orderAmount;
        public String custAmount;
        public String saleAmount;
    }
}
