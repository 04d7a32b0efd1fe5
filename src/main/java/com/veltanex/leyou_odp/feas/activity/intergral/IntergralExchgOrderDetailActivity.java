/*
 * Shows one points-exchange order whose id comes from the launching intent's "orderId" extra, and
 * lets the user act on it. onCreate binds the views, then requestOrderDetail fetches the order and
 * fills them in its success callback. The order's status code sets the status label and the action
 * view. For the statuses DFH and YFH, tapping the action opens a confirm dialog whose confirm
 * button calls requestOrderAction with an action code. For YWC and YQX, the action is hidden and a
 * second time row is shown instead. Both requests send the shared orderId field, and a successful
 * action posts a refresh event and closes the screen.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeOrderDetailRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PicassoUtils;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IntergralExchgOrderDetailActivity extends BaseHttpActivity {

    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_reciever_name)
    TextView tvRecieverName;
    @BindView(R.id.tv_reciever_addr)
    TextView tvRecieverAddr;
    @BindView(R.id.iv_good_pic)
    ImageView ivGoodPic;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_spec_count)
    TextView tvSpecCount;
    @BindView(R.id.tv_spend_intergral_amount)
    TextView tvSpendIntergralAmount;
    @BindView(R.id.tv_intergral_ex_order_no)
    TextView tvIntergralExOrderNo;
    @BindView(R.id.tv_intergral_ex_order_time)
    TextView tvIntergralExOrderTime;
    @BindView(R.id.tv_intergral_ex_order_action)
    TextView tvIntergralExOrderAction;
    @BindView(R.id.tv_second_action_name)
    TextView tvSecondActionName;
    @BindView(R.id.tv_second_action_name_time)
    TextView tvSecondActionNameTime;

    /**
     * Set once in onCreate from the intent, and read by both requests as the "orderId" parameter;
     * if the extra is absent it stays null.
     */
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_exchg_order_detail);
        // Must follow setContentView: the binding looks the views up by id in the window's decor
        // view and throws if any required view is not found there.
        ButterKnife.bind(this);
        setActionBarTitle("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        // Called only after binding, because the success callback writes straight into the bound
        // views.
        requestOrderDetail();
    }


    private void requestOrderDetail() {

        // Each callback of this request hides the progress indicator again, on success and on
        // failure.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkIntergralExchangeOrderDetail.class).getCall(map).enqueue(new MyRetrfitCallback<MiniClerkIntergralExchangeOrderDetailRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final MiniClerkIntergralExchangeOrderDetailRespEntity entity) {
                setProgressShown(false);

                // A null or empty status skips the switch, so the action view gets no click
                // listener here and the second time row keeps its layout visibility.
                if (!TextUtils.isEmpty(entity.data.orderStatus)) {

                    // String switch on the exact code; a status other than the four cases below
                    // changes nothing in this block.
                    switch (entity.data.orderStatus) {
                        // Awaiting shipment: the action reads "取消" (cancel), and confirming the
                        // dialog sends action code QX.
                        case "DFH":
                            tvOrderStatus.setText("待发货");
                            tvIntergralExOrderAction.setText("取消");
                            tvIntergralExOrderAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Only the right-hand button, labelled "确认", sends the
                                    // request; the left-hand handler is empty.
                                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否确认取消该订单？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                                        @Override
                                        public void rightClickListener() {
                                            requestOrderAction("QX");
                                        }

                                        @Override
                                        public void leftClickListener() {

                                        }
                                    });
                                }
                            });
                            break;
                        // Awaiting receipt: the action reads "确认收货" (confirm receipt), and
                        // confirming the dialog sends action code WC.
                        case "YFH":
                            tvOrderStatus.setText("待收货");
                            tvIntergralExOrderAction.setText("确认收货");
                            tvIntergralExOrderAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否确认收货？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                                        @Override
                                        public void rightClickListener() {
                                            requestOrderAction("WC");
                                        }

                                        @Override
                                        public void leftClickListener() {

                                        }
                                    });
                                }
                            });
                            break;
                        // Completed: no action is offered, and the second row shows the
                        // completeTime value, parsed as a long and formatted by
                        // DateUtils.getDateTimeH.
                        case "YWC":
                            tvOrderStatus.setText("已完成");
                            tvIntergralExOrderAction.setVisibility(View.GONE);
                            tvSecondActionName.setVisibility(View.VISIBLE);
                            tvSecondActionNameTime.setVisibility(View.VISIBLE);

                            tvSecondActionName.setText("完成时间");
                            tvSecondActionNameTime.setText(DateUtils.getDateTimeH(Long.valueOf(entity.data.completeTime)));

                            break;
                        // Cancelled: same layout as the completed case, but the second row is
                        // labelled with the cancel time and shows cancelTime.
                        case "YQX":
                            tvOrderStatus.setText("已取消");
                            tvIntergralExOrderAction.setVisibility(View.GONE);
                            tvSecondActionName.setVisibility(View.VISIBLE);
                            tvSecondActionNameTime.setVisibility(View.VISIBLE);


                            tvSecondActionName.setText("取消时间");
                            tvSecondActionNameTime.setText(DateUtils.getDateTimeH(Long.valueOf(entity.data.cancelTime)));
                            break;
                    }
                }

                // Name and phone are joined by two spaces. Province and address are concatenated
                // with no separator, and a null field prints as "null".
                tvRecieverName.setText(entity.data.receiverPerson + "  " + entity.data.receiverPhone);
                tvRecieverAddr.setText(entity.data.receiverProvince + entity.data.receiverAddress);

                PicassoUtils.loadImg(entity.data.image, ivGoodPic);
                tvGoodName.setText(entity.data.exchangeGoodsName);
                tvSpecCount.setText(entity.data.description);
                // Prefixes the points spent with the label "使用积分：", so a num of 200 shows as
                // "使用积分：200".
                tvSpendIntergralAmount.setText("使用积分：" + entity.data.num);

                // The order number shown is the response's id field, and the creation time is
                // parsed from the createTime string the same way as the status times.
                tvIntergralExOrderNo.setText(entity.data.id);
                tvIntergralExOrderTime.setText(DateUtils.getDateTimeH(Long.valueOf(entity.data.createTime)));

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // A failed detail load only hides the progress indicator; unlike
                // requestOrderAction, no message is shown.
                setProgressShown(false);

            }
        });

    }


    /**
     * Sends the action code chosen in the detail callback (QX from the DFH case, WC from the YFH
     * case) together with the order id.
     */
    private void requestOrderAction(String type) {

        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("type", type);

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkIntergralExchangeOrderAction.class).getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                // Posts a plain String event; any EventBus subscriber for String receives it and
                // can match on this value to reload its list.
                EventBus.getDefault().post("OrderListIntergralExchgFragment_REFESH");

                UiUtils.showCrouton(getActivity(), "操作成功");
                // On success the screen closes instead of reloading its own detail.
                finish();

            }

            @Override
            public void onApiOrHttpFailure(String message) {

                // The failure message is shown and the activity stays open, and the action
                // listener is still set, so the user can retry.
                UiUtils.showCrouton(getActivity(), message);
                setProgressShown(false);
            }
        });
    }
}
