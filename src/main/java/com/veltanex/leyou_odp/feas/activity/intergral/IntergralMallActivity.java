/*
 * Runs the points mall screen. It shows the user's points balance and a paged two-column grid of
 * exchangeable goods, with links to the exchange orders, the points flow list and each goods'
 * detail screen. onCreate requests the balance with progress visible, and on success that request
 * loads goods page 1. onResume requests the balance again silently and updates only the balance
 * text and intergralAmount. intergralAmount is passed as the "intergral" extra to the detail and
 * flow screens. The page counter and the list are shared by the refresh, load-more and response
 * callbacks.
 */
package com.veltanex.leyou_odp.feas.activity.intergral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.adapter.IntergralGoodsListAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralExchangeGoodsRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.MiniClerkIntergralRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.GridItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntergralMallActivity extends BaseHttpActivity {


    @BindView(R.id.tv_intergral_amount)
    TextView tvIntergralAmount;
    @BindView(R.id.tv_check_intergral_exchange_order)
    TextView tvCheckIntergralExchangeOrder;
    @BindView(R.id.recv_intergral_goods)
    RecyclerView recvIntergralGoods;
    @BindView(R.id.smrt_intergral_mall)
    SmartRefreshLayout smrtIntergralMall;
    private IntergralGoodsListAdapter adapter;
    /**
     * This stays null until the first balance request succeeds, so a tap before that passes a null
     * "intergral" extra.
     */
    private String intergralAmount;

    // 商品数据相关 page 用来控制列表刷新
    private int page = 1;
    /**
     * This is the same list instance the adapter renders. Callbacks must change it in place and
     * notify the adapter, not replace it.
     */
    private List<MiniClerkIntergralExchangeGoodsRespEntity.DataBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intergral_mall);
        setActionBarTitle("积分商城");

        ButterKnife.bind(this);

        tvCheckIntergralExchangeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IntergralExchangeOrderPagerActivity.class);
                startActivity(intent);
            }
        });

        // 初始化商品列表
        recvIntergralGoods.setLayoutManager(new GridLayoutManager(this, 2) {
            // The grid never scrolls vertically by itself; only its enclosing layout can move it.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Puts a 12 dp transparent gap between grid cells.
        recvIntergralGoods.addItemDecoration(new GridItemDecoration(new GridItemDecoration.Builder(this)
                .size(DensityUtil.dp2px(12))
                .color(android.R.color.transparent)));
        // Passing the shared list here is what lets list.get(position) in the click handler match
        // the tapped cell.
        adapter = new IntergralGoodsListAdapter(R.layout.intergral_goods_item_layout, list);
        recvIntergralGoods.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), IntergralGoodDetailActivity.class);
                intent.putExtra("intergral", intergralAmount);
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_to_intergral_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 积分流水列表
                Intent intent = new Intent(getActivity(), IntergralFlowDetailActivity.class);
                intent.putExtra("intergral", intergralAmount);
                startActivity(intent);
            }
        });


        // The listener handles both gestures: refresh reloads from page 1, and load-more fetches
        // the next page.
        smrtIntergralMall.setEnableLoadMore(true);
        smrtIntergralMall.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request returns, and a failure lowers it again, so
                // the next load-more asks for the page that failed.
                page++;
                requestGoods();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page back at 1, the success callback clears the list before adding, so a
                // refresh replaces the items instead of appending to them.
                page = 1;
                requestGoods();
            }
        });

        // Only this first, non-silent balance request goes on to load the goods.
        requestIntergral(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a first launch sends two balance requests.
        // Only the non-silent one loads the goods. This call also refreshes the balance after
        // returning from another screen, for example after an exchange.
        requestIntergral(true);
    }

    // 请求积分数据
    private void requestIntergral(boolean isSilence) {
        // A silent call does not show progress, and setProgressShown(false) on success or failure
        // hides any progress still visible.
        setProgressShown(!isSilence);
        Map<String, String> map = new HashMap<>();
        map.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        retrofit2.Call<MiniClerkIntergralRespEntity> call = RetrfitUtil.
                getRetrfitInstance(getActivity())
                .create(API.ApiMiniClerkIntergralQuery.class)
                .getCall(map);

        call.enqueue(new MyRetrfitCallback<MiniClerkIntergralRespEntity>(IntergralMallActivity.this) {
            @Override
            public void onApiSuccess(MiniClerkIntergralRespEntity entity) {
                setProgressShown(false);
                // entity.data is shown as it arrives and is also kept for the extras passed to the
                // detail and flow screens.
                tvIntergralAmount.setText("我的积分数：" + entity.data);

                intergralAmount = entity.data;

                if (!isSilence) requestGoods();


            }

            @Override
            public void onApiOrHttpFailure(String errorEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorEntity);
            }
        });
    }

    //请求积分商品数据
    private void requestGoods() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("smallCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        // Pages are 30 items each. For example, page 3 asks for items 61 to 90.
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", "30");
        retrofit2.Call<MiniClerkIntergralExchangeGoodsRespEntity> call = RetrfitUtil.
                getRetrfitInstance(getActivity())
                .create(API.ApiMiniClerkIntergralExchangGoods.class)
                .getCall(map);

        call.enqueue(new MyRetrfitCallback<MiniClerkIntergralExchangeGoodsRespEntity>(IntergralMallActivity.this) {
            @Override
            public void onApiSuccess(MiniClerkIntergralExchangeGoodsRespEntity entity) {
                setProgressShown(false);

                // 刷新模式下先清除list数据再添加
                if (page == 1) list.clear();
                // On page 1 the list holds just this response. Later pages are appended, so after
                // two successful pages of 30 the grid shows 60 items.
                list.addAll(entity.data);
                adapter.notifyDataSetChanged();
                // Both finish calls are made because the same callback serves a refresh and a
                // load-more, and only one of them is active.
                smrtIntergralMall.finishRefresh();
                smrtIntergralMall.finishLoadMore();


            }

            @Override
            public void onApiOrHttpFailure(String errorEntity) {
                setProgressShown(false);
                // If page 3 fails, page returns to 2, so the next load-more asks for 3 again. A
                // failed refresh keeps page at 1 and leaves the old items in place.
                if (page > 1) page--;
                smrtIntergralMall.finishRefresh();
                smrtIntergralMall.finishLoadMore();
                UiUtils.showCrouton(getActivity(), errorEntity);
            }


        });
    }

}
