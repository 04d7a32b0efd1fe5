/*
 * Binds the product rows of an order detail. Each item is cast to Details, its picture is loaded
 * through Universal Image Loader with a placeholder, and its name and quantity or price line are
 * set. An empty tpType gives a colored HTML formula of quantity, unit price and total. A non-empty
 * tpType gives only the quantity, and "jszk" also shows the zengpin label. Each product's
 * freeDetail entries are inflated as small title rows into a nested LinearLayout, and a top view
 * is shown only on the first row.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.OdpOrderDetailEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class OdpOrderDetailAdapter extends BaseCommonAdapter {

    private Context mContext;
    /**
     * A raw list whose elements must be OdpOrderDetailEntity.OdpOrderDetail.Details for the cast
     * in bindView.
     */
    private List list;

    private DisplayImageOptions optionsThumbNail;


    public OdpOrderDetailAdapter(Context context, List list) {
        super(context, R.layout.list_item_odp_order_pro, list);
        this.mContext = context;
        this.list = list;
        // Built once and shared by all rows. The moreni image stands in while loading, for an
        // empty URI and on failure; bitmaps use RGB_565 with in-sample scaling and are cached in
        // memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.moren).showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewType) {
        ViewHolder holder = new ViewHolder();
        holder.view = convertView.findViewById(R.id.list_item_odp_order_view);
        holder.picImg = (ImageView) convertView.findViewById(R.id.list_item_odp_order_pro_img);
        holder.nameTv = (TextView) convertView.findViewById(R.id.list_item_odp_order_pro_name);
        holder.priceTv = (TextView) convertView.findViewById(R.id.list_item_odp_order_pro_price);
        holder.zengpinTv = (TextView) convertView.findViewById(R.id.list_item_odp_order_pro_price_zengpin);
        holder.layout = (LinearLayout) convertView.findViewById(R.id.list_item_odp_order_layout);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View convertView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        OdpOrderDetailEntity.OdpOrderDetail.Details details = (OdpOrderDetailEntity.OdpOrderDetail.Details) list.get(position);
        // Both branches set visibility, so a recycled row never keeps the first row's visible top
        // view.
        if (position == 0) {
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(details.picture, holder.picImg, optionsThumbNail);
        holder.nameTv.setText(details.name);
        // For amt "2", price "10" and totalPrice "20", the text reads amt plus vrkme, then " × ￥10
        // = ￥20", with quantity and signs in grey #6f6f6f and amounts in red.
        if (TextUtils.isEmpty(details.tpType)) {
            String price = "<font color=\"#6f6f6f\">" + details.amt + details.vrkme + " × " + "</font><font color=\"#FF0000\">" + "￥" + details.price + "</font><font color=\"#6f6f6f\"> = " + "</font><font color=\"#FF0000\">" + "￥" + details.totalPrice + "</font>";
            holder.priceTv.setText(Html.fromHtml(price));
            holder.zengpinTv.setVisibility(View.GONE);
        } else {
            // A non-empty tpType shows only amt joined to vrkme, with no price. It still goes
            // through Html.fromHtml.
            String price = details.amt + details.vrkme;
            holder.priceTv.setText(Html.fromHtml(price));
            // The zengpin label appears only for tpType "jszk"; every other non-empty tpType and
            // the empty case hide it.
            if (TextUtils.equals("jszk", details.tpType)) {
                holder.zengpinTv.setVisibility(View.VISIBLE);
            } else {
                holder.zengpinTv.setVisibility(View.GONE);
            }
        }
        // Clears the views added for the item this row showed before; without it, recycled rows
        // would pile up free entries.
        holder.layout.removeAllViews();
        // A null or empty freeDetail hides the nested layout altogether.
        if (details.freeDetail != null && details.freeDetail.size() > 0) {
            holder.layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < details.freeDetail.size(); i++) {
                View view = createContactView(details.freeDetail.get(i), details.tpType);
                holder.layout.addView(view);
            }
        } else {
            holder.layout.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates without a parent, so the XML root's layout_ attributes are dropped and the
     * LinearLayout's defaults apply on addView. The title is "赠品" for "jszk" and "后补奖励" otherwise,
     * the same for every free entry of one product; free.title fills the second text.
     */
    private View createContactView(OdpOrderDetailEntity.OdpOrderDetail.Free free, String tpType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_odp_order_pro_layout, null);
        TextView titleTv = (TextView) view.findViewById(R.id.list_item_odp_order_pro_layout_status);
        TextView contentTv = (TextView) view.findViewById(R.id.list_item_odp_order_pro_layout_title);
        if (TextUtils.equals("jszk", tpType)) {
            titleTv.setText("赠品");
        } else {
            titleTv.setText("后补奖励");
        }
        contentTv.setText(free.title);
        return view;
    }

    /**
     * Fields are package-private and set only by createViewHolder.
     */
    public static class ViewHolder {
        ImageView picImg;
        TextView nameTv;
        TextView priceTv;
        TextView zengpinTv;
        View view;
        LinearLayout layout;
    }


}
