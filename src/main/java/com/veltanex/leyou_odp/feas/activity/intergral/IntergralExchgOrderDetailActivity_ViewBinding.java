/*
 * Connects the twelve annotated view fields of the exchange-order detail activity to views found
 * by id, and clears them again. The constructor fills every field, failing fast if a view is
 * missing or has the wrong type. unbind nulls the same twelve fields and can succeed only once.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class IntergralExchgOrderDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the activity until unbind; null afterwards marks the bindings as cleared.
	 */
	private IntergralExchgOrderDetailActivity target;

	/**
	 * Searches the whole window's decor view, so the content view must already be set when this
	 * runs.
	 */
	public IntergralExchgOrderDetailActivity_ViewBinding(IntergralExchgOrderDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * findRequiredViewAsType throws when an id is absent or the view is not of the given class;
	 * the quoted field name appears in that error.
	 */
	public IntergralExchgOrderDetailActivity_ViewBinding(IntergralExchgOrderDetailActivity target, View source) {
		this.target = target;

		target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
		target.tvRecieverName = Utils.findRequiredViewAsType(source, R.id.tv_reciever_name, "field 'tvRecieverName'", TextView.class);
		target.tvRecieverAddr = Utils.findRequiredViewAsType(source, R.id.tv_reciever_addr, "field 'tvRecieverAddr'", TextView.class);
		target.ivGoodPic = Utils.findRequiredViewAsType(source, R.id.iv_good_pic, "field 'ivGoodPic'", ImageView.class);
		target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
		target.tvSpecCount = Utils.findRequiredViewAsType(source, R.id.tv_spec_count, "field 'tvSpecCount'", TextView.class);
		target.tvSpendIntergralAmount = Utils.findRequiredViewAsType(source, R.id.tv_spend_intergral_amount, "field 'tvSpendIntergralAmount'", TextView.class);
		target.tvIntergralExOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_intergral_ex_order_no, "field 'tvIntergralExOrderNo'", TextView.class);
		target.tvIntergralExOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_intergral_ex_order_time, "field 'tvIntergralExOrderTime'", TextView.class);
		target.tvSecondActionName = Utils.findRequiredViewAsType(source, R.id.tv_second_action_name, "field 'tvSecondActionName'", TextView.class);
		target.tvSecondActionNameTime = Utils.findRequiredViewAsType(source, R.id.tv_second_action_name_time, "field 'tvSecondActionNameTime'", TextView.class);
		target.tvIntergralExOrderAction = Utils.findRequiredViewAsType(source, R.id.tv_intergral_ex_order_action, "field 'tvIntergralExOrderAction'", TextView.class);
	}

	@Override
	public void unbind() {
		IntergralExchgOrderDetailActivity target = this.target;
		// A second unbind call finds target null and throws instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The reference is dropped before the fields are nulled, so the binding stops holding the
		// activity even while the fields are being cleared.
		this.target = null;

		target.tvOrderStatus = null;
		target.tvRecieverName = null;
		target.tvRecieverAddr = null;
		target.ivGoodPic = null;
		target.tvGoodName = null;
		target.tvSpecCount = null;
		target.tvSpendIntergralAmount = null;
		target.tvIntergralExOrderNo = null;
		target.tvIntergralExOrderTime = null;
		target.tvSecondActionName = null;
		target.tvSecondActionNameTime = null;
		target.tvIntergralExOrderAction = null;
	}
}
