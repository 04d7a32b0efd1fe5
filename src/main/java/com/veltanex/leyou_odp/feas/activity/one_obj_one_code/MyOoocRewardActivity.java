/*
 * Shows a paged list of the current customer's prizes, with pull-to-refresh and load-more.
 * requestList sends pageNo, a page size of 20 and the customer id from AppContext. Its callback
 * either replaces or appends to the shared list, then tells the adapter, which wraps that same
 * list instance. pageNo is the state shared by the refresh listener, the load-more listener and
 * the callback. Tapping a row opens MyOoocRewardDetailActivity with that row's id.
 */
package com.veltanex.leyou_odp.feas.activity.one_obj_one_code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.OoocMyGiftListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyOoocRewardActivity extends BaseHttpActivity
{

    private ListView lvMyRewards;
    private MyRewardsListAdapter adapter;
    /**
     * This instance is handed to the adapter, so changes here appear after notifyDataSetChanged.
     * Reassigning the field would leave the adapter on the old list.
     */
    private List<OoocMyGiftListRespEntity.DataBean> list = new ArrayList<>();
    /**
     * 1-based number of the page most recently requested. The callback reads it when the response
     * arrives to decide between clearing and appending.
     */
    private int pageNo = 1;
    private SmartRefreshLayout smrtRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_oooc_reward);
        setActionBarTitle("我的奖品");

        lvMyRewards = (ListView) findViewById(R.id.lv_my_rewards);

        smrtRefresh = (SmartRefreshLayout) findViewById(R.id.smrt_refresh);
        smrtRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                // The page is advanced before the response arrives; a failed request steps pageNo
                // back, so the next load more asks for that page again.
                pageNo++;
                requestList();
                // Ends the load-more indicator after a fixed 500 ms delay, independent of when the
                // request actually completes.
                smrtRefresh.finishLoadMore(500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout)
            {
                // Refresh restarts at page 1, and the callback clears the list for page 1. For
                // example, after three pages (60 rows), a refresh replaces all 60 rows with the 20
                // rows of the new first page.
                pageNo = 1;
                requestList();
                smrtRefresh.finishRefresh(500);
            }
        });

        // The adapter is attached before the first response arrives, so the list starts empty and
        // fills when onApiSuccess calls notifyDataSetChanged.
        adapter = new MyRewardsListAdapter(MyOoocRewardActivity.this, list);
        lvMyRewards.setAdapter(adapter);

        requestList();
    }


    /**
     * Fetches the page named by pageNo asynchronously. Progress stays shown until either the
     * success or the failure callback hides it.
     */
    private void requestList()
    {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "20");
        map.put("customerId", AppContext.getInstance().getColaNum());

        Call<OoocMyGiftListRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiOoocMyGiftList.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<OoocMyGiftListRespEntity>(getActivity())
        {
            @Override
            public void onApiSuccess(OoocMyGiftListRespEntity entity)
            {
                setProgressShown(false);

                // Only page 1 clears the list, so later pages are appended. Page 2 with 20 rows
                // after a first page of 20 gives 40 rows.
                if(pageNo == 1)
                {
                    list.clear();
                }
                list.addAll(entity.data);
                adapter.notifyDataSetChanged();

                // The no-data view is shown only when the list is still empty after a response,
                // for example when page 1 returns zero rows.
                if(list.size() == 0)
                {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg)
            {
                setProgressShown(false);
                // The step back never takes pageNo below 1. A failed page 3 returns it to 2, while
                // a failed page 1 leaves it at 1.
                if(pageNo > 1)
                {
                    pageNo--;
                }
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }


    /**
     * Renders each prize row from the shared list and opens the detail screen on tap. Row views
     * are recycled through a ViewHolder stored in the view's tag.
     */
    private class MyRewardsListAdapter extends BaseAdapter
    {
        private Activity activity;
        private List<OoocMyGiftListRespEntity.DataBean> list;
        private final LayoutInflater mInflater;


        public MyRewardsListAdapter(Activity activity, List<OoocMyGiftListRespEntity.DataBean> list)
        {
            this.activity = activity;
            this.list = list;
            mInflater = LayoutInflater.from(activity);
        }


        @Override
        public int getCount()
        {
            // The count comes straight from the shared list, so it changes as soon as the activity
            // clears or appends to it.
            return list.size();
        }


        @Override
        public Object getItem(int position)
        {
            return position;
        }


        @Override
        public long getItemId(int position)
        {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row is inflated and its child views looked up only when there is no view to
            // recycle. A reused view gets its holder back from the tag.
            if(convertView == null)
            {
                convertView = mInflater.inflate(R.layout.item_my_rewards_list, parent, false);
                holder = new ViewHolder();
                holder.tvRewardTime = (TextView) convertView.findViewById(R.id.tv_reward_time);
                holder.tvRewardStatus = (TextView) convertView.findViewById(R.id.tv_reward_status);

                holder.ivRewardIcon = (ImageView) convertView.findViewById(R.id.iv_reward_icon);
                holder.tvRewardName = (TextView) convertView.findViewById(R.id.tv_reward_name);
                holder.tvRewardType = (TextView) convertView.findViewById(R.id.tv_reward_type);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final OoocMyGiftListRespEntity.DataBean entity = list.get(position);

            // The click listener is set again on every bind because recycled views move between
            // positions. The listener captures this position's entity, so a tap opens the prize
            // currently shown in the row.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(getActivity(), MyOoocRewardDetailActivity.class);
                    intent.putExtra(MyOoocRewardDetailActivity.ID_PASS_KEY, entity.id);
                    startActivity(intent);
                }
            });

            // An empty or null scan time still shows the label, just with no value after it.
            if(TextUtils.isEmpty(entity.customerScanTime))
            {
                holder.tvRewardTime.setText("中奖时间：");
            }
            else
            {
                holder.tvRewardTime.setText("中奖时间：" + entity.customerScanTime);
            }

            // Release status "0" shows a pending label in red and "1" a released label in the
            // comment colour. Any other value blanks the text.
            if(TextUtils.equals(entity.releaseStatus, "0"))
            {
                holder.tvRewardStatus.setText("待发放");
                holder.tvRewardStatus.setTextColor(getResources().getColor(R.color.red_ed2d32));
            }
            else if(TextUtils.equals(entity.releaseStatus, "1"))
            {
                holder.tvRewardStatus.setText("已发放");
                holder.tvRewardStatus.setTextColor(getResources().getColor(R.color.comment_text_color));
            }
            else
            {
                holder.tvRewardStatus.setText("");
            }

            holder.tvRewardName.setText(entity.name);

            // Source "0" is labelled as a rebate and "1" as a scan reward.
            if(TextUtils.equals("0", entity.source))
            {
                holder.tvRewardType.setText("返利");
            }
            else if(TextUtils.equals("1", entity.source))
            {
                holder.tvRewardType.setText("扫码奖励");
            }

            return convertView;
        }


        private class ViewHolder
        {
            public TextView tvRewardTime;
            public TextView tvRewardStatus;
            public ImageView ivRewardIcon;
            public TextView tvRewardName;
            public TextView tvRewardType;
        }
    }
}
