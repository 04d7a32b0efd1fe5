package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

/**
 * 提交提现数据判断是否是第一次签约
 *

 */
public class YeyunCashOutRespEntity extends BaseEntity {

    /**
     * data : {"contract":false,"contractUrl":"fSwOMd"}
     */

    public DataBean data;

    /**
     * Says whether the user has signed before; if not, the contract address is opened.
     */
    public static class DataBean {
        /**
         * contract : false
         * contractUrl : fSwOMd
         */

        public boolean contract;//是否已签约
        /**
         * Use it only when contract is false.
         */
        public String contractUrl;//合同连接地址 签约地址
    }
}
