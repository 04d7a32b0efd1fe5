/*
 * Lets the user claim one cash red pocket to a bank card. The red pocket arrives as the "entity"
 * intent extra, and onResume reloads the user's cards into a list whose adapter shares dataList
 * with the activity. Tapping a row copies that card's holder details into the activity's fields.
 * Submit requires such a choice before requestCashOut sends them along with the red pocket's
 * amount and id. A successful claim either asks the user to sign a contract first, or notifies the
 * other red pocket screens, opens the success screen and closes this one.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.BaseHttpActivity;
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
import com.veltanex.leyou_odp.feas.network.retrofit.API;
import com.veltanex.leyou_odp.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_odp.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunCashOutRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunRedPocketListRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 领取页面
 */
public class TakeRedPocketActivity extends BaseHttpActivity {
    @BindView(R.id.iv_red_pocket)
    ImageView ivRedPocket;
    @BindView(R.id.tv_red_pocket_title)
    TextView tvRedPocketTitle;
    @BindView(R.id.tv_red_pocket_descrip)
    TextView tvRedPocketDescrip;
    @BindView(R.id.tv_time_gap)
    TextView tvTimeGap;
    @BindView(R.id.lv_bank_cards)
    MyListView lvBankCards;
    @BindView(R.id.tv_add_bank_card)
    TextView tvAddBankCard;
    @BindView(R.id.tv_submit_cash_out)
    TextView tvSubmitCashOut;

    /**
     * The red pocket being claimed, read once in onCreate and needed for display and for the
     * cash-out request, so the extra must be present.
     */
    private YeyunRedPocketListRespEntity.ResultBean mEntity;
    private List<YeyunBankCardListByCusRespEntity.DataBean> dataList = new ArrayList<>();

    private BankCardsNameListAdapter adapter;

    /**
     * Details of the selected card, set by doSelectLogic and cleared after each card reload; an
     * empty name means no card is chosen.
     */
    private String name;
    private String idCard;
    private String mobile;
    private String bankCardNum;
    private String bankCardName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_red_pocket);
        setActionBarTitle("领取红包");

        ButterKnife.bind(this);

        mEntity = (YeyunRedPocketListRespEntity.ResultBean) getIntent().getSerializableExtra("entity");

        tvRedPocketTitle.setText(mEntity.bonus + "元现金红包");
        tvRedPocketDescrip.setText(mEntity.campaignName);
        // The validity line is "有效期：" followed by the start and end dates joined by "~".
        tvTimeGap.setText("有效期：" + mEntity.startDate + "~" + mEntity.endDate);

        adapter = new BankCardsNameListAdapter(TakeRedPocketActivity.this, dataList);
        lvBankCards.setAdapter(adapter);

        // Cards are added on another screen; onResume reloads the list when the user comes back.
        tvAddBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YeyunAddBankCardActivity.class);
                startActivity(intent);
            }
        });
        tvSubmitCashOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name is only filled by selecting a row, so this blocks submitting until a card
                // is picked.
                if (TextUtils.isEmpty(name)) {
                    UiUtils.showCrouton(getActivity(), "请选择提现银行卡，若尚未绑定，则需要绑定至少一张");
                    return;
                }
                requestCashOut();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestBankCards();
    }

    private void requestCashOut() {
        setProgressShown(true);
        // Disabling the button prevents a second request while this one runs; both callbacks
        // enable it again.
        tvSubmitCashOut.setClickable(false);

        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("idCard", idCard);
        map.put("mobile", mobile);
        map.put("bankCardNum", bankCardNum);
        map.put("expense", mEntity.bonus);
        map.put("bonusId", mEntity.id);
        map.put("orderSource", "KLGO");

        Call<YeyunCashOutRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiYeyunCashOut.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<YeyunCashOutRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(final YeyunCashOutRespEntity entity) {
                setProgressShown(false);
                tvSubmitCashOut.setClickable(true);
                if (entity.data != null) {
                    // When the response's contract flag is set, the claim is not completed here.
                    // The dialog's confirm button opens contractUrl in a viewing app, and cancel
                    // does nothing.
                    if (entity.data.contract) {
                        UiUtils.showTwoDialog2(getActivity(), "您还未签约，请先签约后再领取！", "去签约", "取消", new OnDialogButtonClickListener() {
                            @Override
                            public void butSureClick(String message) {
                                Uri uri = Uri.parse(entity.data.contractUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            }

                            @Override
                            public void butCancelClick() {

                            }
                        });
                    } else {
                        // These two posts make the red pocket list fragments and
                        // MyRedPocketActivity reload before the user returns to them.
                        EventBus.getDefault().post("RedPocketTakeListFragment_REFRESH");
                        EventBus.getDefault().post(MyRedPocketActivity.REFRESH);

                        String cardInfo;
                        // Only the last four digits are shown. For bankCardNum "123456789" and
                        // bankCardName "X" the text is "X 尾号(6789)"; numbers of four or fewer
                        // characters leave only the bank name.
                        if (!TextUtils.isEmpty(bankCardNum) && bankCardNum.length() > 4) {
                            cardInfo = bankCardName + " 尾号(" + bankCardNum.substring(bankCardNum.length() - 4, bankCardNum.length()) + ")";
                        } else {
                            cardInfo = bankCardName;
                        }
                        YeyunCashOutSuccessActivity.startSelf(getActivity(), mEntity.bonus, cardInfo);

                        // Closing this screen means going back from the success screen doesn't
                        // return to a claimed red pocket.
                        finish();
                    }
                } else {
                    // Reached when the response carries no data; the button is already enabled
                    // again, so the user can retry.
                    UiUtils.showCrouton(getActivity(), "数据错误");
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                tvSubmitCashOut.setClickable(true);
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Loads the user's bank cards and replaces the list contents in place, so the adapter, which
     * holds the same list object, sees them.
     */
    private void requestBankCards() {
        HashMap<String, String> map = new HashMap<>();
        Call<YeyunBankCardListByCusRespEntity> call = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiBankCardsByCus.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusRespEntity entity) {
                setProgressShown(false);

                dataList.clear();
                dataList.addAll(entity.data);
                adapter.notifyDataSetChanged();

                // Resetting the selection after each reload means the user must tap a card again
                // before submitting.
                name = "";
                idCard = "";
                mobile = "";
                bankCardNum = "";
                bankCardName = "";
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errorMsg);
            }
        });
    }

    /**
     * 银行卡选择列表适配器
     */
    private class BankCardsNameListAdapter extends BaseAdapter {
        /**
         * The adapter keeps the list it was given, which is the activity's dataList, so changes
         * made by requestBankCards and doSelectLogic appear after notifyDataSetChanged.
         */
        private final LayoutInflater mInflater;
        private Activity activity;
        private List<YeyunBankCardListByCusRespEntity.DataBean> dataList;

        public BankCardsNameListAdapter(Activity activity, List<YeyunBankCardListByCusRespEntity.DataBean> dataList) {
            this.activity = activity;
            this.dataList = dataList;
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return (dataList == null) ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the card; read cards from dataList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, and the holder stored as the view's tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bank_name_list, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = convertView.findViewById(R.id.tv_bank_name);
                holder.ivBankNameSelect = convertView.findViewById(R.id.iv_bank_name_select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The label is the bank name with the account's last four characters in brackets, so
            // account "123456789" gives "(6789)"; empty accounts or accounts of four characters or
            // fewer are shown whole.
            if (!TextUtils.isEmpty(dataList.get(position).bankAccount) && dataList.get(position).bankAccount.length() > 4) {
                holder.tvBankName.setText(dataList.get(position).bankName + "(" + dataList.get(position).bankAccount.substring(dataList.get(position).bankAccount.length() - 4) + ")");
            } else {
                holder.tvBankName.setText(dataList.get(position).bankName + "(" + dataList.get(position).bankAccount + ")");
            }
            // chooseDefault "1" marks the selected card; after a tap, doSelectLogic leaves exactly
            // one entry marked.
            if (TextUtils.equals(dataList.get(position).chooseDefault, "1")) {
                holder.ivBankNameSelect.setImageResource(R.drawable.icon_select_ok);
            } else {
                holder.ivBankNameSelect.setImageResource(R.drawable.icon_select_no);
            }
            // Listeners are set again on every bind so that a recycled row uses its current
            // position.
            holder.ivBankNameSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelectLogic(position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelectLogic(position);
                }
            });
            return convertView;
        }

        /**
         * Makes the tapped card the only one marked "1". It copies that card's holder name, id
         * card, phone, account and bank name into the activity fields used by requestCashOut, then
         * redraws the list.
         */
        private void doSelectLogic(int position) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).chooseDefault = "0";
            }
            dataList.get(position).chooseDefault = "1";

            name = dataList.get(position).customerName;
            idCard = dataList.get(position).idCard;
            mobile = dataList.get(position).cellPhone;
            bankCardNum = dataList.get(position).bankAccount;
            bankCardName = dataList.get(position).bankName;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView tvBankName;
            ImageView ivBankNameSelect;
        }
    }
}
