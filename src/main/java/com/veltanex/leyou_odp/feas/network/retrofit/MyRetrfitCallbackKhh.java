/*
 * Adds nothing to MyRetrfitCallback: its customer-meeting callers get exactly the same outcome
 * split.
 */
package com.veltanex.leyou_odp.feas.network.retrofit;

import android.app.Activity;

/**
 * Callback of the customer-meeting calls (RetrfitUtilCustomerMeeting): the same split of answers as
 * {@link MyRetrfitCallback}.
 */
public abstract class MyRetrfitCallbackKhh<T> extends MyRetrfitCallback<T> {

    public MyRetrfitCallbackKhh(Activity activity) {
        super(activity);
    }
}
