/*
 * Carries a single payChannel string that tells the calling page which balance to pay from; the
 * accepted values are described on the field.
 */
package com.veltanex.leyou_odp.feas.network.retrofit.response;

import com.veltanex.leyou_odp.feas.response.BaseEntity;

public class WalletPayTypeRespEntity extends BaseEntity {


    public DataBean data;

    public static class DataBean {
        //1. 中小账户余额支付 2.雪樱花余额支付
        //注意：伙伴APP，永远是以前的功能

        /*
        调用方(具体页面)：支付时，[不展示]
        注意：此值需要和Feas沟通

        ODP员工钱包管理：
            0；账户余额支付，和原来的以前走方式相同
            1：易单达支付(对公的)，钱包余额->易单达充值->易单达·余额充值，走易单达余额支付接口payAmount
        */
        public String payChannel;
    }
}
