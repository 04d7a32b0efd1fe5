/*
 * Lets the user pick either an account-opening bank or a branch bank, chosen by the TYPE intent
 * extra, and posts the picked entity on the EventBus before closing. For banks, the whole list is
 * fetched once and the search box filters it in memory. For branches, each search and each
 * load-more asks the server for a 50-item page. Typing in the search box is debounced through
 * mHandler, which calls filterKeywordLocal or requestCardList one second after the last edit. The
 * activity's lists are shared with the two adapters, so every change to them is followed by
 * notifyDataSetChanged.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenBankNameRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianAccountOpenBranchBankNameRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class TongLianWalletBankSelectActivity extends BaseHttpActivity {
    /**
     * Intent extra key whose value must be TYPE_OPEN_BANK or TYPE_OPEN_BRANCH_BANK; any other
     * value makes onCreate call finish().
     */
    public static final String TYPE = "TongLianWalletBankSelect_TYPE_KEY";
    public static final String TYPE_OPEN_BANK = "TongLianWalletBankSelect_TYPE_OPEN_BANK";
    public static final String TYPE_OPEN_BRANCH_BANK = "TongLianWalletBankSelect_TYPE_OPEN_BRANCH_BANK";

    public static final String CARD_NO = "card_no";

    /**
     * Runs the delayed search queued by textWatcher. The message code is not checked, since only
     * code 1 is ever sent. Bank mode filters the cached list, while branch mode queries the server
     * again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (TextUtils.equals(type, TYPE_OPEN_BANK)) {
                filterKeywordLocal();
            } else if (TextUtils.equals(type, TYPE_OPEN_BRANCH_BANK)) {
                // a new keyword starts again from the first page
                page = 1;
                requestCardList();
            }
        }
    };

    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;
    private ListView lvCard;
    private BackCardsListAdapter adapter;
    private BranchBackCardsListAdapter adapterBranch;

    private EditText etSearch;
    private String type;

    /**
     * Full bank list from the last successful request; filterKeywordLocal copies matching entries
     * from here into bankListShowing, which is the list the bank adapter displays.
     */
    private List<TongLianAccountOpenBankNameRespEntity.DataBean> bankListOrig = new ArrayList<>();
    private List<TongLianAccountOpenBankNameRespEntity.DataBean> bankListShowing = new ArrayList<>();
    /**
     * Branch results across all loaded pages: page 1 replaces the contents and later pages append
     * to them.
     */
    private List<TongLianAccountOpenBranchBankNameRespEntity.ListBean> branchBankList = new ArrayList<>();

    /**
     * 1-based page number sent as pageNo for branch requests.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tong_lian_wallet_bank_select);

        type = getIntent().getStringExtra(TYPE);
        // finish() does not return from onCreate, so the setup below still runs for an unknown
        // type. Neither type branch matches, though, so no adapter is set and requestCardList
        // sends nothing.
        if (TextUtils.equals(type, TYPE_OPEN_BANK)) {
            setActionBarTitle("开户银行");
        } else if (TextUtils.equals(type, TYPE_OPEN_BRANCH_BANK)) {
            setActionBarTitle("开户支行");
        } else {
            finish();
        }

        etSearch = findViewById(R.id.et_search);

        lvCard = findViewById(R.id.lv_delivery_card);
        smtRefresh = findViewById(R.id.smt_refresh_container);
        tvNoData = findViewById(R.id.tv_no_data);

        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh reloads from page 1. finishRefresh(500) stops the animation after 500 ms
        // whether or not the response has arrived. Refresh is switched off in bank mode.
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                requestCardList();
                smtRefresh.finishRefresh(500);
            }
        });

        if (TextUtils.equals(type, TYPE_OPEN_BANK)) {
            etSearch.setHint("请输入搜索关键词");

            smtRefresh.setEnableLoadMore(false);
            smtRefresh.setEnableRefresh(false);

            // The adapter holds a reference to bankListShowing itself, so the click handler below
            // can index the same list by row position.
            adapter = new BackCardsListAdapter(getActivity(), bankListShowing);
            lvCard.setAdapter(adapter);

            adapter.setItemClickListener(new OnCardManageSelectListener() {
                @Override
                public void onItemClick(int position) {
                    EventBus.getDefault().post(bankListShowing.get(position));
                    finish();
                }
            });
        } else if (TextUtils.equals(type, TYPE_OPEN_BRANCH_BANK)) {
            etSearch.setHint("请输入搜索关键词");

            smtRefresh.setEnableLoadMore(true);
            smtRefresh.setRefreshFooter(new ClassicsFooter(this));
            smtRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // The page number goes up before the request is sent; if the request fails, it
                    // is rolled back, so the next load-more asks for that page again.
                    page += 1;
                    requestCardList();
                    // finishLoadMore(500) closes the footer after 500 ms, independent of when the
                    // request completes.
                    smtRefresh.finishLoadMore(500);
                }
            });

            adapterBranch = new BranchBackCardsListAdapter(getActivity(), branchBankList);
            lvCard.setAdapter(adapterBranch);

            adapterBranch.setItemClickListener(new OnCardManageSelectListener() {
                @Override
                public void onItemClick(int position) {
                    EventBus.getDefault().post(branchBankList.get(position));
                    finish();
                }
            });
        }

        etSearch.addTextChangedListener(textWatcher);

        requestCardList();
    }

    /**
     * Rebuilds bankListShowing from bankListOrig without a network call. An empty box restores the
     * whole list. Otherwise an entry is kept when its name contains the trimmed keyword, and
     * entries with a null or empty name are dropped. Example: with banks A and B plus one
     * name-less entry, a keyword of only spaces trims to an empty string, which every name
     * contains, so A and B show but the name-less entry does not.
     */
    private void filterKeywordLocal() {
        bankListShowing.clear();
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            bankListShowing.addAll(bankListOrig);
        } else {
            for (int i = 0; i < bankListOrig.size(); i++) {
                if (TextUtils.isEmpty(bankListOrig.get(i).name)) {

                } else if (bankListOrig.get(i).name.contains(etSearch.getText().toString().trim())
                        || TextUtils.equals(bankListOrig.get(i).name,
                        etSearch.getText().toString().trim())) {
                    bankListShowing.add(bankListOrig.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();

        // The empty-state label is shown when no bank matches.
        if (bankListShowing.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounce: each edit cancels the pending search and queues a new one 1000 ms out.
            // Typing three characters quickly therefore yields one search, one second after the
            // last key.
            if (mHandler.hasMessages(1)) {
                mHandler.removeMessages(1);
            }
            mHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };

    /**
     * Sends the request for the current mode. Responses arrive asynchronously through
     * MyRetrfitCallback and update the shared lists and the empty-state label.
     */
    private void requestCardList() {
        if (TextUtils.equals(type, TYPE_OPEN_BANK)) {
            setProgressShown(true);
            // The bank list request carries no parameters, because keyword filtering for banks
            // happens locally.
            Map<String, String> params = new HashMap<>();

            Call<TongLianAccountOpenBankNameRespEntity> bankNameRespEntityCall
                    = RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiTongLianAccountOpenBankName.class)
                    .getCall(params);
            bankNameRespEntityCall.enqueue(new MyRetrfitCallback<TongLianAccountOpenBankNameRespEntity>(getActivity()) {
                @Override
                public void onApiSuccess(TongLianAccountOpenBankNameRespEntity data) {
                    setProgressShown(false);

                    // A new bank list replaces both lists, so a keyword already typed is not
                    // applied until the next edit triggers filterKeywordLocal.
                    bankListOrig.clear();
                    bankListShowing.clear();
                    if (data.data != null) {
                        bankListOrig.addAll(data.data);
                        bankListShowing.addAll(bankListOrig);
                    }

                    adapter.notifyDataSetChanged();

                    if (bankListShowing.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String failure) {
                    setProgressShown(false);
                    UiUtils.showCrouton(TongLianWalletBankSelectActivity.this.getActivity(), failure);
                }
            });
        } else if (TextUtils.equals(type, TYPE_OPEN_BRANCH_BANK)) {
            setProgressShown(true);
            Map<String, String> params = new HashMap<>();

            // The raw, untrimmed search text is sent as the server-side filter.
            params.put("name", etSearch.getText().toString());
            params.put("pageNo", String.valueOf(page));
            params.put("pageSize", "50");

            Call<TongLianAccountOpenBranchBankNameRespEntity> bankNameRespEntityCall
                    = RetrfitUtil.getRetrfitInstance(getActivity())
                    .create(API.ApiTongLianAccountOpenBranchBankName.class)
                    .getCall(params);
            bankNameRespEntityCall.enqueue(new MyRetrfitCallback<TongLianAccountOpenBranchBankNameRespEntity>(getActivity()) {
                @Override
                public void onApiSuccess(TongLianAccountOpenBranchBankNameRespEntity data) {
                    setProgressShown(false);

                    // Page 1 means a new search or a refresh, so earlier results are discarded;
                    // higher pages append. Example: pages 1 and 2 with 50 items each give 100
                    // rows.
                    if (page == 1) branchBankList.clear();

                    if (data.data != null) {
                        branchBankList.addAll(data.data);
                    }

                    adapterBranch.notifyDataSetChanged();

                    if (branchBankList.size() == 0) {
                        tvNoData.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onApiOrHttpFailure(String failure) {
                    setProgressShown(false);
                    // Rolls back the increment made by load-more so the failed page is requested
                    // again next time. A failure on page 1 leaves page at 1.
                    if (page > 1) page -= 1;
                    UiUtils.showCrouton(TongLianWalletBankSelectActivity.this.getActivity(), failure);
                }
            });
        }
    }

    /**
     * Bank list adapter that shows each DataBean's name and forwards row clicks to the listener by
     * position. setItemClickListener must be called before any row can be clicked.
     */
    public class BackCardsListAdapter extends BaseAdapter {
        private Context context;
        private final List<TongLianAccountOpenBankNameRespEntity.DataBean> cardsList;
        private final LayoutInflater inflater;

        private OnCardManageSelectListener listener;

        public BackCardsListAdapter(Activity c,
                                    List<TongLianAccountOpenBankNameRespEntity.DataBean> cardsList) {
            this.context = c;
            this.cardsList = cardsList;
            this.inflater = LayoutInflater.from(c);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the entity; click handlers read entities from the
            // activity's lists by position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            if (null == v) {
                v = inflater.inflate(R.layout.item_tong_lian_account_open_bank_name_list, viewGroup, false);
                holder = new ViewHolder();

                holder.tvBankName = v.findViewById(R.id.tv_bank_name);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.tvBankName.setText(cardsList.get(pos).name);

            // The click listener is set on every bind because recycled row views are reused for
            // other positions, and pos is captured per bind.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pos);
                }
            });

            return v;
        }

        private class ViewHolder {
            public TextView tvBankName;
        }
    }

    /**
     * Same structure as BackCardsListAdapter but for branch entries: it uses the same row layout
     * and shows bankName.
     */
    public class BranchBackCardsListAdapter extends BaseAdapter {
        private Context context;
        private final List<TongLianAccountOpenBranchBankNameRespEntity.ListBean> cardsList;
        private final LayoutInflater inflater;

        private OnCardManageSelectListener listener;

        public BranchBackCardsListAdapter(Activity c,
                                          List<TongLianAccountOpenBranchBankNameRespEntity.ListBean> cardsList) {
            this.context = c;
            this.cardsList = cardsList;
            this.inflater = LayoutInflater.from(c);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            if (null == v) {
                v = inflater.inflate(R.layout.item_tong_lian_account_open_bank_name_list, viewGroup, false);
                holder = new ViewHolder();

                holder.tvBankName = v.findViewById(R.id.tv_bank_name);

                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.tvBankName.setText(cardsList.get(pos).bankName);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pos);
                }
            });

            return v;
        }

        private class ViewHolder {
            public TextView tvBankName;
        }
    }

    /**
     * Callback from both adapters carrying the clicked row's position in the list that adapter
     * displays.
     */
    public interface OnCardManageSelectListener {
        void onItemClick(int position);
    }
}
