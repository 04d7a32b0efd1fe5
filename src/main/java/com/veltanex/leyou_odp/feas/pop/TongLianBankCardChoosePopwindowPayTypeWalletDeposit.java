/*
 * Shows a full-screen, dimmed popup that lets the user pick one of the wallet's bound cards for a
 * deposit, or start binding a new one. The constructor reads the member type from saved settings.
 * With that type and the list size it decides whether the add-card row is enabled. It binds the
 * caller's list to an inner adapter that shares the same list object. A row tap makes that card
 * the single chosen one, redraws, and 500 ms later passes it to OnConfirmListener and dismisses.
 * The beans' isChosen flags are changed in place, so the caller's list keeps the selection.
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
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCardListRespEntity.DataBean;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;

import java.util.List;

public class TongLianBankCardChoosePopwindowPayTypeWalletDeposit extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;
    /**
     * Shares the constructor's list reference, so adapterNotify and row taps reflect the caller's
     * current list.
     */
    private final BankCardChooseListAdapter adapter;
    private final String memberType;
    /**
     * Set on each row tap and read by the delayed runnable at run time.
     */
    private DataBean mEntity;

    public TongLianBankCardChoosePopwindowPayTypeWalletDeposit(Context context, List<DataBean> choicesList, OnConfirmListener confirmListener, View.OnClickListener addCardListener) {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_bankcard_choose_popwindow_tonglian, null);

        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        // Read once here; a missing setting yields "", which takes the non-"3" branch below.
        memberType = PreferenceSettings.getSettingString(context,
                PreferenceSettings.SettingsField.TONG_LIAN_MEMBER_TYPE,
                "");
        adapter = new BankCardChooseListAdapter(context, choicesList);
        lvChoices.setAdapter(adapter);
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.tv_use_new_card).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only forwards the tap, so the caller's addCardListener decides what adding a
                // card does and must not be null.
                addCardListener.onClick(arg0);
            }
        });
        // Member type "3" keeps the add row enabled below 3 cards; from 3 cards on, the row shows
        // an unbind-in-wallet notice, loses its icons and is disabled. For other types the same
        // swap happens once the list holds any card. A null list keeps the layout's default state.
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

                // Resetting all flags before setting one keeps a single chosen card, e.g. tapping
                // row 1 after row 3 leaves only row 1 checked.
                for (int i = 0; i < choicesList.size(); i++) {
                    choicesList.get(i).isChosen = false;
                }
                choicesList.get(arg2).isChosen = true;
                mEntity = choicesList.get(arg2);
                // The redraw happens before the delay so the check mark is visible for the half
                // second before closing.
                adapter.notifyDataSetChanged();
                // 延时关闭
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The callback gets the card before dismiss runs.
                        confirmListener.onConfirm(mEntity);
                        dismiss();
                    }
                }, 500);

            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Matching the parent in both directions makes the popup cover the screen; the
        // view_click_close area in the layout closes it.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 0x4d is alpha 77 of 255, so the backdrop is roughly 30% black.
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Redraws rows after the caller edits the shared list or its isChosen flags.
     */
    public void adapterNotify() {
        adapter.notifyDataSetChanged();
    }

    // 自定义数据源设置
    private class BankCardChooseListAdapter extends BaseAdapter {
        private Context mContext;
        private List<DataBean> choicesList;

        public BankCardChooseListAdapter(Context context, List<DataBean> choicesList) {
            this.mContext = context;
            this.choicesList = choicesList;
        }

        @Override
        public int getCount() {
            // Null means zero rows, so the row click handler can never run on a null list.
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position, not the DataBean.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mHolder;
            // A new row is inflated only without a recycled view; otherwise the cached ViewHolder
            // from the tag is reused.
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
            DataBean bean = choicesList.get(position);
            // Takes the last four chars of cardNo: a 16-char number uses substring(12, 16). A
            // number of 4 or fewer chars is shown whole, and null leaves "" so the row reads
            // bankName().
            String last4Numbers = "";
            if (bean.cardNo != null) {
                if (bean.cardNo.length() > 4) {
                    last4Numbers = bean.cardNo.substring(bean.cardNo.length() - 4, bean.cardNo.length());
                } else {
                    last4Numbers = bean.cardNo;
                }
            }
            mHolder.tvBankName.setText(bean.bankName + "(" + last4Numbers + ")");
            // Both branches set visibility so a recycled row never keeps a stale check mark.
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
         * Called with the tapped card bean after the 500 ms delay.
         */
        void onConfirm(DataBean bankCardNo);
    }
}
