/*
 * Backs a flat list of sales products through BaseCommonAdapter, rendering each OtherSalesData
 * with the same other_sale_product_items layout the expandable sales adapter uses.
 * createViewHolder caches a row's views, and bindView fills them for one position. Tapping a row
 * opens AddSalesDetails with the item id and the constructor's position string. Tapping the add
 * button reports only the row position to an AddSalesListener.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.AddSalesDetails;
import com.veltanex.leyou_odp.feas.response.MyOtherSalesEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 添加销售记录二级列表
 */
public class OtherSalesChildAdapter<T> extends BaseCommonAdapter<T> {

    private Context mContext;
    /**
     * Kept alongside the list handed to the base class. bindView reads items from here and casts
     * each one to OtherSalesData, so every element must be of that type.
     */
    private List<T> result;
    private String mPosition;
    private DisplayImageOptions imageOptions;

    public interface AddSalesListener {
        /**
         * Receives only the adapter position, so the receiver must look the item up in its own
         * copy of the list.
         */
        public void addSalesClick(int position);
    }

    private AddSalesListener addSalesListener;

    public void setAddSalesListener(AddSalesListener addSalesListener) {
        this.addSalesListener = addSalesListener;
    }

    /**
     * The context must be an Activity, because row clicks cast it to start AddSalesDetails. The
     * position string becomes the "monthP" extra.
     */
    public OtherSalesChildAdapter(Context context, List<T> result, String position) {
        super(context, R.layout.other_sale_product_items, result);
        this.result = result;
        this.mContext = context;
        this.mPosition = position;
        // Uses commodity_ic for loading, empty and failed images, decodes as RGB_565 with
        // whole-number downsampling, and caches in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object arg) {
        ViewHolder holder = new ViewHolder();
        holder.productImage = (ImageView) convertView.findViewById(R.id.product_icon);
        holder.productName = (TextView) convertView.findViewById(R.id.product_name);
        holder.productNorms = (TextView) convertView.findViewById(R.id.product_norms);
        holder.addSale = (TextView) convertView.findViewById(R.id.add_sale);
        holder.saleCount = (TextView) convertView.findViewById(R.id.sale_count);
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        return holder;
    }

    @Override
    protected void bindView(Object holderObj, final int position, View convertView) {
        ViewHolder holder = (ViewHolder) holderObj;

        final MyOtherSalesEntity.OtherSalesData mySalesData = (MyOtherSalesEntity.OtherSalesData) result.get(position);

        ImageLoader.getInstance().displayImage(mySalesData.picture, holder.productImage, imageOptions);
        // The title is the brand in 【】 followed by taste and packing. For example, "A", "B" and
        // "C" give "【A】BC".
        holder.productName.setText("【" + mySalesData.brand + "】" + mySalesData.taste + mySalesData.packing);
        holder.productNorms.setText(mySalesData.spec);

        UiUtils.textSpanColor(holder.saleCount, String.format(mContext.getString(R.string.sale_count), mySalesData.otherAmount), ContextCompat.getColor(mContext, R.color.common_text_red), 3);

        // Visibility is set in both branches, so reused rows never keep a previous item's add
        // button state.
        if(mySalesData.isEdit) {
            holder.addSale.setVisibility(View.VISIBLE);
        }else {
            holder.addSale.setVisibility(View.GONE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddSalesDetails.class);
                intent.putExtra("id", mySalesData.id);
                intent.putExtra("monthP", mPosition);
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });

        // Captures the bound position. Listeners are replaced on each bind, so a reused row
        // reports its current position.
        holder.addSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(addSalesListener != null)
                    addSalesListener.addSalesClick(position);
            }
        });
    }

    /**
     * Holds the view lookups made in createViewHolder.
     */
    private class ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView productNorms;
        public TextView addSale;
        public TextView saleCount;
        public LinearLayout itemLayout;
    }
}
