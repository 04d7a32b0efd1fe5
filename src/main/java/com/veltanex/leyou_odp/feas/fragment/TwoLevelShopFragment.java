/*
 * Lists shops of grade "2" in pages and lets the user move the shops they tick to another grade.
 * Requests go through RSAUploadTask keyed by a ProtocolType, and their results come back to
 * onHttpSuccess or onHttpFailure keyed the same way. String events on the default EventBus drive
 * the flow: VIP_DIALOG_SHOW3 opens the grade dialog, and "up_all_data" reloads page 1. This
 * fragment posts "up_all_data" itself after a regrade succeeds. The ticked shop ids, the chosen
 * level and the saved scroll offset are shared between the adapter callbacks, the dialog and the
 * network handlers.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.UserShopAdapter;
import com.veltanex.leyou_odp.feas.manager.OnRadioCheckChangeListener;
import com.veltanex.leyou_odp.feas.manager.ShopVipLevelListener;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UserShopEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商铺二级评级
 */

public class TwoLevelShopFragment extends BaseRefreshListFragment {

    /**
     * Posting this string on the default EventBus makes onEvent open the grade dialog.
     */
    public static final String VIP_DIALOG_SHOW3 = "dialog_show3";
    private UserShopEntity.UserShop userShops;
    private List<UserShopEntity.ShopDataList> shopDataLists = new ArrayList<>();
    /**
     * Set only by requestLoadMore, so onHttpFailure lowers the page only after a failed load-more.
     */
    private boolean loadingMore;
    private ShopVipLevelListener levelListener;
    /**
     * Ids of ticked shops, in the order they were ticked. The list is emptied only after an upload
     * succeeds.
     */
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * "1", "2" or "3" from the dialog's radio buttons. It persists across dialogs until an upload
     * succeeds, so an earlier choice also passes the empty check.
     */
    private String level;
    /**
     * The first visible row and its pixel offset, saved when scrolling stops and reapplied after
     * each adapter rebuild.
     */
    private int position;
    private int indexY;
    /**
     * Becomes true only once getDataListFromServer has run, so "up_all_data" causes no request
     * before the first load.
     */
    private boolean isLoadData = false;

    public TwoLevelShopFragment() {
    }

    public void setLevelListener(ShopVipLevelListener levelListener) {
        this.levelListener = levelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so events reach the
        // fragment for its whole lifetime, even while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEvent(String type) {
        if (type.equals(VIP_DIALOG_SHOW3)) {
            // The dialog opens only when at least one shop is ticked; otherwise the user is asked
            // to pick a shop.
            if (stringList.size() > 0) {
                UiUtils.showVipLevelDialog(getActivity(), new OnRadioCheckChangeListener() {
                    @Override
                    public void onBtnSureClick(AlertDialog dialog) {
                        if (TextUtils.isEmpty(level)) {
                            UiUtils.showCrouton(getActivity(), "请选择等级");
                        } else {
                            dialog.dismiss();
                            //上传数据
                            requestUpNetwork(true);
                        }
                    }

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // Checked ids other than these three leave level unchanged.
                        switch (checkedId) {
                            case R.id.one_level:
                                level = "1";
                                break;
                            case R.id.two_level:
                                level = "2";
                                break;
                            case R.id.vip_level:
                                level = "3";
                                break;
                        }
                    }
                });
            } else {
                UiUtils.showCrouton(getActivity(), "请选择店铺");
            }
        }

        // The regrade success handler posts this event, so the fragment reloads page 1 without a
        // progress spinner after its own upload.
        if (type.equals("up_all_data") && isLoadData) {
            currentPage = 1;
            requestNetwork(false);
        }

    }


    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
        isLoadData = true;
    }

    @Override
    protected void requestRefresh() {
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        currentPage++;
        loadingMore = true;
        requestNetwork(true);
    }

    private void requestNetwork(final boolean showProgress) {
        //请求二级店铺接口
        Map<String, String> map = new HashMap<>();

        map.put("grade", "2");
        map.put("page", currentPage + "");
        map.put("pageSize", pageSize + "");

        // The response comes back in onHttpSuccess as ODP_SHOP. The progress state is set after
        // the task is started.
        new RSAUploadTask(Protocol.ProtocolType.ODP_SHOP, map, UserShopEntity.class).execute();

        setProgressShown(showProgress);
    }

    private void requestUpNetwork(final boolean showProgress) {

        Map<String, String> map = new HashMap<>();
        String shopId = saveSubJson();

        // fastjson turns ["12","34"] into that text; removing the brackets gives "12","34", with
        // the quotes kept, as the shopIds value.
        map.put("shopIds", shopId.replace("[", "").replace("]", ""));
        map.put("grade", level);

        new RSAUploadTask(Protocol.ProtocolType.UP_D_SHOP, map, BaseEntity.class).execute();

        setProgressShown(showProgress);
    }

    private String saveSubJson() {
        return JSON.toJSONString(stringList, SerializerFeature.WriteMapNullValue);
    }

    @Override
    protected void onHttpSuccess(ProtocolType protocolType, Object result) {
        super.onHttpSuccess(protocolType, result);
        if (protocolType == ProtocolType.ODP_SHOP) {
            loadingMore = false;
            UserShopEntity userShopEntity = (UserShopEntity) result;
            // A success code of "1" means the data is usable. Any other code rolls back the page
            // and is handed to updateAndLogin.
            if (TextUtils.equals(userShopEntity.success, "1")) {
                userShops = userShopEntity.result;

                int positionIndex = 0;
                if (userShopEntity.result != null) {
                    if (currentPage == 1) {// clear old data
                        shopDataLists.clear();
                    }
                    positionIndex = shopDataLists.size();
                    shopDataLists.addAll(userShopEntity.result.dataList);
                    // A page shorter than pageSize turns off pulling from the end. A full page
                    // keeps it on.
                    if (userShopEntity.result.dataList.size() < pageSize) {
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }

                // The grade counters are sent to the listener before the list is rebuilt. They are
                // sent only when both the listener and the result are non-null.
                itemViewCount(userShops);
                refreshListView(shopDataLists);
                if (positionIndex > 0) {
                    setListSelection(positionIndex);
                }
            } else {
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    showNoDataHint();
                    UiUtils.updateAndLogin(userShopEntity.success, userShopEntity.message, getActivity());
                }
            }
        }

        if (protocolType == ProtocolType.UP_D_SHOP) {
            BaseEntity baseEntity = (BaseEntity) result;
            if (TextUtils.equals(baseEntity.success, "1")) {
                //刷新数据
                EventBus.getDefault().post("up_all_data");
                stringList.clear();
                level = "";
                UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(baseEntity.success, baseEntity.message, getActivity());
                }
            }
        }
    }

    private void itemViewCount(UserShopEntity.UserShop userShops) {

        if (levelListener != null && userShops != null) {
            levelListener.allLevel(userShops.all);
            levelListener.oneLevel(userShops.one);
            levelListener.twoLevel(userShops.two);
            levelListener.vipLevel(userShops.vip);
        }
    }

    private void refreshListView(List<UserShopEntity.ShopDataList> result) {
        showNoDataHint();
        UserShopAdapter<UserShopEntity.ShopDataList> adapter = new UserShopAdapter<UserShopEntity.ShopDataList>(getActivity(), result);

        listView.setAdapter(adapter);

        // Restores the row and offset saved by the scroll listener below, so rebuilding the
        // adapter after a load does not jump to the top.
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        //不滚动时记录当前位置
                        position = listView.getFirstVisiblePosition();
                        View childAt = listView.getChildAt(0);
                        // With no child rows the offset falls back to 0.
                        indexY = (childAt != null) ? childAt.getTop() : 0;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        adapter.setOnItemsClickListener(new UserShopAdapter.OnItemsClickListener() {
            @Override
            public void onItemsClick(String shopId, boolean isChecked) {

                // Unticking removes every entry that matches shopId, so the uploaded ids follow
                // what is ticked.
                if (isChecked) {
                    stringList.add(shopId);
                } else {
                    for (int i = 0; i < stringList.size(); i++) {
                        if (stringList.get(i).equals(shopId)) {
                            stringList.remove(i);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onHttpFailure(String protocolType, final String message) {
        super.onHttpFailure(protocolType, message);
        // A failed refresh leaves currentPage as it is. A failed load-more lowers it so the same
        // page is asked for again.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    private void showNoDataHint() {
        // Shows the empty hint only when no rows are held at all. Otherwise the no-data layout is
        // switched off.
        if (shopDataLists != null && shopDataLists.size() <= 0) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

}
