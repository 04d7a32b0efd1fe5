/*
 * Opens the bank card page like H5ActivityFaDaDa and, when destroyed, posts
 * ColaTxActivity.REFRESH_BANK_INFO before the parent's "refresh_amount".
 */
package com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da;

import com.veltanex.leyou_odp.feas.activity.qianbao.ColaTxActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 法大大绑定银行卡的H5页面：与开户页相同，离开时通知钱包刷新，并通知提现页重新读取银行卡（REFRESH_BANK_INFO）。
 */
public class H5ActivityFaDaDaBindCard extends H5ActivityFaDaDa {

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(ColaTxActivity.REFRESH_BANK_INFO);
        super.onDestroy();
    }
}
