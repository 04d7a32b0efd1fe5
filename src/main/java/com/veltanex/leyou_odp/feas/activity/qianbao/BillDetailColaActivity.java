/*
 * Shows one cola bill record from the launching Intent in its own layout and under its own title.
 * onCreate inflates activity_bill_detail_cola and sets the title, then calls initView, which looks
 * up the views and copies the fields of IncomeEntity.Income.IncomeList into them. Unlike
 * BillDetailActivity, it fills only the shared text fields and does no income or withdrawal
 * branching. Captions and row visibility therefore come entirely from the layout.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.response.IncomeEntity;

public class BillDetailColaActivity extends BaseHttpActivity {

    /**
     * These key strings match those of BillDetailActivity, so the same extras fill either screen.
     */
    public static final String BILL_TYPE = "bill_type";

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
    private TextView tv_amount_type;
    private LinearLayout cus_name_layout;
    private LinearLayout ll_pay_type;
    private LinearLayout ll_finish_time;
    private LinearLayout ll_pay_no;
    private LinearLayout ll_tx_bank;
    private LinearLayout ll_money_type;
    private TextView tv_time_type;
    private TextView tv_order_type;
    private TextView tv_finish_time_type;
    private TextView tv_tx_bank_name;  //提现银行名称
    private TextView tv_money_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout must provide every id that initView looks up. A missing id leaves that field
        // null, and its first setText call then throws.
        setContentView(R.layout.activity_bill_detail_cola);
        setActionBarTitle("可乐账单详情");
        initView();

    }

    private void initView() {
        // The ids match those of the general bill screen, so both layouts keep the same view ids.
        tv_income_amount = (TextView) findViewById(R.id.tv_income_amount);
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
        // The record is read immediately below, so the BILL_DETAIL extra must be present.
        incomeDetail = (IncomeEntity.Income.IncomeList) getIntent().getSerializableExtra(BILL_DETAIL);
        // The headline here is always the held amount suspendAmt; no cashAmt overwrite happens on
        // this screen.
        tv_income_amount.setText("¥" + incomeDetail.suspendAmt);
        tv_cus_name.setText(incomeDetail.customerName);
        tv_pay_type.setText(incomeDetail.payMethod);
        tv_create_time.setText(incomeDetail.createTime);
        // createTime and updateTime fill the two time rows without any change of caption.
        tv_finish_time.setText(incomeDetail.updateTime);
        tv_pay_no.setText(incomeDetail.payOrderNo);
        // No row is hidden or shown here, so the bank name and payment rows display whatever the
        // record holds, even when a field is null.
        tv_tx_bank_name.setText(incomeDetail.withDrawBankName);
    }

}
