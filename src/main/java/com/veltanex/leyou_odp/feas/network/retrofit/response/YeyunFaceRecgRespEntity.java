/*
 * Returns the real-name verification URL, the signing flow id, Y/N flags for verified and signed,
 * and the associated users. That list reuses UserBean from UserSignStatusRespEntity.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 乐有家钱包实名认证，并返回欲认证的地址
 *
 */
public class YeyunFaceRecgRespEntity extends BaseEntity {


    public DataBean data;

    //额外字段
//    realNameFlag: 是否实名认证 Y／N
//    signFlag：是否签合同 Y／N
    public class DataBean implements Serializable {

        public String url;//认证地址
        public String flowId;//签约地址时用的
        public String realNameFlag; //是否实名认证过了
        public String signFlag; //是否签过合同了

        public List<UserSignStatusRespEntity.DataBean.UserBean> signedUserList;
    }
}
