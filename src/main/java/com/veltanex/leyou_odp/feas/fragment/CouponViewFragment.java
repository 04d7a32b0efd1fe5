/*
 * Shows a list of gifts passed in through the arguments, with one control that closes it and one
 * that opens RebateCouponActivity. Both controls first call CallBack.hindFragment so the host can
 * hide this fragment. setArguments has to come before the view is created, because initView hands
 * giftList to the list adapter at that point.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_odp.feas.adapter.FirstLoginCouponAdatper;
import com.veltanex.leyou_odp.feas.response.LoginEntity;

import java.util.ArrayList;

public class CouponViewFragment extends BaseHttpFragment {

    private ImageView btCloseCoupon;
    private Button btGotoMycoupon;
    /**
     * Must be set through setCallBack before the user taps either control, since both click
     * handlers call it directly.
     */
    private CallBack callback;
    private ListView lvCouponList;
    private FirstLoginCouponAdatper<LoginEntity.Gift> firstLoginCouponAdatper;
    /**
     * Starts as an empty list so the adapter has data when no arguments were set.
     */
    private ArrayList<LoginEntity.Gift> giftList = new ArrayList<>();
    public static final String KEY="COUPONKEY";

    public void setCallBack(CallBack callBack) {
        callback = callBack;
    }

    public interface CallBack{
        void hindFragment();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // A bundle without a "coupon_url" entry makes getParcelableArrayList return null,
            // leaving giftList null.
            giftList = args.getParcelableArrayList("coupon_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon_layout, null);
        lvCouponList = (ListView) view.findViewById(R.id.rv_coupon_list);
        btGotoMycoupon = (Button) view.findViewById(R.id.bt_goto_mycoupon);
        btCloseCoupon = (ImageView) view.findViewById(R.id.btn_close_coupon);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // The adapter receives the list current at view creation; a later setArguments replaces
        // the field but not the adapter's list.
        firstLoginCouponAdatper = new FirstLoginCouponAdatper<>(getContext(), giftList);
        lvCouponList.setAdapter(firstLoginCouponAdatper);
        btGotoMycoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击跳转到我的优惠券
                callback.hindFragment();
                // The activity is opened after the host has been asked to hide this fragment.
                Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
                startActivity(intent);
            }
        });

        btCloseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭优惠券页面
                callback.hindFragment();
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

}
