/*
 * Shows the user's bank cards in a pull-to-refresh ListView filled by
 * TongLianBizHelper.getBankListNew. Each row can start an unbind request after a confirmation
 * dialog, or open ActWallletAccBindCardActivity after a successful open-cash request. The add
 * button leads to the bind-input screen only when a bound phone number is stored in preferences,
 * and it is hidden once the card limit for the member type is reached. The activity and its
 * adapter share one list instance: reloads refill it in place, and row positions index straight
 * into it. The activity subscribes to EventBus from onCreate until onDestroy, so an outside
 * REFRESH_EVENT string triggers a reload.
 */
package com.veltanex.leyou_odp.feas.activity.tong_lian_wallet;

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
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance.ActWallletAccBindCardActivity;
import com.veltanex.leyou_odp.feas.activity.tong_lian_wallet.sale_power_enhance.TongLianBizHelper;
import com.veltanex.leyou_odp.feas.network.MyCleanRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ActWalletOpenCashRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TongLianWalletBankcardsListActivity extends BaseHttpActivity {

    private ListView lvCard;

    private SmartRefreshLayout smtRefresh;

    /**
     * The adapter holds this same list object, so it must be changed in place (clear/addAll) and
     * never reassigned, or the ListView would keep showing the old cards.
     */
    private List<BankListNewRespEntity.DataBean> list = new ArrayList<>();
    private BackCardsManageListAdapter adapter;

    private TextView tvNoData;

    private Button tvAddCard;


    /**
     * The bind-confirm screen posts this exact string after a successful binding.
     */
    public static final String REFRESH_EVENT = "TongLianWalletBankcardsList_REFRESH_EVENT";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_wallet_bankcards_list);
        // Registration is paired with unregister in onDestroy. EventBus needs at least one
        // @Subscribe method here, which onEvent provides.
        EventBus.getDefault().register(this);
        setActionBarTitle("银行卡");
        initView();
    }

    private void initView() {
        lvCard = findViewById(R.id.lv_bank_card);
        smtRefresh = findViewById(R.id.refresh_layout);
        tvNoData = findViewById(R.id.tv_no_data);

        tvAddCard = findViewById(R.id.tv_add_card);

        // Only pull-down refresh is used. The card list is fetched in one piece, with no paging.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));

        adapter = new BackCardsManageListAdapter(this, list);
        lvCard.setAdapter(adapter);

        smtRefresh.autoRefresh();

        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });


        tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string, the default, means no phone number is bound yet, so adding a
                // card is blocked.
                String phone = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIND_PHONE, "");
                if(TextUtils.isEmpty(phone)){
                    UiUtils.showCrouton(getActivity(), "请先绑定手机号");
                    return;
                }
                Intent intent = new Intent(getActivity(), TongLianWalletBankcardBindInputActivity.class);
                startActivity(intent);
            }
        });

        adapter.setOnCardUnbindListener(new BackCardsManageListAdapter.OnCardUnbindListener() {
            @Override
            public void onCardUnbind(int pos) {
                // Only the right-hand "确认" button goes ahead with the unbind. The cancel button
                // and dismissing the dialog do nothing.
                UiUtils.showDialogTwoBtnCallBackWithDismissCallback(getActivity(), "提示", "确认解绑银行卡吗？", "确认", "取消",
                        new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {
                    @Override
                    public void rightClickListener() {
                        requestCardUnbind(pos);
                    }

                    @Override
                    public void leftClickListener() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });

        adapter.setOnCardOpenActWallet(new BackCardsManageListAdapter.OnCardOpenActWalletListener() {
            @Override
            public void onCardOpenActWallet(int pos) {
                // The adapter reports a row position, which is turned into the card id from the
                // shared list.
                requestInitalData(list.get(pos).id);
            }
        });
    }

    /**
     * Sends the card id to the open-cash API. A response code of "0" opens
     * ActWallletAccBindCardActivity with data.data under the key "entity". Any other code,
     * including null, shows the server message instead.
     */
    private void requestInitalData(String id) {
        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("cardId", id);

        RetrfitUtilConverterClean.getRetrfitInstance(mContext).create(API.ApiActWalletOpenCash.class).getCall(map)
                .enqueue(new MyCleanRetrfitCallback<ActWalletOpenCashRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ActWalletOpenCashRespEntity data) {
                setProgressShown(false);
                // TextUtils.equals handles null, so a missing code counts as a failure rather than
                // throwing.
                if(!TextUtils.equals(data.code, "0")){
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }

                Intent intent = new Intent(getActivity(), ActWallletAccBindCardActivity.class);
                intent.putExtra("entity", data.data);
                getActivity().startActivity(intent);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });
    }

    /**
     * Builds the unbind form from the bizUserId saved in preferences and the card number at pos in
     * the shared list. After a successful unbind the whole list is reloaded rather than the row
     * being removed locally.
     */
    private void requestCardUnbind(int pos) {

        setProgressShown(true);

        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        map.put("cardNo", list.get(pos).cardNo);

        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiNewUnbindCard.class).getCall(map)
                .enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                if(!TextUtils.equals(data.code, "0")){
                    UiUtils.showCrouton(getActivity(), data.message);
                    return;
                }

                UiUtils.showCrouton(getActivity(), "解绑成功");
                // Starting the refresh header reloads the list through the refresh listener, so
                // the unbound card disappears.
                smtRefresh.autoRefresh();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        });

    }


    /**
     * Every String posted on the default bus arrives here. Only REFRESH_EVENT causes a reload;
     * other strings are ignored by this screen.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH_EVENT)) {
            requestCardList(true);
        }
    }



    /**
     * The show flag is ignored; progress is always turned on, and getBankListNew turns it off
     * again.
     */
    private void requestCardList(boolean show) {
        setProgressShown(true);


        // Success and failure each end the pull-to-refresh animation; the helper itself turns the
        // progress indicator off.
        TongLianBizHelper.getBankListNew(this, "", new TongLianBizHelper.GetBankListNewCallback() {
            @Override
            public void onSuccess(List<BankListNewRespEntity.DataBean> cards) {

                // Both callbacks finish the pull-to-refresh header.
                smtRefresh.finishRefresh();

                list.clear();
                list.addAll(cards);
                adapter.notifyDataSetChanged();

                // An empty result shows the "no data" label in place of the list.
                if(list.size() == 0){
                    tvNoData.setVisibility(View.VISIBLE);
                }
                else {
                    tvNoData.setVisibility(View.GONE);
                }

                // Member type "2" allows at most 2 cards and any other type at most 3; at the
                // limit the add button is hidden, and below it the button is shown again.
                tvAddCard.setVisibility(View.VISIBLE);
                if(TextUtils.equals("2", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE, ""))){
                    // Example: with member type "2" and 2 cards the button is hidden. With the
                    // type unset (the "" default) the else branch applies, so 2 cards still show
                    // it and a third card hides it.
                    if(list.size() >= 2){
                        tvAddCard.setVisibility(View.GONE);
                    }
                }
                else {
                    if(list.size() >= 3){
                        tvAddCard.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFail(String errMsgIfHave) {
                smtRefresh.finishRefresh();
                // A failure with an empty message ends the refresh without telling the user
                // anything.
                if(!TextUtils.isEmpty(errMsgIfHave)){
                    UiUtils.showCrouton(getActivity(), errMsgIfHave);
                }
            }
        });


    }

    /**
     * Adapter over the activity's card list. getItem returns only the position, so listeners get a
     * row index and must look the card up in the shared list themselves.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private Context context;

        private OnCardUnbindListener listener;
        private OnCardOpenActWalletListener actOpenListener;

        private final List<BankListNewRespEntity.DataBean> cardsList;

        public BackCardsManageListAdapter(Activity activity, List<BankListNewRespEntity.DataBean> cardsList) {
            context = activity;
            this.cardsList = cardsList;
            inflater = LayoutInflater.from(activity);
        }

        public void setOnCardUnbindListener(OnCardUnbindListener l) {
            listener = l;
        }

        public void setOnCardOpenActWallet(OnCardOpenActWalletListener actOpenListener) {
            this.actOpenListener = actOpenListener;
        }

        @Override
        public int getCount() {
            // A null list is treated as having no rows.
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
         * Rows are recycled through a ViewHolder stored in the view's tag. For that reason every
         * visibility and click listener is set again on each call, so nothing carries over from
         * the card the view showed before.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_bank_card_list_layout_tonglian, parent, false);
                vh = new ViewHolder();
                vh.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                vh.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_num);
                vh.tvCashoutOnlyTip = convertView.findViewById(R.id.tv_cash_out_only_tip);
                vh.tvUnbind = convertView.findViewById(R.id.tv_unbind_bank_card);
                vh.tvOpenActWalletMoveoutFunc = convertView.findViewById(R.id.tv_open_act_wallet_move_out_function);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Only the last four digits are kept. Example: "1234567890123456" becomes "···· 3456".
            // A number of four characters or fewer, or an empty one, is shown unchanged.
            if (!TextUtils.isEmpty(cardsList.get(pos).cardNo) && cardsList.get(pos).cardNo.length() > 4) {
                String tail = cardsList.get(pos).cardNo.substring(cardsList.get(pos).cardNo.length() - 4);
                String left = "···· ";
                left += tail;
                vh.tvCardNo.setText(left);
            } else {
                vh.tvCardNo.setText(cardsList.get(pos).cardNo);
            }

            // A card with bankCardPro "1" gets the "（对公账户）" suffix after its bank name, and its
            // unbind button is hidden. A missing bank name shows as blank in both branches.
            if (TextUtils.equals("1", cardsList.get(pos).bankCardPro)) {
                vh.tvBankName.setText(!TextUtils.isEmpty(cardsList.get(pos).bankName) ? cardsList.get(pos).bankName + "（对公账户）" : "");
                vh.tvUnbind.setVisibility(View.GONE);
            } else {
                vh.tvBankName.setText(!TextUtils.isEmpty(cardsList.get(pos).bankName) ? cardsList.get(pos).bankName : "");
                vh.tvUnbind.setVisibility(View.VISIBLE);
            }


            // The listener is replaced on every bind, so a recycled view always reports its
            // current position.
            vh.tvUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCardUnbind(pos);
                    }
                }
            });


            // INVISIBLE, rather than GONE, keeps the tip's space in the layout, so rows line up
            // whether or not the tip is shown.
            if(TextUtils.equals("8", cardsList.get(pos).cardCheck)){
                vh.tvCashoutOnlyTip.setVisibility(View.VISIBLE);
            }
            else {
                vh.tvCashoutOnlyTip.setVisibility(View.INVISIBLE);
            }

            // The open-function button shows only for cards where neither bankCardPro nor bindCxt
            // is "1". An invisible view gets no clicks, so the listener it may have kept from an
            // earlier card never fires.
            if(TextUtils.equals(cardsList.get(pos).bankCardPro, "1")){
                vh.tvOpenActWalletMoveoutFunc.setVisibility(View.INVISIBLE);
            }
            else if(TextUtils.equals("1", cardsList.get(pos).bindCxt)){
                //快捷卡
                vh.tvOpenActWalletMoveoutFunc.setVisibility(View.INVISIBLE);
            }
            else {
                vh.tvOpenActWalletMoveoutFunc.setVisibility(View.VISIBLE);
                vh.tvOpenActWalletMoveoutFunc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no null check here, unlike the unbind listener.
                        // setOnCardOpenActWallet must be called before rows can be clicked, as
                        // initView does.
                        actOpenListener.onCardOpenActWallet(pos);
                    }
                });
            }


            return convertView;
        }

        /**
         * Holds the row's child views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardNo;
            public TextView tvCashoutOnlyTip;
            public TextView tvUnbind;

            public TextView tvOpenActWalletMoveoutFunc;
        }

        public interface OnCardUnbindListener {
            void onCardUnbind(int pos);
        }

        public interface OnCardOpenActWalletListener {
            void onCardOpenActWallet(int pos);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops refresh events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
