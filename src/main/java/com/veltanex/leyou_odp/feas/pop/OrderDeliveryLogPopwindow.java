/*
 * Shows a full-screen popup listing an order's delivery log entries as a vertical timeline.
 * OrderStatusInBottomPopAdapter draws each entry's time and message. From the entry's position and
 * the list size it picks the dot image, the text colour, and whether the connector views above and
 * below are shown. The first entry is drawn red with the single-dot image, and later entries are
 * grey with the other dot image. Tapping the view_click_close view dismisses the popup.
 */
package com.veltanex.leyou_odp.feas.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.KlhDeliveryOrderWlIngoLogsRespEntity;

import java.util.List;

/**
 * <br>类描述: 订单物流记录的popwindow
 * <br>功能详细描述:
 */

public class OrderDeliveryLogPopwindow extends PopupWindow {

    private View mMenuView;


    private OrderStatusInBottomPopAdapter adapter;
    private ListView lvChoices;

    public OrderDeliveryLogPopwindow(Context context, final List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean> orderStatuses) {
        super();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_order_delivery_log_popwindow, null);
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        // The list is handed over by reference; the popup offers no way to replace it later.
        adapter = new OrderStatusInBottomPopAdapter(context, orderStatuses);
        lvChoices.setAdapter(adapter);
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);

    }




    /**
     * Binds each log entry to a timeline row and reads the list size on every bind to decide how
     * the row's ends look.
     */
    public class OrderStatusInBottomPopAdapter extends BaseAdapter {
        private Context mContext;
        private List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean> orderStatuses;


        /**
         * 构造函数
         *
         * @param ctx     Context
         * @param orderStatuses List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean>
         */
        public OrderStatusInBottomPopAdapter(Context ctx, List<KlhDeliveryOrderWlIngoLogsRespEntity.DataBean> orderStatuses) {
            mContext = ctx;
            this.orderStatuses = orderStatuses;
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of throwing.
            return orderStatuses != null ? orderStatuses.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are looked up once per new row and cached in its tag; recycled rows
            // reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_history, null, false);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.image);
                holder.tvOrderTime = convertView.findViewById(R.id.tv_order_time);
                holder.tvOrderState =  convertView.findViewById(R.id.tv_order_state);
                holder.top_view =  convertView.findViewById(R.id.top_view);
                holder.down_view = convertView.findViewById(R.id.down_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Time and message text are set straight from createTime and message for every row
            // before the look is chosen.
            KlhDeliveryOrderWlIngoLogsRespEntity.DataBean item = orderStatuses.get(position);
            holder.tvOrderTime.setText(item.createTime);
            holder.tvOrderState.setText(item.message);

            // The size checks are mutually exclusive, and each branch sets the text colour, both
            // connectors and the dot image, so a recycled row never keeps another position's look.
            // With one entry, neither connector shows because there is nothing to join.
            if (orderStatuses.size() == 1) {
                holder.top_view.setVisibility(View.INVISIBLE);
                holder.down_view.setVisibility(View.INVISIBLE);
                holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                holder.img.setBackgroundResource(R.drawable.iv_yuan_single);
            }
            // With two entries, the first row shows only its lower connector and the second only
            // its upper one, so one line joins the two dots.
            if (orderStatuses.size() == 2) {
                if (position == 0) {
                    holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                    holder.top_view.setVisibility(View.INVISIBLE);
                    holder.down_view.setVisibility(View.VISIBLE);
                    holder.img.setBackgroundResource(R.drawable.iv_yuan_single);
                }else {
                    holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                    holder.top_view.setVisibility(View.VISIBLE);
                    holder.down_view.setVisibility(View.INVISIBLE);
                    holder.img.setBackgroundResource(R.drawable.iv_yuan_two);
                }
            }
            // With more than two, the first row shows only the lower connector, the last only the
            // upper, and rows in between show both. With 4 entries, positions 0 and 3 are the ends
            // and positions 1 and 2 show both connectors.
            if (orderStatuses.size() > 2) {
                if (position == 0) {
                    holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_red));
                    holder.top_view.setVisibility(View.INVISIBLE);
                    holder.down_view.setVisibility(View.VISIBLE);
                    holder.img.setBackgroundResource(R.drawable.iv_yuan_single);
                }else if(position == orderStatuses.size()-1){
                    holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                    holder.top_view.setVisibility(View.VISIBLE);
                    holder.down_view.setVisibility(View.INVISIBLE);
                    holder.img.setBackgroundResource(R.drawable.iv_yuan_two);
                }else {
                    holder.tvOrderState.setTextColor(ContextCompat.getColor(mContext, R.color.comment_text_color_gray94));
                    holder.top_view.setVisibility(View.VISIBLE);
                    holder.down_view.setVisibility(View.VISIBLE);
                    holder.img.setBackgroundResource(R.drawable.iv_yuan_two);
                }
            }
            return convertView;
        }

        /**
         * top_view and down_view are TextViews used only for their visibility, as the timeline
         * connectors.
         */
        class ViewHolder {
            ImageView img;
            TextView tvOrderTime;
            TextView tvOrderState;
            TextView top_view;
            TextView down_view;
            }


    }
}
