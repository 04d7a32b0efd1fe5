/*
 * Binds the view fields of IntergralGoodDetailActivity to views in its layout. The one-argument
 * constructor searches the activity window's decor view. The two-argument constructor looks up
 * each id inside the given view and casts it to the field's type. unbind sets every field back to
 * null.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.zhpan.bannerview.BannerViewPager;

public class IntergralGoodDetailActivity_ViewBinding implements Unbinder {
  private IntergralGoodDetailActivity target;

  public IntergralGoodDetailActivity_ViewBinding(IntergralGoodDetailActivity target) {
    // Delegates to the two-argument constructor, using the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public IntergralGoodDetailActivity_ViewBinding(IntergralGoodDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is absent from source, so a
    // layout missing any of these six ids cannot be bound.
    target.bannervpUpper = Utils.findRequiredViewAsType(source, R.id.bannervp_upper, "field 'bannervpUpper'", BannerViewPager.class);
    target.tvIntergralGoodDetailName = Utils.findRequiredViewAsType(source, R.id.tv_intergral_good_detail_name, "field 'tvIntergralGoodDetailName'", TextView.class);
    target.tvGoodDetailDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_good_detail_discribe, "field 'tvGoodDetailDiscribe'", TextView.class);
    target.tvIntergralAmountGoodsDetail = Utils.findRequiredViewAsType(source, R.id.tv_intergral_amount_goods_detail, "field 'tvIntergralAmountGoodsDetail'", TextView.class);
    target.tvIntergralExchangeAction = Utils.findRequiredViewAsType(source, R.id.tv_intergral_exchange_action, "field 'tvIntergralExchangeAction'", TextView.class);
    target.tvLimitCount = Utils.findRequiredViewAsType(source, R.id.tv_limit_count, "field 'tvLimitCount'", TextView.class);
  }

  @Override
  public void unbind() {
    IntergralGoodDetailActivity target = this.target;
    // A second call to unbind throws an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a repeated call is caught by the check
    // above.
    this.target = null;

    target.bannervpUpper = null;
    target.tvIntergralGoodDetailName = null;
    target.tvGoodDetailDiscribe = null;
    target.tvIntergralAmountGoodsDetail = null;
    target.tvIntergralExchangeAction = null;
    target.tvLimitCount = null;
  }
}
