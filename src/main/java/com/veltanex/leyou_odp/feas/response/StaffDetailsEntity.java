/*
 * Holds one staff account's detail in result: ids, customer name, login name, display name, status
 * and loginNum, all as Strings.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * description : 二级账号详情
 */
public class StaffDetailsEntity extends BaseEntity {
    public StaffDetails result;

    public class StaffDetails {
        public String id;
        public String customerName;
        public String loginName;
        public String name;
        public String status;
        public String loginNum;
    }
}
