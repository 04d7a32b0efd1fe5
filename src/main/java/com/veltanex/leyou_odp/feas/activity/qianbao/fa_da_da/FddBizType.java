package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

/**
 * Business types for the flows in this package.
 */
enum FddBizType {
    //经营者认证 用户认证
    BIZ_TYPE_OPERATOR_RECG,
    //个人认证
    BIZ_TYPE_PERSONAL_RECG,
    //绑定银行卡
    BIZ_TYPE_BIND;
}
