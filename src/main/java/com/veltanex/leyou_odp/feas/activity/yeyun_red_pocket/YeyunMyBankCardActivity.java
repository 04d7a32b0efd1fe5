/*
 * Lists the user's bound bank cards, lets the user unbind one after confirming, and opens the
 * add-card screen. Each onResume and each pull-to-refresh calls requestCardList, and its success
 * builds a new adapter from the response. A successful unbind calls requestCardList again, so the
 * list is rebuilt from the server rather than edited in place. The adapter reports taps on a row's
 * unbind label through OnCardManageSelectListener, which initData wires to a confirmation dialog
 * and then to requestUnBindCard. Both requests stop the progress indicator and the refresh
 * animation on every outcome.
 */
package com.veltanex.leyou_odp.feas.activity.yeyun_red_pocket;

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
import com.veltanex.leyou_odp.feas.manager.OnDialogButtonClickListener;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * @描述: 已绑定银行卡
 */
public class YeyunMyBankCardActivity extends BaseHttpActivity implements View.OnClickListener {

    private ListView lvCard;
    private SmartRefreshLayout smtRefresh;
    private TextView tvNoData;
    private Button tvAddCard;
    private String type;
    /**
     * Account number of the card the user last tapped to unbind; set just before the confirmation
     * dialog opens and read when the user confirms.
     */
    private String AcctNo;
    private BackCardsManageListAdapter adapter;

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
        tvAddCard.setOnClickListener(this);
        // Only pull-down refresh is used; the whole list arrives in one response, so load-more is
        // turned off.
        smtRefresh.setEnableLoadMore(false);
        smtRefresh.setRefreshHeader(new ClassicsHeader(this));
        smtRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestCardList(true);
            }
        });
    }

    /**
     * Fetching here rather than in onCreate also reloads the list after returning from the
     * add-card screen, so a newly bound card appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestCardList(true);
    }

    /**
     * isProgressShow chooses whether the blocking progress indicator is shown; onResume and
     * pull-to-refresh pass true, and the reload after an unbind passes false.
     */
    private void requestCardList(boolean isProgressShow) {

        setProgressShown(isProgressShow);
        // The request carries no parameters; the empty map is still passed to getCall.
        HashMap<String, String> map = new HashMap<>();
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiBankCardsByCus itemsList = retrofit.create(API.ApiBankCardsByCus.class);
        Call<YeyunBankCardListByCusRespEntity> call = itemsList.getCall(map);
        call.enqueue(new MyRetrfitCallback<YeyunBankCardListByCusRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(YeyunBankCardListByCusRespEntity entity) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                // A code of "0" means success; any other code is passed to UiUtils.updateAndLogin
                // together with the success flag and the message.
                if (TextUtils.equals(entity.code, "0")) {
                    initData(entity);
                } else {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String failureMsg) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), failureMsg);
            }
        });
    }

    /**
     * Asks the server to unbind the card with account number ACCTNo; on code "0" it shows a notice
     * and reloads the list without the progress indicator.
     */
    private void requestUnBindCard(String ACCTNo,boolean isProgressShow) {

        setProgressShown(isProgressShow);
        Map<String, String> map = new HashMap<>();
        map.put("bankAccount", ACCTNo);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(mContext);
        API.ApiYeyunCardUnBind itemsList = retrofit.create(API.ApiYeyunCardUnBind.class);
        Call<BaseEntity> call = itemsList.getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                // finishRefresh is also called here, so the header stops even if the unbind was
                // started during a pull-to-refresh.
                smtRefresh.finishRefresh();
                if (TextUtils.equals(entity.code, "0")) {
                    UiUtils.showCrouton(getActivity(), "解绑成功！");
                    requestCardList(false);
                } else {
                    UiUtils.updateAndLogin(entity.success, entity.message, getActivity());
                }
            }

            @Override
            public void onApiOrHttpFailure(String failureMsg) {
                setProgressShown(false);
                smtRefresh.finishRefresh();
                UiUtils.showCrouton(getActivity(), failureMsg);
            }
        });
    }

    /**
     * Creates a new adapter on each load instead of updating the old one, so the list always
     * matches the latest response.
     */
    private void initData(YeyunBankCardListByCusRespEntity entity) {
        adapter = new BackCardsManageListAdapter(this, entity.data);
        lvCard.setAdapter(adapter);
        adapter.setItemClickListener(new BackCardsManageListAdapter.OnCardManageSelectListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter, which reads this same entity.data list, so
                // the index points at the tapped card.
                AcctNo = entity.data.get(position).bankAccount;
                UiUtils.showTwoDialog2(getActivity(), "是否解除银行卡绑定？\n需要重新绑定才能继续使用此卡", "确认", "取消", new OnDialogButtonClickListener() {
                    @Override
                    public void butSureClick(String messgae) {
                        requestUnBindCard(AcctNo, true);
                    }

                    @Override
                    public void butCancelClick() {
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_card:
                Intent intent = new Intent(getActivity(), YeyunAddBankCardActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the card list. Each row shows the card's bank name and a masked number, and
     * taps on the row's unbind label are reported by position.
     */
    public static class BackCardsManageListAdapter extends BaseAdapter {

        private Context context;
        private final List<YeyunBankCardListByCusRespEntity.DataBean> cardsList;
        private final LayoutInflater inflater;
        private OnCardManageSelectListener listener;

        public BackCardsManageListAdapter(Activity context, List<YeyunBankCardListByCusRespEntity.DataBean> cardsList) {
            this.context = context;
            this.cardsList = cardsList;
            inflater = LayoutInflater.from(context);
        }

        public void setItemClickListener(OnCardManageSelectListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list from the server shows as an empty list instead of throwing.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row is inflated only when no recycled view is offered; otherwise the cached holder
            // is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_bank_card_list_layout_yeyun, parent, false);
                vh = new ViewHolder();
                vh.tvBankName = convertView.findViewById(R.id.tv_card_name);
                vh.tvCardNo = convertView.findViewById(R.id.tv_card_num);
                vh.tvUnbindAction = (TextView) convertView.findViewById(R.id.tv_unbind_bank_card);
                //由于所有的控件都是对应于convertView的，所以我们在第一次创建的时候，应该把一些有关联的控件都存储在convertView的标签上面，这样我们使用的时候直接用就可以了。
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();//拿到convertView所对应的标签
            }
            vh.tvBankName.setText(cardsList.get(position).bankName);
            // Numbers longer than four characters are masked down to their last four. For example,
            // 6222020200001234 has length 16, so substring(12) gives "1234", shown as "···· ····
            // ···· 1234".
            if (!TextUtils.isEmpty(cardsList.get(position).bankAccount) && cardsList.get(position).bankAccount.length() > 4) {
                String cardNo = cardsList.get(position).bankAccount;
                String substring = cardNo.substring(cardNo.length() - 4);
                substring = "···· ···· ···· " + substring;
                vh.tvCardNo.setText(substring);
            }
            // A new listener is set on every bind so that a recycled row reports its current
            // position, not the one it was first created for.
            vh.tvUnbindAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tvBankName;
            public TextView tvCardNo;
            public TextView tvCardType;
            public TextView tvUnbindAction;
        }

        /**
         * Implemented in initData; it receives the row index, which the activity maps back to its
         * own reference to the card list.
         */
        public interface OnCardManageSelectListener {
            void onItemClick(int position);
        }
    }
}
