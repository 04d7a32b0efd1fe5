/*
 * Binds the view fields of NybOrderDetailActivity to views in a layout and later clears them. The
 * constructor looks up each id under a source view and assigns the typed result to the matching
 * activity field. unbind nulls those same fields and drops the activity reference, so each binding
 * can be cleared only once.
 */
package com.veltanex.leyou_odp.feas.activity.nyb;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.MyListView;

public class NybOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs. After that it is null, which is how a second unbind call
   * is detected.
   */
  private NybOrderDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so ids are found anywhere in the activity's
   * window. The content view must already be set when this runs.
   */
  public NybOrderDetailActivity_ViewBinding(NybOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
   * fail, and the quoted description names the field in that error.
   */
  public NybOrderDetailActivity_ViewBinding(NybOrderDetailActivity target, View source) {
    this.target = target;

    // The goods list is bound as the project's MyListView type, not a plain ListView, so the
    // layout must use that class for this id.
    target.lvOrderGoodsDetails = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_lv, "field 'lvOrderGoodsDetails'", MyListView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_no, "field 'tvOrderNo'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_time, "field 'tvTime'", TextView.class);
    target.tvShf = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_shf, "field 'tvShf'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_address, "field 'tvAddress'", TextView.class);
    target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_link_name, "field 'tvLinkName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_link_mobile, "field 'tvMobile'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_status, "field 'tvStatus'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_remark, "field 'tvRemark'", TextView.class);
    target.orderDetailLeftBtn = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_left_btn, "field 'orderDetailLeftBtn'", TextView.class);
    target.orderDetailRightBtn = Utils.findRequiredViewAsType(source, R.id.nyb_order_detail_right_btn, "field 'orderDetailRightBtn'", TextView.class);
  }

  /**
   * The target is cleared before the fields, so a repeated call hits the null check and throws
   * IllegalStateException rather than nulling the fields again.
   */
  @Override
  public void unbind() {
    NybOrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvOrderGoodsDetails = null;
    target.tvOrderNo = null;
    target.tvTime = null;
    target.tvShf = null;
    target.tvAddress = null;
    target.tvLinkName = null;
    target.tvMobile = null;
    target.tvStatus = null;
    target.tvRemark = null;
    target.orderDetailLeftBtn = null;
    target.orderDetailRightBtn = null;
  }
}
