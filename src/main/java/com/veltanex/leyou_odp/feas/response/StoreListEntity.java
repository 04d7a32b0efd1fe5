/*
 * Wraps a store list in result. Each StoreList row holds store and customer ids and names,
 * odpName, address, registration flag, contact, ydMobile and leader mobiles, customer type and its
 * name, a parent customer id and appRole, all as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

import java.util.List;

/**
 * description : 门店列表
 */
public class StoreListEntity extends BaseEntity {
    public List<StoreList> result;

    public class StoreList {
        public String id;
        public String customerId;
        public String customerName;
        public String odpName;
        public String address;
        public String isReg;
        public String linkMan;
        public String mobile;
        public String ydMobile;
        public String customerTypeName;
        public String leaderMobile;
        /**
         * Links a store row to another customer's id; it may be null or empty for a top-level row.
         */
        public String parentCustomerId;
        public String customerType;
        public String appRole;
    }
}
