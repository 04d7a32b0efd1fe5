/*
 * Receives the result of a BizUtil nonce request made for a GoodsListActivity. A nonce is passed
 * straight into the activity's order data request with true as the first argument, and a failure
 * message is shown on screen.
 */
package com.veltanex.leyou_odp.feas.open_register.order;

import android.app.Activity;

import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

/**
 * Nonce callback for GoodsListActivity: the fetched nonce starts a new order data request; an error
 * is shown as a crouton.
 */
class GoodsListNonceCallback implements BizUtil.BizCallback {
    /**
     * The activity stays referenced for as long as this callback is held, including while the
     * request runs.
     */
    final GoodsListActivity activity;

    GoodsListNonceCallback(GoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String nonce) {

        activity.requestOrderInialData(true, nonce);

    }
    @Override
    public void onFail(final String error) {
        // Uses the activity's static mContext, which must be an Activity for this cast to work.
        UiUtils.showCrouton((Activity) GoodsListActivity.mContext, error);
    }
}
