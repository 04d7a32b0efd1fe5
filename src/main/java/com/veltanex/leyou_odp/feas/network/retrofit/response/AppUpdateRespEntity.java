/*
 * Update-check response: data names the newest version and gives its notes, a download url,
 * whether the update is forced and the target system.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/** 应用升级系统更新
 */
public class AppUpdateRespEntity extends BaseEntity {


    /**
     * data : {"id":"1","newVersion":"1.0.1","description":"1.0.1\n冠生化-微信支付\n冠生化-支付宝","url":"http://192.168.0.91:6060/lyodpAdmin/app/LeyouSalesman-Release-1.0.1.apk","isForce":"0","system":"android","createTime":"2021-07-07 15:17:47"}
     */

    public DataBean data;

    /**
     * Not Serializable. newVersion is text, so comparing versions needs splitting into numbers; as
     * plain strings, 1.0.10 sorts before 1.0.9.
     */
    public static class DataBean {
        /**
         * id : 1
         * newVersion : 1.0.1
         * description : 1.0.1
         冠生化-微信支付
         冠生化-支付宝
         * url : http://192.168.0.91:6060/lyodpAdmin/app/LeyouSalesman-Release-1.0.1.apk
         * isForce : 0
         * system : android
         * createTime : 2021-07-07 15:17:47
         */

        public String id;
        public String newVersion;
        public String description;
        public String url;
        /**
         * isForce is a string flag, so check it with string equality.
         */
        public String isForce;
        public String system;
        public String createTime;
    }


}
