/*
 * Finds the three views of an RLCategoryAdapter.ViewHolder inside a row view and stores them in
 * its fields, then nulls those fields again on unbind. ButterKnife.bind in the holder's
 * constructor locates this class by its name and creates it.
 */
package com.veltanex.leyou_odp.feas.device_manage.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class RLCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RLCategoryAdapter.ViewHolder target;

    public RLCategoryAdapter$ViewHolder_ViewBinding(RLCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.selectStateImg = Utils.findRequiredViewAsType(source, R.id.select_state_img, "field 'selectStateImg'", ImageView.class);
        target.deviceImg = Utils.findRequiredViewAsType(source, R.id.device_img, "field 'deviceImg'", ImageView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name_text, "field 'deviceName'", TextView.class);
    }

    @Override
    public void unbind() {
        RLCategoryAdapter.ViewHolder target = this.target;
        // A second unbind call throws because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectStateImg = null;
        target.deviceImg = null;
        target.deviceName = null;
    }
}
