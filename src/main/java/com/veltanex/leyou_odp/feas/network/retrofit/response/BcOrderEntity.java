package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * Replacement order list; submitStatus is one of unsubmit, submit, pass or fail.
 */
public class BcOrderEntity extends BaseEntity {

    /**
     {
     "data": [
     {
     "customerId": "00104",
     "customerName": "蓝帽子1导购",
     "id": "dce15e967f2342ee90932a79c83f86ed",
     "submitStatus": "unsubmit",  //submit(已申请)  pass(已同意)  fail(已拒绝)
     "ydCode": "kangfu",
     "ydName": "康富元旦PM"
     },
     {
     "customerId": "yubao",
     "customerName": "蓝帽子0导购",
     "id": "db0091c8670c4cfc87593f6b96ba70cc",
     "submitStatus": "submit",
     "ydCode": "yubao",
     "ydName": "玉宝PM"
     }
     ],
     "message": "successful"
     }
     */

    public List<BcOrderData> data;

    public static class BcOrderData {
        /**
          "customerId": "00106",
         "customerName": "蓝帽子0导购",
         "id": "b2173d90653c487d81d0ef0bd11b9583",
         "submitStatus": "unsubmit",  //submit(已申请)  pass(已同意)  fail(已拒绝)
         "ydCode": "kangfu",
         "ydName": "康富元旦PM"
         */

        public String customerId;
        public String customerName;
        public String id;
        public String submitStatus;
        public String ydCode;
        public String ydName;
    }

}
