/*
 * Models the reply after creating a company account: data holds the account record with ids, org
 * codes, bind and delete flags, password-related fields, times, customer name, member type and
 * phone. All of these are text, and the record can be passed as one Serializable object.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class TongLianCompanyAccountCreateRespEntity  extends BaseEntity {

    /**
     * data : {"id":"827","customerId":"10170","factoryCode":"2828","storeId":"582","vkorg":"9502","bizUserId":"9531531474810","isBindPhone":"1","isDel":"0","createTime":"20190729174718","updateTime":"20190729174718","payPassword":"","isSetPwd":null,"bindCreateTime":null,"pwdCreateTime":null,"customerName":"不要删除粉腮","yunstUserId":"9531531474810","memberType":"RETAIL","accountType":null,"phone":"18911111111"}
     * state : true
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * id : 827
         * customerId : 10170
         * factoryCode : 2828
         * storeId : 582
         * vkorg : 9502
         * bizUserId : 9531531474810
         * isBindPhone : 1
         * isDel : 0
         * createTime : 20190729174718
         * updateTime : 20190729174718
         * payPassword :
         * isSetPwd : null
         * bindCreateTime : null
         * pwdCreateTime : null
         * customerName : 不要删除粉腮
         * yunstUserId : 9531531474810
         * memberType : RETAIL
         * accountType : null
         * phone : 18911111111
         */

        public String id;
        public String customerId;
        public String factoryCode;
        public String storeId;
        public String vkorg;
        /**
         * In the sample, bizUserId and yunstUserId carry the same value.
         */
        public String bizUserId;
        public String isBindPhone;
        public String isDel;
        /**
         * Times are fourteen-digit year-to-second text; the other three time fields are null in
         * the sample.
         */
        public String createTime;
        public String updateTime;
        /**
         * Empty in the sample; isSetPwd is a text field that may be null rather than a boolean.
         */
        public String payPassword;
        public String isSetPwd;
        public String bindCreateTime;
        public String pwdCreateTime;
        public String customerName;
        public String yunstUserId;
        public String memberType;
        public String accountType;
        public String phone;
    }
}
