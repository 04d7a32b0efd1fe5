/*
 * Shows a paged list of protocols of one type and opens a protocol's detail screen when a row is
 * tapped. Pull-to-refresh, load-more and a PROTOCOL_REFRESH string on the default EventBus each
 * set currentPage and isdo before calling requestProtocolList. requestProtocolList sends the user
 * name, a stored code, the type and the paging values. The reply comes back through onHttpSuccess
 * or onHttpFailure. isdo decides whether a page replaces the rows or is appended to them. The type
 * comes from the arguments that newInstance writes, and init reads it before it builds the
 * adapter.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.xieyi.ProtocolSignDetailActivity;
import com.veltanex.leyou_odp.feas.adapter.ProtocolListAdapter;
import com.veltanex.leyou_odp.feas.network.Protocol;
import com.veltanex.leyou_odp.feas.response.ProtocolListEntity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单界面子fragment
 */

public class ProtocolListFragment extends LazyLoadFragment {

    /**
     * Bundle key under which newInstance stores the type and init reads it back.
     */
    private static final String KEY = "order_status";
    public static final String ORDER_REFRESH = "refresh_order_list";

    /**
     * Keeps "ok" when the fragment has no arguments; it is sent as the "type" request parameter
     * and given to the adapter.
     */
    public String type = "ok";

    /**
     * Any other string posted on the default EventBus is ignored by onEvent.
     */
    public static final String PROTOCOL_REFRESH = "refresh_protocol_list";

    private RecyclerView orderRv;
    private ProtocolListAdapter protocolListAdapter;

    /**
     * Holds the last response whose success code was "1".
     */
    private ProtocolListEntity protocolListEntity;
    private RefreshLayout refreshLayout;
    /**
     * Page counter is advanced on load-more and reset to 1 on pull-to-refresh; requestProtocolList
     * sends it with pageSize.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Either "refresh" or "loadMore". It is set before each request, so the code that handles the
     * reply knows whether to replace or append rows and which RefreshLayout finish call to make.
     */
    private String isdo = "refresh";
    private TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered when the view is created but unregistered only in onDestroy, so a view
        // recreated on the same instance keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String msg) {
        // 协议更新刷新列表
        if (msg.equals(PROTOCOL_REFRESH)) {
            // Reset to a refresh so this event's response replaces the list.
            currentPage = 1;
            isdo = "refresh";
            requestProtocolList(true);
        }
    }

    /**
     * The type goes into the fragment's arguments, so Android keeps it when it recreates the
     * fragment.
     */
    public static ProtocolListFragment newInstance(String type) {
        ProtocolListFragment fragment = new ProtocolListFragment();
        Bundle arguments = new Bundle();

        arguments.putString(KEY, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void init() {
        // The ids looked up here must exist in the layout that setContentView returns.
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        orderRv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        orderRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestProtocolList(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: going from page 1 to page 2; if that request fails, onHttpFailure moves
                // currentPage back to 1.
                currentPage++;
                isdo = "loadMore";
                requestProtocolList(true);
            }
        });

        // Read before the adapter is built, because the adapter takes the type.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString(KEY);
        }

        protocolListAdapter = new ProtocolListAdapter(getActivity(), type);
        orderRv.setAdapter(protocolListAdapter);
    }


    @Override
    protected void lazyLoad() {
        // Sends currentPage and isdo as they are, without resetting them; on first load they are
        // still 1 and "refresh".
        requestProtocolList(true);
    }

    public void refreshList() {
        requestProtocolList(true);
    }

    @Override
    protected void getDataFromServer() {

    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_order_list_layout;
    }

    private void requestProtocolList(boolean showProgress) {

        Map<String, String> map = new HashMap<>();
        // A preference that was never set is sent as an empty string.
        map.put("userName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("zzpzcode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        map.put("type", type);
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));

        // The reply is matched in onHttpSuccess by the PROTOCOL_LIST type given here and cast to
        // the ProtocolListEntity class given here.
        RSAUploadTaskZKT obj = new RSAUploadTaskZKT(Protocol.ProtocolType.PROTOCOL_LIST, map, ProtocolListEntity.class);
        // Every caller in this class passes true.
        setProgressShown(showProgress);
        obj.execute();
    }


    @Override
    protected void onHttpSuccess(Protocol.ProtocolType type, Object o) {
        super.onHttpSuccess(type, o);
        if (type == Protocol.ProtocolType.PROTOCOL_LIST) {
            ProtocolListEntity protocolListEntity = (ProtocolListEntity) o;
            // Only a success code of "1" reaches initAdapter. Any other code rolls back the page
            // and passes the code and message to updateAndLogin.
            if (TextUtils.equals(protocolListEntity.success, "1")) {
                setProgressShown(false);
                this.protocolListEntity = protocolListEntity;
                initAdapter(this.protocolListEntity);
            } else {
                // Example: a failed page 3 sets currentPage back to 2, so the next load-more asks
                // for page 3 again; page 1 never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.updateAndLogin(protocolListEntity.success, protocolListEntity.message, getActivity());
                refreshLayout.finishRefresh();
            }
        }
    }


    @Override
    protected void onHttpFailure(String errorEvent, String message) {
        super.onHttpFailure(errorEvent, message);
        if (currentPage > 1) {
            currentPage--;
        }
        setProgressShown(false);
        UiUtils.showCrouton(getActivity(), message);

        // The failure message is still shown when refreshLayout has not yet been set by init.
        if (refreshLayout == null) {
            return;
        }

        if (!TextUtils.isEmpty(isdo)) {
            if (isdo.equals("refresh")) {
                refreshLayout.finishRefresh();
                // After a failed refresh, load-more stays off until a successful refresh calls
                // setNoMoreData(false) in initAdapter.
                refreshLayout.setNoMoreData(true);

            } else if (isdo.equals("loadMore")) {
                refreshLayout.finishLoadMore();
            }
        }

    }

    private void initAdapter(ProtocolListEntity protocolListEntity) {

        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();

            refreshLayout.setNoMoreData(false);// 恢复未满的状态
            // 刷新 清空原有数据
            if (protocolListEntity.result != null && protocolListEntity.result.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                protocolListAdapter.replaceData(protocolListEntity.result);
            } else {
                protocolListAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }

        } else if (isdo.equals("loadMore")) {
            // 加载更多只是添加数据
            if (protocolListEntity.result == null) {
                // A null page becomes an empty list, so nothing is appended and the size check
                // below sees zero rows.
                protocolListEntity.result = new ArrayList<>();
                protocolListAdapter.addData(protocolListEntity.result);
            } else {
                protocolListAdapter.addData(protocolListEntity.result);
            }
        }

        // A page with fewer than pageSize (20) rows, e.g. 19, is taken as the last and load-more
        // is disabled.
        if (protocolListEntity.result == null || protocolListEntity.result.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // 列表子项
        protocolListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProtocolListEntity.ProtocolList obj = (ProtocolListEntity.ProtocolList) adapter.getData().get(position);
                // 跳转到协议详情页面
                Intent intent = new Intent(getActivity(), ProtocolSignDetailActivity.class);
                intent.putExtra("protocol_id", obj.id);
                intent.putExtra("protocol_status", obj.approvalStatus);
                UiUtils.startActivity(getActivity(), intent);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
