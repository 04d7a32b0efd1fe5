/*
 * Shows a paged list of shops fetched with grade 3, lets the user tick shops in the list, and
 * changes the grade of the ticked shops to a level chosen in a dialog. Ticked shop ids collect in
 * stringList through the adapter callback. A dialog_show4 string posted on EventBus opens the
 * level dialog, which sets level and, on confirm, sends UP_D_SHOP. After a successful change the
 * fragment posts up_all_data, which it also receives itself and answers by reloading page 1. List
 * replies update shopDataLists, the per-level counts reported to levelListener, and the no-data
 * hint.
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

public class VipShopFragment extends BaseRefreshListFragment {
    /**
     * Last successful ODP_SHOP result, whose counts are passed to levelListener.
     */
    private UserShopEntity.UserShop userShops;
    private List<UserShopEntity.ShopDataList> shopDataLists = new ArrayList<>();
    /**
     * True only while a load-more request is pending, so onHttpFailure knows whether to step
     * currentPage back.
     */
    private boolean loadingMore;
    /**
     * Ids of ticked shops in tick order; they are sent as shopIds and cleared after a successful
     * change.
     */
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Target grade chosen in the dialog, 1, 2 or 3. It is null before any choice and reset to
     * empty after a successful change.
     */
    private String level;
    private ShopVipLevelListener levelListener;
    public static final String VIP_DIALOG_SHOW4 = "dialog_show4";
    /**
     * Set once the first list load starts, so up_all_data triggers no reload before then.
     */
    private boolean isLoadData = false;
    /**
     * First visible row and its top offset in pixels, saved when scrolling stops and restored
     * after each adapter rebuild.
     */
    private int position, indexY;

    public void setLevelListener(ShopVipLevelListener levelListener) {
        this.levelListener = levelListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate until the matching unregister in onDestroy.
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

    @Subscribe
    public void onEvent(String event) {
        // The dialog opens only if at least one shop is ticked; otherwise a prompt to choose a
        // shop is shown.
        if (event.equals(VIP_DIALOG_SHOW4)) {
            if (stringList.size() > 0) {
                UiUtils.showVipLevelDialog(getActivity(), new OnRadioCheckChangeListener() {
                    @Override
                    public void onBtnSureClick(AlertDialog alertDialog) {
                        // Confirm keeps the dialog open until a level is picked. TextUtils.isEmpty
                        // covers both the initial null and the empty string set after a change.
                        if (TextUtils.isEmpty(level)) {
                            UiUtils.showCrouton(getActivity(), "请选择等级");
                        } else {
                            alertDialog.dismiss();
                            requestUpNetwork(true);
                        }
                    }

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps each radio button to the grade code sent to the server.
                        switch (checkedId) {
                            case R.id.one_level:
                                // 一级
                                level = "1";
                                break;
                            case R.id.two_level:
                                // 二级
                                level = "2";
                                break;
                            case R.id.vip_level:
                                // 会员
                                level = "3";
                                break;
                            default:
                                break;
                        }
                    }

                });
            } else {
                UiUtils.showCrouton(getActivity(), "请选择店铺");
            }
        }
        // Reloads page 1 without a progress indicator, but only after the first load has started.
        if (event.equals("up_all_data")) {
            if (isLoadData) {
                currentPage = 1;
                requestNetwork(false);
            }
        }
    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
        isLoadData = true;
    }

    @Override
    protected void requestRefresh() {
        // A refresh always restarts from page 1.
        currentPage = 1;
        requestNetwork(true);
    }

    @Override
    protected void requestLoadMore() {
        // The page number is advanced before the request; a failed reply or error steps it back.
        currentPage++;
        loadingMore = true;
        requestNetwork(true);
    }


    /**
     * 登录用户请求网络店铺列表数据
     */
    private void requestNetwork(boolean flag) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The grade filter for this list is fixed at 3, whatever level is chosen.
        paramsMap.put("grade", "3");
        paramsMap.put("page", currentPage + "");
        paramsMap.put("pageSize", pageSize + "");
        new RSAUploadTask(
                Protocol.ProtocolType.ODP_SHOP, paramsMap, UserShopEntity.class)
                .execute();
        setProgressShown(flag);
    }

    /**
     * 修改网点请求网络接口
     */
    private void requestUpNetwork(boolean flag) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String shopId = saveSubJson();
        // Keeps the JSON array text without its brackets. For example, ids 12 and 34 serialize as
        // ["12","34"] and become "12","34", with the quotes kept.
        String id = shopId.replace("[", "").replace("]", "");

        paramsMap.put("shopIds", id);
        paramsMap.put("grade", level);
        new RSAUploadTask(
                Protocol.ProtocolType.UP_D_SHOP, paramsMap, BaseEntity.class)
                .execute();
        setProgressShown(flag);
    }

    /**
     * 转换List为Json存储
     */
    private String saveSubJson() {
        return JSON.toJSONString(stringList,
                SerializerFeature.WriteMapNullValue);
    }

    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object obj) {
        super.onHttpSuccess(type, obj);

        if (type == Protocol.ProtocolType.ODP_SHOP) {
            // Any list reply ends a load-more attempt.
            loadingMore = false;

            int count = 0;
            UserShopEntity result = (UserShopEntity) obj;

            if (TextUtils.equals(result.success, "1")) {
                userShops = result.result;

                if (result.result != null) {
                    // Page 1 replaces the list and later pages append to it. count is the size
                    // before appending, so setListSelection(count) below lands on the first new
                    // row.
                    if (currentPage == 1) {
                        shopDataLists.clear();
                    }
                    count = shopDataLists.size();
                    shopDataLists.addAll(result.result.dataList);
                    // A short page means no more data: if pageSize is 20, a page of 7 rows turns
                    // off pull-up loading.
                    if (result.result.dataList.size() < pageSize) {
                        // 设置不能上拉,无更多数据
                        pullFromEndEnable(false);
                    } else {
                        pullFromEndEnable(true);
                    }
                }
                refreshListView(shopDataLists);
                itemViewCount(userShops);

                if (count > 0) {
                    setListSelection(count);
                }
            } else {
                // A failed page is stepped back so the next load-more asks for it again.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    showNoDataHint();
                    UiUtils.updateAndLogin(result.success, result.message, getActivity());
                }
            }
        }

        if (type == Protocol.ProtocolType.UP_D_SHOP) {
            BaseEntity result = (BaseEntity) obj;

            // The broadcast reloads page 1 here. The tick list and level are then reset, and
            // updateAndLogin is still called with the server's status and message.
            if (TextUtils.equals(result.success, "1")) {
                EventBus.getDefault().post("up_all_data");
                stringList.clear();
                level = "";
                UiUtils.updateAndLogin(result.success, result.message, getActivity());
            } else {
                if (getActivity() != null) {
                    UiUtils.updateAndLogin(result.success, result.message, getActivity());
                }
            }
        }

    }

    /**
     * 设置店铺数量
     */
    private void itemViewCount(UserShopEntity.UserShop userShops) {
        // Pushes the four per-level counts when a listener is set.
        if (levelListener != null) {
            levelListener.allLevel(userShops.all);
            levelListener.oneLevel(userShops.one);
            levelListener.twoLevel(userShops.two);
            levelListener.vipLevel(userShops.vip);
        }
    }

    /**
     * 设置适配器
     */
    private void refreshListView(List<UserShopEntity.ShopDataList> shopDataLists) {
        // A new adapter is built on every reply, so the saved row and offset put the list back
        // where it was.
        showNoDataHint();
        UserShopAdapter userShopAdapter = new UserShopAdapter<UserShopEntity.ShopDataList>(getActivity(), shopDataLists);
        listView.setAdapter(userShopAdapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only the idle state records the position, so the saved value is where scrolling
                // came to rest.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: // 空闲状态
                        position = listView.getFirstVisiblePosition();
                        View v = listView.getChildAt(0);
                        // Top of the first visible child, or 0 when the list has no children.
                        indexY = (v == null) ? 0 : v.getTop();//获取顶部Y轴像素的值
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        userShopAdapter.setOnItemsClickListener(new UserShopAdapter.OnItemsClickListener() {
            @Override
            public void onItemsClick(String item, boolean isChecked) {
                // Ticking appends the id; unticking goes through the backward loop below.
                if (isChecked) {
                    stringList.add(item);
                } else {
                    // Removing while indexing backward visits every element, so every copy is removed.
                    for (int i = stringList.size() - 1; i >= 0; i--) {
                        if (stringList.get(i).equals(item)) {
                            stringList.remove(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onHttpFailure(String location, String reason) {
        super.onHttpFailure(location, reason);
        // Only a failed load-more steps the page back; a failed refresh stays on page 1.
        if (loadingMore && currentPage > 1) {
            currentPage--;
        }
        loadingMore = false;
        showNoDataHint();
    }

    /**
     * 显示无数据提示控件
     */
    private void showNoDataHint() {
        // An empty list shows the no-data view; otherwise setNoDatasLayoutVisibility is called.
        if ((shopDataLists != null) && (shopDataLists.size() <= 0)) {
            showNoDatasHint();
        } else {
            setNoDatasLayoutVisibility();
        }
    }

}
