/*
 * Binds product rows with name, spec, quantity, price and image, and forwards minus, quantity and
 * plus taps to one GoodsListActionListener set through setOnActionListener. The adapter only reads
 * item.num and never changes it. Any change happens in the listener, and the new count appears
 * only when the row is bound again. Price display depends on item.isCola, and the image comes from
 * item.picture through Picasso, with a placeholder when the picture is empty.
 */
package com.veltanex.leyou_odp.feas.adapter.goods;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_odp.feas.R;
import com.veltanex.leyou_odp.feas.network.retrofit.response.CDPProductListRespEntity;
import com.veltanex.leyou_odp.feas.tools.PicassoTransformation;
import com.veltanex.leyou_odp.feas.tools.PriceTool;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GoodListProductListAdapter extends BaseQuickAdapter<CDPProductListRespEntity.DataBean, BaseViewHolder> {

    Activity activity;

    public GoodListProductListAdapter(Activity activity, List<CDPProductListRespEntity.DataBean> list) {
        super(R.layout.goods_list_right_list_item, list);
        this.activity=activity;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final CDPProductListRespEntity.DataBean item) {
        // A new ViewHolder wraps helper.itemView on each bind, so the views are looked up by id
        // every time and nothing is kept between binds.
        final ViewHolder viewHolder = new ViewHolder(helper.itemView);

        viewHolder.tvGoodsName.setText(item.name);
        // The spec is prefixed with the label "规格：" (spec).
        viewHolder.tvSpec.setText("规格："+item.spec);

        // The minus button and count appear only when num is above zero. At zero or below, both go
        // INVISIBLE rather than GONE, so they still take their space in the row.
        if (item.num > 0) {
            viewHolder.ivMinus.setVisibility(View.VISIBLE);
            viewHolder.tvNum.setVisibility(View.VISIBLE);
            viewHolder.tvNum.setText(String.valueOf(item.num));
        } else {
            viewHolder.ivMinus.setVisibility(View.INVISIBLE);
            viewHolder.tvNum.setVisibility(View.INVISIBLE);
        }
        // Visibility is reset to VISIBLE first, so a recycled row that was hidden for a cola item
        // shows its price again. Only isCola equal to "1" hides the price; any other value,
        // including null, is formatted by PriceTool.scaleFormat.
        viewHolder.tvPrice.setVisibility(View.VISIBLE);
        if (!TextUtils.equals("1",item.isCola)){
            PriceTool.scaleFormat(item.price, viewHolder.tvPrice);
        }else{
            viewHolder.tvPrice.setVisibility(View.INVISIBLE);
        }

        String picture = item.picture;
        // For a null or empty picture, any pending Picasso request on this view is cancelled. This
        // stops a late load started for the row's earlier item from replacing the placeholder.
        if (!TextUtils.isEmpty(picture)) {
            Picasso.get().load(picture)
                    .placeholder(R.mipmap.no_img2)
                    .transform(new PicassoTransformation(viewHolder.ivGoodsPic))
                    .into(viewHolder.ivGoodsPic);
        }else{
            Picasso.get().cancelRequest(viewHolder.ivGoodsPic);
            viewHolder.ivGoodsPic.setImageResource(R.mipmap.no_img2);
        }
        // Each click passes helper.getAdapterPosition(), read at click time, so the position
        // accounts for inserts and removals since the bind. The item passed is the bean captured
        // at bind time.
        viewHolder.ivMinus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onActionNumMinus(helper.getAdapterPosition(), item);
            }
        });
        viewHolder.tvNum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onActionNumEdit(helper.getAdapterPosition(), item);
            }
        });
        // The plus click also hands over the plus ImageView itself, so the listener has the tapped
        // view.
        viewHolder.tvPlus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onActionNumPlus(helper.getAdapterPosition(), item, viewHolder.tvPlus);
            }
        });

    }

    private class ViewHolder extends BaseViewHolder {
        ImageView ivGoodsPic;
        TextView tvGoodsName;
        ImageView ivMinus;
        TextView tvNum;
        ImageView tvPlus;
        TextView tvSpec;
        TextView tvPrice;

        public ViewHolder(View view) {
            super(view);
            ivGoodsPic = (ImageView) view.findViewById(R.id.list_item_product_img);
            tvGoodsName = (TextView) view.findViewById(R.id.list_item_product_sp_name);
            tvSpec = (TextView) view.findViewById(R.id.list_item_product_sp_spec);
            tvPrice=(TextView)view.findViewById(R.id.list_item_product_sp_price);
            ivMinus = (ImageView) view.findViewById(R.id.list_item_product_sp_jian);
            tvNum = (TextView) view.findViewById(R.id.list_item_product_sp_num);
            tvPlus = (ImageView) view.findViewById(R.id.list_item_product_sp_jia);
        }
    }


    /**
     * The click handlers call this listener without a check, so it must be set before any row can
     * be tapped.
     */
    private GoodsListActionListener listener;

    public interface GoodsListActionListener {
        void onActionNumMinus(int position, CDPProductListRespEntity.DataBean bean);

        void onActionNumPlus(int position, CDPProductListRespEntity.DataBean bean, ImageView imageView);

        void onActionNumEdit(int position, CDPProductListRespEntity.DataBean bean);
    }

    public void setOnActionListener(GoodsListActionListener listener) {
        this.listener = listener;
    }

}
