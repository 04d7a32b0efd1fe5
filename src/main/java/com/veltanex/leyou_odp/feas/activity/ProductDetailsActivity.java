/*
 * Shows one product's details and its customer price groups for a sales channel, and lets the user
 * switch channel, edit a single group price or toggle the product's shelf status. onCreate asks
 * for the product details; when they arrive, setViewText fills the views and picks the first
 * channel, and the group prices for that channel are requested next. Every reply comes back
 * through onHttpSuccess keyed by protocol type, and the branches share channelId, status,
 * priceResult and mUserId across requests. A successful write sets isNeedRefreshList, which makes
 * both back paths return RESULT_OK to the caller.
 */
package com.veltanex.leyou_odp.feas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.listener.PriceEditResultListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CustomerPriceGroupRespEntity;
import com.veltanex.leyou_odp.feas.response.ProductDetailsEntity;
import com.veltanex.leyou_odp.feas.tools.SoftKeyboardUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 产品详情界面
 */
public class ProductDetailsActivity extends BaseHttpActivity implements View.OnClickListener {
    /**
     * Intent extra keys: PRO_ID carries the product id sent with every request here, and STATUS
     * the status sent with the detail request.
     */
    public static final String PRO_ID = "pro_id";
    public static final String STATUS = "status";
    public static final String ODP_PRO_ID = "odp_pro_id";
    /**
     * Null until the detail request succeeds; setViewText, showBottomPop and the UP_ODP_PRO branch
     * all read it.
     */
    private ProductDetailsEntity.ProductDetails productDetails;
    private TextView specText, stockText, productName, guidePrice;
    private ImageView toggleButton;
    private ImageView proImg;
    private DisplayImageOptions imageOptions;
    /**
     * Copied from the details in setViewText, with null turned into an empty string, and sent by
     * requestUpNetWork.
     */
    public String odpProId;  // ODP产品ID
    /**
     * Starts as "U" or "D" from the details, is flipped by the toggle, and is sent with the
     * price-set and shelf-status requests.
     */
    private String status;   // 是否上架（U 是 D 否）
    /**
     * Set to the first channel's id by setViewText and changed by the picker; it stays null when
     * the product has no channels.
     */
    private String channelId;// 渠道id

    private TextView tvChannelCurrent;// 当前渠道

    /**
     * The ten name/price pairs match gradeName1..10 and price1..10 of the price-group result, and
     * the same group number 1-10 is used by onClick and showInputDialog.
     */
    private TextView tvGroupName1, tvGroupPrice1;
    private TextView tvGroupName2, tvGroupPrice2;
    private TextView tvGroupName3, tvGroupPrice3;
    private TextView tvGroupName4, tvGroupPrice4;
    private TextView tvGroupName5, tvGroupPrice5;
    private TextView tvGroupName6, tvGroupPrice6;
    private TextView tvGroupName7, tvGroupPrice7;
    private TextView tvGroupName8, tvGroupPrice8;
    private TextView tvGroupName9, tvGroupPrice9;
    private TextView tvGroupName10, tvGroupPrice10;
    /**
     * Rebuilt on every showBottomPop call; onDestroy dismisses it if it is still showing.
     */
    private OptionsPickerView<String> pvOptions;

    /**
     * Set to true after any successful write, and read by onBackPressed and actionBarBackPressed.
     */
    private boolean isNeedRefreshList = false;//是否刷新数据

    /**
     * -1 means no channel has been picked yet; showBottomPop then opens the wheel at index 0.
     */
    private int mOption1 = -1;  //滚轮选中的第一项
    /**
     * The last price-group result for the current channel, null until one loads; the toggle
     * ignores clicks while it is null, because the shelf request sends its ten prices.
     */
    private CustomerPriceGroupRespEntity.DataBean priceResult;
    /**
     * mModifyPos and mModifyPrice hold the last group edited and its value; mUserId comes from the
     * price-group result and is empty until that loads.
     */
    private int mModifyPos = -1;
    private String mModifyPrice = "";
    private String mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views.
        setContentView(R.layout.activity_product_details);
        setActionBarTitle(getString(R.string.product_detail));
        initView();
        requestNetWork();
        // Only setViewText reads these options: no_img1 shows while loading, for an empty URI and
        // on failure, and RGB_565 uses two bytes per pixel instead of four, with both memory and
        // disk caching.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.no_img1)
                .showImageForEmptyUri(R.mipmap.no_img1)
                .showImageOnFail(R.mipmap.no_img1)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    /**
     * Only the ten price views get a click listener; the group names are for display and are read
     * back as dialog titles.
     */
    private void initView() {
        proImg = (ImageView) findViewById(R.id.product_show);
        specText = (TextView) findViewById(R.id.spec_text);
        stockText = (TextView) findViewById(R.id.stock_text);
        productName = (TextView) findViewById(R.id.product_name);
        guidePrice = (TextView) findViewById(R.id.tv_price_conduct);
        toggleButton = (ImageView) findViewById(R.id.toggle_button);
        tvChannelCurrent = findViewById(R.id.tv_channel_current);
        tvGroupName1 = findViewById(R.id.tv_group_1_name);
        tvGroupPrice1 = findViewById(R.id.tv_group_1_price);

        tvGroupName2 = findViewById(R.id.tv_group_2_name);
        tvGroupPrice2 = findViewById(R.id.tv_group_2_price);

        tvGroupName3 = findViewById(R.id.tv_group_3_name);
        tvGroupPrice3 = findViewById(R.id.tv_group_3_price);

        tvGroupName4 = findViewById(R.id.tv_group_4_name);
        tvGroupPrice4 = findViewById(R.id.tv_group_4_price);

        tvGroupName5 = findViewById(R.id.tv_group_5_name);
        tvGroupPrice5 = findViewById(R.id.tv_group_5_price);

        tvGroupName6 = findViewById(R.id.tv_group_6_name);
        tvGroupPrice6 = findViewById(R.id.tv_group_6_price);

        tvGroupName7 = findViewById(R.id.tv_group_7_name);
        tvGroupPrice7 = findViewById(R.id.tv_group_7_price);

        tvGroupName8 = findViewById(R.id.tv_group_8_name);
        tvGroupPrice8 = findViewById(R.id.tv_group_8_price);

        tvGroupName9 = findViewById(R.id.tv_group_9_name);
        tvGroupPrice9 = findViewById(R.id.tv_group_9_price);

        tvGroupName10 = findViewById(R.id.tv_group_10_name);
        tvGroupPrice10 = findViewById(R.id.tv_group_10_price);

        tvGroupPrice1.setOnClickListener(this);
        tvGroupPrice2.setOnClickListener(this);
        tvGroupPrice3.setOnClickListener(this);
        tvGroupPrice4.setOnClickListener(this);
        tvGroupPrice5.setOnClickListener(this);
        tvGroupPrice6.setOnClickListener(this);
        tvGroupPrice7.setOnClickListener(this);
        tvGroupPrice8.setOnClickListener(this);
        tvGroupPrice9.setOnClickListener(this);
        tvGroupPrice10.setOnClickListener(this);
    }


    /**
     * The detail request passes the caller's product id and status extras straight through; the
     * reply goes to the ODP_PRO_DETAIL branch.
     */
    private void requestNetWork() {
        Map<String, String> para = new HashMap<>();
        para.put("productId", getIntent().getStringExtra(PRO_ID));
        para.put("status", getIntent().getStringExtra(STATUS));
        new RSAUploadTask(Protocol.ProtocolType.ODP_PRO_DETAIL, para, ProductDetailsEntity.class).execute();
        setProgressShown(true);
    }

    /**
     * Sends the product with odpProId, status, detail "1" and channel; the reply is handled in the
     * UP_ODP_PRO branch.
     */
    private void requestUpNetWork() {
        Map<String, String> para = new HashMap<>();
        para.put("productId", getIntent().getStringExtra(PRO_ID));
        para.put("odpProId", odpProId);
        para.put("status", status);
        para.put("detail", "1");
        para.put("channel", channelId);
        new RSAUploadTask(Protocol.ProtocolType.UP_ODP_PRO, para, BaseEntity.class).execute();
        setProgressShown(true);
    }

    // 获取渠道价格组
    private void requestGroupPrices() {
        // Prices depend on both product and channel, so this runs after the details load, after a
        // channel change and after a price is saved.
        Map<String, String> para = new HashMap<>();
        para.put("productId", getIntent().getStringExtra(PRO_ID));
        para.put("channel", channelId);
        new RSAUploadTask(Protocol.ProtocolType.CUS_GOOD_PRICE_GROUPS, para, CustomerPriceGroupRespEntity.class).execute();
        setProgressShown(true);
    }

    /**
     * Fills the views from productDetails and sets status, odpProId and channelId from it, so it
     * must run before any request that sends those fields.
     */
    private void setViewText() {
        // Any value other than "U", null included, shows the switch off and stores "D".
        if (TextUtils.equals(productDetails.status, "U")) {// 如果之前是上架状态
            toggleButton.setImageResource(R.mipmap.toggle_btn_checked);
            status = "U";
        } else {
            toggleButton.setImageResource(R.mipmap.toggle_btn_unchecked);
            status = "D";
        }

        if (productDetails.odpProId == null) {
            odpProId = "";
        } else {
            odpProId = productDetails.odpProId;
        }

        // The toggle flips status before requesting, because requestChangeShelfStatus reads the
        // field; the switch image changes only once the server reports success.
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceResult == null) {
                    return;
                }
                if (TextUtils.equals("D", status)) {
                    status = "U";
                } else {
                    status = "D";
                }
                // 请求上下架
                requestChangeShelfStatus();
            }
        });
        guidePrice.setText("¥" + productDetails.price);
        ImageLoader.getInstance().displayImage(productDetails.picture, proImg, imageOptions);
        specText.setText(getString(R.string.spec_text) + productDetails.spec);
        // An empty amount, or one containing "-", shows as zero: "12箱" is shown as is, while "-2箱"
        // becomes "0箱".
        if (!TextUtils.isEmpty(productDetails.amount) && !productDetails.amount.contains("-")) {
            stockText.setText(String.format(getString(R.string.stock_text), productDetails.amount));
        } else {
            stockText.setText(String.format(getString(R.string.stock_text), "0" + "箱"));
        }
        // Brand, taste and packing are joined with no separator.
        productName.setText(productDetails.brand + productDetails.taste + productDetails.packing);
        // With channels, the first one is preselected so the price-group request has a channel;
        // without channels the chooser row is hidden and channelId stays null.
        if (productDetails.channels != null && productDetails.channels.size() > 0) {
            findViewById(R.id.ll_choose_channal).setVisibility(View.VISIBLE);
            channelId = productDetails.channels.get(0).id;
            String label = productDetails.channels.get(0).label;
            tvChannelCurrent.setText(label);
            tvChannelCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the soft keyboard is up, it is hidden before the picker opens.
                    boolean softShowing = SoftKeyboardUtils.isSoftShowing(ProductDetailsActivity.this);
                    if (softShowing) {
                        SoftKeyboardUtils.hideSoftKeyboard(ProductDetailsActivity.this);
                    }
                    showBottomPop();
                }
            });
        } else {
            findViewById(R.id.ll_choose_channal).setVisibility(View.GONE);
        }

    }

    // 请求上下架功能
    private void requestChangeShelfStatus() {
        // Sends the new status and channel with all ten prices from priceResult, so it needs a
        // loaded price-group result; the reply goes to the CUS_GOOD_PRICE_GROUPS_SHELF_STATUS
        // branch.
        Map<String, String> para = new HashMap<>();
        para.put("productId", getIntent().getStringExtra(PRO_ID));
        para.put("status", status);
        para.put("channel", channelId);
        para.put("price1", priceResult.price1);
        para.put("price2", priceResult.price2);
        para.put("price3", priceResult.price3);
        para.put("price4", priceResult.price4);
        para.put("price5", priceResult.price5);
        para.put("price6", priceResult.price6);
        para.put("price7", priceResult.price7);
        para.put("price8", priceResult.price8);
        para.put("price9", priceResult.price9);
        para.put("price10", priceResult.price10);
        new RSAUploadTask(Protocol.ProtocolType.CUS_GOOD_PRICE_GROUPS_SHELF_STATUS, para, CustomerPriceGroupRespEntity.class).execute();
        setProgressShown(true);
    }

    /**
     * 显示PickerView
     */
    private void showBottomPop() {
        // Labels are added in channel order, so the wheel index options1 maps straight back to
        // channels.get(options1).
        List<String> mOptions1Items = new ArrayList<>();
        for (int i = 0; i < productDetails.channels.size(); i++) {
            mOptions1Items.add(productDetails.channels.get(i).label);
        }

        // 选项选择器
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The index is stored so that reopening the picker starts on the last choice.
                mOption1 = options1;
                // The new channel takes effect before requestGroupPrices, which reads channelId.
                channelId = productDetails.channels.get(options1).id;
                String label = productDetails.channels.get(options1).label;
                tvChannelCurrent.setText(label);
                requestGroupPrices();// 渠道变化的时候重新请求价格
            }
        }).build();
        // On the first open, index 0 matches the channel that setViewText preselected.
        if (mOption1 == -1) {
            mOption1 = 0;
        }
        pvOptions.setSelectOptions(mOption1);
        pvOptions.setTitleText("选择渠道");
        pvOptions.setPicker(mOptions1Items);
        pvOptions.show();
    }

    @Override
    protected void onHttpFailure(String errorCode, String message) {
        super.onHttpFailure(errorCode, message);
    }

    @Override
    public void onBackPressed() {
        // The launching intent is returned as the result, with editType set to "single", only when
        // something was changed.
        if (isNeedRefreshList) {
            Intent intent = getIntent();
            intent.putExtra("editType", "single");
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The picker is dismissed if it is still on screen while the activity is destroyed.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each price view maps to its group number; any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_group_1_price:
                showInputDialog(1);
                break;
            case R.id.tv_group_2_price:
                showInputDialog(2);
                break;
            case R.id.tv_group_3_price:
                showInputDialog(3);
                break;
            case R.id.tv_group_4_price:
                showInputDialog(4);
                break;
            case R.id.tv_group_5_price:
                showInputDialog(5);
                break;
            case R.id.tv_group_6_price:
                showInputDialog(6);
                break;
            case R.id.tv_group_7_price:
                showInputDialog(7);
                break;
            case R.id.tv_group_8_price:
                showInputDialog(8);
                break;
            case R.id.tv_group_9_price:
                showInputDialog(9);
                break;
            case R.id.tv_group_10_price:
                showInputDialog(10);
                break;
            default:
                break;
        }

    }

    /**
     * Reads the group's current name and price text from the views, so the price shown includes
     * the "￥" prefix set by the price-group branch: group 3 with price "12.5" shows "￥12.5".
     */
    private void showInputDialog(final int group) {
        String groupName = "";
        String priceCurrent = "";
        switch (group) {
            case 1:
                groupName = tvGroupName1.getText().toString();
                priceCurrent = tvGroupPrice1.getText().toString();
                break;
            case 2:
                groupName = tvGroupName2.getText().toString();
                priceCurrent = tvGroupPrice2.getText().toString();
                break;
            case 3:
                groupName = tvGroupName3.getText().toString();
                priceCurrent = tvGroupPrice3.getText().toString();
                break;
            case 4:
                groupName = tvGroupName4.getText().toString();
                priceCurrent = tvGroupPrice4.getText().toString();
                break;
            case 5:
                groupName = tvGroupName5.getText().toString();
                priceCurrent = tvGroupPrice5.getText().toString();
                break;
            case 6:
                groupName = tvGroupName6.getText().toString();
                priceCurrent = tvGroupPrice6.getText().toString();
                break;
            case 7:
                groupName = tvGroupName7.getText().toString();
                priceCurrent = tvGroupPrice7.getText().toString();
                break;
            case 8:
                groupName = tvGroupName8.getText().toString();
                priceCurrent = tvGroupPrice8.getText().toString();
                break;
            case 9:
                groupName = tvGroupName9.getText().toString();
                priceCurrent = tvGroupPrice9.getText().toString();
                break;
            case 10:
                groupName = tvGroupName10.getText().toString();
                priceCurrent = tvGroupPrice10.getText().toString();
                break;
        }
        // A blank price view, which the price-group branch sets for an empty price, is shown in
        // the dialog as "未设置".
        if (TextUtils.isEmpty(priceCurrent)) {
            priceCurrent = "未设置";
        }
        UiUtils.showPriceEditDialogPriceGroup(getActivity(), groupName, priceCurrent, new PriceEditResultListener() {
            @Override
            public void onEditResult(String result, Dialog dialog) {
                // Empty input only shows a crouton and sends nothing; any other text is sent as
                // the new price for this group.
                if (TextUtils.isEmpty(result)) {
                    UiUtils.showCrouton(getActivity(), "请输入价格");
                } else {
                    requestPriceSet(result, group);
                }
            }
        });

    }

    // 设置单个组的价格
    private void requestPriceSet(String price, int modifyPos) {
        // Sends only the edited field, named by group: group 4 with "9.9" sends price4=9.9 and
        // updateKey=price4, along with userId, channel and status.
        mModifyPos = modifyPos;
        mModifyPrice = price;
        Map<String, String> para = new HashMap<>();
        para.put("productId", getIntent().getStringExtra(PRO_ID));
        para.put("userId", mUserId);
        para.put("price" + mModifyPos, mModifyPrice);
        para.put("updateKey", "price" + mModifyPos);
        para.put("channel", channelId);
        para.put("status", status);
        new RSAUploadTask(Protocol.ProtocolType.CUS_GOOD_PRICE_GROUPS_PRICE_SET, para, CustomerPriceGroupRespEntity.class).execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType protocolType, Object resultEntity) {
        super.onHttpSuccess(protocolType, resultEntity);
        // Each branch treats success "1" as done; any other code is passed with its message to
        // UiUtils.updateAndLogin.
        if (protocolType == Protocol.ProtocolType.ODP_PRO_DETAIL) {
            ProductDetailsEntity detailsEntity = (ProductDetailsEntity) resultEntity;
            if (TextUtils.equals(detailsEntity.success, "1")) {
                productDetails = detailsEntity.result;
                setViewText();
                // 隐藏键盘
                boolean softShowing = SoftKeyboardUtils.isSoftShowing(ProductDetailsActivity.this);
                if (softShowing) {
                    SoftKeyboardUtils.hideSoftKeyboard(ProductDetailsActivity.this);
                }

                // Group prices are requested only after setViewText, because that is where
                // channelId gets its first value.
                requestGroupPrices();

            } else {
                UiUtils.updateAndLogin(detailsEntity.success, detailsEntity.message, this);
            }
        }
        // A second if-chain starts here; since the protocol types differ, a reply matches at most
        // one branch across both chains.
        if (protocolType == Protocol.ProtocolType.UP_ODP_PRO) {
            BaseEntity baseEntity = (BaseEntity) resultEntity;
            if (TextUtils.equals(baseEntity.success, "1")) {
                // Four string events are posted on the default EventBus after a successful update.
                EventBus.getDefault().post("all");
                EventBus.getDefault().post("up_pro");
                EventBus.getDefault().post("down_pro");
                EventBus.getDefault().post("refresh");
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, this);
                isNeedRefreshList = true;
                // With a channelPrice map, the screen stays open; without one, it returns
                // RESULT_OK and closes.
                if (productDetails.channelPrice != null) {
                    ProductDetailsEntity.ChannelPriceDto orDefault = productDetails.channelPrice.get(channelId);
                    productDetails.channelPrice.put(channelId, orDefault);
                } else {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            } else {
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, this);
            }
        } else if (protocolType == Protocol.ProtocolType.CUS_GOOD_PRICE_GROUPS) {
            CustomerPriceGroupRespEntity baseEntity = (CustomerPriceGroupRespEntity) resultEntity;
            if (TextUtils.equals(baseEntity.success, "1")) {
                // Kept for the shelf toggle, which sends these prices, and for price edits, which
                // send its userId.
                priceResult = baseEntity.result;
                mUserId = priceResult.userId;
                //赋值
                tvGroupName1.setText(baseEntity.result.gradeName1);
                // An empty price shows a blank view, which showInputDialog turns into "未设置".
                if (TextUtils.isEmpty(baseEntity.result.price1)) {
                    tvGroupPrice1.setText("");
                } else {
                    tvGroupPrice1.setText("￥" + baseEntity.result.price1);
                }
                tvGroupName2.setText(baseEntity.result.gradeName2);
                if (TextUtils.isEmpty(baseEntity.result.price2)) {
                    tvGroupPrice2.setText("");
                } else {
                    tvGroupPrice2.setText("￥" + baseEntity.result.price2);
                }
                tvGroupName3.setText(baseEntity.result.gradeName3);
                if (TextUtils.isEmpty(baseEntity.result.price3)) {
                    tvGroupPrice3.setText("");
                } else {
                    tvGroupPrice3.setText("￥" + baseEntity.result.price3);
                }
                tvGroupName4.setText(baseEntity.result.gradeName4);
                if (TextUtils.isEmpty(baseEntity.result.price4)) {
                    tvGroupPrice4.setText("");
                } else {
                    tvGroupPrice4.setText("￥" + baseEntity.result.price4);
                }
                tvGroupName5.setText(baseEntity.result.gradeName5);
                if (TextUtils.isEmpty(baseEntity.result.price5)) {
                    tvGroupPrice5.setText("");
                } else {
                    tvGroupPrice5.setText("￥" + baseEntity.result.price5);
                }
                tvGroupName6.setText(baseEntity.result.gradeName6);
                if (TextUtils.isEmpty(baseEntity.result.price6)) {
                    tvGroupPrice6.setText("");
                } else {
                    tvGroupPrice6.setText("￥" + baseEntity.result.price6);
                }
                tvGroupName7.setText(baseEntity.result.gradeName7);
                if (TextUtils.isEmpty(baseEntity.result.price7)) {
                    tvGroupPrice7.setText("");
                } else {
                    tvGroupPrice7.setText("￥" + baseEntity.result.price7);
                }
                tvGroupName8.setText(baseEntity.result.gradeName8);
                if (TextUtils.isEmpty(baseEntity.result.price8)) {
                    tvGroupPrice8.setText("");
                } else {
                    tvGroupPrice8.setText("￥" + baseEntity.result.price8);
                }
                tvGroupName9.setText(baseEntity.result.gradeName9);
                if (TextUtils.isEmpty(baseEntity.result.price9)) {
                    tvGroupPrice9.setText("");
                } else {
                    tvGroupPrice9.setText("￥" + baseEntity.result.price9);
                }
                tvGroupName10.setText(baseEntity.result.gradeName10);
                if (TextUtils.isEmpty(baseEntity.result.price10)) {
                    tvGroupPrice10.setText("");
                } else {
                    tvGroupPrice10.setText("￥" + baseEntity.result.price10);
                }
            } else {
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, this);
            }
        } else if (protocolType == Protocol.ProtocolType.CUS_GOOD_PRICE_GROUPS_PRICE_SET) {
            // 设置单个组的价格
            BaseEntity baseEntity = (BaseEntity) resultEntity;
            // On success the server's message is shown and the group prices are reloaded, so the
            // edited value appears as the server stored it.
            if (TextUtils.equals(baseEntity.success, "1")) {
                UiUtils.showCrouton(getActivity(), baseEntity.message);
                isNeedRefreshList = true;
                requestGroupPrices();
            } else {
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, this);
            }
        } else if (protocolType == Protocol.ProtocolType.CUS_GOOD_PRICE_GROUPS_SHELF_STATUS) {
            // 设置上下架状态
            BaseEntity baseEntity = (BaseEntity) resultEntity;
            // status was already flipped in the toggle listener, so the image now follows the
            // value the server accepted.
            if (TextUtils.equals(baseEntity.success, "1")) {
                isNeedRefreshList = true;
                if (TextUtils.equals(status, "U")) {
                    // 上架
                    toggleButton.setImageResource(R.mipmap.toggle_btn_checked);
                } else {
                    toggleButton.setImageResource(R.mipmap.toggle_btn_unchecked);
                }
            } else {
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, this);
            }
        }
    }

    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();
        // Unlike onBackPressed, this path calls super first and then, after a change, returns the
        // plain launching intent without the editType extra.
        if (isNeedRefreshList) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
