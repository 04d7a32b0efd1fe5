/*
 * Runs a goods-management screen that lists brands in one vertical list and the product groups of
 * the chosen brand in a second list, both fetched over Retrofit. A brand request starts on lazy
 * load, on a matching EventBus string, after a launched screen returns OK, or when the
 * shelf-status filter changes. Its success handler marks the first brand selected and then
 * requests that brand's products, so products load only after a non-empty brand list arrives. Both
 * requests read the shared onShelfStatusTag. Tapping a brand re-selects it and reloads products,
 * and tapping a product opens its detail screen.
 */
package com.veltanex.leyou_odp.feas.fragment.goods_manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.goods.GoodsLibaryActivity;
import com.veltanex.leyou_odp.feas.activity.goods.ProductGroupDetailsActivity;
import com.veltanex.leyou_odp.feas.activity.goods.SearchGoodsActivity;
import com.veltanex.leyou_odp.feas.adapter.goods.ColaGroupBrandAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.GroupListAdapter;
import com.veltanex.leyou_odp.feas.adapter.goods.ScreenMenuAdapter;
import com.veltanex.leyou_odp.feas.fragment.LazyLoadFragment;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageClassRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GoodsManageGroupListEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GroupGoodsManageClassRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * Acts as the click listener for the search bar, the add-goods button, the layout toggle and the
 * tv_bg overlay, all wired in init.
 */
public class ColaGoodsManageFragment extends LazyLoadFragment implements View.OnClickListener {

    private RecyclerView brandRecyclerView;
    private RecyclerView screenRv;
    private RecyclerView spListView;
    private ColaGroupBrandAdapter colaGroupBrandAdapter;
    private GroupListAdapter spAdapter;
    private ScreenMenuAdapter screenMenuAdapter;
    /**
     * Each product response replaces this reference outright, so it can become null if the
     * response carries no data; initProductAdapter checks for that.
     */
    private List<GoodsManageGroupListEntity.GoodsManageGroupList> productList = new ArrayList<>();
    /**
     * The layout toggle in onClick acts only when this list holds three or more entries.
     */
    private List<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean> screenList = new ArrayList<GoodsManageClassRespEntity.DataBean.CategoryListBean.BrandListBean>();
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True means screenRv uses the horizontal linear layout and tv_bg is hidden; false means the
     * three-column grid is used with tv_bg visible.
     */
    private boolean isCrosswise = true;
    private TextView tv_bg;
    /**
     * Both request builders map "ALL", "ON" and "OFF" to status "", "UP" and "DOWN"; any other
     * value adds no status key at all.
     */
    private String onShelfStatusTag = "ALL";//上架状态

    private String brandId;
    private String fromStatusTag = "COLA";
    private boolean isGoodsStockManage = false;

    /**
     * init reads both values back under these same two keys, so any key change must be made in
     * both places.
     */
    public static ColaGoodsManageFragment newInstance(String fromStatusTag, String onShelfStatusTag) {
        ColaGoodsManageFragment fragment = new ColaGoodsManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("OrderListIntergralExchgFragment_order_status", fromStatusTag);
        bundle.putString("pro_upper_and_lower_status", onShelfStatusTag);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // when the view is recreated, so the check keeps re-creation from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the string events keep arriving for as
        // long as the fragment object lives, not just its view.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_cola_goods_manage;
    }

    @Override
    protected void init() {

        spListView = rootView.findViewById(R.id.product_list_view);
        screenRv = rootView.findViewById(R.id.screen_list_view);

        brandRecyclerView = rootView.findViewById(R.id.brand_recycler_view);
        // Three columns; this manager is only attached to screenRv when the layout toggle switches
        // to grid mode.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        screenRv.setLayoutManager(linearLayoutManager);
        brandRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_bg = rootView.findViewById(R.id.tv_bg);
        spListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        colaGroupBrandAdapter = new ColaGroupBrandAdapter(getActivity());
        brandRecyclerView.setAdapter(colaGroupBrandAdapter);

        spAdapter = new GroupListAdapter(getActivity());
        spListView.setAdapter(spAdapter);

        screenMenuAdapter = new ScreenMenuAdapter(getActivity());
        screenRv.setAdapter(screenMenuAdapter);

        rootView.findViewById(R.id.ll_click_to_search).setOnClickListener(this);
        rootView.findViewById(R.id.tv_action_goto_goods_conduct).setOnClickListener(this);
        rootView.findViewById(R.id.change_rv_style_btn).setOnClickListener(this);
        tv_bg.setOnClickListener(this);
        rootView.findViewById(R.id.ll_on_shelf_status_control).setOnClickListener(this);

        //接收控制显示商品需要的参数
        Bundle bundle = getArguments();
        // Both request builders switch on onShelfStatusTag, so the argument value must be in place
        // before any request runs.
        if (bundle != null) {
            fromStatusTag = bundle.getString("OrderListIntergralExchgFragment_order_status");
            onShelfStatusTag = bundle.getString("pro_upper_and_lower_status");
        }

        //根据餐饮、签约身份控制界面显示
        controlUIbyIsSign();

        //添加商品或者提交商品按钮显示变更
        if (isGoodsStockManage) {
            TextView tv_action_goto_goods_conduct = rootView.findViewById(R.id.tv_action_goto_goods_conduct);
            tv_action_goto_goods_conduct.setText("提交库存");
        }
    }

    /**
     * Only the brand list is requested here; products follow from its success handler.
     */
    @Override
    protected void lazyLoad() {
        //获取品牌列表（默认选择第一个，并调用接口拿第一个品牌的商品数据）
        requestBrandList();
    }

    @Subscribe
    public void onEvent(String event) {
        // Only this exact string triggers a reload; every other String posted on the bus is
        // ignored.
        if (TextUtils.equals(event, "GoodsManageActivity_REFRESH_CURRENT_CATEGORY")) {
            requestBrandList();
        }
    }

    /**
     * The catering flag takes priority over the signing flag. The casts below assume the brand
     * list sits in a FrameLayout and the product list in a RelativeLayout; a different parent type
     * in the layout would throw ClassCastException.
     */
    private void controlUIbyIsSign() {
        //控制添加商品显示
        if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""))) {
            //餐饮用户隐藏添加商品
            rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
        } else {
            // A missing signing flag defaults to "0". For example, catering "0" with signing "1"
            // shows the button, while catering "" with no signing value hides it and zeroes both
            // bottom margins.
            if (TextUtils.equals("1", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_SIGN, "0"))) {
                //签约客商显示添加商品
                rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.VISIBLE);
            } else {
                //非签约客商隐藏添加商品，并去掉列表底部边距
                rootView.findViewById(R.id.tv_action_goto_goods_conduct).setVisibility(View.GONE);
                //设置更改品牌列表的 margin
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) brandRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                brandRecyclerView.setLayoutParams(layoutParams);
                //设置产品列表的 margin
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) spListView.getLayoutParams();
                layoutParams1.bottomMargin = 0;
                spListView.setLayoutParams(layoutParams1);
            }
        }
    }

    /**
     * 获取品牌下的商品列表
     */
    private void requestSpList(String brandId) {
        // The spinner is turned off again in both the success and the failure callback.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));

        //上下架状态筛选，未知状态不传 status
        switch (onShelfStatusTag) {
            case "ALL":
                //全部状态
                map.put("status", "");
                break;
            case "ON":
                //上架状态
                map.put("status", "UP");
                break;
            case "OFF":
                //下架状态
                map.put("status", "DOWN");
                break;
        }
        // Uses the parameter, which hides the field of the same name, so each call sends the brand
        // passed in.
        map.put("brandId", brandId);
        map.put("goodsType", "");
        map.put("type", "COLAGROUP");
        // Sends the stored catering flag as is, whereas the brand request always sends "0".
        map.put("isCater", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER, ""));

        Call<GoodsManageGroupListEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListGroup.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<GoodsManageGroupListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GoodsManageGroupListEntity bean) {
                setProgressShown(false);
                // The callback runs on the main thread through Retrofit's enqueue, so the list and
                // adapter are touched from the UI thread.
                productList = bean.data;
                initProductAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), reason);
            }
        });
    }

    /**
     * 填充商品列表
     */
    private void initProductAdapter() {
        // Both branches hand the list to the adapter; only the visibility of the empty-data hint
        // differs.
        if (productList != null && productList.size() > 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.GONE);
            spAdapter.replaceData(productList);
        } else {
            spAdapter.replaceData(productList);
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
        }
        // Re-set on every product load, replacing the previous listener each time.
        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's data rather than from productList, so it
                // matches what is on screen.
                GoodsManageGroupListEntity.GoodsManageGroupList goodsManageGroupList = (GoodsManageGroupListEntity.GoodsManageGroupList) adapter.getData().get(position);

                Intent intent = new Intent(getActivity(), ProductGroupDetailsActivity.class);
                intent.putExtra("pro_id", goodsManageGroupList.productGroupId);
                // Request code 1001 is shared with the add-goods screen, and onActivityResult
                // handles both the same way.
                startActivityForResult(intent, 1001);
            }
        });
    }

    /**
     * 获取品牌列表
     */
    private void requestBrandList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PLT_USER_ID, ""));

        //上下架状态筛选，未知状态不传 status
        switch (onShelfStatusTag) {
            case "ALL":
                //全部状态
                map.put("status", "");
                break;
            case "ON":
                //上架状态
                map.put("status", "UP");
                break;
            case "OFF":
                //下架状态
                map.put("status", "DOWN");
                break;
        }
        map.put("goodsType", "");
        // Unlike the product request, this sends fixed isCater "0" and menuType "PRO" regardless
        // of stored settings.
        map.put("isCater", "0");
        map.put("menuType", "PRO");

        Call<GroupGoodsManageClassRespEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiClassNameGroup.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<GroupGoodsManageClassRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GroupGoodsManageClassRespEntity bean) {
                setProgressShown(false);
                //填充品牌列表
                initBrandAdapter(bean.data);
            }

            @Override
            public void onApiOrHttpFailure(String reason) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), reason);
            }
        });
    }

    private void initBrandAdapter(List<GroupGoodsManageClassRespEntity.BrandBean> brandList) {
        // With no brands, the hint is shown and no product request is made, so the product list
        // keeps whatever it showed before.
        if (brandList.size() == 0) {
            rootView.findViewById(R.id.no_data_hint_layout).setVisibility(View.VISIBLE);
            return;
        }
        //默认选中第一个品牌并加载其商品
        brandList.get(0).isSelect = true;
        // The product call is asynchronous, so the brand list below is filled before its response
        // returns.
        requestSpList(brandList.get(0).brandId);

        colaGroupBrandAdapter.replaceData(brandList);
        colaGroupBrandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                GroupGoodsManageClassRespEntity.BrandBean brandBean = (GroupGoodsManageClassRespEntity.BrandBean) adapter.getData().get(position);
                // Clears the flag on every brand whose id differs from the tapped one. For
                // example, with ids A, B, A and a tap on index 0, index 1 is cleared while both A
                // entries stay selected.
                for (int i = 0; i < brandList.size(); i++) {
                    if (!TextUtils.equals(brandList.get(i).brandId, brandList.get(position).brandId)) {
                        brandList.get(i).isSelect = false;
                    }
                }
                brandList.get(position).isSelect = true;
                // A full refresh is used because any number of rows may have changed their flag.
                colaGroupBrandAdapter.notifyDataSetChanged();

                requestSpList(brandBean.brandId);
            }
        });
    }


    /**
     * Converts a group and child index into a flat list position. Each earlier group adds one row,
     * plus its children if expanded, and one more row is added for the target group itself. For
     * example, if group 0 is expanded with 3 children and group 1 is collapsed, group 2 child 1
     * gives 1+3, then 5, then 6, then 6+1 = 7.
     */
    private void scrollToPos(ExpandableListView mExpandableListView, int groupPosition, int childPosition) {
        int index = 0;
        for (int i = 0; i < groupPosition; i++) {
            index++;
            if (mExpandableListView.isGroupExpanded(i)) {
                index += mExpandableListView.getExpandableListAdapter().getChildrenCount(i);
            }
        }
        index++;
        mExpandableListView.smoothScrollToPosition(index + childPosition);

    }

    /**
     * Left empty because loading goes through lazyLoad and the refresh paths instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_click_to_search: {
                Intent intent = new Intent(getActivity(), SearchGoodsActivity.class);
                intent.putExtra("SEARCH_TYPE_KEY", "SEARCH_TYPE_VALUE_FROM_MANAGE");
                intent.putExtra("TYPE", "groupCola");
                intent.putExtra("IS_GOODS_STOCK_MANAGE", false);

                startActivity(intent);
                break;
            }
            case R.id.tv_action_goto_goods_conduct: {
                startActivityForResult(new Intent(getActivity(), GoodsLibaryActivity.class), 1001);
                break;
            }
            case R.id.change_rv_style_btn: {
                // With fewer than three entries the tap does nothing and the layout stays as it
                // is.
                if (screenList != null && screenList.size() >= 3) {
                    if (isCrosswise) {
                        screenRv.setLayoutManager(gridLayoutManager);
                        isCrosswise = false;
                        tv_bg.setVisibility(View.VISIBLE);
                    } else {
                        // Re-applies horizontal orientation before re-attaching the same linear
                        // manager that was detached in grid mode.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        screenRv.setLayoutManager(linearLayoutManager);
                        isCrosswise = true;
                        tv_bg.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Tapping the overlay always returns to the horizontal strip, whatever mode was
            // active.
            case R.id.tv_bg: {
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                screenRv.setLayoutManager(linearLayoutManager);
                isCrosswise = true;
                tv_bg.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an Intent are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            //正常添加商品后刷新列表
            brandId = "";
            data.getStringExtra("formerCateId");

            // Reloading the brand list re-selects the first brand, so the user's earlier brand
            // choice is not kept.
            requestBrandList();
        }
    }

    /**
     * 更新上下架状态并刷新列表
     *
     * @param onShelfStatusTag 上下架状态（全部、上架、下架）
     */
    public void refreshUpperAndLowerStatus(String onShelfStatusTag) {
        // Stored before the request because requestBrandList and the product request that follows
        // it both read this field.
        this.onShelfStatusTag = onShelfStatusTag;

        requestBrandList();
    }

}
