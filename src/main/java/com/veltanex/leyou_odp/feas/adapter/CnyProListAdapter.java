/*
 * Shows a grid of products with picture, name, price and a quantity control. Taps on minus, the
 * count and plus are forwarded to a host CallBack together with the row position, product id and
 * current amount. The adapter changes no counts itself; the host is expected to update the data
 * and refresh.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.CnyProListEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Cny商品列表adapter
 */
public class CnyProListAdapter<T> extends BaseCommonAdapter<T> {
    private DisplayImageOptions optionsThumbNail;
    /**
     * The same list given to the base adapter; each element must be a CnyProListEntity.ProList, or
     * the cast in bindView throws ClassCastException.
     */
    private List list;
    private Context mContext;
    private CallBack mCallBack;

    /**
     * 回调
     */
    public void setCallBack(CallBack callBack) {
        // Must be called before the user can tap a quantity control, because the click handlers
        // call mCallBack without a null check.
        mCallBack = callBack;
    }

    public CnyProListAdapter(Context mContext, List<T> result) {
        super(mContext, R.layout.list_item_cny_gv, result);
        this.mContext = mContext;
        this.list = result;
        optionsThumbNail = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.mipmap.moren)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.mipmap.moren)
                // 设置图片加载或解码过程中发生错误显示的图片
                .showImageOnFail(R.mipmap.moren)
                // 设置图片以如何的编码方式显示
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                // 保存的每张图片的像素为RGB_565 即no alpha
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Holds the picture, name, price row and the minus, count and plus views of one grid cell.
     */
    class ViewHolder {
        ImageView pic;
        TextView spName;
        LinearLayout spPriceCkLayout;
        TextView spPrice;
        ImageView spJian;
        TextView spNum;
        ImageView spJia;
    }

    @Override
    protected Object createViewHolder(View convertView, Object obj) {
        ViewHolder holder = new ViewHolder();
        holder.pic = (ImageView) convertView.findViewById(R.id.list_item_cny_product_img);
        holder.spName = (TextView) convertView.findViewById(R.id.list_item_cny_product_name);
        holder.spPriceCkLayout = (LinearLayout) convertView.findViewById(R.id.list_item_cny_product_price_ck);
        holder.spPrice = (TextView) convertView.findViewById(R.id.list_item_cny_product_price);
        holder.spJian = (ImageView) convertView.findViewById(R.id.list_item_cny_product_num_jian);
        holder.spNum = (TextView) convertView.findViewById(R.id.list_item_cny_product_num);
        holder.spJia = (ImageView) convertView.findViewById(R.id.list_item_cny_product_num_jia);
        return holder;
    }

    @Override
    protected void bindView(Object convertObj, final int position, View view) {
        ViewHolder viewHolder = (ViewHolder) convertObj;
        // pro and position are captured as final so that each click handler reports the product
        // this cell was last bound to.
        final CnyProListEntity.ProList pro = (CnyProListEntity.ProList) list.get(position);
        // 加载图片
        ImageLoader.getInstance().displayImage(pro.picture, viewHolder.pic, optionsThumbNail);
        // 商品名称
        viewHolder.spName.setText(pro.name);
        // 判断价格显示
        if (!TextUtils.isEmpty(pro.price)) {
            // With a price, the price row is shown. With an empty or null price, the text is
            // masked as "￥***" and the whole price row is hidden.
            viewHolder.spPrice.setText("￥" + pro.price);
            viewHolder.spPrice.setVisibility(View.VISIBLE);
            viewHolder.spPriceCkLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spPrice.setText("￥***");
            viewHolder.spPrice.setVisibility(View.VISIBLE);
            viewHolder.spPriceCkLayout.setVisibility(View.GONE);
        }


        // 判断总数显示
        if (!TextUtils.isEmpty(pro.amt) && Integer.parseInt(pro.amt) > 0) {
            viewHolder.spJian.setVisibility(View.VISIBLE);
            viewHolder.spNum.setVisibility(View.VISIBLE);
            viewHolder.spJia.setVisibility(View.VISIBLE);
            viewHolder.spNum.setText(pro.amt);
        } else {
            viewHolder.spJian.setVisibility(View.INVISIBLE);
            viewHolder.spNum.setVisibility(View.INVISIBLE);
            viewHolder.spJia.setVisibility(View.VISIBLE);
        }

        // 商品数量的减
        viewHolder.spJian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first argument carries the row position, whatever its parameter name says,
                // and the last carries the amount as the string shown before the tap.
                mCallBack.jian(position, pro.id, pro.amt);
            }
        });

        viewHolder.spNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.etNum(position, pro.id, pro.amt);
            }
        });
        // 商品数量的加
        viewHolder.spJia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallBack.jia(position, pro.id, pro.amt);
            }
        });

    }

    /**
     * Each method receives the raw string values from ProList; the host decides how to parse and
     * apply them.
     */
    public interface CallBack {
        void jian(int cartTotalAmt, String proPriceId, String proTotalNum);

        void jia(int cartTotalAmt, String proPriceId, String proTotalNum);

        void detail(String proPriceId, String cartTotalAmt);

        void etNum(int proPosition, String catId, String cnyProAmt);
    }
}
