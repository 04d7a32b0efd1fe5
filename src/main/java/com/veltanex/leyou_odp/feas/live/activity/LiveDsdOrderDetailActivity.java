/*
 * Shows one live order, fetched by its id. onCreate binds the views, then requests the detail
 * using the id from the intent. On success, showDetail copies the response into the views and
 * builds one text row per ordered product, and statusName turns the status code into a label. A
 * failure only shows the error message and leaves the views empty.
 */
package com.veltanex.leyou_odp.feas.live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveDsdOrderDetailEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播订单详情: the order of extra "order_id", loaded from the live order detail API.
 */
public class LiveDsdOrderDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra key for the order id; the value is sent unchanged as orderId, so a caller that
     * omits it sends null.
     */
    public static final String ORDER_ID = "order_id";

    private TextView tvOrderId;
    private TextView tvOrderStatus;
    private TextView tvCustomerName;
    private TextView tvLinkMan;
    private TextView tvAddress;
    private ImageView ivProImg;
    private TextView tvProName;
    private TextView tvProPrice;
    private LinearLayout llProList;
    private TextView tvTotalPrice;
    private TextView tvPayPrice;
    private TextView tvRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_dsd_order_detail);
        setActionBarTitle("订单详情");
        initView();
        // initView must run before the request, because showDetail writes to the fields that
        // initView assigns.
        requestOrderDetail(getIntent().getStringExtra(ORDER_ID));
    }

    private void initView() {
        tvOrderId = (TextView) findViewById(R.id.tv_order_id);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvLinkMan = (TextView) findViewById(R.id.tv_link_man);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        ivProImg = (ImageView) findViewById(R.id.iv_pro_img);
        tvProName = (TextView) findViewById(R.id.tv_pro_name);
        tvProPrice = (TextView) findViewById(R.id.tv_pro_price);
        llProList = (LinearLayout) findViewById(R.id.ll_pro_list);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        tvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    private void requestOrderDetail(String orderId) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderDetail.class).getCall(map)
                .enqueue(new MyRetrfitCallback<LiveDsdOrderDetailEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(LiveDsdOrderDetailEntity entity) {
                        setProgressShown(false);
                        // A success without data hides the indicator and leaves the screen blank,
                        // with no message shown.
                        if (entity.data != null) {
                            showDetail(entity.data);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), errMsg);
                    }
                });
    }

    private void showDetail(LiveDsdOrderDetailEntity.LiveDsdOrderDetail data) {
        tvOrderId.setText("订单编号：" + data.id);
        tvOrderStatus.setText(statusName(data.status));
        tvCustomerName.setText(data.customerName);
        // A null linkMan or mobile is replaced by an empty string so the word null is never shown;
        // when both are null the text is a single space.
        tvLinkMan.setText((data.linkMan == null ? "" : data.linkMan) + " " + (data.mobile == null ? "" : data.mobile));
        tvAddress.setText(data.address);
        // When livePro is null, the product name, price, image and product rows all keep their
        // previous contents.
        if (data.livePro != null) {
            tvProName.setText(data.livePro.name);
            // Yen sign, then price, then quantity: a price of 12.5 with amt 2 shows as ¥12.5 x2.
            tvProPrice.setText("\u00A5" + data.livePro.price + " x" + data.livePro.amt);
            PicassoUtils.loadImg(data.livePro.picture, ivProImg);
            // Cleared before filling, so the rows always match the current data and are never
            // appended to old ones.
            llProList.removeAllViews();
            if (data.livePro.productList != null) {
                for (LiveDsdOrderDetailEntity.LiveDsdOrderDetail.OrderProData.OrderProList pro : data.livePro.productList) {
                    // Rows are plain TextViews created in code with default styling, one per
                    // product, each showing the name, x and the amount.
                    TextView tv = new TextView(this);
                    tv.setText(pro.proName + " x" + pro.proAmt);
                    llProList.addView(tv);
                }
            }
        }
        // Totals are shown as sent, with no formatting or rounding here.
        tvTotalPrice.setText("商品总额：\u00A5" + data.totalPrice);
        tvPayPrice.setText("实付款：\u00A5" + data.payPrice);
        // An empty remark clears the text instead of showing the label with nothing after it.
        tvRemark.setText(TextUtils.isEmpty(data.remark) ? "" : "备注：" + data.remark);
    }

    /**
     * The status codes of the live order list (LiveOrderTabActivity); another value shows as it is.
     */
    private String statusName(String status) {
        if (TextUtils.equals(status, "DFK")) {
            return "待付款";
        } else if (TextUtils.equals(status, "ZBZ")) {
            return "准备中";
        } else if (TextUtils.equals(status, "YWC")) {
            return "已完成";
        } else if (TextUtils.equals(status, "YQX")) {
            return "已取消";
        }
        // Only null is replaced, by an empty string, so the value returned here for setText is
        // never null.
        return status == null ? "" : status;
    }
}
