/*
 * Shows a read-only list of coupons handed in through the fragment arguments, with an empty-state
 * hint when there are none. The list is read in setArguments, before the view exists, and initView
 * then binds it to a ListView and hides the submit button, since nothing can be chosen here.
 */
package com.veltanex.leyou_odp.feas.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.fragment.BaseHttpFragment;
import com.veltanex.leyou_odp.feas.live.adapter.LiveOrderUnUseCouponAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveCouponsEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveUnUseCouponFragment extends BaseHttpFragment {
    private ListView yhqListView;
    private Button selectYhqSub;

    /**
     * Replaced by the list from the arguments; that list becomes null if the key is absent.
     */
    private List<LiveCouponsEntity.Coupons> flList = new ArrayList<>();

    private TextView tv_no_data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_coupon_layout, null);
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
        yhqListView = (ListView) inflate.findViewById(R.id.coupon_list_view);
        selectYhqSub = inflate.findViewById(R.id.select_yhq_sub);
        tv_no_data = inflate.findViewById(R.id.tv_no_data);
        selectYhqSub.setVisibility(View.GONE);
        // Binds only while the fragment is attached to an activity, because the adapter needs that
        // activity.
        if (isAdded() && getActivity() != null) {
            showNoDataHint();
            LiveOrderUnUseCouponAdapter flAdapter = new LiveOrderUnUseCouponAdapter(getActivity(), flList);
            yhqListView.setAdapter(flAdapter);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Reads the coupons under "unUse_coupon_list"; this runs as soon as arguments are set,
            // so the list is ready before onViewCreated.
            flList = (List<LiveCouponsEntity.Coupons>) args.getSerializable("unUse_coupon_list");
        }
    }

    private void showNoDataHint() {
        // Treats a null list the same as an empty one and shows the hint.
        if (flList != null && flList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}
