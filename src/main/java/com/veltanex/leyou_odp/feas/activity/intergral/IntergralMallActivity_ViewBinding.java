/*
 * Binds IntergralMallActivity's four view fields to layout views by id. The constructor taking
 * only the activity searches the window's decor view. The two-argument constructor searches the
 * given view and casts each match to the field's type. unbind clears the fields and the target so
 * the binding can be released.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntergralMallActivity_ViewBinding implements Unbinder {
  private IntergralMallActivity target;

  public IntergralMallActivity_ViewBinding(IntergralMallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntergralMallActivity_ViewBinding(IntergralMallActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in source and to match the field's type, otherwise it
    // throws an exception.
    target.tvIntergralAmount = Utils.findRequiredViewAsType(source, R.id.tv_intergral_amount, "field 'tvIntergralAmount'", TextView.class);
    target.tvCheckIntergralExchangeOrder = Utils.findRequiredViewAsType(source, R.id.tv_check_intergral_exchange_order, "field 'tvCheckIntergralExchangeOrder'", TextView.class);
    target.recvIntergralGoods = Utils.findRequiredViewAsType(source, R.id.recv_intergral_goods, "field 'recvIntergralGoods'", RecyclerView.class);
    target.smrtIntergralMall = Utils.findRequiredViewAsType(source, R.id.smrt_intergral_mall, "field 'smrtIntergralMall'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    IntergralMallActivity target = this.target;
    // Calling unbind a second time throws, because target was already set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntergralAmount = null;
    target.tvCheckIntergralExchangeOrder = null;
    target.recvIntergralGoods = null;
    target.smrtIntergralMall = null;
  }
}
