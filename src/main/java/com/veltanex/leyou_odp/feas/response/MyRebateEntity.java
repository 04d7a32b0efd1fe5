/*
 * Rebate-deduction response nested three levels deep: result holds named MyRebate groups, each
 * group holds RebateListDto products, and each product holds its ProList entries.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * 返利扣减
 */
public class MyRebateEntity extends BaseEntity {

    public List<MyRebate> result;

    public class MyRebate {

        public String name;
        public List<RebateListDto> rebateListDto;
    }

    public class RebateListDto {

        public String brand;
        public String taste;
        public String name;
        public String spec;
        public String picture;
        public String packing;
        public String type;
        public String unit;
        public String id;
        public String saleAmount;

        public List<ProList> proList;   //返利商品集合
    }

    public class ProList {

        public String saleAmount;
        public String total;
        /**
         * A String field named proList, unrelated to the List<ProList> field of the same name in
         * RebateListDto.
         */
        public String proList;
        public String id;
        public String money;
        public String type;
        public String brand;    //返利规则编码
        public String taste;
        public String name;     //商品名
        public String spec;
        public String picture;
        public String packing;
        public String unit;
    }
}
