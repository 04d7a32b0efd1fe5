package com.veltanex.leyou_odp.feas.open_register.order;

import android.app.Activity;

import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * Barcode callback for GoodsListActivity: a scanned code starts a new order data request; an error
 * is shown as a crouton.
 */
class GoodsListActivityClosure2 implements BizUtil.BizCallback {
    final GoodsListActivity activity;

    GoodsListActivityClosure2(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String barCodeResult) {

        activity.requestOrderInialData(true, barCodeResult);

    }
    @Override
    public void onFail(final String error) {
        // Uses the activity's static mContext, which must be an Activity for this cast to work.
        UiUtils.showCrouton((Activity) GoodsListActivity.mContext, error);
    }
}
