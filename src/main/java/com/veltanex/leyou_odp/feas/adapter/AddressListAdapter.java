/*
 * ListView adapter for delivery addresses. Each row shows the receiver's name and phone, the
 * address, and a default tag when ifDefault is "1". An edit link opens
 * DeliveryAddrAddOrEditActivity in edit mode for that entry. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.intergral.addr.DeliveryAddrAddOrEditActivity;
import com.veltanex.leyou_odp.feas.response.AddrListRespEntity;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AddrListRespEntity.DataBean> addrList;
    private final LayoutInflater mInflater;
    /**
     * The Activity is stored as the Context used to launch the edit screen, and the list is kept
     * by reference.
     */
    public AddressListAdapter(Activity context, List<AddrListRespEntity.DataBean> addrList) {
        this.mContext = context;
        this.addrList = addrList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not called for it.
        return addrList == null ? 0 : addrList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_addr_list_layout, parent, false);
            holder = new ViewHolder();
            holder.tvRecieverName = (TextView) convertView.findViewById(R.id.tv_reciever_name);
            holder.tvRecieverPhone = (TextView) convertView.findViewById(R.id.tv_reciver_phone);
            holder.tvDefaultTag = (TextView) convertView.findViewById(R.id.tv_default_tag);
            holder.tvAddrDetail = (TextView) convertView.findViewById(R.id.tv_addr_detail);
            holder.tvAddrEdit = (TextView) convertView.findViewById(R.id.tv_addr_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddrListRespEntity.DataBean entity = addrList.get(i);
        holder.tvRecieverName.setText(entity.receiverPerson);
        holder.tvRecieverPhone.setText(entity.receiverPhone);
        // TextUtils.equals handles null, so a null flag or any value other than "1" hides the tag.
        // The else branch is required because a recycled row may still show the tag from its
        // earlier entry.
        if (TextUtils.equals("1", entity.ifDefault)) {
            holder.tvDefaultTag.setVisibility(View.VISIBLE);
        } else {
            holder.tvDefaultTag.setVisibility(View.GONE);
        }
        holder.tvAddrDetail.setText(entity.address);
        // A new listener is set on each bind and captures this row's final entity, so a recycled
        // row always edits the entry it currently shows.
        holder.tvAddrEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryAddrAddOrEditActivity.startSelf(mContext, "DELIVERY_ADDR_EDIT", entity);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvRecieverName;
        TextView tvRecieverPhone;
        TextView tvDefaultTag;
        TextView tvAddrDetail;
        TextView tvAddrEdit;
    }
}
