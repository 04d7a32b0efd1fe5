/*
 * Loads and shows the usage records of one rebate. setArguments keeps the rebate id and type, and
 * onViewCreated binds the views and sends one request carrying the user and customer ids from
 * preferences plus those two values. On success it sums the records' used amounts, shows that
 * total rounded to three decimals with a unit picked by type, and lists the records. Empty data or
 * a failed request hides the content and shows the no-data layout.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.RebateDetailUsedAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilRebate;
import com.veltanex.leyou_odp.feas.response.RebateDetailUsedEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class RebateDetailUsedFragment extends BaseHttpFragment {
    private View view;
    private String tplvn;           //返利id
    private String tptype;          //金额，产品
    private TextView tvTotalPrice;  //总价
    private ListView listView;      //使用记录
    private LinearLayout nodataLayout;
    private LinearLayout layout;
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rebate_detail_used, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback writes into layout, nodataLayout, tvTotalPrice and listView, so initView
        // must run before requestNetwork.
        if (isAdded() && getActivity() != null) {
            initView();
            requestNetwork(true);
        }
    }

    private void initView() {
        layout = view.findViewById(R.id.fragment_rebate_detail_used_layout);
        nodataLayout = view.findViewById(R.id.no_data_layout);
        tvTotalPrice = view.findViewById(R.id.fragment_rebate_detail_used_totalprice);
        listView = view.findViewById(R.id.fragment_rebate_detail_used_listview);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            // Either value is null when the argument is absent. It is then put into the request
            // map unchanged.
            tplvn = args.getString("RebateDetailActivityTplvn");
            tptype = args.getString("RebateDetailActivityTptype");
        }
    }

    private void requestNetwork(boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("tpType", tptype);
        params.put("tplvn", tplvn);
        setProgressShown(showProgress);
        RetrfitUtilRebate.getRetrfitInstance(getActivity(), 60L).create(API.ApiRebateDetailUsed.class).getCall(params).enqueue(new MyRetrfitCallback<RebateDetailUsedEntity>(getActivity()){
            @Override
            public void onApiSuccess(RebateDetailUsedEntity entity) {
                setProgressShown(false);
                // A null or empty data list is handled the same way as a failure, except that no
                // message is shown.
                if (entity.data != null && entity.data.size() > 0) {
                    layout.setVisibility(View.VISIBLE);
                    nodataLayout.setVisibility(View.GONE);
                    //金额、产品总计
                    float moneyTotal = 0;
                    // The sum is kept as a float, and a record with an empty useAmt adds nothing.
                    // Example: "1.5" and "2.25" sum to 3.75, which shows as "3.750".
                    for (RebateDetailUsedEntity.RebateDetailUsed rebateDetailUsed : entity.data) {
                        if (!TextUtils.isEmpty(rebateDetailUsed.useAmt)) {
                            moneyTotal += Float.parseFloat(rebateDetailUsed.useAmt);
                        }
                    }
                    RebateDetailUsedAdapter adapter;
                    // Only "P" selects the box unit; any other type, null included, selects the
                    // yuan unit. The same unit goes to the adapter so that the rows match the
                    // total.
                    if (TextUtils.equals("P", tptype)) {
                        //产品 4舍5入保留3位小数
                        tvTotalPrice.setText(new BigDecimal(moneyTotal).setScale(3, BigDecimal.ROUND_HALF_UP) + "箱");
                        adapter = new RebateDetailUsedAdapter(getActivity(), R.layout.list_item_rebatelist_syjl, entity.data, "箱");
                    } else {
                        //金额 4舍5入保留3位小数
                        tvTotalPrice.setText(new BigDecimal(moneyTotal).setScale(3, BigDecimal.ROUND_HALF_UP) + "元");
                        adapter = new RebateDetailUsedAdapter(getActivity(), R.layout.list_item_rebatelist_syjl, entity.data, "元");
                    }
                    listView.setAdapter(adapter);
                } else {
                    layout.setVisibility(View.GONE);
                    nodataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // Besides showing the error message, failure resets the view to the same empty
                // state as a response with no data.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
                layout.setVisibility(View.GONE);
                nodataLayout.setVisibility(View.VISIBLE);
            }
        });
    }



}
