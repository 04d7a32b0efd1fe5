/*
 * Shows a full-screen, dimmed popup that lists the caller's bank cards so the user can pick one or
 * start adding a new one. All setup happens in the constructor. It inflates the layout and binds
 * the list to an inner adapter that reads the same list object the caller passed. It then uses
 * memberType and the card count to decide whether the add-card row can be tapped. Tapping a row
 * marks that card as the only chosen one and redraws the list; half a second later it hands the
 * card to OnConfirmListener and closes. The isChosen flags are set on the caller's beans, so they
 * stay changed after the popup closes.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.OrderPayTypeListEntity.OrderPayTypeBean.BankCardListBean;

import java.util.List;

public class TongLianBankCardChoosePopwindowPayType extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;
    /**
     * Holds the same list reference as the constructor argument, so a row tap or adapterNotify
     * redraws whatever that list holds now.
     */
    private final BankCardChooseListAdapter adapter;
    /**
     * The card from the latest row tap; the delayed callback reads it when it runs, not when it is
     * posted.
     */
    private BankCardListBean mEntity;

    public TongLianBankCardChoosePopwindowPayType(Context context, List<BankCardListBean> choicesList, String memberType, OnConfirmListener confirmListener, View.OnClickListener addCardListener) {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_tonglian_pay, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        adapter = new BankCardChooseListAdapter(context, choicesList);
        lvChoices.setAdapter(adapter);
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // The add-card row only forwards the tap, so addCardListener must be non-null by the time
        // the row is tapped.
        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                addCardListener.onClick(arg0);
            }
        });
        // With memberType "3" the row is shown and enabled for 0 to 2 cards. At 3 or more cards
        // its text becomes a notice to unbind in the wallet first, its icons are removed and it is
        // disabled. Any other memberType enables it only for an empty list, so one card already
        // disables it. A null list leaves the row as the layout defines it.
        if (TextUtils.equals(memberType, "3")) {
            if (choicesList != null) {
                if (choicesList.size() < 3) {
                    mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                } else {
                    ((TextView) (mMenuView.findViewById(R.id.tv_use_new_card))).setText("您已绑定" + "3" + "张银行卡，如需绑定其他银行卡，请先去钱包解绑");
                    ((TextView) (mMenuView.findViewById(R.id.tv_use_new_card))).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                }
            }
        } else {
            if (choicesList != null) {
                if (choicesList.size() == 0) {
                    mMenuView.findViewById(R.id.tv_use_new_card).setVisibility(View.VISIBLE);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(true);
                } else {
                    ((TextView) (mMenuView.findViewById(R.id.tv_use_new_card))).setText("您已绑定银行卡，如需绑定其他银行卡，请先去钱包解绑");
                    ((TextView) (mMenuView.findViewById(R.id.tv_use_new_card))).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mMenuView.findViewById(R.id.tv_use_new_card).setEnabled(false);
                }
            }
        }
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    final int arg2, long arg3) {

                // Clearing every flag first keeps exactly one card chosen; tapping row 2 after row
                // 0 leaves only row 2 checked.
                for (int i = 0; i < choicesList.size(); i++) {
                    choicesList.get(i).isChosen = false;
                }
                choicesList.get(arg2).isChosen = true;
                mEntity = choicesList.get(arg2);
                // Redraws at once so the new check mark shows during the 500 ms wait. The Handler
                // posts to the looper of the thread handling the click.
                adapter.notifyDataSetChanged();
                // 延时关闭
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The listener is called before dismiss, so it receives the card while the
                        // popup is still showing.
                        confirmListener.onConfirm(mEntity);
                        dismiss();
                    }
                }, 500);

            }
        });
        this.setContentView(mMenuView);
        // Filling the whole screen leaves no outside area to tap, so the layout's view_click_close
        // area serves as the close target.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // ARGB 0x4d000000 is black at alpha 77 of 255, about 30% opacity, dimming the screen
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Lets the caller redraw rows after changing the shared list or its isChosen flags from
     * outside.
     */
    public void adapterNotify() {
        adapter.notifyDataSetChanged();
    }

    // 自定义数据源设置
    private class BankCardChooseListAdapter extends BaseAdapter {
        private Context mContext;
        private List<BankCardListBean> choicesList;

        public BankCardChooseListAdapter(Context context, List<BankCardListBean> choicesList) {
            this.mContext = context;
            this.choicesList = choicesList;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, so no row can be tapped and the click handler never
            // reads a null list.
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the card bean.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mHolder;
            // A row is inflated only when the ListView offers no recycled view. Recycled rows
            // reuse the ViewHolder kept in the tag and skip findViewById.
            if (convertView == null) {// 根据自定义的Item布局加载布局
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card_select_layout, parent, false);
                mHolder = new ViewHolder();
                mHolder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bank_card);
                mHolder.ivCorrect = (ImageView) convertView.findViewById(R.id.iv_correct_sign);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            // 进行数据填充
            BankCardListBean bean = choicesList.get(position);
            // Shows at most the last four characters of the card number. "6222021234" has 10
            // chars, so substring(6, 10) gives "1234" and the row reads bankName(1234). A number
            // of 4 or fewer chars shows whole, and null shows empty parentheses.
            String last4Numbers = "";
            if (bean.bankCardNo != null) {
                if (bean.bankCardNo.length() > 4) {
                    last4Numbers = bean.bankCardNo.substring(bean.bankCardNo.length() - 4, bean.bankCardNo.length());
                } else {
                    last4Numbers = bean.bankCardNo;
                }
            }
            mHolder.tvBankName.setText(bean.bankName + "(" + last4Numbers + ")");
            // Visibility is set in both branches because a recycled row may still carry another
            // card's check mark.
            if (bean.isChosen) {
                mHolder.ivCorrect.setVisibility(View.VISIBLE);
            } else {
                mHolder.ivCorrect.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView tvBankName;
            public ImageView ivCorrect;
        }

    }

    //回调
    public interface OnConfirmListener {
        /**
         * Receives the tapped card, which was stored just before the delayed call is posted.
         */
        void onConfirm(BankCardListBean bankCardNo);
    }
}
