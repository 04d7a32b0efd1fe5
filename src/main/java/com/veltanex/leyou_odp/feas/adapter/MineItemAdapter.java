/*
 * Binds the profile menu list of LoginEntity.MyMenus items into layout_mine_items rows through
 * BaseCommonAdapter, which calls createViewHolder to find the row views and bindView to fill them.
 * bindView compares each menu's trimmed key with localized strings and fixed Chinese labels in a
 * long if/else chain, and the first match chooses the icon and whether the side text phone_text is
 * shown. Only two menus use extra state: the task list reads a stored "show new" flag, and the
 * agreement entry uses the badge count gsbAmt passed to the constructor. A tap on a row's
 * item_layout passes its position to the registered OnItemClickListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.LoginEntity;
import com.veltanex.leyou_odp.feas.tools.PreferenceSettings;
import com.veltanex.leyou_odp.feas.tools.UiUtils;

import java.util.List;

public class MineItemAdapter<T> extends BaseCommonAdapter<T> {

    /**
     * This is the same list passed to the superclass, and bindView reads items from it by
     * position. The generic T is never checked, but every element must be a LoginEntity.MyMenus or
     * the cast in bindView fails.
     */
    private List<T> result;
    private Context mContext;
    /**
     * The badge count as a string, fixed at construction; it is read only for the activity_xyfl
     * menu.
     */
    private String gsbAmt;

    private CallBack mCallBack;

    /**
     * Callback that takes the menu entry for a row tap.
     */
    public interface CallBack {
        void layoutOnclick(LoginEntity.MyMenus myMenus);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Gets the adapter position of a tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MineItemAdapter(
            Context context, List<T> list, String gsbAmt) {
        // layout_mine_items is the row layout that createViewHolder searches.
        super(context, R.layout.layout_mine_items, list);
        this.result = list;
        this.mContext = context;
        this.gsbAmt = gsbAmt;
    }

    @Override
    protected Object createViewHolder(View convertView, Object holder) {
        // Looks up the row's icon, name, side text, click area and badge views once and returns
        // them for bindView to reuse.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
        viewHolder.itemNameText = (TextView) convertView.findViewById(R.id.item_name_text);
        viewHolder.phone_text = (TextView) convertView.findViewById(R.id.phone_text);
        viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        viewHolder.gsbAmtTv = (TextView) convertView.findViewById(R.id.list_item_tab_my_gsb_amt_tv);
        return viewHolder;
    }

    @Override
    protected void bindView(Object holders, final int position, View convertView) {
        // key.trim() is called on every branch test, so a menu with a null key throws a
        // NullPointerException here.
        final LoginEntity.MyMenus myMenus = (LoginEntity.MyMenus) result.get(position);
        ViewHolder holder = (ViewHolder) holders;
        // The first matching branch wins. Most branches hide phone_text, but the task-list,
        // agreement, contact-service and later branches change it only in some cases or leave it
        // as it was.
        if (TextUtils.equals(mContext.getString(R.string.my_sk_code), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.shoukuanma);
        } else if (TextUtils.equals(mContext.getString(R.string.my_income), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.shouru);
        } else if (TextUtils.equals(mContext.getString(R.string.my_sales), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.xiaoliang);
        } else if (TextUtils.equals(mContext.getString(R.string.my_staff), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.yuangong);
        } else if (TextUtils.equals(mContext.getString(R.string.my_task_list), myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.mipmap.rwlb);
            // IS_SHOW_NOW defaults to false when unset, so the "new" tag appears only after it has
            // been stored as true.
            boolean isShowTips = PreferenceSettings.getSettingBoolean(mContext, PreferenceSettings.SettingsField.IS_SHOW_NOW, false);
            if (isShowTips) {
                holder.phone_text.setText("new");
                holder.phone_text.setVisibility(View.VISIBLE);
            } else {
                holder.phone_text.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(mContext.getString(R.string.task_statistics), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.rwlb);
        } else if (TextUtils.equals(mContext.getString(R.string.my_rebate), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.fanli);
        } else if (TextUtils.equals("毛利汇总", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.qitaxiaoliang);
        } else if (TextUtils.equals("对账单", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.qitaxiaoliang);
        } else if (TextUtils.equals(mContext.getString(R.string.other_sales), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.qitaxiaoliang);
        } else if (TextUtils.equals(mContext.getString(R.string.tab_user_xyqs), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.xyqs);
        } else if (TextUtils.equals(mContext.getString(R.string.activity_xyfl), myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.mipmap.rwjl);
            // An empty value leaves phone_text and the badge views unchanged.
            if (!TextUtils.isEmpty(myMenus.value)) {
                holder.phone_text.setVisibility(View.VISIBLE);
                holder.phone_text.setText(myMenus.value);
                // A badge is handled only for a non-empty gsbAmt other than "0". In both branches
                // gsbAmtTv ends as GONE, but here its text and size are still set.
                if (!TextUtils.isEmpty(gsbAmt) && !TextUtils.equals("0", gsbAmt)) {
                    holder.gsbAmtTv.setVisibility(View.GONE);
                    // gsbAmt must parse as a long, or Long.valueOf throws NumberFormatException.
                    // For example, "150" shows "99+" and "42" shows "42".
                    if (Long.valueOf(gsbAmt) > 99) {
                        holder.gsbAmtTv.setText("99+");
                    } else {
                        holder.gsbAmtTv.setText(gsbAmt);
                    }
                    // The badge size depends on the length of the raw gsbAmt string, not on the
                    // text shown. One or two digits give a 15dp square and three digits give 18dp.
                    // "1000" shows "99+" but its length of 4 leaves the size unchanged.
                    ViewGroup.LayoutParams layoutParams = holder.gsbAmtTv.getLayoutParams();

                    if (gsbAmt.length() == 1) {
                        // UiUtils.getDesity converts dp to pixels; at density 3.0, 15dp becomes
                        // 45px.
                        layoutParams.height = (int) (15 * UiUtils.getDesity(mContext));
                        layoutParams.width = (int) (15 * UiUtils.getDesity(mContext));
                    }
                    if (gsbAmt.length() == 2) {
                        layoutParams.height = (int) (15 * UiUtils.getDesity(mContext));
                        layoutParams.width = (int) (15 * UiUtils.getDesity(mContext));
                    }
                    if (gsbAmt.length() == 3) {
                        layoutParams.height = (int) (18 * UiUtils.getDesity(mContext));
                        layoutParams.width = (int) (18 * UiUtils.getDesity(mContext));
                    }
                    holder.gsbAmtTv.setLayoutParams(layoutParams);

                } else {
                    holder.gsbAmtTv.setVisibility(View.GONE);
                }
            }
        } else if (TextUtils.equals(mContext.getString(R.string.message_notification), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.xiaoxi);
        } else if (TextUtils.equals(mContext.getString(R.string.feedback), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.yijian);
        } else if (TextUtils.equals(mContext.getString(R.string.my_dpgl), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.dpgl);
        } else if (TextUtils.equals(mContext.getString(R.string.my_zkzf), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.zkzf);
        } else if (TextUtils.equals("中可支付", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.zkzf);
        } else if (TextUtils.equals(mContext.getString(R.string.my_spgl), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.spgl);
        } else if (TextUtils.equals(mContext.getString(R.string.exchange_record), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.dhjl);
        } else if (TextUtils.equals(mContext.getString(R.string.my_yhq), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.tab_yhq);
        } else if (TextUtils.equals(mContext.getString(R.string.odp_gsb_stats), myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.tongji);
        } else if (TextUtils.equals(mContext.getString(R.string.contact_service), myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.mipmap.kefu);
            // With an empty value, phone_text keeps whatever visibility the view already had.
            if (!TextUtils.isEmpty(myMenus.value)) {
                holder.phone_text.setVisibility(View.VISIBLE);
                holder.phone_text.setText(myMenus.value);
            }
        } else if (TextUtils.equals("我的库存", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_stock_sums);
        } else if (TextUtils.equals("库存月报表", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_month_stock);
        } else if (TextUtils.equals("对账单", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_duizhangdan);
        } else if (TextUtils.equals("毛利汇总", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_maolihuizong);
        } else if (TextUtils.equals("客户管理", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_maolihuizong);
        } else if (TextUtils.equals("价格管理", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_maolihuizong);
        } else if (TextUtils.equals("我的贷款", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.drawable.daikuan);
        } else if (TextUtils.equals("返利查看", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_rebate);
        } else if (TextUtils.equals("返利查询", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.icon_rebate);
        } else if (TextUtils.equals("托盘退库", myMenus.key.trim())) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.tuopantuiku);
        } else if (TextUtils.equals("H5", myMenus.type)) {
            holder.phone_text.setVisibility(View.GONE);
            holder.iconImg.setImageResource(R.mipmap.h5);
        }
        else if (TextUtils.equals("协议签署", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.drawable.xieyiguanlix);
        }else if (TextUtils.equals("我的钱包", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.drawable.wodeqianbao);
        }else if (TextUtils.equals("我的奖品", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.mipmap.h5);
        } else if (TextUtils.equals("我的红包", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.drawable.icon_hongbao);
        } else if (TextUtils.equals("垫付汇总", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.drawable.dianfuhuizong);
        } else if (TextUtils.equals("托盘查看", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.drawable.icon_tuopanchakan);
        } else if (TextUtils.equals("起送价设置", myMenus.key.trim())) {
            holder.iconImg.setImageResource(R.drawable.qisongliang);
        } else {
            // Any key not listed falls back to the h5 icon.
            holder.iconImg.setImageResource(R.mipmap.h5);
        }

        // The untrimmed key is displayed, while the comparisons above use the trimmed key.
        holder.itemNameText.setText(myMenus.key);

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until a listener is set; the captured position is the one
                // bound here.
                if (MineItemAdapter.this.onItemClickListener != null) {
                    MineItemAdapter.this.onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    private class ViewHolder {
        public ImageView iconImg;
        public TextView itemNameText;
        public TextView phone_text;
        public LinearLayout item_layout;
        public TextView gsbAmtTv;
    }
}
