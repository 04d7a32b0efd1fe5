/*
 * Shows a paged, searchable list of shops for display checking, loaded from the server using the
 * user's location, the search keyword, the page number and a page size of 15. Requests come from
 * the location listener set up on resume once location permission is held, from a one-second
 * debounce on the search box, and from pull-to-refresh and load-more. All of these share keyWord,
 * currentPage, latitude, longitude and shopList. The adapter is built over that same shopList, so
 * notifyDataSetChanged shows whatever requestData has put in it. Tapping a row opens
 * TaskListNowInShopActivity, passing that shop's partner as customerId.
 */
package com.veltanex.leyou_odp.feas.open_register.task;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpFragmentActivity;
import com.veltanex.leyou_odp.feas.location.LocationManager;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ChenLieCustomerRespEntity;
import com.veltanex.leyou_odp.feas.open_register.adapter.OdpMiniClerkTaskShopsListAdapter;
import com.veltanex.leyou_odp.feas.permissions.PermissionActivity;
import com.veltanex.leyou_odp.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 陈列检查门店列表
 */
public class OdpMiniClerkTaskCheckShopListActivity extends BaseHttpFragmentActivity {
    private SmartRefreshLayout smrtTaskCheck;
    private ListView lvMiniCheckTask;
    private EditText etSearch;
    private OdpMiniClerkTaskShopsListAdapter adapter;

    /**
     * These are checked on every resume. On API 23 and above, if any is missing, the permission
     * page opens instead of location being started.
     */
    static final String[] PERMISSIONS = new String[]
            {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
    /**
     * The request code handed to PermissionActivity.startActivityForResult when the permission
     * page is opened.
     */
    private static final int REQUEST_CODE = 0x00001000;

    private PermissionsChecker mPermissionsChecker;
    /**
     * Set true just before the permission page is launched and never cleared in this class, so
     * later resumes with permissions still missing do nothing rather than reopening the page.
     */
    private boolean mPermissionsRequested; // 权限页面已打开过

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odp_mini_clerk_task_now_check);
        setActionBarTitle("陈列检查");
        smrtTaskCheck = (SmartRefreshLayout) findViewById(R.id.smrt_refresh_task_check_now);
        lvMiniCheckTask = (ListView) findViewById(R.id.lv_mini_clerk_task);
        etSearch = (EditText) findViewById(R.id.search_layout_et);
        initView();
        // The spinner is shown before any request is sent; the first request normally comes from
        // the location callback started in onResume.
        setProgressShown(true);
    }

    /**
     * Both hold -1 until the first fix arrives, so a search or refresh made earlier sends "-1.0"
     * for lat and lon.
     */
    private double latitude = -1;
    private double longitude = -1;

    private void initView() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending search message and schedules a new one
                // 1000 ms later. Typing "abc" quickly therefore sends one request about a second
                // after the last key.
                if (mHandler.hasMessages(1)) {
                    mHandler.removeMessages(1);
                }
                mHandler.sendEmptyMessageDelayed(1, 1000);

            }
        });
        smrtTaskCheck.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page goes up before the request and is rolled back if it fails, so the
                // next load-more asks for that page again.
                currentPage++;
                requestData(keyWord, longitude, latitude);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes the success handler clear shopList, so a refresh replaces the list
                // instead of adding to it.
                currentPage = 1;
                requestData(keyWord, longitude, latitude);
            }
        });

        adapter = new OdpMiniClerkTaskShopsListAdapter(this, shopList);
        lvMiniCheckTask.setAdapter(adapter);
        lvMiniCheckTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), TaskListNowInShopActivity.class);
                // The position indexes shopList directly, which the adapter also displays.
                intent.putExtra("customerId", shopList.get(position).partner);
                startActivity(intent);
            }
        });

    }


    /**
     * Parameters arrive as (lon, lat), and every caller passes (longitude, latitude) in that
     * order. smallId comes from preferences and defaults to "". On success, page 1 replaces
     * shopList and later pages append to it; on failure, the page counter is rolled back.
     */
    private void requestData(String keyWord, double lon, double lat) {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("smallId", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.SMALL_CODE, ""));
        map.put("keyWord", keyWord);
        map.put("lat", String.valueOf(lat));
        map.put("lon", String.valueOf(lon));
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        retrofit.create(API.ApiChenLieCustomer.class).getCall(map).enqueue(new MyRetrfitCallback<ChenLieCustomerRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ChenLieCustomerRespEntity result) {
                setProgressShown(false);
                smrtTaskCheck.finishRefresh();
                smrtTaskCheck.finishLoadMore();
                // For example, a second page of 15 items after a first page of 15 leaves 30 rows.
                if (currentPage == 1) {
                    shopList.clear();
                }
                if (result.data != null) {
                    shopList.addAll(result.data);
                }
                adapter.notifyDataSetChanged();
                // The empty hint appears only when the first page is empty; an empty later page
                // keeps the rows already loaded and hides the hint.
                if (shopList.size() == 0 && currentPage == 1) {
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                smrtTaskCheck.finishRefresh();
                smrtTaskCheck.finishLoadMore();
                setProgressShown(false);
                // Undoes the increment from onLoadMore, so a failed page 3 leaves currentPage at
                // 2. Page 1 is never taken below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                UiUtils.showCrouton(getActivity(), msg);
            }
        });
    }

    /**
     * keyWord changes only when the debounced search runs, so refresh and load-more reuse the last
     * searched text rather than whatever is currently typed.
     */
    private String keyWord = "";
    private int currentPage = 1;
    private int pageSize = 15;
    private List<ChenLieCustomerRespEntity.DataBean> shopList = new ArrayList<>();

    /**
     * Any message it receives runs a search; only message 1 is ever sent, by the text watcher. It
     * first stops any running refresh or load-more animation, then restarts from page 1 with the
     * trimmed text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            keyWord = etSearch.getText().toString().trim();
            smrtTaskCheck.finishLoadMore();
            smrtTaskCheck.finishRefresh();
            currentPage = 1;
            requestData(keyWord, longitude, latitude);
        }
    };


    private boolean isInit = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Below API 23, the permission check is skipped and location starts directly.
        mPermissionsChecker = new PermissionsChecker(this);
        // 缺少权限时, 进入权限配置页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            if (!mPermissionsRequested) {
                mPermissionsRequested = true;
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        } else {
            //权限已获取完成，直接获取定位
            initLocation();
        }
    }

    private void initLocation() {
        // Set up on every resume, so each visit fetches location again and every fix sends a fresh
        // query from page 1.
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {

            @Override
            public void onLocationRecieved(double lat, double lon) {
                latitude = lat;
                longitude = lon;
                // Resets to page 1, so a new fix replaces the list rather than appending to it.
                currentPage = 1;
                requestData(keyWord, longitude, latitude);
            }

            @Override
            public void onLocationError(String msg) {
                // A location error only shows the message; no request is sent, so the list keeps
                // its current contents.
                UiUtils.showCrouton(getActivity(), msg);
            }

        });
        LocationManager.getInstance(this).initLocation();
    }

}
