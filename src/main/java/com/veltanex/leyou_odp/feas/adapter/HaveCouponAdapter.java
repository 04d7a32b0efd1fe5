/*
 * Binds DetailList product lines into have_coupon_items rows. createViewHolder caches the icon and
 * three text views. bindView loads the picture through Universal Image Loader, builds the name
 * line and the price formula, and shows the totalVigour value.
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
import com.veltanex.leyou_odp.feas.response.DetailList;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class HaveCouponAdapter<T> extends BaseCommonAdapter<T> {

    private DisplayImageOptions optionsThumbNail;
    private List<T> result;
    private Context mContext;

    public HaveCouponAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.have_coupon_items, result);
        this.result = result;
        this.mContext = mContext;
        // Every row shares these image options. The commodity_ic placeholder covers loading, an
        // empty URL and failure, RGB_565 and sampled scaling reduce bitmap memory, and images are
        // cached on disk but not in memory.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.commodity_ic)
                .showImageForEmptyUri(R.mipmap.commodity_ic)
                .showImageOnFail(R.mipmap.commodity_ic)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).build();
    }


    @Override
    protected Object createViewHolder(View convertView, Object item) {
        ViewHolder holder = new ViewHolder();
        holder.productIcon = convertView.findViewById(R.id.product_icon);
        holder.proName = convertView.findViewById(R.id.pro_name);
        holder.proPrice = convertView.findViewById(R.id.pro_price);
        holder.hl = convertView.findViewById(R.id.list_item_fill_order_price_hl);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final DetailList list = (DetailList) result.get(position);

        ImageLoader.getInstance().displayImage(list.picture, holder.productIcon, optionsThumbNail);
        // The name line is the brand in 【】 brackets, followed directly by taste and packing, then
        // a space and the spec. A null field appears as the text null through string
        // concatenation.
        holder.proName.setText("【" + list.brand + "】" + list.taste + list.packing + " " + list.spec);
        // The offset price.length() + 3 + amt.length() counts the leading ¥, the × and the =, so
        // it lands on the second ¥. For price "12.5" and amt "3", the text "¥12.5×3=¥37.5" gives
        // offset 8, the start of the total, which is coloured common_text_red. The text is set
        // only when all three fields are non-empty.
        if (!TextUtils.isEmpty(list.price) && !TextUtils.isEmpty(list.amt) && !TextUtils.isEmpty(list.totalprice))
            UiUtils.textSpanColor(holder.proPrice, "¥" + list.price + "×" + list.amt + "=" + "¥" + list.totalprice, ContextCompat.getColor(mContext, R.color.common_text_red), list.price.length() + 3 + list.amt.length());
        holder.hl.setText(list.totalVigour);
    }

    public class ViewHolder {
        public TextView proName, proPrice, hl;
        public ImageView productIcon;
    }

}
