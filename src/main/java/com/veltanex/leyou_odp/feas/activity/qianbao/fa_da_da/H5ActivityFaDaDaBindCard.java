package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

/**
 * 法大大绑定银行卡的H5页面：与开户页相同，离开时通知钱包刷新（银行卡列表随之刷新）。
 */
public class H5ActivityFaDaDaBindCard extends H5ActivityFaDaDa {
}
