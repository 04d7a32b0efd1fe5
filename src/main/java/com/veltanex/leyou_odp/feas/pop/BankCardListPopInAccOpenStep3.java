/*
 * Shows a full-screen popup listing the user's bound bank cards during account opening, each row
 * showing the bank name and a masked card number. Tapping a row reports that card through
 * OnConfirmListener.onConfirm and closes the popup. The new-card entry calls onNewCard but leaves
 * the popup open, and tapping the outside area only dismisses. Each row's unbind button asks for
 * confirmation in a two-button dialog and calls onUnbind only on the right button. The adapter
 * reads the caller's list directly, so after the caller changes that list it must call
 * adapterNotify to redraw.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.GetAccOpenBankcardBindPageInfoRespEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class BankCardListPopInAccOpenStep3 extends PopupWindow {

    private View mMenuView;

    private ListView lvChoices;
    /**
     * Kept as a field so adapterNotify can refresh the same adapter the list view shows.
     */
    private final BankCardChooseListAdapter adapter;
    private final OnConfirmListener confirmListener;

    /**
     * Callbacks for the three outcomes of the popup; of these, only onConfirm is followed by a
     * dismiss from this class.
     */
    public interface OnConfirmListener {

        public void onConfirm(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean item);

        public void onNewCard();

        public void onUnbind(GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean item);

    }

    /**
     * choicesList feeds both the adapter and the item click handler, so a row position maps
     * straight to an index in it; hasNoEnableCard only decides whether the no-usable-card tip is
     * shown.
     */
    public BankCardListPopInAccOpenStep3(Context context, boolean hasNoEnableCard, final List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> choicesList, final OnConfirmListener confirmListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_acc_open, null);
        this.confirmListener = confirmListener;

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        adapter = new BankCardChooseListAdapter(context, choicesList);
        lvChoices.setAdapter(adapter);

        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // No dismiss here, so the caller must close the popup itself if it moves on to
                // adding a card.
                confirmListener.onNewCard();

            }
        });

        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                BankCardListPopInAccOpenStep3.this.dismiss();

            }
        });

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The card is read from the list by position rather than through getItem, which
                // returns only the index.
                confirmListener.onConfirm(choicesList.get(i));
                BankCardListPopInAccOpenStep3.this.dismiss();
            }
        });

        // The tip is made visible when the caller says no card is usable, and set to GONE
        // otherwise so it takes no space.
        if (hasNoEnableCard) {
            mMenuView.findViewById(R.id.tv_no_enable_card_tip).setVisibility(View.VISIBLE);
        } else {
            mMenuView.findViewById(R.id.tv_no_enable_card_tip).setVisibility(View.GONE);
        }


        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    /**
     * Binds each card to a row, reusing row views through a ViewHolder stored as the view's tag.
     */
    private class BankCardChooseListAdapter extends BaseAdapter {

        private Context mContext;
        private List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> choicesList;

        public BankCardChooseListAdapter(Context context, List<GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean> list) {

            this.mContext = context;
            this.choicesList = list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list view shows no rows instead of failing.
            int size = 0;
            if (choicesList != null) {
                size = choicesList.size();
            }

            return size;
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the card; code that needs the card must index
            // choicesList.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_acc_open_layout, viewGroup, false);

                holder = new ViewHolder();

                holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_card);
                holder.tvUnbind = (TextView) convertView.findViewById(R.id.tv_unbind_action);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The card is fetched on every bind because a recycled row may have shown a different
            // card before.
            final GetAccOpenBankcardBindPageInfoRespEntity.DataBean.CardBean cardBean = choicesList.get(i);

            // Masks the number down to its last four characters: "1234567890123456" has length 16,
            // so substring(12, 16) gives "3456" and the text becomes "****3456". A number of four
            // or fewer characters, such as "123", is kept whole as "****123", and a null number
            // leaves the parentheses empty.
            String cardNoWithStar = "";
            if (cardBean.cardNo != null) {
                int len = cardBean.cardNo.length();
                String last4Num = len > 4 ? cardBean.cardNo.substring(len - 4, len) : cardBean.cardNo;
                cardNoWithStar = "****" + last4Num;
            }
            holder.tvBankName.setText(cardBean.bankName + "(" + cardNoWithStar + ")");

            // The listener is set again on every bind so that a reused row unbinds the card it now
            // shows, not the card captured when the row was first created.
            holder.tvUnbind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left-button and dismiss callbacks of this dialog do nothing, so
                    // cancelling leaves the cards and the popup untouched.
                    UiUtils.showDialogTwoBtnCallBackWithDismissCallback(mContext, "解绑", "您正在解绑银行卡，是否继续", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallbackWithDismiss() {


                        @Override
                        public void rightClickListener() {
                            // The popup stays open after an unbind, so any change the caller makes
                            // to the list appears only once adapterNotify is called.
                            confirmListener.onUnbind(cardBean);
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

            return convertView;
        }

        class ViewHolder {

            TextView tvBankName;
            TextView tvUnbind;
        }


    }

    /**
     * Redraws the rows from the current contents of the list passed to the constructor, for use
     * after the caller adds or removes cards in it.
     */
    public void adapterNotify() {
        adapter.notifyDataSetChanged();
    }
}
