/*
 * Shows product rows on an order-submission screen from CDPProductListRespEntity.DataBean items,
 * each with a thumbnail, name, quantity with spec, optional price, and an optional stock line. One
 * set of image display options is built in the constructor and shared by all rows.
 * createViewHolder looks up five views in list_item_submit_order_pro, and bindView fills them from
 * the item at the same position, hiding the stock line when there is no stock value.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SubmitOrderProAdapter extends BaseCommonAdapter {

    private Context mContext;

    private DisplayImageOptions optionsThumbNail;

    /**
     * This raw list is held beside the one given to the superclass. bindView casts each element to
     * CDPProductListRespEntity.DataBean, so any other element type throws ClassCastException.
     */
    private List list;
    public SubmitOrderProAdapter(Context context, List list) {
        super(context, R.layout.list_item_submit_order_pro, list);
        this.mContext = context;
        this.list = list;
        // The options are built once and reused for every row. The same placeholder covers
        // loading, an empty URI and a failure, and results are cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren) //  uri为空的图片
                .showImageOnFail(R.mipmap.moren) // 加载失败的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 图片的缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565) // 先Bitmap的色彩格式，默认为ARGB_8888(占内存)。RGB_565不含透明通道(alpha)的 ARGB，
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true).build(); // 磁盘缓存
    }

    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.picImg = (ImageView) convertView.findViewById(R.id.list_item_submit_order_pro_img);
        holder.nameTv = (TextView) convertView.findViewById(R.id.list_item_submit_order_pro_name);
        holder.numTv = (TextView) convertView.findViewById(R.id.list_item_submit_order_pro_num);
        holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_if_exist);
        // tv_stock_num has to exist in the row layout; otherwise findViewById returns null and
        // bindView fails when it sets the stock line.
        holder.tvStockNum = (TextView) convertView.findViewById(R.id.tv_stock_num);
        return holder;
    }

    @Override
    protected void bindView(Object holders, int position, View convertView) {
        ViewHolder holder = (ViewHolder) holders;
        CDPProductListRespEntity.DataBean entity = (CDPProductListRespEntity.DataBean) list.get(position);
        ImageLoader.getInstance().displayImage(entity.picture, holder.picImg,
                optionsThumbNail);
        holder.nameTv.setText(entity.name);
        // This gives e.g. "x2(12瓶)" for num 2 and spec "12瓶". A null num or spec appears as the
        // text "null".
        holder.numTv.setText("x" + entity.num + "(" + entity.spec + ")");
        // An empty or null price clears the field. Otherwise the text is the symbols_price string
        // followed by the raw price value.
        if(!TextUtils.isEmpty(entity.price)){
            holder.tvPrice.setText(mContext.getResources().getString(R.string.symbols_price)+entity.price);
        }else{
            holder.tvPrice.setText("");
        }
        // The stock line is shown only when calcStock is non-empty, with the value placed inside
        // the fixed label text. Otherwise it is set to GONE, so the row takes no space for it.
        if(!TextUtils.isEmpty(entity.calcStock)){
            holder.tvStockNum.setVisibility(View.VISIBLE);
            holder.tvStockNum.setText("库存" + entity.calcStock + "箱");
        }else{
            holder.tvStockNum.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder {
        //商品图片
        ImageView picImg;
        //商品名称
        TextView nameTv;
        //数量和规格
        TextView numTv;

        TextView tvPrice;

        TextView tvStockNum;
    }
}
