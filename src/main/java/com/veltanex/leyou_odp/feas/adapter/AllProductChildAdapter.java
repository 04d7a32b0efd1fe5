/*
 * Fills each product row with a picture, a name joined from brand, taste and packing, the spec
 * text, and a status button whose label and style depend on whether the product's status is "U".
 * BaseCommonAdapter inflates all_product_child_items, calls createViewHolder once for each new row
 * view, and calls bindView for every position. Tapping the row opens ProductDetailsActivity with
 * the product id and status. Tapping the status button reads the UP or DOWN tag stored during
 * binding and passes the position to the matching TextBtnClickListener method, which is left to
 * change the data.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.activity.ProductDetailsActivity;
import com.veltanex.leyou_odp.feas.response.AllProductEntity;
import com.veltanex.leyou_odp.feas.tools.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class AllProductChildAdapter<T> extends BaseCommonAdapter<T> {
    private Context mContext;
    private String status;
    /**
     * bindView reads rows from this reference, which updateAndRefresh in the base class does not
     * replace.
     */
    private List<T> result;
    /**
     * These values are stored as the status button's tag, and its click handler switches on them
     * to pick the callback.
     */
    private final static int UP = 1, DOWN = 2;

    /**
     * Shared by every row: it shows the commodity placeholder while loading, for an empty URI and
     * on failure, decodes with RGB_565 and in-sample scaling, and caches in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    public void setTextBtnClickListener(TextBtnClickListener textBtnClickListener) {
        this.textBtnClickListener = textBtnClickListener;
    }

    /**
     * Optional; while it is null, status button taps do nothing.
     */
    private TextBtnClickListener textBtnClickListener;

    /**
     * ctx must be an Activity, because the row click handler casts it to one before starting the
     * details screen.
     */
    public AllProductChildAdapter(Context ctx, List<T> datas, String status) {
        super(ctx, R.layout.all_product_child_items, datas);
        this.result = datas;
        this.mContext = ctx;
        this.status = status;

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

    /**
     * Called by getViewHolder in the base class only when the recycled view has no tag yet, so
     * these lookups run once per inflated row.
     */
    @Override
    protected Object createViewHolder(View contextView, Object object) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.productImage = (ImageView) contextView.findViewById(R.id.product_icon);
        viewHolder.status_icon = (ImageView) contextView.findViewById(R.id.status_icon);
        viewHolder.productName = (TextView) contextView.findViewById(R.id.product_name);
        viewHolder.productNorms = (TextView) contextView.findViewById(R.id.product_norms);
        viewHolder.productStatusBtn = (TextView) contextView.findViewById(R.id.product_status);
        viewHolder.saleCount = (TextView) contextView.findViewById(R.id.sale_count);
        viewHolder.itemsLayout = (LinearLayout) contextView.findViewById(R.id.items_layout);
        return viewHolder;
    }

    @Override
    protected void bindView(Object object, final int position, View contextView) {
        final ViewHolder viewHolder = (ViewHolder) object;
        // Every element of the list must be AllProductEntity.ProductData, or this cast throws
        // ClassCastException.
        final AllProductEntity.ProductData productData = (AllProductEntity.ProductData) result.get(position);

        ImageLoader.getInstance().displayImage(productData.picture, viewHolder.productImage, imageOptions);

        // For example, brand "A", taste "B" and packing "C" give "【A】BC"; a null field is written
        // as the text "null".
        viewHolder.productName.setText("【" + productData.brand + "】" + productData.taste + productData.packing);
        viewHolder.productNorms.setText(productData.spec);


        // TextUtils.equals is null-safe, so a null status, or any value other than "U", takes the
        // else branch.
        if (TextUtils.equals(productData.status, "U")) {// 已上架
            viewHolder.productStatusBtn.setText(mContext.getString(R.string.off_the_shelf));
            viewHolder.productStatusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_gray));
            viewHolder.productStatusBtn.setBackgroundResource(R.drawable.common_round_gray_bg);
            viewHolder.status_icon.setVisibility(View.INVISIBLE);
            // DOWN here means that pressing the button asks to take a listed product off the
            // shelf.
            viewHolder.productStatusBtn.setTag(DOWN);
        } else {
            viewHolder.productStatusBtn.setText(mContext.getString(R.string.the_shelves));
            viewHolder.productStatusBtn.setTextColor(ContextCompat.getColor(mContext, R.color.common_text_red));
            viewHolder.productStatusBtn.setBackgroundResource(R.drawable.bg_submit_red);
            viewHolder.status_icon.setVisibility(View.VISIBLE);
            // UP here means that pressing the button asks to list a product that is not on the
            // shelf.
            viewHolder.productStatusBtn.setTag(UP);
        }

        // Listeners are set again on every bind because row views are recycled; each closure
        // captures this position's productData.
        viewHolder.itemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailsActivity.class);
                intent.putExtra("pro_id", productData.productId);
                intent.putExtra("status", productData.status);
                // The cast throws if the adapter was built with a Context that is not an Activity.
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });

        viewHolder.productStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read instead of productData.status, so the callback follows whatever
                // was last bound to this view.
                int state = (Integer) viewHolder.productStatusBtn.getTag();
                switch (state) {
                    case UP: // 下架变为上架
                        if (null != textBtnClickListener)
                            textBtnClickListener.upClickListener(position);
                        break;
                    case DOWN: // 上架变为下架
                        if (null != textBtnClickListener)
                            textBtnClickListener.downClickListener(position);
                        break;
                }
            }
        });
    }

    public static interface TextBtnClickListener {
        void upClickListener(int position);

        void downClickListener(int position);
    }

    private class ViewHolder {
        public ImageView productImage;
        public ImageView status_icon;
        public LinearLayout itemsLayout;
        public TextView productName;
        public TextView productNorms;
        public TextView productStatusBtn;
        public TextView saleCount;
    }
}
