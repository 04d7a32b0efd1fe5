package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

/**
 * 法大大经办人认证的H5页面（开户第一步选择经办人后打开）：与开户页相同。
 */
public class H5ActivityFaDaDaOperatorRecg extends H5ActivityFaDaDa {
}
