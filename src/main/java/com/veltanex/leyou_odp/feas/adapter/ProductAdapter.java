/*
 * Lists products or packages in a RecyclerView, choosing one of three row styles from the ppId
 * given at construction. When ppId equals the activity_search_product string, rows show name and
 * price without quantity controls. When it is "0", rows show only the package title. Otherwise
 * rows show name, price and a minus/number/plus stepper. Every tap goes to a CallBack: a row tap
 * sends ppId and the product id, and stepper taps send the row position, the product id and the
 * current num.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.response.ProductNameEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Picks the row style for every item, and is sent back as the first argument of
     * CallBack.detail.
     */
    private String ppId;
    /**
     * Raw list whose items are cast to ProductNameEntity.ProductName on bind. It may be null,
     * which getItemCount treats as empty.
     */
    private List list;
    private DisplayImageOptions optionsThumbNail;
    private CallBack mCallBack;

    /**
     * Each method receives values captured from the row as it was when its listener was set.
     */
    public interface CallBack {
        void detail(String sourceTypeClazz, String id);

        /**
         * jian, jia and etNum each get the position, id and num string of the tapped row.
         */
        void jian(int position, String id, String num);

        void jia(int position, String id, String num);

        void etNum(int position, String id, String num);
    }

    /**
     * Must be called before any row can be tapped, because every click listener calls mCallBack
     * without a null check.
     */
    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    public ProductAdapter(Context context, List list, String ppId) {
        this.mContext = context;
        this.list = list;
        this.ppId = ppId;
        // Loading, empty and failed images fall back to moren. RGB_565 and whole-number
        // downsampling cut decode memory, and results are cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.moren)
                .showImageForEmptyUri(R.mipmap.moren)
                .showImageOnFail(R.mipmap.moren)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final ProductNameEntity.ProductName product = (ProductNameEntity.ProductName) list.get(position);

        ImageLoader.getInstance().displayImage(product.picture, viewHolder.pic, optionsThumbNail);
        //点击跳转到商品详情，包括套餐
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.detail(ppId, product.id);
            }
        });
        // Every branch sets the visibility of both layouts, so a recycled holder never shows the
        // other style's block.
        if (TextUtils.equals(mContext.getString(R.string.activity_search_product), ppId)) {
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);
            //搜索结果的商品
            viewHolder.spJian.setVisibility(View.GONE);
            viewHolder.spNum.setVisibility(View.GONE);
            viewHolder.spJia.setVisibility(View.GONE);
            viewHolder.spName.setText(product.name);
            if (!TextUtils.isEmpty(product.price)) {
                // The price gets a ￥ prefix, so "12.5" shows as "￥12.5". An empty price is hidden
                // with INVISIBLE, which keeps its space in the row.
                viewHolder.spPrice.setText("￥" + product.price);
                viewHolder.spPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.spPrice.setVisibility(View.INVISIBLE);
            }
        } else if (TextUtils.equals("0", ppId)) {
            //只有套餐没有商品
            viewHolder.tcLayout.setVisibility(View.VISIBLE);
            viewHolder.spLayout.setVisibility(View.GONE);
            // Package rows show only the title. Name, price and stepper sit in spLayout, which is
            // gone here.
            viewHolder.tcTitle.setText(product.title);
        } else {
            //普通商品
            viewHolder.tcLayout.setVisibility(View.GONE);
            viewHolder.spLayout.setVisibility(View.VISIBLE);
            viewHolder.spName.setText(product.name);
            if (!TextUtils.isEmpty(product.price)) {
                viewHolder.spPrice.setText("￥" + product.price);
                viewHolder.spPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.spPrice.setVisibility(View.INVISIBLE);
            }
            viewHolder.spNum.setText(product.num);
            // A non-empty num must parse as an int, or Integer.parseInt throws. An empty num or
            // "0" leaves only the plus button, while "2" shows minus, 2 and plus.
            if (TextUtils.isEmpty(product.num) || Integer.parseInt(product.num) <= 0) {
                viewHolder.spJian.setVisibility(View.GONE);
                viewHolder.spNum.setVisibility(View.GONE);
                viewHolder.spJia.setVisibility(View.VISIBLE);
            } else {
                viewHolder.spJian.setVisibility(View.VISIBLE);
                viewHolder.spNum.setVisibility(View.VISIBLE);
                viewHolder.spJia.setVisibility(View.VISIBLE);
            }
            // Tapping the number passes the current count to etNum.
            viewHolder.spNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.etNum(position, product.id, product.num);
                }
            });
            viewHolder.spJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.jian(position, product.id, product.num);
                }
            });
            viewHolder.spJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.jia(position, product.id, product.num);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the shared product row: a tappable outer layout with its image, a package block and a
     * product block. Only one of the two blocks is visible at a time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        ImageView pic;

        LinearLayout tcLayout;
        TextView tcTitle;
        TextView tcContent;

        LinearLayout spLayout;
        TextView spName;
        TextView spPrice;
        ImageView spJian;
        TextView spNum;
        ImageView spJia;

        public ViewHolder(View itemView) {
            super(itemView);
            //项
            layout = itemView.findViewById(R.id.list_item_product_layout);
            pic = itemView.findViewById(R.id.list_item_product_img);
            //套餐
            tcLayout = itemView.findViewById(R.id.list_item_product_tc);
            tcTitle = itemView.findViewById(R.id.list_item_product_tc_title);
            tcContent = itemView.findViewById(R.id.list_item_product_tc_content);
            //商品
            spLayout = itemView.findViewById(R.id.list_item_product_sp);
            spName = itemView.findViewById(R.id.list_item_product_sp_name);
            spPrice = itemView.findViewById(R.id.list_item_product_sp_price);
            spJian = itemView.findViewById(R.id.list_item_product_sp_jian);
            spNum = itemView.findViewById(R.id.list_item_product_sp_num);
            spJia = itemView.findViewById(R.id.list_item_product_sp_jia);
        }
    }
}
