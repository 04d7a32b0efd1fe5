/*
 * Shows the order confirmation screen for the cart rows passed in the intent, and submits the
 * order. onCreate binds the views and calls requestOrderSubInitial, which posts the SKUs to the
 * settle endpoint. The settle response is split into goods, gift, coupon and activity lists,
 * totals and pay-type choices, and a successful settle then chains into requestDeliveryAddr. A
 * coupon chosen in DsdCouponSelectActivity comes back as a SelectCouponColaEvent on EventBus,
 * which runs the settle again with new coupon ids. The submit button calls requestOrderCreate,
 * which reuses state kept by the last settle: mInitialData, skuList, userCouponId and mPayType. It
 * also sends the chosen delivery fields, then routes to a follow-up screen by pay type.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubActListAdapter;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubFreeCouponListAdapter;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubFreeGoodsListAdapter;
import com.veltanex.leyou_odp.feas.adapter.DtcOrderSubGoodsListAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.DsdCartListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderInitialSubBean;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdOrderSettleDeliveryInfoRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.SelectCouponColaEvent;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CreditQueryRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcDeliveryAddrsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderCreateRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcOrderSettleRespEntity;
import com.veltanex.leyou_odp.feas.pop.DirectDiliveryDtcAddrSelectPopwindow;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.StringUtil;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity that stays registered on the default EventBus from onCreate to onDestroy, so coupon
 * selections made on another screen reach it while it is alive.
 */
public class OrderSubmitNewDsdActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the cart rows; the caller must put a Serializable List of
     * DsdCartListRespEntity.DataBean, because onCreate casts it without a check. If the extra is
     * missing, passList is null and every settle request sends an empty skuList.
     */
    public static final String SHOPCART_GOODS = "OrderSubmitNewDsdActivity_SHOPCART_GOODS";

    /**
     * Read once in onCreate and never changed afterwards; requestOrderSubInitial rebuilds skuList
     * from it on every settle.
     */
    private List<DsdCartListRespEntity.DataBean> passList;

    // basic info
    private TextView tvCustomerName;
    /**
     * Customer phone and contact are filled only by requestDeliveryAddr, after blank values have
     * been turned into empty strings.
     */
    private TextView tvCustomerPhone;
    private TextView tvContactPerson;
    /**
     * Shows the delivery address and is also the click target that opens the address popup. Its
     * text starts as the default customer address and is replaced by whichever entry the user
     * picks.
     */
    private TextView tvAddr;

    /**
     * Delivery time and salesman name come straight from the last settle response, with no
     * formatting.
     */
    private TextView tvDeliveryTime;
    private TextView tvYdName;
    private TextView tvPayType;
    /**
     * The three RecyclerViews get layout managers with vertical scrolling turned off in onCreate;
     * each is filled through its adapter's replaceData.
     */
    private RecyclerView recvGoodsList;
    private RecyclerView recvFreeGoodsList;
    private RecyclerView recvFreeCouponList;
    /**
     * Made visible only after a successful spare-money query; each tap then flips
     * creditQueryContainer between shown and hidden and swaps the arrow icon.
     */
    private ImageView ivArrowMore;
    /**
     * These five values are written only by requestSpareMoney, each as the currency symbol
     * followed by the raw response string.
     */
    private TextView tvSpareMoney;
    private TextView tvSqureAmountQuery;
    private TextView tvXinYongEDu;
    private TextView tvYuShouKuan;
    private TextView tvXiaoShuoZhi;
    private TextView tvYingShou;
    private View creditQueryContainer;
    /**
     * Filled with generated RadioButtons only when the settle returns more than one pay type; it
     * is cleared before each rebuild.
     */
    private RadioGroup rgPayType;

    private EditText etRemarkPlat;

    /**
     * Discount, total, actual and discount-amount texts are rewritten on every successful settle
     * from mInitialData's price fields.
     */
    private TextView tvOrderTehuiPrice;
    private TextView tvHejiAmt;
    private TextView tvDiscountAmt;
    private TextView tvOrderTotalAmt;
    /**
     * Bound to actListAdapter, which was built around the actList instance itself, so changes to
     * actList only show after notifyDataSetChanged.
     */
    private ListView lvActListOrderTake;
    //coupon used
    private TextView tvChooseCoupon;
    private ListView lvDetail;
    private TextView tvMoneyCouponUseSts;
    private TextView tvDiscountCouponUserSts;
    private TextView tvProdCouponUseSts;
    /**
     * Shows the summed amount of free-coupon rows as a whole number followed by a unit.
     */
    private TextView tvFreeCouponAmt;
    private TextView tvFanliMoneyAmt;
    private TextView tvFanliProdAmt;

    //sum
    private TextView tvOrderProdAmt;
    private TextView tvFreesProdAmt;
    /**
     * Submit button; its click handler checks mInitialData and isOpenAccount before calling
     * requestOrderCreate.
     */
    private TextView tvOrderSub;

    //goods list
    private DtcOrderSubGoodsListAdapter goodsListAdapter;
    private DtcOrderSubFreeGoodsListAdapter goodsFreeListAdapter;
    private DtcOrderSubFreeCouponListAdapter goodsFreeCouponListAdapter;
    /**
     * Rows of type "Z" from the last settle. requestOrderCreate also matches these rows by skuId
     * and writes stockNgTip on them when the server reports stock shortage.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> initialList = new ArrayList<>();
    /**
     * Shared by reference with actListAdapter, so it must be cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> actList = new ArrayList<>();
    /**
     * Rows of type "D"; their amounts give the gift total and their size decides whether the gift
     * header is shown.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeGoodsList = new ArrayList<>();
    /**
     * Rows of type "E", "F" or "G", shown in the free-coupon list and counted into
     * tvFreeCouponAmt.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> freeCouponsList = new ArrayList<>();

    private DtcOrderSubActListAdapter actListAdapter;
    /**
     * Has three states that change the request: "default" sends whetherUseCoupon "use" and no
     * userCouponId key; an empty string sends "noUse" and an empty list; any other value is split
     * on commas into the id list. After each settle it is overwritten with the value StringUtil
     * builds from orderActualCouponIdList, and a coupon event replaces it too.
     */
    private String userCouponId = "default";
    /**
     * Rows of type "H", "I" or "J"; their discountPrice values are summed into the three coupon
     * lines and are not shown row by row.
     */
    private List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> couponDetail = new ArrayList<>();
    /**
     * Data from the last successful settle, null until then. Both click handlers return early
     * while it is null, and requestOrderCreate reads its orderItemList without checking it again.
     */
    private DtcOrderSettleRespEntity.DataBean mInitialData;
    /**
     * Set only when requestDeliveryAddr succeeds; requestOrderCreate stops with a message while it
     * is null.
     */
    private NewDsdOrderSettleDeliveryInfoRespEntity.DataBean mDiliveryInfo;

    /**
     * Rebuilt as a new list at the start of every settle from passList; requestOrderCreate sends
     * this same instance, so submission carries the SKUs of the most recent settle.
     */
    private List<NewDsdOrderInitialSubBean> skuList = new ArrayList<>();
    /**
     * Set just before leaving for the account-opening screen, so that onResume runs the settle
     * again if the activity comes back to the front.
     */
    private boolean isNeedRefresh = false;

    /**
     * The order matters: EventBus registration and reading the cart extra come before the views
     * are bound, and the adapters must exist before requestOrderSubInitial, whose callback calls
     * replaceData on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_new_dsd);
        setActionBarTitle("提交订单");
        // Tapping the action bar title only shows a short crouton message; it does not navigate
        // anywhere.
        findViewById(R.id.action_bar_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.showCrouton(getActivity(), "DTC直配");
            }
        });
        // Registered here and unregistered in onDestroy; without this, onColaCouponEvent would
        // never be called after a coupon is chosen.
        EventBus.getDefault().register(this);


        // Unchecked cast of the Serializable extra; a value of another type would fail here with
        // ClassCastException, and a missing extra leaves passList null.
        passList = (List<DsdCartListRespEntity.DataBean>) getIntent().getSerializableExtra(SHOPCART_GOODS);

        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvCustomerPhone = (TextView) findViewById(R.id.tv_customer_phone);
        tvContactPerson = (TextView) findViewById(R.id.tv_contact_person);
        tvAddr = (TextView) findViewById(R.id.tv_address_recieve);

        tvDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        tvYdName = (TextView) findViewById(R.id.tv_yd_name);

        recvGoodsList = (RecyclerView) findViewById(R.id.recv_goods_list);
        recvFreeGoodsList = (RecyclerView) findViewById(R.id.recv_free_goods_list);
        recvFreeCouponList = (RecyclerView) findViewById(R.id.recv_free_coupon_list);

        ivArrowMore = (ImageView) findViewById(R.id.iv_arrow_more);
        tvSpareMoney = (TextView) findViewById(R.id.tv_spare_money);
        tvSqureAmountQuery = (TextView) findViewById(R.id.tv_spare_amount_query);
        tvXinYongEDu = (TextView) findViewById(R.id.tv_xinyongedu_value);
        tvYuShouKuan = (TextView) findViewById(R.id.tv_yushoukuan_value);
        tvXiaoShuoZhi = (TextView) findViewById(R.id.tv_xiaoshouzhi_value);
        tvYingShou = (TextView) findViewById(R.id.tv_yingshou_value);

        creditQueryContainer = findViewById(R.id.ll_credit_query_result_container);

        rgPayType = (RadioGroup) findViewById(R.id.rg_pay_type);
        tvPayType = (TextView) findViewById(R.id.tv_pay_type);

        etRemarkPlat = (EditText) findViewById(R.id.et_remark_plat);

        tvOrderTotalAmt = (TextView) findViewById(R.id.tv_order_total_amt);
        lvActListOrderTake = (ListView) findViewById(R.id.lv_act_list_order_take);
        tvChooseCoupon = (TextView) findViewById(R.id.tv_choose_coupon);
        lvDetail = (ListView) findViewById(R.id.lv_coupon_detail);
        tvMoneyCouponUseSts = (TextView) findViewById(R.id.tv_money_coupon_use_sts);
        tvDiscountCouponUserSts = (TextView) findViewById(R.id.tv_discount_coupon_use_sts);
        tvProdCouponUseSts = (TextView) findViewById(R.id.tv_product_coupon_use_sts);
        tvFreeCouponAmt = (TextView) findViewById(R.id.tv_free_coupon_amt);
        tvFanliMoneyAmt = (TextView) findViewById(R.id.tv_fanli_amt);
        tvFanliProdAmt = (TextView) findViewById(R.id.tv_fanchanpin_amt);

        tvOrderProdAmt = (TextView) findViewById(R.id.tv_chanpin_amt);
        tvFreesProdAmt = (TextView) findViewById(R.id.tv_zengpin_amt);
        tvOrderSub = (TextView) findViewById(R.id.tv_order_submit);
        tvOrderTehuiPrice = (TextView) findViewById(R.id.tv_order_tehui_price);
        tvHejiAmt = (TextView) findViewById(R.id.tv_heji_amount);
        tvDiscountAmt = (TextView) findViewById(R.id.tv_discount_amount);
        // Overriding canScrollVertically to false stops this list from scrolling itself; the other
        // two lists below use the same override.
        recvGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止recy滚动
                return false;
            }
        });

        recvFreeGoodsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止recy滚动
                return false;
            }
        });

        recvFreeCouponList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止recy滚动
                return false;
            }
        });

        // The adapters start empty; rows arrive only after the settle callback calls replaceData.
        goodsListAdapter = new DtcOrderSubGoodsListAdapter(getActivity());
        recvGoodsList.setAdapter(goodsListAdapter);

        goodsFreeListAdapter = new DtcOrderSubFreeGoodsListAdapter(getActivity());
        recvFreeGoodsList.setAdapter(goodsFreeListAdapter);

        goodsFreeCouponListAdapter = new DtcOrderSubFreeCouponListAdapter(getActivity());
        recvFreeCouponList.setAdapter(goodsFreeCouponListAdapter);

        // The adapter is handed the actList instance, which is why the settle callback clears and
        // refills actList instead of replacing it.
        actListAdapter = new DtcOrderSubActListAdapter(getActivity(), actList);
        lvActListOrderTake.setAdapter(actListAdapter);

        // Listeners are set before the first settle so that taps during loading reach the null
        // guards on mInitialData.
        setClickListeners();
        requestOrderSubInitial();
    }

    /**
     * Delivery fields sent with the order. deliveryCode and warehouseCode are set only by a popup
     * choice, while deliveryAddress may also come from the default customer address, so all three
     * can still be null when an order is created.
     */
    private String deliveryAddress;
    private String warehouseCode;
    private String deliveryCode;
    /**
     * Backing list for the address popup; the popup's position argument indexes into it, so it
     * must not change while the popup is open.
     */
    private List<DtcDeliveryAddrsRespEntity.DataBean> mAddrList = new ArrayList<>();

    /**
     * Fetches the customer's delivery addresses, then shows a popup at fr_container, passing the
     * current deliveryCode. A choice copies that entry's code, address and warehouse into the
     * fields and the address label.
     */
    private void requestDeliveryAddrs() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiDtcDeliveryAddrs.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<DtcDeliveryAddrsRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcDeliveryAddrsRespEntity dataBean) {
                        setProgressShown(false);
                        // The list is cleared before it is refilled, so a null data field leaves
                        // it empty and the popup is still shown, with no entries.
                        mAddrList.clear();
                        if (dataBean.data != null) {
                            mAddrList.addAll(dataBean.data);
                        }

                        DirectDiliveryDtcAddrSelectPopwindow pop = new DirectDiliveryDtcAddrSelectPopwindow(getActivity(), mAddrList, deliveryCode);
                        pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                        pop.setOnChoiceListener(new DirectDiliveryDtcAddrSelectPopwindow.PopChoiceClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The same position reads all three fields from one entry, so the
                                // code, address and warehouse stay consistent with each other.
                                deliveryCode = mAddrList.get(position).deliveryCode;
                                deliveryAddress = mAddrList.get(position).deliveryAddress;
                                warehouseCode = mAddrList.get(position).warehouseCode;
                                tvAddr.setText(deliveryAddress);
                            }
                        });
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedRefresh) {
            // The flag is cleared before the request, so each set flag causes exactly one refresh.
            isNeedRefresh = false;
            requestOrderSubInitial();
        }
    }

    /**
     * Sets the click handlers for the coupon picker, submit, spare-money query, credit-detail
     * toggle and address picker.
     */
    private void setClickListeners() {
        tvChooseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent is built before the null check, but it is only started once
                // mInitialData exists.
                Intent intent = new Intent(getActivity(), DsdCouponSelectActivity.class);
                // Both id lists come from the last settle response; a tap before it arrives is
                // ignored.
                if (mInitialData == null) {
                    return;
                }
                // The picker gets the applied coupon ids and the candidate ids from the last
                // settle; its result returns as a SelectCouponColaEvent, not as an activity
                // result.
                intent.putExtra("DsdCouponSelectActivity_SELECTED_IDS", (Serializable) mInitialData.orderActualCouponIdList);
                intent.putExtra("DsdCouponSelectActivity_PARAMS_IDS", (Serializable) mInitialData.orderCouponIdList);
                startActivity(intent);
            }
        });

        tvOrderSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submitting is refused while the account is not open; mInitialData is null until
                // the first settle succeeds, so a tap before then does nothing.
                if (mInitialData == null) {
                    return;
                }
                // isOpenAccount value 1 blocks submission with a message; any other value proceeds
                // to requestOrderCreate.
                if (mInitialData.isOpenAccount == 1) {
                    UiUtils.showCrouton(getActivity(), "尚未开户，需要请先开通通联账户");
                    return;
                } else {
                    requestOrderCreate();
                }
            }
        });
        // Queries the spare money on demand only; nothing on this screen calls it automatically.
        tvSqureAmountQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSpareMoney();
            }
        });
        ivArrowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles by reading the container's current visibility, so the arrow icon always
                // matches the state after the tap.
                if (creditQueryContainer.getVisibility() == View.VISIBLE) {
                    ivArrowMore.setImageResource(R.drawable.arrow_down);
                    creditQueryContainer.setVisibility(View.GONE);
                } else {
                    ivArrowMore.setImageResource(R.drawable.arrow_up);
                    creditQueryContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        tvAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestDeliveryAddrs();
            }
        });
    }

    /**
     * 本期预算贷款余额
     */
    private void requestSpareMoney() {
        // Unlike the other requests here, which use AppContext's getColaNum, this one takes
        // customerId from the stored USER_NAME preference, with an empty string as the fallback.
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiLoanSpareMoneyQuery.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<CreditQueryRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CreditQueryRespEntity dataBean) {
                        setProgressShown(false);
                        // A response without data shows the server message, or a fixed fallback
                        // text when the message is empty, and leaves the previous values on
                        // screen.
                        if (dataBean.data == null) {
                            UiUtils.showCrouton(getActivity(), TextUtils.isEmpty(dataBean.message) ? "数据错误" : dataBean.message);
                            return;
                        } else {
                            // Showing the arrow is what makes the detail toggle reachable; before
                            // the first successful query the arrow is not made visible anywhere in
                            // this class.
                            ivArrowMore.setVisibility(View.VISIBLE);
                            // The values are appended as received, with no PriceTool formatting,
                            // unlike the order totals.
                            tvSpareMoney.setText(getString(R.string.symbols_price) + dataBean.data.zlimk);
                            tvXinYongEDu.setText(getString(R.string.symbols_price) + dataBean.data.klimk);
                            tvYuShouKuan.setText(getString(R.string.symbols_price) + dataBean.data.ssobl);
                            tvXiaoShuoZhi.setText(getString(R.string.symbols_price) + dataBean.data.okwer);
                            tvYingShou.setText(getString(R.string.symbols_price) + dataBean.data.skfor);

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }


    /**
     * Builds the settle request from passList, the coupon state and the sales org, then fills
     * every list, total, coupon line and pay-type control from the reply. A successful reply ends
     * by updating userCouponId and calling requestDeliveryAddr.
     */
    private void requestOrderSubInitial() {
        skuList = new ArrayList<>();
        if (passList != null && passList.size() > 0) {
            for (int i = 0; i < passList.size(); i++) {
                // Each cart row maps field for field into a NewDsdOrderInitialSubBean: skuId,
                // amount, invoicePrice, invoiceTotalPrice and isSpecialPrice.
                skuList.add(new NewDsdOrderInitialSubBean(passList.get(i).skuId,
                        passList.get(i).amount,
                        passList.get(i).invoicePrice,
                        passList.get(i).invoiceTotalPrice,
                        passList.get(i).isSpecialPrice));
            }
        }

        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        // Only an empty userCouponId means "noUse"; the initial "default" value is non-empty and
        // so sends "use".
        if (TextUtils.isEmpty(userCouponId)) {
            params.put("whetherUseCoupon", "noUse");
        } else {
            params.put("whetherUseCoupon", "use");
        }
        // Worked cases: "default" adds no userCouponId key; "" sends an empty list; "12" sends
        // ["12"]; "12,34" sends ["12","34"]. Pieces from split are not trimmed.
        if (!TextUtils.equals(userCouponId, "default")) {
            List<String> userCouponIdList = new ArrayList<>();
            if (!TextUtils.isEmpty(userCouponId)) {
                if (!userCouponId.contains(",")) {
                    userCouponIdList.add(userCouponId);
                } else {
                    // 提取到list
                    userCouponIdList.addAll(Arrays.asList(userCouponId.split(",")));
                }
            }
            params.put("userCouponId", userCouponIdList);
        }

        // factoryCode comes from the app's sales org, and skuList is the list rebuilt just above.
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("skuList", skuList);
        // Uses the RetrfitUtilConverterCleanTest instance with MyCleanRetrfitCallback, the same
        // pair requestOrderCreate uses, so the response code is checked here by hand.
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdOrderSettle.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<DtcOrderSettleRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderSettleRespEntity dataBean) {
                        setProgressShown(false);
                        // Any code other than "0" shows the server message and closes the screen,
                        // so no stale settle data is left on display.
                        if (!TextUtils.equals(dataBean.code, "0")) {
                            UiUtils.showCrouton(getActivity(), dataBean.message);
                            finish();
                            return;
                        } else {
                            // The Gson round trip turns data into a typed DataBean by serialising
                            // it and parsing it again, whatever form it took after the first
                            // conversion.
                            String ss = new Gson().toJson(dataBean.data);
                            DtcOrderSettleRespEntity.DataBean dataBean1 = new Gson().fromJson(ss,
                                    new TypeToken<DtcOrderSettleRespEntity.DataBean>() {
                                    }.getType());
                            // Stored before the lists are rebuilt; from here on, the coupon and
                            // submit buttons act on this settle.
                            mInitialData = dataBean1;
                            // All five lists are cleared in place, so adapters that hold a
                            // reference, such as actListAdapter, see the new content.
                            initialList.clear();
                            freeGoodsList.clear();
                            freeCouponsList.clear();
                            actList.clear();
                            couponDetail.clear();
                            //分配数组
                            for (int i = 0; i < dataBean1.showOrderItemList.size(); i++) {
                                if (TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "Z")) {
                                    initialList.add(dataBean1.showOrderItemList.get(i));
                                } else if (TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "D")) {
                                    freeGoodsList.add(dataBean1.showOrderItemList.get(i));
                                } else if (TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "E") ||
                                        TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "F") ||
                                        TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "G")) {
                                    freeCouponsList.add(dataBean1.showOrderItemList.get(i));
                                } else if (TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "A") ||
                                        TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "B") ||
                                        TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "C")) {
                                    actList.add(dataBean1.showOrderItemList.get(i));
                                } else if (TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "H") ||
                                        TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "I") ||
                                        TextUtils.equals(dataBean1.showOrderItemList.get(i).type, "J")) {
                                    couponDetail.add(dataBean1.showOrderItemList.get(i));
                                }
                            }

                            // replaceData is handed the field list itself; later writes to
                            // initialList, such as stock tips, go through the same instance.
                            goodsListAdapter.replaceData(initialList);
                            // The gift and free-coupon headers follow their lists' sizes, and the
                            // ll_gift container is hidden when both headers end up hidden.
                            if (freeGoodsList.size() == 0) {
                                (findViewById(R.id.tv_text_zengpin)).setVisibility(View.GONE);
                            } else {
                                (findViewById(R.id.tv_text_zengpin)).setVisibility(View.VISIBLE);
                            }
                            goodsFreeListAdapter.replaceData(freeGoodsList);
                            if (freeCouponsList.size() == 0) {
                                (findViewById(R.id.tv_text_zengquan)).setVisibility(View.GONE);
                            } else {
                                (findViewById(R.id.tv_text_zengquan)).setVisibility(View.VISIBLE);
                            }
                            if ((findViewById(R.id.tv_text_zengquan)).getVisibility() == View.GONE &&
                                    (findViewById(R.id.tv_text_zengpin)).getVisibility() == View.GONE) {
                                findViewById(R.id.ll_gift).setVisibility(View.GONE);
                            }

                            goodsFreeCouponListAdapter.replaceData(freeCouponsList);

                            // Both branches hide all three coupon lines; any rows in couponDetail
                            // lead to the summing below.
                            if (couponDetail == null) {
                                findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                                findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                                findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);
                            } else if (couponDetail.size() == 0) {
                                findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                                findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                                findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);
                            } else {
                                // Sums discountPrice by type: "H" goes to directMoney, "J" to
                                // directProd, and every other row, which here can only be "I", to
                                // directuser. Example: H "5", H "2.5" and I "3" give directMoney
                                // 7.5 and directuser 3, while directProd stays 0 and its line is
                                // hidden.
                                double directMoney = 0;
                                double directProd = 0;
                                double directuser = 0;
                                for (int i = 0; i < couponDetail.size(); i++) {
                                    // An empty discountPrice is written back as "0" on the row
                                    // itself, so parseDouble does not fail on it; a non-numeric
                                    // value would still throw.
                                    if (TextUtils.isEmpty(couponDetail.get(i).discountPrice)) {
                                        couponDetail.get(i).discountPrice = "0";
                                    }

                                    if (TextUtils.equals("H", couponDetail.get(i).type)) {
                                        directMoney = CalcUtils.add(directMoney, Double.parseDouble(couponDetail.get(i).discountPrice));

                                    } else if (TextUtils.equals("J", couponDetail.get(i).type)) {
                                        directProd = CalcUtils.add(directProd, Double.parseDouble(couponDetail.get(i).discountPrice));

                                    } else {
                                        directuser = CalcUtils.add(directuser, Double.parseDouble(couponDetail.get(i).discountPrice));

                                    }
                                }
                                // Each coupon line is shown only when its sum is non-zero, as a
                                // minus sign, the currency symbol and the PriceTool-formatted
                                // amount.
                                if (directMoney == 0) {
                                    findViewById(R.id.ll_daijinquan).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.ll_daijinquan).setVisibility(View.VISIBLE);
                                    tvMoneyCouponUseSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(directMoney));
                                }
                                if (directProd == 0) {
                                    findViewById(R.id.ll_chanpinquan).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.ll_chanpinquan).setVisibility(View.VISIBLE);
                                    tvProdCouponUseSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(directProd));
                                }
                                if (directuser == 0) {
                                    findViewById(R.id.ll_zhekouquan).setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.ll_zhekouquan).setVisibility(View.VISIBLE);
                                    tvDiscountCouponUserSts.setText("-" + getString(R.string.symbols_price) + PriceTool.format(directuser));

                                }
                            }
                            tvFanliMoneyAmt.setText("预计：xxxx");
                            tvFanliProdAmt.setText("预计：xxxx");

                            // actList was refilled in place above, so this notify is what makes
                            // the activity list show it.
                            actListAdapter.notifyDataSetChanged();

                            // The credit area is hidden first and shown again below only in the
                            // single-pay-type case, when the key contains one of the two keywords.
                            findViewById(R.id.ll_cola_credit_erea).setVisibility(View.GONE);
                            // An empty or missing pay-type list closes the screen after the
                            // message.
                            if (dataBean1.payTypeList == null || dataBean1.payTypeList.size() <= 0) {
                                UiUtils.showCrouton(getActivity(), "无法获取支付方式，稍后重试");
                                finish();
                            } else {
                                // With one pay type no radio buttons are built; the label shows
                                // its key, and mPayType takes its value as a string.
                                if (dataBean1.payTypeList.size() == 1) {
                                    findViewById(R.id.ll_pay_type_multi).setVisibility(View.GONE);
                                    findViewById(R.id.ll_pay_type_single).setVisibility(View.VISIBLE);
                                    tvPayType.setText(dataBean1.payTypeList.get(0).key);
                                    mPayType = String.valueOf(dataBean1.payTypeList.get(0).value);
                                    // && binds tighter than ||, so each contains check is guarded
                                    // by its own isEmpty check and a null key cannot throw here.
                                    if (!TextUtils.isEmpty(dataBean1.payTypeList.get(0).key) && dataBean1.payTypeList.get(0).key.contains("预付") ||
                                            !TextUtils.isEmpty(dataBean1.payTypeList.get(0).key) && dataBean1.payTypeList.get(0).key.contains("信用")
                                    ) {
                                        findViewById(R.id.ll_cola_credit_erea).setVisibility(View.VISIBLE);
                                    } else {
                                        findViewById(R.id.ll_cola_credit_erea).setVisibility(View.GONE);
                                    }
                                } else {
                                    // With several pay types, mPayType starts as the first entry's
                                    // value even when the buttons are disabled, and changes only
                                    // when a button is tapped.
                                    findViewById(R.id.ll_pay_type_multi).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ll_pay_type_single).setVisibility(View.GONE);
                                    mPayType = String.valueOf(dataBean1.payTypeList.get(0).value);
                                    // Old buttons are removed first, so a repeated settle, for
                                    // example after a coupon change, does not stack duplicate
                                    // buttons.
                                    rgPayType.removeAllViews();
                                    for (int i = 0; i < dataBean1.payTypeList.size(); i++) {
                                        RadioButton radioButton = new RadioButton(getActivity());
                                        RadioGroup.LayoutParams lp1 =
                                                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                        lp1.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
                                        radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color));
                                        radioButton.setButtonDrawable(getResources().getDrawable(R.drawable.order_sub_pay_type_select));
                                        radioButton.setPadding(DensityUtil.dp2px(6), DensityUtil.dp2px(6),
                                                DensityUtil.dp2px(6), DensityUtil.dp2px(6));
                                        radioButton.setTextSize(14);

                                        // Button ids are set to their positions 0 to n-1 in
                                        // payTypeList.
                                        radioButton.setId(i);

                                        // When isOpenAccount is 1 every button is greyed and
                                        // disabled and none is checked; otherwise only the first
                                        // is checked.
                                        if (dataBean1.isOpenAccount == 1) {
                                            radioButton.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
                                            radioButton.setEnabled(false);
                                        } else {
                                            radioButton.setChecked(i == 0 ? true : false);
                                        }

                                        radioButton.setText(dataBean1.payTypeList.get(i).key);
                                        // The index is copied to a final local so the click
                                        // listener can read the matching payTypeList entry;
                                        // selection is tracked through each button's click, not
                                        // through a RadioGroup listener.
                                        final int finalI = i;
                                        radioButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                mPayType = String.valueOf(dataBean1.payTypeList.get(finalI).value);
                                            }
                                        });
                                        rgPayType.addView(radioButton, lp1);
                                        // A thumbs-up view is added straight after the button
                                        // whose key is exactly "在线支付", so the group can hold child
                                        // views that are not RadioButtons.
                                        if (TextUtils.equals(dataBean1.payTypeList.get(i).key, "在线支付")) {
                                            // 增加竖大拇指
                                            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_type_thumb_up_layout, rgPayType, false);
                                            RadioGroup.LayoutParams layoutparams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                                            layoutparams.topMargin = DensityUtil.dp2px(10);
                                            headerView.setLayoutParams(layoutparams);
                                            rgPayType.addView(headerView);
                                        }
                                    }

                                    // isOpenAccount 1 shows the account-opening link and tip; 2
                                    // hides them; any other value hides them and the whole radio
                                    // group as well.
                                    if (dataBean1.isOpenAccount == 1) {
                                        findViewById(R.id.tv_go_to_acc_open).setVisibility(View.VISIBLE);
                                        findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.VISIBLE);
                                        findViewById(R.id.tv_go_to_acc_open).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The flag is set before the new screen starts, but
                                                // finish() follows at once, so this activity closes.
                                                isNeedRefresh = true;
                                                Intent intent = new Intent(getActivity(), ChooseAccOpenTypeActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    } else if (dataBean1.isOpenAccount == 2) {
                                        findViewById(R.id.tv_go_to_acc_open).setVisibility(View.GONE);
                                        findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.GONE);
                                    } else {
                                        findViewById(R.id.tv_go_to_acc_open).setVisibility(View.GONE);
                                        findViewById(R.id.tv_acc_open_yellow_tip).setVisibility(View.GONE);
                                        rgPayType.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // totalPrice, actualPrice and discountPrice are formatted with
                            // PriceTool and shown with the currency symbol.
                            tvOrderTotalAmt.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean1.totalPrice));
                            // An empty or zero preferencePrice is shown without a minus sign.
                            // Example: "0" shows just the symbol and the formatted zero, while
                            // "3.5" shows a minus, the symbol and the formatted 3.5. A non-numeric
                            // value would make parseDouble throw.
                            if (TextUtils.isEmpty(dataBean1.preferencePrice) || Double.parseDouble(dataBean1.preferencePrice) == 0) {
                                tvOrderTehuiPrice.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean1.preferencePrice));
                            } else {
                                tvOrderTehuiPrice.setText("-" + getString(R.string.symbols_price) + PriceTool.format(dataBean1.preferencePrice));

                            }
                            tvHejiAmt.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean1.actualPrice));
                            tvDiscountAmt.setText(getString(R.string.symbols_price) + PriceTool.format(dataBean1.discountPrice));

                            tvDeliveryTime.setText(dataBean1.deliveryTime);
                            tvYdName.setText(dataBean1.salesman);
                            // The phone listener is set again on every settle and holds that
                            // settle's dataBean1, so the call button always uses the latest
                            // salesman phone.
                            findViewById(R.id.iv_phone_call).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(dataBean1.salesmanPhone)) {
                                        UiUtils.showCrouton(getActivity(), "暂无联系方式");
                                    } else {
                                        UiUtils.call(getActivity(), dataBean1.salesmanPhone);
                                    }
                                }
                            });


                            //合集部分
                            double totalResultIn = 0;
                            // Sums the amount of the "Z" rows, treating an empty amount as "0" and
                            // writing that back. The (int) cast truncates, so amounts "2" and
                            // "3.5" give 5.5, which is shown as 5.
                            if (initialList != null && initialList.size() > 0) {
                                for (int i = 0; i < initialList.size(); i++) {
                                    if (TextUtils.isEmpty(initialList.get(i).amount)) {
                                        initialList.get(i).amount = "0";
                                    }
                                    totalResultIn = CalcUtils.add(totalResultIn, Double.parseDouble(initialList.get(i).amount));
                                }
                            }
                            tvOrderProdAmt.setText((int)totalResultIn + "箱");
                            // Same summing and truncation as above, applied to the gift rows.
                            double totalResultIn2 = 0;
                            if (freeGoodsList != null && freeGoodsList.size() > 0) {
                                for (int i = 0; i < freeGoodsList.size(); i++) {
                                    if (TextUtils.isEmpty(freeGoodsList.get(i).amount)) {
                                        freeGoodsList.get(i).amount = "0";
                                    }
                                    totalResultIn2 = CalcUtils.add(totalResultIn2, Double.parseDouble(freeGoodsList.get(i).amount));
                                }
                            }
                            tvFreesProdAmt.setText((int) totalResultIn2 + "箱");

                            // Same summing applied to the free-coupon rows, shown with a different
                            // unit.
                            double totalResultIn3 = 0;
                            if (freeCouponsList != null && freeCouponsList.size() > 0) {
                                for (int i = 0; i < freeCouponsList.size(); i++) {
                                    if (TextUtils.isEmpty(freeCouponsList.get(i).amount)) {
                                        freeCouponsList.get(i).amount = "0";
                                    }
                                    totalResultIn3 = CalcUtils.add(totalResultIn3, Double.parseDouble(freeCouponsList.get(i).amount));
                                }
                            }
                            tvFreeCouponAmt.setText((int) totalResultIn3 + "张");
                            // Replaces the coupon state with what the server applied, so the next
                            // settle and the order creation send those ids rather than the earlier
                            // choice.
                            userCouponId = StringUtil.commaSplitconvertLong(dataBean1.orderActualCouponIdList);

                            // The delivery info request is chained after each successful settle,
                            // so it runs again every time the coupon choice changes.
                            requestDeliveryAddr();

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });
    }

    /**
     * Loads the customer's name, phone, contact and default address and stores them in
     * mDiliveryInfo, which requestOrderCreate requires before it will submit.
     */
    private void requestDeliveryAddr() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", AppContext.getInstance().getColaNum());
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdDeliveryAddr.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<NewDsdOrderSettleDeliveryInfoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(NewDsdOrderSettleDeliveryInfoRespEntity dataBean) {
                        setProgressShown(false);
                        // A non-zero code shows the code itself, not the message, and leaves
                        // mDiliveryInfo unchanged.
                        if (!TextUtils.equals(dataBean.code, "0")) {
                            UiUtils.showCrouton(getActivity(), dataBean.code);
                            return;
                        } else {
                            // Blank customer fields are normalised to empty text before display
                            // and before being kept as delivery info.
                            if (TextUtils.isEmpty(dataBean.data.customerName)) {
                                dataBean.data.customerName = "";
                            }
                            if (TextUtils.isEmpty(dataBean.data.customerPhone)) {
                                dataBean.data.customerPhone = "";
                            }
                            if (TextUtils.isEmpty(dataBean.data.customerContact)) {
                                dataBean.data.customerContact = "";
                            }
                            if (TextUtils.isEmpty(dataBean.data.customerAddress)) {
                                dataBean.data.customerAddress = "";
                            }
                            // Stored after normalising, so later reads of these four fields get
                            // empty strings instead of null.
                            mDiliveryInfo = dataBean.data;
                            tvCustomerName.setText(dataBean.data.customerName);
                            tvCustomerPhone.setText(dataBean.data.customerPhone);
                            tvContactPerson.setText(dataBean.data.customerContact);
                            // This sets the default delivery address only while no address has
                            // been picked from the popup; deliveryCode and warehouseCode stay null
                            // until then.
                            if (TextUtils.isEmpty(deliveryCode)) {
                                tvAddr.setText(dataBean.data.customerAddress);
                                deliveryAddress = dataBean.data.customerAddress;
                            }
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Called by EventBus, by default on the thread that posts the event. It replaces the coupon
     * selection and re-runs the whole settle, which rebuilds every list and then refetches
     * delivery info.
     */
    @Subscribe
    public void onColaCouponEvent(SelectCouponColaEvent event) {
        userCouponId = event.getId();
        requestOrderSubInitial();
    }

    /**
     * Set during settle from the pay-type list and changed by radio-button taps;
     * requestOrderCreate compares it against "1" to "5" to choose the next screen.
     */
    private String mPayType;
    /**
     * Builds the order from the last settle's orderItemList and skuList, the coupon state, remark,
     * pay type and delivery fields. It relies on mInitialData being non-null, which the submit
     * click handler checks.
     */
    private void requestOrderCreate() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        // The progress indicator was shown just before this check, so it is hidden again before
        // returning.
        if (mDiliveryInfo == null) {
            setProgressShown(false);
            UiUtils.showCrouton(getActivity(), "配送信息缺失");
            return;
        }
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        // Sends orderItemList from the settle data, not the showOrderItemList that was used for
        // display.
        params.put("orderItemList", mInitialData.orderItemList);
        // The remark is trimmed, so a remark made only of spaces is sent as an empty string.
        params.put("orderRemark", etRemarkPlat.getText().toString().trim());
        params.put("skuList", skuList);
        params.put("payType", mPayType);
        // Same coupon encoding as in requestOrderSubInitial; the puts come in the opposite order,
        // which makes no difference for a map.
        if (!TextUtils.equals(userCouponId, "default")) {
            List<String> userCouponIdList = new ArrayList<>();
            if (!TextUtils.isEmpty(userCouponId)) {
                if (!userCouponId.contains(",")) {
                    userCouponIdList.add(userCouponId);
                } else {
                    // 提取到list
                    userCouponIdList.addAll(Arrays.asList(userCouponId.split(",")));
                }
            }
            params.put("userCouponId", userCouponIdList);
        }

        if (TextUtils.isEmpty(userCouponId)) {
            params.put("whetherUseCoupon", "noUse");
        } else {
            params.put("whetherUseCoupon", "use");
        }
        // These may be null when no address was picked in the popup; deliveryAddress may instead
        // hold the default customer address.
        params.put("deliveryCode", deliveryCode);
        params.put("deliveryAddress", deliveryAddress);
        params.put("warehouseCode", warehouseCode);
        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiNewDsdOrderCreate.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<DtcOrderCreateRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(DtcOrderCreateRespEntity dataBean) {
                        setProgressShown(false);
                        // Any non-zero code ends with the server message in a dialog; code "-2"
                        // also marks short-stocked goods rows first.
                        if (!TextUtils.equals(dataBean.code, "0")) {
                            // 库存阻断
                            if (TextUtils.equals(dataBean.code, "-2")) {
                                String json = new Gson().toJson(dataBean.data);
                                List<DtcOrderCreateRespEntity.DataBeanInSkuList> list = new Gson().fromJson(json,
                                        new TypeToken<List<DtcOrderCreateRespEntity.DataBeanInSkuList>>() {
                                        }.getType());
                                for (int j = 0; j < list.size(); j++) {
                                    for (int i = 0; i < initialList.size(); i++) {
                                        if (TextUtils.equals(list.get(j).skuId, initialList.get(i).skuId)) {
                                            if (TextUtils.isEmpty(list.get(j).stockNum)) {
                                                list.get(j).stockNum = "0";
                                            }
                                            if (TextUtils.isEmpty(initialList.get(i).amount)) {
                                                initialList.get(i).amount = "0";
                                            }
                                            double stockInt = Double.parseDouble(list.get(j).stockNum);
                                            if (stockInt < Double.parseDouble(initialList.get(i).amount)) {
                                                // 库存不足
                                                initialList.get(i).stockNgTip = "当前剩余" + stockInt +"箱";
                                            } else {
                                                initialList.get(i).stockNgTip = "";
                                            }
                                        }
                                    }
                                }
                                // Rows whose skuId was not in the stock list keep whatever tip
                                // they had before.
                                goodsListAdapter.replaceData(initialList);
                            }
                            // The dialog's confirm callback does nothing, so the user stays on
                            // this screen to edit and submit again.
                            UiUtils.showDialogSingleCallBackWithTitle(getActivity(), "提示",
                                    dataBean.message, "确认", new UiUtils.UiUtilsSingleBtnCallback() {
                                        @Override
                                        public void confirmClickListener() {

                                        }
                                    });
                            return;
                        } else {
                            // The success data is turned into a typed DataBean with the same Gson
                            // round trip used for the settle response.
                            String json = new Gson().toJson(dataBean.data);
                            DtcOrderCreateRespEntity.DataBean dataBean1 = new Gson().fromJson(json,
                                    new TypeToken<DtcOrderCreateRespEntity.DataBean>() {
                                    }.getType());
                            // 跳转
                            EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY");
                            // Two string events go out on EventBus before navigation; any
                            // subscribers for these strings react to the new order.
                            EventBus.getDefault().post("refresh_cart_list");
                            // Pay types "1", "3" and "5" open the same success screen with the
                            // order code; "2" also passes hintMessage; "4" opens
                            // DtcPayTypeSelectActivity with the order code. Any other value only
                            // shows a message, and the screen stays open.
                            if (TextUtils.equals("1", mPayType)) {
                                Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                                intent.putExtra("next_msg", "");
                                intent.putExtra("success_msg", "恭喜您,成功提交订单");
                                intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", dataBean1.orderCode);
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals("2", mPayType)) {
                                Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                                intent.putExtra("next_msg", "");
                                intent.putExtra("success_msg", "恭喜您,成功提交订单");
                                intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", dataBean1.orderCode);
                                intent.putExtra("OrderSubSuccessActivityDSD_RED_TIPS_CONTENT", dataBean1.hintMessage);
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals("3", mPayType)) {
                                Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                                intent.putExtra("next_msg", "");
                                intent.putExtra("success_msg", "恭喜您,成功提交订单");
                                intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", dataBean1.orderCode);
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals("4", mPayType)) {
                                // This branch passes the order code under "ord_id" and the flag
                                // value "1", instead of the success-screen extras.
                                Intent intent = new Intent(getActivity(), DtcPayTypeSelectActivity.class);
                                intent.putExtra("ord_id", dataBean1.orderCode);
                                intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1");
                                startActivity(intent);
                                finish();
                            } else if (TextUtils.equals("5", mPayType)) {
                                Intent intent = new Intent(getActivity(), OrderSubSuccessActivityDSD.class);
                                intent.putExtra("next_msg", "");
                                intent.putExtra("success_msg", "恭喜您,成功提交订单");
                                intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", dataBean1.orderCode);
                                startActivity(intent);
                                finish();
                            } else {
                                // No finish() here, so the screen stays open after this message.
                                UiUtils.showCrouton(getActivity(), "请检查支付方式");
                            }

                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        // Failure leaves the form unchanged, so the user can submit again.
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, errorMsg);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that onCreate registered, so no coupon events are delivered
        // to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
