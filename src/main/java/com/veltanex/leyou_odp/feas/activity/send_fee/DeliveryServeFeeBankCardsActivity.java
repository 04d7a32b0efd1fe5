/*
 * Shows the user's bound bank cards in a pull-to-refresh list, opens the bind-card screen, and
 * unbinds a card after the user confirms. The list is requested on every resume and on each
 * pull-down, and each successful response rebuilds the adapter in initData. Tapping a row's unbind
 * action calls back through the adapter's listener into the activity. The activity then shows a
 * confirmation dialog and sends the card's bankAccount in the unbind request. After a successful
 * unbind the list is fetched again without the progress indicator. The nested adapter shows the
 * bank name and a masked card number, and hides the unbind action unless at least two cards are
 * listed.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliveryServeFeeBankCardsActivity extends BaseHttpActivity implements View.OnClickListener {
    private Button tvAddCard;
    private ListView lvCard;
    private TextView tvNoData;
    /**
     * Holds the bankAccount of the row whose unbind action was tapped last; the confirm button of
     * the dialog reads it when sending the unbind request.
     */
    private String AcctNo;
    private SmartRefreshLayout smtRefresh;
    private BackCardsManageListAdapter adapter;
    /**
     * Replaced in initData by the data list of each successful response.
     */
    private List<YeyunBankCardListByCusRespEntity.DataBean> list = new ArrayList<>();
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_yeyun);
        setActionBarTitle("我的银行卡");
        initView();
    }

    /**
     * Load-more is turned off, so pull-down is the only gesture, and it reloads the whole list
     * with the progress indicator shown.
     */
    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_bank_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvAddCard = this.findViewById(R.id.tv_add_card);
        // Routes taps on the add-card button to onClick, which is this activity's only click
        // handler.
        tvAddCard.setOnClickListener(this::onClick);
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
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
        // Reloading here rather than only in onCreate covers the first display. It also shows a
        // newly added card after returning from DeliveryServeFeeBindCardActivity.
        requestCardList(true);
    }

    /**
     * Sends an empty parameter map; isShow decides whether the progress indicator is shown while
     * waiting. On success it stops both the indicator and the refresh animation, then passes the
     * response to initData. On failure it stops the indicator and shows the message.
     */
    private void requestCardList(boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> map = new HashMap<>();
        API.ApiBankCardsByCus apiBankCards = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCardsByCus.class);
        apiBankCards.getCall(map).enqueue(new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusRespEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                initData(entity);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Sends acctno under the key "bankAccount". On success it shows a confirmation and reloads the
     * list with isShow false, so the refreshed rows appear without a second progress indicator. On
     * failure it stops the indicator and refresh animation and shows the server or HTTP message.
     */
    private void requestUnBindCard(String acctno, boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> map = new HashMap<>();
        map.put("bankAccount", acctno);
        API.ApiYeyunCardUnBind apiRemoveBankCard = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCardUnBind.class);
        apiRemoveBankCard.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), "解绑成功！");
                requestCardList(false);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Builds a new adapter over entity.data on every response instead of updating the old one. The
     * click listener resolves the position against that same entity.data list, so a position
     * always maps to the card displayed in that row.
     */
    private void initData(YeyunBankCardListByCusRespEntity entity) {
        this.list = entity.data;
        adapter = new BackCardsManageListAdapter(this, entity.data);
        lvCard.setAdapter(adapter);
        adapter.setItemClickListener(new BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int position) {
                AcctNo = entity.data.get(position).bankAccount; //交易账号
                // The right button "确认" starts the unbind with the progress indicator shown; the
                // left button "取消" runs an empty callback.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "是否解除银行卡绑定？\n需要重新绑定才能继续使用此卡", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                    @Override
                    public void rightClickListener() {
                        requestUnBindCard(AcctNo, true);
                    }

                    @Override
                    public void leftClickListener() {
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                startActivity(new Intent(getActivity(), DeliveryServeFeeBindCardActivity.class));
                break;
        }
    }

    /**
     * Renders one row per card. It keeps the list reference it is given, so whatever list initData
     * passes in is the list that the rows and positions refer to.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private Context context;
        private final List<YeyunBankCardListByCusRespEntity.DataBean> cardsList;
        private final LayoutInflater inflater;
        private OnCardManageSelectListener listener;

        public BackCardsManageListAdapter(Activity context, List<YeyunBankCardListByCusRespEntity.DataBean> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            this.inflater = LayoutInflater.from(context);
        }

        public interface OnCardManageSelectListener {
            public void onItemClick(int position);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so a response without data shows an empty list
            // instead of throwing.
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when there is no recycled convertView. The ViewHolder stored in the
         * tag saves repeated findViewById lookups on reused rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_my_bank_card_list_layout_yeyun, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                viewHolder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_num);
                viewHolder.tvUnbindAction = (TextView) convertView.findViewById(R.id.tv_unbind_bank_card);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //设置数据
            viewHolder.tvBankName.setText(cardsList.get(position).bankName);
            // Masks only accounts longer than four characters by showing three dot groups and then
            // the last four characters. For example, "6222020200112233" is shown as "···· ····
            // ···· 2233". For empty or shorter accounts setText is skipped.
            if (!TextUtils.isEmpty(cardsList.get(position).bankAccount) &&
                    cardsList.get(position).bankAccount.length() > 4) {
                String CardNum = "···· ···· ···· " + cardsList.get(position).bankAccount.substring(cardsList.get(position).bankAccount.length() - 4);
                viewHolder.tvCardNo.setText(CardNum);
            }
            // The listener is set again on every bind, so a recycled row reports the position it
            // currently shows, not the one it was first inflated for.
            viewHolder.tvUnbindAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            // With fewer than two cards the unbind action is hidden in every row, so the only
            // remaining card cannot be removed from this screen.
            if (getCount() < 2) {
                viewHolder.tvUnbindAction.setVisibility(View.GONE);
            } else {
                viewHolder.tvUnbindAction.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the row's views between binds; getView fills tvBankName, tvCardNo and
         * tvUnbindAction.
         */
        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardNo;
            public TextView tvCardType;
            public TextView tvUnbindAction;
        }
    }

}
