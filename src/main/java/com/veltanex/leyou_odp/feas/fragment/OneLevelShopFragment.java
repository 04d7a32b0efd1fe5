/*
 * Lists the first-grade shops page by page and lets the user tick shops and move them to another
 * grade. Page requests go out as ODP_SHOP; onHttpSuccess merges each page into shopDataLists,
 * reports the per-grade counts to the ShopVipLevelListener and rebuilds the adapter. Ticked shop
 * ids collect in stringList. An EventBus string event opens the grade dialog, whose choice sets
 * level, and confirming it sends UP_D_SHOP. A successful move posts "up_all_data" on EventBus,
 * which this fragment also receives to reload page 1, so it only reacts between registering in
 * onCreate and unregistering in onDestroy.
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
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.UserShopEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneLevelShopFragment extends BaseRefreshListFragment {

    /**
     * EventBus message that opens the grade dialog for the ticked shops.
     */
    public static final String VIP_DIALOG_SHOW2 = "dialog_show2";

    private List<UserShopEntity.ShopDataList> shopDataLists = new ArrayList<>();
    /**
     * position and indexY hold the first visible row and its top offset, saved when scrolling
     * stops and restored on each adapter rebuild.
     */
    private int position;
    private int indexY;
    /**
     * Ids of the shops currently ticked in the adapter; they are sent as shopIds and cleared after
     * a successful move.
     */
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Target grade picked in the dialog: "1", "2" or "3", or empty when none is chosen.
     */
    private String level;
    /**
     * Set once the first page load has started, so "up_all_data" events arriving before that do
     * not trigger a reload.
     */
    private boolean isLoadData;
    private UserShopEntity.UserShop userShops;
    private ShopVipLevelListener levelListener;
    /**
     * Marks a load-more request in flight, so a failure can tell whether to step currentPage back.
     */
    private boolean loadingMore;

    public void setLevelListener(ShopVipLevelListener levelListener) {
        this.levelListener = levelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
    }

    @Override
    protected void getDataListFromServer() {
        // The page number is not reset here, so the first load uses whatever currentPage holds.
        requestNetwork(true);
        isLoadData = true;
    }

    @Override
    protected void requestRefresh() {
        // A refresh always restarts at page 1, which makes onHttpSuccess clear the old rows before
        // adding new ones.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is raised before the request and is lowered if the request fails.
        currentPage++;
        loadingMore = true;
        requestNetwork(true);
    }

    private void requestNetwork(boolean flag) {
        Map<String, String> params = new HashMap<>();
        // The list always asks for grade 1 shops; the grade sent on a move comes from level
        // instead.
        params.put("grade", "1");
        params.put("page", currentPage + "");
        params.put("pageSize", pageSize + "");

        RSAUploadTask rsaUploadTask = new RSAUploadTask(Protocol.ProtocolType.ODP_SHOP, params, UserShopEntity.class);
        rsaUploadTask.execute();

        setProgressShown(flag);
    }

    private void requestUpNetwork(boolean flag) {
        Map<String, String> up_params = new HashMap<>();
        // The ids are serialized as a JSON array and stripped of their brackets, so ["12","15"]
        // becomes "12","15" with the quotes kept.
        up_params.put("shopIds", saveSubJson().replace("[", "").replace("]", ""));
        up_params.put("grade", level);
        RSAUploadTask upShopTask = new RSAUploadTask(Protocol.ProtocolType.UP_D_SHOP, up_params, BaseEntity.class);
        upShopTask.execute();

        setProgressShown(flag);
    }

    private String saveSubJson() {
        // Serializes stringList with fastjson; WriteMapNullValue only affects map fields, so a
        // plain string list is written as an ordinary array.
        return JSON.toJSONString(stringList, SerializerFeature.WriteMapNullValue);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object data) {
        super.onHttpSuccess(type, data);

        if (type == Protocol.ProtocolType.ODP_SHOP) {
            // The in-flight flag is cleared for any ODP_SHOP reply, whether or not its code means
            // success.
            loadingMore = false;

            UserShopEntity entity = (UserShopEntity) data;

            if (TextUtils.equals(entity.success, "1")) {

                userShops = entity.result;
                int positionIndex = 0;

                if (entity.result != null) {
                    // Page 1 replaces the list; later pages append to it.
                    if (currentPage == 1) {
                        shopDataLists.clear();
                    }
                    // Records where the new page begins; for example, with 10 rows already loaded,
                    // page 2's first row sits at index 10.
                    positionIndex = shopDataLists.size();
                    shopDataLists.addAll(entity.result.dataList);

                    // A short page marks the end of the data; for example, with pageSize 10, a
                    // page of 7 rows turns pull-to-load-more off.
                    if (entity.result.dataList.size() < pageSize) {
                        //隐藏上拉加载更多
                        pullFromEndEnable(false);
                    } else {
                        //显示上拉加载更多
                        pullFromEndEnable(true);
                    }
                }

                itemViewCount(userShops);
                refreshListView(shopDataLists);

                // Runs after refreshListView has restored the saved scroll position, so an
                // appended page is scrolled to its first new row.
                if (positionIndex > 0) {
                    setListSelection(positionIndex);
                }

            } else {
                // A failed page is undone so the next load-more asks for the same page again; page
                // 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    showNoDataHint();
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }
        }

        if (type == Protocol.ProtocolType.UP_D_SHOP) {
            BaseEntity entity = (BaseEntity) data;
            if (TextUtils.equals(entity.success, "1")) {
                // Also delivered to this fragment's own onEvent, which reloads page 1 to show the
                // new grades.
                EventBus.getDefault().post("up_all_data");

                // Clears the selection and grade so the next dialog starts empty.
                stringList.clear();
                level = "";

                UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
            } else {

                if (getActivity() != null) {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }

            }
        }

    }

    /**
     * Passes the all, one, two and vip counts from the latest result to the listener, if one was
     * set.
     */
    private void itemViewCount(UserShopEntity.UserShop userShops) {

        if(levelListener != null && userShops != null){
            levelListener.allLevel(userShops.all);
            levelListener.oneLevel(userShops.one);
            levelListener.twoLevel(userShops.two);
            levelListener.vipLevel(userShops.vip);
        }
    }

    private void refreshListView(List<UserShopEntity.ShopDataList> shopDataLists) {

        showNoDataHint();
        UserShopAdapter adapter = new UserShopAdapter(getActivity(), shopDataLists);
        listView.setAdapter(adapter);
        // A new adapter is built on every response, so the saved offset is re-applied to keep the
        // user's place.
        listView.setSelectionFromTop(position, indexY);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Saves the position only when scrolling stops; a missing first child gives an
                // offset of 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // A tick adds the id to stringList and an untick removes matching entries, so stringList
        // follows the adapter's checkboxes.
        adapter.setOnItemsClickListener(new UserShopAdapter.OnItemsClickListener() {
            @Override
            public void onItemsClick(String id, boolean flag) {
                if (flag) {
                    stringList.add(id);
                } else {
                    // Removes entries equal to the id while scanning forward by index.
                    for (int i = 0; i < stringList.size(); i++) {
                        if (stringList.get(i).equals(id)) {
                            stringList.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onHttpFailure(String requestUrl, String error) {
        super.onHttpFailure(requestUrl, error);
        // Undoes the page increment from requestLoadMore only when the failed request was a
        // load-more.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    @Subscribe
    public void onEvent(String message) {
        if (message.equals(VIP_DIALOG_SHOW2)) {

            // With nothing ticked, a hint is shown and no dialog opens.
            if (stringList.size() <= 0) {
                UiUtils.showCrouton(getActivity(), "请选择店铺");
                return;
            }

            UiUtils.showVipLevelDialog(getActivity(), new OnRadioCheckChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Maps each radio button to the grade code sent as "grade"; other ids leave
                    // level unchanged.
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

                @Override
                public void onBtnSureClick(AlertDialog alertDialog) {
                    // The dialog stays open until a grade is chosen; confirming dismisses it and
                    // sends the move request.
                    if (TextUtils.isEmpty(level)) {
                        UiUtils.showCrouton(getActivity(), "请选择等级");
                    } else {
                        alertDialog.dismiss();
                        requestUpNetwork(true);
                    }
                }
            });
        }

        if (message.equals("up_all_data")) {
            // Reloads from page 1 without a progress indicator, but only after the first load has
            // started.
            if (isLoadData) {
                currentPage = 1;
                requestNetwork(false);
            }
        }
    }


    /**
     * Shows the empty-data hint when the list is empty and hides it otherwise, including when the
     * list is null.
     */
    private void showNoDataHint() {

        if (shopDataLists != null) {
            if (shopDataLists.size() <= 0) {
                showNoDatasHint();
            } else {
                setNoDatasLayoutVisibility();
            }
        } else {
            setNoDatasLayoutVisibility();
        }

    }

}
