/*
 * Connects DeliveryServeFeeActivity's annotated fields and its onViewClicked handler to views in
 * its layout, and undoes that on unbind. The constructor looks up each view by id and casts it
 * into the activity's field. For the three clickable views it installs a debouncing listener that
 * forwards to onViewClicked. unbind clears the fields and listeners and may run only once.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;

public class DeliveryServeFeeActivity_ViewBinding implements Unbinder {
  private DeliveryServeFeeActivity target;

  /**
   * Clickable views are kept here so that unbind can still detach their listeners after the
   * activity's fields are nulled.
   */
  private View btTxClickView;
  private View tvDeliveryFeeDetailsQueryClickView;
  private View tvDeliveryCashOutCardsClickView;

  public DeliveryServeFeeActivity_ViewBinding(DeliveryServeFeeActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryServeFeeActivity_ViewBinding(final DeliveryServeFeeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is absent from the layout,
    // naming the field that needed it.
    target.tvCanCashOutMoneyAmount = Utils.findRequiredViewAsType(source, R.id.tv_can_cash_out_money_amount, "field 'tvCanCashOutMoneyAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_tx, "field 'btTx' and method 'onViewClicked'");
    target.btTx = Utils.castView(view, R.id.bt_tx, "field 'btTx'", Button.class);
    btTxClickView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delivery_fee_details_query, "field 'tvDeliveryFeeDetailsQuery' and method 'onViewClicked'");
    target.tvDeliveryFeeDetailsQuery = Utils.castView(view, R.id.tv_delivery_fee_details_query, "field 'tvDeliveryFeeDetailsQuery'", TextView.class);
    tvDeliveryFeeDetailsQueryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delivery_cash_out_cards, "field 'tvDeliveryCashOutCards' and method 'onViewClicked'");
    target.tvDeliveryCashOutCards = Utils.castView(view, R.id.tv_delivery_cash_out_cards, "field 'tvDeliveryCashOutCards'", TextView.class);
    tvDeliveryCashOutCardsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryServeFeeActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCanCashOutMoneyAmount = null;
    target.btTx = null;
    target.tvDeliveryFeeDetailsQuery = null;
    target.tvDeliveryCashOutCards = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    btTxClickView.setOnClickListener(null);
    btTxClickView = null;
    tvDeliveryFeeDetailsQueryClickView.setOnClickListener(null);
    tvDeliveryFeeDetailsQueryClickView = null;
    tvDeliveryCashOutCardsClickView.setOnClickListener(null);
    tvDeliveryCashOutCardsClickView = null;
  }
}
