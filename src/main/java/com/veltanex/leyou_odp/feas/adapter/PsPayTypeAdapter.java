/*
 * Lists payment modes for a ListView, with one mode ticked at a time. getView shows an icon chosen
 * by type code, the mode's name, and a ticked or unticked mark from each item's select flag.
 * Tapping a row only reports the position and type code to CallBack. The caller is expected to
 * respond by calling select, which updates the flags in the list and refreshes the view.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.SettlementEntity;

import java.util.List;

public class PsPayTypeAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * select changes items in place, so the caller holding this list sees the same flags.
     */
    private List<SettlementEntity.PayModeList> result;
    private CallBack mCallBack;
    private Context mContext;

    //define interface
    public interface CallBack {
        void selectItems(int position,String payCode);
    }

    public void setCallBack(CallBack back) {
        mCallBack = back;
    }

    public PsPayTypeAdapter(Context context, List<SettlementEntity.PayModeList> result) {
        this.mInflater = LayoutInflater.from(context);
        this.result = result;
        mContext = context;
    }

    /**
     * Acts only when the item is not already ticked, then unticks every other item. For example,
     * with flags [true, false, false], select(2) yields [false, false, true], while select(0)
     * changes nothing. The refresh runs in both cases.
     */
    public void select(int position) {
        if (!result.get(position).isSelect()) {
            result.get(position).setSelect(true);
            for (int i = 0; i < result.size(); i++) {
                if (i != position) {
                    result.get(i).setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return result == null ? 0 : result.size();
    }

    @Override
    public Object getItem(int position) {
        return result.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its views in the tag; a recycled row reuses
        // them.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.pay_type_items, null);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            viewHolder.payTypeIcon = (ImageView) convertView.findViewById(R.id.pay_icon);
            viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.select_ime);
            viewHolder.typeName = (TextView) convertView.findViewById(R.id.pay_typt_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SettlementEntity.PayModeList payModeList = result.get(position);
        // Only "WX" and "ZFB" set an icon; any other type code leaves the ImageView as it was.
        if(payModeList.type.equals("WX")){
            viewHolder.payTypeIcon.setImageResource(R.mipmap.wei_icon);
        }else if (payModeList.type.equals("ZFB")){
            viewHolder.payTypeIcon.setImageResource(R.mipmap.zhi_icon);
        }
        viewHolder.typeName.setText(payModeList.name);

        if (payModeList.isSelect()) {
            viewHolder.selectImage.setBackgroundResource(R.mipmap.select_true);
        } else {
            viewHolder.selectImage.setBackgroundResource(R.mipmap.select_un);
        }

        // The listener is replaced on every bind so that it reports this row's position and type;
        // it does nothing until a callback is set.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.selectItems(position, payModeList.type);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public LinearLayout itemLayout;
        public ImageView payTypeIcon, selectImage;
        public TextView typeName;
    }
}
