/*
 * Connects SelfGoodSubmitActivity's annotated view fields to the views in its layout, and clears
 * them again. The constructor looks up each required view by id inside the source view and assigns
 * it straight to the target's package-private fields. unbind sets those fields and the stored
 * target to null.
 */
package com.veltanex.leyou_odp.feas.activity.goood_submit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class SelfGoodSubmitActivity_ViewBinding implements Unbinder {
    private SelfGoodSubmitActivity target;

    public SelfGoodSubmitActivity_ViewBinding(SelfGoodSubmitActivity target) {
        // With no source given, the window's decor view is searched; it contains the content view
        // set in onCreate before binding.
        this(target, target.getWindow().getDecorView());
    }

    public SelfGoodSubmitActivity_ViewBinding(SelfGoodSubmitActivity target, View source) {
        this.target = target;


        // findRequiredViewAsType fails with a message naming the field if the id is absent or the
        // view is not the given class, so a layout change shows up at bind time.
        target.etGoodName = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'etGoodName'",EditText.class);
        target.etBarcode = Utils.findRequiredViewAsType(source, R.id.et_goods_barcode, "field 'etBarcode'",EditText.class);
        target.ivBarcodeSwipe = Utils.findRequiredViewAsType(source, R.id.iv_go_to_swipe_code, "field 'ivBarcodeSwipe'",ImageView.class);
        target.etBrandFactory = Utils.findRequiredViewAsType(source, R.id.et_brand_factory, "field 'etBrandFactory'",EditText.class);
        target.etUnit = Utils.findRequiredViewAsType(source, R.id.et_unit, "field 'etUnit'",EditText.class);
        target.etFlavour = Utils.findRequiredViewAsType(source, R.id.et_flavour, "field 'etFlavour'",EditText.class);
        target.etSpec = Utils.findRequiredViewAsType(source, R.id.et_spec, "field 'etSpec'",EditText.class);
        target.etFreshTime = Utils.findRequiredViewAsType(source, R.id.et_fresh_time, "field 'etFreshTime'",EditText.class);
        target.ivGoodsPic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'ivGoodsPic'",ImageView.class);
        target.ivIconDel = Utils.findRequiredViewAsType(source, R.id.iv_icon_del, "field 'ivIconDel'",ImageView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_goods_create_submit, "field 'tvSubmit'",TextView.class);

    }

    @Override
    public void unbind() {
        SelfGoodSubmitActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes that check hold; the field clears below drop the
        // activity's references to its views.
        this.target = null;
        target.etGoodName = null;
        target.etBarcode = null;
        target.ivBarcodeSwipe = null;
        target.etBrandFactory = null;
        target.etUnit = null;
        target.etFlavour = null;
        target.etSpec = null;
        target.etFreshTime = null;
        target.ivGoodsPic = null;
        target.ivIconDel = null;
        target.tvSubmit = null;


    }


}
