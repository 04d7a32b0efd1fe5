/*
 * Binds each product row of a rebate list. createViewHolder finds the row's image and text views
 * once, and bindView fills them from the MyRebateEntity.RebateListDto at that position. bindView
 * loads the picture through Universal Image Loader and builds the product name from brand, taste
 * and packing. The list passed in is kept and read by position, so it must hold RebateListDto
 * items despite the generic type.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.MyRebateEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 我的返利 --> 商品列表
 */
public class RebateChildAdapter<T> extends BaseCommonAdapter<T> {
    private List<T> result;
    private Context mContext;
    /**
     * Built once and shared by every row. The same placeholder shows while loading, for an empty
     * URI and on failure. RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and
     * images are cached both in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    public RebateChildAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.rebate_child_items, result);
        this.result = result;
        this.mContext = mContext;
        //图片加载配置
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
    protected Object createViewHolder(View itemView, Object data) {
        // Looks up the row's views once and keeps them in a ViewHolder, which bindView casts back.
        // This way findViewById does not repeat on every bind.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.productImage = (ImageView) itemView.findViewById(R.id.product_icon);
        viewHolder.productName = (TextView) itemView.findViewById(R.id.product_name);
        viewHolder.productNorms = (TextView) itemView.findViewById(R.id.product_norms);
        viewHolder.saleMoney = (TextView) itemView.findViewById(R.id.sale_money);
        viewHolder.saleCount = (TextView) itemView.findViewById(R.id.sale_count);
        return viewHolder;
    }

    private class ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView productNorms;
        public TextView saleMoney;
        public TextView saleCount;
    }

    @Override
    protected void bindView(Object holder, int position, View convertView) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The item is cast to RebateListDto, so any other element type in the list throws
        // ClassCastException here.
        MyRebateEntity.RebateListDto rebateListDto = (MyRebateEntity.RebateListDto) result.get(position);
        // 商品图片
        ImageLoader.getInstance().displayImage(rebateListDto.picture, viewHolder.productImage, imageOptions);
        //商品名称
        if(TextUtils.isEmpty(rebateListDto.brand) && TextUtils.isEmpty(rebateListDto.taste) && TextUtils.isEmpty(rebateListDto.packing)){
            viewHolder.productName.setText("");
        }else if(!TextUtils.isEmpty(rebateListDto.brand) && !TextUtils.isEmpty(rebateListDto.taste) && !TextUtils.isEmpty(rebateListDto.packing)) {
            // The first four branches handle fixed combinations. For example, brand "A", taste
            // "B", packing "C" gives 【A】BC, and brand "A" with taste "B" and no packing gives
            // 【A】B.
            viewHolder.productName.setText("【" + rebateListDto.brand + "】" + rebateListDto.taste + rebateListDto.packing);
        }else if(!TextUtils.isEmpty(rebateListDto.brand) && TextUtils.isEmpty(rebateListDto.taste) && TextUtils.isEmpty(rebateListDto.packing)) {
            viewHolder.productName.setText("【" + rebateListDto.brand + "】");
        }else if(!TextUtils.isEmpty(rebateListDto.brand) && !TextUtils.isEmpty(rebateListDto.taste) && TextUtils.isEmpty(rebateListDto.packing)){
            viewHolder.productName.setText("【" + rebateListDto.brand + "】" + rebateListDto.taste);
        }else{
            // The text is always set rather than left alone because row views are reused, and a stale
            // name from an earlier row would otherwise remain.
            String name = TextUtils.isEmpty(rebateListDto.brand) ? "" : "【" + rebateListDto.brand + "】";
            // The fallback covers the remaining mixes by appending each non-empty part in order.
            // Brand empty, taste "B", packing "C" gives BC, and brand "A", no taste, packing "C"
            // gives 【A】C.
            if(!TextUtils.isEmpty(rebateListDto.taste)){
                name += rebateListDto.taste;
            }
            if(!TextUtils.isEmpty(rebateListDto.packing)){
                name += rebateListDto.packing;
            }
            viewHolder.productName.setText(name);
        }
        //规格
        viewHolder.productNorms.setText(rebateListDto.spec);
        //销售量
        UiUtils.textSpanColor(viewHolder.saleCount, String.format(mContext.getString(R.string.sale_count),rebateListDto.saleAmount), ContextCompat.getColor(mContext, R.color.common_text_red), 3);
    }
}
