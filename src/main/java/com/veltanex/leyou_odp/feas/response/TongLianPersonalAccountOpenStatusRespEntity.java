/*
 * Carries the personal account opening status in data: bizUserId and node, a progress code that
 * the field comment lists, where 0 means no account has been opened.
 */
package com.veltanex.leyou_odp.feas.response;

public class TongLianPersonalAccountOpenStatusRespEntity extends BaseEntity {

    /**
     * data : {"bizUserId":"0000000000000000000000000000000000000000","node":"2"}
     */

    public DataBean data;

    public static class DataBean {
        /**
         * bizUserId : 0000000000000000000000000000000000000000
         * node : 2 进度 1-创建用户预注册成功，短信验证成功 2-用户注册成功 3-绑卡中 0-未开户
         */

        public String bizUserId;
        /**
         * Held as text, so compare with "2".equals(node) rather than as an int, and expect "0"
         * before an account is opened.
         */
        public String node;
    }
}
