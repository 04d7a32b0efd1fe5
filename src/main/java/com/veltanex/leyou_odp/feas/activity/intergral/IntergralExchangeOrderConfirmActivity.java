/*
 * Lets a clerk confirm an integral-exchange order for one goods item. onCreate reads the item from
 * the "entity" extra, shows its picture, name and cost, and fetches the default delivery address.
 * The minus and plus buttons change the quantity, and each change recomputes the total into
 * mPriceAll. The user may pick another address in DeliveryAddrActivity, which comes back through
 * an EventBus AddressSelectEvent into mAddr. Submitting needs mAddr and sends the item, quantity,
 * whole-number total and address; on success it opens the success page and closes this screen.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.intergral.addr.DeliveryAddrActivity;
import com.veltanex.leyou_odp.feas.event.AddressSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkDefAddrRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeGoodsDetailRespEntity;
import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.CalcUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class IntergralExchangeOrderConfirmActivity extends BaseHttpActivity implements View.OnClickListener {


    @BindView(R.id.tv_intergral_amount)
    TextView tvIntergralAmount;
    @BindView(R.id.tv_add_exchange_order_deliver_addr)
    TextView tvAddExchangeOrderDeliverAddr;
    @BindView(R.id.iv_good_pic)
    ImageView ivGoodPic;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.activity_product_detail_num_jian)
    ImageView activityProductDetailNumJian;
    @BindView(R.id.activity_product_detail_num)
    TextView activityProductDetailNum;
    @BindView(R.id.activity_product_detail_num_jia)
    ImageView activityProductDetailNumJia;
    @BindView(R.id.tv_intergral_needed)
    TextView tvIntergralNeeded;
    @BindView(R.id.tv_intergral_exchange_order_submit)
    TextView tvIntergralExchangeOrderSubmit;
    /**
     * Item passed in by the caller; its data supplies id, goodsName, image and useIntegral, the
     * per-unit cost held as a string.
     */
    private MiniClerkIntergralExchangeGoodsDetailRespEntity goodDetail;
    private AddrListRespEntity.DataBean mAddr;
    /**
     * Quantity; starts at 1, and the minus button never takes it below 1.
     */
    private int mCount = 1;
    private double goodPrice;
    /**
     * Total from the last calcIntergralNeeded call; submit sends this value, so it must be
     * recomputed after every change to mCount.
     */
    private double mPriceAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_exchange_order_confirm);
        setActionBarTitle("订单确认");
        ButterKnife.bind(this);

        // Registered before the null check so the unregister in onDestroy, which also runs after
        // the early finish below, has a matching registration.
        EventBus.getDefault().register(this);

        goodDetail = (MiniClerkIntergralExchangeGoodsDetailRespEntity) getIntent().getSerializableExtra("entity");

        if (goodDetail == null) {
            UiUtils.showCrouton(getActivity(), "数据错误");
            // finish plus return stops setup before goodDetail.data is read.
            finish();
            return;
        }

        // Throws if useIntegral is null or not a numeric string, so the item must carry a
        // parseable cost.
        goodPrice = Double.parseDouble(goodDetail.data.useIntegral);

        // A missing "intergral" extra shows as the text null after the prefix, since Java string
        // concatenation prints a null reference that way.
        tvIntergralAmount.setText("积分" + getIntent().getStringExtra("intergral"));

        tvAddExchangeOrderDeliverAddr.setOnClickListener(this);
        activityProductDetailNumJian.setOnClickListener(this);
        activityProductDetailNumJia.setOnClickListener(this);
        tvIntergralExchangeOrderSubmit.setOnClickListener(this);

        // Runs asynchronously; the address view keeps its layout text until the reply arrives.
        getDefaultAddr();

        if (goodDetail != null) {
            if (!TextUtils.isEmpty(goodDetail.data.image)) {

                // image may hold several comma-separated URLs and only the first is shown, e.g.
                // "a.jpg,b.jpg" loads a.jpg.
                if (goodDetail.data.image.contains(",")) {
                    String[] s = goodDetail.data.image.split(",");

                    PicassoUtils.loadImg(s[0], ivGoodPic);
                } else {
                    PicassoUtils.loadImg(goodDetail.data.image, ivGoodPic);
                }

            }
            tvGoodName.setText(goodDetail.data.goodsName);

            /**
             * 设置 积分
             */
            calcIntergralNeeded();

        }


    }

    /**
     * Asks the server for the default delivery address of the store identified by the saved
     * SMALL_CODE, or an empty string if none is saved. A reply with data fills mAddr and the
     * address view; a reply without data, or a failure, only shows a message and leaves mAddr as
     * it was, so submit stays blocked until an address is chosen.
     */
    private void getDefaultAddr() {


        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE,""));
        Call<MiniClerkDefAddrRespEntity> call = RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiMiniClerkIntergralExchangGetDefaultAddr.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<MiniClerkDefAddrRespEntity>(this) {
            @Override
            public void onApiSuccess(MiniClerkDefAddrRespEntity miniClerkDefAddrRespEntity) {
                setProgressShown(false);
                if (miniClerkDefAddrRespEntity.data != null) {

                    mAddr = miniClerkDefAddrRespEntity.data;

                    setAddrContent();

                } else {
                    UiUtils.showCrouton(getActivity(), "数据错误");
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
     * Shows receiver, phone and address on three lines; does nothing while no address is known.
     */
    private void setAddrContent() {
        if (mAddr != null) {
            tvAddExchangeOrderDeliverAddr.setText(mAddr.receiverPerson + "\n" + mAddr.receiverPhone + "\n" + mAddr.address);
        }
    }

    /**
     * Receives the address picked in the address screen; with the default EventBus mode it runs on
     * the posting thread. A null addr is ignored so the current choice is kept.
     */
    @Subscribe
    public void onEvent(AddressSelectEvent event) {

        if (event.addr != null) {
            mAddr = event.addr;

            setAddrContent();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_add_exchange_order_deliver_addr:
                startActivity(new Intent(getActivity(), DeliveryAddrActivity.class));
                break;
            case R.id.activity_product_detail_num_jian:
                // Only decrements from 2 or more, keeping mCount at least 1; at 1 a message is
                // shown instead and the total is recomputed unchanged.
                if (mCount >= 2) {
                    mCount -= 1;
                    activityProductDetailNum.setText(String.valueOf(mCount));
                } else {
                    UiUtils.showCrouton(getActivity(), "数量至少为1");
                }

                calcIntergralNeeded();


                break;
            case R.id.activity_product_detail_num_jia:
                // No upper bound is applied to the quantity here.
                mCount += 1;
                activityProductDetailNum.setText(String.valueOf(mCount));

                calcIntergralNeeded();
                break;
            case R.id.tv_intergral_exchange_order_submit:

                // An order cannot be sent without a delivery address, because requestOrderSub
                // reads fields of mAddr.
                if (mAddr == null) {
                    UiUtils.showCrouton(getActivity(), "请先添加收货地址");
                    return;
                }

                requestOrderSub();

                break;

        }
    }

    /**
     * Posts the order with clerk details from preferences, the item, the quantity, the integral
     * total and the receiver address. Success opens the success page and finishes this screen, so
     * Back does not return to an order already sent. Failure hides progress, shows the error and
     * leaves the screen open for another try.
     */
    private void requestOrderSub() {
        setProgressShown(true);

        /**
         *
         *
         * smallCode
         * 专卖店Code
         * smallName
         * 店员姓名
         * smallPhone
         * 店员电话
         * exchangeGoodsId
         * 兑换商品id
         * exchangeGoodsName
         * 兑换商品名
         * exchangeGoodsNum
         * 兑换商品数量
         * num
         * 总积分
         * receiverAddress
         * 收获地址
         * receiverPerson
         * 收货人
         * receiverPhone
         * 收货人电话
         * receiverProvince
         * 收获地址区域
         *
         */

        Map<String, String> map = new HashMap<>();
        map.put("smallCode", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.SMALL_CODE, ""));


        map.put("smallName", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.CLERK_NAME, ""));
        map.put("smallPhone", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("exchangeGoodsId", goodDetail.data.id);
        map.put("exchangeGoodsName", goodDetail.data.goodsName);
        map.put("exchangeGoodsNum", String.valueOf(mCount));
        // The int cast drops any fraction of the total, so the server gets the same whole number
        // the screen shows, e.g. 149.9 becomes 149.
        map.put("num", String.valueOf((int)mPriceAll));
        map.put("receiverAddress", mAddr.address);
        map.put("receiverPerson", mAddr.receiverPerson);
        map.put("receiverPhone", mAddr.receiverPhone);
        // Province, city and area are joined with no separator.
        map.put("receiverProvince", mAddr.province + mAddr.city + mAddr.area);


        Call<BaseEntity> call = RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiMiniClerkIntergralExchangeOrderCreate.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity baseEntity) {

                setProgressShown(false);
                Intent intent = new Intent(getActivity(), IntergralExchangeOrderConfirmSuccessPage.class);

                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });

    }

    /**
     * Recomputes mPriceAll from the per-unit cost and the quantity through CalcUtils.multiply and
     * shows it as a whole number. onCreate and both quantity buttons call it, so the displayed and
     * submitted totals follow mCount.
     */
    private void calcIntergralNeeded() {

        mPriceAll = CalcUtils.multiply(goodPrice, (double) mCount);


        tvIntergralNeeded.setText((int)mPriceAll + "积分");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed activity no longer receives address
        // events.
        EventBus.getDefault().unregister(this);
    }
}
