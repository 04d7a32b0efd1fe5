/*
 * Shows a product group's details and lets the user edit its ten per-channel tier prices and its
 * products' shelf status. onCreate sends a GROUP_PRO request for the group id from the intent, and
 * onHttpSuccess branches on the ProtocolType of each request. A successful detail response fills
 * the header and product list, selects the first channel, then requests that channel's tier names
 * and prices, which are fetched again after a channel pick or a saved price. channelId, status and
 * mUserId are filled by earlier responses or taps and sent with later requests. Any successful
 * change sets isNeedRefreshList so the back paths return RESULT_OK.
 */
package com.veltanex.leyou_odp.feas.activity.goods;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.goods.GroupDetailProListAdapter;
import com.veltanex.leyou_odp.feas.listener.PriceEditResultListener;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.CustomerPriceGroupRespEntity;
import com.veltanex.leyou_odp.feas.response.ProductGroupDetailsEntity;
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
 * Implements OnClickListener so one onClick handles taps on all ten tier price views.
 */
public class ProductGroupDetailsActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * Intent extra key holding the product group id; that extra is sent as productGroupId, and in
     * requestUpNetWork as productId.
     */
    public static final String PRO_ID = "pro_id";
    public static final String STATUS = "status";
    public static final String ODP_PRO_ID = "odp_pro_id";
    private ImageView proImg;
    private TextView specText;
    private TextView stockText;
    private GroupDetailProListAdapter groupDetailProListAdapter;
    private DisplayImageOptions imageOptions;
    /**
     * Detail payload from the last successful GROUP_PRO response, null until then; setViewText,
     * the channel picker and the toggle callback all read from it.
     */
    private ProductGroupDetailsEntity.ProductGroupDetails productDetails;
    private TextView productName;
    private TextView guidePrice;
    private RecyclerView productList;
    /**
     * Copied from productDetails in setViewText, with a null odpProId stored as an empty string,
     * and sent by requestUpNetWork.
     */
    public String odpProId;
    /**
     * Id of the selected channel: the first channel once the detail arrives, then whatever the
     * picker chose. It stays null when the group has no channels, and every request except
     * GROUP_PRO sends it as channel.
     */
    private String channelId;
    /**
     * Last shelf status set through a product toggle; null until a toggle happens, and it is also
     * sent with tier price updates.
     */
    private String status;
    private TextView tvGroupName1;
    private TextView tvGroupName2;
    private TextView tvGroupName3;
    private TextView tvGroupName4;
    private TextView tvGroupName5;
    private TextView tvGroupName6;
    private TextView tvGroupName7;
    private TextView tvGroupName8;
    private TextView tvGroupName9;
    private TextView tvGroupName10;
    private TextView tvGroupPrice1;
    private TextView tvGroupPrice2;
    private TextView tvGroupPrice3;
    private TextView tvGroupPrice4;
    private TextView tvGroupPrice5;
    private TextView tvGroupPrice6;
    private TextView tvGroupPrice7;
    private TextView tvGroupPrice8;
    private TextView tvGroupPrice9;
    private TextView tvGroupPrice10;
    /**
     * Latest successful tier response; its userId is copied into mUserId.
     */
    private CustomerPriceGroupRespEntity.DataBean priceResult;
    private OptionsPickerView<String> pvOptions;
    private TextView tvChannelCurrent;
    /**
     * Picker row last chosen; -1 means no pick yet, which showBottomPop turns into row 0 to match
     * the channel setViewText preselected.
     */
    private int mOption1 = -1;
    /**
     * Tier number and price of the last price update, recorded when that request is sent.
     */
    private int mModifyPos = -1;
    private String mModifyPrice = "";
    /**
     * User id from the tier response, sent back with price updates; empty until the first tier
     * response arrives.
     */
    private String mUserId = "";
    /**
     * Set after a successful shelf, price or listing change so that leaving the screen tells the
     * caller to reload its list.
     */
    private boolean isNeedRefreshList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veltanex.leyou_odp.feas.R.layout.activity_product_group_details);
        setActionBarTitle(getString(com.veltanex.leyou_odp.feas.R.string.product_detail));
        // Views are bound before the request goes out, so the response handlers have them to fill.
        initView();
        requestNetWork();
        // These options are read only by displayImage in setViewText, which runs from a response
        // handler. RGB_565 decodes at two bytes per pixel instead of four, and IN_SAMPLE_INT
        // downsamples by a whole-number factor; both cut decoded bitmap memory.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.veltanex.leyou_odp.feas.R.mipmap.no_img1)// 载入图片前稍候显示的图片
                .showImageForEmptyUri(com.veltanex.leyou_odp.feas.R.mipmap.no_img1)// 图片加载地址为空时的图片
                .showImageOnFail(com.veltanex.leyou_odp.feas.R.mipmap.no_img1)// 图片加载失败的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();
    }

    private void initView() {

        proImg = (ImageView) findViewById(com.veltanex.leyou_odp.feas.R.id.product_show);
        specText = (TextView) findViewById(com.veltanex.leyou_odp.feas.R.id.spec_text);
        stockText = (TextView) findViewById(com.veltanex.leyou_odp.feas.R.id.stock_text);
        productName = (TextView) findViewById(com.veltanex.leyou_odp.feas.R.id.product_name);
        guidePrice = (TextView) findViewById(com.veltanex.leyou_odp.feas.R.id.tv_price_conduct);
        productList = (RecyclerView) findViewById(com.veltanex.leyou_odp.feas.R.id.product_list);
        // 渠道相关
        tvChannelCurrent = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_channel_current);
        // 当前价格
        tvGroupName1 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_1_name);
        tvGroupPrice1 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_1_price);
        tvGroupName2 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_2_name);
        tvGroupPrice2 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_2_price);
        tvGroupName3 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_3_name);
        tvGroupPrice3 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_3_price);
        tvGroupName4 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_4_name);
        tvGroupPrice4 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_4_price);
        tvGroupName5 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_5_name);
        tvGroupPrice5 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_5_price);
        tvGroupName6 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_6_name);
        tvGroupPrice6 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_6_price);
        tvGroupName7 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_7_name);
        tvGroupPrice7 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_7_price);
        tvGroupName8 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_8_name);
        tvGroupPrice8 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_8_price);
        tvGroupName9 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_9_name);
        tvGroupPrice9 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_9_price);
        tvGroupName10 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_10_name);
        tvGroupPrice10 = findViewById(com.veltanex.leyou_odp.feas.R.id.tv_group_10_price);

        // All ten price views share this activity as listener; onClick maps each view id to its
        // tier number, 1 to 10.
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

        productList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts empty and is filled by replaceData in setViewText once the detail
        // arrives.
        groupDetailProListAdapter = new GroupDetailProListAdapter(this);
        productList.setAdapter(groupDetailProListAdapter);
    }

    private void requestNetWork() {
        // Fetches the group detail; its success handler calls setViewText and then
        // requestGroupPrices.
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("productGroupId", this.getIntent().getStringExtra(PRO_ID));
        new RSAUploadTask(ProtocolType.GROUP_PRO, temp, ProductGroupDetailsEntity.class).execute();
        setProgressShown(true);
    }

    private void requestUpNetWork() {
        // Sends the listing update with detail fixed at 1, using odpProId, status and channelId as
        // they stand; on success the handler posts refresh events and may close the screen.
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("productId", this.getIntent().getStringExtra(PRO_ID));
        temp.put("odpProId", odpProId);
        temp.put("status", status);
        temp.put("detail", "1");
        temp.put("channel", channelId);
        new RSAUploadTask(ProtocolType.UP_ODP_PRO, temp, BaseEntity.class).execute();
        setProgressShown(true);
    }

    /**
     * 获取档位信息和指定档位信息
     */
    private void requestGroupPrices() {
        // On success the handler fills the ten tier name and price views and stores the returned
        // userId.
        Map<String, String> temp = new HashMap<>();
        temp.put("productGroupId", this.getIntent().getStringExtra(PRO_ID));
        temp.put("channel", channelId);
        new RSAUploadTask(ProtocolType.CUS_GOOD_PRICE_GROUPS, temp, CustomerPriceGroupRespEntity.class).execute();
        setProgressShown(true);
    }

    private void setViewText() {
        // Replaces the adapter rows with this response's products; the toggle positions below
        // index into this same list.
        groupDetailProListAdapter.replaceData(productDetails.products);
        // A missing odpProId is stored as an empty string so later requests send "" rather than
        // null.
        if (productDetails.odpProId == null) {
            odpProId = "";
        } else {
            odpProId = productDetails.odpProId;
        }
        // The tapped product's status is changed in memory and stored in the shared status field
        // before the request; rows are redrawn only once the shelf request succeeds.
        groupDetailProListAdapter.setToggleButtonClickListener(new GroupDetailProListAdapter.ToggleButtonClickListener() {
            @Override
            public void onToggleButtonClick(int position, String status) {
                productDetails.products.get(position).status = status;
                ProductGroupDetailsActivity.this.status = status;
                requestChangeShelfStatus(productDetails.products.get(position).productId);
            }
        });

        // Starts from the group price; a channel pick may later replace it with that channel's
        // price.
        guidePrice.setText("¥" + productDetails.price);
        ImageLoader.getInstance().displayImage(productDetails.picture, proImg, imageOptions);
        specText.setText(getString(com.veltanex.leyou_odp.feas.R.string.spec_text)
                + productDetails.spec);
        // Amounts that are empty or contain a minus sign, such as "-3箱", show as "0箱"; a value
        // such as "12箱" is shown unchanged inside the stock_text format.
        if (!TextUtils.isEmpty(productDetails.amount)
                && !productDetails.amount.contains("-")) {
            stockText.setText(String.format(
                    getString(com.veltanex.leyou_odp.feas.R.string.stock_text), productDetails.amount));
        } else {
            stockText.setText(String.format(
                    getString(com.veltanex.leyou_odp.feas.R.string.stock_text), "0箱"));
        }
        // Name is brand, taste and packing joined with no separator.
        productName.setText(productDetails.brand + productDetails.taste
                + productDetails.packing);
        // 渠道相关
        if (productDetails.channels != null && productDetails.channels.size() > 0) {
            findViewById(R.id.ll_choose_channal).setVisibility(View.VISIBLE);
            channelId = productDetails.channels.get(0).id;
            String channelCurrent = productDetails.channels.get(0).label;
            tvChannelCurrent.setText(channelCurrent);
            // The picker opens only through this listener, so it is never built when channels is
            // empty.
            tvChannelCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 如果软键盘弹起则隐藏
                    if (SoftKeyboardUtils.isSoftShowing(ProductGroupDetailsActivity.this)) {
                        SoftKeyboardUtils.hideSoftKeyboard(ProductGroupDetailsActivity.this);
                    }
                    showBottomPop();
                }
            });
        } else {
            findViewById(R.id.ll_choose_channal).setVisibility(View.GONE);
        }
    }

    /**
     * 修改商品上下架
     *
     * @param productId 商品ID
     */
    private void requestChangeShelfStatus(String productId) {
        // Sends the toggled status for one product under the current channel; on success the row
        // already holds the new status, so the handler only marks the list for refresh and
        // redraws.
        Map<String, String> temp = new HashMap<>();
        temp.put("productId", productId);
        temp.put("status", status);
        temp.put("channel", channelId);
        new RSAUploadTask(ProtocolType.CUS_GOOD_PRICE_GROUPS_SHELF_STATUS, temp, CustomerPriceGroupRespEntity.class).execute();
        setProgressShown(true);
    }

    private void showBottomPop() {
        // Labels are added in channel order, so the picked row index maps straight back to
        // productDetails.channels.
        List<String> channelList = new ArrayList<>();
        for (int i = 0; i < productDetails.channels.size(); i++) {
            channelList.add(productDetails.channels.get(i).label);
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Remembered so the picker reopens on this row.
                mOption1 = options1;
                // The picked channel's id replaces channelId, so later price and shelf requests
                // target it.
                channelId = productDetails.channels.get(options1).id;
                String channelCurrent = productDetails.channels.get(options1).label;
                tvChannelCurrent.setText(channelCurrent);
                // channelPrice is keyed by channel id; with no channelPrice, or no entry for the
                // picked channel, the price shown stays.
                ProductGroupDetailsEntity.ChannelPriceDto channelPriceDto = productDetails.channelPrice == null ? null : productDetails.channelPrice.get(channelId);
                if (channelPriceDto != null && !TextUtils.isEmpty(channelPriceDto.price)) {
                    guidePrice.setText("¥" + channelPriceDto.price);
                }
                requestGroupPrices(); // 切换渠道后刷新档位价格
            }
        }).build();
        if (mOption1 == -1) {
            mOption1 = 0;
        }
        pvOptions.setSelectOptions(mOption1);
        pvOptions.setTitleText("选择渠道");
        pvOptions.setPicker(channelList);
        pvOptions.show();
    }

    @Override
    protected void onHttpFailure(String protocol, String error) {
        super.onHttpFailure(protocol, error);
    }


    @Override
    public void onBackPressed() {

        // Hardware back sets RESULT_OK with editType "single" only after a change; otherwise no
        // result is set here.
        if (isNeedRefreshList) {
            Intent intent = getIntent();
            intent.putExtra("editType", "single");
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a picker that is still open before the activity is torn down.
        if (pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Maps each price view to its tier number; taps on any other view fall to default and do
        // nothing.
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

    private void showInputDialog(final int position) {
        // Tier name and current price are read back from the views, e.g. "¥12.5", not from
        // priceResult.
        String customerType = "";
        String customerPrice = "";
        switch (position) {
            case 1:
                customerType = tvGroupName1.getText().toString();
                customerPrice = tvGroupPrice1.getText().toString();
                break;
            case 2:
                customerType = tvGroupName2.getText().toString();
                customerPrice = tvGroupPrice2.getText().toString();
                break;
            case 3:
                customerType = tvGroupName3.getText().toString();
                customerPrice = tvGroupPrice3.getText().toString();
                break;
            case 4:
                customerType = tvGroupName4.getText().toString();
                customerPrice = tvGroupPrice4.getText().toString();
                break;
            case 5:
                customerType = tvGroupName5.getText().toString();
                customerPrice = tvGroupPrice5.getText().toString();
                break;
            case 6:
                customerType = tvGroupName6.getText().toString();
                customerPrice = tvGroupPrice6.getText().toString();
                break;
            case 7:
                customerType = tvGroupName7.getText().toString();
                customerPrice = tvGroupPrice7.getText().toString();
                break;
            case 8:
                customerType = tvGroupName8.getText().toString();
                customerPrice = tvGroupPrice8.getText().toString();
                break;
            case 9:
                customerType = tvGroupName9.getText().toString();
                customerPrice = tvGroupPrice9.getText().toString();
                break;
            case 10:
                customerType = tvGroupName10.getText().toString();
                customerPrice = tvGroupPrice10.getText().toString();
                break;
            default:
                break;
        }
        // A blank price view, left by an empty priceN in the tier response, is shown in the dialog
        // as 未设置.
        if (TextUtils.isEmpty(customerPrice)) {
            customerPrice = "未设置";
        }
        UiUtils.showPriceEditDialogPriceGroup(getActivity(), customerType, customerPrice, new PriceEditResultListener() {
            @Override
            public void onEditResult(String result, Dialog dialog) {
                // An empty entry shows a prompt and sends no request.
                if (TextUtils.isEmpty(result)) {
                    UiUtils.showCrouton(getActivity(), "请输入价格");
                    return;
                }
                requestPriceSet(result, position);
            }
        });
    }

    /**
     * 档位修改
     *
     * @param price    修改后的价格
     * @param position 修改档位
     */
    private void requestPriceSet(String price, int position) {
        // Position and price are recorded before the request goes out.
        mModifyPos = position;
        mModifyPrice = price;
        Map<String, String> temp = new HashMap<>();
        temp.put("productGroupId", this.getIntent().getStringExtra(PRO_ID));
        temp.put("userId", mUserId);
        temp.put("price", price);
        // Names the tier field to change: tier 3 gives "price3", matching price3 in the tier
        // response.
        temp.put("updateKey", "price" + position);
        temp.put("channel", channelId);
        temp.put("status", status);
        new RSAUploadTask(ProtocolType.CUS_GOOD_PRICE_GROUPS_PRICE_SET, temp, CustomerPriceGroupRespEntity.class).execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(ProtocolType protocolType, Object data) {
        super.onHttpSuccess(protocolType, data);
        // protocolType can match at most one of the checks below, so only one branch runs per
        // response.
        if (protocolType == ProtocolType.GROUP_PRO) {
            ProductGroupDetailsEntity tempData = (ProductGroupDetailsEntity) data;
            // Success is the string "1"; any other value is passed with the server message to
            // updateAndLogin.
            if (TextUtils.equals(tempData.success, "1")) {
                productDetails = tempData.result;
                setViewText();
                // 如果软键盘弹起则隐藏
                if (SoftKeyboardUtils.isSoftShowing(ProductGroupDetailsActivity.this)) {
                    SoftKeyboardUtils.hideSoftKeyboard(ProductGroupDetailsActivity.this);
                }
                // Requested only after setViewText has chosen channelId, so the first tiers shown
                // are for the first channel.
                requestGroupPrices();
            } else {
                UiUtils.updateAndLogin(tempData.success, tempData.message, this);
            }
        }

        if (protocolType == ProtocolType.UP_ODP_PRO) {
            BaseEntity tempData = (BaseEntity) data;
            if (TextUtils.equals(tempData.success, "1")) {
                // Posts four string events on the default EventBus, one per tag.
                EventBus.getDefault().post("all");
                EventBus.getDefault().post("up_pro");
                EventBus.getDefault().post("down_pro");
                EventBus.getDefault().post("refresh");
                UiUtils.updateAndLogin(tempData.success, tempData.message, this);
                isNeedRefreshList = true;
                // With channelPrice present the screen stays open; without it the activity returns
                // RESULT_OK with its intent and closes.
                if (productDetails.channelPrice != null) {
                    ProductGroupDetailsEntity.ChannelPriceDto channelPriceDto = productDetails.channelPrice.get(channelId);
                    productDetails.channelPrice.put(channelId, channelPriceDto);
                } else {
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            } else {
                UiUtils.updateAndLogin(tempData.success, tempData.message, this);
            }
        } else if (protocolType == ProtocolType.CUS_GOOD_PRICE_GROUPS) {
            CustomerPriceGroupRespEntity priceEntity = (CustomerPriceGroupRespEntity) data;
            if (TextUtils.equals(priceEntity.success, "1")) {
                priceResult = priceEntity.result;
                mUserId = priceResult.userId;
                // Tier N's name and price go to the Nth view pair; an empty priceN clears the
                // price view, otherwise "¥" is prefixed, so "12.5" shows as "¥12.5".
                tvGroupName1.setText(priceEntity.result.gradeName1);
                if (TextUtils.isEmpty(priceEntity.result.price1)) {
                    tvGroupPrice1.setText("");
                } else {
                    tvGroupPrice1.setText("¥" + priceEntity.result.price1);
                }
                tvGroupName2.setText(priceEntity.result.gradeName2);
                if (TextUtils.isEmpty(priceEntity.result.price2)) {
                    tvGroupPrice2.setText("");
                } else {
                    tvGroupPrice2.setText("¥" + priceEntity.result.price2);
                }
                tvGroupName3.setText(priceEntity.result.gradeName3);
                if (TextUtils.isEmpty(priceEntity.result.price3)) {
                    tvGroupPrice3.setText("");
                } else {
                    tvGroupPrice3.setText("¥" + priceEntity.result.price3);
                }
                tvGroupName4.setText(priceEntity.result.gradeName4);
                if (TextUtils.isEmpty(priceEntity.result.price4)) {
                    tvGroupPrice4.setText("");
                } else {
                    tvGroupPrice4.setText("¥" + priceEntity.result.price4);
                }
                tvGroupName5.setText(priceEntity.result.gradeName5);
                if (TextUtils.isEmpty(priceEntity.result.price5)) {
                    tvGroupPrice5.setText("");
                } else {
                    tvGroupPrice5.setText("¥" + priceEntity.result.price5);
                }
                tvGroupName6.setText(priceEntity.result.gradeName6);
                if (TextUtils.isEmpty(priceEntity.result.price6)) {
                    tvGroupPrice6.setText("");
                } else {
                    tvGroupPrice6.setText("¥" + priceEntity.result.price6);
                }
                tvGroupName7.setText(priceEntity.result.gradeName7);
                if (TextUtils.isEmpty(priceEntity.result.price7)) {
                    tvGroupPrice7.setText("");
                } else {
                    tvGroupPrice7.setText("¥" + priceEntity.result.price7);
                }
                tvGroupName8.setText(priceEntity.result.gradeName8);
                if (TextUtils.isEmpty(priceEntity.result.price8)) {
                    tvGroupPrice8.setText("");
                } else {
                    tvGroupPrice8.setText("¥" + priceEntity.result.price8);
                }
                tvGroupName9.setText(priceEntity.result.gradeName9);
                if (TextUtils.isEmpty(priceEntity.result.price9)) {
                    tvGroupPrice9.setText("");
                } else {
                    tvGroupPrice9.setText("¥" + priceEntity.result.price9);
                }
                tvGroupName10.setText(priceEntity.result.gradeName10);
                if (TextUtils.isEmpty(priceEntity.result.price10)) {
                    tvGroupPrice10.setText("");
                } else {
                    tvGroupPrice10.setText("¥" + priceEntity.result.price10);
                }
            } else {
                UiUtils.updateAndLogin(priceEntity.success, priceEntity.message, this);
            }
        } else if (protocolType == ProtocolType.CUS_GOOD_PRICE_GROUPS_PRICE_SET) {
            BaseEntity priceEntity = (BaseEntity) data;
            if (TextUtils.equals(priceEntity.success, "1")) {
                // Shows the server message, then reloads the tiers so the views show the stored
                // price rather than what was typed.
                UiUtils.showCrouton(getActivity(), priceEntity.message);
                isNeedRefreshList = true;
                // 网络请求
                requestGroupPrices();
            } else {
                UiUtils.updateAndLogin(priceEntity.success, priceEntity.message, this);
            }
        } else if (protocolType == ProtocolType.CUS_GOOD_PRICE_GROUPS_SHELF_STATUS) {
            BaseEntity priceEntity = (BaseEntity) data;
            if (TextUtils.equals(priceEntity.success, "1")) {
                isNeedRefreshList = true; // 修改上下架状态后返回刷新列表
                // Redraws the rows from the status the toggle callback already wrote into the
                // product.
                groupDetailProListAdapter.notifyDataSetChanged();
            } else {
                UiUtils.updateAndLogin(priceEntity.success, priceEntity.message, this);
            }
        }
    }

    @Override
    protected void actionBarBackPressed() {
        super.actionBarBackPressed();
        // super runs first; only after a change does this finish with RESULT_OK and the intent,
        // without the editType extra that onBackPressed adds.
        if (isNeedRefreshList) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
