/*
 * Lets the user pick at most one usable coupon for an order and submit the choice to the server.
 * setArguments loads the coupon list, total price, product id and main info id, and picks up a
 * coupon already marked chosen; initView binds the list and the submit button. On submit, the
 * chosen coupon's ids, or empty ids if none is chosen, are sent with the order values; a
 * successful result is posted as LiveCouponSelectEvent and the host activity is finished, handing
 * the result back over EventBus.
 */
package com.veltanex.leyou_odp.feas.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.live.adapter.LiveOrderCouponAdapter;
import com.veltanex.leyou_odp.feas.live.event.LiveCouponSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsSelectEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LiveUseCouponFragment extends BaseHttpFragment {
    private ListView yhqListView;
    private Button selectYhqSub;
    /**
     * Last coupon tapped or preselected; a request uses it only while its isChoose flag is still
     * true.
     */
    private LiveCouponsEntity.Coupons selectCoupon;
    private ArrayList<LiveCouponsEntity.Coupons> flList = new ArrayList<>();
    private String totalPrice;
    private String productId;
    private String mainInfoId;
    private TextView tv_no_data;
    private int lastSelectPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_use_fl_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void getDataFromServer() {

    }

    private void initView(View inflate) {
        yhqListView = (ListView) inflate.findViewById(R.id.yhq_list_view);
        selectYhqSub = (Button) inflate.findViewById(R.id.select_yhq_sub);
        tv_no_data = (TextView) inflate.findViewById(R.id.tv_no_data);

        if (isAdded() && getActivity() != null) {
            showNoDataHint();
            // The submit button and the list are set up only when there are coupons, so with an
            // empty list nothing can be submitted.
            if (flList != null && flList.size() > 0) {
                selectYhqSub.setVisibility(View.VISIBLE);
                LiveOrderCouponAdapter flAdapter = new LiveOrderCouponAdapter(getActivity(), flList);
                yhqListView.setAdapter(flAdapter);
                flAdapter.setCallBack(new LiveOrderCouponAdapter.CallBack() {
                    @Override
                    public void layoutOnclick(LiveCouponsEntity.Coupons coupons, int position) {
                        // Tapping flips the tapped coupon's flag and clears every other one,
                        // keeping at most one chosen. Tapping the same coupon twice leaves its
                        // flag false, so selectCoupon still points at it but the request sends
                        // empty ids.
                        flList.get(position).isChoose = !flList.get(position).isChoose;
                        for (int i = 0; i < flList.size(); i++) {
                            if (i != position) {
                                flList.get(i).isChoose = false;
                            }
                        }
                        flAdapter.notifyDataSetChanged();
                        selectCoupon = coupons;
                    }
                });
                selectYhqSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLiveCouponSelect();
                    }
                });
            }
        }
    }

    private void requestLiveCouponSelect() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        params.put("totalPrice", totalPrice);
        params.put("mainInfoId", mainInfoId);
        // Empty couponId and winPrizeId tell the server that no coupon is applied.
        if (selectCoupon != null && selectCoupon.isChoose) {
            params.put("couponId", selectCoupon.couponId);
            params.put("winPrizeId", selectCoupon.winPrizeId);
        } else {
            params.put("couponId", "");
            params.put("winPrizeId", "");
        }
        Retrofit mRetrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiLiveOrderSelectCoupon apiLiveOrderSelectCoupon = mRetrofit.create(API.ApiLiveOrderSelectCoupon.class);
        Call<LiveCouponsSelectEntity> call = apiLiveOrderSelectCoupon.getCall(params);
        call.enqueue(new MyRetrfitCallback<LiveCouponsSelectEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveCouponsSelectEntity response) {
                setProgressShown(false);
                // With no data in the response nothing is posted and the screen stays open.
                if (response.data == null) return;
                EventBus.getDefault().post(new LiveCouponSelectEvent(response.data));
                Activity activity = getActivity();
                if (activity != null) {
                    // Finishing the host activity returns the user to the screen that subscribed
                    // to the event.
                    activity.finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton((Activity) mContext, message);
            }
        });

    }

    private void isHaveChoose() {
        selectYhqSub.setBackgroundResource(R.color.comment_text_color_red);
        selectYhqSub.setClickable(true);
        selectYhqSub.setEnabled(true);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            flList = (ArrayList<LiveCouponsEntity.Coupons>) args.getSerializable("use_coupon_list");
            // Order values come from the same arguments and are sent unchanged in the select
            // request.
            totalPrice = args.getString("amount_price");
            productId = args.getString("product_id");
            mainInfoId = args.getString("mainInfoId");
            if (flList == null) return;
            // If more than one coupon arrives marked chosen, the last one in the list becomes
            // selectCoupon.
            for (int i = 0; i < flList.size(); i++) {
                if (flList.get(i).isChoose) {
                    selectCoupon = flList.get(i);
                }
            }
        }
    }

    private void showNoDataHint() {
        if (flList != null && flList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}
