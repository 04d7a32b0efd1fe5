/*
 * Personal response: data is one Person holding SKU, coupon, activity, barcode and user fields,
 * all as strings. Person implements Serializable, while the outer entity declares no such
 * interface itself.
 */
package com.veltanex.leyou_odp.feas.response;

import java.io.Serializable;

/**
 * 个人实体
 */
public class PersonEntity extends BaseEntity {

    public Person data;

    public class Person implements Serializable {
        public String skuId;
        public String couponsType;
        public String skuName;
        public String turnToPage;
        public String skuPicture;
        public String prompt;
        public String couponsNum;
        public String isNeedBarCode;
        public String barCode;
        public String activityName;
        public String timestamp;
        public String userName;

        public String couponsBatchNum;
        public String count;
        public String serverCode;
        public String cusRemainingAwards;
        public String city;
    }

}
