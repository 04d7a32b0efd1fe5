/*
 * Connects the add-card screen's four input fields and two clickable labels to the activity's
 * fields, and routes clicks on the bank-name and submit labels to onViewClicked. The two clickable
 * views are also kept here so that unbind can detach their listeners. unbind nulls the activity's
 * fields, removes both listeners and can run only once.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

public class YeyunAddBankCardActivity_ViewBinding implements Unbinder {
  private YeyunAddBankCardActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View tvBankNameView;
  private View tvBankCardSubmitView;

  public YeyunAddBankCardActivity_ViewBinding(YeyunAddBankCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public YeyunAddBankCardActivity_ViewBinding(final YeyunAddBankCardActivity target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ContainsEmojiEditText.class);
    target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no, "field 'etBankCardNo'", ContainsEmojiEditText.class);
    target.etShenfenCardNo = Utils.findRequiredViewAsType(source, R.id.et_shenfen_card_no, "field 'etShenfenCardNo'", ContainsEmojiEditText.class);
    // Found as a plain View first because it serves both as a field and as a click source;
    // castView then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    tvBankNameView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap on the bank label or on submit does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_card_submit, "field 'tvBankCardSubmit' and method 'onViewClicked'");
    target.tvBankCardSubmit = Utils.castView(view, R.id.tv_bank_card_submit, "field 'tvBankCardSubmit'", TextView.class);
    tvBankCardSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    YeyunAddBankCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etBankCardNo = null;
    target.etShenfenCardNo = null;
    target.tvBankName = null;
    target.etPhoneNum = null;
    target.tvBankCardSubmit = null;

    // Removing the listeners drops the views' references back to the target, so the activity
    // cannot be reached through them after unbind.
    tvBankNameView.setOnClickListener(null);
    tvBankNameView = null;
    tvBankCardSubmitView.setOnClickListener(null);
    tvBankCardSubmitView = null;
  }
}
