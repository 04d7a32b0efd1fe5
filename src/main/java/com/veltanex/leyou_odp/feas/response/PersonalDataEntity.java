/*
 * Current-user response: result carries fixed phone, mobile, address, customer id and name, head
 * picture and contact name, all as strings.
 */
package com.veltanex.leyou_odp.feas.response;

/**
 * 获取用户当前信息
 */
public class PersonalDataEntity extends BaseEntity {

    public PersonalData result;


    public class PersonalData {

        public String fixedPhone;
        public String address;
        public String customerId;
        public String customerName;
        public String mobile;
        public String headPic;
        public String linkMan;
    }
}
