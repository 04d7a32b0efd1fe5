/*
 * Shows the signed-in customer's bound bank cards in a pull-to-refresh list, and lets the user
 * unbind a card or start binding a new one. The list is fetched with the stored user name as
 * customerId each time the activity resumes and on each pull-down. A response with code "0"
 * rebuilds the adapter; any other code goes to UiUtils.updateAndLogin. Tapping a row stores that
 * card's id in memberAcctNo, opens a one-option choice popup and then a confirm dialog, and
 * confirming sends the unbind request, which on success reloads the list. The add button opens the
 * bind-card input screen, and an underlined link opens a fixed web page.
 */
package com.veltanex.leyou_odp.feas.activity.qianbao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import com.veltanex.leyou_odp.feas.activity.qianbao.fa_da_da.FddBankCardListBindCardInfoInputActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CompanyCertificateRespEntity;
import com.veltanex.leyou_odp.feas.pop.BankCardBindOffPopwindow;
import com.veltanex.leyou_odp.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.QueryCardListColaEntity;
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
public class MyBankCardColaActivity extends BaseHttpActivity implements View.OnClickListener {

    private ListView lvCard;
    private BankCardBindOffPopwindow pop;
    /**
     * Set in the row click handler and read later when the unbind dialog is confirmed, so it
     * always holds the id from the most recent row tap.
     */
    private String memberAcctNo;//银行卡id
    private SmartRefreshLayout smtRefresh;//刷新
    private TextView tvNoData;
    private Button tvAddCard;
    private String type;
    private TextView tvZhongxinBanka;
    /**
     * Replaced with a new instance on every successful list load rather than updated in place.
     */
    private BackCardsManageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_cola);
        setActionBarTitle("我的银行卡");
        initView();
    }

    private void initView() {
        lvCard = (ListView) findViewById(R.id.lv_bank_card);
        smtRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        tvAddCard = (Button) findViewById(R.id.tv_add_card);
        tvZhongxinBanka = (TextView) findViewById(R.id.tv_zhongxin_banka);
        tvAddCard.setOnClickListener(this);
        // Only pull-down refresh is used; the list request sends no paging parameters, so there is
        // nothing more to load.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList();
            }
        });
        tvZhongxinBanka.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvZhongxinBanka.getPaint().setAntiAlias(true); //抗锯齿
        // Hands the fixed address to whatever app handles ACTION_VIEW; startActivity throws
        // ActivityNotFoundException if no app can open it.
        tvZhongxinBanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://wap.bank.ecitic.com/NMBFOServer/MobileBankWeb/?index=DebitCard.ApplyDebitCard.Index&ACCNOID=0000000000&CHANLNO=WBBJ01&cardType=695576473830542540847586b6f6b594e69457a&CHANLLOGO="); //指定网址
                Intent intent = new Intent(Intent.ACTION_VIEW, uri); //定义网址指向

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the list whenever the user comes back,
        // for example after binding a card on the add screen.
        requestCardList();
    }

    /**
     * Both callbacks clear the progress indicator and end the refresh animation, so a pull-down
     * never stays spinning whether the call succeeds or fails.
     */
    private void requestCardList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(this,  PreferenceSettings.SettingsField.USER_NAME, ""));
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiQueryCardListCola.class).getCall(params).enqueue(new MyRetrfitCallback<QueryCardListColaEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QueryCardListColaEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                // Code "0" marks success; for any other code, the success flag and the server
                // message are passed to UiUtils.updateAndLogin.
                if (TextUtils.equals(entity.code, "0")) {
                    initData(entity);
                } else {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String entiy) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), entiy);
            }
        });
    }


    /**
     * Sends the current customerId and the card id to the unbind endpoint. On code "0" it shows a
     * notice and calls requestCardList, which shows its own progress indicator again while it
     * reloads.
     */
    private void requestUnBindCard(String id) {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(this,  PreferenceSettings.SettingsField.USER_NAME, ""));
        params.put("id", id);
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiUnBindCardCola.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), "解绑成功！");
                    requestCardList();
                    return;
                } else {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String entiy) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), entiy);
            }
        });
    }

    /**
     * A fresh adapter is built over entity.data on each load. The row handler captures this same
     * entity, so a tapped position indexes the list the adapter is showing.
     */
    private void initData(QueryCardListColaEntity entity) {
        adapter = new BackCardsManageListAdapter(this, entity.data);
        lvCard.setAdapter(adapter);
        adapter.setItemClickListener(new BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int position) {

                // Kept in a field because the confirm callback runs later, after the popup and the
                // dialog have both been answered.
                memberAcctNo = entity.data.get(position).id;
                List<String> strings = new ArrayList<>();
                strings.add("解绑");
                // Shows a titleless choice popup with the single unbind option, placed with no
                // gravity at offset 0,0 of the fr_container view.
                new CommonChoicePopwindow(getActivity(), "", strings, new CommonChoicePopwindow.PopChoiceClickListener() {
                    @Override
                    public void onItemClick(int flag) {
                        // Index 0 is the only entry, the unbind option; confirming the dialog
                        // unbinds the card, and cancelling does nothing.
                        if (flag == 0) {
                            UiUtils.showTwoDialog2(getActivity(), "是否确认解除绑定", "确认", "取消", new OnDialogButtonClickListener() {
                                @Override
                                public void butSureClick(String editinfo) {
                                    requestUnBindCard(memberAcctNo);
                                }

                                @Override
                                public void butCancelClick() {

                                }
                            });
                        }
                    }
                }).showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the add-card button is registered with this listener, so the switch has a single
        // case.
        switch (view.getId()) {
            case R.id.tv_add_card:
                startActivity(new Intent(getActivity(), FddBankCardListBindCardInfoInputActivity.class)); //签署法大大协议银行卡绑定
                break;
        }
    }

    /**
     * Sends the stored user name as customerNo and the stored login name as companyName. On
     * success it only hides the progress indicator; on failure it also shows the error text.
     */
    private void requestGoToBindCard() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("customerNo", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));//客户编号
        params.put("companyName", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LOGIN_NAME, "")); //企业名称
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGoToBindCard.class).getCall(params).enqueue(new MyRetrfitCallback<CompanyCertificateRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CompanyCertificateRespEntity entity) {
                setProgressShown(false);

            }

            @Override
            public void onApiOrHttpFailure(String entiy) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), entiy);
            }
        });


    }

    /**
     * Shows each card's bank name and a masked number, and reports row taps by position to the
     * listener set through setItemClickListener. A null list is treated as zero rows.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private OnCardManageSelectListener listener;

        private final List<QueryCardListColaEntity.CardListCola> cardsList;
        private final LayoutInflater inflater;
        private Context context;

        public BackCardsManageListAdapter(Activity context, List<QueryCardListColaEntity.CardListCola> cardsManageList) {
            this.context = context;
            this.cardsList = cardsManageList;
            this.inflater = LayoutInflater.from(context);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }


        @Override
        public int getCount() {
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

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when none is offered, and its child views
            // are cached in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_bank_card_cola_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView
                        .findViewById(R.id.tv_card_name);
                holder.tvCardType = (TextView) convertView
                        .findViewById(R.id.tv_default_tag);
                holder.tvCardNo = (TextView) convertView
                        .findViewById(R.id.tv_card_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.tvBankName.setText(cardsList.get(pos).openBank);
            // For a null or empty number this block is skipped, and the number view's text is not
            // set for this row.
            if (!TextUtils.isEmpty(cardsList.get(pos).cardNumber)) {
                String cardNo = "";
                // Numbers longer than five characters show only their last four, e.g.
                // 6222021234567890 gives "**** **** **** 7890"; shorter ones, e.g. 12345, are
                // shown whole after the mask.
                if (cardsList.get(pos).cardNumber.length() > 5) {
                    cardNo = cardsList.get(pos).cardNumber.substring(cardsList.get(pos).cardNumber.length() - 4);
                    holder.tvCardNo.setText("**** **** **** " + cardNo);
                } else {
                    cardNo = cardsList.get(pos).cardNumber;
                    holder.tvCardNo.setText("**** **** **** " + cardNo);
                }
            }


            // A new listener is set on every bind, so the captured pos matches the row's current
            // position even after the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(pos);
                }
            });
            return convertView;
        }


        private class ViewHolder {
            public TextView tvBankName;//开户银行
            public TextView tvCardNo;//**** **** **** 加卡号后四位
            public TextView tvCardType;

        }

        /**
         * Implemented by the activity to receive the tapped row's position.
         */
        public interface OnCardManageSelectListener {
            void onItemClick(int position);
        }
    }
}
