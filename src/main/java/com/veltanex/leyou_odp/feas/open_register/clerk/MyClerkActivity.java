/*
 * Lists clerks fetched from the server in a pull-to-refresh list, and lets the user open an add
 * screen, open an edit screen or delete a clerk after a confirm dialog. The activity and its inner
 * adapter share one list object, clerkList. requestClerkList replaces that list's contents on
 * success, requestClerkDelete removes one row from it, and refreshData switches between the list
 * and the no-data text before telling the adapter to redraw. A fetch is started from initView,
 * from onResume and from each pull-down, so returning from the add or edit screen reloads the
 * list.
 */
package com.veltanex.leyou_odp.feas.open_register.clerk;

import android.content.Context;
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.ClerkListRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyClerkActivity extends BaseHttpActivity {

    private ListView lvClerks;
    private ClerksListAdapter adapter;
    private TextView tvNoData;
    private SmartRefreshLayout smtRefreshContainer;
    /**
     * The adapter holds this same list by reference, so every change is made in place (clear,
     * addAll, remove) and followed by a notify. Reassigning the field would leave the adapter
     * reading the old list.
     */
    private List<ClerkListRespEntity.DataBean> clerkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_clerk);
        setActionBarTitle("我的员工");

        initView();
    }

    private void initView() {
        lvClerks = (ListView) this.findViewById(R.id.lv_clerks);
        tvNoData = (TextView) this.findViewById(R.id.tv_no_data);
        smtRefreshContainer = (SmartRefreshLayout) this.findViewById(R.id.smt_refresh_container);
        // This image view from the layout is made visible and given the add image, so it serves as
        // the add button that opens the add screen.
        ImageView additiveImgeView = (ImageView) this.findViewById(R.id.tabbar_shopcart_saoma);

        adapter = new ClerksListAdapter(this, clerkList);
        lvClerks.setAdapter(adapter);

        additiveImgeView.setVisibility(View.VISIBLE);
        additiveImgeView.setImageResource(R.drawable.tianjia);


        // The list request carries no page fields and the whole list arrives in one reply, so only
        // pull-down refresh is enabled.
        smtRefreshContainer.setEnableLoadMore(false);
        //设置刷新头
        smtRefreshContainer.setRefreshHeader(new ClassicsHeader(this));
        //主动刷新一次
        smtRefreshContainer.autoRefresh();

        //设置下拉刷新监听器
        smtRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //执行刷新操作
                clerkList.clear();
                // Notifying right after clear keeps the ListView's count in step with the
                // now-empty list, so it doesn't ask for rows that no longer exist.
                adapter.notifyDataSetChanged();
                // The list is cleared before the reply arrives, so until then the adapter and the
                // view hold no rows.
                requestClerkList();
            }
        });

        additiveImgeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, ClerkAddOrEditActivity.class);
                intent.putExtra("type", "add");
                startActivity(intent);

            }
        });

        requestClerkList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the screen comes back to the front.
        // That covers the return from ClerkAddOrEditActivity, where a clerk may have been added or
        // changed.
        requestClerkList();

    }

    private void requestClerkList() {
        setProgressShown(true);
        // No filter fields are put in the body, so every list request is the same.
        Map<String, String> bodyMap = new HashMap<>();
        API.ApiClerkList method = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkList.class);
        Call<ClerkListRespEntity> call = method.getCall(bodyMap);
        call.enqueue(
                new MyRetrfitCallback<ClerkListRespEntity>(this) {
                    @Override
                    public void onApiSuccess(final ClerkListRespEntity response) {
                        setProgressShown(false);
                        // The header is closed after a 500 ms delay on both success and failure,
                        // so a pull-down never leaves it spinning.
                        smtRefreshContainer.finishRefresh(500);
                        // Clearing before addAll replaces the rows instead of appending them, so
                        // when fetches overlap (onCreate, onResume, pull-down), the last reply to
                        // arrive wins and no rows are doubled.
                        clerkList.clear();
                        clerkList.addAll(response.data);
                        refreshData();
                    }

                    @Override
                    public void onApiOrHttpFailure(final String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(MyClerkActivity.this, message);
                        smtRefreshContainer.finishRefresh(500);
                    }
                }
        );
    }

    private void refreshData() {
        // With no rows, the ListView is hidden and not notified. With rows, it is shown again and
        // redrawn from clerkList.
        if (clerkList.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            lvClerks.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            lvClerks.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * Binds each clerk to a row showing name, phone and permissions, with delete and edit buttons.
     * Its count follows whatever the activity has put in the shared list.
     */
    private class ClerksListAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<ClerkListRespEntity.DataBean> clerkList;

        public ClerksListAdapter(Context context, List<ClerkListRespEntity.DataBean> clerkList) {
            this.inflater = LayoutInflater.from(context);
            this.clerkList = clerkList;
        }

        @Override
        public int getCount() {
            return clerkList == null ? 0 : clerkList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Views are looked up once, when a row is inflated, and cached in its tag, so a
            // recycled row skips findViewById.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_clerks_list, parent, false);
                holder = new ViewHolder();
                holder.tvClerkName = (TextView) convertView.findViewById(R.id.tv_reciever_name);
                holder.tvClerkPhone = (TextView) convertView.findViewById(R.id.tv_reciver_phone);
                holder.tvClerkDel = (TextView) convertView.findViewById(R.id.tv_clerk_del);
                holder.tvClerkEdit = (TextView) convertView.findViewById(R.id.tv_clerk_edit);
                holder.tvUseRight = (TextView) convertView.findViewById(R.id.tv_clerk_right);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClerkListRespEntity.DataBean entity = clerkList.get(position);

            holder.tvClerkName.setText(entity.name);
            holder.tvClerkPhone.setText(entity.phone);
            // Permission names arrive comma-separated and are shown space-separated, e.g. "a,b,c"
            // becomes "a b c". A null or empty value shows the no-permission label instead.
            if (!TextUtils.isEmpty(entity.permissionName)) {
                holder.tvUseRight.setText(entity.permissionName.replace(",", " "));
            } else {
                holder.tvUseRight.setText("无管理权限");
            }

            // Listeners are set again on every bind, so a recycled row's buttons act on the clerk
            // it shows now, not the one it held before.
            holder.tvClerkDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtils.showDialogTwoBtnCallBack(MyClerkActivity.this, "确认删除员工" + entity.name + "吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                        @Override
                        public void rightClickListener() {
                            // Only the confirm button starts the delete. The cancel callback does
                            // nothing.
                            requestClerkDelete(entity);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }
            });

            holder.tvClerkEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(mContext, ClerkAddOrEditActivity.class);
                    intent.putExtra("type", "edit");
                    // The whole clerk object goes to the edit screen as an extra, which putExtra
                    // accepts only for a Serializable or Parcelable type.
                    intent.putExtra("entity", entity);
                    mContext.startActivity(intent);

                }
            });


            return convertView;
        }


        private class ViewHolder {
            TextView tvClerkName;
            TextView tvClerkPhone;
            TextView tvClerkDel;
            TextView tvClerkEdit;
            TextView tvUseRight;
        }

    }

    private void requestClerkDelete(final ClerkListRespEntity.DataBean clerkEntity) {
        setProgressShown(true);
        Map<String, String> bodyMap = new HashMap<>();
        // Only the clerk's id is sent to identify which clerk to delete.
        bodyMap.put("clerkId", clerkEntity.id);

        API.ApiClerkDel method = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClerkDel.class);
        Call<BaseEntity> call = method.getCall(bodyMap);
        call.enqueue(
                new MyRetrfitCallback<BaseEntity>(this) {
                    @Override
                    public void onApiSuccess(final BaseEntity response) {
                        setProgressShown(false);
                        UiUtils.showCrouton(MyClerkActivity.this, response.message);

                        // The row is found by id, not by the position it had at click time,
                        // because the list may have been reloaded while the request ran. If no row
                        // matches, nothing is removed; if several match, the last one found is
                        // removed.
                        int position = -1;
                        for (int i = 0; i < clerkList.size(); i++) {
                            if (TextUtils.equals(clerkList.get(i).id, clerkEntity.id)) {
                                position = i;
                            }
                        }
                        if (position != -1) {
                            clerkList.remove(position);
                        }
                        // When the last clerk is removed, this switches the screen to the no-data
                        // text.
                        refreshData();
                    }

                    @Override
                    public void onApiOrHttpFailure(final String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(MyClerkActivity.this, message);
                    }
                }
        );
    }

}
