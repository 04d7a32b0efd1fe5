/*
 * Shows a paged comment list for one agenda item and lets the user post a new comment to it. The
 * agenda and meeting user ids arrive as intent extras. requestPlList sends the page number and
 * page size. initAdapter then replaces or appends rows, depending on the mode string isdo that the
 * pull-to-refresh and load-more listeners set before each request. A successful post clears the
 * input and reloads from page one. isdo and currentPage are shared by the listeners and the async
 * callbacks, so each mode change is paired with its page change before a request starts.
 */
package com.veltanex.leyou_odp.feas.kehuhui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_odp.feas.network.retrofit.response.KHHPLEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KhhYiChengPlActivity extends BaseHttpActivity{

    private EditText editText;
    /**
     * Both ids come from intent extras read in initView; agendaId is sent with both requests,
     * meetingUserId only with a new comment.
     */
    private String agendaId;
    private String meetingUserId;
    /**
     * Either refresh or loadMore; on success it decides whether rows are replaced or appended, and
     * on failure whether the page is stepped back.
     */
    private String isdo = "refresh";
    /**
     * Changed by the refresh and load-more listeners and sent as page, so each request asks for its
     * own page.
     */
    protected int currentPage = 1;
    /**
     * Also the threshold for more pages: a reply with at least this many rows keeps load-more
     * open.
     */
    protected int pageSize = 20;    //每页数据总数

    private RecyclerView huiyiliuchengrv;
    private RefreshLayout refreshLayout;
    private KhhYiChengPlAdapter khhYiChengPlAdapter;
    private TextView tvNoData;
    /**
     * Intent extra keys the caller uses to pass the agenda and meeting user ids.
     */
    public static final String AGENDA_DI = "agendaId";
    public static final String MEETING_USER_DI = "meetingUserId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khh_yicheng_pl);
        setActionBarTitle("参观展区");
        initView();
    }

    private void initView() {
        huiyiliuchengrv = (RecyclerView) findViewById(R.id.huiyiliuchengrv);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        TextView tvSub = (TextView) findViewById(R.id.pl_sub);
        editText = (EditText)findViewById(R.id.et_feed_back_content);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        huiyiliuchengrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        });
        khhYiChengPlAdapter = new KhhYiChengPlAdapter();
        huiyiliuchengrv.setAdapter(khhYiChengPlAdapter);
        agendaId = getIntent().getStringExtra(AGENDA_DI);
        meetingUserId = getIntent().getStringExtra(MEETING_USER_DI);
        tvSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, and the same trimmed text is what gets
                // posted.
                if (TextUtils.isEmpty(editText.getText().toString().trim())){
                    UiUtils.showCrouton((Activity) mContext, "请输入评论内容");
                    return;
                }
                requestPlSubList(editText.getText().toString().trim());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 so the reply can replace every row.
                currentPage = 1;
                isdo = "refresh";
                requestPlList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and is stepped back if the request
                // fails.
                currentPage++;
                isdo = "loadMore";
                requestPlList();
            }
        });
        // The first load runs in refresh mode, the field's starting value, from page 1.
        requestPlList();
    }

    /**
     * 评论列表接口
     */
    private void requestPlList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // customerId is the stored user name, or an empty string if none is saved.
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_NAME, ""));
        map.put("agendaId",agendaId);
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        API.ApiKhhPLData api = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhPLData.class);
        api.getCall(map).enqueue(new MyRetrfitCallbackKhh<KHHPLEntity>(getActivity()) {
            @Override
            public void onApiSuccess(KHHPLEntity data) {
                setProgressShown(false);
                // A null list leaves the current rows as they are.
                if (data.data == null){
                    return;
                }
                initAdapter(data.data);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Stepping back only in load-more mode keeps a failed page 3 fetch from skipping
                // that page: the page returns to 2 and the next pull asks for 3 again.
                if (isdo.equals("loadMore")) {
                    currentPage--;
                }
                // Both indicators are finished because the failed request may have come from
                // either gesture.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton((Activity) mContext, message);
            }
        });
    }

    /**
     * 评论提交接口
     */
    private void requestPlSubList(String content) {
        // The post sends agendaId, meetingUserId and the content, but no page fields.
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("agendaId",agendaId);
        map.put("meetingUserId",meetingUserId);
        map.put("content",content);
        API.ApiKhhPLSub api = RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhPLSub.class);
        api.getCall(map).enqueue(new MyRetrfitCallbackKhh<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // After a successful post the input is cleared and the list is requested again in
                // refresh mode.
                UiUtils.showCrouton((Activity) mContext, "评论成功！");
                editText.setText("");
                // The reload replaces the rows, whatever the last action was.
                currentPage = 1;
                isdo = "refresh";
                requestPlList();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // On failure the typed text stays in the field so it can be sent again.
                UiUtils.showCrouton((Activity) mContext, message);
            }
        });
    }
    private void initAdapter(List<KHHPLEntity.KHHPLData> feedList) {
        if (isdo.equals("refresh")){
            refreshLayout.finishRefresh();
            // Clearing the no-more-data flag lets load-more run again after an earlier end of
            // list.
            refreshLayout.setNoMoreData(false);
            if (feedList != null && feedList.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                khhYiChengPlAdapter.replaceData(feedList);
            } else {
                // An empty or null first page empties the list and shows the no-data text.
                khhYiChengPlAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }

        }else if (isdo.equals("loadMore")){  //加载更多模式
            // A null page is turned into an empty list so addData gets no null; the check below
            // then ends paging.
            if (feedList == null){
                feedList = new ArrayList<>();
            }
            khhYiChengPlAdapter.addData(feedList);
        }
        //如果服务器返回的数据个数小于请求的每页个数，说明没有下一页数据了
        boolean hasNextPage = (feedList != null && feedList.size() >= pageSize);
        //有下一页数据
        if (hasNextPage){
            // With pageSize 20, a reply of 20 rows keeps load-more available, while 7 rows, or
            // none, marks the end so the footer stops asking.
            refreshLayout.finishLoadMore();
        }else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
