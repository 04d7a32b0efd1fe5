/*
 * Connects the three annotated fields of the point-flow activity (points label, list view and
 * refresh layout) to views found by id, and nulls them in unbind. A missing or mistyped view makes
 * the constructor throw. A second unbind throws IllegalStateException.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntergralFlowDetailActivity_ViewBinding implements Unbinder {
	private IntergralFlowDetailActivity target;

	public IntergralFlowDetailActivity_ViewBinding(IntergralFlowDetailActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each lookup requires the view to exist in source with the given class; otherwise
	 * construction fails, naming the field.
	 */
	public IntergralFlowDetailActivity_ViewBinding(IntergralFlowDetailActivity target, View source) {
		this.target = target;

		target.tvIntergralNow = Utils.findRequiredViewAsType(source, R.id.tv_intergral_now, "field 'tvIntergralNow'", TextView.class);
		target.lvIntergralFlowDetail = Utils.findRequiredViewAsType(source, R.id.lv_intergral_flow_detail, "field 'lvIntergralFlowDetail'", ListView.class);
		target.smrtIntergralMall = Utils.findRequiredViewAsType(source, R.id.smrt_intergral_mall, "field 'smrtIntergralMall'", SmartRefreshLayout.class);
	}

	@Override
	public void unbind() {
		IntergralFlowDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first is what makes a repeated unbind fail on the null check above.
		this.target = null;

		target.tvIntergralNow = null;
		target.lvIntergralFlowDetail = null;
		target.smrtIntergralMall = null;
	}
}
