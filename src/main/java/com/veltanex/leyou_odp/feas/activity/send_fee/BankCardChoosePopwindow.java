/*
 * Shows a full-screen popup listing a customer's bank cards and reports the card picked once the
 * confirm view is tapped. The constructor inflates the layout, attaches an inner adapter to the
 * caller's list, and takes as the starting choice the first card whose chooseDefault is "1". The
 * selection is stored in the DataBean objects themselves. Tapping a row clears chooseDefault on
 * every card, marks the tapped one and redraws, so the caller's list holds the choice afterwards.
 * The confirm view passes the current card to OnConfirmListener and dismisses; the close view only
 * dismisses.
 */
package com.veltanex.leyou_odp.feas.activity.send_fee;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankCardListByCusRespEntity;
import com.veltanex.leyou_odp.feas.network.retrofit.response.YeyunBankCardListByCusRespEntity.DataBean;

import java.util.List;

/**
 * 银行卡选择 PopupWindow
 */

public class BankCardChoosePopwindow extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;
    private final BankCardChooseListAdapter adapter;
    /**
     * Card handed to onConfirm. It stays null if no card starts with chooseDefault "1" and no row
     * is tapped before confirming.
     */
    private DataBean mEntity;


    /**
     * choicesList must be non-null, because the loop below iterates it directly. The adapter keeps
     * this same list, so later changes made by the caller appear after adapterNotify.
     */
    public BankCardChoosePopwindow(final Context context, final List<DataBean> choicesList, final OnConfirmListener confirmListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        adapter = new BankCardChooseListAdapter(context, choicesList);
        lvChoices.setAdapter(adapter);

        mMenuView.findViewById(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm(mEntity);
                dismiss();
            }
        });

        // Only the first card marked "1" becomes the initial choice; any later marked card is
        // ignored here.
        for (int i = 0; i < choicesList.size(); i++) {

            if (TextUtils.equals(choicesList.get(i).chooseDefault, "1")) {
                mEntity = choicesList.get(i);
                break;
            }
        }

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every card before marking the tapped one keeps at most one card marked,
                // so at most one tick is drawn.
                for (int i = 0; i < choicesList.size(); i++) {
                    choicesList.get(i).chooseDefault = "";
                }
                choicesList.get(position).chooseDefault = "1";
                mEntity = choicesList.get(position);
                adapter.notifyDataSetChanged();
            }
        });

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation_bottom);
        // ARGB 0x4D000000 is black at about 30% opacity; it dims the screen behind the full-size
        // popup.
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        setBackgroundDrawable(dw);

    }

    /**
     * 刷新数据
     */
    public void adapterNotify() {
        // Needed when the caller edits the cards or their chooseDefault values outside the popup,
        // since the list view does not notice such changes by itself.
        adapter.notifyDataSetChanged();
    }

    public interface OnConfirmListener {

        public void onConfirm(DataBean entity);
    }


    /**
     * Draws each card from the shared list as a bank name plus account tail, with a tick image
     * that follows the card's chooseDefault.
     */
    private class BankCardChooseListAdapter extends BaseAdapter {


        private Context mContext;
        private List<YeyunBankCardListByCusRespEntity.DataBean> choicesList;


        public BankCardChooseListAdapter(Context mContext, List<YeyunBankCardListByCusRespEntity.DataBean> choicesList) {
            this.mContext = mContext;
            this.choicesList = choicesList;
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
            // Returns the position index rather than the card. Code that needs the card indexes
            // choicesList by position, as the item click handler does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A recycled row brings its cached ViewHolder in its tag, so findViewById runs only
            // when a row view is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_layout, parent, false);
                holder = new ViewHolder();
                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_card);
                holder.ivCorrect = (ImageView) convertView.findViewById(R.id.iv_correct_sign);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DataBean mEntity = choicesList.get(position);

            String bankAccount = "";

            // Shows only the last four characters of the account. "123456789" (length 9) becomes
            // substring(5, 9) = "6789". A value of four or fewer characters is shown whole, and
            // null leaves "()" after the bank name.
            if (mEntity.bankAccount != null) {

                if (mEntity.bankAccount.length() > 4) {
                    bankAccount = mEntity.bankAccount.substring(mEntity.bankAccount.length() - 4, mEntity.bankAccount.length());
                } else {
                    bankAccount = mEntity.bankAccount;
                }
            }

            holder.tvBankName.setText(mEntity.bankName + "(" + bankAccount + ")");

            // Any non-empty chooseDefault draws the ticked image, not just "1". Empty or null
            // draws the unticked one.
            if (TextUtils.isEmpty(mEntity.chooseDefault)) {
                holder.ivCorrect.setImageResource(R.mipmap.add_no_s);
            } else {
                holder.ivCorrect.setImageResource(R.mipmap.add_s);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tvBankName;
            ImageView ivCorrect;
        }
    }
}
