/*
 * Keeps a BaseHttpActivity for a company account-opening flow, but open only calls a status method
 * with an empty body, so opening has no effect.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;

public class ComTongLianAccountOpner {

    private final BaseHttpActivity activity;

    public ComTongLianAccountOpner(BaseHttpActivity activity) {
        this.activity = activity;
    }

    public void open(){
        requestTongLianPayApllyStatusCom();
    }

    private void requestTongLianPayApllyStatusCom() {

    }
}
