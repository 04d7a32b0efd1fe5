/*
 * Shows a full-screen popup that pages through the products of the live room whose id is stored in
 * settings, with pull-to-refresh and load-more. The listeners set currentPage and isdo before
 * calling requestLiveData, and initData reads isdo when the response arrives to either replace or
 * append rows. These two fields are therefore the state shared across the whole flow. The
 * constructor sends the first request as a refresh of page 1. The context must be an Activity,
 * because it is cast for the callback, the error message and starting the detail screen.
 */
package com.veltanex.leyou_odp.feas.live.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.live.activity.LiveProDetailActivity;
import com.veltanex.leyou_odp.feas.live.adapter.LiveProListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.LiveProEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveProListPopupWindow extends PopupWindow {
    //页数
    protected int currentPage = 1;
    //页面大小
    protected int pageSize = 20;
    //查询类型：刷新或加载
    private String isdo = "refresh";
    private View mMenuView;
    private LiveProListAdapter liveProListAdapter;
    private TextView tvNoData;
    protected View mProgressContainer;
    private RefreshLayout refreshLayout;
    private Context mContext;
    private RecyclerView rvProduct;

    public LiveProListPopupWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_live_pro_popwindow, null);
        mContext = context;
        rvProduct = (RecyclerView) mMenuView.findViewById(R.id.rv_product);
        mProgressContainer = mMenuView.findViewById(R.id.progress_container);
        tvNoData = (TextView) mMenuView.findViewById(R.id.tv_no_data);
        refreshLayout = (RefreshLayout) mMenuView.findViewById(R.id.refreshLayout);
        //刷新控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh restarts at page 1 and marks the response as a replacement for the
                // whole list.
                currentPage = 1;
                isdo = "refresh";
                requestLiveData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Page is advanced before the request; a failed load-more steps it back,
                // so the next attempt asks for that page again.
                currentPage++;
                isdo = "loadMore";
                requestLiveData();
            }
        });
        // 纵向可滚动的 LayoutManager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        // Tapping the popup's root view dismisses it.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rvProduct.setLayoutManager(linearLayoutManager);
        liveProListAdapter = new LiveProListAdapter(mContext);
        rvProduct.setAdapter(liveProListAdapter);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        requestLiveData();
    }

    private void requestLiveData() {
        // The progress view stays visible until the callback hides it, on success or on failure.
        setProgressShown(true);
        final Map<String, String> params = new HashMap<>();
        params.put("id", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZB_ID, ""));
        params.put("page", currentPage + "");
        params.put("size", pageSize + "");
        // The call runs asynchronously. isdo is read only when the response arrives, so the
        // response is handled under whatever mode is set at that moment.
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestLiveProList.class).getCall(params).enqueue(new MyRetrfitCallback<LiveProEntity>((Activity) mContext) {
            @Override
            public void onApiSuccess(LiveProEntity result) {
                setProgressShown(false);
                initData(result);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // A failed refresh stays at page 1. Both finish calls are made because either
                // indicator may be the active one.
                if (currentPage > 1) {
                    currentPage--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton((Activity) mContext, errorMsg);
            }
        });
    }

    private void initData(LiveProEntity result) {
        // A refresh clears the no-more-data state left by earlier pages. An empty or null page
        // shows the empty-text view and clears the list.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (result.data != null && result.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                liveProListAdapter.replaceData(result.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                liveProListAdapter.replaceData(new ArrayList<>());
            }
        } else if (isdo.equals("loadMore")) {
            // A null page on load-more becomes an empty list, so addData appends nothing.
            if (result.data == null) {
                result.data = new ArrayList<>();
            }
            liveProListAdapter.addData(result.data);
        }
        // For example, a page of 20 or 15 rows allows another load-more. A page of 5 rows, or a
        // refresh with null data, marks the list as finished, and the footer shows that there is
        // no more data.
        if (result.data != null && result.data.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The listener is set again on every response. It reads the tapped row from the adapter's
        // current data and passes that row's id as "sku_id" to the detail screen.
        liveProListAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            LiveProEntity.LiveProList goodsBean = (LiveProEntity.LiveProList) adapter.getData().get(position);
            Intent intent = new Intent(mContext, LiveProDetailActivity.class);
            intent.putExtra("sku_id", goodsBean.id);
            UiUtils.startActivity((Activity) mContext, intent);
        });
    }

    protected void setProgressShown(boolean progressShown) {
        // Returns without effect when the layout has no progress view.
        if (null == mProgressContainer) {
            return;
        }
        if (progressShown) {
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.GONE);
        }
    }
}
