/*
 * Shows the user's current points, taken from the intent, above a paged list of point-flow
 * records. Records are requested 15 per page for the smallCode stored in preferences. The refresh
 * layout drives paging: a refresh resets page to 1, load-more advances it, and both call
 * requestList. autoRefresh starts the first load. Responses go into mList, which the inner adapter
 * reads by reference, so notifyDataSetChanged is enough to redraw the list.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralFlowRespEntity;
import com.veltanex.leyou_odp.feas.tools.DateUtils;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntergralFlowDetailActivity extends BaseHttpActivity {

    @BindView(R.id.tv_intergral_now)
    TextView tvIntergralNow;
    @BindView(R.id.lv_intergral_flow_detail)
    ListView lvIntergralFlowDetail;
    @BindView(R.id.smrt_intergral_mall)
    SmartRefreshLayout smrtIntergralMall;

    /**
     * The same list instance is handed to the adapter, so every clear or addAll here is what the
     * list view displays.
     */
    private List<MiniClerkIntergralFlowRespEntity.DataBean> mList = new ArrayList<>();
    private IntergralListAdapter adapter;

    /**
     * One-based page number sent as pageNo; it is shared by the refresh listener and both request
     * callbacks.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_flow_detail);
        setActionBarTitle("积分详情");

        ButterKnife.bind(this);

        // Appends the "intergral" extra to the label "当前积分"; if the extra is missing, the label
        // ends with "null".
        tvIntergralNow.setText("当前积分" + getIntent().getStringExtra("intergral"));

        smrtIntergralMall.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; a failed request steps it back, so a
                // retry after a failure asks for the same page.
                page++;
                requestList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes the next successful response replace the list instead
                // of appending to it.
                page = 1;
                requestList();
            }
        });

        smrtIntergralMall.autoRefresh();
        adapter = new IntergralListAdapter(this, mList);
        lvIntergralFlowDetail.setAdapter(adapter);
    }


    private void requestList() {

        setProgressShown(true);

        Map<String, String> map = new HashMap<>();

        // The store code comes from preferences and defaults to an empty string when it is not
        // set.
        map.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        map.put("pageNo", page + "");
        // Keeps the page this request was sent for. On failure it is compared with the current
        // page, so a page change made meanwhile is not undone. Example: load-more moves page from
        // 2 to 3 and the request fails, so page returns to 2. If a refresh had set page to 1 in
        // between, page is left unchanged.
        final int requestedPage = page;
        map.put("pageSize", "15");

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiMiniClerkIntergralFlowLog.class).getCall(map).enqueue(new MyRetrfitCallback<MiniClerkIntergralFlowRespEntity>(this) {
            @Override
            public void onApiSuccess(MiniClerkIntergralFlowRespEntity entity) {
                setProgressShown(false);
                // Both indicators are stopped because either gesture may have started this
                // request.
                smrtIntergralMall.finishRefresh();
                smrtIntergralMall.finishLoadMore();
                // Uses the current page at response time. Example: page 1 returns 5 rows, giving 5
                // in the list; page 2 then returns 15 rows, giving 20.
                if (page == 1)
                    mList.clear();
                mList.addAll(entity.data);

                // The no-data hint depends on the accumulated list, so an empty later page does
                // not show it while earlier rows remain.
                if (mList.size() == 0) {
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onApiOrHttpFailure(String message) {

                setProgressShown(false);
                smrtIntergralMall.finishRefresh();
                smrtIntergralMall.finishLoadMore();
                if (requestedPage > 1 && page == requestedPage)
                    page--;
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }


    /**
     * Renders each flow record with intergral_detail_list_layout. createViewHolder collects the
     * row's views into a ViewHolder, and bindView fills them from array at the given position.
     */
    private class IntergralListAdapter extends BaseCommonAdapter<MiniClerkIntergralFlowRespEntity.DataBean> {

        private List<MiniClerkIntergralFlowRespEntity.DataBean> array;

        public IntergralListAdapter(Context context, List<MiniClerkIntergralFlowRespEntity.DataBean> array) {
            super(context, R.layout.intergral_detail_list_layout, array);
            this.array = array;
        }

        @Override
        protected Object createViewHolder(View view, Object holder) {

            ViewHolder holder1 = new ViewHolder();
            holder1.tvContent = view.findViewById(R.id.tv_content);
            holder1.tvIntergralChange = view.findViewById(R.id.tv_intergral_change);
            holder1.tvTime = view.findViewById(R.id.tv_time);
            holder1.tvIntergralRemark = view.findViewById(R.id.tv_intergral_remark);

            return holder1;
        }

        @Override
        protected void bindView(Object holder, int position, View convertView) {

            ViewHolder holder1 = (ViewHolder) holder;

            holder1.tvContent.setText(array.get(position).describe);
            // Only a type of exactly "0" is shown as a deduction. Example: type "0" with num 20
            // shows "-20", while any other type, including null, shows "+20".
            if (TextUtils.equals(array.get(position).type, "0"))
                holder1.tvIntergralChange.setText("-" + array.get(position).num);
            else holder1.tvIntergralChange.setText("+" + array.get(position).num);

            // createTime is parsed as a long and formatted by DateUtils.getDateTimeH, the same way
            // as on the order detail screen.
            holder1.tvTime.setText(DateUtils.getDateTimeH(Long.valueOf(array.get(position).createTime)));
        }


        private class ViewHolder {

            TextView tvContent;
            TextView tvIntergralChange;
            TextView tvTime;
            TextView tvIntergralRemark;
        }
    }

}
