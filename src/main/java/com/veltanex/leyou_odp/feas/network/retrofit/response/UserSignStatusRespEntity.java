/*
 * Reports a user's real-name approval and contract-signing state, with the signing flow id and a
 * list of associated users. Its UserBean type is also reused by the face-recognition response.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class UserSignStatusRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean implements Serializable{
        /**
         * apprStatus : DOING
         * idCard :
         * name :
         * signed : No
         * apprRemark : 详情如下链接
         * flowId : 321
         */

        public String apprStatus;//实名认证审批状态 "WAIT":等待处理、"UNAPPROVE": 不通过,"APPROVED": 通过
        public String idCard;
        public String name;
        /**
         * The sample shows "No" here, a word rather than a numeric code.
         */
        public String signed;//合同签署状态
        public String apprRemark;
        public String flowId;
        public String signedOther;//对方合同签署状态
        public String aliasId;
        public List<UserBean> signedUserList;

        @Override
        public String toString() {
            // Builds a debug string from every field except signedOther. signedUserList prints
            // through List.toString, and since UserBean has no toString, each entry shows only its
            // class name and hash.
            return "DataBean{" +
                    "signed='" + signed + '\'' +
                    ", name='" + name + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", flowId='" + flowId + '\'' +
                    ", apprStatus='" + apprStatus + '\'' +
                    ", apprRemark='" + apprRemark + '\'' +
                    ", signedUserList=" + signedUserList +
                    "', aliasId=" + aliasId +
                    '}';
        }

        /**
         * 附属信息
         */
        public static class UserBean implements Serializable{
            public String customerUserId;
            public String customerId;
            public String name;
            public String idCard;
            public String customerCardId;
            /**
             * A client-side flag, false on every freshly read entry.
             */
            public boolean isSelect = false;//我需要手动控制选中状态
        }
    }
}
