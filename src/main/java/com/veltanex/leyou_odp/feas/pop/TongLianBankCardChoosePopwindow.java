/*
 * Presents a full-screen bottom popup for picking a bank card. It splits the given cards into
 * those whose cardType is "1", shown in a selectable list, and all others, shown in a second list
 * whose heading appears only when that list has entries. Tapping a selectable card marks it,
 * refreshes the list, and half a second later hands the card to OnConfirmListener and dismisses.
 * An add-card entry is shown, disabled or hidden depending on showAddCard, bankType and how many
 * cards are bound. A 零钱 entry can be revealed after construction with addLingQianItem.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.BankListNewRespEntity;

import java.util.ArrayList;
import java.util.List;

public class TongLianBankCardChoosePopwindow extends PopupWindow {

    private View mMenuView;
    private ListView lvChoicesUse;
    private ListView lvChoicesUseNo;
    private BankCardChooseListAdapter adapterUse;
    private BankCardChooseListAdapter adapterUseNo;
    private TextView tvLingqianChoice;
    /**
     * Partition of the constructor's list. Its entries are the same objects as in the caller's
     * list, so isChosen flags set here are visible through the caller's list too.
     */
    private List<BankListNewRespEntity.DataBean> choicesListUse = new ArrayList<>();
    private List<BankListNewRespEntity.DataBean> choicesListUseNo = new ArrayList<>();

    /**
     * Card last tapped in the selectable list; the delayed callback reads this field when it runs,
     * not when it was scheduled.
     */
    private BankListNewRespEntity.DataBean mEntity;

    /**
     * choicesList may be null or empty, which gives two empty lists. bankType and showAddCard
     * decide the add-card entry, and addCardListener is invoked on each click the add-card view
     * receives.
     */
    public TongLianBankCardChoosePopwindow(final Context context, final List<BankListNewRespEntity.DataBean> choicesList, final String bankType, boolean showAddCard, final OnConfirmListener confirmListener, View.OnClickListener addCardListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_tonglian_tixian, null);
        lvChoicesUse = (ListView) mMenuView
                .findViewById(R.id.lv_choices);
        lvChoicesUseNo = (ListView) mMenuView
                .findViewById(R.id.lv_choices_use_no);
        tvLingqianChoice = (TextView) mMenuView
                .findViewById(R.id.tv_lingqian_choice);
        // Hidden by default; addLingQianItem is the one method here that makes it visible.
        tvLingqianChoice.setVisibility(View.GONE);
        if (choicesList!=null && choicesList.size()>0){
            //把能用于提现的卡和不能的分出来
            for (int i = 0;i <choicesList.size();i++){
                BankListNewRespEntity.DataBean dataBean = choicesList.get(i);
                // Cards keep their original order. For example, cards with cardType "1", "2" and
                // null put one card in choicesListUse and two in choicesListUseNo.
                if (TextUtils.equals(dataBean.cardType,"1")){
                    choicesListUse.add(choicesList.get(i));
                }else {
                    choicesListUseNo.add(choicesList.get(i));
                }
            }
        }

        adapterUse = new BankCardChooseListAdapter(context, choicesListUse);
        lvChoicesUse.setAdapter(adapterUse);

        //提现不能使用的卡
        adapterUseNo = new BankCardChooseListAdapter(context, choicesListUseNo);
        lvChoicesUseNo.setAdapter(adapterUseNo);

        //显示不能使用的提示，没有则不显示
        if (choicesListUseNo.size()>0){
            mMenuView.findViewById(R.id.tv_use_no_text).setVisibility(View.VISIBLE);
        }else {
            mMenuView.findViewById(R.id.tv_use_no_text).setVisibility(View.GONE);
        }

        // Tapping the backdrop dismisses without calling the listener.
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With bankType "3", adding is allowed while fewer than three cards are bound; with any
        // other bankType, only while none are bound. Otherwise the entry is relabelled, stripped
        // of its drawables and disabled. For example, bankType "3" with two cards stays enabled,
        // and with three cards it is disabled. A null choicesList leaves the entry as the layout
        // inflates it.
        if (showAddCard){
            //绑定银行卡总数不超3张的话，显示
            //绑定银行卡总数达到3张的话，提示去钱包解绑，不能再添加银行卡
            if (TextUtils.equals(bankType,"3")){
                //类型为3时最多可绑定3张银行卡
                if (choicesList != null){
                    if (choicesList.size() < 3){
                        mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                    }else {
                        ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定3张银行卡，如需绑定其他银行卡，请先去钱包解绑");
                        ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        // A disabled view delivers no click, so the listener below does not fire
                        // in these states.
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                    }
                }

            }else {
                //如果银行卡不为空的话，就不能再添加
                if (choicesList != null){
                    if (choicesList.size() == 0){
                        mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                    }else {
                        ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setText("您已绑定银行卡，如需绑定其他银行卡，请先去钱包解绑");
                        ((TextView)mMenuView.findViewById(R.id.tv_use_new_card)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                    }
                }
            }

        }else {
            mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.GONE);
        }

        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCardListener.onClick(v);
            }
        });

        // position indexes choicesListUse because this listener is attached only to the selectable
        // list.
        lvChoicesUse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Clears the flag on every card, including the unselectable ones, so that only the
                // tapped card ends up marked.
                for (int i = 0; i < choicesList.size(); i++) {
                    choicesList.get(i).isChosen = false;
                }
                choicesListUse.get(position).isChosen = true;

                mEntity = choicesListUse.get(position);
                // Redraws the selectable rows so the check mark moves before the popup closes.
                adapterUse.notifyDataSetChanged();

                // Handler() binds to the looper of the thread running the click. The 500 ms delay
                // leaves the new check mark visible, and the listener runs before dismiss.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        confirmListener.onConfirm(mEntity);
                        dismiss();
                    }
                }, 500);

            }
        });


        // Sends a new DataBean whose bankName is set to "零钱" here. Unlike a card tap, it does not
        // dismiss the popup.
        tvLingqianChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择零钱
                BankListNewRespEntity.DataBean lingQian = new BankListNewRespEntity.DataBean();
                lingQian.bankName = "零钱";

                confirmListener.onConfirm(lingQian);
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 查询钱包内卡的适配器
     */
    private class BankCardChooseListAdapter extends BaseAdapter {

        private List<BankListNewRespEntity.DataBean> choicesList;
        private Context mContext;

        public BankCardChooseListAdapter(Context context, List<BankListNewRespEntity.DataBean> data) {
            this.mContext = context;
            this.choicesList = data;
        }

        @Override
        public int getCount() {
            if (choicesList == null) {
                return 0;
            } else {
                return choicesList.size();
            }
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
         * Same row rendering as a bank-card list: a recycled row's ViewHolder comes from its tag,
         * and each row shows bankName with the masked number and the isChosen check mark.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_card);
                holder.ivCorrect = (ImageView) convertView.findViewById(R.id.iv_correct_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BankListNewRespEntity.DataBean dataBean = choicesList.get(position);
            String tempNo;
            // Longer than four characters keeps the last four, so "987654321" shows "4321";
            // shorter numbers are shown whole, and null shows empty parentheses.
            if (dataBean.cardNo != null) {
                if (dataBean.cardNo.length() > 4) {
                    tempNo = dataBean.cardNo.substring(dataBean.cardNo.length() - 4, dataBean.cardNo.length());
                }else {
                    tempNo = dataBean.cardNo;
                }
            }else {
                tempNo = "";
            }
            String cardType;
            if (TextUtils.equals(dataBean.cardType,"1")){
                cardType = "";
            }else {
                cardType = "";
            }
            holder.tvBankName.setText(dataBean.bankName+" ("+tempNo+")");

            // Both branches set visibility so that a recycled row does not keep a stale check
            // mark.
            if (dataBean.isChosen) {
                holder.ivCorrect.setVisibility(View.VISIBLE);
            } else {
                holder.ivCorrect.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {

            TextView tvBankName;

            ImageView ivCorrect;

        }
    }
    /**
     * Refreshes only the selectable list, after changes to fields of the shared card objects. It
     * does not re-split the caller's list, so cards added to that list later do not appear.
     */
    public void adapterNotify(){
        adapterUse.notifyDataSetChanged();
    }
    /**
     * Reveals the 零钱 entry hidden in the constructor; call it any time after construction.
     */
    public void addLingQianItem(){
        tvLingqianChoice.setVisibility(View.VISIBLE);
    }
    /**
     * 选择银行卡的回调（一般用于提现）
     *
     */
    public interface OnConfirmListener {
        /**
         * bankCard is either a card from the selectable list or the new 零钱 entry.
         */
        void onConfirm(BankListNewRespEntity.DataBean bankCard);
    }
}
