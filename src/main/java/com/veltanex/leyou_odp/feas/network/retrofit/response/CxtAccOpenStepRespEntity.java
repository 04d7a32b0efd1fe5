/*
 * Holds the reply for an account-opening step query: a Serializable DataBean with an int node and
 * a user id string, nested under data.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 *
 * @Description:     // 查询开户状态响应
 */

public class CxtAccOpenStepRespEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * An int, so a response without this key leaves it at 0.
         */
        public int node;
        public String cxtUserId;
    }

}
