/*
 * Shows the user's bank cards in a pull-to-refresh list, reloaded from the card-list endpoint on
 * every resume and every pull-down. After the first list response, whether it succeeds or fails,
 * judgeAddButtonWithSignStatus sets up the add-card button once. It either attaches the click
 * handler directly or first runs a sign-status check, which reveals the button and supplies the
 * name and ID number passed to the add-card screen. Tapping a row's unbind action opens a confirm
 * dialog, and the wallet platform type preference picks one of two unbind endpoints. A successful
 * unbind reloads the list without a progress indicator, while the nested adapter renders masked
 * card numbers and reports unbind taps back by position.
 */
package com.veltanex.leyou_odp.feas.youda_module.banklist;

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
import com.veltanex.leyou_odp.feas.network.retrofit.response.UserSignStatusRespEntity;
import com.veltanex.leyou_odp.feas.response.BaseEntity;
import com.veltanex.leyou_odp.feas.response.YeyunBankCardListByCusYoudaRespEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.youda_module.AppContext;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YoudaYeyunMyBankCardActivity extends BaseHttpActivity {
    /**
     * Account of the row whose unbind dialog was opened most recently; the dialog's confirm reads
     * this field when clicked, so opening another row's dialog overwrites it.
     */
    private String AcctNo;
    private BackCardsManageListAdapter adapter;
    /**
     * Set only when the sign check reports signed "1"; on the path that skips the check, this and
     * name stay null and are sent as null extras.
     */
    private String idCard;
    private ListView lvCard;
    private String name;
    private SmartRefreshLayout smtRefresh;
    private Button tvAddCard;
    private TextView tvNoData;
    private String type;
    /**
     * Replaced by each list response's data, so it can become null when the response carries no
     * list.
     */
    private List<YeyunBankCardListByCusYoudaRespEntity.DataBean> list = new ArrayList<>();
    /**
     * True until the first list response arrives, so later refreshes and onResume reloads do not
     * repeat the add-button setup or the sign check.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bank_card_yeyun_youda);
        setActionBarTitle("我的银行卡");
        initView();
    }

    /**
     * Sends the platform user ID; only a signed value of "1" makes the button visible and attaches
     * its listener. Any other value, null included, leaves it INVISIBLE with no listener. isFirst
     * is already false here, so a failed check is not retried by later list loads.
     */
    private void checkSignStatus() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getPlatUserId());
        RetrfitUtil.getRetrfitInstance(this.mContext).create(API.ApiBeforeSignGetSignStatus.class).getCall(params).enqueue(new MyRetrfitCallback<UserSignStatusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UserSignStatusRespEntity userSignStatusRespEntity) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                if (TextUtils.equals(userSignStatusRespEntity.data.signed, "1")) {
                    YoudaYeyunMyBankCardActivity.this.tvAddCard.setVisibility(View.VISIBLE);
                    YoudaYeyunMyBankCardActivity.this.name = userSignStatusRespEntity.data.name;
                    YoudaYeyunMyBankCardActivity.this.idCard = userSignStatusRespEntity.data.idCard;
                    YoudaYeyunMyBankCardActivity.this.setCardAddListener();
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                UiUtils.showCrouton(YoudaYeyunMyBankCardActivity.this.getActivity(), errMsg);
            }
        });
    }

    /**
     * Load-more is disabled because the whole card list arrives in one request; a pull-down
     * reloads it with the progress indicator shown.
     */
    private void initView() {
        this.lvCard = (ListView) findViewById(R.id.lv_bank_card);
        this.smtRefresh = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        this.tvNoData = (TextView) findViewById(R.id.tv_no_data);
        this.tvAddCard = (Button) findViewById(R.id.tv_add_card);
        this.smtRefresh.setEnableLoadMore(false);
        this.smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        this.smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                YoudaYeyunMyBankCardActivity.this.requestCardList(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate makes no request, so this also performs the first load, and returning from the
        // add-card screen refreshes the list.
        requestCardList(true);
    }

    /**
     * The request has no parameters. Both callbacks stop the refresh animation and call
     * judgeAddButtonWithSignStatus, so the one-time button setup happens even when loading fails.
     * After an unbind, isShow is false so only the list changes.
     */
    private void requestCardList(boolean isShow) {
        setProgressShown(isShow);
        MyRetrfitCallback myRetrfitCallback = new MyRetrfitCallback<YeyunBankCardListByCusYoudaRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusYoudaRespEntity response) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                YoudaYeyunMyBankCardActivity.this.smtRefresh.finishRefresh();
                YoudaYeyunMyBankCardActivity.this.initData(response);
                YoudaYeyunMyBankCardActivity.this.judgeAddButtonWithSignStatus();
            }

            @Override
            public void onApiOrHttpFailure(String errMessage) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                YoudaYeyunMyBankCardActivity.this.smtRefresh.finishRefresh();
                YoudaYeyunMyBankCardActivity.this.judgeAddButtonWithSignStatus();
                UiUtils.showCrouton(YoudaYeyunMyBankCardActivity.this.getActivity(), errMessage);
            }
        };
        Map<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(this.mContext).create(API.ApiYoudaBankCardsByCus.class).getCall(map).enqueue(myRetrfitCallback);
    }

    // Runs once: on wallet platform type "1" the add button stays hidden until the sign status is confirmed
    private void judgeAddButtonWithSignStatus() {
        if (this.isFirst) {
            this.isFirst = false;
            // A missing preference defaults to "1", so an unset platform type takes the sign-check
            // path.
            if (TextUtils.equals(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
                // INVISIBLE hides the button but keeps its layout space until the sign check may
                // reveal it.
                this.tvAddCard.setVisibility(View.INVISIBLE);
                checkSignStatus();
                return;
            }
            // Any other platform type attaches the listener without a sign check, leaving the
            // button's layout visibility unchanged.
            setCardAddListener();
        }
    }

    /**
     * name and idCard are read when the button is clicked, not when the listener is attached, so
     * values set later by the sign check are still passed.
     */
    private void setCardAddListener() {
        this.tvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(YoudaYeyunMyBankCardActivity.this.getActivity(), YoudaYeyunAddBankCardActivity.class);
                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_NAME_PASS_KEY", YoudaYeyunMyBankCardActivity.this.name);
                intent.putExtra("YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY", YoudaYeyunMyBankCardActivity.this.idCard);
                YoudaYeyunMyBankCardActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Sends the account under the key "bankAccount". On success the list reloads quietly; on
     * failure the current list stays and only the error message shows.
     */
    private void requestUnBindCard(String accountNumber, boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> params = new HashMap<>();
        params.put("bankAccount", accountNumber);
        RetrfitUtil.getRetrfitInstance(this.mContext).create(API.ApiYoudaYeyunCardUnBind.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                YoudaYeyunMyBankCardActivity.this.smtRefresh.finishRefresh();
                UiUtils.showCrouton(YoudaYeyunMyBankCardActivity.this.getActivity(), "解绑成功！");
                YoudaYeyunMyBankCardActivity.this.requestCardList(false);
            }

            @Override
            public void onApiOrHttpFailure(String errMessage) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                YoudaYeyunMyBankCardActivity.this.smtRefresh.finishRefresh();
                UiUtils.showCrouton(YoudaYeyunMyBankCardActivity.this.getActivity(), errMessage);
            }
        });
    }

    /**
     * A new adapter is built for every response instead of updating the old one, so each row click
     * listener refers to this response's cards.
     */
    private void initData(final YeyunBankCardListByCusYoudaRespEntity response) {
        // The list is replaced by the response each time. A null or empty list clears the adapter
        // and shows the no-data view.
        this.list = response.data;
        if (this.list != null && this.list.size() != 0) {
            findViewById(R.id.tv_no_data).setVisibility(View.GONE);
            this.adapter = new BackCardsManageListAdapter(this, response.data);
            this.lvCard.setAdapter(this.adapter);
            this.adapter.setItemClickListener(new BackCardsManageListAdapter.OnCardManageSelectListener() {
                @Override
                public void onItemClick(int pos) {
                    // Indexes the same response.data list the adapter renders, so pos maps to the
                    // card whose unbind action was tapped.
                    YoudaYeyunMyBankCardActivity.this.AcctNo = response.data.get(pos).bankAccount;
                    UiUtils.showDialogTwoBtnCallBack(YoudaYeyunMyBankCardActivity.this.getActivity(), "是否解除银行卡绑定？\n需要重新绑定才能继续使用此卡", "确认", "取消", new UiUtils.UiUtilsTwoBtnUpdateCallback() {
                        @Override
                        public void rightClickListener() {
                            // Uses the same preference and "1" default as the add-button setup.
                            // "1" or unset calls requestUnBindCardShanXi, and any other value
                            // calls requestUnBindCard.
                            if (TextUtils.equals(PreferenceSettings.getSettingString(YoudaYeyunMyBankCardActivity.this.getActivity(), PreferenceSettings.SettingsField.WALLET_PLAT_TYPE, "1"), "1")) {
                                YoudaYeyunMyBankCardActivity.this.requestUnBindCardShanXi(YoudaYeyunMyBankCardActivity.this.AcctNo, true);
                            } else {
                                YoudaYeyunMyBankCardActivity.this.requestUnBindCard(YoudaYeyunMyBankCardActivity.this.AcctNo, true);
                            }
                        }

                        // Cancel only closes the dialog; AcctNo keeps the tapped account until the
                        // next row tap.
                        @Override
                        public void leftClickListener() {
                        }
                    });
                }
            });
            return;
        }
        // The no-data view shows for both a null list and a zero-length list.
        this.lvCard.setAdapter(null);
        findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
    }

    /**
     * Works like requestUnBindCard but uses a different endpoint and sends the account under
     * "bankCardNum". Success reloads the list quietly, and failure only shows the message.
     */
    private void requestUnBindCardShanXi(String accountNumber, boolean isShow) {
        setProgressShown(isShow);
        Map<String, String> params = new HashMap<>();
        params.put("bankCardNum", accountNumber);
        RetrfitUtil.getRetrfitInstance(this.mContext).create(API.ApiShanXiYeyunCardUnBind.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity response) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                YoudaYeyunMyBankCardActivity.this.smtRefresh.finishRefresh();
                UiUtils.showCrouton(YoudaYeyunMyBankCardActivity.this.getActivity(), "解绑成功！");
                YoudaYeyunMyBankCardActivity.this.requestCardList(false);
            }

            @Override
            public void onApiOrHttpFailure(String errMessage) {
                YoudaYeyunMyBankCardActivity.this.setProgressShown(false);
                YoudaYeyunMyBankCardActivity.this.smtRefresh.finishRefresh();
                UiUtils.showCrouton(YoudaYeyunMyBankCardActivity.this.getActivity(), errMessage);
            }
        });
    }

    /**
     * Renders the list it is given without copying it. setItemClickListener must be called before
     * any unbind action is tapped, because the click handler calls the listener directly.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {
        private OnCardManageSelectListener listener;
        private Context context;
        private final List<YeyunBankCardListByCusYoudaRespEntity.DataBean> cardsList;
        private final LayoutInflater inflater;

        public interface OnCardManageSelectListener {
            void onItemClick(int pos);
        }

        public BackCardsManageListAdapter(Activity context, List<YeyunBankCardListByCusYoudaRespEntity.DataBean> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            this.inflater = LayoutInflater.from(context);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can hold a null list without
            // failing.
            List<YeyunBankCardListByCusYoudaRespEntity.DataBean> list = this.cardsList;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the card; code that needs a card's data indexes the
            // list by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row and caches its views in a ViewHolder stored as the tag on first use, then
         * reuses that holder for recycled rows.
         */
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_my_bank_card_list_layout_yeyun, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_name);
                holder.tvCardType = (TextView) convertView.findViewById(R.id.tv_default_tag);
                holder.tvCardNo = (TextView) convertView.findViewById(R.id.tv_card_num);
                holder.tvUnbindAction = (TextView) convertView.findViewById(R.id.tv_unbind_bank_card);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvBankName.setText(this.cardsList.get(pos).bankName);
            // Mask the card number, showing only its last four digits
            if (!TextUtils.isEmpty(this.cardsList.get(pos).bankAccount) && this.cardsList.get(pos).bankAccount.length() > 4) {
                // For example, "6222021234567890" becomes "···· ···· ···· 7890"; an empty account,
                // or one of four characters or fewer, skips setText.
                holder.tvCardNo.setText("···· ···· ···· " + this.cardsList.get(pos).bankAccount.substring(this.cardsList.get(pos).bankAccount.length() - 4));
            }
            // The listener is replaced on every bind so the captured pos matches the card now
            // shown in a recycled row.
            holder.tvUnbindAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackCardsManageListAdapter.this.listener.onItemClick(pos);
                }
            });
            // The signing card cannot be unbound; it shows the default tag instead
            if (TextUtils.equals("1", this.cardsList.get(pos).isSignCard)) {
                // Both branches set both views, so recycled rows never keep the previous card's
                // state.
                holder.tvCardType.setVisibility(View.VISIBLE);
                holder.tvUnbindAction.setVisibility(View.GONE);
            } else {
                holder.tvCardType.setVisibility(View.GONE);
                holder.tvUnbindAction.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds the four row views so rebinding a recycled row skips findViewById.
         */
        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardNo;
            public TextView tvCardType;
            public TextView tvUnbindAction;
        }
    }
}
