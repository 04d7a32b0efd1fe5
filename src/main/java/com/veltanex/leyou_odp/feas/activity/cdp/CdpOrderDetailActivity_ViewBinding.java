/*
 * Wires the detail screen's annotated fields to their views and later releases them. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root view. Each field is assigned by id and type, and a view that is missing or of the
 * wrong type fails at binding time. unbind nulls the same fields and may be called only once.
 */
package com.veltanex.leyou_odp.feas.activity.cdp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.MyListView;

public class CdpOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null in unbind and used there to detect a second call.
   */
  private CdpOrderDetailActivity target;

  public CdpOrderDetailActivity_ViewBinding(CdpOrderDetailActivity target) {
    // Searches the whole window, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public CdpOrderDetailActivity_ViewBinding(CdpOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without this id, or with a view of another type, fails
    // here with the quoted field name in the message.
    target.ivOrderStatusIcon = Utils.findRequiredViewAsType(source, R.id.iv_order_status_icon, "field 'ivOrderStatusIcon'", ImageView.class);
    target.orderDetailStatus = Utils.findRequiredViewAsType(source, R.id.order_detail_status, "field 'orderDetailStatus'", TextView.class);
    target.orderDetailStatusMessage = Utils.findRequiredViewAsType(source, R.id.order_detail_status_message, "field 'orderDetailStatusMessage'", TextView.class);
    target.orderDetailOrderNo = Utils.findRequiredViewAsType(source, R.id.order_detail_order_no, "field 'orderDetailOrderNo'", TextView.class);
    target.orderDetailPhoneNum = Utils.findRequiredViewAsType(source, R.id.order_detail_phone_num, "field 'orderDetailPhoneNum'", TextView.class);
    target.orderDetailListviewHeadCusname = Utils.findRequiredViewAsType(source, R.id.order_detail_listview_head_cusname, "field 'orderDetailListviewHeadCusname'", TextView.class);
    target.orderDetailListviewHeadRecidverName = Utils.findRequiredViewAsType(source, R.id.order_detail_listview_head_recidver_name, "field 'orderDetailListviewHeadRecidverName'", TextView.class);
    target.orderDetailListviewHeadRecidverPhone = Utils.findRequiredViewAsType(source, R.id.order_detail_listview_head_recidver_phone, "field 'orderDetailListviewHeadRecidverPhone'", TextView.class);
    target.orderDetailListviewHeadAddress = Utils.findRequiredViewAsType(source, R.id.order_detail_listview_head_address, "field 'orderDetailListviewHeadAddress'", TextView.class);
    target.lvOrderGoodsDetails = Utils.findRequiredViewAsType(source, R.id.lv_order_goods_details, "field 'lvOrderGoodsDetails'", MyListView.class);
    target.orderDetailPaytype = Utils.findRequiredViewAsType(source, R.id.order_detail_paytype, "field 'orderDetailPaytype'", TextView.class);
    target.orderDetailPaytStatus = Utils.findRequiredViewAsType(source, R.id.order_detail_payt_status, "field 'orderDetailPaytStatus'", TextView.class);
    target.fragmentOrderDetailListviewFooterPrice = Utils.findRequiredViewAsType(source, R.id.fragment_order_detail_listview_footer_price, "field 'fragmentOrderDetailListviewFooterPrice'", TextView.class);
    target.orderDetailRemark = Utils.findRequiredViewAsType(source, R.id.order_detail_remark, "field 'orderDetailRemark'", TextView.class);
    target.orderDetailSfdd = Utils.findRequiredViewAsType(source, R.id.order_detail_sfdd, "field 'orderDetailSfdd'", TextView.class);
    target.orderDetailBtn = Utils.findRequiredViewAsType(source, R.id.order_detail_btn, "field 'orderDetailBtn'", TextView.class);
    target.orderDetailBtn2 = Utils.findRequiredViewAsType(source, R.id.order_detail_btn2, "field 'orderDetailBtn2'", TextView.class);
  }

  /**
   * Clears every view reference assigned in the constructor, so the activity no longer holds the
   * views after unbinding.
   */
  @Override
  public void unbind() {
    CdpOrderDetailActivity target = this.target;
    // A second unbind, or one after the target was cleared, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above also catches a repeat call.
    this.target = null;

    target.ivOrderStatusIcon = null;
    target.orderDetailStatus = null;
    target.orderDetailStatusMessage = null;
    target.orderDetailOrderNo = null;
    target.orderDetailPhoneNum = null;
    target.orderDetailListviewHeadCusname = null;
    target.orderDetailListviewHeadRecidverName = null;
    target.orderDetailListviewHeadRecidverPhone = null;
    target.orderDetailListviewHeadAddress = null;
    target.lvOrderGoodsDetails = null;
    target.orderDetailPaytype = null;
    target.orderDetailPaytStatus = null;
    target.fragmentOrderDetailListviewFooterPrice = null;
    target.orderDetailRemark = null;
    target.orderDetailSfdd = null;
    target.orderDetailBtn = null;
    target.orderDetailBtn2 = null;
  }
}
