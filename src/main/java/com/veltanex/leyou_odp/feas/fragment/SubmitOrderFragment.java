/*
 * Runs the order confirmation screen for two lists of goods, the cola list and the plat (nyb)
 * list, which the host activity's intent carries. onCreateView copies both lists, binds the views
 * in initView, gets a nonce and calls orderSettle, whose response is kept in mEntity and drawn by
 * setOriginData. In parallel, onViewCreated asks for addresses, and onHttpSuccess fills street,
 * streetNum and time from the reply. The trial button (requestPriceTest) and the submit button
 * (requestOrderSub) both reuse colaTmpList and platTmpList, which orderSettle builds, along with
 * the chosen address and time. On success, submit removes the goods from the cart cache, posts
 * EventBus refresh strings and opens either the payment screen or the success screen.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.GeneralSubActivity;
import com.veltanex.leyou_odp.feas.activity.biz.ShopCartCacheManager;
import com.veltanex.leyou_odp.feas.activity.ping.OrderSubSuccessActivity;
import com.veltanex.leyou_odp.feas.activity.ping.PayTypeSelectActivity;
import com.veltanex.leyou_odp.feas.adapter.HbflPriceAdapter;
import com.veltanex.leyou_odp.feas.adapter.SubmitOrderNybProAdapter;
import com.veltanex.leyou_odp.feas.adapter.SubmitOrderProAdapter;
import com.veltanex.leyou_odp.feas.adapter.TestPriceOrderProAdapter;
import com.veltanex.leyou_odp.feas.network.NounceUtil;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.requst.CdpOrderSettleGoodReqEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CreditQueryRespEntity;
import com.veltanex.leyou_odp.feas.response.GetAddrEntity;
import com.veltanex.leyou_odp.feas.response.TestOrderEntity;
import com.veltanex.leyou_odp.feas.response.TestPriceProduct;
import com.veltanex.leyou_odp.feas.response.UpLoadProduct;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.JsonUtil;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on inherited members: setProgressShown, finishAfterCrouton, fragmentGetString, and the
 * onHttpSuccess callback that receives the address request's result.
 */
public class SubmitOrderFragment extends BaseHttpFragment {
    private ListView proListRv;
    private ListView rvHbfl;
    private ListView lvPlatGoods;
    private TextView linkManTv;
    private TextView addressTv;
    private TextView timeTv;
    private TextView tvTestOrderHint;
    private EditText remarkEt;
    private EditText etRemarkPlat;
    private TextView mobileTv;
    private TextView nameTv;
    private View llHbprice;
    private SubmitOrderProAdapter colaListAdapter;
    private SubmitOrderNybProAdapter platListAdapter;

    private InputMethodManager imm;
    private ImageView addressImg;
    private ImageView imgHbprice;
    private ImageView timeImg;
    private ImageView ivArrowMore;
    /**
     * Copied from the settle response in setOriginData. The value "1" hides the pay-type row and
     * sends a created order to PayTypeSelectActivity. Any other value, including null, leads to
     * OrderSubSuccessActivity.
     */
    private String ifNybNeedPay;

    private TextView tvTotalPrice;
    private TextView tvPlatTotalPrice;
    private TextView tvColaTotalMoney;
    private TextView tvSpareMoney;
    private TextView tvTonnage;//吨位信息
    private TextView tvColaTotalPrice;
    private TextView tvHbprive;
    private TextView tvKpprice;
    private TextView tvTayType;
    private TextView tvPxyj;
    private TextView subBottomText;
    private TextView sureTv;
    private View llOrderDetail;
    /**
     * street, streetNum and time start as null. onHttpSuccess sets them to the first address and
     * the first delivery time, and the wheel pickers can change them. Both requestPriceTest and
     * requestOrderSub send them as they stand at the moment of the call.
     */
    private String street;
    private String streetNum;
    private String time;
    /**
     * Keys for the intent extras. Each must hold a Serializable List of
     * CDPProductListRespEntity.DataBean. A missing extra leaves the matching list empty, which
     * hides that section in initView.
     */
    public static final String COLA_GOODS_LIST = "SubmitOrderFragment_COLA_GOODS_LIST";
    public static final String PLAT_GOODS_LIST = "SubmitOrderFragment_PLAT_GOODS_LIST";

    private int amtInt = 0;
    private List<UpLoadProduct> upLoadProductList = new ArrayList<>();
    private List<TestPriceProduct> testPriceProductList = new ArrayList<>();
    private View view;
    /**
     * Mirrors whether rvHbfl is shown. Only the llHbprice click listener flips it, together with
     * the arrow rotation.
     */
    private boolean hbflListVisiable;//true 显示 false 不显示
    /**
     * Nonce used only for the settle call. It is fetched once in onCreateView.
     */
    private String nounce = "";
    private List<CDPProductListRespEntity.DataBean> colaGoodList = new ArrayList<>();
    private List<CDPProductListRespEntity.DataBean> platGoodList = new ArrayList<>();
    /**
     * Settle response, null until orderSettle succeeds. requestOrderSub returns early while it is
     * null. requestPriceTest and setOriginData read mEntity.data directly, so they assume the
     * settle call has already succeeded.
     */
    private CdpOrderSettleRespEntity mEntity;
    /**
     * Fetched on the first submit tap and reused on every later tap, so repeated submits send the
     * same nonce.
     */
    private String nounceOrderSub = "";
    /**
     * Id and amount pairs that orderSettle rebuilds. The trial, the submit and the cart-cache
     * deletion all read these same lists, so all three describe the goods as they were settled.
     */
    private List<CdpOrderSettleGoodReqEntity> colaTmpList = new ArrayList<>();
    private List<CdpOrderSettleGoodReqEntity> platTmpList = new ArrayList<>();
    private View creditQueryContainer;
    private TextView tvSqureAmountQuery;
    private TextView tvXinYongEDu;
    private TextView tvYuShouKuan;
    private TextView tvXiaoShuoZhi;
    private TextView tvYingShou;
    private List<TestOrderEntity.item> newProductList;
    private List<TestOrderEntity.tpPrd> hbflPriceList;
    /**
     * Set to true after any trial success, even one with null data, and back to false on trial
     * failure. While it is true, picking a new address or delivery time runs the trial again so
     * the estimate follows the selection.
     */
    private boolean isTestOk = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. Every later findViewById call goes through this stored view,
        // so it must be set before initView.
        view = inflater.inflate(R.layout.fragment_submit_order, null);
        // If the fragment is not attached, the empty layout is returned: the lists are not read,
        // the views are not bound and no request is started.
        if (!isAdded() || getActivity() == null) {
            return view;
        }
        // Unchecked casts. If an extra is absent, getSerializableExtra returns null, and the
        // checks below then leave the lists empty.
        List<CDPProductListRespEntity.DataBean> colaTmp = (List<CDPProductListRespEntity.DataBean>) getActivity().getIntent().getSerializableExtra(COLA_GOODS_LIST);
        List<CDPProductListRespEntity.DataBean> platTmp = (List<CDPProductListRespEntity.DataBean>) getActivity().getIntent().getSerializableExtra(PLAT_GOODS_LIST);
        if (colaTmp != null) {
            colaGoodList.addAll(colaTmp);
        }
        if (platTmp != null) {
            platGoodList.addAll(platTmp);
        }

        // initView must run after the lists are filled, because it hides the cola or plat sections
        // based on their sizes. It must also run before any response arrives, because
        // setOriginData writes to the views it binds.
        initView();
        //获取令牌
        NounceUtil.getNonce(getActivity(), new NounceUtil.BizCallback() {
            @Override
            public void onSuccess(String nounceCode) {
                nounce = nounceCode;
                orderSettle();
            }

            @Override
            public void onFail(String reason) {
                UiUtils.showCrouton(getActivity(), reason);
                finishAfterCrouton();
            }
        });

        return view;
    }

    /**
     * Converts each DataBean into a request entity that holds its id and its num as a string. For
     * example, num 3 with id "A" becomes amt "3", id "A". Both lists are posted as JSON. On
     * success the response is stored in mEntity and drawn by setOriginData; on any failure the
     * activity is finished.
     */
    private void orderSettle() {
        // New lists replace the earlier ones, so a repeated settle does not add duplicate entries.
        // The trial and submit calls then read these new lists.
        colaTmpList = new ArrayList<>();
        platTmpList = new ArrayList<>();
        for (int i = 0, count = colaGoodList.size(); i < count; i++) {
            CdpOrderSettleGoodReqEntity tmpEntity = new CdpOrderSettleGoodReqEntity();
            tmpEntity.amt = String.valueOf(colaGoodList.get(i).num);
            tmpEntity.id = colaGoodList.get(i).id;
            colaTmpList.add(tmpEntity);
        }

        for (int i = 0; i < platGoodList.size(); i++) {
            CdpOrderSettleGoodReqEntity tmpEntity = new CdpOrderSettleGoodReqEntity();
            tmpEntity.amt = String.valueOf(platGoodList.get(i).num);
            tmpEntity.id = platGoodList.get(i).id;
            platTmpList.add(tmpEntity);
        }

        Map<String, String> params = new HashMap<>();
        params.put("nonce", nounce);
        params.put("colaGoodsList", JsonUtil.toJson(colaTmpList));
        params.put("nybGoodsList", JsonUtil.toJson(platTmpList));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderSettle.class).getCall(params).enqueue(new MyRetrfitCallback<CdpOrderSettleRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CdpOrderSettleRespEntity entity) {
                mEntity = entity;
                setOriginData();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                UiUtils.showCrouton(getActivity(), errMsg);
                getActivity().finish();
            }
        });

    }


    /**
     * 设置原始订单列表
     */
    private void setOriginData() {
        // When ifEnough is false the order cannot proceed: the server's rejectReason is shown and
        // the activity closes without drawing anything.
        if (mEntity.data.ifEnough) {
            ifNybNeedPay = mEntity.data.ifNybNeedPay;
            if ("1".equals(ifNybNeedPay)) {
                view.findViewById(R.id.ll_pay_type).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.ll_pay_type).setVisibility(View.VISIBLE);
            }
            // The cola list shows the local goods, while the plat list shows nybGoodsList from the
            // server response rather than platGoodList.
            colaListAdapter = new SubmitOrderProAdapter(getActivity(), colaGoodList);
            proListRv.setAdapter(colaListAdapter);

            // colaTotalNum is summed locally and used only in the header for orders with no nyb
            // goods. For example, nums 2 and 5 give "总计: 7箱" with the number in red. The cola
            // section label uses the server's colaTotalProAmt instead.
            int colaTotalNum = 0;
            for (int i = 0; i < colaGoodList.size(); i++) {
                colaTotalNum += colaGoodList.get(i).num;
            }
            tvColaTotalPrice.setText(mEntity.data.colaTotalProAmt + "箱");
            List<CdpOrderSettleRespEntity.DataBean.NybGoodBean> nybGoods = mEntity.data.nybGoodsList;
            platListAdapter = new SubmitOrderNybProAdapter(getActivity(), nybGoods);
            lvPlatGoods.setAdapter(platListAdapter);

            mobileTv.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.MOBILE, ""));
            nameTv.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME, ""));
            linkManTv.setText(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LINKMAN, ""));

            // Picks the header text. With no nyb goods, it shows the cola case count. With nyb
            // goods and a non-empty nybTotalPrice, it shows the paid amount formatted by
            // PriceTool. Otherwise the header is made INVISIBLE, which keeps its layout space.
            if (nybGoods == null || nybGoods.size() == 0) {
                String tvTitle = "总计: <font color=\"#FF0000\">" + colaTotalNum +"箱";
                tvTotalPrice.setText(Html.fromHtml(tvTitle));
            } else {
                if (!TextUtils.isEmpty(mEntity.data.nybTotalPrice)) {
                    String tvTitle = "订单实付: <font color=\"#FF0000\">" + "¥" + PriceTool.format(mEntity.data.nybTotalPrice);
                    tvTotalPrice.setText(Html.fromHtml(tvTitle));
                } else {
                    tvTotalPrice.setVisibility(View.INVISIBLE);
                }

            }

            tvPlatTotalPrice.setText("¥" + mEntity.data.nybTotalPrice);
        } else {
            UiUtils.showCrouton(getActivity(), mEntity.data.rejectReason);
            getActivity().finish();
            return;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the address request once the view exists. It runs alongside the nonce and settle
        // chain begun in onCreateView, so either reply may arrive first.
        requestGetAddr();
    }

    /**
     * Binds every view from the stored view and attaches the click listeners. It reads
     * colaGoodList and platGoodList to hide empty sections, so the lists must be filled before it
     * runs.
     */
    private void initView() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        proListRv = (ListView) view.findViewById(R.id.submit_order_pro_list);
        mobileTv = (TextView) view.findViewById(R.id.fragment_submit_order_footer_mobile);
        nameTv = (TextView) view.findViewById(R.id.fragment_submit_order_footer_name);
        linkManTv = (TextView) view.findViewById(R.id.fragment_submit_order_footer_linkman);
        addressTv = (TextView) view.findViewById(R.id.fragment_submit_order_footer_address);
        addressImg = (ImageView) view.findViewById(R.id.fragment_submit_order_footer_address_img);
        timeTv = (TextView) view.findViewById(R.id.fragment_submit_order_footer_time);
        timeImg = (ImageView) view.findViewById(R.id.fragment_submit_order_footer_time_img);
        remarkEt = (EditText) view.findViewById(R.id.fragment_submit_order_footer_remark);
        llOrderDetail = view.findViewById(R.id.ll_submit_order_detail);
        tvKpprice = (TextView) view.findViewById(R.id.fragment_submit_order_footer_kpprice);
        tvHbprive = (TextView) view.findViewById(R.id.fragment_submit_order_footer_hbprice);
        llHbprice = view.findViewById(R.id.ll_hbprice);
        tvPxyj = (TextView) view.findViewById(R.id.fragment_submit_order_footer_pxyjprice);
        tvTonnage = (TextView) view.findViewById(R.id.fragment_submit_order_footer_tonnage);
        imgHbprice = (ImageView) view.findViewById(R.id.fragment_submit_order_footer_hbprice_dropdown_img);

        rvHbfl = (ListView) view.findViewById(R.id.rv_hbfl);
        tvTestOrderHint = (TextView) view.findViewById(R.id.tv_test_order_hint);
        // Starts with the hbfl list collapsed, which matches the false default of
        // hbflListVisiable.
        setHbflVisiable(false);
        // Each tap flips the list: it rotates the arrow to 180 and shows the list, or rotates it
        // back to 0 and hides it. The flag is kept in step with what is shown.
        llHbprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hbflListVisiable) {
                    imgHbprice.animate().rotation(180);
                    setHbflVisiable(true);
                    hbflListVisiable = true;
                } else {
                    setHbflVisiable(false);
                    imgHbprice.animate().rotation(0);
                    hbflListVisiable = false;
                }
            }
        });
        tvTotalPrice = (TextView) view.findViewById(R.id.submit_order_price);
        sureTv = (TextView) view.findViewById(R.id.submit_order_sure);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit nonce is fetched lazily on the first tap and cached in
                // nounceOrderSub. A failure here closes the screen, unlike a failed submit, which
                // only shows a message.
                if (TextUtils.isEmpty(nounceOrderSub)) {
                    NounceUtil.getNonce(getActivity(), new NounceUtil.BizCallback() {
                        @Override
                        public void onSuccess(String nounceCode) {
                            nounceOrderSub = nounceCode;
                            requestOrderSub();
                        }

                        @Override
                        public void onFail(String reason) {
                            UiUtils.showCrouton(getActivity(), reason);
                            finishAfterCrouton();
                        }
                    });
                } else {
                    requestOrderSub();
                }

            }
        });
        tvColaTotalPrice = (TextView) view.findViewById(R.id.tv_cola_total_price);
        lvPlatGoods = (ListView) view.findViewById(R.id.submit_order_pro_list_plat);
        subBottomText = (TextView) view.findViewById(R.id.tv_text_describe);
        etRemarkPlat = (EditText) view.findViewById(R.id.et_remark_plat);
        tvPlatTotalPrice = (TextView) view.findViewById(R.id.tv_plat_total_price);
        tvTayType = (TextView) view.findViewById(R.id.fragment_submit_order_footer_pay_type);

        // With no cola goods, the cola list, the trial area and the credit area are all hidden, so
        // the trial and credit actions cannot be reached.
        if (colaGoodList == null || colaGoodList.size() == 0) {///无可乐下单
            view.findViewById(R.id.ll_cola_erea).setVisibility(View.GONE);
            view.findViewById(R.id.ll_try_calc_erea).setVisibility(View.GONE);
            view.findViewById(R.id.ll_cola_credit_erea).setVisibility(View.GONE);
        }

        if (platGoodList == null || platGoodList.size() == 0) {
            view.findViewById(R.id.ll_plat_erea).setVisibility(View.GONE);
        }

        // Every trial tap fetches a new nonce, unlike submit, which reuses one. A nonce failure
        // closes the screen.
        view.findViewById(R.id.ll_try_calc_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //试算
                NounceUtil.getNonce(getActivity(), new NounceUtil.BizCallback() {
                    @Override
                    public void onSuccess(String nounceCode) {
                        requestPriceTest(nounceCode);
                    }

                    @Override
                    public void onFail(String reason) {
                        UiUtils.showCrouton(getActivity(), reason);
                        finishAfterCrouton();
                    }
                });
            }
        });

        tvColaTotalMoney = (TextView) view.findViewById(R.id.tv_cola_total_money);
        tvSpareMoney = (TextView) view.findViewById(R.id.tv_spare_money);
        ivArrowMore = (ImageView) view.findViewById(R.id.iv_arrow_more);
        tvSqureAmountQuery = (TextView) view.findViewById(R.id.tv_spare_amount_query);
        tvXinYongEDu = (TextView) view.findViewById(R.id.tv_xinyongedu_value);
        tvYuShouKuan = (TextView) view.findViewById(R.id.tv_yushoukuan_value);
        tvXiaoShuoZhi = (TextView) view.findViewById(R.id.tv_xiaoshouzhi_value);
        tvYingShou = (TextView) view.findViewById(R.id.tv_yingshou_value);
        creditQueryContainer = view.findViewById(R.id.ll_credit_query_result_container);

        // Runs the spare money query. Its result fills the credit rows and reveals ivArrowMore.
        view.findViewById(R.id.tv_spare_amount_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSpareMoney();
            }
        });

        // Expands or collapses the credit detail rows and switches the arrow icon to match the
        // container's current visibility.
        ivArrowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creditQueryContainer.getVisibility() == View.VISIBLE) {
                    ivArrowMore.setImageResource(R.drawable.arrow_down);
                    creditQueryContainer.setVisibility(View.GONE);
                } else {
                    ivArrowMore.setImageResource(R.drawable.arrow_up);
                    creditQueryContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //查询可乐剩余额度
    private void requestSpareMoney() {
        // Sends the USER_NAME preference as customerId. The progress indicator is hidden in both
        // callbacks. If data is null, it shows the server message, or "数据错误" when that message is
        // empty, and leaves the fields as they were.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLoanSpareMoneyQuery.class).getCall(params).enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CreditQueryRespEntity entity) {
                setProgressShown(false);
                if (entity.data == null) {
                    UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(entity.message) ? "数据错误" : entity.message);
                    return;
                }
                ivArrowMore.setVisibility(View.VISIBLE);
                // Each value is shown with the currency symbol string prepended to the raw server
                // text.
                tvSpareMoney.setText(getString(R.string.symbols_price) + entity.data.zlimk);
                tvXinYongEDu.setText(getString(R.string.symbols_price) + entity.data.klimk);
                tvYuShouKuan.setText(getString(R.string.symbols_price) + entity.data.ssobl);
                tvXiaoShuoZhi.setText(getString(R.string.symbols_price) + entity.data.okwer);
                tvYingShou.setText(getString(R.string.symbols_price) + entity.data.skfor);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * 订单试算
     *
     * @param nounceCode
     */
    private void requestPriceTest(String nounceCode) {
        // Sends the lists that orderSettle last built, which are empty before it runs, plus the
        // selected streetNum and delivery time. It also sends the ZZ_STORE_DELIV preference as
        // lgort.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nounceCode);
        params.put("colaGoodsList", JsonUtil.toJson(colaTmpList));
        params.put("nybGoodsList", JsonUtil.toJson(platTmpList));
        params.put("addressNum", streetNum);
        params.put("ddate", time);
        params.put("lgort", PreferenceSettings.getSettingString(getContext(), PreferenceSettings.SettingsField.ZZ_STORE_DELIV, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiColaPriceCalcTest.class).getCall(params).enqueue(new MyRetrfitCallback<TestOrderEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TestOrderEntity entity) {
                setProgressShown(false);
                // The flag is set before the null-data check, so an empty trial result still makes
                // later address or time changes run the trial again.
                isTestOk = true;
                if (entity.data == null) {
                    return;
                }
                view.findViewById(R.id.ll_submit_order_detail).setVisibility(View.VISIBLE);
                // The trial items replace the cola adapter on proListRv. The original list returns
                // only when setOriginData runs again, for example after a trial failure.
                newProductList = entity.data.items;
                hbflPriceList = entity.data.tpPrds;
                HbflPriceAdapter hbflPriceAdapter = new HbflPriceAdapter(getContext(), hbflPriceList);
                rvHbfl.setAdapter(hbflPriceAdapter);
                TestPriceOrderProAdapter testPriceOrderProAdapter = new TestPriceOrderProAdapter(getContext(), newProductList);
                proListRv.setAdapter(testPriceOrderProAdapter);
                tvTestOrderHint.setVisibility(View.VISIBLE);
                setOrderDetailVisiable(true);

                if (!TextUtils.isEmpty(entity.data.kpprice)) {
                    tvKpprice.setText("¥" + entity.data.kpprice);
                }

                if (!TextUtils.isEmpty(entity.data.hbprice)) {
                    tvHbprive.setText("¥" + entity.data.hbprice);
                    // hbprice is expected to be numeric text here. A value of zero hides the
                    // dropdown arrow, since there is nothing to expand.
                    if (Float.parseFloat(entity.data.hbprice) == 0) {
                        imgHbprice.setVisibility(View.GONE);
                    } else
                        imgHbprice.setVisibility(View.VISIBLE);
                }

                if (!TextUtils.isEmpty(entity.data.pxyjprice)) {
                    tvPxyj.setText("¥" + entity.data.pxyjprice);
                }

                if (!TextUtils.isEmpty(entity.data.tonnage)) {
                    tvTonnage.setText(entity.data.tonnage);
                }

                view.findViewById(R.id.ll_cola_money_erea).setVisibility(View.VISIBLE);
                tvColaTotalMoney.setText(getString(R.string.symbols_price) + entity.data.ordprice);
                //计算订单预估金额
                String chucunAmount = mEntity.data.nybTotalPrice;
                String orderAmount = entity.data.ordprice;
                chucunAmount = TextUtils.isEmpty(chucunAmount) ? "0" : chucunAmount;
                orderAmount = TextUtils.isEmpty(orderAmount) ? "0" : orderAmount;
                double totalAmount = CalcUtils.add(Double.parseDouble(chucunAmount), Double.parseDouble(orderAmount));
                String tvTitle = "订单预估金额: <font color=\"#FF0000\">" + "¥" + totalAmount;
                tvTotalPrice.setText(Html.fromHtml(tvTitle));
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
                isTestOk = false;
                setOriginData();
            }
        });
    }


    /**
     * Does nothing until the settle response is stored. The payload is made from the settled
     * lists, local sums and the current form fields.
     */
    private void requestOrderSub() {
        if (mEntity == null) {
            return;
        }
        setProgressShown(true);
        // prosAmt is the total cola quantity. For example, nums 2 and 3 give "5". With no cola
        // goods it stays "0".
        int amtCount = 0;
        if (colaGoodList != null && colaGoodList.size() != 0) {
            for (int i = 0; i < colaGoodList.size(); i++) {
                amtCount += colaGoodList.get(i).num;
            }
        }
        // detail repeats the cola goods as UpLoadProduct id and amt pairs, built from colaGoodList
        // rather than from colaTmpList.
        List<UpLoadProduct> upLoadProductList2 = new ArrayList<>();
        for (int i = 0; i < colaGoodList.size(); i++) {
            UpLoadProduct upordprds = new UpLoadProduct();
            upordprds.id = colaGoodList.get(i).id;
            upordprds.amt = String.valueOf(colaGoodList.get(i).num);
            upLoadProductList2.add(upordprds);
        }
        Map<String, String> params = new HashMap<>();
        params.put("nonce", nounceOrderSub);

        params.put("colaGoodsList", JsonUtil.toJson(colaTmpList));
        params.put("nybGoodsList", JsonUtil.toJson(platTmpList));
        // The chosen street is sent both as orderAddress and as street. The contact fields come
        // from preferences, the same values setOriginData shows.
        params.put("orderAddress", street);
        params.put("orderMan", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.LOGIN_NAME, ""));
        params.put("orderLinkMan", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.LINKMAN, ""));
        params.put("orderLinkPhone", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.MOBILE, ""));
        params.put("street", street);
        params.put("streetNum", streetNum);
        params.put("deliveryTime", time);
        params.put("prosAmt", String.valueOf(amtCount));
        params.put("detail", JsonUtil.toJson(upLoadProductList2));
        params.put("remark", remarkEt.getText().toString());
        params.put("nybOrderRemarks", etRemarkPlat.getText().toString());
        params.put("ifNybNeedPay", ifNybNeedPay);
        // Echoes ifNybNeedPay and nybTotalPrice exactly as the settle response gave them.
        params.put("nybTotalPrice", mEntity.data.nybTotalPrice);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOrderCreate.class).getCall(params).enqueue(new MyRetrfitCallback<CdpOrderCreateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CdpOrderCreateRespEntity entity) {
                //remove shop good data
                List<CdpOrderSettleGoodReqEntity> cacheTmp = new ArrayList<>();
                cacheTmp.addAll(platTmpList);
                cacheTmp.addAll(colaTmpList);
                ShopCartCacheManager.getInstance(getActivity()).deleteGoodsListAfterOrderCreated(cacheTmp);

                // notify shop cart refresh
                EventBus.getDefault().post("ShopCartFragment_REFRESH");

                // notify refresh home page goods count
                EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_GOODS_COUNT");

                setProgressShown(false);
                // When payment is needed, entity.data is passed to the payment screen as "ord_id".
                // Either way this activity finishes after the next one starts.
                if (TextUtils.equals("1", ifNybNeedPay)) {//需要支付
                    Intent intent = new Intent(getActivity(), PayTypeSelectActivity.class);
                    intent.putExtra("ord_id", entity.data);
                    startActivity(intent);
                } else {//不需要支付
                    Intent intent = new Intent(getActivity(), OrderSubSuccessActivity.class);
                    intent.putExtra("next_msg", "");
                    intent.putExtra("success_msg", "恭喜您,成功提交订单");
                    startActivity(intent);
                }
                getActivity().finish();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts a GET_ADDR request with empty params through RSAUploadTask. The result is parsed as
     * GetAddrEntity and delivered to onHttpSuccess.
     */
    private void requestGetAddr() {
        Map<String, String> params = new HashMap<>();
        Protocol.ProtocolType protocolType = Protocol.ProtocolType.GET_ADDR;
        RSAUploadTask GetAddrTask = new RSAUploadTask(protocolType, params, GetAddrEntity.class);
        setProgressShown(true);
        GetAddrTask.execute();
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object resultEntity) {
        super.onHttpSuccess(protocolType, resultEntity);
        if (protocolType == Protocol.ProtocolType.GET_ADDR) {
            final GetAddrEntity entity = (GetAddrEntity) resultEntity;
            if (TextUtils.equals(entity.success, "1")) {
                if (entity.result == null) {
                    return;
                }
                // 默认选中接口返回的第一条地址和送货时间
                if (entity.result.addressList != null && entity.result.addressList.size()>0) {
                    street = entity.result.addressList.get(0).street;
                    streetNum = entity.result.addressList.get(0).streetNum;
                    addressTv.setText(street);
                    final ArrayList<String> addressStrList = new ArrayList<>();
                    for (int i = 0; i < entity.result.addressList.size(); i++) {
                        addressStrList.add(entity.result.addressList.get(i).street + "");
                    }
                    addressTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The soft keyboard is hidden first so it does not cover the bottom
                            // wheel, which opens at index 0.
                            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                            DateUtils.alertBottomWheelOption(getActivity(), addressStrList, new DateUtils.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int postion) {
                                    street = addressStrList.get(postion);
                                    streetNum = entity.result.addressList.get(postion).streetNum;
                                    addressTv.setText(street);
                                    // The trial runs again only if one has already succeeded, so
                                    // the shown estimate matches the new address. This path uses
                                    // BizUtil for the nonce, and a failure only shows the reason.
                                    if (isTestOk) {
                                        BizUtil.getNonce(getActivity(), new BizUtil.BizCallback() {
                                            @Override
                                            public void onSuccess(String nonce) {
                                                requestPriceTest(nonce);
                                            }

                                            @Override
                                            public void onFail(String reason) {
                                                UiUtils.showCrouton(getActivity(), reason);
                                            }
                                        });

                                    }
                                }
                            }, 0);
                        }
                    });
                }

                // Same pattern as the addresses: the first delivery time is the default and a
                // picker changes it. The cast in the picker assumes deliveryTimeList is an
                // ArrayList at runtime.
                if (entity.result.deliveryTimeList != null && entity.result.deliveryTimeList.size()>0) {
                    time = entity.result.deliveryTimeList.get(0);
                    timeTv.setText(time);
                    timeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                            DateUtils.alertBottomWheelOption(getActivity(), (ArrayList<String>) entity.result.deliveryTimeList, new DateUtils.OnWheelViewClick() {
                                @Override
                                public void onClick(View view, int postion) {
                                    time = entity.result.deliveryTimeList.get(postion);
                                    timeTv.setText(time);
                                    if (isTestOk) {
                                        BizUtil.getNonce(getActivity(), new BizUtil.BizCallback() {
                                            @Override
                                            public void onSuccess(String nonce) {
                                                requestPriceTest(nonce);
                                            }

                                            @Override
                                            public void onFail(String reason) {
                                                UiUtils.showCrouton(getActivity(), reason);
                                            }
                                        });

                                    }
                                }
                            }, 0);
                        }
                    });
                }
            } else {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
        // Checked separately from GET_ADDR, but a protocolType value can match only one of the two
        // branches. The SUB_ORDER reply is also read as a GetAddrEntity, using only success and
        // message.
        if (protocolType == Protocol.ProtocolType.SUB_ORDER) {
            GetAddrEntity entity = (GetAddrEntity) resultEntity;
            if (TextUtils.equals(entity.success, "1")) {
                UiUtils.showCrouton(getActivity(), entity.message);
                // On success it opens SureOrderFragment inside GeneralSubActivity, posts three
                // refresh strings and closes this screen.
                Intent intent = new Intent(getActivity(), GeneralSubActivity.class);
                intent.putExtra("key_title", fragmentGetString(R.string.sure_order_title));
                intent.putExtra("key_class", SureOrderFragment.class.getName());
                UiUtils.startActivity(getActivity(), intent);
                EventBus.getDefault().post("HomePageFragmentRefresh");
                EventBus.getDefault().post("OdpDqrListFragmentRefresh");
                EventBus.getDefault().post("CnyWebActivityRefresh");
                getActivity().finish();
            } else {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            }
        }
    }

    @Override
    protected void getDataFromServer() {
        return;
    }

    /**
     * Only switches the visibility of rvHbfl. Callers must update hbflListVisiable themselves, as
     * the llHbprice listener does.
     */
    public void setHbflVisiable(Boolean visiable) {
        if (visiable)
            rvHbfl.setVisibility(View.VISIBLE);
        else
            rvHbfl.setVisibility(View.GONE);
    }

    /**
     * Called only with true, after a trial success, to reveal the price breakdown rows.
     */
    private void setOrderDetailVisiable(Boolean visiable) {
        if (visiable)
            llOrderDetail.setVisibility(View.VISIBLE);
        else
            llOrderDetail.setVisibility(View.GONE);
    }
}
