/*
 * Shows one points-exchange goods item and lets the user go on to exchange it. onCreate makes the
 * banner square, wires the exchange button and then requests the detail using the "id" intent
 * extra. The success callback fills the banner from a comma-separated image string and sets the
 * name, description, points and purchase-limit texts. It stores the response in mEntity only after
 * checking useIntegral. The exchange button forwards that entity, together with the caller's
 * "intergral" extra, to the order confirm screen.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeGoodsDetailRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.NetViewHolder;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商品详情
 */
public class IntergralGoodDetailActivity extends BaseHttpFragmentActivity {

    @BindView(R.id.bannervp_upper)
    BannerViewPager<String, NetViewHolder> bannervpUpper;
    @BindView(R.id.tv_intergral_good_detail_name)
    TextView tvIntergralGoodDetailName;
    @BindView(R.id.tv_good_detail_discribe)
    TextView tvGoodDetailDiscribe;
    @BindView(R.id.tv_intergral_amount_goods_detail)
    TextView tvIntergralAmountGoodsDetail;
    @BindView(R.id.tv_intergral_exchange_action)
    TextView tvIntergralExchangeAction;
    @BindView(R.id.tv_limit_count)
    TextView tvLimitCount;
    /**
     * Stays null until the detail request succeeds with a non-empty useIntegral; a tap on the
     * exchange button before that does nothing.
     */
    private MiniClerkIntergralExchangeGoodsDetailRespEntity mEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_good_detail);
        setActionBarTitle("商品详情");
        ButterKnife.bind(this);

        // 初始化轮播高度，与屏幕宽度相同
        int width = getResources().getDisplayMetrics().widthPixels;
        // The cast assumes the banner's parent is a LinearLayout; any other parent would throw
        // ClassCastException. The height is set to the width, so on a screen 1080 px wide the
        // banner is 1080 by 1080 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannervpUpper.getLayoutParams();
        layoutParams.height = width;
        bannervpUpper.setLayoutParams(layoutParams);


        tvIntergralExchangeAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEntity == null) {
                    return;
                }
                // The caller's "intergral" extra is passed on unchanged, so the confirm screen
                // sees the same points balance the mall screen sent here.
                Intent intent = new Intent(getActivity(), IntergralExchangeOrderConfirmActivity.class);
                intent.putExtra("entity", mEntity);
                intent.putExtra("intergral", getIntent().getStringExtra("intergral"));
                startActivity(intent);
                // This activity is finished, so backing out of the confirm screen skips this
                // detail screen and returns to whatever launched it.
                finish();
            }
        });

        // The request is made after the click listener is set, but the listener stays inert until
        // the success callback assigns mEntity.
        requestGoodDetail();

    }


    private void requestGoodDetail() {
        // Both callbacks hide the progress again, whether the call succeeds or fails.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("goodsId", getIntent().getStringExtra("id"));
        retrofit2.Call<MiniClerkIntergralExchangeGoodsDetailRespEntity> call = RetrfitUtil.
                getRetrfitInstance(getActivity())
                .create(API.ApiMiniClerkIntergralExchangGoodsDetail.class)
                .getCall(map);

        call.enqueue(new MyRetrfitCallback<MiniClerkIntergralExchangeGoodsDetailRespEntity>(IntergralGoodDetailActivity.this) {
            @Override
            public void onApiSuccess(MiniClerkIntergralExchangeGoodsDetailRespEntity mayLoginAgainEntity) {
                setProgressShown(false);
                List<String> imgList = new ArrayList<>();
                // A null image string leaves imgList empty, so the banner is created with no
                // pages.
                if (mayLoginAgainEntity.data.image != null) {
                    if (mayLoginAgainEntity.data.image.contains(",")) {
                        // For example, "a.jpg,b.jpg" gives two banner pages. String.split keeps an
                        // empty entry in the middle ("a,,b" gives three) but drops trailing empty
                        // entries.
                        String[] split = mayLoginAgainEntity.data.image.split(",");
                        for (int i = 0; i < split.length; i++) {
                            imgList.add(split[i]);
                        }
                    } else {
                        imgList.add(mayLoginAgainEntity.data.image);
                    }
                }

                // With autoplay and looping turned off, the user can only page through the images
                // by swiping.
                bannervpUpper.showIndicator(true)
                        .setInterval(0)
                        .setCanLoop(false)
                        .setAutoPlay(false)
                        .setIndicatorColor(Color.parseColor("#F6F6F6"), Color.parseColor("#000000"))
                        .setIndicatorGravity(0)
                        .setHolderCreator(NetViewHolder::new).create(imgList);

                tvIntergralGoodDetailName.setText(mayLoginAgainEntity.data.goodsName);
                tvGoodDetailDiscribe.setText(mayLoginAgainEntity.data.description);
                // 整数检查
                if (TextUtils.isEmpty(mayLoginAgainEntity.data.useIntegral)) {
                    UiUtils.showCrouton(getActivity(), "数据缺失");
                    return;
                }
                // isDigitsOnly rejects values such as "12.5" or "-3". In that case the entity's
                // own field is overwritten with "0", so the confirm screen also receives 0 points.
                if (TextUtils.isDigitsOnly(mayLoginAgainEntity.data.useIntegral)) {

                    tvIntergralAmountGoodsDetail.setText("积分" + mayLoginAgainEntity.data.useIntegral);
                } else {
                    mayLoginAgainEntity.data.useIntegral = "0";
                    tvIntergralAmountGoodsDetail.setText("积分" + "0");
                }

                tvLimitCount.setText("每人限购" + mayLoginAgainEntity.data.purchaseNum + "件");

                // mEntity is assigned last, so the exchange button acts only after every field
                // above has been shown.
                mEntity = mayLoginAgainEntity;

            }

            @Override
            public void onApiOrHttpFailure(String errorEntity) {
                setProgressShown(false);

                UiUtils.showCrouton(getActivity(), errorEntity);
            }

        });
    }


}
