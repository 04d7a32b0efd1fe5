/*
 * Holds one registration record in result: ids, customer name, protocol, address, contact name and
 * mobile, all as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * description : 第三步
 */
public class RegisterNextEntity extends BaseEntity {
    public RegisterNext result;

    public class RegisterNext {
        public String id;
        public String customerId;
        public String customerName;
        public String protocol;
        public String address;
        public String linkMan;
        public String mobile;
    }
}
