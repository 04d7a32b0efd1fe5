/*
 * Lets the user top up a wallet balance with a chosen payment method, then asks the server whether
 * the top-up went through. onCreate reads the amount and fills a single option list shared with
 * the inner adapter: bound bank cards, a new-card entry and Alipay. It also loads an
 * account-wallet balance that can be ticked for combined payment. Confirm leads to
 * requestPayAction, which creates an order, keeps its bizOrderNo and sets isNeedCheckResult, then
 * opens a WeChat mini program, an Alipay URI or an SMS-code popup. requestPayStatus polls that
 * order from onResume, the SMS result, the Alipay event or handler retries. Other helpers route
 * the user through account-opening screens by the step the server returns, and EventBus events
 * close the screen or reload the cards.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.fast_pay.FastPayOpenActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance.CxtBindYstActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance.TongLianBizHelper;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.CommonUtils;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.RechargeActWalletInfoRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCashoutCaptchaRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCompanyAccountOpenStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletRechargeOrderStatusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletRechargePayActionRespEntity;
import com.veltanex.leyou_odp.feas.pop.FastPayVarifyCodePopwindowTongLian;
import com.veltanex.leyou_odp.feas.pop.TongLianBankCardChoosePopwindowPayTypeWalletDeposit;
import com.veltanex.leyou_odp.feas.response.TongLianYunstMemberInfoRespEntity;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.MapUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.tools.WXLaunchMiniUtil;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.veltanex.leyou_odp.feas.zxpay.bean.AlipayMiniPrgrmPayResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayTypeSelectWalletDeposit extends BaseHttpActivity {

    public static final String AMOUNT_KEY = "PayTypeSelectWalletDeposit_AMOUNT_KEY";
    public static final String WEIXIN = "WEIXIN";
    public static final String ALIPAY = "ALIPAY";
    public static final String BANKCARD = "BANKCARD";
    public static final String BANKCARD_NEW = "BANKCARD_NEW";
    public static final String BANKCARD_CHANGE = "BANKCARD_CHANGE";
    /**
     * The one list object shown by the adapter, which keeps the same reference. It must only be
     * changed in place (clear, add) and followed by notifyDataSetChanged, because assigning a new
     * list here would leave the adapter drawing the old one.
     */
    private List<PayTypeFake> list = new ArrayList<>();
    /**
     * 选择的支付方式
     */

    private PayTypeFake mBean;
    private ListView lvPayTypeList;
    private DepositPayTypeListAdapter adapter;
    private TextView tvRechargeAmount;
    /**
     * Order number returned by requestPayAction. requestPayStatus sends it, so a status query
     * before any order is created sends a null value.
     */
    private String bizOrderNo;

    public static final String PAY_FINISH = "PayTypeSelectWalletDeposit_pay_finish";
    public static final String PAY_TYPE_REFRESH = "PayTypeSelectWalletDeposit_PAY_TYPE_REFRESH";
    /**
     * Index into bankcardsList, not into list. requestPayAction reads the card's agreementNo
     * through it.
     */
    private int cardPosInCardList;
    /**
     * Created during field setup on the UI thread, so the delayed runnable also runs there.
     * Retries from requestPayStatus use it, and onDestroy removes any pending run.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestPayStatus();
        }
    };
    /**
     * Number of delayed re-queries already scheduled after a pending status. It is never reset, so
     * the limit of 10 counts over the whole life of this activity.
     */
    private int mCount = 0;
    /**
     * Set after an order is created and cleared by any successful status reply. onResume uses it
     * to query the order once the user returns from an external payment app.
     */
    private boolean isNeedCheckResult = false;
    private List<BankListNewRespEntity.DataBean> bankcardsList = new ArrayList<>();
    private double amount;
    private BankListNewRespEntity.DataBean mFastPayCardBean;
    private FastPayVarifyCodePopwindowTongLian fastPayPop;
    private TongLianBankCardChoosePopwindowPayTypeWalletDeposit popWindowBankcardChoose;
    private LinearLayout llActWalletPay;
    private TextView tvActWalletAmount;
    private double actWalletAmount = 0.00;
    /**
     * Mirrors cbActWalletSelect. It is flipped only by that checkbox's click listener and is read
     * by row clicks, the confirm button and requestPayAction.
     */
    private boolean isActWalletPaySelected = false;
    private CheckBox cbActWalletSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type_select_wallet_deposit);
        setActionBarTitle("余额充值");
        EventBus.getDefault().register(this);
        // Falls back to 1 when the caller passes no amount.
        amount = getIntent().getDoubleExtra(AMOUNT_KEY, 1);
        llActWalletPay = (LinearLayout) this.findViewById(R.id.ll_act_wallet_pay);
        tvActWalletAmount = (TextView) this.findViewById(R.id.tv_act_wallet_amount);
        cbActWalletSelect = (CheckBox) this.findViewById(R.id.cb_select_act_wallet);
        lvPayTypeList = (ListView) this.findViewById(R.id.lv_pay_type_list);
        tvRechargeAmount = (TextView) this.findViewById(R.id.tv_recharge_amount);
        PriceTool.scaleFormatSign(String.valueOf(amount), tvRechargeAmount);

        // Placeholder so Alipay shows before the bank-card request returns. requestBackcardList
        // clears and rebuilds the list on success; on failure this row stays.
        list.add(new PayTypeFake(ALIPAY, "支付宝", false));
        adapter = new DepositPayTypeListAdapter(this.getActivity(), list);
        lvPayTypeList.setAdapter(adapter);
        lvPayTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With the balance ticked, a second method is refused only when the balance is
                // strictly larger than the amount. For example, a balance of 50 against an amount
                // of 50 still lets a row be chosen.
                if (isActWalletPaySelected && actWalletAmount > amount) {
                    UiUtils.showCrouton(getActivity(), "余额已足够，不需要组合支付");
                    return;
                }
                // Single choice: every flag is cleared before the tapped row is marked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).isChosen = false;
                }
                list.get(position).isChosen = true;
                adapter.notifyDataSetChanged();
                if (TextUtils.equals(list.get(position).key, BANKCARD)) {
                    //银行卡在列表中是倒序插入的
                    int cardIndex = bankcardsList.size() - 1 - position;
                    mFastPayCardBean = bankcardsList.get(cardIndex);
                    cardPosInCardList = cardIndex;
                } else if (TextUtils.equals(list.get(position).key, BANKCARD_NEW)) {
                    Intent intent2Add = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), FastPayOpenActivity.class);
                    startActivity(intent2Add);

                }
            }
        });
        this.findViewById(R.id.tv_pay_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = false;

                // Finds the first marked row. mBean keeps its previous value when no row is
                // marked.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChosen) {
                        isSelected = true;
                        mBean = list.get(i);
                        break;
                    }
                }
                if (!isSelected && !isActWalletPaySelected) {
                    //没选
                    UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), "请选择支付方式");
                } else {
                    // When the balance is ticked and the stored binding flag is "0", the binding
                    // screen opens instead of creating an order. Any other stored value, including
                    // the empty default, goes straight to requestPayAction.
                    if (isActWalletPaySelected && TextUtils.equals("0", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.CXT_YST_BIND, ""))) {
                        Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), CxtBindYstActivity.class);
                        startActivity(intent);
                    } else {
                        requestPayAction();
                    }
                }
            }
        });
        // The checkbox toggles itself on click, and setChecked then forces it to match the flag so
        // both stay in step.
        cbActWalletSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActWalletPaySelected) {
                    isActWalletPaySelected = false;
                    cbActWalletSelect.setChecked(false);
                } else {
                    isActWalletPaySelected = true;
                    cbActWalletSelect.setChecked(true);
                }
            }
        });

        requestBackcardList();
        requestActWallet();
    }

    /**
     * Loads the account-wallet balance for the stored bizUserId. An openCxt of "0" hides the
     * combined-payment row. Otherwise the amount becomes actWalletAmount, which feeds the label
     * and the check in the row click listener.
     */
    private void requestActWallet() {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiRechargeActWalletInfo.class).getCall(map).enqueue(new MyCleanRetrfitCallback<RechargeActWalletInfoRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(RechargeActWalletInfoRespEntity data) {
                setProgressShown(false);
                if (TextUtils.equals(data.code, "0")) {
                    if (TextUtils.equals("0", data.data.openCxt)) {
                        llActWalletPay.setVisibility(View.GONE);
                    } else {
                        // An empty amount is treated as "0" so parseDouble gets a number and the
                        // label shows 0.0.
                        if (TextUtils.isEmpty(data.data.amount)) {
                            data.data.amount = "0";
                        }
                        actWalletAmount = Double.parseDouble(data.data.amount);
                        tvActWalletAmount.setText("（可用账户余额￥" + actWalletAmount + "）");
                    }

                } else {
                    UiUtils.showCrouton(getActivity(), data.message);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * 查询云商通会员状态
     */
    private void requestYunstPayMemberStatus() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianYunstMemberInfo.class).getCall(params)
                .enqueue(new MyRetrfitCallbackToCode<TongLianYunstMemberInfoRespEntity>(this.getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianYunstMemberInfoRespEntity data) {
                        setProgressShown(false);
                        //保存bizUserId
                        PreferenceSettings.setSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, data.data.bizUserId);
                        isNeedCheckResult = false;
                        Intent intent2Add = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), FastPayOpenActivity.class);
                        startActivity(intent2Add);
                    }

                    @Override
                    protected void onApiTongLianPayUnopen(TongLianYunstMemberInfoRespEntity data) {
                        super.onApiTongLianPayUnopen(data);
                        UiUtils.showDialogTwoBtnCallBack(PayTypeSelectWalletDeposit.this.getActivity(),
                                "请先完成开户活选择其他支付方式",
                                "去开户",
                                "修改支付方式",
                                new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                                    @Override
                                    public void leftClickListener() {

                                    }

                                    @Override
                                    public void rightClickListener() {
                                        isNeedCheckResult = false;
                                        requestTongLianPayApllyStatusCom();
                                    }
                                });
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), message);
                    }
                });
    }

    /**
     * 申请状态查询
     */
    private void requestTongLianPayApllyStatusCom() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("accountType", "2");
        params.put("platSource", "cola");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountOpenStatus.class).getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianCompanyAccountOpenStatusRespEntity>(this.getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCompanyAccountOpenStatusRespEntity data) {
                        setProgressShown(false);
                        if (null == data.data) {
                            return;
                        }
                        //把bizUserId和账户类型保存到本地
                        PreferenceSettings.setSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, data.data.bizUserId);
                        PreferenceSettings.setSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.IS_PRIVATE, data.data.isPrivate);

                        if (TextUtils.equals(data.data.node, "0")) {
                            //先创建账户
                            requestAccountOpenCom();
                        } else if (TextUtils.equals(data.data.node, "1")) {
                            //跳到绑定手机界面
                            Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), PayAccountOpenPhoneBindActivity.class);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", data.data.bizUserId);
                            intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
                            startActivity(intent);
                        } else if (TextUtils.equals(data.data.node, "2")) {
                            Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), TongLianComInfoInputActivity.class);
                            intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", data.data.bizUserId);
                            startActivity(intent);
                        } else if (TextUtils.equals(data.data.node, "3")) {
                            //跳到识别进度页面
                            Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), TongLianWalletRecgnisingPreogressActivity.class);
                            // Reads the bizUserId back from preferences, and it was stored just
                            // above from the same reply.
                            intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID",
                                    PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                            intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_PROGRESS",
                                    "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING");
                            startActivity(intent);

                        } else if (TextUtils.equals(data.data.node, "4")) {

                            Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), TongLianLicenseUploadActivity.class);
                            //authType 为 1 时传 old
                            if (TextUtils.equals(data.data.authType, "1")) {
                                intent.putExtra("type", "old");
                            } else {
                                intent.putExtra("type", "new");
                            }
                            intent.putExtra("TongLianLicenseUpload_COMPANY_INFO", data.data.ocrRegnumComparisonResult);
                            intent.putExtra("TongLianLicenseUpload_LEGAL_PERSON", data.data.ocrIdcardComparisonResult);
                            startActivity(intent);

                            //跳到上传照片的页面
                        } else if (TextUtils.equals(data.data.node, "5")) {
                            //跳到钱包页面
                            Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), TongLianWalletActivity.class);
                            startActivity(intent);

                        }
                        // Runs after every branch, including an unrecognised node, so this screen
                        // closes even when nothing new was started.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), message);
                    }
                });

    }


    /**
     * 先创建账户，返回bizUserId后跳到绑定手机界面
     */
    private void requestAccountOpenCom() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        String customerName = PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.CUSTOMER_NAME, "");
        params.put("customerName", customerName);
        params.put("source", "1");
        params.put("vkorg", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        params.put("factoryCode", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE, ""));
        params.put("accountType", "2");
        params.put("storeType", "DEALER");
        params.put("platSource", "cola");


        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCompanyAccountCreate.class).getCall(params)
                .enqueue(new MyRetrfitCallback<TongLianCompanyAccountCreateRespEntity>(this.getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianCompanyAccountCreateRespEntity data) {
                        setProgressShown(false);
                        //保存bizUserId
                        PreferenceSettings.setSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, data.data.bizUserId);

                        Intent intent = new Intent(PayTypeSelectWalletDeposit.this.getActivity(), PayAccountOpenPhoneBindActivity.class);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_IS_FROM_WALLET", true);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID", data.data.bizUserId);
                        intent.putExtra("PayAccountOpenPhoneBindActivity_KEY_TYPE", "PayAccountOpenPhoneBindActivity_TYPE_COMPANY");
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), message);
                    }
                });

    }

    /**
     * Rebuilds the option list from the bound cards of account type "2". Each card becomes "bank
     * name(tail digits)" inserted at the top, then the new-card and Alipay rows are appended. A
     * null result yields just those two rows, and all rows come back unchosen because new objects
     * replace the old ones.
     */
    private void requestBackcardList() {
        setProgressShown(true);
        TongLianBizHelper.getBankListNew(this, "2", new TongLianBizHelper.GetBankListNewCallback() {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> datas) {
                bankcardsList.clear();
                if (datas != null) {
                    bankcardsList.addAll(datas);
                }
                list.clear();
                if (bankcardsList.size() > 0) {
                    for (int i = 0; i < bankcardsList.size(); i++) {
                        list.add(0, new PayTypeFake(BANKCARD, bankcardsList.get(i).bankName + "(" + StringUtil.getCardTailNum(bankcardsList.get(i).cardNo) + ")", false));
                    }
                }
                list.add(new PayTypeFake(BANKCARD_NEW, "使用新卡支付", false));
                list.add(new PayTypeFake(ALIPAY, "支付宝", false));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from WeChat, Alipay or another screen after an order was created triggers one
        // status query.
        if (isNeedCheckResult) {
            requestPayStatus();
        }

    }

    /**
     * Creates the top-up order. The ticked balance takes priority and selects the combined mode
     * whatever row is chosen. Otherwise the chosen row's key picks the payMode, and a bank card
     * adds its agreementNo. On success bizOrderNo is kept and polling on resume is armed before
     * the payment channel is opened.
     */
    private void requestPayAction() {

        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("source", "1");
        params.put("accType", "2");
        params.put("platSource", "cola");
        params.put("bizUserId", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        //元转分
        params.put("amount", String.valueOf((int) CalcUtils.multiply(amount, 100.0).doubleValue()));
        if (isActWalletPaySelected) {
            params.put("payMode", "TEAPAY_H5_VSP_ORG");
        } else if (TextUtils.equals(mBean.key, WEIXIN)) {
            params.put("payMode", "WEIXIN");
        } else if (TextUtils.equals(mBean.key, ALIPAY)) {
            params.put("payMode", "ALIPAY");
        } else if (TextUtils.equals(mBean.key, BANKCARD)) {
            params.put("payMode", "QUICKPAY_VSP");
            params.put("agreementNo", bankcardsList.get(cardPosInCardList).agreementNo);

        }

        params.put("vkorg", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        params.put("vkorgLong", PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.ZZSALESCODE, ""));


        RetrfitUtil.getRetrfitInstance(PayTypeSelectWalletDeposit.this.getActivity()).create(API.ApiTongLianWalletRechargePayAction.class).getCall(params).enqueue(new MyRetrfitCallback<TongLianWalletRechargePayActionRespEntity>(PayTypeSelectWalletDeposit.this.getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletRechargePayActionRespEntity data) {
                setProgressShown(false);
                bizOrderNo = data.data.bizOrderNo;

                isNeedCheckResult = true;

                //只选了账户余额支付时没有其他支付方式
                if (mBean == null) {
                    return;
                }

                // With the balance ticked and a row also chosen, the chosen row's channel is still
                // opened for the remainder.
                if (TextUtils.equals(mBean.key, WEIXIN)) {
                    // payInfo arrives Java-escaped, so it is unescaped before being parsed as
                    // JSON. Its fields are then joined into the query string of the mini-program
                    // page path.
                    TongLianWalletRechargePayActionRespEntity.DataBean.PayInfoBean payInfo = JsonUtil.fromJson(StringEscapeUtils.unescapeJava(data.data.payInfo),
                            TongLianWalletRechargePayActionRespEntity.DataBean.PayInfoBean.class);
                    String params = CommonUtils.createLinkString(MapUtil.objectToMap(payInfo));
                    Log.i("tonglian", "wxPath=   " + params);
                    WXLaunchMiniUtil miniUtil = new WXLaunchMiniUtil((Activity) mContext);
                    miniUtil.appId = "YOUR_WX_APP_ID";
                    miniUtil.userName = "YOUR_WX_MINI_PROGRAM_USER_NAME";
                    miniUtil.path = "pages/orderDetail/orderDetail?" + params;
                    miniUtil.miniprogramType = "0";
                    miniUtil.sendReq();
                } else if (TextUtils.equals(mBean.key, ALIPAY)) {
                    try {

                        // The unescaped payInfo is URL-encoded, prefixed with "payinfo=", and the
                        // whole string is encoded again for the query parameter. For example, a=b
                        // becomes a%3Db, and then payinfo%3Da%253Db.
                        String path = StringEscapeUtils.unescapeJava(data.data.payInfo);
                        path = URLEncoder.encode("payinfo=" + URLEncoder.encode(path, "UTF-8"), "UTF-8");
                        Log.i("tonglian", "aliPath=   " + StringEscapeUtils.unescapeJava(data.data.payInfo));
                        Log.i("tonglian", "aliquery=   " + path);
                        Uri uri = Uri.parse("alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&" +
                                "page=pages/orderDetail/orderDetail&thirdPartSchema=" + URLEncoder.encode("colaAlipayTongLian/", "UTF-8") +
                                "&query=" + path);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals(mBean.key, BANKCARD)) {
                    showCaptchaPopFastPay(data.data);
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), message);

            }
        });

    }

    /**
     * Shows the SMS-code popup with the tail of the stored bound phone and the amount. Once the
     * code is typed, it is sent with the order number from this reply rather than from the
     * bizOrderNo field.
     */
    private void showCaptchaPopFastPay(final TongLianWalletRechargePayActionRespEntity.DataBean payInfo) {
        fastPayPop = new FastPayVarifyCodePopwindowTongLian((Activity) mContext,
                StringUtil.getCardTailNum(PreferenceSettings.getSettingString(this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, ""))
                , String.valueOf(amount), new FastPayVarifyCodePopwindowTongLian.InputCompleteListenr() {
            @Override
            public void onInputComplete(String numStr) {
                //输入 111111 时改为 11111
                String code = TextUtils.equals(numStr, "111111") ? "11111" : numStr;
                //调接口
                String bizUserId = PreferenceSettings.getSettingString(PayTypeSelectWalletDeposit.this.getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "");
                String bizOrderNo = payInfo.bizOrderNo;
                requestSmsCardPay(bizUserId, bizOrderNo, code);
            }
        });
        fastPayPop.showAtLocation((View) this.findViewById(R.id.main_container_login), Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 验证码
     *
     * @param bizUserId
     * @param order
     * @param captcha
     */
    private void requestSmsCardPay(String bizUserId, String order, String captcha) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", bizUserId);
        map.put("bizOrderNo", order);
        map.put("verificationCode", captcha);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiTongLianCashoutCapctha.class).getCall(map).enqueue(new MyRetrfitCallback<TongLianCashoutCaptchaRespEntity>(this.getActivity()) {
            @Override
            public void onApiSuccess(TongLianCashoutCaptchaRespEntity data) {
                setProgressShown(false);
                if (TextUtils.equals(data.data.payStatus, "success") || TextUtils.equals(data.data.payStatus, "pending")) {
                    requestPayStatus();
                } else if (TextUtils.equals(data.data.payStatus, "unpay") ||
                        TextUtils.equals(data.data.payStatus, "fail")) {
                    UiUtils.showDialogSingleCallBackWithTitle(PayTypeSelectWalletDeposit.this.getActivity(),
                            "提示",
                            data.data.payFailMessage,
                            "好的",
                            new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {

                                }
                            });
                } else {
                    UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), "支付状态错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), message);
            }
        });

    }

    /**
     * 查询最终订单支付状态
     */
    private void requestPayStatus() {
        setProgressShown(true);
        //订单号
        Map<String, String> params = new HashMap<>();
        params.put("bizOrderNo", bizOrderNo);
        RetrfitUtil.getRetrfitInstance(PayTypeSelectWalletDeposit.this.getActivity()).create(API.ApiTongLianWalletRechargePayOrderStatus.class).getCall(params).enqueue(new MyRetrfitCallback<TongLianWalletRechargeOrderStatusRespEntity>(PayTypeSelectWalletDeposit.this.getActivity()) {
            @Override
            public void onApiSuccess(TongLianWalletRechargeOrderStatusRespEntity data) {
                setProgressShown(false);
                isNeedCheckResult = false;
                //成功
                if (TextUtils.equals(data.data.orderStatus, "4")) {
                    setProgressShown(false);
                    // Drops any retry still queued so a finished order is not queried again.
                    handler.removeCallbacks(runnable);
                    //钱包首页余额刷新
                    EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");
                    SuccessPageCustomTextActivity.startSelf(PayTypeSelectWalletDeposit.this.getActivity(), "余额充值", "余额充值成功", "￥" + PriceTool.format(amount));
                    finish();
                } else if (TextUtils.equals(data.data.orderStatus, "99")) {
                    //稍后再次查询，最多 10 次
                    if (mCount < 10) {
                        mCount++;
                        handler.postDelayed(runnable, 4000);
                    } else {
                        setProgressShown(false);
                        UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), "请去账单列表确认支付结果");
                        finish();
                    }
                } else {
                    setProgressShown(false);
                    UiUtils.showDialogSingleCallBackWithTitle(PayTypeSelectWalletDeposit.this.getActivity(),
                            "支付失败",
                            "请重试或尝试其他支付方式",
                            "确认",
                            new UiUtils.UiUtilsSingleBtnCallback() {
                                @Override
                                public void confirmClickListener() {

                                }
                            });
                }

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(PayTypeSelectWalletDeposit.this.getActivity(), message);
            }
        });
    }

    /**
     * PAY_FINISH closes this screen. PAY_TYPE_REFRESH reloads the cards, for example after a new
     * card has been bound.
     */
    @Subscribe
    public void onEvent(String msg) {
        if (TextUtils.equals(msg, PAY_FINISH)) {
            finish();
        } else if (TextUtils.equals(msg, PAY_TYPE_REFRESH)) {
            requestBackcardList();
        }


    }

    /**
     * Result coming back from the Alipay mini program. Code "1003" is shown as the Alipay client
     * not being installed, and any other code triggers a status query.
     */
    @Subscribe
    public void onEvent(AlipayMiniPrgrmPayResult entity) {
        //支付宝小程序支付结果
        if (TextUtils.equals("1003", entity.errCode)) {
            UiUtils.showCrouton(this.getActivity(), "支付宝客户端未安装");
        } else {

            requestPayStatus();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending retry from firing after the screen is gone. Unregistering pairs with the
        // register call in onCreate.
        handler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * One row of the option list. key is one of the method constants, value is the label shown,
     * and isChosen drives the row's checkbox.
     */
    private class PayTypeFake {
        public String key;
        public String value;
        public boolean isChosen;

        public PayTypeFake(String key, String value, boolean isChosen) {
            this.key = key;
            this.value = value;
            this.isChosen = isChosen;
        }
    }

    /**
     * Draws the option rows from the activity's shared list. getItem returns only the position, so
     * callers read rows from that list directly.
     */
    private class DepositPayTypeListAdapter extends BaseAdapter {

        private Activity activity;
        private List<PayTypeFake> list;
        private final LayoutInflater mInflater;


        public DepositPayTypeListAdapter(Activity activity, List<PayTypeFake> list) {
            this.activity = activity;
            this.list = list;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pay_list_wallet_recharge, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
                viewHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_pay_type_chosen);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.pay_type_img_icon);
                viewHolder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvPayType.setText(list.get(position).value);
            // Rows are recycled, so all three visibilities are reset on every bind before the
            // key-specific changes below. Without this a reused card row would keep its icon
            // hidden.
            viewHolder.cbCheck.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.ivArrow.setVisibility(View.GONE);
            if (TextUtils.equals(list.get(position).key, WEIXIN)) {
                viewHolder.icon.setImageResource(R.drawable.weixin);
            } else if (TextUtils.equals(list.get(position).key, ALIPAY)) {
                viewHolder.icon.setImageResource(R.drawable.zhifubao);
            } else if (TextUtils.equals(list.get(position).key, BANKCARD)) {
                viewHolder.icon.setVisibility(View.GONE);
            } else if (TextUtils.equals(list.get(position).key, BANKCARD_CHANGE)) {
                viewHolder.icon.setVisibility(View.GONE);
                viewHolder.cbCheck.setVisibility(View.GONE);
                viewHolder.ivArrow.setVisibility(View.VISIBLE);
            }

            if (list.get(position).isChosen) {
                viewHolder.cbCheck.setChecked(true);
            } else {
                viewHolder.cbCheck.setChecked(false);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvPayType;
            CheckBox cbCheck;
            ImageView icon;
            ImageView ivArrow;

        }

    }
}
