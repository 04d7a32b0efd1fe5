/*
 * Lists the products of a test order, and each row shows a thumbnail from picUrl, the zzprodec
 * name, a quantity line and an optional stock line. bindView parses the quantity cumCfQty and the
 * unit price netPrice from strings. When both are positive, it builds an HTML line of boxes times
 * price equals total, using mul and a two-decimal DecimalFormat. When only the quantity is
 * positive, it shows the count and a not-for-sale tag.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.TestOrderEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class TestPriceOrderProAdapter extends BaseCommonAdapter {
    private List list;
    private DisplayImageOptions optionsThumbNail;
    private Context mContext;

    public TestPriceOrderProAdapter(Context context, List list) {
        super(context, R.layout.list_item_submit_order_pro, list);
        this.mContext = context;
        this.list = list;
        // Thumbnails fall back to the moren mipmap while loading, for an empty URL and on failure,
        // and are decoded as RGB_565 and cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren).showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    protected Object createViewHolder(View convertView, Object viewHolder) {
        ViewHolder holder = new ViewHolder();
        holder.picImg = (ImageView) convertView.findViewById(R.id.list_item_submit_order_pro_img);
        holder.nameTv = (TextView) convertView.findViewById(R.id.list_item_submit_order_pro_name);
        holder.numTv = (TextView) convertView.findViewById(R.id.list_item_submit_order_pro_num);
        holder.tvNotForSale = (TextView) convertView.findViewById(R.id.tv_not_for_sale);
        holder.tvDsdStock = convertView.findViewById(R.id.tv_stock_num);
        return holder;
    }

    @Override
    protected void bindView(Object viewHolder, int position, View priceView) {
        ViewHolder holder = (ViewHolder) viewHolder;
        TestOrderEntity.item testOrderItem = (TestOrderEntity.item) list.get(position);
        ImageLoader.getInstance().displayImage(testOrderItem.picUrl, holder.picImg, optionsThumbNail);
        holder.nameTv.setText(testOrderItem.zzprodec);

        // The null checks run first so the parses only see non-null strings, though a non-numeric
        // value still throws NumberFormatException. Example: cumCfQty "3" and netPrice "12.5" give
        // a total of 37.5 and the text 3(箱) x ¥12.50 = ¥37.50, with both amounts in red.
        if (testOrderItem.cumCfQty != null && testOrderItem.netPrice != null && (Double.parseDouble(testOrderItem.netPrice) > 0) && (Double.parseDouble(testOrderItem.cumCfQty) > 0)) {
            double num = Double.parseDouble(testOrderItem.cumCfQty);
            //单价
            double price = Double.parseDouble(testOrderItem.netPrice);
            //商品总价
            double total = mul(num, price);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String quantity_uom = decimalFormat.format(price);
            // Math.round rounds half up to a long, so a quantity of 2.5 shows as 3(箱).
            String zhuangStr = Math.round(num) + "(箱)";
            String price_str = "¥" + quantity_uom;
            String all_price = "¥" + decimalFormat.format(total);

            String buy = zhuangStr + " x " + "<font color=\"#FF0000\">" + price_str + "</font>" + " = " + "<font color=\"#FF0000\">" + all_price;
            holder.numTv.setText(Html.fromHtml(buy));
            holder.tvNotForSale.setVisibility(View.GONE);
        } else if (testOrderItem.cumCfQty != null && (Float.parseFloat(testOrderItem.cumCfQty) > 0)) {
            // Reached when the price is missing or not positive but the quantity is positive; the
            // whole line renders red and the not-for-sale tag is shown.
            String input = Math.round(Float.parseFloat(testOrderItem.cumCfQty)) + "(箱)";
            String buy = "<font color=\"#FF0000\">" + " x " + input;
            holder.numTv.setText(Html.fromHtml(buy));
            holder.tvNotForSale.setVisibility(View.VISIBLE);
        }

        // A null or empty dsdStock hides the stock line; otherwise a value of 20 shows as 库存：20箱.
        if (TextUtils.isEmpty(testOrderItem.dsdStock)) {
            holder.tvDsdStock.setVisibility(View.GONE);
        } else {
            holder.tvDsdStock.setVisibility(View.VISIBLE);
            holder.tvDsdStock.setText("库存：" + testOrderItem.dsdStock + "箱");
        }
    }

    //乘法操作
    public static double mul(double v1, double v2) {
        // new BigDecimal(double) keeps each operand's exact binary value, so the product stays
        // exact until doubleValue rounds it once; for example, mul(3, 12.5) returns 37.5.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1));
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2));
        return b1.multiply(b2).doubleValue();
    }


    public static class ViewHolder {
        ImageView picImg;
        TextView nameTv;
        TextView numTv;
        TextView tvNotForSale;
        TextView tvDsdStock;
    }
}
