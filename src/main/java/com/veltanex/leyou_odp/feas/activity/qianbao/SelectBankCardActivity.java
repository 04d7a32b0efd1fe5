/*
 * Shows the user's bank cards in a pull-to-refresh list and returns the tapped card to the caller.
 * The cards come from a card-list API keyed by the stored user name. initView wires the refresh
 * header and starts the first request. A response with code "0" reaches initData, which marks the
 * card matching the CARD_NO extra, builds the adapter and installs a click listener. The adapter
 * only draws rows and forwards taps by position; the listener clears every isSelect flag, posts a
 * CardSelectEvent on the default EventBus and finishes the activity. Selection state lives on the
 * response's card objects, which the adapter and listener share.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.event.CardSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectBankCardActivity extends BaseHttpActivity {

    private ListView lvCard;
    BackCardsManageListAdapter adapter;
    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;
    /**
     * Intent extra key holding the account number of the card chosen before; initData compares it
     * with each card's memberAcctNo to mark a row in advance.
     */
    public static final String CARD_NO = "card_no";
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card);
        setActionBarTitle("选择银行卡");

        initView();
    }

    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_delivery_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        tvNoData = findViewById(R.id.tv_no_data);
        // Only pull-to-refresh is enabled; every request asks for page 1, and each success
        // rebuilds the whole list from it.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });
        // The pull gesture and the first load both call the same request, with the progress
        // indicator shown.
        requestCardList(true);
    }

    /**
     * Queries cards for the member stored under USER_NAME (empty string if unset). Code "0"
     * rebuilds the list. Any other code goes to UiUtils.updateAndLogin with the response's success
     * flag and message. A failure shows its message as a crouton. Both callbacks stop the refresh
     * header and hide progress.
     */
    private void requestCardList(boolean visible) {
        setProgressShown(visible);
        Map<String, String> map = new HashMap<>();
        map.put("tranNetMemberCode", PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.USER_NAME,""));
        map.put("queryFlag", "2");
        map.put("pageNum", "1");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class)
                .getCall(map).enqueue(new MyRetrfitCallback<QueryCardListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListEntity result) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                if (TextUtils.equals(result.code, "0")) {
                    initData(result);
                } else {
                    UiUtils.updateAndLogin(result.success, result.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                smtRefresh.finishRefresh();
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });

    }

    /**
     * Builds a new adapter on each success, so a refresh drops earlier taps and marks only the
     * CARD_NO match again. The advance marking runs only when more than one card is returned; with
     * zero or one card, no row is marked. Several cards with the same account number would all be
     * marked.
     */
    private void initData(QueryCardListEntity result) {
        // With the empty view set here, tvNoData shows whenever the list has no cards.
        lvCard.setEmptyView(tvNoData);
        if (result.data.list.size() > 1) {
            for (int i = 0; i < result.data.list.size(); i++) {
                if (TextUtils.equals(result.data.list.get(i).memberAcctNo, getIntent().getStringExtra(CARD_NO))) {
                    result.data.list.get(i).isSelect = true;
                }
            }
        }
        adapter = new BackCardsManageListAdapter(((Activity) mContext), result.data.list);
        lvCard.setAdapter(adapter);
        // The listener captures result, so it edits the same card objects that the adapter reads.
        BackCardsManageListAdapter.OnCardManageSelectListener listener = new BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int pos) {
                for (int i = 0; i < result.data.list.size(); i++) {
                    result.data.list.get(i).isSelect = false;
                }
                // The event carries the tapped card object and is posted before the flags change;
                // the activity finishes right after the redraw request.
                EventBus.getDefault().post(new CardSelectEvent(result.data.list.get(pos)));
                result.data.list.get(pos).isSelect = true;
                adapter.notifyDataSetChanged();
                finish();

            }
        };
        adapter.setItemClickListener(listener);

    }

    /**
     * Draws each card as branch name plus a shortened account number, with a check mark shown only
     * when isSelect is set. The caller's list reference is stored as is, so flag changes show up
     * after notifyDataSetChanged.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private final List<QueryCardListEntity.QueryCardList.CardList> cardsList;
        private Context context;

        private OnCardManageSelectListener listener;

        public void setItemClickListener(
                OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        private final LayoutInflater inflater;

        public BackCardsManageListAdapter(Activity context,
                                          List<QueryCardListEntity.QueryCardList.CardList> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of being dereferenced.
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the card.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are looked up once per inflated row and cached in its tag for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_select_card_list_layout, parent, false);

                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView
                        .findViewById(R.id.tv_card_name);
                holder.tvCardType = (TextView) convertView
                        .findViewById(R.id.tv_default_tag);
                holder.imgCardSelectType = (ImageView) convertView
                        .findViewById(R.id.img_card_select_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Account numbers longer than five characters show only their last four, e.g.
            // "9876543210" becomes "(3210)". Numbers of five or fewer characters show whole, e.g.
            // "12345" stays "(12345)".
            if (cardsList.get(pos).memberAcctNo.length() > 5) {
                holder.tvBankName.setText(cardsList.get(pos).acctOpenBranchName + "(" + cardsList.get(pos).memberAcctNo.substring(cardsList.get(pos).memberAcctNo.length() - 4) + ")");

            } else {
                holder.tvBankName.setText(cardsList.get(pos).acctOpenBranchName + "(" + cardsList.get(pos).memberAcctNo + ")");
            }
            holder.tvCardType.setText(cardsList.get(pos).bankType);
            if (cardsList.get(pos).isSelect) {
                holder.imgCardSelectType.setVisibility(View.VISIBLE);

            } else {
                holder.imgCardSelectType.setVisibility(View.GONE);
            }
            // The click listener is set again on every bind, so a recycled row reports its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    listener.onItemClick(pos);

                }
            });
            return convertView;
        }


        public interface OnCardManageSelectListener {
            public void onItemClick(int pos);
        }

        private class ViewHolder {
            public TextView tvCardType;
            public TextView tvBankName;
            public ImageView imgCardSelectType;

        }

    }

}
