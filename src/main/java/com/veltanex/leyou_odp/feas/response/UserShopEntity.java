/*
 * Response that keeps its payload in result, not data: four summary strings (one, two, all, vip)
 * and a list of shop rows, each with a boolean select flag.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

public class UserShopEntity extends BaseEntity {

    public UserShop result;

    public class UserShop {

        public String one;
        public String two;
        public String all; //全部
        public String vip; //vip

        public List<ShopDataList> dataList;


    }

    public class ShopDataList {

        public String id;
        public String customerName;
        public String grade;
        public String mobile;
        public String address;
        public String linkMan;
        public boolean select;
    }
}
