/*
 * Shows a full-screen, semi-transparent popup that lists five fixed reasons for sending goods back
 * to stock. It marks the reason passed in as already chosen and reports a tapped reason through
 * OnConfirmListener as its label plus a code from "1" to "5". The constructor inflates the layout,
 * highlights the current reason, wires every row and the close areas to dismiss, and configures
 * the window, but the caller still has to show it. A row tap dismisses first and then calls the
 * listener. A nested list adapter renders bank cards with masked numbers and a check mark on the
 * chosen card.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.TongLianWalletCardListRespEntity;

import java.util.List;

public class StockBackReasonPopwindow extends PopupWindow {

    /**
     * Root of the inflated layout; every view lookup below goes through it, and it becomes the
     * window's content.
     */
    private View mMenuView;

    /**
     * reason must be non-null, because a switch on a null String throws NullPointerException;
     * confirmListener is dereferenced only when a reason row is tapped.
     */
    public StockBackReasonPopwindow(final Context context, String reason, final OnConfirmListener confirmListener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own layout parameters are not applied;
        // the window size is set explicitly at the end instead.
        mMenuView = inflater.inflate(R.layout.layout_stock_back_reason_choose, null);
        RelativeLayout rlNoReason = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_no_reason);
        RelativeLayout lin_qi = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_linqi);
        RelativeLayout zhiliang = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_zhiliang);
        RelativeLayout fahuo = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_fahuo);
        RelativeLayout baozhuang = (RelativeLayout) mMenuView
                .findViewById(R.id.rl_baozhuang);
        TextView no_reason = (TextView) mMenuView
                .findViewById(R.id.tv_no_reason);
        TextView lin_qi_1 = (TextView) mMenuView
                .findViewById(R.id.tv_linqi);
        TextView zhiliang_1 = (TextView) mMenuView
                .findViewById(R.id.tv_zhiliang);
        TextView fahuo_1 = (TextView) mMenuView
                .findViewById(R.id.tv_fahuo);
        TextView baozhuang_1 = (TextView) mMenuView
                .findViewById(R.id.tv_baozhuang);
        // The five check marks pair with the rows in order: iv_correct with the no-reason row,
        // then iv_correct_1 to iv_correct_4 with the expiry, quality, wrong-shipment and
        // damaged-packaging rows.
        ImageView iv_correct = (ImageView) mMenuView
                .findViewById(R.id.iv_correct);
        ImageView iv_correct_1 = (ImageView) mMenuView
                .findViewById(R.id.iv_correct_1);
        ImageView iv_correct_2 = (ImageView) mMenuView
                .findViewById(R.id.iv_correct_2);
        ImageView iv_correct_3 = (ImageView) mMenuView
                .findViewById(R.id.iv_correct_3);
        ImageView iv_correct_4 = (ImageView) mMenuView
                .findViewById(R.id.iv_correct_4);
        // The reason text has to equal one row label exactly to show that row's check mark and
        // turn its label red. Labels that do not match keep their layout color. For example,
        // "商品质量问题" shows iv_correct_2 and colors tv_zhiliang.
        switch (reason) {
            case "无理由回库":
                iv_correct.setVisibility(View.VISIBLE);
                iv_correct_1.setVisibility(View.GONE);
                iv_correct_2.setVisibility(View.GONE);
                iv_correct_3.setVisibility(View.GONE);
                iv_correct_4.setVisibility(View.GONE);
                no_reason.setTextColor(ContextCompat.getColor(context, R.color.red_ed2d32));
                break;
            case "临近保质期/过期":
                iv_correct.setVisibility(View.GONE);
                iv_correct_1.setVisibility(View.VISIBLE);
                iv_correct_2.setVisibility(View.GONE);
                iv_correct_3.setVisibility(View.GONE);
                iv_correct_4.setVisibility(View.GONE);
                lin_qi_1.setTextColor(ContextCompat.getColor(context, R.color.red_ed2d32));
                break;
            case "商品质量问题":
                iv_correct.setVisibility(View.GONE);
                iv_correct_1.setVisibility(View.GONE);
                iv_correct_2.setVisibility(View.VISIBLE);
                iv_correct_3.setVisibility(View.GONE);
                iv_correct_4.setVisibility(View.GONE);
                zhiliang_1.setTextColor(ContextCompat.getColor(context, R.color.red_ed2d32));
                break;
            case "发错货/漏发":
                iv_correct.setVisibility(View.GONE);
                iv_correct_1.setVisibility(View.GONE);
                iv_correct_2.setVisibility(View.GONE);
                iv_correct_3.setVisibility(View.VISIBLE);
                iv_correct_4.setVisibility(View.GONE);
                fahuo_1.setTextColor(ContextCompat.getColor(context, R.color.red_ed2d32));
                break;
            case "商品/包装破损":
                iv_correct.setVisibility(View.GONE);
                iv_correct_1.setVisibility(View.GONE);
                iv_correct_2.setVisibility(View.GONE);
                iv_correct_3.setVisibility(View.GONE);
                iv_correct_4.setVisibility(View.VISIBLE);
                baozhuang_1.setTextColor(ContextCompat.getColor(context, R.color.red_ed2d32));
                break;
            // Any text that matches no label leaves nothing preselected and recolors no label.
            default:
                iv_correct.setVisibility(View.GONE);
                iv_correct_1.setVisibility(View.GONE);
                iv_correct_2.setVisibility(View.GONE);
                iv_correct_3.setVisibility(View.GONE);
                iv_correct_4.setVisibility(View.GONE);
                break;
        }

        // Each row dismisses before reporting. The label it sends back is the same literal the
        // switch above matches, so passing a returned label into a new popup preselects that row.
        // Codes run from 1 to 5 in row order.
        rlNoReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onConfirm("无理由回库","1");
            }
        });
        lin_qi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onConfirm("临近保质期/过期","2");
            }
        });
        zhiliang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onConfirm("商品质量问题","3");
            }
        });
        fahuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onConfirm("发错货/漏发","4");
            }
        });
        baozhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                confirmListener.onConfirm("商品/包装破损","5");
            }
        });
        // The close icon and the backdrop area only dismiss, and the listener is not called on
        // cancel.
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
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

        /**
         * Card list held by reference as passed in; getCount treats null as zero rows.
         */
        private List<TongLianWalletCardListRespEntity.DataBean> choicesList;
        private Context mContext;

        public BankCardChooseListAdapter(Context context, List<TongLianWalletCardListRespEntity.DataBean> data) {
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
         * Reuses recycled row views through a ViewHolder stored as the view tag, so the
         * findViewById lookups run only when a row is first inflated. Each row shows bankName
         * followed by the masked card number in parentheses, plus a check mark when isChosen is
         * set.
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

            TongLianWalletCardListRespEntity.DataBean dataBean = choicesList.get(position);
            String tempNo;
            // A number longer than four characters keeps only its last four, so "1234567890"
            // becomes "7890". A number of four or fewer characters is shown whole, and null shows
            // empty parentheses.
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
            // String concatenation prints a null bankName as the text null.
            holder.tvBankName.setText(dataBean.bankName+" ("+tempNo+")");

            // Visibility is set in both branches because a recycled row may still carry the check
            // mark from an earlier position.
            if (dataBean.isChosen) {
                holder.ivCorrect.setVisibility(View.VISIBLE);
            } else {
                holder.ivCorrect.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Caches the two child views of one row so that recycled rows skip the lookups.
         */
        class ViewHolder {

            TextView tvBankName;

            ImageView ivCorrect;

        }
    }

    /**
     * 选择回库原因的回调
     *
     */
    public interface OnConfirmListener {
        /**
         * content is the reason label exactly as displayed, and code is its number as a string
         * from "1" to "5".
         */
        void onConfirm(String content, String code);
    }
}
