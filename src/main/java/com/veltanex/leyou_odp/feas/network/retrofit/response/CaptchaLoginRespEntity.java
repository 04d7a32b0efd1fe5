/*
 * Maps a captcha login reply. Its data carries the current account as a LoginEntity.Login, a flag
 * for further accounts and a list of them, and SerializedName binds each upper-case JSON key to a
 * lower-case field.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.LoginEntity;

import java.io.Serializable;
import java.util.List;

public class CaptchaLoginRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {

        @SerializedName("NOWBOSS")
        public LoginEntity.Login nowboss;
        @SerializedName("MOREBOSS")
        public boolean moreboss;
        @SerializedName("MOREBOSSLIST")
        public List<MorebosslistBean> morebosslist;


        public static class MorebosslistBean implements Serializable{

            public String colaNum;
            public String userId;
            public String name;

            /**
             * Client-side check mark for list rows that stays false until the UI sets it.
             */
            public boolean isCheck=false;
        }
    }
}
