/*
 * Callback with three outcomes: success with a message, failure with an error message, or
 * under-stock with its AddNumToCodeEntity data.
 */
package com.veltanex.leyou_odp.feas.listener;

import com.veltanex.leyou_odp.feas.network.retrofit.response.AddNumToCodeEntity;

/** result of changing a cart amount. */
public interface BizCallbackAddCar {
    void onSuccess(String msg);

    void onFail(String errorMsg);

    void onUnderStock(AddNumToCodeEntity data);
}
