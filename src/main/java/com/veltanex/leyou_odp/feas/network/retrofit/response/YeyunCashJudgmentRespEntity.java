package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 获取限额
 *
 */
public class YeyunCashJudgmentRespEntity extends BaseEntity {

    /**
     * data : {"aname":"","xname":"","yname":"乐有家商城（店巨采）融券","compare":true,"allMinQuota":"乐有家商城（店巨采）融券的最小受理金额为：1 元，E单达(商采通)账户的最小受理金额为：1 元"}
     */

    public DataBean data;

    /**
     * Cash limit check result; compare decides whether the flow goes ahead.
     */
    public static class DataBean {
        /**
         * aname :
         * xname :
         * yname : 乐有家商城（店巨采）融券
         * compare : true
         * allMinQuota : 乐有家商城（店巨采）融券的最小受理金额为：1 元，E单达(商采通)账户的最小受理金额为：1 元
         */

        public String cashPwd;
        public String aname;
        public String xname;
        public String yname;
        /**
         * A missing key reads as false, so the flow will not start.
         */
        public boolean compare;//是否发起流程
        /**
         * Display text with the minimum amounts already written into it; not a number.
         */
        public String allMinQuota;
    }
}
