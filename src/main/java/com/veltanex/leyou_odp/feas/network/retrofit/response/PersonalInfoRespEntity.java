/*
 * Models the personal-info reply: one data object of profile text fields, plus a multi-boss flag
 * and list read from uppercase JSON keys.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

public class PersonalInfoRespEntity extends BaseEntity {

    public DataBean data;

    public class DataBean {

        public String mobile;
        public String customerId;
        public String address;
        public String linkMan;
        public String birthDate;
        public String sex;
        public String customerName;
        /**
         * SerializedName maps the uppercase keys onto these lowercase fields; the list reuses the
         * element type of the captcha-login reply.
         */
        @SerializedName("MOREBOSS")
        public boolean moreboss;
        @SerializedName("MOREBOSSLIST")
        public List<CaptchaLoginRespEntity.DataBean.MorebosslistBean> morebosslist;

    }
}
