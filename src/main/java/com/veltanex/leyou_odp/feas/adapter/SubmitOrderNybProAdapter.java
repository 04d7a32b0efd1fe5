/*
 * Shows the goods of a settlement order, one row per NybGoodBean, with a thumbnail, name, quantity
 * with spec, and an optional price. The constructor keeps the list and builds one set of Universal
 * Image Loader display options that every row reuses. createViewHolder looks up the four row views
 * in list_item_submit_order_pro. bindView casts the holder back to ViewHolder and fills it from
 * the bean at the same position.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CdpOrderSettleRespEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class SubmitOrderNybProAdapter extends BaseCommonAdapter {

    private Context mContext;

    private DisplayImageOptions optionsThumbNail;

    /**
     * This raw list is held beside the one given to the superclass. bindView casts each element to
     * NybGoodBean, so an element of any other type throws ClassCastException.
     */
    private List list;
    public SubmitOrderNybProAdapter(Context context, List list) {
        super(context, R.layout.list_item_submit_order_pro, list);
        this.mContext = context;
        this.list = list;
        // The options are built once per adapter, not once per row. The same placeholder covers
        // loading, a null or empty URI, and a failed load, and decoded images are cached both in
        // memory and on disk.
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
        return holder;
    }

    @Override
    protected void bindView(Object holders, int position, View convertView) {
        ViewHolder holder = (ViewHolder) holders;
        CdpOrderSettleRespEntity.DataBean.NybGoodBean entity = (CdpOrderSettleRespEntity.DataBean.NybGoodBean) list.get(position);
        ImageLoader.getInstance().displayImage(entity.picture, holder.picImg,
                optionsThumbNail);
        holder.nameTv.setText(entity.name);
        // Quantity and spec share one label: num 3 and spec "500g" give "x3(500g)". A null spec
        // prints as "null" through string concatenation.
        holder.numTv.setText("x" + entity.num + "(" + entity.spec + ")");
        // TextUtils.isEmpty treats null and "" alike. An empty price clears the field instead of
        // leaving earlier text, and a present price is prefixed with the symbols_price string.
        if(!TextUtils.isEmpty(entity.price)){
            holder.tvPrice.setText(mContext.getResources().getString(R.string.symbols_price)+entity.price);
        }else{
            holder.tvPrice.setText("");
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
    }
}
