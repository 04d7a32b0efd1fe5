package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.io.Serializable;

/**
 * 查询指定用户钱包/[账户信息]和[签约信息]
 *
 */
public class WalletInfoRespEntity extends BaseEntity {

    /**
     * data : {"type":"2","memberType":"2","amount":"0","bizUserId":"13","unclaimedAmount":"0.00","isSignAgreement":"1","bindCxt":"已绑定","balanceCxt":"0.01","balanceYunst":"800.12","openStatus":"1"}
     * hashNext : false
     * hashPrevious : false
     * message : 查询员工钱包余额
     * nextPage : 1
     * previousPage : 1
     * status : 00
     * total : 0
     * totalPage : 0
     */

    public DataBean data;

    /**
     * Wallet and signing info; the flags are string codes "1" and "2", not booleans.
     */
    public static class DataBean implements Serializable{
        /**
         * type : 2
         * memberType : 2
         * amount : 0
         * bizUserId : 13
         * unclaimedAmount : 0.00
         * isSignAgreement : 1
         * bindCxt : 已绑定
         * balanceCxt : 0.01
         * balanceYunst : 800.12
         * openStatus : 1
         */

        public String type;
        public String memberType;//1中小企业钱包,2大企业钱包
        public String amount;
        public String bizUserId;
        public String unclaimedAmount;//未认领金额
        /**
         * "1" means signed and "2" means not signed; treat null as unknown.
         */
        public String isSignAgreement;//'钱包协议签过：1、没签过：2
        public String bindCxt;
        public String balanceCxt; //第三方账户余额 -----潍坊统一叫 账号金额
        public String balanceYunst; //云证通余额
        /**
         * "1" means open and "2" means not open.
         */
        public String openStatus;//'该用户是否开通了钱包:1、开通了 2、没开通
        public String salaryId;//发薪人专用的字段，用于鉴权
        public String cxtUserId;
    }
}
