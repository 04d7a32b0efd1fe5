/*
 * Looks up the red-pocket withdrawal screen's image, title, time-gap, description, bank card list,
 * add-card and submit views in a root view and stores them in the activity's fields, then clears
 * those fields again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so it must run after the activity's content view is set. unbind may be called only once; a
 * second call throws.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.MyListView;

public class TakeRedPocketActivity_ViewBinding implements Unbinder {
  private TakeRedPocketActivity target;

  /**
   * Binds against the whole window, so every id below must already exist in the layout set on the
   * activity.
   */
  public TakeRedPocketActivity_ViewBinding(TakeRedPocketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TakeRedPocketActivity_ViewBinding(TakeRedPocketActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.ivRedPocket = Utils.findRequiredViewAsType(source, R.id.iv_red_pocket, "field 'ivRedPocket'", ImageView.class);
    target.tvRedPocketTitle = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_title, "field 'tvRedPocketTitle'", TextView.class);
    target.tvTimeGap = Utils.findRequiredViewAsType(source, R.id.tv_time_gap, "field 'tvTimeGap'", TextView.class);
    target.tvRedPocketDescrip = Utils.findRequiredViewAsType(source, R.id.tv_red_pocket_descrip, "field 'tvRedPocketDescrip'", TextView.class);
    target.lvBankCards = Utils.findRequiredViewAsType(source, R.id.lv_bank_cards, "field 'lvBankCards'", MyListView.class);
    target.tvAddBankCard = Utils.findRequiredViewAsType(source, R.id.tv_add_bank_card, "field 'tvAddBankCard'", TextView.class);
    target.tvSubmitCashOut = Utils.findRequiredViewAsType(source, R.id.tv_submit_cash_out, "field 'tvSubmitCashOut'", TextView.class);
  }

  @Override
  public void unbind() {
    TakeRedPocketActivity target = this.target;
    // Clearing target first means any second call reaches this check and fails, rather than
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRedPocket = null;
    target.tvRedPocketTitle = null;
    target.tvTimeGap = null;
    target.tvRedPocketDescrip = null;
    target.lvBankCards = null;
    target.tvAddBankCard = null;
    target.tvSubmitCashOut = null;
  }
}
