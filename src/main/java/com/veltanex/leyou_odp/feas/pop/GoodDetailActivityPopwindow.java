/*
 * Shows a full-screen popup that slides in from the bottom, listing two groups of a product's flag
 * entries: promotional activities (choicesList) and "大本营" entries (choicesListYellow). Each group
 * has its own ListView and adapter. Tapping any row passes that row's entry to OnTagClickListener.
 * The extra button on a promotion row passes only the row position to PopChoiceClickListener. A
 * null or empty group makes a placeholder text visible. Two controls dismiss the popup, but only
 * the background area also notifies PopCloseListener, which has to be registered through
 * setOnCloseListener.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.dsd_new.entity.NewDsdProdDetailRespEntity;

import java.util.List;

public class GoodDetailActivityPopwindow extends PopupWindow {

    private final ListView lvChoices;
    private final ListView lvChoicesDbh;
    private View mMenuView;
    /**
     * Optional, and null until setOnCloseListener is called; it is null-checked before use.
     */
    private PopCloseListener closeListener;

    private TextView tvTitleTip;


    public GoodDetailActivityPopwindow(Context context, //
                                       final List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> choicesList, //
                                       List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> choicesListYellow, //
                                       final PopChoiceClickListener listener, //
                                       final OnTagClickListener tagClickListener) {
        super();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件的视图
        mMenuView = inflater.inflate(R.layout.layout_good_detail_act_popwindow, null);
        mMenuView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //优惠活动
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        // The adapter holds the same list reference that the row-click handler indexes, so adapter
        // positions and list indexes match.
        lvChoices.setAdapter(new DsdActListAdapter(context, choicesList, listener));

        //大本营
        lvChoicesDbh = (ListView) mMenuView.findViewById(R.id.lv_choices_dbh);
        lvChoicesDbh.setAdapter(new DsdActListDbhAdapter(context, choicesListYellow));

        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into choicesList. This is valid
                // because the adapter's count is the list size. A null list gives a count of 0, so
                // there is no row to click. tagClickListener is called without a null check.
                tagClickListener.onTagClick(choicesList.get(position));
            }
        });

        lvChoicesDbh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same rule as the promotion list, using the "大本营" list and its own adapter.
                tagClickListener.onTagClick(choicesListYellow.get(position));
            }
        });

        // The placeholder is only ever made visible here, never hidden again, because the lists
        // are fixed once built.
        if (choicesList == null || choicesList.size() == 0) {
            mMenuView.findViewById(R.id.tv_text_hd).setVisibility(View.VISIBLE);
        }

        if (choicesListYellow == null || choicesListYellow.size() == 0) {
            mMenuView.findViewById(R.id.tv_text_dbh).setVisibility(View.VISIBLE);
        }


        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this background close path notifies closeListener. The iv_close icon
                // dismisses silently.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                dismiss();
            }
        });

        //设置自定义布局
        this.setContentView(mMenuView);
        //设置开启宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置开启高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可获取焦点
        this.setFocusable(true);
        //设置开启动画
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置开启关闭背景透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        //开启背景绘图
        this.setBackgroundDrawable(dw);

    }


    /**
     * Binds promotion entries: each row shows flagName and, when isShowAddOnItem is set, a button
     * that reports the row position.
     */
    private class DsdActListAdapter extends BaseAdapter {
        private Context mContext;
        private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> choicesList;
        private PopChoiceClickListener listener;

        public DsdActListAdapter(Context context, List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> data, PopChoiceClickListener listener) {
            this.mContext = context;
            this.choicesList = data;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the ListView shows no rows instead of throwing
            // an exception.
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the entry. The click handlers read the entry from
            // the list themselves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // This is the view-holder pattern. A row is inflated once, and recycled rows reuse the
            // views cached in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_cuxiao_list, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tvActName = (TextView) convertView.findViewById(R.id.tv_act_name);
                viewHolder.tvGoToMerge = (TextView) convertView.findViewById(R.id.tv_go_to_order_merge);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NewDsdProdDetailRespEntity.DataBean.FlagVoListBean actInfo = choicesList.get(position);
            viewHolder.tvActName.setText(actInfo.flagName);
            // Both branches are needed because a recycled row keeps the visibility from its
            // previous item. INVISIBLE keeps the button's space in the row.
            if (actInfo.isShowAddOnItem) {
                viewHolder.tvGoToMerge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvGoToMerge.setVisibility(View.INVISIBLE);
            }
            // The listener is reattached on every bind. Otherwise a recycled row would report the
            // position it had before. The listener is called without a null check.
            viewHolder.tvGoToMerge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
            return convertView;
        }


        private class ViewHolder {
            public TextView tvActName;
            public TextView tvGoToMerge;
        }
    }

    /**
     * Binds the "大本营" entries with the same recycling scheme but a different row layout. Each row
     * shows only flagName and has no button.
     */
    private class DsdActListDbhAdapter extends BaseAdapter {
        private Context mContext;
        private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> choicesList;

        public DsdActListDbhAdapter(Context context, List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> data) {
            this.mContext = context;
            this.choicesList = data;
        }

        @Override
        public int getCount() {
            return choicesList == null ? 0 : choicesList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_cuxiao_list_yellow, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.tvActName = (TextView) convertView.findViewById(R.id.tv_act_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            NewDsdProdDetailRespEntity.DataBean.FlagVoListBean actInfo = choicesList.get(position);
            viewHolder.tvActName.setText(actInfo.flagName);
            return convertView;
        }


        private class ViewHolder {
            public TextView tvActName;
        }
    }

    //点击后关闭抽屉
    public void setOnCloseListener(PopCloseListener listener) {
        // Replaces any earlier listener. It takes effect for any later tap on the background close
        // area.
        this.closeListener = listener;
    }

    public interface PopCloseListener {
        void onClose();
    }

    /**
     * The position is an index into the promotion list given to the constructor.
     */
    public interface PopChoiceClickListener {
        void onItemClick(int position);
    }

    public interface OnTagClickListener {
        /**
         * Receives the entry itself, from whichever of the two lists was tapped.
         */
        void onTagClick(NewDsdProdDetailRespEntity.DataBean.FlagVoListBean item);
    }
}
