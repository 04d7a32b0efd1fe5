/*
 * Binds DtoList entries into sjhs_order_dto_items rows through BaseCommonAdapter's
 * createViewHolder and bindView pair, showing id, name, status and phone. The phone is shown in
 * red and starts a call when tapped. Each row hosts a nested MyListView filled by a new
 * SjhsOrderxqAdapter over that entry's proList in "F" mode, which shows only product title and
 * quantity.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.SjhsOrderDetailsEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.veltanex.leyou_odp.feas.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class SjhsOrderDtoAdapter<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    /**
     * Same list given to the base class; bindView casts its elements to DtoList, so it must hold
     * only that type whatever T is declared as.
     */
    private List<T> result;
    private DisplayImageOptions optionsThumbNail;

    public SjhsOrderDtoAdapter(Context context, List<T> datas) {
        super(context, R.layout.sjhs_order_dto_items, datas);
        this.result =  datas;
        this.mContext = context;
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();
    }

    public class ViewHolder {
        public TextView status;
        public TextView name;
        public TextView id;
        public TextView phone;
        private MyListView orderProList;

    }

    /**
     * Only looks up views; bindView casts the returned object back to ViewHolder, so these two
     * overrides must stay paired.
     */
    @Override
    protected Object createViewHolder(View convertView, Object view) {
        ViewHolder holder = new ViewHolder();
        holder.id = (TextView) convertView.findViewById(R.id.sjhs_item_id);
        holder.name = (TextView) convertView.findViewById(R.id.sjhs_item_name);
        holder.phone = (TextView) convertView.findViewById(R.id.sjhs_item_phone);
        holder.status = (TextView) convertView.findViewById(R.id.sjhs_item_daStatus);
        holder.orderProList = (MyListView) convertView.findViewById(R.id.order_pro_list);
        return holder;
    }

    @Override
    protected void bindView(Object bindView, final int position, View view) {
        final ViewHolder holder= (ViewHolder) bindView;
        final SjhsOrderDetailsEntity.SjhsOrderDetails.DtoList dtoList = (SjhsOrderDetailsEntity.SjhsOrderDetails.DtoList) result.get(position);
        holder.id.setText(dtoList.dadaId);
        holder.name.setText(dtoList.dmName);
        holder.status.setText(dtoList.daStatus);
        holder.phone.setText( dtoList.dmMobile);
        holder.phone.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));

        // Rebound on every bind so the tap dials the entry now shown in this row; an empty or null
        // dmMobile makes the tap do nothing.
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(dtoList.dmMobile)) {
                    UiUtils.call(mContext, dtoList.dmMobile);
                }
            }
        });

        // A new nested adapter is built on each bind rather than reused, so the inner list always
        // matches this entry's proList.
        SjhsOrderxqAdapter sjhsOrderxqAdapter = new SjhsOrderxqAdapter<>(mContext, dtoList.proList, "F");
        holder.orderProList.setAdapter(sjhsOrderxqAdapter);
    }
}
