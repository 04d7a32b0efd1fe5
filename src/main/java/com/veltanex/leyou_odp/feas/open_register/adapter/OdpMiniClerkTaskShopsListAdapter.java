/*
 * Fills the rows of a shop list through BaseCommonAdapter. createViewHolder gathers the five text
 * views of a row, and bindView fills them for position i with store name, customer number,
 * address, phone and distance.
 */
package com.veltanex.leyou_odp.feas.open_register.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.adapter.BaseCommonAdapter;
import com.veltanex.leyou_odp.feas.network.retrofit.response.ChenLieCustomerRespEntity;
import com.veltanex.leyou_odp.feas.tools.PriceTool;

import java.util.List;

public class OdpMiniClerkTaskShopsListAdapter extends BaseCommonAdapter<ChenLieCustomerRespEntity.DataBean> {
    /**
     * Reference to the list passed to the super constructor; bindView reads entries from it by
     * position.
     */
    private List<ChenLieCustomerRespEntity.DataBean> array;

    public OdpMiniClerkTaskShopsListAdapter(Context context, List<ChenLieCustomerRespEntity.DataBean> array) {
        super(context, R.layout.item_odp_mini_task_shop_layout, array);
        this.array = array;
    }

    @Override
    protected ViewHolder createViewHolder(View view, Object objHolder) {
        ViewHolder holder = new ViewHolder();
        holder.tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        holder.tvAddr = (TextView) view.findViewById(R.id.tv_shop_address);
        holder.tvShopPhone = (TextView) view.findViewById(R.id.tv_shop_phone);
        holder.tvShopDistance = (TextView) view.findViewById(R.id.tv_shop_distance);
        holder.tvCusNo = (TextView) view.findViewById(R.id.tv_shop_cus_no);
        return holder;
    }

    @Override
    protected void bindView(Object objHolder, int i, View view) {
        ViewHolder holder = (ViewHolder) objHolder;
        holder.tvShopName.setText(array.get(i).storeName);
        // The customer number shown after the label comes from the partner field; a null value
        // prints as "null".
        holder.tvCusNo.setText("客资编号：" + array.get(i).partner);
        holder.tvAddr.setText(array.get(i).address);
        holder.tvShopPhone.setText(array.get(i).mobile);
        // The distance text is whatever PriceTool.format returns for distance, placed between the
        // prefix "距离" and the unit "km"; if it returned "2.50" the row would read "距离2.50km".
        holder.tvShopDistance.setText("距离" + PriceTool.format(array.get(i).distance) + "km");
    }

    public class ViewHolder {
        TextView tvShopName;
        TextView tvAddr;
        TextView tvCusNo;
        TextView tvShopPhone;
        TextView tvShopDistance;
    }
}
