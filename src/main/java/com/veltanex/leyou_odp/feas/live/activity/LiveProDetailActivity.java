/*
 * Shows one live-sale product's details and lets the user choose a purchase quantity before going
 * on to order confirmation. On creation the views are bound, the detail request is sent with the
 * "sku_id" intent extra, and a nonce is fetched alongside it. The detail response fills the views
 * and sets the starting quantity in the number field. The plus and minus buttons and typed input
 * each keep the quantity within stock, the per-purchase limit and the minimum order quantity, and
 * each records the result in proAmount. The buy button first checks the payment-account status,
 * then opens either order confirmation or account opening.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_odp.feas.live.adapter.LiveProDetailAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackToCode;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.bean.LiveOrderSubBean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveProDetailEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianCheckIfYunstRespEntity;
import com.veltanex.leyou_odp.feas.response.NonceRespEntity;
import com.veltanex.leyou_odp.feas.tools.D;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveProDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    private ImageView imgProductDetail;
    private TextView tvProductName;
    private TextView tv_no_data;
    private TextView tvGoodsPromotionPrice;
    private TextView tvSetMeal;
    private TextView tvGoodsPrice;
    private TextView brandSide;
    private TextView proCount;
    private RecyclerView proDetailList;
    private Button btnBuy;
    private ImageView imgJian;
    private EditText etNum;
    private ImageView imgJia;

    private LinearLayout contentLayout;
    private LinearLayout bottomLayout;

    /**
     * Watcher that corrects typed quantities. It is attached only while the number field has focus
     * and is detached by removeFocus, so text set by the plus and minus buttons is not corrected a
     * second time.
     */
    private MyTextWatcher myTextWatcher;
    public boolean isEmpty;
    private boolean isLoading;
    private LiveProDetailAdapter liveProDetailAdapter;
    /**
     * Detail data from the last successful detail request. The click handlers and the watcher read
     * its stock, minOrderQuantity and singlePurchase strings, and it is assigned only in
     * requestLiveProDetail's success callback.
     */
    LiveProDetailEntity.LiveProDetailData liveProDetailData;
    /**
     * Last committed quantity. The plus and minus handlers use it to choose between stepping by
     * one and stepping by the minimum order quantity.
     */
    int proAmount = 0;
    /**
     * Filled asynchronously by getNonce. It stays null until that request succeeds.
     */
    public String nonce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pro_detail);
        initView();
        setActionBarTitle("商品详情");
    }

    private void initView() {
        imgProductDetail = findViewById(R.id.activity_product_detail_img);
        tvProductName = findViewById(R.id.activity_product_name);
        tvGoodsPromotionPrice = findViewById(R.id.tv_goods_promotion_price);
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        tvSetMeal = findViewById(R.id.tv_set_meal);
        tvGoodsPrice = findViewById(R.id.tv_goods_amount);
        brandSide = findViewById(R.id.brand_side);
        proCount = findViewById(R.id.pro_count);
        proDetailList = findViewById(R.id.rv_pro_detail);
        btnBuy = findViewById(R.id.btn_buy);
        imgJian = findViewById(R.id.activity_product_detail_num_jian);
        imgJian.setOnClickListener(this);
        etNum = findViewById(R.id.activity_product_detail_num);
        tv_no_data = findViewById(R.id.tv_no_data);
        etNum.setOnClickListener(this);
        imgJia = findViewById(R.id.activity_product_detail_num_jia);
        imgJia.setOnClickListener(this);
        btnBuy.setOnClickListener(this);

        // The adapter shows the detail's skus list as a vertical list.
        proDetailList.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveProDetailAdapter = new LiveProDetailAdapter(this);
        proDetailList.setAdapter(liveProDetailAdapter);

        // Both layouts stay hidden until a detail response with non-null data arrives, so nothing
        // can be bought before the product data is loaded.
        contentLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        requestLiveProDetail();
        getNonce();

        myTextWatcher = new MyTextWatcher();
        // Starts with no focus and no watcher attached, so the text set in initDetailDate is not
        // run through the correction logic.
        removeFocus();
        etNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The watcher is attached on every focus gain. removeFocus removes it again,
                    // and removing a watcher that is not attached does nothing.
                    etNum.addTextChangedListener(myTextWatcher);
                    D.loge("LiveProDetailActivity", "etNum获取到焦点了");
                } else {
                    D.loge("LiveProDetailActivity", "etNum失去焦点了");
                }
            }
        });
    }

    /*
     *   获取签名参数
     * */
    public void getNonce() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty parameter map. On success only the nonce string is kept; on failure the
        // error message is shown as a crouton.
        RetrfitUtil.getRetrfitInstance(this).create(API.ApigetNonce.class).getCall(map).enqueue(new MyRetrfitCallback<NonceRespEntity>(this) {
            @Override
            public void onApiSuccess(NonceRespEntity entity) {
                nonce = entity.data.nonce;
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                UiUtils.showCrouton((Activity) mContext, errMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void requestLiveProDetail() {
        // The progress indicator is turned off in both callbacks, including when data is null.
        setProgressShown(true);
        final Map<String, String> map = new HashMap<String, String>();
        // The product id comes from the "sku_id" intent extra of the starting intent.
        map.put("id", getIntent().getStringExtra("sku_id"));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestLiveProDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<LiveProDetailEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(LiveProDetailEntity entity) {
                        setProgressShown(false);
                        // With null data the content stays hidden and liveProDetailData is not
                        // assigned.
                        if (entity.data == null) {
                            return;
                        }
                        contentLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        // Stored before initDetailDate runs so that later clicks and typed input
                        // see the same data the views were built from.
                        liveProDetailData = entity.data;
                        initDetailDate(entity.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, errMsg);
                    }
                });
    }

    private void initDetailDate(LiveProDetailEntity.LiveProDetailData data) {
        PicassoUtils.loadImg(data.picture, imgProductDetail);
        // Type "0" hides the set-meal label; any other value, including null, shows it.
        if (TextUtils.equals(data.type, "0")) {
            tvSetMeal.setVisibility(View.GONE);
        } else {
            tvSetMeal.setVisibility(View.VISIBLE);
        }
        tvProductName.setText(data.name);
        tvGoodsPromotionPrice.setText("¥" + data.currentPrice);
        tvGoodsPrice.setText("¥" + data.originalPrice);
        brandSide.setText("星泉饮品荣誉出品");
        // The original price is drawn struck through next to the current promotion price.
        tvGoodsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvGoodsPrice.getPaint().setAntiAlias(true);

        // stock must parse as an integer here, or Integer.parseInt throws NumberFormatException.
        // Above 1000 the wording differs from the low-stock wording, for example stock "50" uses
        // the second branch.
        if (Integer.parseInt(data.stock) > 1000) {
            proCount.setText("剩余" + data.stock + "件");
        } else {
            proCount.setText("仅剩" + data.stock + "件");
        }

        // Starting quantity: an empty minimum gives 1. A minimum above stock gives 0, for example
        // min "5" with stock "3". A minimum of "0" gives 1, and any other minimum is used as it
        // is, for example min "2" with stock "10" gives 2.
        if (TextUtils.isEmpty(data.minOrderQuantity)) {
            etNum.setText("1");
        } else {
            if (Integer.parseInt(data.minOrderQuantity) > Integer.parseInt(data.stock)) {  //起订量大于库存时数量为 0
                etNum.setText("0");
            } else {
                etNum.setText(TextUtils.equals(data.minOrderQuantity, "0") ? "1" : data.minOrderQuantity);
            }
        }

        // Zero or negative stock overrides the quantity chosen above: the field is set to 0 and
        // both the field and the buy button are disabled.
        if (Integer.parseInt(data.stock) <= 0) {
            btnBuy.setEnabled(false);
            etNum.setEnabled(false);
            etNum.setText("0");
        }

        liveProDetailAdapter.replaceData(data.skus);
        // Syncs proAmount with whatever starting quantity was just written, so the first plus or
        // minus click compares against it.
        proAmount = Integer.parseInt(etNum.getText().toString().trim());

    }

    private void removeFocus() {
        etNum.clearFocus();
        etNum.removeTextChangedListener(myTextWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_product_detail_num_jia) {
            // Detaching the watcher first means the setText calls below are not re-checked by
            // afterTextChanged.
            removeFocus();
            if (TextUtils.isEmpty(etNum.getText().toString().trim())) {  //等于空就直接输入
                // An empty field is refilled with the minimum order quantity, or 1 when that
                // minimum is "0", and nothing else happens on this click.
                etNum.setText(TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? "1" : liveProDetailData.minOrderQuantity);
                return;
            }

            // With no purchase limit, 9999 in the field blocks further increments. The check
            // matches only that exact text.
            if (TextUtils.isEmpty(liveProDetailData.singlePurchase)) {
                if (TextUtils.equals("9999", etNum.getText().toString().trim())) {
                    UiUtils.showCrouton(getActivity(), "最多只能买9999件哦！");
                    return;
                }

            }
            if (Integer.parseInt(liveProDetailData.stock) <= 0) {
                UiUtils.showCrouton(getActivity(), "库存不足");
                return;
            }

            // An empty minimum counts as 1. If the minimum exceeds stock, no valid quantity exists
            // and the click only shows a message.
            if (Integer.parseInt(TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? "1" : liveProDetailData.minOrderQuantity) > Integer.parseInt(liveProDetailData.stock)) {  //起售数量大于库存 提示
                UiUtils.showCrouton(getActivity(), "库存不足未到最小起订量");
                return;
            }


            // The branch depends on proAmount, while the new value is built from the field text.
            // Example with minimum "5": field and proAmount at 5 gives 6, and field and proAmount
            // at 0 gives 0 + 5 = 5, so a quantity below the minimum jumps straight to it.
            if (proAmount >= Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1")) {
                proAmount = Integer.parseInt(etNum.getText().toString().trim()) + 1;

            } else {
                proAmount = Integer.parseInt(etNum.getText().toString().trim()) + Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1");
            }

            // Caps at stock, for example stock "12" and a computed 13 gives 12. An empty stock
            // caps at 0.
            if (proAmount > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)) {
                proAmount = Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock);
            }

            // The purchase limit applies only when it is set and positive, and it is checked after
            // the stock cap. For example, limit "10" with a computed 11 gives 10 and shows the
            // limit message.
            if (!TextUtils.isEmpty(liveProDetailData.singlePurchase) && Integer.parseInt(liveProDetailData.singlePurchase) > 0) {
                if (proAmount > Integer.parseInt(liveProDetailData.singlePurchase)) {
                    proAmount = Integer.parseInt(liveProDetailData.singlePurchase);
                    UiUtils.showCrouton(getActivity(), "已达到最大购买数量");
                }
            }
            etNum.setText(String.valueOf(proAmount));

        }

        if (v.getId() == R.id.activity_product_detail_num_jian) {
            removeFocus();
            // An empty field becomes "0" and nothing further changes on this click.
            if (TextUtils.isEmpty(etNum.getText().toString().trim())) {
                etNum.setText("0");
                return;
            }
            if (Integer.parseInt(etNum.getText().toString().trim()) == 0) {
                return;
            }

            // Above the minimum, the quantity steps down by one. At or below the minimum it drops
            // by the whole minimum, which is then clamped at 0. Example with minimum "5": 6 gives
            // 5, then 5 gives 0. An empty minimum counts as 1.
            if (proAmount > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? "1" : liveProDetailData.minOrderQuantity)) {
                proAmount = Integer.parseInt(etNum.getText().toString().trim()) - 1;
            } else {
                proAmount = Integer.parseInt(etNum.getText().toString().trim()) - Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? liveProDetailData.minOrderQuantity : "1");
            }

            if (proAmount < 0) {
                proAmount = 0;
            }
            etNum.setText(String.valueOf(proAmount));
        }

        if (v.getId() == R.id.btn_buy) {
            // Reads the raw field text. A zero quantity is rejected before any request is made.
            if (Integer.parseInt(etNum.getText().toString()) == 0) {
                UiUtils.showCrouton(getActivity(), "最少购买一件");
                return;
            }
            requestCheckIfYunst();
        }
    }

    //查询商户/个人状态
    private void requestCheckIfYunst() {
        // The status request is sent with an empty map. Each callback below turns the progress
        // indicator off before acting.
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<String, String>();
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiTongLianCheckIfYunst.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallbackToCode<TongLianCheckIfYunstRespEntity>(
                        getActivity()) {

                    @Override
                    public void onApiSuccess(TongLianCheckIfYunstRespEntity entity) {
                        setProgressShown(false);
                        // Order confirmation gets the product ids, the unit price, the quantity
                        // text and a total. For example, currentPrice "12.50" with quantity 3
                        // gives totalPrice "37.50". String.format uses the default locale, so the
                        // decimal separator follows it.
                        Intent intent = new Intent(LiveProDetailActivity.this.getActivity(), LiveOrderConfirmToDsdActivity.class);
                        intent.putExtra("pro_id", liveProDetailData.id);
                        intent.putExtra("mainInfoId", liveProDetailData.mainInfoId);
                        intent.putExtra("currentPrice", liveProDetailData.currentPrice);
                        intent.putExtra("correlationId", liveProDetailData.correlationId);
                        intent.putExtra("amt", etNum.getText().toString());
                        intent.putExtra("totalPrice", String.format("%.2f", Double.parseDouble(liveProDetailData.currentPrice) * Integer.parseInt(etNum.getText().toString())));
                        startActivity(intent);
                    }

                    @Override
                    protected void onApiTongLianUnopen(TongLianCheckIfYunstRespEntity entity) {
                        // The base handling runs first, then this screen opens personal account
                        // opening with the returned bizUserId. An empty bizUserId shows an error
                        // instead.
                        super.onApiTongLianUnopen(entity);
                        setProgressShown(false);
                        if (TextUtils.isEmpty(entity.data.bizUserId)) {
                            UiUtils.showCrouton(LiveProDetailActivity.this.getActivity(), "bizUserId错误");
                        } else {
                            Intent intent = new Intent(LiveProDetailActivity.this.getActivity(),
                                    PayAccountOpenPhoneBindActivity.class);
                            intent.putExtra(
                                    "PayAccountOpenPhoneBindActivity_KEY_TYPE",
                                    "PayAccountOpenPhoneBindActivity_TYPE_PERSONAL");
                            intent.putExtra(
                                    "PayAccountOpenPhoneBindActivity_KEY_BIZ_ID",
                                    entity.data.bizUserId);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(LiveProDetailActivity.this.getActivity(), errMsg);
                    }

                    @Override
                    protected void onApiErrorCode(String errMsg, int errCode) {
                        // Runs the base handling for the code, then hides progress and shows the
                        // server message.
                        super.onApiErrorCode(errMsg, errCode);
                        setProgressShown(false);
                        UiUtils.showCrouton((Activity) mContext, errMsg);
                    }
                });
    }

    List<LiveOrderSubBean> liveOrderSubBeanList;
    LiveOrderSubBean liveOrderSubBean;

    /**
     * Builds a one-item order list from the current detail and quantity. The price field holds the
     * line total, unit price times quantity, formatted to two decimals.
     */
    private void getGoods() {
        liveOrderSubBeanList = new ArrayList<>();
        liveOrderSubBean = new LiveOrderSubBean();
        liveOrderSubBean.id = liveProDetailData.id;
        liveOrderSubBean.amt = etNum.getText().toString();
        liveOrderSubBean.price = String.format("%.2f", Double.parseDouble(liveProDetailData.currentPrice) * Integer.parseInt(etNum.getText().toString()));
        liveOrderSubBean.mainInfoInd = liveProDetailData.mainInfoId;
        liveOrderSubBean.correlationId = liveProDetailData.correlationId;
        liveOrderSubBeanList.add(liveOrderSubBean);
    }

    /*
     *   手动输入数量时按库存、限购数量和起订量校正
     * */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field is left alone so the user can clear it and type again. The button
            // handlers refill it later.
            if (TextUtils.isEmpty(etNum.getText().toString())) {
                return;
            }

            D.loge("LiveProDetailActivity", "afterTextChanged");
            // Each correction below detaches the watcher around its setText. Without that, setText
            // would call afterTextChanged again from inside itself. The checks run in order and
            // each reads the text left by the one before.
            if (Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) ? liveProDetailData.minOrderQuantity : "1") > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText("0");
                UiUtils.showCrouton(getActivity(), "库存不足未到最小起订量");
                etNum.addTextChangedListener(myTextWatcher);
            }
            // Caps typed input at stock. For example, with stock "20", limit "10" and minimum "2",
            // typing 25 becomes 20 here and then 10 at the limit check.
            if (Integer.parseInt(etNum.getText().toString()) > Integer.parseInt(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock)) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText(TextUtils.isEmpty(liveProDetailData.stock) ? "0" : liveProDetailData.stock);
                UiUtils.showCrouton(getActivity(), "库存不足");
                etNum.addTextChangedListener(myTextWatcher);
            }

            if (!TextUtils.isEmpty(liveProDetailData.singlePurchase) && Integer.parseInt(liveProDetailData.singlePurchase) > 0) {
                if (Integer.parseInt(etNum.getText().toString()) > Integer.parseInt(liveProDetailData.singlePurchase)) {
                    etNum.removeTextChangedListener(myTextWatcher);
                    etNum.setText(TextUtils.isEmpty(liveProDetailData.singlePurchase) ? "0" : liveProDetailData.singlePurchase);
                    UiUtils.showCrouton(getActivity(), "已达到最大购买数量");
                    etNum.addTextChangedListener(myTextWatcher);
                }
            }

            // Raises anything below the minimum order quantity up to it, using 1 when the minimum
            // is empty or "0". In the same example, typing 1 becomes 2.
            if (Integer.parseInt(etNum.getText().toString()) < Integer.parseInt(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1")) {
                etNum.removeTextChangedListener(myTextWatcher);
                etNum.setText(!TextUtils.isEmpty(liveProDetailData.minOrderQuantity) && !TextUtils.equals(liveProDetailData.minOrderQuantity, "0") ? liveProDetailData.minOrderQuantity : "1");
                etNum.addTextChangedListener(myTextWatcher);
            }
            // Records the corrected value for the plus and minus handlers. The cursor then moves
            // to the end, because setText places it at the start.
            proAmount = Integer.parseInt(etNum.getText().toString().trim());
            etNum.setSelection(etNum.getText().toString().trim().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
