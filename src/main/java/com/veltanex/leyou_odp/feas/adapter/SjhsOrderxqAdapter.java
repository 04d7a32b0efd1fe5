/*
 * Binds ProList product lines into order_sp_xq_items rows and picks one of two blocks in the row
 * by the type string given at construction. With "F" only the text block order_item_lay2 shows,
 * with quantity and title. Any other type shows order_item_lay1 with a thumbnail loaded by
 * Universal Image Loader, a red quantity followed by 箱, and the title. SjhsOrderDtoAdapter creates
 * it in "F" mode for each entry's nested list.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.SjhsOrderDetailsEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 订单商品详情
 */

public class SjhsOrderxqAdapter<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    private List<T> result;
    private DisplayImageOptions optionsThumbNail;
    /**
     * Compared with TextUtils.equals, so null or any value other than "F" selects the picture
     * layout.
     */
    private String type;

    public SjhsOrderxqAdapter(Context context, List<T> datas, String type) {
        super(context, R.layout.order_sp_xq_items, datas);
        this.result =  datas;
        this.mContext = context;
        this.type = type;

        // The commodity_ic image shows while loading, for an empty URI and on failure; images are
        // decoded as RGB_565, downsampled by an integer sample size, and cached on disk but not in
        // memory.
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
        public ImageView productIcon;
        public TextView proName;
        public TextView proPrice;
        public TextView dtoName;
        public TextView dtoPrice;
        public ImageView proimg;
        public TextView hl;
        public LinearLayout orderitemlay2;
        public LinearLayout orderitemlay1;
    }

    @Override
    protected Object createViewHolder(View convertView, Object view) {
        ViewHolder holder = new ViewHolder();
        holder.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
        holder.proimg = (ImageView) convertView.findViewById(R.id.pro_img);
        holder.proName = (TextView) convertView.findViewById(R.id.pro_name);
        holder.proPrice = (TextView) convertView.findViewById(R.id.pro_price);
        holder.dtoName = (TextView) convertView.findViewById(R.id.dto_name);
        holder.dtoPrice = (TextView) convertView.findViewById(R.id.dto_price);
        holder.hl = (TextView) convertView.findViewById(R.id.list_item_fill_order_price_hl);
        holder.orderitemlay2 = (LinearLayout) convertView.findViewById(R.id.order_item_lay2);
        holder.orderitemlay1 = (LinearLayout) convertView.findViewById(R.id.order_item_lay1);
        return holder;
    }

    @Override
    protected void bindView(Object bindView, final int position, View view) {
        final ViewHolder holder= (ViewHolder) bindView;
        final SjhsOrderDetailsEntity.SjhsOrderDetails.ProList proList = (SjhsOrderDetailsEntity.SjhsOrderDetails.ProList) result.get(position);
        // Each branch sets the visibility of both blocks and the icon, so a row never shows both
        // blocks at once.
        if (TextUtils.equals(type, "F")) {
            holder.productIcon.setVisibility(View.GONE);
            holder.dtoPrice.setText("数量：" + proList.num);
            holder.dtoName.setText("商品：" + proList.title);
            holder.orderitemlay1.setVisibility(View.GONE);
            holder.orderitemlay2.setVisibility(View.VISIBLE);
        } else {
            holder.productIcon.setVisibility(View.VISIBLE);
            // Uses the ImageLoader singleton, which throws if it has not been initialised before
            // the first bind in this mode.
            ImageLoader.getInstance().displayImage(proList.pic, holder.productIcon, optionsThumbNail);

            holder.proPrice.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            // For example num 12 renders as "12箱"; the red color is applied on every bind.
            holder.proPrice.setText(proList.num + "箱");
            holder.proName.setText(proList.title);

            holder.orderitemlay1.setVisibility(View.VISIBLE);
            holder.orderitemlay2.setVisibility(View.GONE);

        }
        // The extra image and the hl text are hidden in both modes, since neither block uses them.
        holder.proimg.setVisibility(View.GONE);
        holder.hl.setVisibility(View.GONE);
    }
}
