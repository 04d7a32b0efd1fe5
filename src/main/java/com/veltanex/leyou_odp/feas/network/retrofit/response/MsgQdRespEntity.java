/*
 * Holds a list of message records, each with a type, a sign state and a deletion flag. Gson maps
 * the JSON key message onto messageX through the annotation, so renaming the field keeps the
 * mapping, but changing the annotation value breaks it.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class MsgQdRespEntity extends BaseEntity{

    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String id;
        public String orderCode;
        public String messageType;//消息类型(00:待签收，01：已退票,02:奖励通知)
        public String isDetails;//是否签收
        public String updateTime;
        /**
         * An int, so a missing key leaves 0, which the rule beside it counts as not deleted.
         */
        public int isDel;//99为删除,其他为未删除
        @SerializedName("message")
        public String messageX;
        public String customerId;
        public String customerNum;
        public String createTime;

    }
}
