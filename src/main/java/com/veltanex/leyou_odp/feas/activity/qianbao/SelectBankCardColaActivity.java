/*
 * Shows the user's bank cards from a card-list API keyed by the stored user name, sent as
 * customerId. The user marks one card, and it is returned when the confirm view is tapped. Tapping
 * a row only moves the selection flag, stores that card in cardListCola and redraws the list.
 * tvCardSelect then posts a ColaCardSelectEvent with cardListCola on the default EventBus and
 * finishes. initData marks the card matching the CARD_NO extra, but that marking does not set
 * cardListCola, so confirming before any tap posts the event with null.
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
import com.veltanex.leyou_odp.feas.event.ColaCardSelectEvent;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.response.QueryCardListColaEntity;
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

public class SelectBankCardColaActivity extends BaseHttpActivity {

    private ListView lvCard;
    BackCardsManageListAdapter adapter;
    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;
    /**
     * Intent extra key holding the card number chosen before; initData compares it with each
     * card's cardNumber.
     */
    public static final String CARD_NO = "card_no";
    private String type;
    private TextView tvCardSelect;
    /**
     * Card from the latest row tap. It stays null until a row is tapped. After a refresh it still
     * points at the object from the earlier response.
     */
    private QueryCardListColaEntity.CardListCola cardListCola;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card_cola);
        setActionBarTitle("我的银行卡");

        initView();
    }

    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_delivery_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        tvNoData = findViewById(R.id.tv_no_data);
        tvCardSelect = findViewById(R.id.tv_card_select);
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });
        // Confirms the choice by posting whatever cardListCola holds at that moment, then closes.
        tvCardSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ColaCardSelectEvent(cardListCola));
                finish();
            }
        });
        requestCardList(true);
    }

    /**
     * Sends only customerId, taken from the USER_NAME preference (empty string if unset), with no
     * paging parameter. Code "0" rebuilds the list. Other codes go to UiUtils.updateAndLogin with
     * the success flag and message. Failures show as a crouton.
     */
    private void requestCardList(boolean visible) {
        setProgressShown(visible);
        Map<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(this,PreferenceSettings.SettingsField.USER_NAME,""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardListCola.class)
                .getCall(map).enqueue(new MyRetrfitCallback<QueryCardListColaEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListColaEntity result) {
                // As in SelectBankCardActivity, finishRefresh is called here on either outcome.
                smtRefresh.finishRefresh();
                setProgressShown(false);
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
     * Here data is the card list itself. Advance marking by the CARD_NO extra happens only when
     * more than one card comes back. A fresh adapter replaces the old one on every success, which
     * drops any earlier tap.
     */
    private void initData(QueryCardListColaEntity result) {
        lvCard.setEmptyView(tvNoData);
        if (result.data.size() > 1) {
            for (int i = 0; i < result.data.size(); i++) {
                if (TextUtils.equals(result.data.get(i).cardNumber, getIntent().getStringExtra(CARD_NO))) {
                    result.data.get(i).isSelect = true;
                }
            }
        }
        adapter = new BackCardsManageListAdapter(((Activity) mContext), result.data);
        lvCard.setAdapter(adapter);
        BackCardsManageListAdapter.OnCardManageSelectListener listener = new BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int pos) {
                for (int i = 0; i < result.data.size(); i++) {
                    result.data.get(i).isSelect = false;
                }
                result.data.get(pos).isSelect = true;
                adapter.notifyDataSetChanged();
                cardListCola = result.data.get(pos);
            }
        };
        adapter.setItemClickListener(listener);

    }

    /**
     * Binds each card's opening bank, a masked card number and a selected or unselected icon, and
     * forwards taps to the listener by position. It keeps the caller's list reference, so flag
     * changes appear after notifyDataSetChanged.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private final List<QueryCardListColaEntity.CardListCola> cardsList;
        private Context context;

        private OnCardManageSelectListener listener;

        public void setItemClickListener(
                OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        private final LayoutInflater inflater;

        public BackCardsManageListAdapter(Activity context,
                                          List<QueryCardListColaEntity.CardListCola> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return cardsList == null ? 0 : cardsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the card.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are looked up once per inflated row and cached in its tag; recycled rows
            // reuse them.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.item_select_card_list_cola_layout, parent, false);

                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView
                        .findViewById(R.id.tv_card_name);
                holder.tvCardType = (TextView) convertView
                        .findViewById(R.id.tv_default_tag);
                holder.tvBankNum = (TextView) convertView
                        .findViewById(R.id.tv_card_num);
                holder.imgCardSelectType = (ImageView) convertView
                        .findViewById(R.id.img_card_select_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvBankName.setText(cardsList.get(pos).openBank);
            // When cardNumber is null or empty, tvBankNum is not set on this bind.
            if (!TextUtils.isEmpty(cardsList.get(pos).cardNumber)) {
                String cardNum = "";
                // Numbers longer than five characters keep their last four behind a fixed mask,
                // e.g. "6217001234567890" shows "**** **** **** 7890". Numbers of five or fewer
                // characters are appended whole, so "12345" shows "**** **** **** 12345".
                if (cardsList.get(pos).cardNumber.length() > 5) {
                    cardNum = "**** **** **** " + cardsList.get(pos).cardNumber.substring(cardsList.get(pos).cardNumber.length() - 4);
                } else {
                    cardNum = "**** **** **** " + cardsList.get(pos).cardNumber;
                }
                holder.tvBankNum.setText(cardNum);
            }

            // The icon is set to one of two drawables on every bind, so a recycled row's mark
            // always matches its card's isSelect.
            if (cardsList.get(pos).isSelect) {
                holder.imgCardSelectType.setImageResource(R.drawable.card_select_icon);
            } else {
                holder.imgCardSelectType.setImageResource(R.drawable.un_select_icon);
            }

            // Set again on each bind, so a recycled row reports the position it now shows.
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
            public TextView tvBankNum;
            public ImageView imgCardSelectType;

        }

    }

}
