/*
 * Base fragment that shows a pull-to-refresh expandable list and turns pulls into load requests
 * for subclasses. onCreateView inflates the layout and wires the list. A pull event in the
 * REFRESHING state sets isLoadMore and calls requestRefresh for a pull from the top or
 * requestLoadMore for a pull from the bottom; both are empty hooks here. The overridden success
 * and failure callbacks call the superclass and then end the refresh animation. currentPage and
 * pageSize start at 1 and 15 for subclasses that page their data.
 */
package com.veltanex.leyou_odp.feas.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.Protocol.ProtocolType;

/**
 * PullToRefreshExpandableListView的基类
 */
public class BaseRefreshExpandableListFragment extends BaseHttpFragment {

    protected TextView noDataView;
    protected LinearLayout noLoginLay;
    protected TextView noLoginView;

    protected ExpandableListView listView;
    protected PullToRefreshExpandableListView pullRefreshListView;

    protected int currentPage = 1;
    protected int pageSize = 15;

    /**
     * True when the pending request came from a bottom pull and false for a top pull; it is set
     * before the request hook runs, so the hook already sees the new value.
     */
    protected boolean isLoadMore;

    public BaseRefreshExpandableListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, and the list is wired before the view is returned, so
        // pullRefreshListView and listView exist from this point on.
        View root = inflater.inflate(R.layout.fragment_base_refresh_expandablelist,
                null);
        initPullRefreshListView(root);
        return root;
    }

    protected void initPullRefreshListView(View root) {
        pullRefreshListView = (PullToRefreshExpandableListView) root
                .findViewById(R.id.pull_refresh_list);
        // Starts in BOTH mode; pullFromEndEnable can later narrow it to top-only pulls.
        pullRefreshListView.setMode(Mode.BOTH);
        pullRefreshListView
                .setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {

                    // Both refresh listeners are left empty; loading is started from the pull
                    // event listener below when the state becomes REFRESHING.
                    @Override
                    public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

                    }

                });
        pullRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ExpandableListView> refreshView) {

                    }

                });

        pullRefreshListView
                .setOnPullEventListener(new OnPullEventListener<ExpandableListView>() {

                    @Override
                    public void onPullEvent(
                            PullToRefreshBase<ExpandableListView> refreshView,
                            State state, Mode direction) {
                        // Reset The Header Text
                        if (state.equals(State.PULL_TO_REFRESH)) {
                            // A top pull shows the current abbreviated date and time after the
                            // last_updated text; a pull from the other end clears the label.
                            if (direction == Mode.PULL_FROM_START) {
                                String label = DateUtils.formatDateTime(
                                        getActivity(), System.currentTimeMillis(),
                                        DateUtils.FORMAT_SHOW_TIME
                                                | DateUtils.FORMAT_SHOW_DATE
                                                | DateUtils.FORMAT_ABBREV_ALL);
                                refreshView.getLoadingLayoutProxy()
                                        .setLastUpdatedLabel(getString(R.string.last_updated) + label);
                            } else {
                                refreshView.getLoadingLayoutProxy()
                                        .setLastUpdatedLabel(null);
                            }
                        }
                        if (state.equals(State.REFRESHING)) {
                            // Any other direction leaves isLoadMore unchanged and requests
                            // nothing.
                            if (direction == Mode.PULL_FROM_START) {
                                isLoadMore = false;
                                requestRefresh();
                            } else if (direction == Mode.PULL_FROM_END) {
                                isLoadMore = true;
                                requestLoadMore();
                            }
                        }
                    }
                });

        // The inner ExpandableListView, used by setListSelection.
        listView = pullRefreshListView.getRefreshableView();

    }

    /**
     * Empty here; requestRefresh and requestLoadMore are the hooks the pull listener calls.
     */
    @Override
    protected void getDataFromServer() {

    }

    protected void requestRefresh() {

    }

    protected void requestLoadMore() {

    }

    /**
     * 显示没有数据的提示信息
     */
    protected void showNoDatasHint() {
        // The hint layout is looked up on every call; with no view or no no_data_hint_layout
        // nothing changes.
        View root = getView();

        if (root != null) {
            LinearLayout layout = (LinearLayout) root
                    .findViewById(R.id.no_data_hint_layout);
            if (layout != null) {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setRefreshListMode(Mode mode) {
        pullRefreshListView.setMode(mode);
    }

    /**
     * 列表是否可以上拉加载更多
     *
     * @param enable
     */
    protected void pullFromEndEnable(boolean enable) {
        // false limits pulls to the top, so requestLoadMore can no longer be triggered by the
        // list.
        if (enable) {
            setRefreshListMode(Mode.BOTH);
        } else {
            setRefreshListMode(Mode.PULL_FROM_START);
        }
    }


    protected void setRefreshListVisibility(int visibility) {
        pullRefreshListView.setVisibility(visibility);
    }

    /**
     * 隐藏没有数据的提示信息
     */
    protected void setNoDatasLayoutVisibility() {
        // Counterpart of showNoDatasHint, with the same lookup and the same silent return when the
        // layout is missing.
        View root = getView();

        if (root != null) {
            LinearLayout layout = (LinearLayout) root
                    .findViewById(R.id.no_data_hint_layout);
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }



    protected void setListSelection(int position) {
        // Needs initPullRefreshListView to have run; listView is null before onCreateView.
        listView.setSelection(position);
    }

    @Override
    protected void onHttpFailure(int statusCode, Throwable error) {
        super.onHttpFailure(statusCode, error);
        // Stops the refresh indicator after the superclass has handled the failure; this and the
        // overrides below need the view to have been created.
        pullRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onHttpSuccess(ProtocolType url, Object obj) {
        super.onHttpSuccess(url, obj);
        // Completes a pending pull refresh once the superclass has handled the parsed object.
        pullRefreshListView.onRefreshComplete();
    }

    @Override
    protected void onHttpFailure(String url, String reqParams) {
        super.onHttpFailure(url, reqParams);
        pullRefreshListView.onRefreshComplete();
    }
}
