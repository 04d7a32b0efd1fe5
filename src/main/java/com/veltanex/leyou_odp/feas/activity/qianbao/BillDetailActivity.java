/*
 * Shows one wallet bill record passed in by the launching Intent. initView reads a list type
 * string under BILL_TYPE and a serialized IncomeEntity.Income.IncomeList under BILL_DETAIL, and
 * first fills the text fields that both bill kinds share. It then picks an income layout (type
 * "sr") or a withdrawal layout. For withdrawals, the tranStatus code further chooses a success,
 * failure or bank-processing display. onCreate must inflate the layout before calling initView,
 * because every view lookup depends on it.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.response.IncomeEntity;

public class BillDetailActivity extends BaseHttpActivity {

    /**
     * Extra key for the list type. Only the exact value "sr" selects the income layout; any other
     * value, including a missing extra, falls to the withdrawal layout.
     */
    public static final String BILL_TYPE = "bill_type";

    /**
     * Extra key for the serializable IncomeList record. initView reads its fields at once, so
     * callers must always put this extra.
     */
    public static final String BILL_DETAIL = "bill_detail";
    private String listType;
    private IncomeEntity.Income.IncomeList incomeDetail;

    private TextView tv_text_bill_status;   //收入，提现，可乐账单
    private TextView tv_income_amount;      //收入金额或提现金额
    private TextView tv_cus_name;   //顾客名称
    private TextView tv_pay_type;   //支付方式
    private TextView tv_pay_amount; //支付金额
    private TextView tv_bill_type;  // 类型
    private TextView tv_service_charge; //支付服务费，可乐无此条目
    private TextView tv_create_time; //支付时间或申请时间
    private TextView tv_finish_time; //结算时间或到账时间
    private TextView tv_order_no;   //订单编号或提现编号
    private TextView tv_pay_no; //外部支付单号
    /**
     * Caption under the headline amount: "收入" for income, or "提现-" followed by the status text for
     * withdrawals.
     */
    private TextView tv_amount_type;
    private LinearLayout cus_name_layout;
    private LinearLayout ll_pay_type;
    private LinearLayout ll_finish_time;
    private LinearLayout ll_pay_no;
    private LinearLayout ll_tx_bank;
    private LinearLayout ll_money_type;
    /**
     * These three captions change with the bill kind, for example "支付时间" for income versus "申请时间"
     * for withdrawal.
     */
    private TextView tv_time_type;
    private TextView tv_order_type;
    private TextView tv_finish_time_type;
    private TextView tv_tx_fail_reason; //提现失败原因
    private TextView tv_tx_bank_name;  //提现银行名称

    private TextView tv_money_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, or every findViewById in initView returns null.
        setContentView(R.layout.activity_bill_detail);
        setActionBarTitle("账单详情");
        initView();

    }

    private void initView() {
        tv_income_amount = (TextView) findViewById(R.id.tv_income_amount);
        tv_tx_fail_reason = (TextView) findViewById(R.id.tv_tx_fail_reason);
        tv_amount_type = (TextView) findViewById(R.id.tv_amount_type);
        tv_text_bill_status = (TextView) findViewById(R.id.tv_text_bill_status);
        tv_cus_name = (TextView) findViewById(R.id.tv_cus_name);
        tv_pay_amount =(TextView) findViewById(R.id.tv_pay_amount);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_bill_type = (TextView) findViewById(R.id.tv_bill_type);
        tv_service_charge = (TextView) findViewById(R.id.tv_service_charge);
        tv_create_time = (TextView) findViewById(R.id.tv_create_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_order_no = (TextView) findViewById(R.id.tv_order_no);
        tv_pay_no = (TextView) findViewById(R.id.tv_pay_no);
        tv_time_type = (TextView) findViewById(R.id.tv_time_type);
        tv_order_type = (TextView) findViewById(R.id.tv_order_type);
        tv_finish_time_type = (TextView) findViewById(R.id.tv_finish_time_type);
        tv_tx_bank_name = (TextView) findViewById(R.id.tv_tx_bank_name);
        tv_money_type = (TextView) findViewById(R.id.tv_money_type);

        cus_name_layout = (LinearLayout) findViewById(R.id.cus_name_layout);
        ll_pay_type = (LinearLayout) findViewById(R.id.ll_pay_type);
        ll_finish_time = (LinearLayout) findViewById(R.id.ll_finish_time);
        ll_pay_no = (LinearLayout) findViewById(R.id.ll_pay_no);
        ll_tx_bank = (LinearLayout) findViewById(R.id.ll_tx_bank);
        ll_money_type = (LinearLayout) findViewById(R.id.ll_money_type);

        listType = getIntent().getStringExtra(BILL_TYPE);
        incomeDetail = (IncomeEntity.Income.IncomeList) getIntent().getSerializableExtra(BILL_DETAIL);
        // The headline starts as suspendAmt, and the withdrawal branch later overwrites it with
        // cashAmt, so suspendAmt only stays visible for income bills.
        tv_income_amount.setText("￥" + incomeDetail.suspendAmt);
        tv_cus_name.setText(incomeDetail.customerName);
        tv_pay_type.setText(incomeDetail.payMethod);
        tv_create_time.setText(incomeDetail.createTime);
        tv_finish_time.setText(incomeDetail.updateTime);
        tv_pay_no.setText(incomeDetail.payOrderNo);
        // These fields are filled for both kinds. The branches below never clear them; they only
        // hide the rows that don't apply.
        tv_tx_bank_name.setText(incomeDetail.withDrawBankName);

        // TextUtils.equals accepts a null listType and returns false, so a missing extra takes the
        // withdrawal branch.
        if (TextUtils.equals(listType, "sr")) {
            tv_bill_type.setText("支付金额");
            tv_amount_type.setText("收入");
            tv_time_type.setText("支付时间");
            tv_finish_time_type.setText("结算时间");
            tv_order_type.setText("订单编号");
            ll_pay_type.setVisibility(View.VISIBLE);
            ll_finish_time.setVisibility(View.VISIBLE);
            ll_pay_no.setVisibility(View.VISIBLE);
            tv_tx_fail_reason.setVisibility(View.GONE);
            // Income hides the withdrawal-only rows: fail reason, status and bank.
            ll_money_type.setVisibility(View.GONE);
            ll_tx_bank.setVisibility(View.GONE);
            cus_name_layout.setVisibility(View.VISIBLE);
            tv_text_bill_status.setText("收入");
            tv_order_no.setText(incomeDetail.orderID);
            tv_pay_amount.setText("￥" + incomeDetail.orderSumAmt);
            tv_service_charge.setText("￥" + incomeDetail.serviceAmt);
        } else {
            tv_bill_type.setText("提现金额");
            tv_text_bill_status.setText("提现");
            tv_time_type.setText("申请时间");
            tv_order_type.setText("提现编号");
            tv_finish_time_type.setText("到账时间");
            ll_pay_type.setVisibility(View.GONE);
            ll_pay_no.setVisibility(View.GONE);
            cus_name_layout.setVisibility(View.GONE);
            ll_tx_bank.setVisibility(View.VISIBLE);
            ll_money_type.setVisibility(View.VISIBLE);
            tv_order_no.setText(incomeDetail.frontSeqNo);
            tv_pay_amount.setText("￥" + incomeDetail.cashAmt);
            tv_income_amount.setText("￥" + incomeDetail.cashAmt);
            tv_service_charge.setText("￥"+incomeDetail.takeCashCommission);
            // "0" means success and "1" means failure; any other string counts as still being
            // processed by the bank. Only success keeps the arrival-time row visible. For example,
            // tranStatus "2" shows "提现-银行处理中" with the finish-time row hidden.
            switch (incomeDetail.tranStatus) {
                case "0":
                    //提现成功
                    tv_amount_type.setText("提现-成功");
                    tv_money_type.setText("成功");
                    ll_finish_time.setVisibility(View.VISIBLE);
                    tv_tx_fail_reason.setVisibility(View.GONE);
                    break;
                case "1":
                    //提现失败
                    tv_amount_type.setText("提现-失败");
                    tv_money_type.setText("失败");
                    ll_finish_time.setVisibility(View.GONE);
                    // failMsg is shown only in the failure case. The other cases hide the view, so
                    // a stale reason never appears.
                    tv_tx_fail_reason.setText(incomeDetail.failMsg);
                    tv_tx_fail_reason.setVisibility(View.VISIBLE);
                    break;
                default:
                    //其余状态均视为银行处理中
                    tv_amount_type.setText("提现-银行处理中");
                    tv_money_type.setText("银行处理中");
                    ll_finish_time.setVisibility(View.GONE);
                    tv_tx_fail_reason.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
