/*
 * Lets the user pick one direct-delivery address from a list in a full-screen bottom popup. The
 * constructor finds the row whose deliveryCode matches the caller's code and pre-selects it. Row
 * taps move the selection inside the private adapter, and confirm reports the adapter's selected
 * position to the optional listener before dismissing. Cancel and tapping the empty area dismiss
 * without reporting anything.
 */
package com.veltanex.leyou_odp.feas.pop;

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
import com.veltanex.leyou_odp.feas.network.retrofit.response.DtcDeliveryAddrsRespEntity;

import java.util.ArrayList;
import java.util.List;

public class DirectDiliveryDtcAddrSelectPopwindow extends PopupWindow {

    private View mMenuView;
    private ListView lvChoices;
    /**
     * Kept in step with the adapter's posSelect on each row tap, but confirm reads the adapter, so
     * the adapter is the source of truth.
     */
    private int mSelectPos = 0;
    private PopChoiceClickListener listener;

    public DirectDiliveryDtcAddrSelectPopwindow(Context context, List<DtcDeliveryAddrsRespEntity.DataBean> mList, String mSelectCode) {
        super();
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.layout_dtc_direct_dlvr_address_select_popwindow, null);
        lvChoices = (ListView) mMenuView.findViewById(R.id.lv_choices);
        // Linear search for the first matching code. For example, if the codes are in order X, Y,
        // Z and mSelectCode is Y, the loop stops at i = 1. With no match, or with an empty list,
        // the position stays 0.
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mSelectCode, mList.get(i).deliveryCode)) {
                mSelectPos = i;
                break;
            }
        }
        DtcDirectDiliveryOrderSubAddrSelectAdapter adapter = new DtcDirectDiliveryOrderSubAddrSelectAdapter(context, mList, mSelectPos);
        lvChoices.setAdapter(adapter);
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectPos = position;
                // setSelectedPos also calls notifyDataSetChanged, which redraws the visible rows
                // so only the tapped row shows the chosen icon.
                adapter.setSelectedPos(mSelectPos);
            }
        });
        mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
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
        mMenuView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives a position, not a bean; the caller maps it back into the
                // list it passed in. With an empty list this still reports 0.
                if (listener != null) listener.onItemClick(adapter.getSelectPos());
                dismiss();
            }
        });
        this.setContentView(mMenuView);
        //设置宽和高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        //设置半透明背景颜色
        ColorDrawable dw = new ColorDrawable(0x4D000000);
        this.setBackgroundDrawable(dw);
    }

    public interface PopChoiceClickListener {
        void onItemClick(int pos);
    }

    /**
     * Optional. Without it, confirm only dismisses.
     */
    public void setOnChoiceListener(PopChoiceClickListener mListener) {
        listener = mListener;
    }

    /**
     * DTC直配单 可选的配送地址 列表适配器
     */
    private class DtcDirectDiliveryOrderSubAddrSelectAdapter extends BaseAdapter {

        /**
         * The constructor replaces this initial list with the caller's list reference, so the rows
         * reflect later changes to that list once the adapter is notified.
         */
        private List<DtcDeliveryAddrsRespEntity.DataBean> choicesList = new ArrayList<DtcDeliveryAddrsRespEntity.DataBean>();
        private final LayoutInflater mInflater;
        /**
         * Index of the row drawn with the chosen icon; every other row gets the not-chosen icon.
         */
        private int posSelect;

        public DtcDirectDiliveryOrderSubAddrSelectAdapter(Context context, List<DtcDeliveryAddrsRespEntity.DataBean> mList, int selectPos) {
            this.choicesList = mList;
            this.mInflater = LayoutInflater.from(context);
            this.posSelect = selectPos;
        }

        public int getSelectPos() {
            return posSelect;
        }

        @Override
        public int getCount() {
            return choicesList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position boxed as an Integer, not the address bean; callers needing the
            // bean must index the list themselves.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the ViewHolder stored as the view's tag, so views are
            // looked up once per inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_dtc_direct_delivery_choose_addr, parent, false);
                holder = new ViewHolder();
                holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_select_status);
                holder.tvAddrDetail = (TextView) convertView.findViewById(R.id.tv_addr_detail);
                holder.tvAddrNum = (TextView) convertView.findViewById(R.id.tv_addr_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DtcDeliveryAddrsRespEntity.DataBean bean = choicesList.get(position);
            holder.tvAddrDetail.setText(bean.deliveryAddress);
            // A null or zero-length warehouseCode is shown as blank text rather than passed to
            // setText as it is.
            holder.tvAddrNum.setText(TextUtils.isEmpty(bean.warehouseCode) ? "" : bean.warehouseCode);
            // Both branches set an icon so a recycled row never keeps the icon from its previous
            // position.
            if (posSelect == position) {
                holder.ivStatus.setImageResource(R.drawable.icon_dtc_zhi_pei_choose_ok);
            } else {
                holder.ivStatus.setImageResource(R.drawable.icon_dtc_zhi_pei_choose_no);
            }
            return convertView;
        }

        public void setSelectedPos(int pos) {
            posSelect = pos;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            ImageView ivStatus;
            TextView tvAddrDetail, tvAddrNum;
        }

    }
}
