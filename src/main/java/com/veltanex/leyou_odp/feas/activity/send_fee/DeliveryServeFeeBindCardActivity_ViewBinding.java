/*
 * Links DeliveryServeFeeBindCardActivity's annotated fields to views in its layout and sends
 * clicks on the bank name, submit and agreement views to onViewClicked. The constructor looks up
 * every view by id through Utils, which throws if a view is missing or has the wrong type. The
 * three clickable views are kept in the view7f… fields so that unbind can detach their listeners.
 * unbind then clears every field it set and can succeed only once.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.view.ContainsEmojiEditText;

public class DeliveryServeFeeBindCardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * released.
   */
  private DeliveryServeFeeBindCardActivity target;

  private View view7f090a6f;

  private View view7f090a72;

  private View view7f090dfa;

  /**
   * Searches the window's decor view, so the layout must be set first, as setContentView does
   * before ButterKnife.bind in the activity.
   */
  public DeliveryServeFeeBindCardActivity_ViewBinding(DeliveryServeFeeBindCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryServeFeeBindCardActivity_ViewBinding(final DeliveryServeFeeBindCardActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: one findRequiredView lookup serves both the typed field and
    // the click listener.
    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", ContainsEmojiEditText.class);
    target.etBankCardNo = Utils.findRequiredViewAsType(source, R.id.et_bank_card_no, "field 'etBankCardNo'", ContainsEmojiEditText.class);
    target.etShenfenCardNo = Utils.findRequiredViewAsType(source, R.id.et_shenfen_card_no, "field 'etShenfenCardNo'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName' and method 'onViewClicked'");
    target.tvBankName = Utils.castView(view, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    view7f090a72 = view;
    // The debouncing listener filters rapid repeated taps before doClick forwards the click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bank_card_submit, "field 'tvBankCardSubmit' and method 'onViewClicked'");
    target.tvBankCardSubmit = Utils.castView(view, R.id.tv_bank_card_submit, "field 'tvBankCardSubmit'", TextView.class);
    view7f090a6f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The password and error views are looked up as required too, so the layout must contain them
    // even though the activity hides their section.
    target.etCashoutPassword = Utils.findRequiredViewAsType(source, R.id.et_cashout_password, "field 'etCashoutPassword'", EditText.class);
    target.etCashoutPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_cashout_password_again, "field 'etCashoutPasswordAgain'", EditText.class);
    target.tvInputSameError = Utils.findRequiredViewAsType(source, R.id.tv_input_same_error, "field 'tvInputSameError'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_xieyi_content, "field 'tvXieyiContent' and method 'onViewClicked'");
    target.tvXieyiContent = Utils.castView(view, R.id.tv_xieyi_content, "field 'tvXieyiContent'", TextView.class);
    view7f090dfa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears every bound field so the activity no longer holds these views. It also removes the
   * three listeners, each of which references target.
   */
  @Override
  public void unbind() {
    DeliveryServeFeeBindCardActivity target = this.target;
    // A second call throws instead of failing silently on the fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etBankCardNo = null;
    target.etShenfenCardNo = null;
    target.tvBankName = null;
    target.etPhoneNum = null;
    target.tvBankCardSubmit = null;
    target.etCashoutPassword = null;
    target.etCashoutPasswordAgain = null;
    target.tvInputSameError = null;
    target.cbAgree = null;
    target.tvXieyiContent = null;

    view7f090a72.setOnClickListener(null);
    view7f090a72 = null;
    view7f090a6f.setOnClickListener(null);
    view7f090a6f = null;
    view7f090dfa.setOnClickListener(null);
    view7f090dfa = null;
  }
}
