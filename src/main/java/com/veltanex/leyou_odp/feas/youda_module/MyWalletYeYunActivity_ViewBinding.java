/*
 * Fills ten view fields of MyWalletYeYunActivity by looking each id up in a given view tree, and
 * sets them all back to null in unbind. The fields include the cash-out row, the running balance
 * number, and the expiry and delivery-fee text views. Either constructor must run after the
 * activity's layout is set, and unbind may run only once.
 */
package com.veltanex.leyou_odp.feas.youda_module;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_odp.feas.R;

public class MyWalletYeYunActivity_ViewBinding implements Unbinder {
    private MyWalletYeYunActivity target;

    public MyWalletYeYunActivity_ViewBinding(MyWalletYeYunActivity target) {
        // The one-argument form searches from the window's decor view, so it covers all the
        // content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public MyWalletYeYunActivity_ViewBinding(MyWalletYeYunActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent or the view has
        // another type, so every one of these ids must exist in the layout with the listed class.
        target.llCashOut = Utils.findRequiredViewAsType(source, R.id.ll_cashout, "field 'llCashOut'", LinearLayout.class);
        target.tvCashOut = Utils.findRequiredViewAsType(source, R.id.tv_cash_out, "field 'tvCashOut'", TextView.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", NumberRunningTextView.class);
        target.tvBankCardManage = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_manage, "field 'tvBankCardManage'", TextView.class);
        target.tvCashOutLog = Utils.findRequiredViewAsType(source, R.id.tv_cash_out_log, "field 'tvCashOutLog'", TextView.class);
        target.tvExpireMoneyIn30Days = Utils.findRequiredViewAsType(source, R.id.tv_expire_money_in_30_days, "field 'tvExpireMoneyIn30Days'", TextView.class);
        target.tvAlreadyExpiredMoney = Utils.findRequiredViewAsType(source, R.id.tv_already_expired_money, "field 'tvAlreadyExpiredMoney'", TextView.class);
        target.tvGoToSign = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign, "field 'tvGoToSign'", TextView.class);
        target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_cash_out_alert, "field 'tvAlert'", TextView.class);
        target.tvDeliveryFeeDetails = Utils.findRequiredViewAsType(source, R.id.tv_delivery_fee_details_query, "field 'tvDeliveryFeeDetails'", TextView.class);
    }

    @Override
    public void unbind() {
        MyWalletYeYunActivity target = this.target;
        // target guards against a double release: the first call nulls it, and a second call
        // throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llCashOut = null;
        target.tvCashOut = null;
        target.tvAmount = null;
        target.tvBankCardManage = null;
        target.tvCashOutLog = null;
        target.tvExpireMoneyIn30Days = null;
        target.tvAlreadyExpiredMoney = null;
        target.tvGoToSign = null;
        target.tvAlert = null;
        target.tvDeliveryFeeDetails = null;
    }
}
