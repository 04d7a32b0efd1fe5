/*
 * Shows a wallet screen that fetches account state and balances from several endpoints and sends
 * the user on to account opening, withdrawal, agreement signing or a sub-wallet screen. On every
 * resume, and whenever the string REFRESH is posted on the EventBus, it queries total assets. The
 * KL entry of that response fills the status fields that initData, onClick and openAcc all read,
 * and then the TongLian amount query decides where the cola row leads. The platform row chains an
 * account-id lookup, an agreement check and an agreement signing, and a stored IS_AGREEMENT flag
 * lets later taps skip the last two. Each request shows the progress indicator and hides it in
 * both of its callbacks.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaRecResultActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaRecResultOperatorRecgActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaStepFourActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaStepOneActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FaDaDaStepThreeActivity;
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.H5ActivityFaDaDa;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.TongLianWalletActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.AgreementInfoEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletAmountRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TotalAssetsEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.WalletBalanceYoudaRespEntity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_odp.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCustAcctIdEntity;
import com.veltanex.leyou_odp.feas.tools.MACAddressUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.veltanex.leyou_odp.feas.youda_module.MyWalletYeYunActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 我的钱包
 */
public class MyWallet_TL_PAYActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    /**
     * Row for the cola account. initView attaches no click listener to it; requestTongLianAmount
     * sets one only after its response arrives, so the row does nothing before then.
     */
    private View llAccountCola;
    private TextView tvAccountColaAmount;
    private TextView tvAccountPlatAmount;
    /**
     * Text inside rl_old_wallet_tips. initData fills it only when the KL status is "1" and the KL
     * money is not the string "0".
     */
    private TextView tvOldColaWalletTip;
    /**
     * Node of the KL account, copied in initData. openAcc branches on "0", "1" and "2" and does
     * nothing for any other value, including null.
     */
    private String node;
    /**
     * KL authStatus from total assets. Within each node branch of openAcc it picks between the H5
     * page, the step screens and the result screens.
     */
    private String authStatus; // 认证状态
    /**
     * KL status from total assets. "1" means opened, "2" means audit failed, "-1" means not opened
     * and "0" means under audit. It stays null if the response has no KL entry.
     */
    private String colaStatus; // 可乐账号开户状态
    /**
     * Status of the non-KL account. Only "-1" is treated specially, as no agreement; any other
     * value, including null, shows accountPlatAmount.
     */
    private String platStatus; // 平台开户状态
    /**
     * URL passed as the "url" extra to H5ActivityFaDaDa in several openAcc branches. It is
     * forwarded even when empty, except in the node "1" / authStatus "0" branch, which checks it
     * first.
     */
    private String sourceUrl; //直接跳转H5激活的url
    /**
     * Shown by FaDaDaRecResultOperatorRecgActivity when a company-node audit fails. An empty value
     * is replaced by a fixed failure text.
     */
    private String auditFailReason;
    /**
     * Event string other screens can post to make this activity reload both asset queries. onEvent
     * compares it by exact string equality.
     */
    public static final String REFRESH = "refresh_amount";//刷新资产文本
    /**
     * Raw money string of the KL account. It is passed as-is to TongLianWalletActivity and
     * ColaAccountActivity, and compared with "0" to hide the old-wallet tip.
     */
    private String accountColaAmount;//可乐账户余额
    /**
     * Raw money string of the last non-KL account. It is shown without formatting whenever
     * platStatus is not "-1".
     */
    private String accountPlatAmount;//平台账户余额
    /**
     * Set only by a successful requestAmount with code "0". requestGetAgreementInfo and
     * requestToAgreement forward it as WALLET_DATA, so they must run after that lookup.
     */
    private QueryCustAcctIdEntity.QueryCustAcctId queryCustAcctIdData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tl);
        // Registered here and unregistered in onDestroy, so events reach this instance for its
        // whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this);
        setActionBarTitle("我的钱包");
        // initView must run after setContentView, because every findViewById there depends on the
        // inflated layout.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Kept as a field rather than a local because requestTongLianAmount later replaces its
        // click listener on every refresh.
        llAccountCola = findViewById(R.id.ll_account_cola);
        LinearLayout llAccountPlat = (LinearLayout) findViewById(R.id.ll_account_plat);
        tvAccountColaAmount = (TextView) findViewById(R.id.tv_account_cola_amount);
        tvAccountPlatAmount = (TextView) findViewById(R.id.tv_account_plat_amount);
        tvOldColaWalletTip = (TextView) findViewById(R.id.tv_text_old_wallet_tips);
        LinearLayout llServiceMoney = (LinearLayout) findViewById(R.id.ll_service_money);

        //--------------------给点击事件赋值----------------------------------------------------------
        llAccountPlat.setOnClickListener(this);
        // Only three views get this listener. onClick also checks tv_assets, but that view is not
        // registered here.
        llServiceMoney.setOnClickListener(this);
        findViewById(R.id.tv_to_old_wallet).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so balances and statuses changed in a child screen
        // are reloaded without any explicit result handling.
        requestTotalAssets();
    }

    //-----------EventBus------------------------------------------------------------------------

    @Subscribe
    public void onEvent(String message) {
        // Both checks run independently on any String posted to the default bus. Every other
        // message is ignored.
        if (TextUtils.equals(message, "finish")) {
            finish();
        }
        //刷新资产
        if (TextUtils.equals(message, REFRESH)) {
            requestTotalAssets();
        }
    }

    //----------------请求数据接口的方法---------start-----------------------------------------------------------

    /**
     * 请求总资产信息
     */
    private void requestTotalAssets() {
        // Starts a two-step chain. The total-assets response, success or failure, triggers
        // requestTongLianAmount, so the cola row's click target depends on the second call
        // finishing.
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // The member property is fixed to SH; the inline note lists PT as the other value.
        params.put("memberProperty", "SH");//代理商 SH  平台 PT
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this,
                PreferenceSettings.SettingsField.USER_NAME, ""));//交易网代码

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiQueryTotalAssets service = retrofit.create(API.ApiQueryTotalAssets.class);
        Call<TotalAssetsEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<TotalAssetsEntity>(this) {
            @Override
            public void onApiSuccess(TotalAssetsEntity data) {
                setProgressShown(false);
                // A response without data skips both initData and the TongLian query. The status
                // fields then keep their previous values and the cola row keeps its previous
                // listener.
                if (data.data == null) return;
                initData(data.data);

                //获取通拉钱包金额数据
                requestTongLianAmount();
            }

            // On failure the TongLian query still runs, so the cola row stays usable even when
            // total assets cannot be loaded. The error text is shown after starting it.
            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                //获取通拉钱包金额数据
                requestTongLianAmount();
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    /**
     * 请求通拉金额
     */
    private void requestTongLianAmount() {
        // This call re-shows the indicator just hidden by requestTotalAssets, so the indicator
        // stays on across the chain apart from that brief gap.
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // Keyed by the cola number held in AppContext, not by the stored user name used by the
        // other queries.
        params.put("customerId", AppContext.getInstance().getColaNum());

        Retrofit retrfitInstance = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiTongLianWalletAmount stringApiTongLianWalletAmount = retrfitInstance.create(
                API.ApiTongLianWalletAmount.class);
        Call<TongLianWalletAmountRespEntity> walletAmount =
                stringApiTongLianWalletAmount.getCall(params);
        walletAmount.enqueue(
                new MyRetrfitCallback<TongLianWalletAmountRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianWalletAmountRespEntity data) {
                        setProgressShown(false);
                        //如果开通了
                        if (TextUtils.equals("1", data.data.openWallet)) {
                            tvAccountColaAmount.setText(getString(R.string.symbols_price) + PriceTool.format(data.data.allAmount));
                            //点击可乐账户：
                            llAccountCola.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                                    // Passes the KL money from the total-assets response, not the
                                    // allAmount just shown. It is read when the row is tapped, so
                                    // a later refresh changes what is sent.
                                    intent.putExtra("OLD_WALLET_AMOUNT", accountColaAmount);
                                    startActivity(intent);
                                }
                            });
                        } else {//未开通
                            // Empty or zero amounts show only the not-opened text. For example,
                            // "0" or "" gives "未开户", while "12.5" gives the price symbol followed
                            // by "12.5  未开户", left unformatted.
                            if (TextUtils.isEmpty(data.data.allAmount) || Double.parseDouble(data.data.allAmount) == 0) {
                                tvAccountColaAmount.setText("未开户");
                            } else {
                                tvAccountColaAmount.setText(getString(R.string.symbols_price)+data.data.allAmount +
                                        "  未开户");
                            }
                            llAccountCola.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String response) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), response);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. Without it the bus would keep a reference to the
        // destroyed activity and keep calling onEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取数据显示在View上
     */
    private void initData(TotalAssetsEntity.TotalAssets data) {
        // With an empty account list, every status field and both rows keep the values from any
        // earlier response.
        if (data.accounts.size() == 0) return;

        // Each entry overwrites the fields of its kind, so if several KL entries or several non-KL
        // entries arrive, the last one wins. Every type other than "KL" counts as the platform
        // account.
        for (int i = 0; i < data.accounts.size(); i++) {
            if (TextUtils.equals(data.accounts.get(i).type, "KL")) {//可乐账号
                colaStatus = data.accounts.get(i).status;
                authStatus = data.accounts.get(i).authStatus;
                node = data.accounts.get(i).node;
                sourceUrl = data.accounts.get(i).sourceUrl;//直接跳转H5要用
                auditFailReason = data.accounts.get(i).auditFailReason;//原因
                // The customer id is stored only when present, so an empty value never erases one
                // saved earlier.
                if (!TextUtils.isEmpty(data.accounts.get(i).customerId))
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.FA_DA_DA_CUS_ID, data.accounts.get(i).customerId);
                accountColaAmount = data.accounts.get(i).money;
            } else {//唯一平台账号
                platStatus = data.accounts.get(i).status;
                accountPlatAmount = data.accounts.get(i).money;
            }
        }

        // Status "0" (under audit) and a missing KL entry (null) both pass no inner branch, so
        // neither case changes the tip or opens a dialog.
        if (!TextUtils.equals(colaStatus, "0")) {//非审核中
            if (TextUtils.equals(colaStatus, "1")) { //开户后
                // Exact string match: only "0" hides the tip, so a value such as "0.00" still
                // shows it with that amount.
                if (TextUtils.equals(accountColaAmount, "0")) {//没钱不显示
                    findViewById(R.id.rl_old_wallet_tips).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.rl_old_wallet_tips).setVisibility(View.VISIBLE);
                    tvOldColaWalletTip.setText("因平台近期切换支付工具，点击此处可提现您原账户中剩余提现金额" + accountColaAmount + "元 。");
                }
            } else if (TextUtils.equals(colaStatus, "2")) {//开户审核失败 重新激活账户
                // Appears automatically on every load while the audit has failed, including each
                // onResume. Only the confirm button requests CAMERA and continues to openAcc.
                UiUtils.showDialogExamineCallBack(this,
                        "填写的信息跟营业执照不符，营业执照模糊看不清，营业执照法人已经变更"
                        , "再次开通",
                        "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void rightClickListener() {
                                // openAcc runs only after the camera permission is granted.
                                // Refusal and cancel do nothing, so the user stays on this screen.
                                RxPermissionManager.requestPermissions(MyWallet_TL_PAYActivity.this, new RxPermissionListener() {
                                    @Override
                                    public void accept() {
                                        openAcc();
                                    }

                                    @Override
                                    public void refuse() {

                                    }
                                }, Manifest.permission.CAMERA);
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
            }
        }

        // Example: status "-1" shows "未签订协议". Any other status, such as "1", shows the raw money
        // string, for example "300.00".
        if (TextUtils.equals(platStatus, "-1")) {//未开户
            tvAccountPlatAmount.setText("未签订协议");
        } else {//已开户，显示资产
            tvAccountPlatAmount.setText(accountPlatAmount);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_assets) {//问号标识 提示
            UiUtils.showDialogSingleCallBack(this,
                    "总资产：由“可乐账户”与" + "“平台账户”资金之和组成", "知道了",
                    new UiUtils.UiUtilsSingleBtnCallback() {
                        @Override
                        public void confirmClickListener() {

                        }
                    });
        }
        // Platform row: looks up the account id first, then either opens PlatAccountActivity or
        // goes through the agreement check.
        if (view.getId() == R.id.ll_account_plat) {//平台账号
            requestAmount();
        }
        // Service row: the balance query stores the platform type before opening the YeYun wallet
        // screen.
        if (view.getId() == R.id.ll_service_money) {//服务金钱包
            requestPlat();

        }

        if (view.getId() == R.id.tv_to_old_wallet) {//去老钱包原账户
            //刷新资产
            requestTotalAssets();

            // 开户状态 1：已开户 2：开户审核不通过 -1尚未开户 0：开户审核中
            if (TextUtils.equals(colaStatus, "1")) {//去提现
                Intent intent = new Intent(this, ColaAccountActivity.class);
                intent.putExtra("cola_money", accountColaAmount);
                UiUtils.startActivity(this, intent);
            } else if (TextUtils.equals(colaStatus, "2")) {//开户审核失败 重新激活账户
                UiUtils.showDialogExamineCallBack(this, "填写的信息跟营业执照不符，营业执照模糊看不清，营业执照法人已经变更", "再次开通",
                        "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                            @Override
                            public void rightClickListener() {
                                RxPermissionManager.requestPermissions(
                                        MyWallet_TL_PAYActivity.this, new RxPermissionListener() {
                                            @Override
                                            public void accept() {
                                                openAcc();
                                            }

                                            @Override
                                            public void refuse() {

                                            }
                                        }, Manifest.permission.CAMERA);
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
            } else if (TextUtils.equals(colaStatus, "-1")) {//未开户 先判断认证状态
                // Not opened: the permission request leads straight into openAcc, with no dialog
                // first.
                RxPermissionManager.requestPermissions(MyWallet_TL_PAYActivity.this, new RxPermissionListener() {
                    @Override
                    public void accept() {
                        openAcc();
                    }

                    @Override
                    public void refuse() {

                    }
                }, Manifest.permission.CAMERA);
            } else if (TextUtils.equals(colaStatus, "0")) {//开户审核中
                // Under audit: only a notice is shown and no screen is opened.
                UiUtils.showCrouton(getActivity(), "审核中");
            }
        }
    }

    //按节点和认证状态进入开户流程
    private void openAcc() {
        // Routes on node first, then authStatus. For example, node "1" with authStatus "0" and an
        // empty sourceUrl opens FaDaDaStepThreeActivity, and the same state with a URL opens the
        // H5 page.
        if (TextUtils.equals("0", node)) {//公司节点
            if (TextUtils.equals(authStatus, "2")) {//审核中-激活
                //跳转H5激活页

                Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                intent.putExtra("url", sourceUrl);
                intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                startActivity(intent);

            } else if (TextUtils.equals(authStatus, "3")) {//公司认证失败
                // The failure reason falls back to fixed text when empty. The status key tells the
                // result screen to show the failed state.
                FaDaDaRecResultOperatorRecgActivity.startMsySelf(getActivity(),
                        TextUtils.isEmpty(auditFailReason) ? "企业认证失败" : auditFailReason,
                        "APPLY_STATUS_STATUS_FAIL");
            } else {
                // Any other company-node authStatus, null included, starts the flow from step one.
                startActivity(new Intent(getActivity(), FaDaDaStepOneActivity.class));
            }

        } else if (TextUtils.equals("1", node)) {//客户节点

            if (TextUtils.equals(authStatus, "-1")) {//第三级认证页
                Intent intent = new Intent(getActivity(), FaDaDaStepThreeActivity.class);
                startActivity(intent);
            } else if (TextUtils.equals(authStatus, "0")) {
                //跳转H5去激活页面
                if (!TextUtils.isEmpty(sourceUrl)) {
                    Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                    intent.putExtra("url", sourceUrl);
                    intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), FaDaDaStepThreeActivity.class);
                    startActivity(intent);
                }
            } else if (TextUtils.equals(authStatus, "1")) {//第四级认证页
                // authStatus "1" on the customer node jumps directly to step four.
                FaDaDaStepFourActivity.start(getActivity());
            } else if (TextUtils.equals(authStatus, "3")) {//客户认证失败
                // Audit failure on the customer node and the final else branch both open the same
                // H5 page with sourceUrl.
                Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                intent.putExtra("url", sourceUrl);
                intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                startActivity(intent);

            } else {//H5激活
                Intent intent = new Intent(getActivity(), H5ActivityFaDaDa.class);
                intent.putExtra("url", sourceUrl);
                intent.putExtra("H5Activity_TITLE_KEY", "开户流程");
                startActivity(intent);

            }

        } else if (TextUtils.equals("2", node)) {

            // Node "2": authStatus "-1" goes to step four, "1" shows the submitted-and-pending
            // result screen, and anything else restarts at step one.
            if (TextUtils.equals(authStatus, "-1")) {//进入第四步
                FaDaDaStepFourActivity.start(getActivity());
            } else if (TextUtils.equals(authStatus, "1")) {//显示第三部认证提交成功
                // The last argument names step 3 as the step just submitted, and the text tells
                // the user the audit is pending.
                FaDaDaRecResultActivity.startMySelf(
                        getActivity(), "APPLY_STATUS_STATUS_ING", "提交成功\n系统将尽快审核"
                        , "H5ActivityFaDaDa_STEP_3");
            } else {
                Intent intent = new Intent(getActivity(), FaDaDaStepOneActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 查询夜云钱包余额
     */
    private void requestPlat() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // Keyed by the platform user id from AppContext.
        params.put("userId", AppContext.getInstance().getPlatUserId());

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYoudaBalanceQuery service = retrofit.create(API.ApiYoudaBalanceQuery.class);
        Call<WalletBalanceYoudaRespEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<WalletBalanceYoudaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(WalletBalanceYoudaRespEntity data) {
                setProgressShown(false);

                // Only "0" and "1" are stored. Any other or missing platformType leaves the
                // previously saved WALLET_PLAT_TYPE unchanged, and the wallet screen still opens.
                if(TextUtils.equals("0",data.data.platformType)) {
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "0");
                }else if(TextUtils.equals("1",data.data.platformType)) {
                    PreferenceSettings.setSettingString(getActivity(),
                            PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1");
                }
                // Opened after the preference is written, so MyWalletYeYunActivity can read the
                // platform type that was just saved.
                Intent intent = new Intent(getActivity(), MyWalletYeYunActivity.class);
                startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    //检查是否开户
    private void requestAmount() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        // Same parameters as the total-assets query, so both resolve the same member.
        params.put("memberProperty", "SH");//代理商 SH  平台 PT
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));//交易网代码

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiQueryCustAcctId service = retrofit.create(API.ApiQueryCustAcctId.class);
        Call<QueryCustAcctIdEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<QueryCustAcctIdEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCustAcctIdEntity data) {
                setProgressShown(false);
                // Only code "0" counts as success. Other codes go to updateAndLogin with the
                // success flag and message.
                if (TextUtils.equals(data.code, "0")) {
                    queryCustAcctIdData = data.data;

                    // A locally stored flag skips the server agreement check. It is set only by
                    // requestToAgreement, so after a reinstall or a cleared preference the server
                    // is asked again.
                    if (PreferenceSettings.getSettingBoolean(getActivity(),
                            PreferenceSettings.SettingsField.IS_AGREEMENT, false)) {//签过协议
                        Intent intent = new Intent(getActivity(), PlatAccountActivity.class);
                        intent.putExtra("WALLET_DATA", queryCustAcctIdData);
                        UiUtils.startActivity(getActivity(), intent);
                    } else {//没签过协议
                        // The agreement check needs queryCustAcctIdData, which was assigned just
                        // above.
                        requestGetAgreementInfo();
                    }
                } else {
                    UiUtils.updateAndLogin(data.success, data.message, getActivity());
                }

            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    /**
     * 获取用户在平台是否签订协议
     */
    private void requestGetAgreementInfo() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));//交易网代码

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiGetAgreementInfo service = retrofit.create(API.ApiGetAgreementInfo.class);
        Call<AgreementInfoEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<AgreementInfoEntity>(getActivity()) {
            @Override
            public void onApiSuccess(AgreementInfoEntity data) {
                setProgressShown(false);
                // Only "0" means unsigned and shows the agreement dialog. Any other value opens
                // the account screen directly, without setting IS_AGREEMENT, so the server is
                // checked again next time.
                if (TextUtils.equals(data.data, "0")) {//未签订协议
                    UiUtils.showXieYiDialog(getActivity(), new OnDialogButtonClickListener() {
                        @Override
                        public void butSureClick(String str) {
                            // Signing happens only when the user confirms the dialog. Cancelling
                            // leaves the user on this screen with nothing changed.
                            requestToAgreement();
                        }

                        @Override
                        public void butCancelClick() {
                        }
                    });
                } else {//已经签订协议
                    Intent intent = new Intent(getActivity(), PlatAccountActivity.class);
                    intent.putExtra("WALLET_DATA", queryCustAcctIdData);
                    UiUtils.startActivity(getActivity(), intent);
                }
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    /**
     * 签订协议
     */
    private void requestToAgreement() {
        setProgressShown(true);

        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.USER_NAME, ""));//交易网代码
        params.put("customerName", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.CUSTOMER_NAME, ""));//营业执照的名称
        // "2" signs the agreement; the inline note gives "3" as cancel.
        params.put("isAgreement", "2");//2-签署协议 3-取消协议
        params.put("macAddress", MACAddressUtil.getLocalMacAddressFromIp());//Mac地址
        // "1" marks the app as the signing channel.
        params.put("signChannel", "1");//签约渠道    1-APP

        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiTOAgreement service = retrofit.create(API.ApiTOAgreement.class);
        Call<BaseEntity> call = service.getCall(params);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // Stored before navigating, so later taps on the platform row go straight to
                // PlatAccountActivity after the account-id lookup.
                PreferenceSettings.setSettingBoolean(getActivity(),
                        PreferenceSettings.SettingsField.IS_AGREEMENT, true);
                Intent intent = new Intent(getActivity(), PlatAccountActivity.class);
                // Forwards the account data from the earlier requestAmount, which must have
                // succeeded for this chain to be reached.
                intent.putExtra("WALLET_DATA", queryCustAcctIdData);
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }
    //------------------请求接口-------------end---------------------------------------------------------

    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA
    };

    private static final int REQUEST_CODE = 0; // 请求码
    private PermissionsChecker mPermissionsChecker; // 权限检测器

}
