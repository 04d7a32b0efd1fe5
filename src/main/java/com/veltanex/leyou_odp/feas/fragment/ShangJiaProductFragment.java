/*
 * Shows the merchant's products with status "U" in an expandable list, with every group expanded
 * and group clicks ignored. Requests run through RSAUploadTask, and their results come back in
 * onHttpSuccess keyed by protocol type. The up and down buttons send UP_ODP_PRO with "U" or "D";
 * "D" is sent only after a confirmation dialog. On success the fragment posts "all", SJ_PRO and
 * "down_pro". Its own onEvent reacts to SJ_PRO by reloading without a spinner. Static fields keep
 * the scroll position, so each rebuilt adapter reopens at the same row.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.AllProductAdapter;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.AllProductEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商家端上架商品
 */
public class ShangJiaProductFragment extends BaseRefreshExpandableListFragment{
    /**
     * This fragment's reload event, also handed to the adapter as its list tag.
     */
    public static final String SJ_PRO = "up_pro";
    /**
     * Loaded products; cleared when a response arrives while currentPage is 1.
     */
    private List<AllProductEntity.AllProduct> allProducts = new ArrayList<>();

    /**
     * A null group indicator hides the expand arrows, and pull-from-start-only mode leaves refresh
     * as the only gesture.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setGroupIndicator(null);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setRefreshListMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void getDataFromServer() {
        super.getDataFromServer();
        requestNetwork(true);
    }

    /**
     * Refresh resets the page so onHttpSuccess replaces the list instead of appending.
     */
    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String event){
        if(TextUtils.equals(event,SJ_PRO)){
            requestNetwork(false);
        }
    }


    /**
     * 上架商品
     */
    private void requestNetwork(boolean showProgress) {
        // Only the status filter is sent; no page or pageSize parameters go with this request.
        Map<String, String> paramsValues = new HashMap<>();
        paramsValues.put("status", "U");
        new RSAUploadTask(Protocol.ProtocolType.ODP_PRODUCT, paramsValues, AllProductEntity.class).execute();
        setProgressShown(showProgress);
    }

    /**
     * 上下架商品
     */
    private void requestUpNetWork(String productId,String skuId,String status) {//上下架商品
        // The SKU id goes out under the key "odpProId"; status is "U" to list a product and "D" to
        // delist it.
        Map<String, String> paramsValues = new HashMap<>();
        paramsValues.put("productId", productId);
        paramsValues.put("odpProId", skuId);
        paramsValues.put("status", status);
        new RSAUploadTask(Protocol.ProtocolType.UP_ODP_PRO, paramsValues, BaseEntity.class).execute();
        setProgressShown(true);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object responseBody, String url) {
        super.onHttpSuccess(type, responseBody, url);
        if (type == Protocol.ProtocolType.ODP_PRODUCT) {

            AllProductEntity allProductEntity = (AllProductEntity) responseBody;
            if (TextUtils.equals(allProductEntity.success, "1")) {
                // Holds the old size, so rows appended to a non-empty list are scrolled into view;
                // on page 1 the list was cleared, so it stays 0.
                int childSelectPosition = 0;
                if (allProductEntity.result != null) {
                    if (currentPage == 1) {
                        allProducts.clear();
                    }
                    childSelectPosition = allProducts.size();
                    allProducts.addAll(allProductEntity.result);
                }
                refreshListView(allProducts);
                if (childSelectPosition > 0) {
                    setListSelection(childSelectPosition);
                }
            }else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(allProductEntity.success, allProductEntity.message, getActivity());
                }
            }
        }
        if (type == Protocol.ProtocolType.UP_ODP_PRO) {
            BaseEntity baseEntity = (BaseEntity) responseBody;
            // On success three events are posted, and SJ_PRO among them makes this fragment reload
            // its own list.
            if (TextUtils.equals(baseEntity.success, "1")) {
                EventBus.getDefault().post("all");
                EventBus.getDefault().post(SJ_PRO);
                EventBus.getDefault().post("down_pro");
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
            } else {
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
            }
        }
    }

    /**
     * Childposition holds the first visible flat position and Groupposition that row's top pixel
     * offset. Being static, they outlive both adapter rebuilds and fragment instances.
     */
    public static int Groupposition;
    public static int Childposition;

    private void refreshListView(final List<AllProductEntity.AllProduct> result) {
        showNoDataHint();
        final AllProductAdapter adapter = new AllProductAdapter(getActivity(), result, SJ_PRO);
        listView.setAdapter(adapter);
        // Restores the last idle scroll spot; for example, position 4 with a top of -30 puts row 4
        // thirty pixels above the list's top edge.
        listView.setSelectionFromTop(Childposition, Groupposition);
        // 记录停止滚动时的位置，重新设置适配器后恢复
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Positions are saved only when scrolling stops. A missing first child (an empty
                // list) gives an offset of 0.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Childposition =    listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    Groupposition =  (v == null) ? 0 : v.getTop();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Each index up to the list's current count is expanded, so every group's children show at
        // once.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes the group click, so expanded groups cannot be collapsed.
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        // Listing a product goes straight to the server; delisting first asks for confirmation.
        adapter.setTextBtnClickListener(new AllProductAdapter.TextBtnClickListener() {
            @Override
            public void upClickListener(String productId, String odpProId, int groupPosition, int childPosition) {
                requestUpNetWork(productId,odpProId,"U");
            }

            @Override
            public void downClickListener(String productId, String odpProId, int groupPosition, int childPosition) {
                String  dialogMsg=getString(R.string.down_whether);
                UiUtils.showTwoDialog2(getActivity(), dialogMsg, getString(R.string.again_login), getString(R.string.btn_cancel), new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String value) {
                        requestUpNetWork(productId,odpProId,"D");
                    }
                    @Override
                    public void butCancelClick() {
                    }
                });
            }
        });

    }

    @Override
    protected void onHttpFailure(String failResult, String url) {
        super.onHttpFailure(failResult, url);
        // After a failed request the hint follows whatever the product list still holds.
        showNoDataHint();
    }

    private void showNoDataHint() {
        if (allProducts != null && allProducts.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
