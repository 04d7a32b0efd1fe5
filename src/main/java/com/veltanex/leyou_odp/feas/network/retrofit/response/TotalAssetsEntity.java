/*
 * Describes the combined-accounts response: a total amount as text plus one Account entry per
 * wallet, each with its balance, status and review details.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

import java.util.List;

/**
 * 总账户数据请求实体
 *
 */
public class TotalAssetsEntity extends BaseEntity {

    /**
     * data : {"account":[{"node":"乐有家钱包","sourceUrl":"","money":"0","type":1,"status":"302"},
     * {"node":"易单达钱包","sourceUrl":"","money":"0","type":1,"status":"302"}],
     * "sumMoney":"0"}
     */

    public TotalAssetsEntity.TotalAssets data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing TotalAssetsEntity and can
     * only be built through one.
     */
    public class TotalAssets {
        /**
         * account : [{"node":"乐有家钱包","sourceUrl":"","money":"0","type":1,"status":"302"},
         * {"node":"易单达钱包","sourceUrl":"","money":"0","type":1,"status":"302"}]
         * sumMoney : 0
         */
        public String sumMoney;
        public List<Account> accounts;

        //status:账户状态通过，审核中，不通过; authStatus:乐有家认证/微企E宝认证失败 0:未认证 1:审核中 2:已认证 3:已拒绝
        public class Account {
            public String type;
            public String status;
            public String node;//账户名字
            /**
             * Text, like sumMoney; the sample shows "0" for both wallets and for the sum.
             */
            public String money;
            public String message;
            public String sourceUrl;//头像
            public String authStatus;
            public String customerId;
            public String auditFailReason;
        }
    }
}
