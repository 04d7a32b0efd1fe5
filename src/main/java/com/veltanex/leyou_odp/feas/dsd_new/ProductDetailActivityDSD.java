/*
 * Shows one DSD product and lets the user set how many to put in the cart. The list-row entity
 * passed in the launching intent fills the name, stock, images, price and current cart count at
 * once. A network request for the same SKU then fetches promotion tags, which fill two tag rows
 * and the discount pop-up. Plus, minus and a typed-count dialog only change a local count (initial
 * and its string form targetNum); the cart changes only when the add-to-cart button sends that
 * count through BizUtil. A successful change posts refresh events on the default EventBus, and a
 * "pro_detail_finish" string event on that bus closes the screen.
 */
package com.veltanex.leyou_odp.feas.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.activity.CommonWebActivity;
import com.veltanex.leyou_odp.feas.dsd_new.adapter.MainFlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_odp.feas.listener.ChangeNumListener;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.pop.GoodDetailActivityPopwindow;
import com.veltanex.leyou_odp.feas.tools.BizUtil;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.DtcProdDetailPicsPagerHolder;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_odp.feas.view.flowlayout.FlowTagLayout;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.zhpan.bannerview.BannerViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情页面 DSD 版本
 */
public class ProductDetailActivityDSD extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Key of the Serializable list-row entity that onCreate reads into passEntity; if it is
     * absent, passEntity is null and initView fails when it reads passEntity.id.
     */
    public static final String PRODUCT_DETAIL = "product_detail"; // 当前商品详情
    public static final String PRODUCT_ID = "id";
    public static final String PRODUCT_TYPE = "pro_type";
    public static final String PRODUCT_IS_COLA = "is_cola";
    public static final String PRODUCT_INFO = "PRODUCT_INFO";
    /**
     * 为 true 时 在优惠标签中追加特惠价标签
     */
    public static final String IS_USE_PRICE_UP_BOOL = "ProductDetailActivityDSD_IS_USE_PRICE_UP";
    private ImageView imgProductDetail; // 无图片 展示的图片控件
    private BannerViewPager<String, DtcProdDetailPicsPagerHolder> mBannerViewPagerUp; // 商品的图片
    private TextView tvPageIndicator; // 商品的图片 当前显示的是第几张图片
    private TextView tvKc; // 库存状态
    private TextView tvProductName; // 商品名称
    private TextView tvPrice; // 商品的价格
    private TextView tvPriceGrayMiddleLine; // 商品的原价
    private TextView tvPriceRule; // 原价规则
    private TextView tvAddShopcart; // 加入购物车
    private TextView tvDpDetail; // 摆排详情
    private LinearLayout contentLayout;
    private TextView tv_no_data; // 加载失败页面
    private LinearLayout numLayout; // 加减
    private ImageView imgJian; // 减
    private TextView etNum; // 显示数量
    private ImageView imgJia; // 加

    /**
     * Stays null until plus, minus or the count dialog sets it, so tapping add-to-cart right after
     * opening asks the user to confirm the count, even when a non-zero cart amount is shown.
     */
    private String targetNum; // 目标商品数量 -- 加减用的
    private ViewGroup mViewGroup;
    /**
     * Field copies of the promotion tag lists from the detail response. The tag adapters, their
     * click handlers and the discount pop-up all read these same list objects, so they are cleared
     * and refilled rather than replaced.
     */
    private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList = new ArrayList<>();
    private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> hbFlagVoList = new ArrayList<>();
    private FlowTagLayout flowLayout;
    private FlowTagLayout flowLayoutDbh;
    private TextView tvYouhui; // 优惠按钮
    private boolean isAdd; // true 加1 ，false 减1
    /**
     * Working count that plus and minus step from. It is seeded from passEntity.amount,
     * overwritten by the count dialog, and the minus button never takes it below 0.
     */
    private int initial; // 商品初始数
    private int initialMinus;
    /**
     * Copied from passEntity.id and handed to etNumSubmit when the count text is tapped.
     */
    private String spId;
    private NewDsdGoodsListRespEntity.DataBean passEntity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_product_detail_dsd);
        setActionBarTitle("商品详情");
        EventBus.getDefault().register(this);

        // Must be read before initView, because initDetailDate and the add-to-cart handler both
        // read passEntity.
        passEntity = (NewDsdGoodsListRespEntity.DataBean) getIntent().getSerializableExtra(PRODUCT_DETAIL);

        initView();
        requestDetail();
    }

    private void requestDetail() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The factory and customer come from the app-wide context; the SKU comes from the passed
        // entity, so the response describes the same product shown from the intent.
        params.put("factoryCode", AppContext.getInstance().getZzsaleorg());
        params.put("customerId", AppContext.getInstance().getColaNum());
        params.put("skuId", passEntity.skuId);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewDsdPrdDetail.class).getCall(params).enqueue(new MyCleanRetrfitCallback<NewDsdProdDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdProdDetailRespEntity respEntity) {
                setProgressShown(false);
                // Hidden until one of the two tag lists proves non-empty; either list being
                // non-empty makes the button visible again.
                tvYouhui.setVisibility(View.INVISIBLE);

                // Only code "0" counts as success; any other code shows the server message and
                // leaves both tag rows as the layout defines them.
                if (!TextUtils.equals(respEntity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), respEntity.message);
                    return;
                }

                if (respEntity.data == null) {
                    /// 防止下面 判空报错
                respEntity.data = new NewDsdProdDetailRespEntity.DataBean();
                }

                // When the launcher sets this flag, a "特惠价" tag is appended. Its type is empty, so
                // tapping it does nothing, but it shows up and keeps the tag row visible even when
                // the server sent no tags.
                boolean useIt = getIntent().getBooleanExtra(IS_USE_PRICE_UP_BOOL, false);

                if (useIt) {
                    List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> flagVoList = respEntity.data.flagVoList;
                    if (flagVoList == null) {
                        flagVoList = new ArrayList<>();
                        respEntity.data.flagVoList = flagVoList;
                    }
                    flagVoList.add(new NewDsdProdDetailRespEntity.DataBean.FlagVoListBean("特惠价", "", "", false, "", "", ""));
                }

                if (respEntity.data.flagVoList != null && respEntity.data.flagVoList.size() > 0) {
                    tvYouhui.setVisibility(View.VISIBLE);
                    List<String> okhs = new ArrayList<>();
                    // The local flagVoList above shadows the field, so the field is named through
                    // the outer instance here and in the click handler.
                    ProductDetailActivityDSD.this.flagVoList.clear();
                    ProductDetailActivityDSD.this.flagVoList.addAll(respEntity.data.flagVoList);
                    for (int i = 0; i < respEntity.data.flagVoList.size(); i++) {
                        okhs.add(respEntity.data.flagVoList.get(i).flagName);
                    }
                    MainFlowLayoutAdapter adapter = new MainFlowLayoutAdapter(mContext, okhs, ProductDetailActivityDSD.this.flagVoList, R.layout.item_flow_layout_good_detail);
                    flowLayout.setAdapter(adapter);
                    flowLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);// 关闭越界滚动效果
                    flowLayout.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int viewPosition, int position) {
                            // position indexes the field list, which lines up with the names in
                            // okhs because both were built from the same response list in the same
                            // order. Tags with an empty type are display-only.
                            if (!TextUtils.isEmpty(ProductDetailActivityDSD.this.flagVoList.get(position).type)) {
                                // 活动跳转
                                goToRuleInfoPage(ProductDetailActivityDSD.this.flagVoList.get(position).id,
                                        ProductDetailActivityDSD.this.flagVoList.get(position).type,
                                        ProductDetailActivityDSD.this.flagVoList.get(position).url);
                            }
                        }
                    });
                } else {
                    // Hides the whole promotion row container, not just the tag layout, when there
                    // are no tags.
                    findViewById(R.id.ll_hd).setVisibility(View.GONE);
                }

                //多买惠文案
                if (respEntity.data.hbFlagVoList != null && respEntity.data.hbFlagVoList.size() > 0) {
                    // The multi-buy list works like the promotion list above, but it uses the
                    // yellow item layout and its own row container.
                    tvYouhui.setVisibility(View.VISIBLE);
                    List<String> okhs = new ArrayList<>();
                    ProductDetailActivityDSD.this.hbFlagVoList.clear();
                    ProductDetailActivityDSD.this.hbFlagVoList.addAll(respEntity.data.hbFlagVoList);
                    for (int i = 0; i < respEntity.data.hbFlagVoList.size(); i++) {
                        okhs.add(respEntity.data.hbFlagVoList.get(i).flagName);
                    }
                    MainFlowLayoutAdapter adapter = new MainFlowLayoutAdapter(mContext, okhs, ProductDetailActivityDSD.this.hbFlagVoList, R.layout.item_flow_layout_good_detail_yellow);
                    flowLayoutDbh.setAdapter(adapter);
                    flowLayoutDbh.setOverScrollMode(View.OVER_SCROLL_NEVER);// 关闭越界滚动效果
                    flowLayoutDbh.setOnItemClickListener(new FlowTagLayout.OnItemClickListener() {
                        @Override
                        public void onItemClick(FlowTagLayout parent, FlowLayoutAdapter adapter, int viewPosition, int position) {
                            if (!TextUtils.isEmpty(ProductDetailActivityDSD.this.hbFlagVoList.get(position).type)) {
                                // 活动跳转
                                goToRuleInfoPage(ProductDetailActivityDSD.this.hbFlagVoList.get(position).id,
                                        ProductDetailActivityDSD.this.hbFlagVoList.get(position).type,
                                        ProductDetailActivityDSD.this.hbFlagVoList.get(position).url);
                            }
                        }
                    });
                } else {
                    findViewById(R.id.ll_dbh).setVisibility(View.GONE);
                }

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    // 跳转到 活动规则
    private void goToRuleInfoPage(String id, String state, String url) {
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("title_name", "活动规则");
        // The type and discount id are joined with "&" only, so the server url must already carry
        // its query part; for example, "…?a=1" with type "2" and id "9" becomes
        // "…?a=1&type=2&discountId=9".
        String weburl = url + "&type=" + state + "&discountId=" + id;
        intent.putExtra("webview_url", weburl);
        // Passed as the string "true", not a boolean extra, so the receiver has to read it as a
        // string.
        intent.putExtra("is_boolean", "true");
        startActivity(intent);
    }

    private void initView() {
        mViewGroup = (ViewGroup) getWindow().getDecorView(); // 获取activity 布局文件的根节点
        imgProductDetail = (ImageView) findViewById(R.id.activity_product_detail_img);
        mBannerViewPagerUp = (BannerViewPager<String, DtcProdDetailPicsPagerHolder>) findViewById(R.id.bannervp_upper);
        tvPageIndicator = (TextView) findViewById(R.id.tv_page_indicator); // 商品的图片 当前显示的是第几张
        tvProductName = (TextView) findViewById(R.id.activity_product_detail_product_name);
        tvKc = (TextView) findViewById(R.id.activity_product_detail_kc);
        tvPrice = (TextView) findViewById(R.id.activity_product_detail_product_price);
        tvPriceGrayMiddleLine = (TextView) findViewById(R.id.activity_product_detail_product_price_gray_middle_line);
        tvPriceRule = (TextView) findViewById(R.id.tv_amount_under_this_price); // 起订量
        tvYouhui = (TextView) findViewById(R.id.tv_youhui); // 优惠按钮

        flowLayout = (FlowTagLayout) findViewById(R.id.flow_layout); // 优惠标签
        flowLayoutDbh = (FlowTagLayout) findViewById(R.id.flow_layout_dbh); // 多买惠标签
        tvAddShopcart = (TextView) findViewById(R.id.tv_add_shopcart); // 加入购物车
        tvDpDetail = (TextView) findViewById(R.id.activity_product_detail_dp_detail); // 摆排详情
        numLayout = (LinearLayout) findViewById(R.id.activity_product_detail_num_layout); // 加减布局
        imgJian = (ImageView) findViewById(R.id.activity_product_detail_num_jian); // 减
        imgJian.setOnClickListener(this);
        etNum = (TextView) findViewById(R.id.activity_product_detail_num); // 数量
        tv_no_data = (TextView) findViewById(R.id.tv_no_data); // 加载失败页面
        contentLayout = (LinearLayout) findViewById(R.id.content_layout); // 主布局 加载成功显示的界面
        etNum.setOnClickListener(this);
        imgJia = (ImageView) findViewById(R.id.activity_product_detail_num_jia); // 加
        imgJia.setOnClickListener(this);
        tvYouhui.setOnClickListener(this);

        // Content is shown and the no-data view hidden unconditionally; the detail request only
        // affects the tag rows, so its failure never switches to the no-data view.
        contentLayout.setVisibility(View.VISIBLE);
        tv_no_data.setVisibility(View.GONE);

        // Must run after the views are looked up, since it writes directly into them.
        initDetailDate();

        tvAddShopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or "0" count is refused here, so the cart is never asked to set zero
                // items from this button.
                if (TextUtils.isEmpty(targetNum) || TextUtils.equals(targetNum, "0")) {
                    UiUtils.showCrouton(getActivity(), "请确认数量");
                } else {
                    requestAddCart(true, passEntity, targetNum);
                }
            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerViewPagerUp.getLayoutParams();
        // Setting the banner height to the screen width makes the image area square.
        params.height = UiUtils.getScreenWidth(this);
        mBannerViewPagerUp.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initDetailDate() {
        spId = passEntity.id;
        if (!TextUtils.isEmpty(passEntity.stockFlag)) { // 库存状态 为空 就隐藏
            tvKc.setVisibility(View.VISIBLE);
            tvKc.setText(passEntity.stockFlag);
        } else {
            tvKc.setVisibility(View.GONE);
        }
        List<String> mBannerUpList = new ArrayList<String>(); // 商品图片
        // A null image list shows the placeholder instead of the banner. With three images the
        // indicator starts at "1/3", and selecting the second page (position 1) shows "2/3".
        if (passEntity.spuSkuImageList != null) {
            imgProductDetail.setVisibility(View.GONE);
            mBannerUpList.addAll(passEntity.spuSkuImageList);

            tvPageIndicator.setText("1" + "/" + mBannerUpList.size());
        } else {
            tvPageIndicator.setVisibility(View.INVISIBLE);
            mBannerViewPagerUp.setVisibility(View.GONE);
            imgProductDetail.setVisibility(View.VISIBLE);
            imgProductDetail.setImageResource(R.drawable.no_img1);
        }
        // Configured as a static gallery with no looping or autoplay; the banner's own indicator
        // is hidden because tvPageIndicator shows the page count.
        mBannerViewPagerUp.showIndicator(false)
                .setInterval(0)
                .setCanLoop(false)
                .setAutoPlay(false)
                .setIndicatorVisibility(View.GONE)
                .setHolderCreator(DtcProdDetailPicsPagerHolder::new)
                .setOnPageClickListener(position -> {
                    // 上边的商品大图 点击 不做操作
                })
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        tvPageIndicator.setText(String.valueOf(position + 1) + "/" + mBannerUpList.size());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }).create(mBannerUpList);

        tvDpDetail.setVisibility(View.GONE); // 隐藏摆排详情

        if (passEntity.isShowRush) { // 促销标志
            // The leading "x" is only a placeholder: the ImageSpan over characters 0 to 1 draws
            // the promotion icon in its place, right before the product name.
            SpannableString spanString = new SpannableString("x" + passEntity.skuName + "混合外包装发货");
            ImageSpan span = new ImageSpan(mContext, R.drawable.icon_cu_xiao, ImageSpan.ALIGN_BASELINE);
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvProductName.setText(spanString);
        } else { // 不促销 不显示标志
            tvProductName.setText(passEntity.skuName + "混合外包装发货");
        }


        // INVISIBLE rather than GONE keeps the space of the minimum-order row, so the layout does
        // not shift.
        if (TextUtils.isEmpty(passEntity.priceCondition)) { // 起订量
            findViewById(R.id.ll_amount_under_this_price).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.ll_amount_under_this_price).setVisibility(View.VISIBLE);
            tvPriceRule.setText(passEntity.priceCondition);
        }
        // The actual price is always shown. priceType "1" hides the struck-through price, "2"
        // shows invoicePrice struck through, and any other value leaves it as the layout defines
        // it.
        PriceTool.scaleFormat(passEntity.actualPrice, tvPrice);
        if (TextUtils.equals("1", passEntity.priceType)) { // 只显示现价
            tvPriceGrayMiddleLine.setVisibility(View.GONE);
        } else  if (TextUtils.equals("2", passEntity.priceType)) { // 现价 和 原价 都显示
            tvPriceGrayMiddleLine.setVisibility(View.VISIBLE);
            PriceTool.scaleFormat(passEntity.invoicePrice, tvPriceGrayMiddleLine);
            UiUtils.setTextViewMiddleLine(tvPriceGrayMiddleLine);
        }

        // An empty amount is normalised to "0" so the count text shows 0 and parseInt gets a
        // number; a non-numeric amount would still throw NumberFormatException.
        if (TextUtils.isEmpty(passEntity.amount)) {
            passEntity.amount = "0";
        }

        initial = Integer.parseInt(TextUtils.isEmpty(passEntity.amount) ? "0" : passEntity.amount);

        etNum.setText(String.valueOf(passEntity.amount));
    }

    /**
     * DSD 的加减购物车实现.
     */
    private void requestAddCart(boolean zt, NewDsdGoodsListRespEntity.DataBean newProdEntity, String num) {
        // zt decides whether the spinner is shown while the cart change runs; both callbacks hide
        // it again.
        setProgressShown(zt);
        BizUtil.changeCartDSD(getActivity(), newProdEntity, num, new BizUtil.DsdShopcartAddCallback() {
            @Override
            public void onAddSuccess() {
                setProgressShown(false);
                // The count is shown only after the server accepts the change, so the display
                // matches what was sent.
                etNum.setText(num);

                // Plain string events; other subscribers match these exact strings to refresh the
                // cart badge and the current category list.
                EventBus.getDefault().post("MainActivity_EVENT_REFRESH_CORT_COUNT_DSD");
                EventBus.getDefault().post("GoodsListHomeFragment_REFRESH_CURRENT_CATEGORY");
            }

            @Override
            public void onAddFail() {
                setProgressShown(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_product_detail_num_jia:
                isAdd = true;
                // No upper limit: each tap adds one and updates targetNum, but only the
                // add-to-cart button sends the count.
                initial++;
                targetNum = String.valueOf(initial);
                etNum.setText(targetNum);
                break;
            case R.id.activity_product_detail_num_jian:
                isAdd = false;
                // At 0 the tap is ignored. For example, initial 1 goes to 0 and targetNum becomes
                // "0", which add-to-cart then refuses.
                if (initial - 1 < 0) {
                    return;
                }
                initial--;
                targetNum = String.valueOf(initial);
                etNum.setText(targetNum);
                break;
            case R.id.activity_product_detail_num:
                isAdd = false;
                // The text currently shown becomes the dialog's starting value.
                etNumSubmit(spId, etNum.getText().toString().trim());
                break;
            case R.id.tv_youhui:
                // The pop-up gets both tag lists. Choosing an item opens the merge-order screen
                // with the promotion list (the ArrayList field, hence the Serializable cast),
                // while tapping a tag with a type opens its rule page.
                new GoodDetailActivityPopwindow(getActivity(), flagVoList, hbFlagVoList, new GoodDetailActivityPopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(getActivity(), OrderMergeForDicountActivity.class);
                        intent.putExtra("OrderMergeForDicountActivity_TAB_KEY", (Serializable) flagVoList);
                        startActivity(intent);
                    }
                }, new GoodDetailActivityPopwindow.OnTagClickListener() {
                    @Override
                    public void onTagClick(NewDsdProdDetailRespEntity.DataBean.FlagVoListBean flagEntity) {
                        if (!TextUtils.isEmpty(flagEntity.type)) {
                            goToRuleInfoPage(flagEntity.id, flagEntity.type, flagEntity.url);
                        }
                    }
                }).showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    // 商品数量 加减 修改数量
    private void etNumSubmit(String orderId, String num) {
        // Cancelling does nothing, so the previous count stays.
        UiUtils.showChangeProductNumDialog(getActivity(), num, new ChangeNumListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick(String num) {
                // A value that is no int (above int range) asks for the count again; any
                // number below 1 is rejected.
                try {
                    if (TextUtils.isEmpty(num) || Integer.valueOf(num) < 1) {
                        UiUtils.showCrouton(getActivity(), "最少购买1件哦");
                        return;
                    }
                } catch (NumberFormatException e) {
                    UiUtils.showCrouton(getActivity(), "请输入数量");
                    return;
                }
                // initial is updated here too, so a later plus or minus steps from the typed count;
                // for example, initial 3, typed 10, then plus gives 11.
                initial = Integer.valueOf(num);
                targetNum = num;
                etNum.setText(targetNum);
                // 此处只是记录输入的值 确定 加购 时 再修改
            }
        });
    }

    @Subscribe
    public void onEvent(String event) {
        // Lets another screen close this one by posting this string on the default bus.
        if (event.equals("pro_detail_finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate; without it, the bus would keep a reference to the
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }


}
