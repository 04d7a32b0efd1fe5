/*
 * Lists the user's bound bank cards, lets the user unbind one, and opens the add-card screen. The
 * list is fetched with the stored user name each time the activity resumes and on pull-to-refresh,
 * and every successful fetch builds a fresh adapter. Tapping a card records its account number in
 * memberAcctNo, then shows a one-option choice popup and a confirmation dialog. Confirming sends
 * the unbind request, and its success triggers another list fetch. Both requests stop the refresh
 * animation and the progress indicator in their success and failure callbacks.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.pop.BankCardBindOffPopwindow;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的银行卡
 */
public class MyBankCardActivity extends BaseHttpActivity implements View.OnClickListener {

    private ListView lvCard;
    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;
    private String type;
    private Button tvAddCard;
    private BackCardsManageListAdapter adapter;
    /**
     * Account number of the card tapped last. requestUnBindCard sends this field, so the item
     * click must set it before the confirmation dialog fires the request.
     */
    private String memberAcctNo;
    private BankCardBindOffPopwindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_yeyun);
        setActionBarTitle("我的银行卡");
        initView();

    }

    private void initView() {
        lvCard = findViewById(R.id.lv_bank_card);
        smtRefresh = findViewById(R.id.refresh_layout);
        tvNoData = findViewById(R.id.tv_no_data);
        tvAddCard = findViewById(R.id.tv_add_card);
        tvAddCard.setOnClickListener(this::onClick);
        // Only pull-down refresh is enabled, since every fetch asks for page "1".
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));//下拉刷新
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate also reloads the list when the user returns from
        // the add-card screen.
        requestCardList(true);
    }

    /**
     * The flag only decides whether the progress indicator shows during the load: pull-down and
     * resume pass true, and the reload after an unbind passes false.
     */
    private void requestCardList(boolean b) {
        setProgressShown(b);
        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        // The same query flag "2" and page "1" are sent on every fetch.
        params.put("queryFlag", "2");
        params.put("pageNum", "1");
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardList.class).getCall(params).enqueue(new MyRetrfitCallback<QueryCardListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListEntity response) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                initData(response);
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    private void requestUnBindCard(boolean b) {
        setProgressShown(b);
        Map<String, String> params = new HashMap<>();
        params.put("tranNetMemberCode", PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("functionFlag", "1");
        // Sends the account number that the item click stored, together with the fixed
        // functionFlag "1".
        params.put("memberAcctNo", memberAcctNo);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiUnBindCard.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                // On code "0", shows a confirmation and reloads the list without the progress
                // indicator. Any other code goes to UiUtils.updateAndLogin with the response's
                // flag and message.
                if (TextUtils.equals(response.code, "0")) {
                    UiUtils.showCrouton(getActivity(), "解绑成功！");
                    requestCardList(false);
                } else {
                    UiUtils.updateAndLogin(response.success, response.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String response) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), response);
            }
        });
    }

    /**
     * Replaces the adapter on each call so the list shows the latest response. The item listener
     * captures this same response, so tapped positions index the list that is on screen.
     */
    private void initData(final QueryCardListEntity data) {
        adapter = new BackCardsManageListAdapter(this, data.data.list);
        lvCard.setAdapter(adapter);
        adapter.setItemClickListener(new BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Position indexes the same list the adapter renders, because both come from this
                // response.
                memberAcctNo = data.data.list.get(pos).memberAcctNo;
                List<String> str = new ArrayList<String>();
                str.add("解绑");
                new CommonChoicePopwindow(getActivity(), "", str, new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        switch (pos) {
                            case 0:
                                // Unbinding needs a second confirmation. Only the confirm button
                                // sends the request, and cancel sends nothing.
                                UiUtils.showTwoDialog2(getActivity(), "是否确认解除绑定", "确认", "取消", new OnDialogButtonClickListener() {

                                    @Override
                                    public void butSureClick(String msg) {
                                        requestUnBindCard(true);
                                    }

                                    @Override
                                    public void butCancelClick() {

                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }).showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }


    /**
     * Renders card rows with a view holder and masks account numbers. Taps are reported by
     * position to the listener given through setItemClickListener, which must be set before any
     * row is tapped.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {

        private final List<QueryCardListEntity.QueryCardList.CardList> cardsList;
        private final LayoutInflater inflater;
        private Context context;
        private OnCardManageSelectListener listener;

        public BackCardsManageListAdapter(
                Activity context,
                List<QueryCardListEntity.QueryCardList.CardList> cardList
        ) {
            this.context = context;
            this.cardsList = cardList;
            this.inflater = LayoutInflater.from(context);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are shown.
            return null == cardsList ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the card. initData reads cards from its own copy of
            // the list instead.
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is offered. The text views are cached in
            // the view's tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_bank_card_list_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvCardType = (TextView) convertView.findViewById(R.id.tv_default_tag);
                holder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvBankName.setText(cardsList.get(pos).acctOpenBranchName);
            holder.tvCardType.setText(cardsList.get(pos).cardType);
            // Masking: a number longer than 5 chars shows only its last 4, so "6222020012345678"
            // becomes "···· ···· ···· 5678". A number of 5 chars or fewer, such as "12345", is
            // appended whole after the dots.
            if (!TextUtils.isEmpty(cardsList.get(pos).memberAcctNo)) {
                if (cardsList.get(pos).memberAcctNo.length() > 5) {
                    String cardNo = "···· ···· ···· " + cardsList.get(pos).memberAcctNo.substring(cardsList.get(pos).memberAcctNo.length() - 4);
                    holder.tvCardNo.setText(cardNo);
                } else {
                    String cardNo = "···· ···· ···· " + cardsList.get(pos).memberAcctNo;
                    holder.tvCardNo.setText(cardNo);
                }
            }

            // A new listener is set on every bind so that a recycled row reports its current
            // position, not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(pos);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardNo;
            public TextView tvCardType;
        }

        public interface OnCardManageSelectListener {
            void onItemClick(int pos);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the add-card screen. The card list reloads through onResume when the user
            // comes back.
            case R.id.tv_add_card:
                Intent intent = new Intent(mContext, AddBankAccountActivity.class);
                UiUtils.startActivity(((Activity) mContext), intent);
                break;
        }
    }
}
