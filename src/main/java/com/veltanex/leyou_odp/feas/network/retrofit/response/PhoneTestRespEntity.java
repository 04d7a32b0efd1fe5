/*
 * Models a phone-check reply: data holds the phone, a nonce, isCola as text and a nested user-info
 * object.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

public class PhoneTestRespEntity extends BaseEntity {

    public DataBean data;

    /**
     * Java serializes the whole object graph, so UserInfoForConfirm must stay Serializable or
     * writing this bean throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        public String phone;
        public String nonce;
        public String isCola;
        public UserInfoForConfirm userInfo;

        //获取二维码确认页面的 用户信息
        public static class UserInfoForConfirm implements Serializable{

            public String address;
            public String storeName;
            public String userNum;
            public String phone;
            public String userName;

        }
    }
}
