/*
 * Shows the activity wallet's bill list and pages through the bills endpoint with pull-to-refresh
 * and load-more. requestList sends the stored user id and the current page. On success it either
 * replaces the rows (page 1) or appends them to resultList, then shows or hides the empty-data
 * text. The adapter holds that same list object, so changes made in place followed by
 * notifyDataSetChanged reach the ListView. Tapping a row hands that row to the detail screen as a
 * Serializable extra, and onCreate fires the first request for page 1.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActBillsListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActWalletBillsActivity extends BaseHttpActivity {

    private SmartRefreshLayout smrtRefresh;
    private ListView lvBills;
    private TongLianBillsListAdapter adapter;
    /**
     * Shared by reference with the adapter built in onCreate, so it must be changed in place
     * rather than reassigned, or the ListView would keep showing the old object.
     */
    private List<ActBillsListRespEntity.DataBean> resultList = new ArrayList<>();
    /**
     * One-based page counter sent as pageNo: refresh sets it back to 1 and load-more adds 1.
     */
    private int page = 1;
    private String businessType;
    private int bizTypeListPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bills_act);
        setActionBarTitle("账单");
        smrtRefresh = findViewById(R.id.smrt_refresh);
        lvBills = findViewById(R.id.lv_bills);

        Calendar.getInstance();

        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request and rolled back on failure, so a failed
                // load-more asks for that page again on the next attempt.
                page++;
                // The footer animation is closed after 500 ms no matter how the request ends,
                // because this call comes before the request is even sent.
                smrtRefresh.finishLoadMore(500);
                requestList();//请求账单列表接口
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 is what makes the success handler clear resultList first, so a refresh
                // replaces the rows instead of adding to them.
                page = 1;
                smrtRefresh.finishRefresh(500);
                requestList();//请求账单列表接口
            }
        });
        adapter = new TongLianBillsListAdapter(this, R.layout.item_layout_tonglian_bills_list_new, resultList);
        lvBills.setAdapter(adapter);
        lvBills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActWalletBillsActivity.this.getActivity(), ActWalletBillDetailActivity.class);
                // The row is taken straight from resultList by position, which works because the
                // adapter is backed by that same list; the cast requires DataBean to be
                // Serializable.
                intent.putExtra("ActWalletBillDetailActivity_ENTITY", (Serializable) resultList.get(position));
                startActivity(intent);
            }
        });

        requestList();//请求账单列表接口

    }

    private void requestList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        // The user id comes from preferences and falls back to an empty string when nothing is
        // stored.
        params.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        params.put("pageNo", String.valueOf(page));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity())
                .create(API.ApiActBillsList.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<ActBillsListRespEntity>(ActWalletBillsActivity.this.getActivity()) {
                    @Override
                    public void onApiSuccess(ActBillsListRespEntity entity) {
                        setProgressShown(false);
                        // Only code "0" counts as success; any other code shows the server message
                        // and undoes the page increment below.
                        if (TextUtils.equals(entity.code, "0")) {
                            smrtRefresh.finishRefresh();
                            // Null data returns early, leaving the rows and the empty-data view
                            // exactly as they were.
                            if (entity.data == null) {
                                return;
                            }

                            //添加数据源
                            if (page == 1) {
                                resultList.clear();
                            }
                            resultList.addAll(entity.data);

                            adapter.notifyDataSetChanged();

                            // The empty-data view depends on the whole accumulated list, not on
                            // this response alone, so an empty later page keeps it hidden.
                            if (resultList.size() == 0) {
                                findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                            }

                        } else {
                            // The guard keeps the page at 1 or above. Example: after page 2 has
                            // loaded, load-more raises it to 3, and a failure drops it back to 2,
                            // so the next load-more asks for 3 again.
                            if (page > 1) {
                                page--;
                            }
                            UiUtils.showCrouton(ActWalletBillsActivity.this.getActivity(), entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        if (page > 1) {
                            page--;
                        }
                        // The refresh header is closed on failure too, so the spinner does not
                        // stay on screen.
                        smrtRefresh.finishRefresh();
                        UiUtils.showCrouton(ActWalletBillsActivity.this.getActivity(), errorMessage);
                    }
                });
    }

    /**
     * The row adapter fills each row through BaseCommonAdapter's two hooks: createViewHolder looks
     * up the row's views once, and bindView fills them for a position.
     */
    private class TongLianBillsListAdapter extends BaseCommonAdapter<ActBillsListRespEntity.DataBean> {
        /**
         * Holds the same list that was passed in, which is resultList, so positions here match the
         * click handler's positions.
         */
        private List<ActBillsListRespEntity.DataBean> list;

        public TongLianBillsListAdapter(Context context, int layoutResId, List<ActBillsListRespEntity.DataBean> datas) {
            super(context, layoutResId, datas);
            list = datas;
        }

        class ViewHolder {
            ImageView imageView;
            TextView tvType;
            TextView tvInfo;
            TextView tvAmount;
            TextView tvStatus;
        }

        @Override
        protected Object createViewHolder(View view, Object container) {
            ViewHolder holder = new ViewHolder();
            holder.imageView = view.findViewById(R.id.iv_transaction_type_icon);
            holder.tvType = view.findViewById(R.id.tv_transaction_type);
            holder.tvInfo = view.findViewById(R.id.tv_transaction_info);
            holder.tvAmount = view.findViewById(R.id.tv_amount);
            holder.tvStatus = view.findViewById(R.id.tv_transaction_status);
            return holder;
        }

        @Override
        protected void bindView(Object viewHolder, int position, View convertView) {
            ActBillsListRespEntity.DataBean entity = list.get(position);
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvType.setText(entity.bak);
            holder.tvAmount.setText("¥" + entity.money);
            // The info line is always hidden; the bill's time goes into the status field instead.
            holder.tvInfo.setVisibility(View.INVISIBLE);
            holder.tvStatus.setText(entity.time);
            // Switching on a String needs type to be non-null. Type "0" and type "1" each pick an
            // icon, and any other value sets no image, so the view keeps whatever it already
            // shows.
            switch (entity.type) {
                case "0":
                    holder.imageView.setImageResource(R.drawable.icon_bills_type_act_in);
                    break;
                case "1":
                    holder.imageView.setImageResource(R.drawable.icon_bills_type_balance_pay);
                    break;
                default:

                    break;
            }


        }

    }


}
